/*
 * Hosts at most one CommonNavigator, filling the frame, and passes the pager's page selection to
 * it.
 */
package com.quavolin.android.client.component.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab strip over a pager: it holds a navigator and passes the pager's page events to it.
 */
public class MagicIndicator extends FrameLayout {
    public CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early so it is not removed and added back; a
        // different one replaces all children, and null leaves the frame empty.
        if (this.navigator == navigator) {
            return;
        }
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Page selections that arrive before a navigator is set are dropped; the navigator itself
        // ignores indexes outside its tabs.
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
