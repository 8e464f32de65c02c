/*
 * Receives the outcome of the DLL helper's init implementation. An Integer result becomes the
 * helper's init state, and a state of 0 with a native proxy that has a success hook fires that
 * hook and then clears the proxy.
 */
package com.mivaria.operate.dll;

import com.mivaria.operate.api.IOperate;
import com.mivaria.operate.support.AlLog;

class DLLHelperInitCallback implements IOperate.Callback {

    public final DLLHelper helper;

    public DLLHelperInitCallback(DLLHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Object o) {
        // Results that are not Integers are ignored and leave the init state unchanged.
        if (o instanceof Integer) {
            DLLHelper.setInitState(helper, (int) o);

            AlLog.v("[DLL] Init impl finished: %s, %s", DLLHelper.getInitState(helper), DLLHelper.getNativeProxy(helper));
            if (DLLHelper.getInitState(helper) == 0
                    && DLLHelper.getNativeProxy(helper) != null
                    && DLLHelper.getNativeProxy(helper).onInitImplSuccess != null) {
                DLLHelper.OperateNativeProxy.notifyInitImplSuccess(DLLHelper.getNativeProxy(helper));
                // Clearing the proxy means a later callback with state 0 cannot notify a second
                // time.
                DLLHelper.setNativeProxy(helper, null);
            }
        }
    }
}
