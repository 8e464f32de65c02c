/*
 * init wraps whatever default handler is set at that moment. On a crash, the handler posts the
 * thread name and stack trace on the crashing thread, then passes the exception on to the wrapped
 * handler.
 */
package com.mivaria.operate.support.crash;

import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends an uncaught exception to the backend, then hands it to the handler that was there before.
 */
public class CrashInterceptor implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    private CrashInterceptor(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void init() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashInterceptor(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            // execute blocks, so the upload finishes or fails before the previous handler runs,
            // and a failed upload is only logged.
            NetworkContext.execute("/crash", new JSONObject().put("thread", t.getName()).put("trace", trace.toString()));
        } catch (Exception ex) {
            AlLog.e(ex, "crash upload failed");
        }
        // With no previous handler, nothing more happens after the upload.
        if (previous != null) previous.uncaughtException(t, e);
    }
}
