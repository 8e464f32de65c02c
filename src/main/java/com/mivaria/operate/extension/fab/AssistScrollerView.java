package com.mivaria.operate.extension.fab;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaria.operate.support.component.ActivityLifecycle;

/**
 * The floating ball: a view on the activity's window with the red dot's content, until the
 * activity goes.
 */
public class AssistScrollerView extends TextView {

    private final WindowManager windowManager;

    AssistScrollerView(Activity activity) {
        super(activity);
        windowManager = activity.getWindowManager();
        setBackgroundColor(0xCC2060E0);
        windowManager.addView(this, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycle() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) return;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                new AssistScrollerViewRemoveTask(AssistScrollerView.this).run();
            }
        });
    }

    public void showRedDot(boolean read, String content) {
        setText(content);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, read ? 0 : android.R.drawable.presence_busy, 0);
    }

    static WindowManager getWindowManager(AssistScrollerView view) {
        return view.windowManager;
    }
}
