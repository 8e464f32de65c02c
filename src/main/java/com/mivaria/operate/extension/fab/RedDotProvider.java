package com.mivaria.operate.extension.fab;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.NetworkContext;

import org.json.JSONObject;

import java.util.Objects;

/**
 * The ball's red dot: its model from the backend, now and every five minutes, and the content
 * last opened from the ball, which shows again as read.
 */
public class RedDotProvider {

    private final Runnable refreshTask = this::refresh;
    private RedDotModel model;
    private AssistScrollerView view;
    private String lastContentId, lastContent;

    RedDotProvider(AssistScrollerView ball) {
        view = ball;
        ball.setOnClickListener(v -> open((Activity) v.getContext()));
        refresh();
    }

    private void refresh() {
        RedDotProviderListener listener = new RedDotProviderListener(this, view);
        NetworkContext.post("/reddot", new JSONObject(), r -> listener.onFinished(r.success()
                ? new AlResult<>(0, true, "", new RedDotModel(r.data().data())) : new AlResult<>(r)));
        OperateProvider.getInstance().getScheduler().postDelayed(refreshTask, 300000);
    }

    private void open(Activity activity) {
        if (model != null) {
            lastContentId = model.contentId;
            lastContent = view.getText().toString();
            restoreLastContent(this);
        }
        String url = OperateProvider.getInstance().getConfig().section("userCenter").optString("url");
        new RedDotProviderUserCenterDialog(this, activity, url).show();
    }

    static void setModel(RedDotProvider provider, RedDotModel model) {
        provider.model = model;
    }

    static void setView(RedDotProvider provider, AssistScrollerView view) {
        provider.view = view;
    }

    static RedDotModel getModel(RedDotProvider provider) {
        return provider.model;
    }

    static boolean shouldShowVirtualContent(RedDotProvider provider) {
        return !TextUtils.isEmpty(provider.model.virtualContent) && !Objects.equals(provider.lastContentId, provider.model.contentId);
    }

    static String getLastContentId(RedDotProvider provider) {
        return provider.lastContentId;
    }

    static void restoreLastContent(RedDotProvider provider) {
        provider.view.showRedDot(true, provider.lastContent);
    }

    static Runnable getRefreshTask(RedDotProvider provider) {
        return provider.refreshTask;
    }

    public static class RedDotModel {
        public final boolean enabled;
        public final String content, contentId, virtualContent;
        public final int probability, randomValue;

        RedDotModel(JSONObject json) {
            enabled = json.optBoolean("enabled");
            content = json.optString("content");
            contentId = json.optString("contentId");
            virtualContent = json.optString("virtualContent");
            probability = json.optInt("probability");
            randomValue = json.optInt("randomValue");
        }
    }
}
