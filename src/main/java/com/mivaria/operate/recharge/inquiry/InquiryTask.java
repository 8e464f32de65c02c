/*
 * Performs one polling step of an inquiry. It reads the result of a finished future task, stores
 * it, and then either delivers a final result or schedules the next step.
 */
package com.mivaria.operate.recharge.inquiry;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

import java.util.concurrent.FutureTask;

class InquiryTask implements Runnable {

    private final Inquiry inquiry;
    private final FutureTask task;

    InquiryTask(Inquiry inquiry, FutureTask task) {
        this.inquiry = inquiry;
        this.task = task;
    }

    public void run() {
        if (task.isDone()) {
            AlResult result;
            try {
                result = (AlResult) task.get();
                // fall back when the task returned null
                if (result == null) result = Inquiry.FALLBACK_RESULT;
            } catch (Exception e) {
                e.printStackTrace();
                result = Inquiry.FALLBACK_RESULT;
            }

            Inquiry.setLastResult(inquiry, result);
            if (inquiry.isFinal(result)) {
                Inquiry.listener(inquiry).onFinished(result);
                // The listener is replaced by a no-op after delivery, so a later step that reaches
                // here reports nothing more.
                Inquiry.setListener(inquiry, new AlListener<Void>() {
                    @Override
                    public void onFinished(AlResult<Void> result) {
                        // result ignored
                    }
                });
            } else {
                inquiry.scheduleNext();
            }
        } else {
            // A task that has not finished is cancelled rather than awaited, and polling continues
            // with the next step.
            task.cancel(true);
            inquiry.scheduleNext();
        }
    }
}
