/*
 * Runnable that opens the feedback page from the user center. It first notifies the game's
 * feedback listener, if one is registered, then shows the feedback fragment on the JS interface's
 * activity.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.impl.GameTool;

import org.json.JSONObject;

class UserCenterJsInterfaceFeedbackTask implements Runnable {

    public final UserCenterJsInterface jsInterface;
    public final JSONObject object;

    public UserCenterJsInterfaceFeedbackTask(UserCenterJsInterface jsInterface, JSONObject object) {
        this.jsInterface = jsInterface;
        this.object = object;
    }

    @Override
    public void run() {
        if (GameTool.getInstance().getFeedbackListener() != null) {
            GameTool.getInstance().getFeedbackListener().onFeedbackOpen(UserCenterJsInterface.getActivity(jsInterface));
        }
        // optString does not throw on an absent key, so a missing title, url or orientation is
        // passed as an empty value instead.
        GtFeedbackFragment.show(UserCenterJsInterface.getActivity(jsInterface),
                object.optString("title"),
                object.optString("url"),
                object.optString("orientation"));
    }
}
