/*
 * Horizontal tab strip. setTabs rebuilds one TextView per name inside a single LinearLayout child,
 * with each click forwarding its index to the listener, and then selects the first tab. selectTab
 * restyles every tab and smooth-scrolls so the chosen one sits near the center. A click never
 * calls selectTab itself, so the owner must call it after onTabClick to move the highlight.
 */
package com.mm.appmodule.widget.tabscontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.ToastUtils2;

/**
 * A sideways strip of page tabs; the chosen tab is larger and in the accent color, and a tap on a
 * tab tells the OnTabClickListener its index.
 */
public class TabsContainer extends HorizontalScrollView {

    /** Told how a page's list scrolls, with the list's scroll offsets so far. */
    public interface ScrollListener {
        void onScrolled(RecyclerView rv, int dx, int dy, int scrollX, int scrollY);

        void onScrollStateChanged(RecyclerView rv, int newState, int scrollX, int scrollY);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public static final int COLOR_SELECTED = 0xFFFF5A2D;
    public static final int COLOR_NORMAL = 0xFF333333;

    public LinearLayout tabsLayout;
    public OnTabClickListener onTabClickListener;
    /**
     * -1 means no tab is selected. setTabs resets it and then selects index 0.
     */
    public int selected = -1;

    public TabsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The inner layout is WRAP_CONTENT wide, so it can grow past the view's width and be
        // scrolled.
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setTabs(List<String> names) {
        tabsLayout.removeAllViews();
        selected = -1;
        for (int i = 0; i < names.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(names.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(ToastUtils2.dpToPx(12), 0, ToastUtils2.dpToPx(12), 0);
            // A final copy of i lets each anonymous listener report its own index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(index);
                    }
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // With an empty list, selected still becomes 0 even though there is no tab; the range
        // check in selectTab then skips the scroll.
        selectTab(0);
    }

    public void selectTab(int index) {
        selected = index;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabsLayout.getChildAt(i);
            // Every tab is restyled, so the previous choice reverts to normal. An out-of-range
            // index leaves all tabs normal.
            tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == index ? 17 : 15);
        }
        if (index >= 0 && index < tabsLayout.getChildCount()) {
            View tab = tabsLayout.getChildAt(index);
            // Centers the tab: with left 400, tab width 100 and strip width 300, the target is 400
            // - (300 - 100) / 2 = 300. Tabs near the start give a negative value, which is clamped
            // to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }
}
