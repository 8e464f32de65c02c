/*
 * Reads the device id once, at construction. isSatisfied needs that id to be non-empty and the
 * config's login section to have silent set true.
 */
package com.mivaria.operate.account.silent;

import android.provider.Settings;

import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;

/**
 * A silent login needs the config's leave and a device id.
 */
public class SilentLoginConditions {

    final String device = deviceId();

    public static String deviceId() {
        String id = Settings.Secure.getString(AlContext.context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes empty, which isSatisfied treats as not satisfied.
        return id == null ? "" : id;
    }

    public boolean isSatisfied() {
        return !device.isEmpty() && OperateProvider.getInstance().getConfig().section("login").optBoolean("silent");
    }
}
