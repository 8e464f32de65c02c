package com.mivaria.operate.extension.fab;

import android.app.Activity;
import android.view.View;

import com.mivaria.operate.provider.OperateProvider;

import java.util.EnumSet;
import java.util.Set;

/**
 * The floating ball; hidden while a dialog of the library shows, or while the page's state is
 * "hide".
 */
public class FabController {

    public enum ShowSource {
        USER_CENTER
    }

    private final Set<ShowSource> sources = EnumSet.noneOf(ShowSource.class);
    private boolean dialogShowing;
    private String state;
    private AssistScrollerView view;
    private RedDotProvider redDot;

    public void start(Activity activity) {
        if (redDot != null) OperateProvider.getInstance().getScheduler().cancel(RedDotProvider.getRefreshTask(redDot));
        sources.clear();
        setDialogShowing(false);
        view = new AssistScrollerView(activity);
        redDot = new RedDotProvider(view);
        setState(null);
    }

    public void addShowSource(ShowSource source) {
        sources.add(source);
        setState(state);
    }

    public void removeShowSource(ShowSource source) {
        sources.remove(source);
        setState(state);
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
        setState(state);
    }

    public void setState(String state) {
        this.state = state;
        boolean shown = sources.isEmpty() && !dialogShowing && !"hide".equals(state);
        if (view != null) view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
