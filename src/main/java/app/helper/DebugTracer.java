package app.helper;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs trace points with the time since the previous one, to follow slow steps in a flow.
 */
public class DebugTracer {
    private static final String TAG = "DebugTracer";
    private static final DebugTracer INSTANCE = new DebugTracer();
    private long lastTime;

    public static DebugTracer getInstance() {
        return INSTANCE;
    }

    public synchronized void trace(String point) {
        long now = SystemClock.elapsedRealtime();
        long elapsed = lastTime == 0 ? 0 : now - lastTime;
        lastTime = now;
        Log.d(TAG, point + " +" + elapsed + "ms");
    }
}
