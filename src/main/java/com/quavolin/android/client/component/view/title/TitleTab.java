/*
 * A horizontally scrolling strip of text tabs that shows a list of titles and highlights one of
 * them. setTitles copies the titles, updateTabs rebuilds one TabView per title, and setCurrentItem
 * restyles every tab and posts a scroll that centers the chosen one. Selection comes from a tab
 * click, which also notifies the TabSelectionListener, or from the ViewPager callback
 * onPageSelected, whose events go on to an optional pageChangeListener. onMeasure sets the shared
 * tabWidth that each TabView reads in its own measure pass. The pending scroll Runnable is shared
 * with the attach and detach hooks.
 */
package com.quavolin.android.client.component.view.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.R;

import java.util.ArrayList;
import java.util.List;

import app.helper.DeviceUtils;
import app.helper.ToastUtils2;
import app.common.client.module.shared.view.layout.TabContainerLayout;

public class TitleTab extends HorizontalScrollView implements 
        PageIndicator {

    public interface TabSelectionListener {
        void onTabSelected(int position);
        void onScrolled();
    }

    /**
     * Read by TabView.onMeasure: while true, a tab with a non-empty title is sized by
     * measureTextWidth instead of its text layout, unless it has a fixed size.
     */
    public boolean autoMeasure = true;
    public boolean autoWidth = false;
    //屏幕最小值
    public int screenMinSize = 0;
    /**
     * Source list for updateTabs; setTitles replaces its contents rather than the reference.
     */
    public List<String> titles = new ArrayList<String>();
	/**
	 * Scroll posted by scrollToTab and not yet run; it sets this back to null when it runs, and
	 * the attach and detach hooks repost or cancel it while it is non-null.
	 */
	public Runnable scrollRunnable;

    /**
     * Substituted for null titles in updateTabs; being empty, such a tab skips the text-width
     * sizing in TabView.onMeasure.
     */
    public static final CharSequence EMPTY_TITLE = "";
    public static final int charWidth = ToastUtils2.dipToPx(16.0f);
    public static final int tabHeight = ToastUtils2.dipToPx(38.0f);

    // 当前位置
    public int currentIndex = 0;

    public Context context;

    public final TabContainerLayout tabContainer;

    public TabSelectionListener tabSelectionListener;

    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Cap on each tab's width, set in onMeasure before the children are measured; -1 turns the cap
     * off.
     */
    public int tabWidth;
    /**
     * Index restyled by setCurrentItem; updateTabs clamps it to the new tab count and onMeasure
     * reapplies it when the strip's exact width changes.
     */
    public int selectedIndex;

    @SuppressWarnings("UnusedDeclaration")
    public TitleTab(Context context) {
        this(context, null);
    }

    public TitleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        screenMinSize = Math.min(ToastUtils2.getScreenWidth(), ToastUtils2.getScreenHeight());

        tabContainer = new TabContainerLayout(context,  R.attr.vpiTabPageIndicatorStyle);
        addView(tabContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.bb_color_ffffff));
    }

    public void setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
    }

    public void addTab(int index, CharSequence title, int iconResId) {
        TabView tabView = new TabView(getContext(), title);
        // On large screens each tab is forced to a fifth of the screen width, so five tabs span
        // the screen; a 1600 px screen gives 320 px tabs.
        if(DeviceUtils.isLargeScreen()){
            int tabViewWidth = (int)ToastUtils2.getScreenWidth()/5;
            tabView.setFixedSize(tabViewWidth, ToastUtils2.dipToPx(38.0f));
        }
        tabView.setIndex(index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
		if(iconResId != 0){
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
        // Tabs are appended in call order whatever their index, so updateTabs must add them from 0
        // upward.
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

	public void scrollToTab(int tabIndex) {
		final View tabView = tabContainer.getChildAt(tabIndex);
		// Only the latest request counts: a pending scroll toward an earlier tab is cancelled
		// first.
		if(scrollRunnable != null){
			removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new Runnable() {
			public void run() {
				// Centers the tab: with the tab at left 300 px and 100 px wide in a 400 px strip,
				// 300 - (400 - 100) / 2 = 150 is the scroll offset.
				int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				scrollRunnable = null;
			}
		};
		// Posted rather than run at once so tab positions are read after the pending layout, for
		// example right after updateTabs rebuilt the tabs.
		post(scrollRunnable);
	}

    public int measureTextWidth(CharSequence str){
        if(TextUtils.isEmpty(str)){
            return 0;
        }else{
            // A four-character title measures 4 * charWidth plus 20 dip of padding.
            return str.length()*charWidth+ToastUtils2.dipToPx(20.0f);
        }
    }

    public void updateTabs(){
        tabContainer.removeAllViews();
        int tabCount = titles.size();
        for(int i=0;i<tabCount;i++){
            CharSequence title = titles.get(i);
            if(title==null){
                title = EMPTY_TITLE;
            }
            addTab(i, title, 0);
        }
        // Keeps the selection inside the new list: with 3 titles and selectedIndex 5 it becomes 2;
        // with no titles it becomes -1 and no tab is marked.
        if(selectedIndex>=tabCount){
            selectedIndex = tabCount-1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a scroll that was cancelled on detach or posted before attachment.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        // With an exact width the scroll view fills its viewport, so the tab container is
        // stretched to at least the strip's width.
        final boolean lockedExpanded = widthMode == View.MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        // For a 1000 px width in exact or at-most mode, three or more tabs give tabWidth 400 and
        // two tabs 500; one tab or an unspecified width gives -1, no cap.
        if (childCount > 1 && (widthMode == View.MeasureSpec.EXACTLY || widthMode == View.MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }

        // Widths before and after measuring are compared so the selected tab is recentered only
        // when the exact width really changes.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentItem(selectedIndex);
        }
    }

    public final OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View v) {
            TabView tabView = (TabView)v;
            final int oldSelected = currentIndex;
            final int newSelected = tabView.getIndex();
            // Tapping the already selected tab does nothing and sends no onTabSelected.
            if(oldSelected != newSelected){
                setCurrentItem(newSelected);
                if (tabSelectionListener != null) {
                    tabSelectionListener.onTabSelected(newSelected);
                }
            }
        }
    };

    public void setCurrentItem(int item) {
        if (titles == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Both indexes are kept equal; tabClickListener compares against currentIndex.
        selectedIndex = item;
        currentIndex = selectedIndex;

        final int tabCount = tabContainer.getChildCount();
        // Every tab is restyled on each call, so the selected color and background never stay on
        // the previous tab.
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);

            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if(isSelected){
                scrollToTab(item);
                ((TabView)child).setTextColor(this.context.getResources().getColor(R.color.bb_color_ef534e));
                child.setBackgroundResource(R.drawable.tab_indicator_bg);
            }else {
                ((TabView)child).setTextColor(this.context.getResources().getColor(R.color.bb_color_ff444444));
                child.setBackgroundDrawable(null);
            }
            if(i == 0 && child instanceof FrameLayout){
                ((FrameLayout)child).getChildAt(0).setBackgroundDrawable(null);
            }
        }
    }

    public void setViewPager(ViewPager view) {
    }

    public void setViewPagerOnly(ViewPager view){
    	
    }
    
    public void setTitles(List<String> titles) {
        if (titles != null && !titles.isEmpty()) {
            this.titles.clear();
            this.titles.addAll(titles);
            updateTabs();
        }
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        // Scroll events are only forwarded; the strip itself reacts to page selection alone.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(scrollState);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight follows the pager before the listener hears of the change.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Sets the listener notified when a tab is selected or the tab strip
     * scrolls.
     *
     * @param tabSelectionListener Listener notified when tabs are selected.
     */
    public void setOnTabReselectedListener(TabSelectionListener tabSelectionListener) {
        this.tabSelectionListener = tabSelectionListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires for each scroll change, including the smooth scrolls started by scrollToTab.
        if(tabSelectionListener != null){
            tabSelectionListener.onScrolled();
        }
    }

    /**
     * Tab view whose measure pass reads the enclosing strip's autoMeasure, tabWidth and
     * measureTextWidth.
     */
    public class TabView extends TextView {
        public int index;
        public CharSequence title;
        public int customWidth = 0;
        public int customHeight = tabHeight;
        /**
         * A fixedWidth of 0 turns fixed sizing off; only setFixedSize changes it.
         */
        public int fixedWidth = 0;
        public int fixedHeight = tabHeight;

        public TabView(Context context, CharSequence title) {
            super(context, null,  R.attr.vpiTabPageIndicatorStyle);
            setGravity(Gravity.CENTER);

            setSingleLine();
            setTextAppearance(getContext(), R.style.TabPageIndicatorTextAppearance);
            setBackgroundDrawable(null);
            setText(title);
            this.title = title;
        }

        // force fixed size
        public void setFixedSize(int fixedWidth, int fixedHeight) {
            this.fixedWidth = fixedWidth;
            this.fixedHeight = fixedHeight;
        }

        public int getCustomHeight() {
            return customHeight;
        }

        public int getCustomWidth() {
            return customWidth;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onMeasure(int measureSpecWidth, int measureSpecHeight) {
            // Measured normally first so the natural width is known for the tabWidth cap below.
            super.onMeasure(measureSpecWidth, measureSpecHeight);
            // Precedence is fixed size, then the text-width estimate, then the tabWidth cap.
            if(fixedWidth !=0 && fixedHeight!=0){
                setMeasuredDimension(fixedWidth, fixedHeight);
                return;
            }
            if(autoMeasure && !TextUtils.isEmpty(title)){
                customWidth = measureTextWidth(title);
                customHeight = tabHeight;
                setMeasuredDimension(customWidth, customHeight);
                return;
            }
            // The cap only shrinks: a tab narrower than tabWidth keeps its width, a wider one is
            // measured again at exactly tabWidth.
            if (tabWidth > 0 && getMeasuredWidth() > tabWidth) {
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(tabWidth, View.MeasureSpec.EXACTLY), measureSpecHeight);
            }

        }

        //tab view index
        public void setIndex(int index) {
            this.index = index;
        }
    }
}
