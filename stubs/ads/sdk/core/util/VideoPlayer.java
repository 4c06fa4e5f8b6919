// Stand-in for the BH ad SDK core (not served by any registry): plays a local video file on android.media.MediaPlayer
// onto the TextureView's surface; fetches no remote video and reports no tracking URL.
package ads.sdk.core.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import ads.sdk.core.model.TrackingUrls;

public class VideoPlayer implements TextureView.SurfaceTextureListener {
    public interface Callback {
        void onSurfaceReady();

        void onPrepared();

        void onCompletion();
    }

    public class RemoteLoader extends Thread {
        public String url;

        @Override
        public void run() {
        }
    }

    public MediaPlayer mediaPlayer;
    public TrackingUrls trackingUrls;

    private Callback callback;
    private Surface surface;
    private boolean surfaceReported;
    private boolean pausedHere;
    private float volume = 1f;

    public VideoPlayer(Context context) {
    }

    public void init(TextureView view, Callback callback) {
        this.callback = callback;
        view.setSurfaceTextureListener(this);
        if (view.isAvailable()) {
            onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    public void playLocal(String path) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.setVolume(volume, volume);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    mp.start();
                    callback.onPrepared();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mediaPlayer) {
                        callback.onCompletion();
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedHere = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null && pausedHere) {
            pausedHere = false;
            mediaPlayer.start();
        }
    }

    public void stop() {
        pausedHere = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void mute() {
        setVolume(0f);
    }

    public void unmute() {
        setVolume(1f);
    }

    private void setVolume(float value) {
        volume = value;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(value, value);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        // The screen starts its video on the first surface only.
        if (!surfaceReported) {
            surfaceReported = true;
            callback.onSurfaceReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
