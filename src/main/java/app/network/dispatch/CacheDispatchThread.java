/*
 * Runs a background loop that blocks on the cache queue, takes one request at a time, optionally
 * logs its start, and hands it to a new CacheDispatcher built with returnResult false, so every
 * outcome is posted through the shared ResponseDelivery instead of being returned. The loop ends
 * only when requestQuit has set the quit flag and the blocked take is interrupted.
 */
package app.network.dispatch;

import android.os.Process;

import com.quavolin.core.network.volley.VolleyRequest;

import java.util.concurrent.BlockingQueue;

import app.helper.Logger;
import app.base.core.network.dispatch.api.ResponseDelivery;

public class CacheDispatchThread extends Thread {

    public final ResponseDelivery delivery;
    public final BlockingQueue<VolleyRequest<?>> cacheQueue;
    public final BlockingQueue<VolleyRequest<?>> networkQueue;
    public volatile boolean quit = false;

    public CacheDispatchThread(BlockingQueue<VolleyRequest<?>> cacheQueue, BlockingQueue<VolleyRequest<?>> networkQueue, ResponseDelivery delivery) {
        this.delivery = delivery;
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
    }

    public void requestQuit() {
        this.quit = true;
        // The flag is set before the interrupt so that the catch block sees quit as true and
        // returns; an interrupt without the flag only restarts the loop.
        interrupt();
    }

    @Override
    public void run() {
        // Lowers this thread's priority so cache work yields to foreground threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        CacheDispatcher cacheDispatcher;
        while (true) {

            try {
                VolleyRequest request = cacheQueue.take();
                if (request.isTimeLogEnabled()) {
                    Logger.log("request_time", request.getTag() + " 缓存请求开始!");
                }
                // A fresh dispatcher is built for each request; with returnResult false, dispatch
                // returns null and the results reach listeners only through the delivery.
                cacheDispatcher = new CacheDispatcher<>(delivery, false);
                cacheDispatcher.dispatch(request);
            } catch (InterruptedException e) {
                // Any other interrupt is swallowed, and the loop goes back to waiting on the
                // queue.
                if (quit)
                    return;
            }
        }
    }
}
