package com.quavolin.android.client.component.config;

import android.content.Context;

import com.quavolin.core.messagebus.config.BBIntentConfig;

/**
 * Opens the in-app web page directly, without the bus. Extras: url (String, read by the page),
 * showTitle, canShare (boolean), from (int).
 */
public class WebViewActivityConfig extends BBIntentConfig {
    public static final String URL = "url";
    public static final String SHOW_TITLE = "showTitle";
    public static final String CAN_SHARE = "canShare";
    public static final String FROM = "from";
    private static final String PAGE = "com.quavolin.android.client.component.activity.WebViewActivity";

    public WebViewActivityConfig(Context context) {
        super(context);
    }

    public void launch(String url, boolean showTitle, boolean canShare, int from) {
        if (getContext() == null) {
            return;
        }
        getIntent().setClassName(getContext(), PAGE);
        getIntent().putExtra(URL, url);
        getIntent().putExtra(SHOW_TITLE, showTitle);
        getIntent().putExtra(CAN_SHARE, canShare);
        getIntent().putExtra(FROM, from);
        run();
    }
}
