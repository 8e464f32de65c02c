/*
 * Opens the MediaChooser fragment inside a translucent OperateActivity, capped at maxNum
 * selections. It then installs a static listener that forwards the chosen data to the named
 * JavaScript callback in the web view.
 */
package com.mivaria.operate.component.web;

import android.text.TextUtils;

import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsActivity;

class MediaChooserLauncher implements Runnable {

    public final BasicJsInterface jsInterface;
    public final int maxNum;
    public final String callbackName;

    public MediaChooserLauncher(BasicJsInterface jsInterface, int maxNum, String callbackName) {
        this.jsInterface = jsInterface;
        this.maxNum = maxNum;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        AbsActivity.launcher(OperateProvider.getInstance().getActivity(), OperateActivity.class)
                .fragment(MediaChooser.class)
                .arg("MediaChooser.KEY_MAX_NUM_CHOSEN", maxNum)
                .theme(Res.style("thee.Operate.Theme.Activity.Translucent"))
                .start();

        // chosenListener is a static field, so each launch replaces the listener installed by the
        // previous one.
        MediaChooser.chosenListener = new MediaChooser.OnChosenListener() {
            @Override
            public void onChosen(String data) {
                // A null or empty callback name means the chosen data is dropped instead of being
                // sent to the page.
                if (!TextUtils.isEmpty(callbackName)) {
                    jsInterface.webView.invokeJsMethod(callbackName, data);
                }
            }
        };
    }
}
