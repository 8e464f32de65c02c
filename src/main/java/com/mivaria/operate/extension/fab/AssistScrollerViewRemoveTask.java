/*
 * Runnable that detaches the assist scroller view from its window manager at once through
 * removeViewImmediate.
 */
package com.mivaria.operate.extension.fab;

class AssistScrollerViewRemoveTask implements Runnable {

    public final AssistScrollerView view;

    public AssistScrollerViewRemoveTask(AssistScrollerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        AssistScrollerView.getWindowManager(view).removeViewImmediate(view);
    }
}
