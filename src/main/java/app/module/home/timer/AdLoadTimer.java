package app.module.home.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Holds a feed's content back for the ads: onReady runs once, when the wait given to start has
 * passed and the content is ready (setDataReady), whichever comes later. stop cancels it.
 */
public class AdLoadTimer {

    public interface Callback {
        void onReady();
    }

    public Callback callback;
    public boolean dataReady;
    public boolean timeUp;
    public boolean fired;
    public int what;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what) {
                timeUp = true;
                fireIfReady();
            }
        }
    };

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts the wait of delayMillis, as message what. */
    public void start(int what, long delayMillis) {
        handler.removeMessages(this.what);
        this.what = what;
        timeUp = false;
        fired = false;
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void stop() {
        handler.removeMessages(what);
        fired = true;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
        fireIfReady();
    }

    public final void fireIfReady() {
        if (timeUp && dataReady && !fired) {
            fired = true;
            if (callback != null) {
                callback.onReady();
            }
        }
    }
}
