package com.quavolin.android.client.component.config;

import android.content.Context;

import com.quavolin.core.messagebus.config.BBIntentConfig;

/**
 * Opens the play record page; it takes no extras.
 */
public class MyPlayRecordActivityConfig extends BBIntentConfig {
    public MyPlayRecordActivityConfig(Context context) {
        super(context);
    }
}
