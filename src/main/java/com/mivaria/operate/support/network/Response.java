/*
 * Wraps an HTTP status and a raw body, and re-parses the body on every accessor call. A body that
 * isn't a JSON object reads as an empty object, so code() gives -1, message() gives an empty
 * string and data() gives null.
 */
package com.mivaria.operate.support.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's answer: {"code": 0, "msg": "...", "data": ...}.
 */
public class Response {

    public final int status;
    public final String body;

    public Response(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public JSONObject json() {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public int code() {
        return json().optInt("code", -1);
    }

    public String message() {
        return json().optString("msg");
    }

    public JSONObject data() {
        return json().optJSONObject("data");
    }
}
