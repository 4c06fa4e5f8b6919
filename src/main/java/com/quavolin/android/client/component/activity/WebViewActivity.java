/*
 * Shows one web page inside the app's base activity. getLayoutView supplies the layout, and
 * initToolBar titles the bar from the loadType extra. initUiAndListener finds the WebView, enables
 * JavaScript and loads the url extra. The title bar's left button walks back through the WebView's
 * history before it closes the page.
 */
package com.quavolin.android.client.component.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.application.IBaseActivity;

/**
 * A web page: loads the "url" extra, with the "loadType" extra as its title.
 */
public class WebViewActivity extends IBaseActivity {
    public WebView webView;

    @Override
    public int getLayoutView() {
        return R.layout.activity_webview;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        String title = getIntent().getStringExtra("loadType");
        titleBuilder.setMiddleTitleText(title == null ? "" : title);
    }

    @Override
    public void initUiAndListener() {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        if (titleButton == TitleBuilder.TitleButton.LEFT) {
            // webView is still null if the left button fires before initUiAndListener, and the
            // page then simply finishes.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }
}
