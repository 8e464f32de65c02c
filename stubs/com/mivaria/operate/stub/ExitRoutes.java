package com.mivaria.operate.stub;

import org.json.JSONObject;

/**
 * Stand-in for the backend's exit-dialog model (none until a test sets one) and the partner-app
 * files; a file's bytes are its JSON text.
 */
public class ExitRoutes {

    public static volatile JSONObject model;

    static void install(Backend b) throws Exception {
        model = null;
        b.config.put("vending", new JSONObject().put("url", b.url() + "/files/vending.apk"));
        b.route("/exit/dialog", r -> Backend.ok(model));
        b.route("/files/vending.apk", r -> new JSONObject().put("package", "com.ssbq.vending"));
    }
}
