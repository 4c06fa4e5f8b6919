/*
 * Wraps a page's own layout in a content frame, then stacks a centered spinner with a label and a
 * full-size white error text on top. loading, finish and the error methods each set the visibility
 * of all three layers, so the one called last decides what shows. Tapping the error, when a
 * RefreshData is set, shows the spinner and calls refreshData; the page then has to call finish or
 * an error method itself to end the loading. The static createPage and create helpers fill the
 * content frame and may start the page loading.
 */
package com.quavolin.android.client.component.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page with its loading and error states: the page's content, over which a loading view or an
 * error message shows; tapping the error asks the page to load again.
 */
public class PublicLoadLayout extends FrameLayout {
    public interface RefreshData {
        void refreshData();
    }

    /**
     * Adds nothing to RefreshData; either type can be passed to setRefreshData.
     */
    public interface RefreshDataCallback extends RefreshData {
    }

    /**
     * Holds the page's views apart from the overlays, so they can be hidden without being removed.
     */
    private final FrameLayout content;
    private final View loadingView;
    private final TextView loadingText;
    private final TextView errorView;
    private RefreshData refreshData;

    public PublicLoadLayout(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER_HORIZONTAL);
        loading.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.DKGRAY);
        loading.addView(loadingText);
        loadingView = loading;
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setBackgroundColor(Color.WHITE);
        // Without a RefreshData a tap does nothing and the error stays.
        errorView.setOnClickListener(v -> {
            if (refreshData != null) {
                // Shows the spinner before asking, with the content visible behind it.
                loading(false);
                refreshData.refreshData();
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts finished: content shown, both overlays hidden.
        finish();
    }

    public static PublicLoadLayout createPage(Context context, int layoutId) {
        return createPage(context, layoutId, false);
    }

    public static PublicLoadLayout createPage(Context context, int layoutId, boolean loading) {
        return createPage(context, layoutId, loading, 0);
    }

    public static PublicLoadLayout createPage(Context context, int layoutId, boolean loading, int backgroundColor) {
        PublicLoadLayout layout = new PublicLoadLayout(context);
        // Inflates with attach set to true, so the layout's root becomes a child of content.
        LayoutInflater.from(context).inflate(layoutId, layout.content, true);
        // 0 leaves the background as it is; Color.TRANSPARENT is also 0.
        if (backgroundColor != 0) {
            layout.setBackgroundColor(backgroundColor);
        }
        if (loading) {
            // Starts loading, with the content still visible under the spinner.
            layout.loading(false);
        }
        return layout;
    }

    public static PublicLoadLayout create(Context context, View view, boolean loading, int backgroundColor) {
        PublicLoadLayout layout = new PublicLoadLayout(context);
        layout.content.addView(view);
        if (backgroundColor != 0) {
            layout.setBackgroundColor(backgroundColor);
        }
        if (loading) {
            layout.loading(false);
        }
        return layout;
    }

    public void setRefreshData(RefreshData refreshData) {
        this.refreshData = refreshData;
    }

    /**
     * Shows the loading view; with hideContent the page's content is hidden meanwhile.
     */
    public void loading(boolean hideContent) {
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        // INVISIBLE keeps the content's size, so the page does not shift when it shows again.
        content.setVisibility(hideContent ? INVISIBLE : VISIBLE);
    }

    public void finish() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        content.setVisibility(VISIBLE);
    }

    /** Same as finish(). */
    public void finishLoading() {
        finish();
    }

    /** The text under the loading view, empty until a page sets it. */
    public TextView getLoadingText() {
        return loadingText;
    }

    public void netError(boolean showContent) {
        error("网络不给力，点击重试", showContent);
    }

    public void dataError(boolean showContent) {
        error("暂无数据，点击重试", showContent);
    }

    public boolean isErrorShowing() {
        return errorView.getVisibility() == VISIBLE;
    }

    /**
     * The error view is full size with a white background, so it covers the content whatever
     * showContent says; showContent only decides whether the content stays visible beneath.
     */
    private void error(String text, boolean showContent) {
        loadingView.setVisibility(GONE);
        errorView.setText(text);
        errorView.setVisibility(VISIBLE);
        content.setVisibility(showContent ? VISIBLE : INVISIBLE);
    }
}
