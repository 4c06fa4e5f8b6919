// Stand-in for the ConvenientBanner library's looping pager (not served by any registry): a plain ViewGroup that
// shows one page at a time, wraps around at both ends, can be swiped, and applies a PageTransformer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;

public class CBLoopViewPager extends ViewGroup {

    /** Same shape as a ViewPager page transformer: position 0 is the shown page, -1 left of it, 1 right of it. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private final int touchSlop;
    private int current;
    private float dragOffset;
    private boolean dragging;
    private float downX;
    private float downY;
    boolean manualPageable = true;
    PageTransformer pageTransformer;
    Runnable pageChangeCallback;

    CBLoopViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Every page is kept alive, so the limit changes nothing; it is kept for callers that set it. */
    public void setOffscreenPageLimit(int limit) {
    }

    void setPages(List<View> pages) {
        removeAllViews();
        for (View page : pages) {
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (current >= pages.size()) {
            current = 0;
        }
        dragOffset = 0;
        requestLayout();
        pageChanged();
    }

    int getCurrentItem() {
        return current;
    }

    void setCurrentItem(int item) {
        int n = getChildCount();
        dragOffset = 0;
        if (n == 0) {
            current = 0;
            return;
        }
        current = ((item % n) + n) % n;
        positionPages();
        invalidate();
        pageChanged();
    }

    void next() {
        setCurrentItem(current + 1);
    }

    private void pageChanged() {
        if (pageChangeCallback != null) {
            pageChangeCallback.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
            int childHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
        } else {
            int childHeightSpec = heightMode == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()),
                    MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int max = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, childHeightSpec);
                max = Math.max(max, child.getMeasuredHeight());
            }
            height = resolveSize(max + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        positionPages();
    }

    /** Where page i sits relative to the shown page, wrapping around so both neighbours exist. */
    private int relative(int i, int n) {
        int d = (((i - current) % n) + n) % n;
        if (d * 2 > n || (d * 2 == n && dragOffset > 0)) {
            d -= n;
        }
        return d;
    }

    private void positionPages() {
        int n = getChildCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (n == 0 || width <= 0) {
            return;
        }
        int top = getPaddingTop();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + relative(i, n) * width + (int) dragOffset;
            child.layout(left, top, left + width, top + child.getMeasuredHeight());
            if (pageTransformer != null) {
                pageTransformer.transformPage(child, (left - getPaddingLeft()) / (float) width);
            }
        }
    }

    private boolean canSwipe() {
        return manualPageable && getChildCount() > 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    dragOffset = Math.max(-width, Math.min(width, dx));
                    positionPages();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float offset = dragOffset;
                    dragging = false;
                    if (offset < -width / 4f) {
                        setCurrentItem(current + 1);
                    } else if (offset > width / 4f) {
                        setCurrentItem(current - 1);
                    } else {
                        setCurrentItem(current);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragOffset = 0;
                positionPages();
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
