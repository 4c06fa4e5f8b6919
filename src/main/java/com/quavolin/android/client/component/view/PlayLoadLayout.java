/*
 * Stacks three full-size child views, built in code: a spinner with a title, a request error with
 * a message, an optional code line and a retry button, and a jump tip with a button. Each child's
 * show method calls showOnly, which first hides all three, so the last call wins. The buttons
 * forward taps to the callback set last; with none set, taps do nothing. The error and jump views
 * are clickable, so taps on them do not reach views beneath.
 */
package com.quavolin.android.client.component.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolin.android.client.component.R;

/**
 * The layer over a player that shows loading, a request error with a retry button, or a jump page
 * for a video that plays elsewhere. Only one of the three shows at a time; its buttons go to the
 * LoadCallback.
 */
public class PlayLoadLayout extends FrameLayout {

    /**
     * This class calls only onRefresh, openJumpLink and onPrepared, from its two buttons; the
     * other methods are not called here.
     */
    public interface LoadCallback {
        /** Open the video in the app's web page. */
        void onPrepared();

        /** Retry the play. */
        void onRefresh();

        void onReload();

        void onBackClick();

        void onPayClick();

        void onCloseClick();

        /** Open the video's jump link. */
        void openJumpLink();

        void refresh();
    }

    /**
     * Read at tap time, not when the buttons are made, so it can be set or changed after
     * construction.
     */
    public LoadCallback callback;
    public final LoadingView loadingView;
    public final RequestErrorView requestErrorView;
    public final JumpErrorView jumpErrorView;

    public PlayLoadLayout(Context context) {
        super(context);
        loadingView = new LoadingView(context);
        requestErrorView = new RequestErrorView(context);
        jumpErrorView = new JumpErrorView(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(requestErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(jumpErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // All three start hidden, so what lies beneath shows through until a show call.
        hideAll();
    }

    public void setCallBack(LoadCallback callback) {
        this.callback = callback;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public RequestErrorView getRequestErrorView() {
        return requestErrorView;
    }

    public JumpErrorView getJumpErrorView() {
        return jumpErrorView;
    }

    public boolean isLoading() {
        return loadingView.getVisibility() == VISIBLE;
    }

    public boolean isErrorShowing() {
        // The jump tip counts as an error here too.
        return requestErrorView.getVisibility() == VISIBLE || jumpErrorView.getVisibility() == VISIBLE;
    }

    public void hideAll() {
        loadingView.setVisibility(GONE);
        requestErrorView.setVisibility(GONE);
        jumpErrorView.setVisibility(GONE);
    }

    /** Shows one of the three views and hides the others. */
    public void showOnly(View view) {
        hideAll();
        view.setVisibility(VISIBLE);
    }

    /**
     * White centered text, shared by the three views on their black backgrounds.
     */
    static TextView text(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public class LoadingView extends LinearLayout {
        public final TextView titleView;

        LoadingView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.BLACK);
            addView(new ProgressBar(context));
            titleView = text(context);
            addView(titleView);
        }

        /** name is shown under the spinner; isVertical is for a portrait video (laid out the same). */
        public void show(boolean show, String name, boolean isVertical) {
            // Hiding touches only this view, while showing also hides the other two.
            if (show) {
                setTitle(name);
                showOnly(this);
            } else {
                setVisibility(GONE);
            }
        }

        public void setTitle(String title) {
            titleView.setText(title);
            // A null or empty title hides the line, leaving the spinner alone in the center.
            titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
    }

    public class RequestErrorView extends LinearLayout {
        public final TextView messageView;
        public final TextView codeView;
        public final Button retryButton;

        RequestErrorView(final Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.BLACK);
            // Clickable so taps on the error layer stop here.
            setClickable(true);
            messageView = text(context);
            codeView = text(context);
            retryButton = new Button(context);
            retryButton.setText(R.string.player_retry);
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry goes to onRefresh; without a callback the tap does nothing.
                    if (callback != null) callback.onRefresh();
                }
            });
            addView(messageView);
            addView(codeView);
            addView(retryButton);
        }

        public void showDefault() {
            // With an empty code, only the default message shows and the code line is hidden.
            showError(getContext().getString(R.string.data_request_error), "", "");
        }

        /**
         * Passes no code, so the code line stays hidden.
         */
        public void showError(String message, String info) {
            showError(message, "", info);
        }

        /** code is shown as "错误码: code" when there is one. */
        public void showError(String message, String code, String info) {
            // A null or empty message falls back to the default request error text.
            messageView.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.data_request_error) : message);
            // The resource's format string takes code as its argument; with no code the line is
            // blank and GONE.
            codeView.setText(TextUtils.isEmpty(code) ? "" : getContext().getString(R.string.player_error_code, code));
            codeView.setVisibility(TextUtils.isEmpty(code) ? GONE : VISIBLE);
            showOnly(this);
        }
    }

    public class JumpErrorView extends LinearLayout {
        public final TextView messageView;
        public final Button jumpButton;
        /**
         * -1 until showCode sets it; only 1 sends the button to the jump link, and any other value
         * goes to onPrepared.
         */
        public int code = -1;

        JumpErrorView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.BLACK);
            setClickable(true);
            messageView = text(context);
            jumpButton = new Button(context);
            jumpButton.setText(R.string.player_jump_watch);
            jumpButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback == null) return;
                    // After showCode(1) a tap opens the jump link; after showDefault (code -1) or
                    // showCode(2) it calls onPrepared.
                    if (code == 1) {
                        callback.openJumpLink();
                    } else {
                        callback.onPrepared();
                    }
                }
            });
            addView(messageView);
            addView(jumpButton);
        }

        /** A tip without a link: the title and desc, with no button. */
        public void showJump(String title, String desc, boolean isPay) {
            // Clears any code left by an earlier showCode.
            code = -1;
            // With an empty desc only the title shows; otherwise desc goes on a second line, so
            // "A" and "B" give "A\nB".
            messageView.setText(TextUtils.isEmpty(desc) ? title : title + "\n" + desc);
            jumpButton.setVisibility(GONE);
            showOnly(this);
        }

        /** The video plays in the app's web page. */
        public void showDefault() {
            code = -1;
            messageView.setText(R.string.player_jump_tip);
            jumpButton.setVisibility(VISIBLE);
            showOnly(this);
        }

        /** 1: the video plays at its jump link. */
        public void showCode(int code) {
            // Stored for the button, which reads it at tap time.
            this.code = code;
            messageView.setText(R.string.player_jump_tip);
            jumpButton.setVisibility(VISIBLE);
            showOnly(this);
        }
    }
}
