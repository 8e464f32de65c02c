package com.mivaria.operate.action;

import android.app.Activity;
import android.content.Intent;

import com.mivaria.operate.provider.OperateProvider;

import org.json.JSONObject;

/**
 * Opens the vending app when it is installed, else downloads it from the URL of the config's
 * "vending" section.
 */
public class VendingAppAction {

    private JSONObject params;

    public VendingAppAction build() {
        params = OperateProvider.getInstance().getConfig().section("vending");
        return this;
    }

    public void execute(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.ssbq.vending");
        if (launch != null) activity.startActivity(launch);
        else OperateActionImpl.download(activity, params);
    }
}
