// Stand-in for the ExoPlayer wrapper the player uses (not served by any registry): a MediaPlayer-backed VideoView reporting through PlayerEventListener.
package com.quavolin.android.closureLib.utils;

import android.content.Context;
import android.view.View;

import com.quavolin.android.closureLib.aliyun.AliyunRenderView;

import java.util.HashMap;
import java.util.Map;

import app.lib.player.closure.view.media.VideoView;
import app.player.control.PlayerEventListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * currenPlayState follows the view's states (3 playing, 4 paused). The owner starts playback from
 * onPrepared; release() drops the view, and initExoPlayCore builds a new one.
 */
public class ExoPlayerManeger {

    public int currenPlayState;
    private CoreView view;
    private PlayerEventListener listener;
    private String url;

    public static ExoPlayerManeger getInstance(Context context) {
        return new ExoPlayerManeger();
    }

    private class CoreView extends VideoView {
        CoreView(Context context) {
            super(context);
            autoStart = false;
            preparedListener = new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    if (listener != null) listener.onPrepared();
                }
            };
            completionListener = new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    if (listener != null) listener.onCompletion();
                }
            };
            errorListener = new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    if (listener != null) listener.onError(what, url);
                    return true;
                }
            };
            seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    if (listener != null) listener.onSeekComplete();
                }
            };
        }

        @Override
        protected void setState(int newState) {
            super.setState(newState);
            currenPlayState = newState;
            if (newState == 4 && listener != null) listener.onPlayStatePause();
        }

        @Override
        protected void sendInfo(int what, int extra) {
            if (listener == null) return;
            if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onRenderingStart();
            } else if (what == MEDIA_INFO_BUFFERING_START) {
                listener.onBufferingStart();
                listener.onLoadingChanged(true);
            } else if (what == MEDIA_INFO_BUFFERING_END) {
                listener.onLoadingChanged(false);
            }
        }
    }

    public void initExoPlayCore(Context context) {
        view = new CoreView(context);
    }

    public void setSurfaceType(AliyunRenderView.SurfaceType type) {
    }

    public View getView() {
        return view;
    }

    public void setVideoLister(PlayerEventListener listener) {
        this.listener = listener;
    }

    /** Opens url with the User-Agent, if any, and seeks to seek (ms) once prepared. */
    public void prepare(String url, String userAgent, long seek) {
        if (view == null) return;
        this.url = url;
        view.setInitPosition((int) Math.max(0, seek));
        Map<String, String> headers = null;
        if (userAgent != null && userAgent.length() > 0) {
            headers = new HashMap<>();
            headers.put("User-Agent", userAgent);
        }
        view.setVideoPathWithHeaders(url, headers);
    }

    public void start() {
        if (view != null) view.start();
    }

    public void pause() {
        if (view != null) view.pause();
    }

    public void stop() {
        if (view != null) view.stopPlayback();
    }

    public void release() {
        if (view != null) view.stopPlayback();
        view = null;
    }

    public void seekTo(long position) {
        if (view != null) view.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return view != null ? view.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return view != null ? view.getDuration() : 0;
    }

    public boolean isPlaying() {
        return view != null && view.isPlaying();
    }

    public void setMute(boolean mute) {
        if (view != null && view.getMediaPlayer() != null) {
            view.getMediaPlayer().setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setSpeed(float speed) {
        if (view != null) view.setSpeed(speed);
    }

    /** 0 fits the video into the view, 2 fills it; the SurfaceView always fills its view. */
    public void setVideoImageDisplayType(int type) {
    }
}
