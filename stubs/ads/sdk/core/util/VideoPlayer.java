// Stand-in for the BH ad SDK core (not served by any registry): plays nothing; no media player is ever made.
package ads.sdk.core.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.TextureView;

import ads.sdk.core.model.TrackingUrls;

public class VideoPlayer {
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

    public VideoPlayer(Context context) {
    }

    public void init(TextureView view, Callback callback) {
    }

    public void playLocal(String path) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void mute() {
    }

    public void unmute() {
    }
}
