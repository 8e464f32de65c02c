/*
 * Handles the end of config loading during provider init. On failure it passes the error to the
 * init listener. On success it may switch notch compatibility on, notifies the config observer,
 * registers the security component (if enabled) and then the operate implementation, applies the
 * statistics settings, reports OK, and may pre-initialise the operate implementation.
 */
package com.mivaria.operate.provider;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.App;

class ConfigListener implements AlListener<ConfigModel> {

    private final OperateProvider.InitWrapper wrapper;

    ConfigListener(OperateProvider.InitWrapper wrapper) {this.wrapper = wrapper;}

    @Override
    public void onFinished(AlResult<ConfigModel> result) {
        // A failed load stops here and is wrapped in a new AlResult for the init listener, so
        // nothing gets registered.
        if (!result.success()) {
            wrapper.listener.onFinished(new AlResult<>(result));
            return;
        }

        if (!AlContext.options().compatNotchScreen) {
            ConfigModel c = OperateProvider.configCache().latest();
            // This reads the latest cached config, not result.data(). Compatibility is only ever
            // turned on here, and the options, public options and window adapter are updated
            // together.
            if (c.display.notchCompat) {
                // notch compat was not set in the options but the config asks for it
                AlContext.options().compatNotchScreen = true;
                TheeOperate.getOptions().setCompatNotch(true);
                OperateProvider.windowAdapter(wrapper.provider).refresh();
            }
        }

        OperateProvider.configObserver(wrapper.provider).onConfigLoaded();

        ConfigModel model = result.data();
        // Security is prepared with the init argument before it is registered, and it is
        // registered ahead of the operate implementation.
        if (model.security.enabled()) {
            OperateProvider.security(wrapper.provider).prepare(wrapper.initArg);
            wrapper.provider.register(OperateProvider.security(wrapper.provider));
        }
        wrapper.provider.register(OperateProvider.operateImpl(wrapper.provider));

        // Statistics
        final ConfigModel.Statistics stat = model.statistics;
        App.foregroundTick(stat.foregroundTick);
        OperateProvider.setTimeMachine(wrapper.provider, new TimeMachine(stat.serverTime));

        // OK is reported before preInit runs, so the init listener does not wait for it.
        wrapper.listener.onFinished(AlResult.OK);

        // preInit runs when the built-in implementation is preferred or when no external
        // implementation was loaded.
        if (OperateProvider.operateImpl(wrapper.provider).prefBuiltinImpl() || !OperateProvider.externalImplLoaded(wrapper.provider)) {
            OperateProvider.operateImpl(wrapper.provider).preInit();
        }
    }
}
