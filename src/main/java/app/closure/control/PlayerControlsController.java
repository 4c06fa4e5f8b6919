/*
 * Owns the player's control overlay. The constructor builds the top, progress, volume and side
 * panels plus the gesture helper and an optional navigation-bar helper around one controller view.
 * Every ControllerListener callback is fanned out to the listeners registered through addListener.
 * Visibility runs through setControlsVisible, which refuses to show anything while the error-top
 * overlay is showing or until controlsReady is set by prepareControls or onVideoStart; onReset
 * clears that flag again. animateControls wraps visibility changes in a 200 ms slide whose
 * progress is broadcast to listeners, and hideHandler hides the controls five seconds after they
 * were last shown.
 */
package app.closure.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayBaseFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.controller.ClosureErrorTopController;
import com.quavolin.android.closureLib.flow.PlayObservable;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.utils.MediaUtils;
import com.quavolin.core.BloomBaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.base.media.dlna.DlnaDevice;
import app.closure.control.panel.ControllerListener;
import app.closure.control.panel.NavigationBarController;
import app.closure.control.panel.TopBarController;
import app.closure.control2.TopControlView;
import app.closure.control.panel.VolumeController;
import app.helper.NetworkUtils;
import app.helper.RxBus;
import app.helper.StringUtils;
import app.helper.ToastUtils2;

public class PlayerControlsController implements ControllerListener, Observer {

    /**
     * Optional DLNA device helper; every use is null-checked, and onDestroy releases it and clears
     * the field.
     */
    public DlnaDevice playerHelper;
    public NavigationBarController navigationBarHelper;
    public GestureController gestureHelper;

    public AlbumBottomController sidePanel;
    public TopBarController topPanel;
    public TopControlView progressPanel;
    public VolumeController volumePanel;
    /**
     * Gate for showing controls: while it is false, setControlsVisible only forces the view to
     * GONE.
     */
    public boolean controlsReady;
    public boolean suspended;
    public boolean fullscreenActive;
    /**
     * Recorded by onBackPressed when back reaches the orientation handling, as a formatted time
     * here and as epoch millis in startTime.
     */
    public String timeStamp;
    public long startTime;

    public ClosurePlayer player;
    public RelativeLayout floatingContainer;
    public ValueAnimator slideAnimator;
    public View controllerView;

    /**
     * Receives every forwarded callback in registration order; in onBackPressed and toggleControls
     * the first listener that consumes back stops the walk.
     */
    public List<ControllerListener> listeners = new ArrayList<>();

    public PlayerControlsController(ClosurePlayer player) {
        this.player = player;
        controllerView = player.playerView.findViewById(R.id.closure_media_controller);
        // Starts INVISIBLE, which isControlsVisible treats as hidden, so the first
        // animateControls(true) slides it in.
        controllerView.setVisibility(View.INVISIBLE);
        floatingContainer = player.activity.findViewById(R.id.fullscreen_layout_floating_container);
        // Falls back to a container inside the player view when the activity has no floating
        // container.
        if (floatingContainer == null) {
            floatingContainer = player.playerView.findViewById(R.id.home_hot_full_share_layout);
        }
        topPanel = new TopBarController(player, this, controllerView);
        progressPanel = new TopControlView(player, this, controllerView);
        volumePanel = new VolumeController(player, this, controllerView);
        sidePanel = new AlbumBottomController(player, this, controllerView);
        gestureHelper = new GestureController(this, player);
        // The navigation-bar helper exists only on devices that report a navigation bar, which is
        // why later calls check it for null.
        if (BloomBaseApplication.getInstance().hasNavigationBar()) {
            navigationBarHelper = new NavigationBarController(this, player);
        }
    }

    public RelativeLayout getFloatingContainer() {
        return floatingContainer;
    }

    public void prepareControls() {
        // A released player leaves controlsReady untouched, so the controls stay unshowable.
        if (player.isReleased()) {
            return;
        }
        controlsReady = true;
        boolean controllerFirstPlaying = false;

        if (controllerFirstPlaying) return;
        getSidePanel().removePauseAd();
        if (null != player.playFragment && player.playFragment.isExoPlayer()) {
            // For ExoPlayer the display type comes from the global MediaUtils setting: a 0 there
            // selects type 2, and anything else selects 0. Other players toggle through the side
            // panel's play controller.
            if (MediaUtils.VIDEO_IMAGE_DISPLAY_TYPE == 0) {
                player.playFragment.getExoPlayCore().setVideoImageDisplayType(2);
            } else {
                player.playFragment.getExoPlayCore().setVideoImageDisplayType(0);
            }
        } else {
            getSidePanel().getPlayController().toggleDisplayType();
        }
    }

    public void prepareFullscreen() {
        // Controls are shown straight away only in landscape; the onStart call at the end forwards
        // to listeners only when controlsReady is already set.
        fullscreenActive = true;
        if (ToastUtils2.isScreenLandscape()) {
            setControlsVisible(true);
        }
        player.getFlow();
        player.playFragment.refreshLayout();

        onStart();
    }

    public void cancelAutoHide() {
        hideHandler.removeMessages(AUTO_HIDE);
    }

    public void showControlsTemporarily() {
        ClosureErrorTopController controller = player.errorTopController;
        // No timer is armed while the error-top overlay blocks or before a play flow exists.
        if (controller != null && controller.isBlocking()) {
            return;
        }
        if (player.getFlow() == null) {
            return;
        }
        // Cancelling first makes repeated calls push the hide back instead of stacking hides:
        // calls at 0 s and 3 s hide the controls at 8 s.
        cancelAutoHide();
        hideHandler.sendEmptyMessageDelayed(AUTO_HIDE, AUTO_HIDE_TIME);
    }

    /**
     * Lets listeners consume the tap first, otherwise toggles the controls with the slide animation.
     */
    public void toggleControls() {
        ClosureErrorTopController controller = player.errorTopController;
        if (controller != null && controller.isShowing()) {
            return;
        }
        for (ControllerListener listener : listeners) {
            // && binds tighter than ||. In portrait a TopControlView listener is skipped without
            // being asked; any other listener is asked onBackPressed, and the method returns as
            // soon as one consumes it.
            if (!ToastUtils2.isScreenLandscape() && listener instanceof TopControlView || !listener.onBackPressed()) {
                continue;
            }
            return;
        }
        animateControls(!isControlsVisible());
    }

    public void showControls() {
        setControlsVisible(true);
    }

    public void hideAllPanels() {
        sidePanel.hideStreamPopup();
        setControlsVisible(false);
    }

    public void setTipVisible(boolean visible) {
        if (floatingContainer != null) floatingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public AlbumBottomController getSidePanel() {
        return sidePanel;
    }

    private static final int AUTO_HIDE = 256;
    private static final int AUTO_HIDE_TIME = 5000;

    /**
     * Runs on the main looper so the hide animation always starts on the UI thread; AUTO_HIDE ends
     * in animateControls(false) through forceHide.
     */
    public Handler hideHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_HIDE:
                    forceHide(false);
                    break;
                default:
                    break;
            }
        }
    };

    public View getControllerView() {
        return controllerView;
    }

    /* 实现监听方法*/
    @Override
    public boolean onBackPressed() {
        // Order matters: the listeners, floating mode, the DLNA helper and the orientation lock
        // each get the press before the landscape or portrait handling. A true result means the
        // press was consumed here.
        for (ControllerListener listener : listeners) {
            if (listener.onBackPressed()) {
                return true;
            }
        }

        // In floating mode full screen is exited, but false is returned, so the caller still
        // treats the press as unhandled.
        if (player.isFloatingMode()) {
            player.getOrientationController().exitFullScreen();
            return false;
        }

        if (playerHelper != null && playerHelper.handleBack()) {
            return true;
        }

        // A locked orientation swallows back entirely.
        if (player.getOrientationController().isLocked()) {
            return true;
        }

        timeStamp = StringUtils.formatNow("yyyyMMdd_HH:mm:ss");
        startTime = System.currentTimeMillis();
        // In landscape the controls are shown again for five seconds while full screen is exited.
        // In portrait the orientation controller handles back and the press is reported as
        // unconsumed.
        if (ToastUtils2.isScreenLandscape()) {
            showControlsTemporarily();
            player.getOrientationController().exitFullScreen();
            return true;
        } else {
            player.getOrientationController().onBack();
            return false;
        }
    }

    @Override
    public void onStart() {
        // Nothing is resumed or forwarded until the controls are ready.
        if (!controlsReady) {
            return;
        }

        if (player.playFragment.getForegroundVideoView() != null) {
            player.playFragment.getForegroundVideoView().resumeVolume();
        }

        for (ControllerListener listener : listeners) {
            listener.onStart();
        }

    }

    @Override
    public void onDestroy() {
        for (ControllerListener listener : listeners) {
            listener.onDestroy();
        }
        if (null != playerHelper) {
            playerHelper.release();
        }
        playerHelper = null;
        if (null != navigationBarHelper) {
            navigationBarHelper.release();
        }
        // Dropping all pending messages keeps an AUTO_HIDE from firing after destruction.
        hideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNetworkChanged() {
        // When NetworkUtils reports network type 0, the DLNA helper is told the network was lost;
        // listeners are notified either way.
        if (NetworkUtils.getNetworkType() == 0 && playerHelper != null) {
            playerHelper.onNetworkLost();
        }
        for (ControllerListener listener : listeners) {
            listener.onNetworkChanged();
        }
    }

    @Override
    public void onStreamReady() {
        // Streams are refreshed with autoReId true before listeners receive onStreamReady.
        onStreamRefresh(true);
        for (ControllerListener listener : listeners) {
            listener.onStreamReady();
        }
    }

    @Override
    public void onStop() {
        setControlsVisible(false);
        // Controls are hidden first. State 4 is then broadcast through onPlayStateChanged,
        // reaching the gesture helper and the listeners before their onStop.
        onPlayStateChanged(4);
        for (ControllerListener listener : listeners) {
            listener.onStop();
        }
    }

    @Override
    public void onFullScreen() {
        for (ControllerListener listener : listeners) {
            listener.onFullScreen();
        }
        // Both full and half screen reset the ExoPlayer display type to 0 and refresh the DLNA and
        // navigation-bar layouts after the listeners have run; the detail controller is told last.
        if (null != player.playFragment && player.playFragment.isExoPlayer()) {
            player.playFragment.getExoPlayCore().setVideoImageDisplayType(0);
        }
        if (null != playerHelper) {
            playerHelper.updateLayout();
        }
        if (null != navigationBarHelper) {
            navigationBarHelper.update();
        }

        if (player.activity instanceof ClosurePlayActivity
                && ((ClosurePlayActivity) player.activity).getDetailController() != null) {
            ((ClosurePlayActivity) player.activity).getDetailController().onFullScreen();
        }
    }

    @Override
    public void onError() {
        for (ControllerListener listener : listeners) {
            listener.onError();
        }
    }

    @Override
    public void onPlayStateChanged(int status) {
        // The gesture helper is told directly, in addition to any listeners.
        gestureHelper.onPlayStateChanged(status);
        for (ControllerListener listener : listeners) {
            listener.onPlayStateChanged(status);
        }
        // For any status except 3 and 4, a SinglePlayerSmooth stream switch is completed here:
        // streams refresh with autoReId false and the switcher is told the switch finished. onStop
        // passes 4, so stopping never completes a switch.
        if (status != 3
                && status != 4) {
            if (player.getFlow().getSwitchStreamType() == ClosurePlayBaseFlow.SwitchStreamType.SinglePlayerSmooth) {
                onStreamRefresh(false);
                player.streamSwitcher.onSwitchFinished();
            }
        }
    }

    @Override
    public void onSlideStart(boolean show) {
        for (ControllerListener listener : listeners) {
            listener.onSlideStart(show);
        }
    }

    @Override
    public void onSlideProgress(float progress) {
        for (ControllerListener listener : listeners) {
            listener.onSlideProgress(progress);
        }
    }

    @Override
    public void pause() {
        for (ControllerListener listener : listeners) {
            listener.pause();
        }
    }

    @Override
    public void onResume() {
        for (ControllerListener listener : listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onReset(boolean first, boolean fullscreen) {
        // Flags are cleared before hiding, so setControlsVisible takes its not-ready branch: the
        // view goes GONE without onControlsHidden or the system-UI bus event.
        fullscreenActive = false;
        controlsReady = false;
        suspended = false;
        setControlsVisible(false);
        for (ControllerListener listener : listeners) {
            listener.onReset(first, fullscreen);
        }
    }

    @Override
    public void onVideoStart() {
        // Must be set before animateControls(true); otherwise setControlsVisible would refuse and
        // the slide-in would be skipped.
        controlsReady = true;
        for (ControllerListener listener : listeners) {
            listener.onVideoStart();
        }
        animateControls(true);
        NetworkUtils.refreshNetworkType();
        // With a flow present, full-screen preparation runs, playFrom is set to "4" and the layout
        // is refreshed again.
        if (player.getFlow() != null) {
            prepareFullscreen();
            player.getFlow().playFrom = "4";
            player.playFragment.refreshLayout();
        }
    }

    @Override
    public void onStreamRefresh(boolean autoReId) {
        for (ControllerListener listener : listeners) {
            listener.onStreamRefresh(autoReId);
        }
    }

    @Override
    public void onControlsHidden(boolean hasDef) {
        for (ControllerListener listener : listeners) {
            listener.onControlsHidden(hasDef);
        }
    }

    @Override
    public void onPositionChanged(int first, int second, boolean third) {
        for (ControllerListener listener : listeners) {
            listener.onPositionChanged(first, second, third);
        }
    }

    @Override
    public void onSizeChanged(int first, int second) {
        for (ControllerListener listener : listeners) {
            listener.onSizeChanged(first, second);
        }
    }

    @Override
    public void onLoading() {
        for (ControllerListener listener : listeners) {
            listener.onLoading();
        }
    }

    @Override
    public void onHalfScreen() {
        for (ControllerListener listener : listeners) {
            listener.onHalfScreen();
        }
        if (null != player.playFragment && player.playFragment.isExoPlayer()) {
            player.playFragment.getExoPlayCore().setVideoImageDisplayType(0);
        }
        if (null != playerHelper) {
            playerHelper.updateLayout();
        }
        if (null != navigationBarHelper) {
            navigationBarHelper.update();
        }

        // Only half screen hides the floating container, and only in floating mode.
        if (player.isFloatingMode()) {
            floatingContainer.setVisibility(View.GONE);
        }
        if (player.activity instanceof ClosurePlayActivity
                && ((ClosurePlayActivity) player.activity).getDetailController() != null) {
            ((ClosurePlayActivity) player.activity).getDetailController().onHalfScreen();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the network-changed string is handled; other arguments are ignored.
        if (arg instanceof String) {
            if (TextUtils.equals((String) arg, PlayObservable.NETWORK_CHANGED)) {
                onNetworkChanged();
            }
        }
    }

    public void setControlsVisible(final boolean show) {
        // While the error-top overlay is showing, or before controlsReady is set, the view is
        // forced GONE and no listener or bus notification is sent.
        if (player.errorTopController.isShowing()) {
            controllerView.setVisibility(View.GONE);
            return;
        }

        if (!controlsReady) {
            controllerView.setVisibility(View.GONE);
            return;
        }

        controllerView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Listeners get onControlsHidden with the inverse of show. Showing also arms the
        // five-second auto-hide, and every accepted change posts the system-UI update event on
        // RxBus.
        onControlsHidden(!show);
        if (show) {
            showControlsTemporarily();
        }
        RxBus.getInstance().post("rx_bus_album_action_update_system_ui");
    }

    public boolean isControlsVisible() {
        // INVISIBLE counts as hidden; only VISIBLE counts as shown.
        return controllerView.getVisibility() == View.VISIBLE;
    }

    public TopBarController getTopPanel() {
        return topPanel;
    }

    public VolumeController getVolumePanel() {
        return volumePanel;
    }

    public TopControlView getProgressPanel() {
        return progressPanel;
    }

    public void addListener(ControllerListener listener) {
        listeners.add(listener);
    }

    private void forceHide(final boolean show) {
        animateControls(show);
    }

    public final void animateControls(final boolean show) {
        // cancel() also fires the running animator's onAnimationEnd, which applies that
        // animation's target visibility before the checks below read it.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }

        // When the view is already in the requested state there is nothing to animate.
        if (show && isControlsVisible()) {
            return;
        }

        if (!show && !isControlsVisible()) {
            return;
        }

        if (show) {
            // Showing parks listeners at progress -1 and makes the view visible, then stops if
            // setControlsVisible refused.
            onSlideProgress(-1);
            setControlsVisible(true);
            if (!isControlsVisible()) {
                return;
            }
        }

        onSlideStart(show);
        // Progress runs from -1 to 0 when showing and from 0 to -1 when hiding, over 200 ms with
        // acceleration. When hiding, the view stays visible until the end listener sets the final
        // state.
        slideAnimator = show ? ValueAnimator.ofFloat(-1, 0) : ValueAnimator.ofFloat(0, -1);
        this.slideAnimator.setDuration(200L);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        this.slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    onSlideProgress((float) animation.getAnimatedValue());
                }
            }
        });
        this.slideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                setControlsVisible(show);
            }
        });
        slideAnimator.start();
    }
}
