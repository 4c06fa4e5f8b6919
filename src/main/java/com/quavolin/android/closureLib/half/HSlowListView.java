package com.quavolin.android.closureLib.half;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * The half-screen detail list. It knows the two tops its panel moves between (expanded, under the
 * player's top bar, and closed), the view that moves with it, and tells its state listener when it
 * shows, hides and goes away.
 */
public class HSlowListView extends ListView {

    public interface OnStateListener {
        void onShow();

        void onHide();

        void onClose();

        void onRelease();

        boolean isFullScreen();
    }

    /**
     * Lets an animator move a view's top edge ("top"), through its top margin.
     */
    public static class ViewWrapper {
        public final View view;

        public ViewWrapper(View view) {
            this.view = view;
        }

        public int getTop() {
            return view.getTop();
        }

        public void setTop(int top) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).topMargin = top;
                view.setLayoutParams(params);
            }
        }
    }

    public int expandTop;
    public int closeTop;
    public View respondAnimView;
    public OnStateListener onStateListener;

    public HSlowListView(Context context) {
        super(context);
    }

    public HSlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandTop(int expandTop) {
        this.expandTop = expandTop;
    }

    public void setCloseTop(int closeTop) {
        this.closeTop = closeTop;
    }

    public void setRespondAnimView(View view) {
        this.respondAnimView = view;
    }

    public void setOnStateListener(OnStateListener listener) {
        this.onStateListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (onStateListener == null || onStateListener.isFullScreen()) {
            return;
        }
        if (visibility == VISIBLE) {
            onStateListener.onShow();
        } else {
            onStateListener.onHide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onStateListener != null) {
            onStateListener.onRelease();
        }
    }
}
