package com.mivaria.operate.provider;

import com.mivaria.operate.report.EventReport;

/**
 * The operations built into the library, used unless the config prefers an external one.
 */
class BuiltinOperate implements OperateProvider.AppStateDelegate {

    boolean prefBuiltinImpl() {
        return OperateProvider.configCache().latest().section("operate").optBoolean("preferBuiltin", true);
    }

    /** The floating ball, when the config allows it. */
    void preInit() {
        OperateProvider p = OperateProvider.getInstance();
        if (p.getConfig().section("fab").optBoolean("enabled")) p.getFabController().start(p.getActivity());
    }

    @Override
    public void onAppBackground() {
        EventReport.onEvent("app_background");
        EventReport.flush();
    }

    @Override
    public void onAppForeground() {
        EventReport.onEvent("app_foreground");
        EventReport.flush();
    }
}
