// Stand-in for the outside video view the player wraps (not served by any registry): a FrameLayout with a SurfaceView that hands on to android.media.MediaPlayer.
package app.lib.player.closure.view.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * States sent to the state listener: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed, 6 stopped. With autoStart the view starts as soon as it is prepared and
 * reports its first frame (MEDIA_INFO_VIDEO_RENDERING_START) on the first start of each source.
 */
public class VideoView extends FrameLayout implements IMediaPlayer {
    protected MediaPlayer mediaPlayer;
    protected SurfaceHolder surfaceHolder;
    protected int state = 0;
    protected int initPosition;
    protected int playerType;
    protected boolean autoStart = true;
    protected boolean firstFrameSent;
    protected float speed = 1.0f;
    protected int bufferPercentage;
    protected OnPreparedListener preparedListener;
    protected OnCompletionListener completionListener;
    protected OnErrorListener errorListener;
    protected OnInfoListener infoListener;
    protected OnSeekCompleteListener seekCompleteListener;
    protected OnVideoViewStateChangeListener stateListener;

    public VideoView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return this;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    /** Buffer tuning of the outside player; MediaPlayer has none, so the values are not used. */
    public void setBufferConfig(int key, int value) {
    }

    public void setInitPosition(int position) {
        initPosition = position;
    }

    public void setVideoPath(String path) {
        open(path, null);
    }

    public void setVideoPlayUrl(String url) {
        open(url, null);
    }

    public void setVideoPathWithHeaders(String path, Map<String, String> headers) {
        open(path, headers);
    }

    /** Releases the previous player, then opens the path and prepares it asynchronously. */
    protected void open(String path, Map<String, String> headers) {
        release();
        firstFrameSent = false;
        bufferPercentage = 0;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != mediaPlayer) return;
                setState(2);
                if (preparedListener != null) preparedListener.onPrepared(VideoView.this);
                if (initPosition > 0) {
                    p.seekTo(initPosition);
                    initPosition = 0;
                }
                if (autoStart && state == 2) start();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p != mediaPlayer || state == -1) return;
                setState(5);
                if (completionListener != null) completionListener.onCompletion(VideoView.this);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p != mediaPlayer) return true;
                setState(-1);
                if (errorListener != null) errorListener.onError(VideoView.this, what, extra);
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (p != mediaPlayer) return true;
                if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (firstFrameSent) return true;
                    firstFrameSent = true;
                }
                sendInfo(what, extra);
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (p == mediaPlayer) bufferPercentage = percent;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (p == mediaPlayer && seekCompleteListener != null) seekCompleteListener.onSeekComplete(VideoView.this);
            }
        });
        try {
            mp.setDataSource(getContext(), Uri.parse(path), headers);
            if (surfaceHolder != null) mp.setDisplay(surfaceHolder);
            setState(1);
            mp.prepareAsync();
        } catch (Exception e) {
            setState(-1);
            if (errorListener != null) errorListener.onError(this, 1, -1004);
        }
    }

    protected void sendInfo(int what, int extra) {
        if (infoListener != null) infoListener.onInfo(this, what, extra);
    }

    protected void setState(int newState) {
        state = newState;
        if (stateListener != null) stateListener.onChange(newState);
    }

    protected boolean isInPlaybackState() {
        return mediaPlayer != null && state != -1 && state != 0 && state != 1 && state != 6;
    }

    public void start() {
        if (!isInPlaybackState()) return;
        mediaPlayer.start();
        applySpeed();
        setState(3);
        if (!firstFrameSent) {
            firstFrameSent = true;
            sendInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (!isInPlaybackState() || state == 5) return;
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        setState(4);
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        } else {
            initPosition = msec;
        }
    }

    /** Stops and releases the player; the view is idle (state 6) afterwards. */
    public void stopPlayback() {
        if (mediaPlayer == null) return;
        release();
        setState(6);
    }

    protected void release() {
        if (mediaPlayer == null) return;
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        try {
            mp.reset();
            mp.release();
        } catch (Exception ignored) {
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && state == 3;
    }

    public boolean isPaused() {
        return state == 4;
    }

    public int getCurrentPosition() {
        if (!isInPlaybackState()) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (!isInPlaybackState()) return 0;
        return mediaPlayer.getDuration();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (state == 3) applySpeed();
    }

    protected void applySpeed() {
        if (mediaPlayer == null || Build.VERSION.SDK_INT < 23) return;
        try {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        } catch (Exception ignored) {
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setNewVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        stateListener = listener;
    }
}
