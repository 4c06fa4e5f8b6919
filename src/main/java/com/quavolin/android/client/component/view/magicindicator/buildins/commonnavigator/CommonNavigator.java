/*
 * Builds a sideways-scrolling row of tab views from a CommonNavigatorAdapter. notifyDataSetChanged
 * rebuilds each tab unmarked and then reselects the previous index, or the first tab.
 * onPageSelected unmarks the old tab, marks the new one through the adapter's onSelectedChanged,
 * and scrolls to centre it.
 */
package com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs from an adapter, scrolling sideways when they do not fit; the selected tab is
 * marked and scrolled into view. With followTouch the selection would follow a swipe as it goes;
 * without it the tab changes when the page does.
 */
public class CommonNavigator extends HorizontalScrollView {
    public CommonNavigatorAdapter adapter;
    public LinearLayout titleContainer;
    public boolean followTouch = true;
    public boolean skimOver;
    /**
     * Index of the marked tab, or -1 when no tab is marked.
     */
    public int selectedIndex = -1;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        int selected = selectedIndex;
        // Reset so onPageSelected does not unmark a tab of the new row at the old index; each new
        // tab starts unmarked.
        selectedIndex = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = adapter.getTitleView(getContext(), i);
            adapter.onSelectedChanged(title, i, false);
            titleContainer.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Falls back to tab 0 when none was marked; a saved index beyond the new count, such as 5
        // with 3 tabs, marks nothing and leaves selectedIndex at -1.
        onPageSelected(Math.max(selected, 0));
    }

    public void onPageSelected(int index) {
        if (adapter == null || index < 0 || index >= titleContainer.getChildCount()) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < titleContainer.getChildCount()) {
            adapter.onSelectedChanged(titleContainer.getChildAt(selectedIndex), selectedIndex, false);
        }
        selectedIndex = index;
        final View title = titleContainer.getChildAt(index);
        adapter.onSelectedChanged(title, index, true);
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the widths are known. Example: tab left
                // 600, tab width 100, navigator width 400 scrolls to 600 - 150 = 450, centring the
                // tab; Math.max keeps tabs near the start at 0.
                smoothScrollTo(Math.max(0, title.getLeft() - (getWidth() - title.getWidth()) / 2), 0);
            }
        });
    }
}
