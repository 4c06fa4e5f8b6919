/*
 * Fills the intent held by the bus config base with one extra and returns the same config, so the
 * call can chain into launching it.
 */
package com.quavolin.android.client.component.config;

import android.content.Context;

import com.quavolin.core.messagebus.config.BBIntentConfig;

/**
 * Opens a channel's list. Extra: channelId (String).
 */
public class ChannelListActivityConfig extends BBIntentConfig {
    public static final String CHANNEL_ID = "channelId";

    public ChannelListActivityConfig(Context context) {
        super(context);
    }

    /**
     * A second call replaces the earlier id, since putExtra overwrites the same key.
     */
    public ChannelListActivityConfig createForChannel(String channelId) {
        getIntent().putExtra(CHANNEL_ID, channelId);
        return this;
    }
}
