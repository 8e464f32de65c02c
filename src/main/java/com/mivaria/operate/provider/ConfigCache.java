/*
 * Keeps the latest ConfigModel and refreshes it by posting the appId to "/config". Before any
 * load, latest() is an empty config, so every section reads as an empty object.
 */
package com.mivaria.operate.provider;

import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config last loaded from the backend.
 */
public class ConfigCache {

    private ConfigModel latest = new ConfigModel(new JSONObject());

    public ConfigModel latest() {
        return latest;
    }

    void load(AlListener<ConfigModel> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", AlContext.options().appId);
        } catch (JSONException ignored) {
            // a string always goes in
        }
        NetworkContext.post("/config", body, result -> {
            // On failure latest keeps its previous value and only the listener sees the error.
            if (!result.success()) {
                listener.onFinished(new AlResult<>(result));
                return;
            }
            JSONObject data = result.data().data();
            // A success with no data still replaces the config, with an empty one.
            latest = new ConfigModel(data != null ? data : new JSONObject());
            listener.onFinished(new AlResult<>(0, true, result.message(), latest));
        });
    }
}
