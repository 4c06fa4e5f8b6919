/*
 * Adapts an AlbumDlnaProtocol player, obtained from the message bus with request code 404, to the
 * HpPlayController callbacks, forwarding each callback only when a player is present. Position
 * updates drive the player's seek bar until the player reports the end, at which point playNext
 * sets quitting and ends playback. setLoading pauses the player and hides the container view.
 * onStopped(true) resumes at a chosen position and shows the view again; both clear quitting,
 * which re-arms end detection. Both constructors must bind the protocol first, and they throw if
 * the bus gives no valid player.
 */
package com.quavolin.dlnahpplaylib.controller;

import android.content.Context;
import android.view.View;

import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import app.album.parser.UrlParser;
import app.player.protocol.AlbumDlnaProtocol;
import app.messagebus.bus.MessageBus;

public class AlbumDlnaPlayController extends HpPlayController {
    /**
     * Holds the view returned by getPlayerView at construction. setLoading hides it with 8 (GONE),
     * and onStopped(true) shows it again with 0 (VISIBLE).
     */
    public View containerView;

    /**
     * bindDlnaProtocol must run before getPlayerView because it assigns the player that
     * getPlayerView asks.
     */
    public AlbumDlnaPlayController(Context context) {
        super(context);
        this.bindDlnaProtocol();
        this.containerView = this.getPlayerView();
    }

    public AlbumDlnaPlayController(Context context, View view) {
        super(context, view);
        this.transportReady = true;
        this.bindDlnaProtocol();
        this.containerView = this.getPlayerView();
    }

    @Override
    public VideoBean getCurrentVideo() {
        return this.player != null ? this.player.getVideoBean() : null;
    }

    @Override
    public String getSourceUrl() {
        return "";
    }

    @Override
    public String getPlaySource() {
        return this.player != null ? this.player.getVideoBean().source : "";
    }

    @Override
    public boolean isDirectUrl() {
        // The literal is compared first, so a null source yields false rather than throwing.
        return this.player != null ? "mgtv".equals(this.player.getVideoBean().source) : false;
    }

    @Override
    public void onPaused() {
        if (this.player != null) {
            this.player.onPause();
        }

    }

    @Override
    public void onPositionChanged(int position) {
        // The position is passed as the argument of shouldInterceptKey. Once an end is detected,
        // playNext sets quitting, so later positions only move the seek bar until setLoading or
        // onStopped clears the flag.
        if (this.shouldInterceptKey(position)) {
            this.playNext();
        } else {
            if (this.player != null) {
                this.player.updateSeekBar(position);
            }

        }
    }

    @Override
    public void onPlaying() {
        this.onIdle();
        if (this.player != null) {
            this.player.onStart();
        }

    }

    @Override
    public void setLoading(boolean loading) {
        if (this.player == null) {
            return;
        }

        this.player.pauseForDlna();
        // Clearing quitting lets shouldInterceptKey detect the end again after the pause.
        this.quitting = false;
        this.containerView.setVisibility(8);
    }

    @Override
    public void onStopped(boolean play) {
        // Example: a source that is not Alivc, with a cast device connected, currentPosition 0 and
        // seekPosition 30, falls through to onDlnaResume(true, 30). currentPosition is a long and
        // is narrowed to int.
        if (play && this.player != null) {
            // Resume from the current position when a device is connected, otherwise from the seek position
            if (this.isAlivcSource()) {
                // For Alivc sources the current position is ignored even when a device is
                // connected, and only seekPosition or 0 is used.
                if (this.seekPosition > 0) {
                    this.player.onDlnaResume(play, this.seekPosition);
                } else {
                    this.player.onDlnaResume(play, 0);
                }
            } else if (this.getCastDevice() != null) {
                if (this.currentPosition > 0L) {
                    this.player.onDlnaResume(play, (int)this.currentPosition);
                } else if (this.seekPosition > 0) {
                    this.player.onDlnaResume(play, this.seekPosition);
                } else {
                    this.player.onDlnaResume(play, 0);
                }
            } else if (this.seekPosition > 0) {
                this.player.onDlnaResume(play, this.seekPosition);
            } else {
                this.player.onDlnaResume(play, 0);
            }

            this.quitting = false;
            this.containerView.setVisibility(0);
        }

    }

    @Override
    public void playNext() {
        this.quitting = true;
        if (this.player != null) {
            this.player.onPlayEnd();
        }

    }

    @Override
    public void fetchRealUrl(UrlParser.ParseCallback callback) {
        if (this.player != null) {
            this.player.resolveUrl(callback);
        }

    }

    public final void bindDlnaProtocol() {
        // Both constructors call this method before getPlayerView. If the response is not valid
        // for AlbumDlnaProtocol, the method throws NullPointerException, so construction fails and
        // no controller is returned.
        BBResponseMessage response = MessageBus.getInstance().sendRequest(new BBMessage(404));
        if (BBResponseMessage.checkResponseMessageValidity(response, AlbumDlnaProtocol.class)) {
            this.player = (AlbumDlnaProtocol)response.getData();
        } else {
            throw new NullPointerException("AlbumDlnaProtocol is Null");
        }
    }

    public final boolean shouldInterceptKey(int code) {
        // Returns false while quitting or without a player, so a detected end triggers playNext
        // only once.
        return !this.quitting && this.player != null ? this.player.isPlayEnd(code) : false;
    }
}
