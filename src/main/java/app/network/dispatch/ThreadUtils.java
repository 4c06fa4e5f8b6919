package app.network.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

import app.helper.ads.mediation.executor.TaskExecutor;

/**
 * A single worker thread for ordered reporting work (post), plus the shared background pool
 * (execute).
 */
public class ThreadUtils {
    private static Handler sWorker;

    /**
     * Starts the worker thread if it is not running yet.
     */
    public static synchronized void prepare() {
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("ThreadUtils-worker");
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
    }

    /**
     * Queues the task on the worker thread, starting it first when needed; tasks run in order.
     */
    public static void post(Runnable task) {
        prepare();
        sWorker.post(task);
    }

    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }
}
