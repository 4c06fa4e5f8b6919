/*
 * A RecyclerView that reports edge events to a BorderListener and turns short taps into clicks in
 * landscape. onTouchEvent reports onLeftBorder on every finger lift. The two nested layout
 * managers report onTopBorder or onRightBorder when a vertical scroll is not fully consumed. The
 * managers reach the listener through the static getBorderListener, so these callbacks fire only
 * when such a manager is attached to a SlidingRecyclerView that has a listener set.
 */
package com.quavolin.android.closureLib.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.control.BorderAware;
import app.player.control.BorderListener;
import app.helper.ToastUtils2;

public class SlidingRecyclerView extends RecyclerView implements BorderAware{

    public BorderListener borderListener;
    public float downY = 0;
    public float downX = 0;
    /**
     * Initialized after the super constructor has run, so getContext() is already available;
     * movement under this distance counts as a tap.
     */
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public SlidingRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                //记录起点坐标
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Fires on each lift, whether the gesture was a tap, a drag or a fling.
                if(borderListener != null){
                    borderListener.onLeftBorder();
                }
                //判断是否误触
                float upX = ev.getX();
                float upY = ev.getY();
                // Both axes must stay under the slop: with a slop of 16, moving 10 px across and
                // 20 px down is not a tap.
                if (Math.abs(upX - downX) < touchSlop && Math.abs(upY - downY) < touchSlop) {
                    if(ToastUtils2.isScreenLandscape()) {
                        performClick();
                    }
                }
                // Cleared so the next gesture measures from its own ACTION_DOWN.
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }
        // Always hands the event on, so scrolling and flinging still work after these checks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnBorderListener(BorderListener borderListener) {
        this.borderListener = borderListener;
    }


    public static class SlidingLinearLayoutManger extends LinearLayoutManager{

        public RecyclerView recyclerView;

        public SlidingLinearLayoutManger(Context context) {
            super(context);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            // Stored so scrollVerticallyBy can find the listener; before attachment it is null and
            // no border events fire.
            recyclerView = view;
            super.onAttachedToWindow(view);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int scrollY = super.scrollVerticallyBy(dy, recycler, state);
            if(recyclerView instanceof SlidingRecyclerView && getBorderListener((SlidingRecyclerView)recyclerView) != null) {
                BorderListener borderListener = getBorderListener((SlidingRecyclerView)recyclerView);
                //未消耗的滚动距离表示已滚动到边界
                int diff = dy - scrollY;
                if(diff < 0){
                    borderListener.onRightBorder();
                }else if(diff > 0){
                    borderListener.onTopBorder();
                }
            }
            return scrollY;
        }
    }


    public static class SlidingGridLayoutManger extends GridLayoutManager {
        public RecyclerView recyclerView;

        public SlidingGridLayoutManger(Context context,int spanCount) {
            super(context,spanCount);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            recyclerView = view;
            super.onAttachedToWindow(view);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int scrollY = super.scrollVerticallyBy(dy, recycler, state);
            if(recyclerView instanceof SlidingRecyclerView && getBorderListener((SlidingRecyclerView)recyclerView) != null) {
                BorderListener borderListener = getBorderListener((SlidingRecyclerView)recyclerView);
                //未消耗的滚动距离表示已滚动到边界
                int diff = dy - scrollY;
                if(diff < 0){
                    borderListener.onRightBorder();
                }else if(diff > 0){
                    borderListener.onTopBorder();
                }
            }
            return scrollY;
        }
    }

    /**
     * Returns null when no listener was set, which both managers check before each use.
     */
    public static BorderListener getBorderListener(SlidingRecyclerView recyclerView){
        return recyclerView.borderListener;
    }
}
