package com.mivaria.operate.dll;

import android.app.Activity;

import com.mivaria.operate.api.IOperate;
import com.mivaria.operate.provider.ConfigModel;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;

import org.json.JSONObject;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Before start-up goes on, fetches, loads and inits the operate implementation that the config
 * names; its success reaches the provider through the native proxy.
 */
public class DLLHelper implements AlListener<ConfigModel> {

    private final Activity activity;
    private final AlListener<ConfigModel> next;
    private int initState = -1;
    private OperateNativeProxy nativeProxy = new OperateNativeProxy();

    public DLLHelper(Activity activity, AlListener<ConfigModel> next) {
        this.activity = activity;
        this.next = next;
        nativeProxy.onInitImplSuccess = () -> OperateProvider.getInstance().setExternalImplLoaded(true);
    }

    @Override
    public void onFinished(AlResult<ConfigModel> result) {
        JSONObject impl = result.success() ? result.data().section("operate").optJSONObject("impl") : null;
        if (impl == null) {
            next.onFinished(result);
            return;
        }
        File file = new File(activity.getCodeCacheDir(), "operate-impl.jar");
        AlContext.executor().execute(() -> {
            boolean fetched = new DLLDownload(impl.optString("url"), file).fetch();
            AlContext.mainHandler.post(() -> {
                if (fetched) load(file, impl.optString("class"));
                next.onFinished(result);
            });
        });
    }

    private void load(File file, String className) {
        try {
            file.setReadOnly();
            ClassLoader loader = new DexClassLoader(file.getPath(), null, null, DLLHelper.class.getClassLoader());
            ((IOperate) loader.loadClass(className).getDeclaredConstructor().newInstance())
                    .init(activity, new DLLHelperInitCallback(this));
        } catch (Exception e) {
            AlLog.e(e, "[DLL] load failed: %s", className);
        }
    }

    static void setInitState(DLLHelper helper, int state) {
        helper.initState = state;
    }

    static int getInitState(DLLHelper helper) {
        return helper.initState;
    }

    static OperateNativeProxy getNativeProxy(DLLHelper helper) {
        return helper.nativeProxy;
    }

    static void setNativeProxy(DLLHelper helper, OperateNativeProxy proxy) {
        helper.nativeProxy = proxy;
    }

    static class OperateNativeProxy {
        Runnable onInitImplSuccess;

        static void notifyInitImplSuccess(OperateNativeProxy proxy) {
            proxy.onInitImplSuccess.run();
        }
    }
}
