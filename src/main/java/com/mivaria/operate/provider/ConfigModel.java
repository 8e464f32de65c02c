/*
 * Wraps the backend's config JSON and reads five sections into small typed holders once, at
 * construction. Because section() turns a missing or non-object section into an empty object, the
 * holders never see null and fall back to the optXxx defaults: false, 0 or "".
 */
package com.mivaria.operate.provider;

import org.json.JSONObject;

/**
 * The library's config from the backend; json holds every section as it came.
 */
public class ConfigModel {

    public final JSONObject json;
    public final Display display;
    public final Security security;
    public final Statistics statistics;
    public final ImConfig imConfig;
    public final UploadConfig uploadConfig;

    public ConfigModel(JSONObject json) {
        this.json = json;
        display = new Display(section("display"));
        security = new Security(section("security"));
        statistics = new Statistics(section("statistics"));
        imConfig = new ImConfig(section("imConfig"));
        uploadConfig = new UploadConfig(section("uploadConfig"));
    }

    /**
     * A missing section gives a new empty object on each call, so anything written into it is
     * lost.
     */
    public JSONObject section(String name) {
        JSONObject s = json.optJSONObject(name);
        return s != null ? s : new JSONObject();
    }

    public static class Display {
        public final boolean notchCompat;

        Display(JSONObject j) {
            notchCompat = j.optBoolean("notchCompat");
        }
    }

    public static class Security {
        private final boolean enabled;

        Security(JSONObject j) {
            enabled = j.optBoolean("enabled");
        }

        public boolean enabled() {
            return enabled;
        }
    }

    public static class Statistics {
        /**
         * 0 when absent.
         */
        public final long foregroundTick;
        public final long serverTime;

        Statistics(JSONObject j) {
            foregroundTick = j.optLong("foregroundTick");
            // Without serverTime this is the local clock at parsing, so a TimeMachine built from
            // it would get an offset near zero.
            serverTime = j.optLong("serverTime", System.currentTimeMillis());
        }
    }

    public static class ImConfig {
        public final String uploadUrl;

        ImConfig(JSONObject j) {
            uploadUrl = j.optString("uploadUrl");
        }
    }

    public static class UploadConfig {
        public final String host;

        UploadConfig(JSONObject j) {
            host = j.optString("host");
        }
    }
}
