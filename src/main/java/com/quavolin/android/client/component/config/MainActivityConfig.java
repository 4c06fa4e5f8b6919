package com.quavolin.android.client.component.config;

import android.content.Context;
import android.content.Intent;

import com.quavolin.core.messagebus.config.BBIntentConfig;

/**
 * Opens the main page. Extra: tab (String, "home"). The pages above it are closed.
 */
public class MainActivityConfig extends BBIntentConfig {
    public static final String TAB = "tab";
    public static final String TAB_HOME = "home";

    public MainActivityConfig(Context context) {
        super(context);
    }

    public MainActivityConfig createForHome() {
        getIntent().putExtra(TAB, TAB_HOME);
        getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return this;
    }
}
