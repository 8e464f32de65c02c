/*
 * Builds an intent that starts an activity hosting a fragment. The builder sets the fragment's
 * class name, a theme and plain extras, and start launches the activity from the builder's
 * context.
 */
package com.mivaria.operate.support.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * An activity hosting a fragment; the intent's extras are the fragment's args.
 */
public abstract class AbsActivity extends FragmentActivity {

    public static final String KEY_FRAGMENT = "fragment";
    public static final String KEY_THEME = "theme";

    public static Builder launcher(Context context, Class<? extends Activity> activity) {
        return new Builder(context, activity);
    }

    public static class Builder {
        private final Context context;
        private final Intent intent;

        Builder(Context context, Class<?> activity) {
            this.context = context;
            intent = new Intent(context, activity);
        }

        public Builder fragment(Class<?> fragment) {
            // The fragment travels as its fully qualified class name, a plain string extra.
            intent.putExtra(KEY_FRAGMENT, fragment.getName());
            return this;
        }

        public Builder arg(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder arg(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder theme(int theme) {
            // The theme is an ordinary int extra, so a later arg with the same key replaces it.
            return arg(KEY_THEME, theme);
        }

        public void start() {
            context.startActivity(intent);
        }
    }
}
