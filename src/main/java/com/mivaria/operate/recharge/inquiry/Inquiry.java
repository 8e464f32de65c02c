package com.mivaria.operate.recharge.inquiry;

import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.NetworkContext;
import com.mivaria.operate.support.network.Response;

import org.json.JSONObject;

import java.util.concurrent.FutureTask;

/**
 * Asks the backend for an order's status until it is final; the listener hears it once. The
 * answer's code is the status: 0 paid, 2 still processing, anything else failed.
 */
public class Inquiry {

    /** An inquiry that got no answer counts as still processing. */
    public static final AlResult FALLBACK_RESULT = new AlResult<>(2, false, "");
    static final int INTERVAL = 1000;
    static final int ATTEMPTS = 3;

    private final JSONObject order;
    private AlListener listener;
    private AlResult lastResult;
    private int attempts;

    public Inquiry(JSONObject order) {
        this.order = order;
    }

    public void start(AlListener<Void> listener) {
        this.listener = listener;
        scheduleNext();
    }

    /**
     * Asks again; the answer is looked at after the interval.
     */
    public void scheduleNext() {
        attempts++;
        FutureTask<AlResult> task = new FutureTask<>(() -> {
            Response response = NetworkContext.execute("/pay/inquiry", order);
            return new AlResult<>(response.code(), response.code() == 0, response.message());
        });
        AlContext.executor().execute(task);
        AlContext.mainHandler.postDelayed(new InquiryTask(this, task), INTERVAL);
    }

    /**
     * Processing is final only at the last attempt.
     */
    public boolean isFinal(AlResult result) {
        return result.code() != 2 || attempts >= ATTEMPTS;
    }

    static void setLastResult(Inquiry inquiry, AlResult result) {
        inquiry.lastResult = result;
    }

    static AlListener listener(Inquiry inquiry) {
        return inquiry.listener;
    }

    static void setListener(Inquiry inquiry, AlListener<Void> listener) {
        inquiry.listener = listener;
    }
}
