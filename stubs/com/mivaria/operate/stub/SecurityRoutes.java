package com.mivaria.operate.stub;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Part of the backend stand-in: the security init (a key derived from the app id) and the operate implementation's file.
 */
public class SecurityRoutes {

    /** While above 0, each security init fails and counts it down. */
    public static volatile int failures;

    static void install(Backend b) {
        b.route("/security/init", r -> {
            if (failures > 0) {
                failures--;
                return Backend.fail(503, "busy");
            }
            UUID key = UUID.nameUUIDFromBytes(r.json().getString("appId").getBytes());
            return Backend.ok(new JSONObject().put("key", key.toString()));
        });
        b.route("/operate/impl", r -> Backend.ok(ExternalOperate.class.getName()));
    }
}
