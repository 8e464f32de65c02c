package com.mivaria.operate.impl;

import android.app.Activity;

/**
 * What the game may hand in: a listener told when the feedback page opens.
 */
public class GameTool {

    private static final GameTool INSTANCE = new GameTool();

    public FeedbackListener feedbackListener;

    public static GameTool getInstance() {
        return INSTANCE;
    }

    public FeedbackListener getFeedbackListener() {
        return feedbackListener;
    }

    public interface FeedbackListener {
        void onFeedbackOpen(Activity activity);
    }
}
