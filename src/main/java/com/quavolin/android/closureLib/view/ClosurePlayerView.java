package com.quavolin.android.closureLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quavolin.android.closureLib.R;

/**
 * The player area of the play page (layout closure_play_activity): the video container, the touch
 * layer, the controls, the non-Wi-Fi tip and the bottom frame; the load layout is added over the
 * video. Ads are added on top of everything.
 */
public class ClosurePlayerView extends RelativeLayout {

    public ClosurePlayerView(Context context) {
        super(context);
    }

    public ClosurePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The load layout goes right over the touch layer, under the controls. */
    public void addLoadLayout(View loadLayout) {
        int index = indexOfChild(findViewById(R.id.closure_touch_layer)) + 1;
        addView(loadLayout, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view that holds the non-Wi-Fi tip. */
    public View getNetChangeView() {
        return this;
    }

    public FrameLayout getBottomFrame() {
        return findViewById(R.id.closure_bottom_frame);
    }
}
