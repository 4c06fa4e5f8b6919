package app.closure.control.panel;

import android.view.View;

/**
 * Events of the player controls. PlayerControlsController receives them from the player and
 * passes each on to its panels. onBackPressed answers true when the press (or a tap on the
 * player) was used. Positions are in milliseconds.
 */
public interface ControllerListener extends View.OnClickListener {
    boolean onBackPressed();

    void onStart();

    void onResume();

    void pause();

    void onStop();

    void onDestroy();

    void onNetworkChanged();

    void onStreamReady();

    void onStreamRefresh(boolean autoReId);

    void onFullScreen();

    void onHalfScreen();

    void onError();

    void onPlayStateChanged(int status);

    void onSlideStart(boolean show);

    /** -1 is hidden, 0 fully shown. */
    void onSlideProgress(float progress);

    void onReset(boolean first, boolean fullscreen);

    void onVideoStart();

    void onControlsHidden(boolean hidden);

    void onPositionChanged(int position, int duration, boolean fromUser);

    void onSizeChanged(int width, int height);

    void onLoading();
}
