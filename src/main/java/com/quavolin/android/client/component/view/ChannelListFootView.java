/*
 * A footer row for a list: a spinner and a gray label side by side. showLoading, showError,
 * showNoMore and hide each pick one mode and record it in state, so the list can check what the
 * footer shows before asking for more.
 */
package com.quavolin.android.client.component.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row under a list: loading more, a load error (tap to retry), no more items, or hidden. state
 * tells which it shows.
 */
public class ChannelListFootView extends LinearLayout {
    public enum State {
        HIDE, LOADING, ERROR, NO_MORE
    }

    public State state = State.HIDE;
    private final ProgressBar progress;
    private final TextView text;

    public ChannelListFootView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp turned into pixels by the screen density; at density 2.0 this is 24 px, cut to an
        // int.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        // The spinner is 20 dp square, e.g. 30 px at density 1.5.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(pad / 2, 0, 0, 0);
        addView(text);
        // Starts GONE, taking no space until a show call.
        hide();
    }

    public void showLoading() {
        show(State.LOADING, "正在加载…", true);
    }

    public void showError() {
        show(State.ERROR, "加载失败，点击重试", false);
    }

    public void showNoMore() {
        show(State.NO_MORE, "没有更多了", false);
    }

    public void hide() {
        state = State.HIDE;
        setVisibility(GONE);
    }

    private void show(State newState, String label, boolean spinning) {
        state = newState;
        // Only the loading mode keeps the spinner; the other modes show just the label.
        progress.setVisibility(spinning ? VISIBLE : GONE);
        text.setText(label);
        setVisibility(VISIBLE);
    }
}
