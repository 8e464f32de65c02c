package com.mivaria.operate.extension.ics;

import android.app.Activity;

import com.mivaria.operate.component.HtmlFullScreenBackGameFragment;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.app.AbsActivity;

import org.json.JSONObject;

/**
 * Customer service: its page, from the config's "customer" section.
 */
public class CustomerProvider {

    private static final CustomerProvider INSTANCE = new CustomerProvider();

    public static CustomerProvider getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity) {
        AbsActivity.launcher(activity, OperateActivity.class)
                .fragment(CustomerServiceFragment.class)
                .arg(HtmlFullScreenBackGameFragment.KEY_URL, getConfig().url)
                .start();
    }

    public Config getConfig() {
        return new Config(OperateProvider.getInstance().getConfig().section("customer"));
    }

    public static class Config {
        /** "port" for portrait */
        public final String orientation;
        public final String url;

        Config(JSONObject section) {
            orientation = section.optString("orientation");
            url = section.optString("url");
        }
    }
}
