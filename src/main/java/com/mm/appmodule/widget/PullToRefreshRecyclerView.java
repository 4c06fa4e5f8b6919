/*
 * Pull-to-refresh RecyclerView built on PullToRefreshBase. It registers itself as its own refresh
 * listener and relays refresh start, load-more and completion to an optional PullListener. A
 * refresh started by code through setRefreshing keeps touch enabled. One started by a finger pull
 * blocks touch until completion or detach. Every refresh posts a 10-second timeout that ends it
 * unless completion cancels it first. It also styles the last-updated labels, shifts the header
 * and list for content laid over the top, and decides when the list is at its start or end for
 * pulling.
 */
package com.mm.appmodule.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.DisplayUtils;
import app.ui.pulltorefresh.header.PullRefreshHeaderLayout;

import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.mm.appmodule.R;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView>
        implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    /**
     * Cancelled when code requests a refresh and on detach. It stays null until assigned.
     */
    public ValueAnimator animator;
    public PullListener refreshListener;
    public boolean refreshEnabled = true; //区分代码主动触发的刷新和手指拖动引发的刷新
    public boolean refreshRequested = false; //主动请求刷新
    /**
     * Posted by onRefresh. It is removed by onRefreshComplete, setRefreshing, each new onRefresh
     * and detach, so it runs only when a refresh lasts the full delay.
     */
    public Runnable refreshTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopRefresh();
            if (refreshListener != null) {
                refreshListener.onRefreshComplete(PullToRefreshRecyclerView.this);
            }
        }
    };
    public boolean playRingtone = true;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        // Without this registration, onRefresh and onLoadMore here would not be called.
        initRefreshListener();
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefreshListener();
    }

    @Override
    public void onRefreshComplete() {
        // Touch is re-enabled and the timeout cancelled before the base finishes the refresh.
        refreshEnabled = true;
        removeCallbacks(refreshTimeoutTask);
        super.onRefreshComplete();
    }

    @Override
    public void setRefreshing() {
        super.setRefreshing();
        // The next onRefresh consumes this flag and then keeps touch enabled instead of treating
        // the refresh as a finger pull.
        refreshRequested = true;
        refreshEnabled = true;
        if (animator != null) {
            animator.cancel();
        }
        removeCallbacks(refreshTimeoutTask);
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // RecyclerView saves and restores its state, such as scroll position, only when it has an
        // id.
        recyclerView.setId(R.id.bm_ptr_recyclerview);
        return recyclerView;
    }

    public void finishRefresh(boolean playSound) {
        // Sound plays only when both the caller and playRingtone allow it. Completion happens
        // either way.
        if (playSound && playRingtone) {
            DisplayUtils.playRefreshSound(getContext());
        }
        onRefreshComplete();
    }

    public final void initRefreshListener() {
        setOnRefreshListener(this);
    }


    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (refreshListener != null) {
            refreshListener.onRefreshStart(this);
        }
        // With code, setRefreshing sets the flag, this branch keeps touch on and clears the flag.
        // With a finger pull the flag is false, so touch is blocked until onRefreshComplete or
        // detach.
        if (refreshRequested) {
            refreshEnabled = true;
            refreshRequested = false;
        } else {
            refreshEnabled = false;
        }

        // 超时后自动结束刷新
        removeCallbacks(refreshTimeoutTask);
        // 10000 ms is 10 seconds. The removal above keeps at most one timeout pending.
        postDelayed(refreshTimeoutTask, 10000);
    }


    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        // Tells the listener of completion after the base has reset the refresh state.
        if (refreshListener != null) {
            refreshListener.onRefreshComplete(this);
        }
    }

    /**
     * 返回裁剪区域的顶部位置。
     */
    public int getClipTop() {
        int clipTop = 0;
        // Below Lollipop it uses the parent's clip rectangle, from Lollipop on its own. It returns
        // 0 when no bounds are set; clip bounds with top 48 give 48.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup parent = null;
            if (getParent() instanceof ViewGroup) {
                parent = (ViewGroup) getParent();
            }
            if (parent != null) {
                Rect clipBounds = parent.getClipBounds();
                if (clipBounds != null) {
                    clipTop = clipBounds.top;
                }
            }
        } else if (getClipBounds() != null) {
            clipTop = getClipBounds().top;
        }
        return clipTop;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the timeout stops it firing after detach. Re-enabling touch keeps a reattached
        // view from ignoring touches left over from an unfinished finger refresh.
        removeCallbacks(refreshTimeoutTask);
        if (animator != null) {
            animator.cancel();
        }
        refreshEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!refreshEnabled) {
            //非代码主动触发的刷新过程中，不接收手指滑动事件
            return false;
        }
        // When blocked above, returning false leaves the event unconsumed.
        return super.onTouchEvent(event);
    }

    public void setFooterLastUpdatedLabel(CharSequence lastUpdatedLabel) {
        // The footer label takes its color from a theme attribute. The header label in
        // setLastUpdatedLabel uses a fixed color instead.
        int themeThirdColor = getContext().getResources()
                .getColor(DisplayUtils.getThemeColorRes(getContext(), R.attr.bm_recycleview_label_color));

        SpannableString spanLastUpdatedLabel = new SpannableString(lastUpdatedLabel);
        spanLastUpdatedLabel.setSpan(new ForegroundColorSpan(themeThirdColor), 0, lastUpdatedLabel.length(), 0);
        // The true flag makes the size 12 dip rather than 12 pixels.
        spanLastUpdatedLabel.setSpan(new AbsoluteSizeSpan(12, true), 0, lastUpdatedLabel.length(), 0);

        PullRefreshHeaderLayout headerLayout = getFooterLayout();
        if (headerLayout != null) {
            headerLayout.setLastUpdatedLabel(spanLastUpdatedLabel);
        }
    }

    public void setLastUpdated(long updateTime) {
        // A time of 0 or less clears the header label with an empty string.
        if (updateTime > 0) {
            CharSequence lastUpdated = DisplayUtils.formatLastUpdated(updateTime);
            setLastUpdatedLabel(getContext().getString(R.string.bm_ptr_last_update_label, lastUpdated));
        } else {
            setLastUpdatedLabel("");
        }
    }

    public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
        int color = Color.parseColor("#6bbbec");
        SpannableString spanLastUpdatedLabel = new SpannableString(lastUpdatedLabel);
        spanLastUpdatedLabel.setSpan(new ForegroundColorSpan(color), 0, lastUpdatedLabel.length(), 0);
        spanLastUpdatedLabel.setSpan(new AbsoluteSizeSpan(12, true), 0, lastUpdatedLabel.length(), 0);
        PullRefreshHeaderLayout headerLayout = getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setLastUpdatedLabel(spanLastUpdatedLabel);
        }
    }

    public void setPlayRingtone(boolean playOrNot) {
        this.playRingtone = playOrNot;
    }


    public void setPlayerCompat(int copy) {
        // Clipping is turned off only while this view still clips children, so repeat calls skip
        // this block. The header and list can then draw in the offset area.
        if (this.getClipChildren()) {
            this.setClipChildren(false);
            this.getHeaderLayout().setClipChildren(false);
            this.getRefreshableView().setClipToPadding(false);
        }
        RecyclerView child = this.getRefreshableView();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

        // copy is in pixels. The list's top margin and the header's shift are equal, so with copy
        // 100 both move down 100 px and the header stays just above the list.
        lp.setMargins(0, copy, 0, 0);

        child.setLayoutParams(lp);

        this.getHeaderLayout().setTranslationY(copy);
    }

    public void setPullToRefreshListener(PullListener listener) {
        refreshListener = listener;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setToggleNewsPlayerCompat(int copy) {
        if (this.getClipChildren()) {
            this.setClipChildren(false);
            this.getHeaderLayout().setClipChildren(false);
            this.getRefreshableView().setClipToPadding(false);
        }

        // Padding, unlike the margin in setPlayerCompat, keeps the list's full height. Because
        // clipToPadding is off, rows scroll under the top area.
        this.getRefreshableView().setPadding(0, copy, 0, 0);
        this.getHeaderLayout().setTranslationY(copy);
    }

    public void setToggleSearchBoxCompat(int copy) {
        this.setClipChildren(false);
        this.getHeaderLayout().setClipChildren(false);
        View child = this.getHeaderLayout().getChildAt(0);
        // Unlike the two methods above, copy here is passed through dipToPx before use, for the
        // header's first child and the list's top padding alike.
        child.setTranslationY(DisplayUtils.dipToPx(getContext(), copy));

        this.getRefreshableView()
                .setPadding(0, DisplayUtils.dipToPx(getContext(), copy), 0, 0);

        this.getRefreshableView().setClipToPadding(false);

        // Below Lollipop the parent is made to run its own drawing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup parent = null;
            if (getParent() instanceof ViewGroup) {
                parent = (ViewGroup) getParent();
            }
            if (parent != null) {
                parent.setWillNotDraw(false);
            }
        }

    }

    @Override
    public boolean isReadyForPullEnd() {
        RecyclerView recyclerView = (RecyclerView) this.refreshableView;
        // The list counts as at its end only when the last attached child is the adapter's last
        // item and that child's bottom is within the list's bottom. An empty list, a last child at
        // position 0 or NO_POSITION (-1), or an earlier last item all give false. For example,
        // with 20 items, a last child at 19 and bottom 1900 against 1920 gives true.
        if (recyclerView.getChildCount() > 0) {
            int position = recyclerView.getChildAdapterPosition((recyclerView.getChildAt(recyclerView.getChildCount() - 1)));
            if (position <= 0 || position < recyclerView.getAdapter().getItemCount() - 1) {
                return false;
            } else {
                int childBottom = recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom();
                return childBottom <= recyclerView.getBottom();
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isReadyForPullStart() {
        // An empty list counts as already at its start.
        if (((RecyclerView) this.refreshableView).getChildCount() <= 0) return true;
        int index = ((RecyclerView) this.refreshableView).getChildPosition(((RecyclerView) this.refreshableView).getChildAt(0));

        // The first attached child must be adapter position 0.
        if (index != 0) return false;

        View firstChild = ((RecyclerView) this.refreshableView).getChildAt(0);
        int marginTop = 0;
        if (firstChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            marginTop = ((ViewGroup.MarginLayoutParams) firstChild.getLayoutParams()).topMargin;
        }
        // The list is fully at its top only when the first child's top equals the top padding plus
        // that child's top margin. With padding 0 and margin 8, a top of 8 passes and anything
        // less means the list is scrolled.
        if (firstChild.getTop() != ((RecyclerView) this.refreshableView).getPaddingTop() + marginTop) {
            return false;
        }
        return true;
    }

    /**
     * Receives refresh start, load-more and completion, the last from both the timeout task and
     * onReset.
     */
    public interface PullListener {
        void onRefreshStart(PullToRefreshRecyclerView view);

        void onLoadMore(PullToRefreshRecyclerView view);

        void onRefreshComplete(PullToRefreshRecyclerView view);
    }
}
