package com.quavolin.android.client.component.activity;

/**
 * The web page opened for partner and jump links; it is the same page as WebViewActivity.
 */
public class BaseNewWebActivity extends WebViewActivity {
}
