// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX is not served as jars): a ViewGroup that keeps the current page and its
// neighbours (within the offscreen limit) from a PagerAdapter, lays pages side by side, shows the current one, and pages on a swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;

    private static final class Page {
        Object object;
        int position;
    }

    private final List<Page> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int current;
    /**
     * Fixed at one page on each side here; the AndroidX class lets setOffscreenPageLimit change
     * it, with the same default of one.
     */
    private int offscreenLimit = 1;
    private boolean populatePending;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (Page page : pages) {
                adapter.destroyItem(this, page.position, page.object);
            }
            adapter.finishUpdate(this);
            pages.clear();
            current = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            schedulePopulate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        // The new page is reached by an instant scroll jump in scrollToCurrent; the AndroidX class
        // smooth-scrolls to the new item once it has been laid out.
        schedulePopulate();
        if (changed) {
            dispatchSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    private void schedulePopulate() {
        if (isLaidOut()) {
            populate();
            scrollToCurrent();
            requestLayout();
        } else {
            populatePending = true;
            requestLayout();
        }
    }

    private Page pageAt(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    private void populate() {
        populatePending = false;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        current = Math.max(0, Math.min(current, count - 1));
        int low = Math.max(0, current - offscreenLimit);
        int high = Math.min(count - 1, current + offscreenLimit);
        adapter.startUpdate(this);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            if (page.position < low || page.position > high) {
                adapter.destroyItem(this, page.position, page.object);
                it.remove();
            }
        }
        for (int p = low; p <= high; p++) {
            if (pageAt(p) == null) {
                Page page = new Page();
                page.position = p;
                page.object = adapter.instantiateItem(this, p);
                pages.add(page);
            }
        }
        Page primary = pageAt(current);
        if (primary != null) {
            adapter.setPrimaryItem(this, current, primary.object);
        }
        adapter.finishUpdate(this);
    }

    private void dataSetChanged() {
        int oldCurrent = current;
        adapter.startUpdate(this);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            int position = adapter.getItemPosition(page.object);
            if (position == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, page.position, page.object);
                it.remove();
            } else if (position != PagerAdapter.POSITION_UNCHANGED && position != page.position) {
                if (page.position == oldCurrent) {
                    current = position;
                }
                page.position = position;
            }
        }
        adapter.finishUpdate(this);
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        schedulePopulate();
        if (current != oldCurrent) {
            dispatchSelected(current);
        }
    }

    private Page pageOf(View child) {
        for (Page page : pages) {
            if (adapter.isViewFromObject(child, page.object)) {
                return page;
            }
        }
        return null;
    }

    private int pageWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private void scrollToCurrent() {
        if (!dragging) {
            scrollTo(current * pageWidth(), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (populatePending) {
            populate();
        }
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Every page gets the full inner width and height here; the AndroidX class sizes
                // each page by the adapter's per-page width factor, which this stub never asks
                // for.
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Page page = adapter == null ? null : pageOf(child);
            if (page == null || child.getVisibility() == GONE) {
                continue;
            }
            int x = getPaddingLeft() + page.position * w;
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!dragging) {
            scrollTo(current * w, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Any drag past the slop that is more horizontal than vertical is taken here; the
                // AndroidX class intercepts only when the horizontal distance is more than twice
                // the vertical one.
                if (!dragging && adapter != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag(ev.getX());
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    startDrag(x);
                }
                if (dragging) {
                    int w = pageWidth();
                    int max = (adapter.getCount() - 1) * w;
                    int scrollX = (int) Math.max(0, Math.min(max, getScrollX() + lastX - x));
                    lastX = x;
                    scrollTo(scrollX, 0);
                    if (w > 0) {
                        dispatchScrolled(scrollX / w, (scrollX % w) / (float) w, scrollX % w);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float moved = downX - x;
                    int target = current;
                    // The target is chosen by drag distance alone, more than a third of a page
                    // width; the AndroidX class also weighs fling velocity and settles with an
                    // animation.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && moved > pageWidth() / 3f) {
                        target++;
                    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && moved < -pageWidth() / 3f) {
                        target--;
                    }
                    setCurrentItem(target);
                    scrollToCurrent();
                    dispatchScrolled(current, 0f, 0);
                    // Goes straight from dragging to idle; the AndroidX class reports a settling
                    // state while it animates to the target page.
                    dispatchState(STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dispatchState(STATE_DRAGGING);
    }

    private List<OnPageChangeListener> allListeners() {
        return new ArrayList<>(listeners);
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageSelected(position);
        }
    }

    private void dispatchScrolled(int position, float offset, int offsetPixels) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchState(int state) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrollStateChanged(state);
        }
    }
}
