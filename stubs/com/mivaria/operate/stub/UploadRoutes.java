package com.mivaria.operate.stub;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The backend stand-in's uploads: a page's signed for client "page" (secret "page-secret"), the
 * chat's with a login token.
 */
class UploadRoutes {

    static void install(Backend b) {
        b.route("/upload", r -> {
            String[] t = (r.header("X-Client-Token") + "").split("\\|");
            return answer(r, t.length == 3 && t[0].equals("page") && t[0].equals(r.header("X-Client-Id"))
                    && t[1].equals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                            .digest((t[0] + t[2] + "page-secret").getBytes("UTF-8")))))
                    && LoginRoutes.accounts.values().stream().anyMatch(a -> t[2].equals(a.optString("uid"))));
        });
        b.route("/im/upload", r -> answer(r, LoginRoutes.tokens.containsKey(r.header("X-Client-Token") + "")));
    }

    private static JSONObject answer(Backend.Request r, boolean allowed) throws Exception {
        return allowed ? Backend.ok(new JSONObject().put("size", r.body.length)) : Backend.fail(401, "Not allowed");
    }
}
