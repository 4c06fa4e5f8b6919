package com.quavolin.android.client.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavolin.android.client.shared.R;

import app.ui.pulltorefresh.PullRefreshHeader;
import app.ui.pulltorefresh.header.DefaultHeaderLayout;
import app.ui.pulltorefresh.header.PullRefreshHeaderLayout;

/**
 * A scrollable view (the refreshable view, inside a FrameLayout) between a header and a footer.
 * Dragging past the start while the view is at its start opens the header; released once fully
 * open, it refreshes and calls OnRefreshListener.onRefresh. Dragging past the end works the same
 * way with the footer and calls onLoadMore. The Mode says which edges can be pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** Maps the PtrMode attribute's flags: 1 start, 2 end. */
        static Mode fromFlags(int flags) {
            return values()[flags & 3];
        }

        public boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /**
     * onRefresh comes when a refresh starts from the start edge, onLoadMore when it starts from the
     * end edge. Listeners that need no view can implement the plain onRefresh() instead.
     */
    public interface OnRefreshListener<V extends View> {
        default void onRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh();
        }

        default void onRefresh() {
        }

        default void onLoadMore(PullToRefreshBase<V> refreshView) {
        }
    }

    /** Told when a list's last item comes into sight. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The refresh listener as the favourites page names it. */
    @SuppressWarnings("rawtypes")
    public interface d_2 extends OnRefreshListener {
    }

    /** The last-item listener as the favourites page names it: a() comes when the last item shows. */
    public interface c_2 extends OnLastItemVisibleListener {
        void a();

        @Override
        default void onLastItemVisible() {
            a();
        }
    }

    /** Sets labels on the header and the footer together. */
    public class LoadingLayoutProxy implements PullRefreshHeader {
        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            headerLayout.setRefreshingLabel(refreshingLabel);
            footerLayout.setRefreshingLabel(refreshingLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            headerLayout.setReleaseLabel(releaseLabel);
            footerLayout.setReleaseLabel(releaseLabel);
        }
    }

    /** A drag is divided by this to give how far the header opens. */
    public static final float FRICTION = 2.0f;
    public static final int ANIMATION_DURATION = 200;

    public T refreshableView;
    public FrameLayout refreshableViewWrapper;
    public PullRefreshHeaderLayout headerLayout;
    public PullRefreshHeaderLayout footerLayout;
    public Mode mode = Mode.PULL_FROM_START;
    /** The edge the current pull or refresh comes from. */
    public Mode currentMode = Mode.PULL_FROM_START;
    public State state = State.RESET;
    public OnRefreshListener<T> onRefreshListener;
    public boolean pullToRefreshEnabled = true;
    public boolean beingDragged;
    public float initialMotion;
    public float lastMotion;
    public float initialOtherMotion;
    public int touchSlop;
    public ValueAnimator animator;
    /** Counts refreshes, so a posted listener call is dropped once its refresh has ended. */
    public int refreshCount;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_PtrMode)) {
            mode = Mode.fromFlags(a.getInteger(R.styleable.PullToRefresh_PtrMode, 1));
        }
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        a.recycle();

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Header and footer start closed (size 0); the wrapper takes the rest.
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        super.addView(headerLayout, -1, vertical ? new LayoutParams(match, 0) : new LayoutParams(0, match));
        super.addView(refreshableViewWrapper, -1, vertical ? new LayoutParams(match, 0, 1f) : new LayoutParams(0, match, 1f));
        super.addView(footerLayout, -1, vertical ? new LayoutParams(match, 0) : new LayoutParams(0, match));
    }

    public PullRefreshHeaderLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new DefaultHeaderLayout(context, getPullToRefreshScrollDirection(), attrs, mode);
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    public abstract boolean isReadyForPullStart();

    public abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public PullRefreshHeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    public PullRefreshHeaderLayout getFooterLayout() {
        return footerLayout;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public State getState() {
        return state;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled && mode != Mode.DISABLED;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** True while a refresh from the start edge (pulled or started from code) runs. */
    public boolean isPullStartToRefresh() {
        return isRefreshing() && currentMode == Mode.PULL_FROM_START;
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh from the start edge as if pulled: the header opens (at once when doScroll
     * is false) and the listener is called from the main queue, after this call returns.
     */
    public void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            currentMode = Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /** Ends a running refresh; the header closes. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    public void completeRefresh() {
        onRefreshComplete();
    }

    /** Ends a running refresh with the header closed at once. */
    public void stopRefresh() {
        onRefreshComplete();
        if (animator != null) {
            animator.end();
        }
    }

    public void setState(State newState, boolean doScroll) {
        state = newState;
        switch (newState) {
            case RESET:
                onReset();
                break;
            case RELEASE_TO_REFRESH:
                layoutFor(currentMode).onRelease();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(doScroll);
                break;
            default:
                break;
        }
    }

    public void onRefreshing(boolean doScroll) {
        final PullRefreshHeaderLayout layout = layoutFor(currentMode);
        layout.onRefreshing();
        int size = layout.getContentSize();
        if (doScroll) {
            animateSize(layout, size);
        } else {
            if (animator != null) {
                animator.cancel();
            }
            setLayoutSize(layout, size);
        }
        // Posted, so a caller's own bookkeeping after setRefreshing() runs before the listener.
        final Mode refreshMode = currentMode;
        final int refresh = ++refreshCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isRefreshing() || refresh != refreshCount || onRefreshListener == null) {
                    return;
                }
                if (refreshMode == Mode.PULL_FROM_END) {
                    onRefreshListener.onLoadMore(PullToRefreshBase.this);
                } else {
                    onRefreshListener.onRefresh(PullToRefreshBase.this);
                }
            }
        });
    }

    /** Back to rest: both header and footer close and show their pull labels. */
    public void onReset() {
        beingDragged = false;
        headerLayout.onRefreshComplete();
        footerLayout.onRefreshComplete();
        if (currentMode == Mode.PULL_FROM_END) {
            footerLayout.onLoadComplete();
        }
        headerLayout.onReset();
        footerLayout.onReset();
        PullRefreshHeaderLayout open = layoutFor(currentMode);
        PullRefreshHeaderLayout other = open == headerLayout ? footerLayout : headerLayout;
        if (currentSize(other) != 0) {
            setLayoutSize(other, 0);
        }
        animateSize(open, 0);
    }

    // ---- touch ----

    private float axis(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
    }

    private float otherAxis(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getX() : event.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotion = lastMotion = axis(event);
            initialOtherMotion = otherAxis(event);
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged && !isRefreshing()) {
            float diff = axis(event) - initialMotion;
            float otherDiff = Math.abs(otherAxis(event) - initialOtherMotion);
            if (Math.abs(diff) > touchSlop && Math.abs(diff) > otherDiff) {
                if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    startDrag(event, Mode.PULL_FROM_START);
                } else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    startDrag(event, Mode.PULL_FROM_END);
                }
            }
        }
        return beingDragged;
    }

    private void startDrag(MotionEvent event, Mode from) {
        initialMotion = lastMotion = axis(event);
        beingDragged = true;
        currentMode = from;
        if (animator != null) {
            animator.cancel();
        }
        setState(State.PULL_TO_REFRESH, false);
        layoutFor(from).onPullStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when no child took the press: keep the gesture if a pull may follow.
                initialMotion = lastMotion = axis(event);
                initialOtherMotion = otherAxis(event);
                return !isRefreshing() && ((mode.permitsPullFromStart() && isReadyForPullStart())
                        || (mode.permitsPullFromEnd() && isReadyForPullEnd()));
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    onInterceptTouchEvent(event);
                }
                if (beingDragged) {
                    lastMotion = axis(event);
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                layoutFor(currentMode).onPullEnd();
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING, true);
                } else {
                    setState(State.RESET, true);
                }
                return true;
            default:
                return false;
        }
    }

    /** Opens the pulled layout by the drag over FRICTION and moves between pull and release. */
    private void pullEvent() {
        float drag = currentMode == Mode.PULL_FROM_END ? initialMotion - lastMotion : lastMotion - initialMotion;
        int length = getPullToRefreshScrollDirection() == Orientation.VERTICAL ? getHeight() : getWidth();
        int maxSize = length > 0 ? Math.round(length / FRICTION) : Integer.MAX_VALUE;
        int size = Math.max(0, Math.min(maxSize, Math.round(drag / FRICTION)));
        PullRefreshHeaderLayout layout = layoutFor(currentMode);
        setLayoutSize(layout, size);
        int contentSize = layout.getContentSize();
        float scale = contentSize == 0 ? 0f : size / (float) contentSize;
        layout.onPull(scale, size, maxSize);
        boolean pastThreshold = size > 0 && scale >= layout.getRefreshTriggerRate();
        if (pastThreshold && state != State.RELEASE_TO_REFRESH) {
            setState(State.RELEASE_TO_REFRESH, false);
        } else if (!pastThreshold && state != State.PULL_TO_REFRESH) {
            setState(State.PULL_TO_REFRESH, false);
        }
    }

    // ---- sizes ----

    private PullRefreshHeaderLayout layoutFor(Mode from) {
        return from == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private int currentSize(PullRefreshHeaderLayout layout) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? lp.height : lp.width;
    }

    private void setLayoutSize(PullRefreshHeaderLayout layout, int size) {
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            layout.setHeight(size);
        } else {
            layout.setWidth(size);
        }
    }

    private void animateSize(final PullRefreshHeaderLayout layout, int size) {
        if (animator != null) {
            animator.cancel();
        }
        int from = currentSize(layout);
        if (from == size) {
            return;
        }
        animator = ValueAnimator.ofInt(from, size);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLayoutSize(layout, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.end();
        }
    }
}
