/*
 * Lowers the image's alpha to 0.6 on a touch down and restores it to 1 on up or cancel; ImageView
 * still handles every touch as usual.
 */
package com.quavolin.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An image button that dims while it is pressed.
 */
public class TouchImageView extends android.widget.ImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAlpha(0.6f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(1f);
        }
        return super.onTouchEvent(event);
    }
}
