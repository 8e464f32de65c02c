package com.mivaria.operate.api;

import android.app.Activity;

import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;

/**
 * What the game calls.
 */
public class TheeOperate {

    private static TheeOptions options = new TheeOptions();

    /**
     * Starts the library on the game's activity; the listener hears OK once the config has come
     * from the backend, or the failure.
     */
    public static void init(Activity activity, TheeOptions theeOptions, AlListener<Void> listener) {
        options = theeOptions;
        AlContext.init(new AlContext.Options(activity.getApplicationContext())
                .appId(theeOptions.appId)
                .debuggable(theeOptions.debuggable)
                .sdkProgramName("operate")
                .compatNotchScreen(theeOptions.isCompatNotch())
                .uploadCrash(theeOptions.uploadCrash)
                .useDomainRecovery(new String[][]{theeOptions.domains}, new String[]{theeOptions.checkApi}, null));
        OperateProvider.getInstance().init(activity, theeOptions, listener);
    }

    public static TheeOptions getOptions() {
        return options;
    }

    public static boolean isLogin() {
        return OperateProvider.getInstance().getUserProvider().isLoggedIn();
    }

    public static UserListener getUserListener() {
        return options.userListener;
    }

    public interface UserListener {
        void onLogout();
    }

    /**
     * Hears how the exit dialog ended: true only when the game exits.
     */
    public interface OnQuitGameListener {
        void onQuitGame(boolean exit);
    }
}
