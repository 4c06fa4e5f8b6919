// Stand-in for the Aliyun player render view (not served by any registry): the MediaPlayer-backed VideoView with the Aliyun listener types mapped onto it.
package com.quavolin.android.closureLib.aliyun;

import android.content.Context;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;

import java.util.HashMap;
import java.util.Map;

import app.lib.player.closure.view.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Unlike the ijk view it does not start by itself: the owner starts it from onPrepared. States go
 * to the state listener as IPlayer.started, paused and stopped. prepareAlivc takes the address
 * the vid was resolved to.
 */
public class AliyunRenderView extends VideoView {

    public enum SurfaceType {
        SURFACE_VIEW, TEXTURE_VIEW
    }

    public boolean autoPlayStarted;
    public long bufferedPosition;
    private long currentPosition;
    private String userAgent;
    private final MediaInfo mediaInfo = new MediaInfo();
    private IPlayer.OnStateChangedListener stateChangedListener;
    private IPlayer.OnLoadingStatusListener loadingListener;
    private IPlayer.OnRenderingStartListener renderingStartListener;

    public AliyunRenderView(Context context) {
        super(context);
        autoStart = false;
        infoListener = new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == MEDIA_INFO_VIDEO_RENDERING_START && renderingStartListener != null) {
                    renderingStartListener.onRenderingStart();
                } else if (what == MEDIA_INFO_BUFFERING_START && loadingListener != null) {
                    loadingListener.onLoadingBegin();
                } else if (what == MEDIA_INFO_BUFFERING_END && loadingListener != null) {
                    loadingListener.onLoadingEnd();
                }
                return true;
            }
        };
    }

    /**
     * The type is ignored in this stub, unlike the Aliyun render view, which uses it to choose
     * between a SurfaceView and a TextureView for drawing.
     */
    public void setSurfaceType(SurfaceType type) {
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** MediaPlayer plays one track, so there is nothing to select. */
    public void selectTrack(int index) {
    }

    public void setUseAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void prepareUrl(String url, long seek) {
        initPosition = (int) Math.max(0, seek);
        Map<String, String> headers = null;
        if (userAgent != null) {
            headers = new HashMap<>();
            headers.put("User-Agent", userAgent);
        }
        open(url, headers);
    }

    public void prepareAlivc(String resolvedUrl, long seek) {
        prepareUrl(resolvedUrl, seek);
    }

    public void stop() {
        stopPlayback();
    }

    @Override
    public void release() {
        super.release();
    }

    public void setMute(boolean mute) {
        if (mediaPlayer != null) mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    /**
     * The seek mode is ignored here and the position is cut to an int, whereas AliPlayer seeks
     * with the mode it is given.
     */
    public void seekWithMode(long position, IPlayer.SeekMode mode) {
        seekTo((int) position);
    }

    @Override
    public void start() {
        boolean wasStarted = firstFrameSent;
        super.start();
        if (!wasStarted && firstFrameSent) autoPlayStarted = true;
    }

    /** Kept for when no source is open; an open source answers from the player. */
    public void setCurrentPosition(long position) {
        currentPosition = position;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? super.getCurrentPosition() : (int) currentPosition;
    }

    @Override
    protected void setState(int newState) {
        super.setState(newState);
        if (stateChangedListener == null) return;
        if (newState == 3) {
            stateChangedListener.onStateChanged(IPlayer.started);
        } else if (newState == 4) {
            stateChangedListener.onStateChanged(IPlayer.paused);
        } else if (newState == 6) {
            stateChangedListener.onStateChanged(IPlayer.stopped);
        }
    }

    public void setOnPreparedListener(final IPlayer.OnPreparedListener listener) {
        preparedListener = new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                listener.onPrepared();
            }
        };
    }

    public void setOnErrorListener(final IPlayer.OnErrorListener listener) {
        errorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ErrorInfo info = new ErrorInfo();
                info.setMsg("MediaPlayer error " + what + "/" + extra);
                listener.onError(info);
                return true;
            }
        };
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener listener) {
        loadingListener = listener;
    }

    /**
     * The listener is dropped in this stub, so it is never called; the Aliyun render view hands it
     * to its AliPlayer. The same holds for the track-changed, snapshot and verify-expire listeners
     * below.
     */
    public void setOnTrackReadyListenenr(IPlayer.OnTrackReadyListener listener) {
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    public void setOnCompletionListener(final IPlayer.OnCompletionListener listener) {
        completionListener = new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion();
            }
        };
    }

    /** MediaPlayer sends no periodic position or buffer info, so nothing reaches this listener. */
    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener listener) {
    }

    public void setOnSeekCompleteListener(final IPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                listener.onSeekComplete();
            }
        };
    }

    public void setOnSnapShotListener(IPlayer.OnSnapShotListener listener) {
    }

    public void setOnVerifyTimeExpireCallback(AliPlayer.OnVerifyTimeExpireCallback callback) {
    }
}
