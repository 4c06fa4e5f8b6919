package com.quavolin.android.client.component.config;

import android.content.Context;

import com.quavolin.core.messagebus.config.BBIntentConfig;

/**
 * Opens the search page. Extra: from (String, the name of the opening page).
 */
public class SearchMainActivityConfig extends BBIntentConfig {
    public static final String FROM = "from";

    public SearchMainActivityConfig(Context context) {
        super(context);
    }

    public SearchMainActivityConfig create(String from) {
        getIntent().putExtra(FROM, from);
        return this;
    }
}
