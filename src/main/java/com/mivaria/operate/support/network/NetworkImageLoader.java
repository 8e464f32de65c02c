/*
 * Builds one image request with chained setters, then into() fills a view. into() shows the
 * default image at once and downloads and decodes the bitmap on AlContext's executor, making up to
 * `retries` attempts. It then posts the bitmap, or the error image, back through the main handler.
 * The running task and the posted callback read the loader's fields when they run, so everything
 * must be set before into().
 */
package com.mivaria.operate.support.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivaria.operate.support.AlContext;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads an image from a URL into a NetworkImageView: the default image while it loads, the error
 * image when it can't be had.
 */
public class NetworkImageLoader {

    /**
     * Number of download attempts; zero or less skips the loop entirely, so the error image is
     * shown if one is set.
     */
    private final int retries;
    private String url;
    private final Map<String, String> headers = new HashMap<>();
    /**
     * 0 means no resource; into() then leaves the view's current image in place.
     */
    private int defaultImageResId;
    private int errorImageResId;

    private NetworkImageLoader(int retries) {
        this.retries = retries;
    }

    public static NetworkImageLoader defaultLoader() {
        return newInstance(AlContext.defaultRetries);
    }

    public static NetworkImageLoader newInstance(int retries) {
        return new NetworkImageLoader(retries);
    }

    public NetworkImageLoader url(String url) {
        this.url = url;
        return this;
    }

    public NetworkImageLoader extraHeaders(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public NetworkImageLoader defaultImageResId(int id) {
        defaultImageResId = id;
        return this;
    }

    public NetworkImageLoader errorImageResId(int id) {
        errorImageResId = id;
        return this;
    }

    public void into(NetworkImageView view) {
        // Shown before the URL check, so the default image appears even when an empty URL replaces
        // it with the error image right after.
        if (defaultImageResId != 0) view.setImageResource(defaultImageResId);
        if (TextUtils.isEmpty(url)) {
            if (errorImageResId != 0) view.setImageResource(errorImageResId);
            return;
        }
        AlContext.executor().execute(() -> {
            Bitmap bitmap = null;
            // The loop stops at the first non-null bitmap. A thrown exception and a stream that
            // BitmapFactory returns null for both count as a failed attempt. With retries 3, two
            // failures followed by a good image make three connections.
            for (int i = 0; i < retries && bitmap == null; i++) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                    bitmap = BitmapFactory.decodeStream(c.getInputStream());
                } catch (Exception e) {
                    // tried again until the retries run out
                }
            }
            // Copied into an effectively final local because the lambda below can't capture the
            // reassigned bitmap.
            Bitmap loaded = bitmap;
            // View updates happen on the main looper through this handler, not on the executor
            // thread.
            AlContext.mainHandler.post(() -> {
                if (loaded != null) view.setImageBitmap(loaded);
                else if (errorImageResId != 0) view.setImageResource(errorImageResId);
            });
        });
    }
}
