package com.quavolin.core.messagebus.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * An Intent for a page, built for a Context. Subclasses fill the extras; the page-open task
 * (message 1) sets the component from the config-to-activity map and calls run().
 */
public class BBIntentConfig {
    private final Context context;
    private final Intent intent;

    public BBIntentConfig(Context context) {
        this.context = context;
        this.intent = new Intent();
    }

    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Sets the activity the intent opens; null clears it, and run() then opens nothing.
     */
    public void setComponentClass(Class<?> componentClass) {
        if (componentClass == null) {
            intent.setComponent(null);
        } else {
            intent.setClass(context, componentClass);
        }
    }

    /**
     * Starts the activity. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK.
     */
    public void run() {
        if (context == null || intent.getComponent() == null) {
            Log.w("BBIntentConfig", "no page for " + getClass().getSimpleName());
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
