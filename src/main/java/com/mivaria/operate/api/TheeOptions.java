/*
 * Each fluent setter returns this so options chain in one expression, as with
 * appId(...).backend(...). TheeOperate.init reads the fields and getters at start. The orientation
 * defaults to sensor landscape.
 */
package com.mivaria.operate.api;

import android.content.pm.ActivityInfo;

/**
 * What the game gives at start: its app id, the backend's domains (the primary first) and how the
 * game is shown.
 */
public class TheeOptions {

    public String appId = "";
    /**
     * Empty by default; TheeOperate.init passes it as the single domain group for domain recovery.
     */
    public String[] domains = {};
    public String checkApi = "/check";
    public boolean debuggable;
    public boolean uploadCrash;
    public TheeOperate.UserListener userListener;
    private boolean compatNotch;
    /**
     * With this default, isPortrait stays false until orientation is set.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    public TheeOptions appId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * The varargs array is stored as given, with the primary domain first.
     */
    public TheeOptions backend(String... domains) {
        this.domains = domains;
        return this;
    }

    public TheeOptions checkApi(String path) {
        checkApi = path;
        return this;
    }

    public TheeOptions debuggable(boolean d) {
        debuggable = d;
        return this;
    }

    public TheeOptions uploadCrash(boolean upload) {
        uploadCrash = upload;
        return this;
    }

    public TheeOptions userListener(TheeOperate.UserListener listener) {
        userListener = listener;
        return this;
    }

    public TheeOptions orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isPortrait() {
        // Only the three portrait constants count; SCREEN_ORIENTATION_UNSPECIFIED, for example,
        // gives false.
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot be chained.
     */
    public void setCompatNotch(boolean compat) {
        compatNotch = compat;
    }

    public boolean isCompatNotch() {
        return compatNotch;
    }
}
