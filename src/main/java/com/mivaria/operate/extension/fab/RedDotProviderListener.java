/*
 * Applies a fetched red-dot configuration to the assist scroller view. On success it stores the
 * model and view on the provider, then picks what to show: virtual content on a hit the provider
 * allows, otherwise the model's content or the last content when the ids match. A disabled model
 * cancels the provider's refresh task instead. The red-dot event attribute follows what is chosen.
 */
package com.mivaria.operate.extension.fab;

import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

import java.util.Objects;

class RedDotProviderListener implements AlListener<RedDotProvider.RedDotModel> {

    public final RedDotProvider provider;
    public final AssistScrollerView view;

    public RedDotProviderListener(RedDotProvider provider, AssistScrollerView view) {
        this.provider = provider;
        this.view = view;
    }

    @Override
    public void onFinished(AlResult<RedDotProvider.RedDotModel> result) {
        if (result.success()) {
            RedDotProvider.setModel(provider, result.data());

            RedDotProvider.setView(provider, view);
            if (RedDotProvider.getModel(provider).enabled) {
                EventId.EventAttribute.redDotContent = RedDotProvider.getModel(provider).content;

                // A hit means randomValue is below probability; for example, 30 against 50 takes
                // this branch, while 70 against 50 goes to the else.
                if (RedDotProvider.getModel(provider).randomValue < RedDotProvider.getModel(provider).probability) {
                    if (RedDotProvider.shouldShowVirtualContent(provider)) {
                        view.showRedDot(false, RedDotProvider.getModel(provider).virtualContent);
                        EventId.EventAttribute.redDotContent = RedDotProvider.getModel(provider).virtualContent;
                    } else if (RedDotProvider.getModel(provider).probability != 100) {
                        // The same content id as last time restores that content instead of
                        // showing it again.
                        if (Objects.equals(RedDotProvider.getLastContentId(provider), RedDotProvider.getModel(provider).contentId)) {
                            RedDotProvider.restoreLastContent(provider);
                        } else {
                            view.showRedDot(false, RedDotProvider.getModel(provider).content);
                        }
                    }
                } else {
                    if (Objects.equals(RedDotProvider.getLastContentId(provider), RedDotProvider.getModel(provider).contentId)) {
                        RedDotProvider.restoreLastContent(provider);
                    } else {
                        view.showRedDot(false, RedDotProvider.getModel(provider).content);
                    }
                }
            } else {
                OperateProvider.getInstance().getScheduler().cancel(RedDotProvider.getRefreshTask(provider));
            }
        }

        // Flushing runs on failure as well, so queued events always go out.
        EventReport.flush();
    }
}
