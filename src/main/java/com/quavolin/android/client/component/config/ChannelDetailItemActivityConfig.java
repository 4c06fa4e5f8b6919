package com.quavolin.android.client.component.config;

import android.content.Context;

import com.quavolin.core.messagebus.config.BBIntentConfig;

import java.io.Serializable;

/**
 * Opens one channel's item list. Extras: navigation (the channel's navigation item), isFilter
 * (boolean, the filter tab was chosen), filterKey (the chosen filter key), filterData (may be
 * absent).
 */
public class ChannelDetailItemActivityConfig extends BBIntentConfig {
    public static final String NAVIGATION = "navigation";
    public static final String IS_FILTER = "isFilter";
    public static final String FILTER_KEY = "filterKey";
    public static final String FILTER_DATA = "filterData";

    public ChannelDetailItemActivityConfig(Context context) {
        super(context);
    }

    public ChannelDetailItemActivityConfig create(Serializable navigation, boolean isFilter,
                                                  Serializable filterKey, Serializable filterData) {
        getIntent().putExtra(NAVIGATION, navigation);
        getIntent().putExtra(IS_FILTER, isFilter);
        getIntent().putExtra(FILTER_KEY, filterKey);
        if (filterData != null) {
            getIntent().putExtra(FILTER_DATA, filterData);
        }
        return this;
    }
}
