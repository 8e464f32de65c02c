/*
 * Queues events with the EventAttribute values of that moment in a static array, and flush sends
 * the whole queue in one post. onEvent and flush both lock the class, so no event can be added
 * between handing the array to the body and replacing it. Each report method adds one event and
 * flushes at once.
 */
package com.mivaria.operate.report;

import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Events with the attributes set at the time, kept until flush sends them to the backend.
 */
public class EventReport {

    private static JSONArray pending = new JSONArray();

    public static synchronized void onEvent(String id) {
        JSONObject event = new JSONObject();
        try {
            event.put("id", id).put("time", System.currentTimeMillis());
            // getFields returns the public fields, so each public attribute is copied under its
            // field name, and putOpt skips the ones that are null.
            for (Field f : EventId.EventAttribute.class.getFields()) event.putOpt(f.getName(), f.get(null));
        } catch (JSONException | IllegalAccessException e) {
            AlLog.e(e, "event %s", id);
        }
        pending.put(event);
    }

    public static synchronized void flush() {
        if (pending.length() == 0) return;
        JSONObject body = new JSONObject();
        try {
            body.put("events", pending);
        } catch (JSONException ignored) {
            // a JSONArray always goes in
        }
        // A new array replaces the one handed to the body, so events after this flush wait for the
        // next post.
        pending = new JSONArray();
        NetworkContext.post("/event", body, result -> AlLog.v("events sent: %s", result.success()));
    }

    public static void reportLogin() {
        onEvent("login");
        flush();
    }

    public static void reportExitPopShow() {
        onEvent("exit_pop_show");
        flush();
    }

    public static void reportExitPopClick() {
        onEvent("exit_pop_click");
        flush();
    }
}
