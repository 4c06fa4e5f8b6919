/*
 * Keeps an inner ViewPager's horizontal swipes away from an ancestor that would otherwise
 * intercept them, but hands the gesture back at the first or last page and near the screen edges.
 * dispatchTouchEvent records the DOWN position, then on each MOVE compares horizontal and vertical
 * travel since the previous event and sets requestDisallowInterceptTouchEvent on the grandparent.
 * maxPageIndex must be set through setmItemCount before the last-page check is meaningful; until
 * then it stays 0, so every page counts as the last one.
 */
package com.mm.appmodule.feed.home;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.helper.ToastUtils2;

public class DQInnerViewPager extends ViewPager {

    public int maxPageIndex; //如果当前index大于等于此值，则不处理
    public int leftEdge; 	    //屏幕左边范围多少距离
    public int rightEdge; 		// 屏幕右边范围多少距离

    public int lastRawX = -1, lastRawY = -1;
    public int downX = 0;  //手势开始坐标

    public DQInnerViewPager(Context context) {
        super(context);
        initEdges();
    }
    /**
     * Stores count minus one, so a count of 5 makes page index 4 the last page.
     */
    public void setmItemCount(int mItemCount) {
        maxPageIndex = mItemCount-1;
    }
    /**
     * Both edge margins come from ToastUtils2.dipToPx(20), after ToastUtils2.init().
     */
    public final void initEdges() {
        ToastUtils2.init();
        leftEdge = ToastUtils2.dipToPx(20);
        rightEdge = ToastUtils2.dipToPx(20);

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        int dealtX = 0;
        int dealtY = 0;
        int currentIndex = getCurrentItem();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                lastRawX = rawX;
                lastRawY = rawY;
                // Blocks interception from the start, so the ancestor cannot take the gesture
                // before the first MOVE has been judged.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                dealtX += Math.abs(rawX - lastRawX);
                dealtY += Math.abs(rawY - lastRawY);

                // Ties count as horizontal; a purely vertical move keeps interception blocked in
                // the else branch.
                if (dealtX >= dealtY) {
                    // Swiping right on page 0, or left on or past maxPageIndex, has nowhere to go
                    // inside this pager, so the ancestor is allowed to take over.
                    if ((((int) ev.getX() - downX) > 0 && currentIndex <= 0)|| (((int) ev.getX() - downX) < 0 && currentIndex >= maxPageIndex)
                    ) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // A gesture that began within leftEdge of the left side or rightEdge of
                        // the right side is released. For example, with width 1080 and 60-pixel
                        // edges, downX 30 releases, while downX 500 keeps the swipe here.
                        boolean needHorizontalMoveDeal = (downX >= leftEdge && downX <= getWidth() - rightEdge);
                        if (needHorizontalMoveDeal) {
                            getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Updated after each MOVE, so the next comparison measures only the travel since
                // this event.
                lastRawX = rawX;
                lastRawY = rawY;
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
