/*
 * Runnable that sets the feedback fragment's navigation title to a string fixed at construction,
 * so each title change needs its own task.
 */
package com.mivaria.operate.extension.ics;

class FeedbackJsInterfaceTitleTask implements Runnable {

    public final FeedbackFragment.FeedbackJsInterface jsInterface;
    public final String title;

    public FeedbackJsInterfaceTitleTask(FeedbackFragment.FeedbackJsInterface jsInterface, String title) {
        this.jsInterface = jsInterface;
        this.title = title;
    }

    @Override
    public void run() {
        FeedbackFragment.getNavigation(jsInterface.feedbackFragment).title(title);
    }
}
