/*
 * Ties the text's alpha to the view's pressed state: 0.6 while pressed, 1 otherwise.
 */
package com.quavolin.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button that dims while pressed.
 */
public class TouchTextView extends TextView {

    public TouchTextView(Context context) {
        super(context);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Runs after super on every pressed change the framework makes, including the release on
        // cancel.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
