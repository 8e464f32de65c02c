/*
 * Every backend call goes through execute, which sends to the current domain of the DomainRecovery
 * cycle and moves on to the next domain when a connection fails. post runs execute on the executor
 * and delivers an AlResult on the main thread. send does one HTTP exchange with JSON in and a
 * Response out. Without a DomainRecovery from the first init, execute throws an IOException.
 */
package com.mivaria.operate.support.network;

import android.content.Context;

import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.toolbox.DomainRecovery;
import com.mivaria.operate.support.persist.SdkFileIO;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the library's backend, at the current domain of its DomainRecovery.
 */
public class NetworkContext {

    private static DomainRecovery recovery;

    public static void init(Context context, String[][] matrix, String[] checkApis, String mainDir,
                            DomainRecovery.Listener listener) {
        recovery = new DomainRecovery(matrix, checkApis, new File(mainDir), listener);
    }

    public static void init(Context context) {
        // This variant drops any DomainRecovery, so requests fail until the other init runs.
        recovery = null;
    }

    public static DomainRecovery recovery() {
        return recovery;
    }

    /**
     * Posts the body to the path on the executor; the listener hears the result on the main thread,
     * a success when the backend answers code 0.
     */
    public static void post(String path, JSONObject body, AlListener<Response> listener) {
        AlContext.executor().execute(() -> {
            AlResult<Response> result;
            try {
                Response response = execute(path, body);
                int code = response.code();
                // Whatever status came back, the result keeps the Response, and only code 0 counts
                // as success.
                result = new AlResult<>(code, code == 0, response.message(), response);
            } catch (IOException e) {
                // A transport failure becomes code -1, with the exception's message, or "null", as
                // the text.
                result = new AlResult<>(-1, false, String.valueOf(e.getMessage()));
            }
            // The result is copied into a final local because the lambda needs an effectively
            // final variable.
            AlResult<Response> r = result;
            AlContext.mainHandler.post(() -> listener.onFinished(r));
        });
    }

    /**
     * Sends the request at once; a connection that fails moves the cycle on to its next domain and
     * tries there, once per domain.
     */
    public static Response execute(String path, JSONObject body) throws IOException {
        if (recovery == null) throw new IOException("no backend domain");
        DomainRecovery.DomainCycle cycle = recovery.cycle();
        // Worked example with three domains: tries 1 and 2 move the cycle on after a failure, and
        // try 3 rethrows, so each domain is tried once per call.
        for (int tries = 1; ; tries++) {
            String domain = cycle.current().domain;
            try {
                return send(domain + path, body);
            } catch (IOException e) {
                if (tries >= cycle.size()) throw e;
                cycle.moveOn(domain);
            }
        }
    }

    public static Response send(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        Headers.apply(connection);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // A status of 400 or more is read from the error stream, which can be null and then gives
        // an empty body.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new Response(status, in == null ? "" : read(in));
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SdkFileIO.copy(in, out);
        in.close();
        // The bytes are decoded as UTF-8 only after all of them are read, so a multi-byte
        // character split across buffers stays intact.
        return out.toString("UTF-8");
    }
}
