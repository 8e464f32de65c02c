/*
 * Click handler for the user center retry button. With no valid network it does nothing; otherwise
 * it swaps the error views for loading and content and reloads the dialog's stored url.
 */
package com.mivaria.operate.extension.index;

import android.view.View;

import com.mivaria.operate.support.AlChecker;

class UserCenterDialogRetryClickListener implements View.OnClickListener {

    public final UserCenterDialog dialog;
    public final View errorView;

    public UserCenterDialogRetryClickListener(UserCenterDialog dialog, View errorView) {
        this.dialog = dialog;
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        // Returning early leaves the error views on screen, so the user can tap retry again once
        // the network is back.
        if (!AlChecker.isNetworkValid()) {
            return;
        }

        // Shows loading and the content, and hides both error views, before
        // reloading the stored url.
        UserCenterNewHandler.setLoadingVisibility(dialog, View.VISIBLE);
        UserCenterDialog.getContentLayout(dialog).setVisibility(View.VISIBLE);
        UserCenterDialog.getErrorLayout(dialog).setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        UserCenterDialog.getWebView(dialog).reloadUrl(UserCenterDialog.getUrl(dialog));
    }
}
