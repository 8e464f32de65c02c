/*
 * Keeps one projection per URL in a map shared by the process. Each file is named by the hex of
 * the URL's hash code and lives under thee_downloads in the app's files directory. start makes the
 * caller the projection's listener and reports the current state at once, so a subclass learns
 * about an existing or finished download without starting a new one.
 */
package com.mivaria.operate.support.download;

import com.mivaria.operate.support.AlContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads by URL, one projection a URL; the downloader that started one hears again at its end.
 */
public abstract class WebkitDownloader {

    private static final Map<String, UrlProjection> projections = new HashMap<>();
    private static File dir;

    public static void init() {
        dir = new File(AlContext.context().getFilesDir(), "thee_downloads");
        dir.mkdirs();
    }

    public static synchronized UrlProjection getProjection(String url) {
        UrlProjection projection = projections.get(url);
        if (projection == null) {
            projection = new UrlProjection(url, new File(dir, Integer.toHexString(url.hashCode()) + ".apk"));
            projections.put(url, projection);
        }
        return projection;
    }

    public void start(String url) {
        UrlProjection projection = getProjection(url);
        projection.downloader = this;
        onProjection(projection);
    }

    public abstract void onProjection(UrlProjection projection);
}
