/*
 * Runnable that reloads the feedback fragment reached through the JS interface's feedbackFragment
 * field, so the reload can run later as a task.
 */
package com.mivaria.operate.extension.ics;

class FeedbackJsInterfaceRefreshTask implements Runnable {

    public final FeedbackFragment.FeedbackJsInterface jsInterface;

    public FeedbackJsInterfaceRefreshTask(FeedbackFragment.FeedbackJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        FeedbackFragment.reload(jsInterface.feedbackFragment);
    }
}
