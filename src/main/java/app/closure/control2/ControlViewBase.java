/*
 * Maps every ControllerListener event onto empty hooks that subclasses override, and holds the
 * player, the controls, the context and the episode controller, all read once in the constructor.
 * Some events fan out to several hooks in a fixed order. onPlayStateChanged picks its hooks by
 * status code. onVolumeClick reaches the controls' volume panel before it runs this panel's own
 * hook.
 */
package app.closure.control2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavolin.android.closureLib.controller.episode.ClosureEpisodeBaseController;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import app.closure.control.PlayerControlsController;
import app.closure.control.panel.ControllerListener;
import app.helper.ToastUtils2;

/**
 * A panel of the player controls. It turns the controls' events into the panel's hooks: the slide
 * into onVerticalOffset and onBottomOffset, showing and hiding into onVisibilityChanged,
 * onBottomBarChanged and onControlsToggle, play states into onPlayState and updatePlayState,
 * positions into onProgressUpdate (the two-number form in seconds: position and buffered part).
 * Every hook does nothing here.
 */
public abstract class ControlViewBase implements ControllerListener {
    public ClosurePlayer player;
    /**
     * The constructor sets this to the same object as controls.
     */
    public PlayerControlsController controller;
    public PlayerControlsController controls;
    public Context context;
    public View controlsView;
    /**
     * topView and bottomView stay null unless a subclass sets them. While they are null,
     * onSlideProgress skips the matching offset hook.
     */
    public View topView;
    public View bottomView;
    public int topHeight;
    public int bottomHeight;
    public long lastSeekTime;
    public ClosureEpisodeBaseController episodeController;

    public ControlViewBase(ClosurePlayer player, PlayerControlsController controls, View controlsView) {
        this.player = player;
        this.controller = controls;
        this.controls = controls;
        this.controlsView = controlsView;
        this.context = player.activity;
        // The episode controller is copied from the holder once, so a later reassignment in the
        // holder does not reach this field.
        this.episodeController = player.getControllerHolder().episodeController;
    }

    public boolean isPreviewMode() {
        return player.isPreview;
    }

    /** The full-screen back button shows in half screen too, except in a preview. */
    public boolean canShowBack() {
        return !player.isPreview;
    }

    /** A small player (a preview) keeps only the play button. */
    public boolean isCompactMode() {
        return player.isPreview;
    }

    public boolean isShowing() {
        return controls.isControlsVisible();
    }

    /**
     * highlighted maps to the view's activated state. A null view is ignored.
     */
    public void setViewHighlighted(TextView view, boolean highlighted) {
        if (view != null) view.setActivated(highlighted);
    }

    public void setViewSelected(TextView view, boolean selected) {
        if (view != null) view.setSelected(selected);
    }

    public void setViewEnabled(TextView view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            // Disabled views are drawn at 0.4 alpha and enabled ones at full alpha.
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void onVolumeClick() {
        // The volume panel flips its flag and tells the play fragment first. onVolumeChanged runs
        // after that, so the hook sees the new mute state.
        controls.getVolumePanel().toggleMute();
        onVolumeChanged();
    }

    // ---- controls events ----

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart() {
        onAttach();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        onRelease();
    }

    @Override
    public void onNetworkChanged() {
        updateNetworkIcon();
    }

    @Override
    public void onStreamReady() {
        onLoadingEnd();
    }

    @Override
    public void onStreamRefresh(boolean autoReId) {
        // The refresh flag is dropped: every refresh reaches onDataChanged with 1.
        onDataChanged(1);
    }

    @Override
    public void onFullScreen() {
    }

    @Override
    public void onHalfScreen() {
    }

    @Override
    public void onError() {
        onPlayError();
    }

    @Override
    public void onPlayStateChanged(int status) {
        // onPlayState always gets the raw status first. Then 3 refreshes the play state and
        // reports play-when-ready true, 4 runs this panel's pause and reports false, 5 completes,
        // and 701 and 702 start and end buffering. Any other code stops after onPlayState.
        onPlayState(status);
        if (status == 3) {
            updatePlayState(false);
            onPlayWhenReady(true, false);
        } else if (status == 4) {
            // This is the listener's pause event, so a subclass that overrides pause also runs its
            // override here.
            pause();
            onPlayWhenReady(false, false);
        } else if (status == 5) {
            onPlayComplete();
        } else if (status == 701) {
            onBufferStart();
        } else if (status == 702) {
            onBufferEnd();
        }
    }

    @Override
    public void onSlideStart(boolean show) {
        // The orientation is read at the moment the slide starts.
        onControlsToggle(show, ToastUtils2.isScreenLandscape());
    }

    @Override
    public void onSlideProgress(float progress) {
        if (topView != null) onVerticalOffset(progress);
        if (bottomView != null) onBottomOffset(progress);
    }

    @Override
    public void onReset(boolean first, boolean fullscreen) {
        onPlayerReset();
    }

    @Override
    public void onVideoStart() {
        // Both onPrepared forms run, the one-argument form with true, and loading is ended
        // afterwards, so a video start also clears a loading state.
        onPrepared();
        onPrepared(true);
        onLoadingEnd();
    }

    @Override
    public void onControlsHidden(boolean hidden) {
        // hidden is inverted once for all three hooks, so each of them receives visibility rather
        // than hiddenness.
        onVisibilityChanged(!hidden);
        onBottomBarChanged(!hidden);
        updateBackButton(!hidden);
    }

    @Override
    public void onPositionChanged(int position, int duration, boolean fromUser) {
        // The first form gets the raw milliseconds together with the user flag.
        onProgressUpdate(position, duration, fromUser);
        // The duration is turned into seconds before the multiplication. For example, 125000 ms at
        // 40 percent buffered gives 125 * 40 / 100 = 50. Each division truncates, and position
        // 61500 ms becomes 61.
        int buffered = (int) (duration / 1000L * player.playFragment.getBufferPercentage() / 100);
        onProgressUpdate(position / 1000, buffered);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        onVideoSizeChanged(width, height);
    }

    @Override
    public void onLoading() {
        onLoadingStart();
    }

    @Override
    public void onClick(View v) {
    }

    // ---- panel hooks ----

    public void onAttach() {
    }

    public void onRelease() {
    }

    public void onVideoChanged() {
    }

    public void onPrepared() {
    }

    public void onPrepared(boolean valid) {
    }

    public void onLoadingStart() {
    }

    public void onLoadingEnd() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onBottomBarChanged(boolean show) {
    }

    public void onControlsToggle(boolean show, boolean isLandscape) {
    }

    public void updateBackButton(boolean visible) {
    }

    public void onVerticalOffset(float percent) {
    }

    public void onBottomOffset(float percent) {
    }

    public void onPlayState(int playState) {
    }

    public void updatePlayState(boolean isChange) {
    }

    public void onPlayWhenReady(boolean playWhenReady, boolean showControllerWhenReady) {
    }

    public void onPlayComplete() {
    }

    public void onPlayError() {
    }

    public void onBufferStart() {
    }

    public void onBufferEnd() {
    }

    public void onPlayerReset() {
    }

    public void onDataChanged(int right) {
    }

    public void onOperationStateChanged(boolean hasOperState) {
    }

    public void onGestureSeek(int pos, int duration, boolean toSeek) {
    }

    public void onVolumeChanged() {
    }

    public void updateNetworkIcon() {
    }

    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }

    public void onProgressUpdate(int currentPlayedTime, int totalPlayTime, boolean isOpenOrPure) {
    }

    public void onProgressUpdate(int position, int secondaryPosition) {
    }
}
