/*
 * Builds a title bar in code: a horizontal LinearLayout holding three padded TextViews, with the
 * middle one taking the spare width. The constructor sends clicks on the left and right views to
 * the listener passed in. The middle view gets no click listener, so MIDDLE is never reported from
 * here. The setters return this so calls can chain, and getView hands back the bar for the caller
 * to place.
 */
package com.android.baselibrary.widget.title;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page's title bar: a back button on the left, the title in the middle and an action on the
 * right; a click on either side goes to the page's listener.
 */
public class TitleBuilder {
    public enum TitleButton {
        LEFT, MIDDLE, RIGHT
    }

    public interface OnTitleClickListener {
        void onTitleClickListen(TitleButton button);
    }

    private final LinearLayout bar;
    private final TextView left;
    private final TextView middle;
    private final TextView right;

    public TitleBuilder(Activity activity, final OnTitleClickListener listener) {
        bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        left = new TextView(activity);
        left.setText("返回");
        middle = new TextView(activity);
        middle.setGravity(Gravity.CENTER);
        right = new TextView(activity);
        // Converts 12 dp to pixels, so 36 px at density 3; the int cast truncates any fraction.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (TextView view : new TextView[]{left, middle, right}) {
            view.setPadding(pad, pad, pad, pad);
        }
        bar.addView(left);
        // Width 0 with weight 1 gives the middle view all the width the two sides leave, so its
        // centred text sits between them.
        bar.addView(middle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(right);
        left.setOnClickListener(v -> listener.onTitleClickListen(TitleButton.LEFT));
        right.setOnClickListener(v -> listener.onTitleClickListen(TitleButton.RIGHT));
    }

    public View getView() {
        return bar;
    }

    public TitleBuilder setMiddleTitleText(String text) {
        middle.setText(text);
        return this;
    }

    public TitleBuilder setRightText(String text) {
        right.setText(text);
        return this;
    }
}
