/*
 * A ViewPager that, on each down and move event, tells its grandparent whether it may intercept,
 * so the pager and an outer container share gestures. A press claims the gesture. A horizontal
 * move hands it back when it would drag past the first or last page, or when it began within 20dp
 * of either side. setmItemCount must be given the page count for the last-page check.
 */
package com.rentero.app.mymv.modules.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.helper.ToastUtils2;

public class DQInnerViewPager extends ViewPager {

    //上一次的x,y坐标
    public int lastX = -1;
    public int lastY = -1;
    //按下时的x坐标
    public int startX = 0;
    //数据源长度-1
    public int lastItemIndex;

    public int edgeStart;
    public int edgeEnd;

    public DQInnerViewPager(Context context) {
        super(context);
        initEdges();
    }

    public DQInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEdges();
    }

    public final void initEdges() {
        ToastUtils2.getDisplayMetrics();
        edgeStart = ToastUtils2.dip2px(20);
        edgeEnd = ToastUtils2.dip2px(20);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int item = this.getCurrentItem();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startX = (int) event.getX();
                lastX = x;
                lastY = y;
                // getParent().getParent() needs two ancestors, or this throws
                // NullPointerException.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY are set on down, so the first move's delta is measured from there.
                int deltaX = Math.abs(x - lastX);
                int deltaY = Math.abs(y - lastY);

                // Ties count as horizontal; a mostly vertical move keeps the grandparent from
                // intercepting.
                if ((deltaX + 0) >= (deltaY + 0)) {
                    int dx = (int) event.getX() - startX;
                    // && binds tighter than ||. On page 0 a rightward drag (dx 15) releases the
                    // gesture, and so does a leftward drag on page 4 of 5 (lastItemIndex 4).
                    if (dx > 0 && item <= 0 || dx < 0 && item >= lastItemIndex) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        //起始位置在边缘范围内时由本控件处理，否则交给父控件
                        if (startX >= edgeStart && startX <= getWidth() - edgeEnd) {
                            // Reached when the press began at least edgeStart from the left and
                            // edgeEnd from the right; if 20dp is 60px, a press at x 30 on a 1080px
                            // pager releases the gesture while one at 500 keeps it.
                            getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }


                } else {
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }


        return super.dispatchTouchEvent(event);
    }

    /**
     * A count of 0 gives -1, so every leftward drag is then released to the parent.
     */
    public void setmItemCount(int count) {
        this.lastItemIndex = count - 1;
    }
}
