package app.base.media.dlna;

import m0.b.a.h.r.b_2;

/**
 * A cast to a TV, as the player's controls drive it; the cast part (bus 20001) gives one.
 * handleBack answers true when it used the back press. seekTo takes seconds.
 */
public interface DlnaDevice {
    void show();

    void togglePlay();

    void seekTo(int seconds);

    boolean handleBack();

    void onNetworkLost();

    void updateLayout();

    void release();

    // The cast controller's own protocol (positions in seconds).
    void seekProtocol(int seek);

    void playAt(int position);

    void playOther();

    void nextEpisode();

    void play(b_2 castDevice);

    b_2 getCastDevice();

    void stopAll(boolean isActive, boolean needStopTV);
}
