package com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;

/**
 * Supplies a navigator's tabs: how many, the view of each, and how a tab shows being selected.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);

    public abstract void onSelectedChanged(View titleView, int index, boolean selected);
}
