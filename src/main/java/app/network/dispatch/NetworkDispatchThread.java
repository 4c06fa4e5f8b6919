package app.network.dispatch;

import android.os.Process;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;

import java.util.concurrent.BlockingQueue;

import app.base.core.network.dispatch.api.Network;
import app.base.core.network.dispatch.api.ResponseDelivery;

/**
 * Takes requests from networkQueue one at a time and runs their network step, posting results
 * through delivery. Several of these share one queue.
 */
public class NetworkDispatchThread extends Thread {

    public final BlockingQueue<VolleyRequest<?>> networkQueue;
    public final Network network;
    public final ResponseDelivery delivery;
    public volatile boolean quit = false;

    public NetworkDispatchThread(BlockingQueue<VolleyRequest<?>> networkQueue, Network network, ResponseDelivery delivery) {
        this.networkQueue = networkQueue;
        this.network = network;
        this.delivery = delivery;
    }

    public void requestQuit() {
        quit = true;
        interrupt();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            VolleyRequest request;
            try {
                request = networkQueue.take();
            } catch (InterruptedException e) {
                if (quit) return;
                continue;
            }
            try {
                new NetworkRequestDispatcher(delivery, network, false).dispatch(request);
            } catch (RuntimeException e) {
                // One broken request must not stop the thread; it ends as a failed request.
                e.printStackTrace();
                request.errorMessage = String.valueOf(e);
                delivery.postNetworkResponse(request, VolleyResponse.NetworkResponseState.RESULT_ERROR);
            }
        }
    }
}
