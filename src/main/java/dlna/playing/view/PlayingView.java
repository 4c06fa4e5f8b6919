/*
 * Binds the DLNA playing overlay inside a given root view, resizes its logo, text and buttons for
 * a large or small presentation, and forwards button clicks to a PlayingCallback. showPlaying is
 * the entry point: it shows the root, copies the current item's title through setTitle, then maps
 * the controller state to a status text through updateState. setTitle and updateState share the
 * retry button's visibility, so the order of those calls decides whether it ends up shown. Clicks
 * are ignored while the callback reports it is busy.
 */
package dlna.playing.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.core.view.TouchTextView;
import com.quavolin.dlnahpplaylib.R;
import com.quavolin.dlnahpplaylib.controller.HpPlayController;

import java.util.Objects;

import app.helper.Logger;
import app.helper.ToastUtils2;
import dlna.playing.control.PlayingCallback;

public class PlayingView implements View.OnClickListener {

    public View rootView;

    public ImageView logoView;
    public TouchTextView stopButton;  //结束播放
    public TouchTextView changeDeviceButton;  //更换设备
    public TouchTextView retryButton;  //重连 手动

    public TextView titleView;
    public TextView stateView;

    public LinearLayout buttonsLayout;

    /**
     * May be null; onClick checks for that, but showPlaying calls getCurrentItem on it directly.
     */
    public PlayingCallback callback;

    /**
     * The root must contain every looked-up id, because the three buttons get listeners right away
     * and a missing one would throw here.
     */
    public PlayingView(View rootView, PlayingCallback callback) {
        this.rootView = Objects.requireNonNull(rootView, "DLNAPublicPlayingView root is null");
        this.callback = callback;

        logoView = rootView.findViewById(R.id.dlna_playing_logo);
        titleView = rootView.findViewById(R.id.dlna_playing_title);
        stateView = rootView.findViewById(R.id.dlna_playing_state);
        buttonsLayout = rootView.findViewById(R.id.dlna_btns_layout);
        stopButton = rootView.findViewById(R.id.dlna_stop_playing);
        changeDeviceButton = rootView.findViewById(R.id.dlna_change_device);
        retryButton = rootView.findViewById(R.id.dlna_open_retry);

        retryButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        changeDeviceButton.setOnClickListener(this);
    }

    /**
     * Assumes the title, state and buttons container sit in a RelativeLayout, since their params
     * are cast to RelativeLayout.LayoutParams. Top margins stack the blocks at 30, 125 and 180 dp,
     * and all three buttons share one 84 by 32 dp size.
     */
    public void applyLargeLayout(){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f);
        // The same params object is fetched again below for topMargin, so all three margins end up
        // on the title.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = ToastUtils2.dpToPx(15);
        layoutParams.rightMargin = ToastUtils2.dpToPx(15);

        stateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f);

        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).topMargin = ToastUtils2.dpToPx(30);
        ((RelativeLayout.LayoutParams) stateView.getLayoutParams()).topMargin = ToastUtils2.dpToPx(125);
        ((RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams()).topMargin = ToastUtils2.dpToPx(180);

        logoView.getLayoutParams().width = ToastUtils2.dpToPx(320);
        logoView.getLayoutParams().height = ToastUtils2.dpToPx(108);

        int btn_width = ToastUtils2.dpToPx(84);
        int btn_height = ToastUtils2.dpToPx(32);
        stopButton.getLayoutParams().width = btn_width;
        stopButton.getLayoutParams().height = btn_height;
        changeDeviceButton.getLayoutParams().width = btn_width;
        changeDeviceButton.getLayoutParams().height = btn_height;
        retryButton.getLayoutParams().width = btn_width;
        retryButton.getLayoutParams().height = btn_height;

    }

    /**
     * Mirrors applyLargeLayout with smaller sizes: 12 and 14 dp text, a 250 by 83 dp logo, top
     * margins of 23, 82 and 134 dp, and 76 by 28 dp buttons.
     */
    public void applySmallLayout(){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = ToastUtils2.dpToPx(10);
        layoutParams.rightMargin = ToastUtils2.dpToPx(10);

        stateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);

        logoView.getLayoutParams().width = ToastUtils2.dpToPx(250);
        logoView.getLayoutParams().height = ToastUtils2.dpToPx(83);


        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).topMargin = ToastUtils2.dpToPx(23);
        ((RelativeLayout.LayoutParams) stateView.getLayoutParams()).topMargin = ToastUtils2.dpToPx(82);
        ((RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams()).topMargin = ToastUtils2.dpToPx(134);


        int btn_width = ToastUtils2.dpToPx(76);
        int btn_height = ToastUtils2.dpToPx(28);
        stopButton.getLayoutParams().width = btn_width;
        stopButton.getLayoutParams().height = btn_height;
        changeDeviceButton.getLayoutParams().width = btn_width;
        changeDeviceButton.getLayoutParams().height = btn_height;
        retryButton.getLayoutParams().width = btn_width;
        retryButton.getLayoutParams().height = btn_height;
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public final void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * The retry button is only ever made visible here, for ERROR and DISCONNECT. For CONNECTING
     * and PLAYING it keeps whatever visibility it had, and any other state leaves the text
     * unchanged.
     */
    public void updateState(HpPlayController.DLNAState state) {
        if (state == HpPlayController.DLNAState.CONNECTING) {
            stateView.setText("连接中...");
        } else if (state == HpPlayController.DLNAState.PLAYING) {
            stateView.setText("投屏中...");

        } else if (state == HpPlayController.DLNAState.ERROR) {
            stateView.setText("连接失败...");
            retryButton.setVisibility(View.VISIBLE);

        } else if (state == HpPlayController.DLNAState.DISCONNECT) {
            stateView.setText("断开连接...");
            retryButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides retry as a side effect, so a new title starts without the manual reconnect option
     * until updateState reports a failure.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        retryButton.setVisibility(View.GONE);
    }

    public void showPlaying(HpPlayController.DLNAState dlnaState) {
        Logger.log("hpplayer", "showPlaying with State: " + dlnaState);
        // Nothing to show while the controller's own player view is visible
        if(callback instanceof HpPlayController){
            // If the controller's own player view is showing, the overlay stays in its current
            // visibility and neither title nor state is updated.
            View playView = ((HpPlayController) callback).getPlayerView();
            if (playView != null && playView.getVisibility()==View.VISIBLE) {
                return;
            }
        }


        show();
        // With no item or no metadata setTitle is skipped, so the old title and the old retry
        // visibility carry over into updateState.
        if (callback.getCurrentItem() != null) {
            if (callback.getCurrentItem().getMetadata() != null) {
                setTitle(callback.getCurrentItem().getMetadata().getTitle());
            }
        }
        // Runs after setTitle so that an ERROR or DISCONNECT state can show retry again after
        // setTitle has hidden it.
        updateState(dlnaState);
    }

    @Override
    public void onClick(View v) {
        // A busy callback swallows every click, including stop, until it is no longer busy.
        if (callback != null && callback.isBusy()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dlna_replay) {
            if (callback != null) {
                callback.play(callback.getCurrentItem());
            }
        } else if (id == R.id.dlna_stop_playing) {
            if (callback != null) {
                // Per the parameter names, the view is closed and the stop counts as a user
                // action, with no reply callbacks.
                callback.stop(true, true);
            }
        } else if (id == R.id.dlna_change_device) {
            if (callback != null) {
                // Passes false for autoStartControl.
                callback.switchDevice(false);
            }

        } else if (id == R.id.dlna_open_retry) {
            // Retry replays the same current item rather than a new one, so a null current item is
            // passed straight to play.
            if (callback != null) {
                callback.play(callback.getCurrentItem());
            }
        }
    }
}
