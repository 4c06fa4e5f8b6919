package app.player.protocol;

import android.view.View;

import com.quavolin.core.bean.VideoBean;

import app.album.parser.UrlParser;

/**
 * What the player page offers the casting controller over message 404. Positions handed in
 * (onDlnaResume, updateSeekBar, isPlayEnd) are in seconds; getCurrentPosition is in milliseconds.
 */
public interface AlbumDlnaProtocol {

    /** Casting starts: local playback pauses and the controls enter casting mode. */
    void pauseForDlna();

    /** Casting ends: the controls leave casting mode and local playback restarts at position. */
    void onDlnaResume(boolean isResumePlay, int position);

    long getCurrentPosition();

    /** The device's position, shown on the local seek bar. */
    void updateSeekBar(int position);

    /** Whether the device's position is at the end of the current episode. */
    boolean isPlayEnd(int currentPosition);

    VideoBean getVideoBean();

    /** The current episode has ended on the device: the page moves on to the next one. */
    void onPlayEnd();

    /** The device paused: the controls show paused. */
    void onPause();

    /** The device plays: the controls show playing. */
    void onStart();

    /** Pauses the local player itself. */
    void pause();

    boolean isPlaying();

    /** Hands the address the device should open, with its headers, to the callback. */
    void resolveUrl(UrlParser.ParseCallback callback);

    /** The local video's view, hidden while casting. */
    View getPlayRootView();

    /** The page runs no work that casting must wait for. */
    default boolean isBusy() {
        return false;
    }
}
