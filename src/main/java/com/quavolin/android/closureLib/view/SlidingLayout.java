package com.quavolin.android.closureLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.helper.ToastUtils2;
import app.player.control.BorderListener;
import app.player.control.PanelListener;

/**
 * A panel that slides over the player: from the right edge in landscape (covering
 * LANDSCAPE_PERCENT of the width), from the bottom in portrait. It starts hidden. The lists in it
 * report their borders to it; its close listener hears when it slides out.
 */
public class SlidingLayout extends FrameLayout implements BorderListener {
    public interface OnCloseListener {
        void onClosed();
    }

    public static final float LANDSCAPE_PERCENT = 0.6f;
    public static final long DURATION = 200L;

    public View contentView;
    public PanelListener listener;
    public boolean landscape;
    public boolean open;
    public OnCloseListener closeListener;

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isOpened() {
        return open;
    }

    public void setOnCloseSlidingLayout(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /** Slides in as the portrait panel. */
    public void expand() {
        layoutPortrait();
    }

    /** Slides in as the landscape side panel. */
    public void collapse(boolean animate) {
        layoutLandscape(animate);
    }

    /** Closes an open panel and opens a closed one. */
    public void switchState(boolean animate) {
        slide(open);
    }

    @Override
    public void onTopBorder() {
    }

    @Override
    public void onLeftBorder() {
    }

    @Override
    public void onRightBorder() {
    }

    public void setScreenOrientation(boolean landscape) {
        this.landscape = landscape;
    }

    public void setContentView(View view) {
        if (contentView != null) removeView(contentView);
        contentView = view;
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSlidingListener(PanelListener listener) {
        this.listener = listener;
    }

    /** In landscape the panel takes the right part of the screen; the rest closes it on a tap. */
    public void layoutLandscape(boolean animate) {
        if (contentView != null) {
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.width = (int) (ToastUtils2.getScreenWidth() * LANDSCAPE_PERCENT);
            params.gravity = android.view.Gravity.END;
            contentView.setLayoutParams(params);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slide(true);
            }
        });
        slide(false);
    }

    public void layoutPortrait() {
        if (contentView != null) {
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }
        slide(false);
    }

    /** hidden slides the panel out, otherwise in. */
    public void slide(final boolean hidden) {
        open = !hidden;
        float distance = landscape ? getWidth() : getHeight();
        setVisibility(VISIBLE);
        if (!hidden) {
            if (landscape) setTranslationX(distance); else setTranslationY(distance);
            animate().translationX(0).translationY(0).setDuration(DURATION).setListener(null).start();
            if (listener != null) listener.onPanelShown(false);
        } else {
            animate().translationX(landscape ? distance : 0).translationY(landscape ? 0 : distance).setDuration(DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (!open) setVisibility(GONE);
                        }
                    }).start();
            if (listener != null) {
                listener.onPanelHidden();
                listener.onPanelClosed();
            }
            if (closeListener != null) {
                closeListener.onClosed();
            }
        }
    }
}
