package app.network.dispatch;

import com.quavolin.core.network.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

import app.base.core.network.dispatch.api.Network;
import app.base.core.network.dispatch.api.ResponseDelivery;

/**
 * The request queues and their threads: one cache thread and NETWORK_THREADS network threads,
 * each queue ordered by priority, then by the order requests were added. Requests stay in the
 * current set from add until finish.
 */
public class RequestQueue {

    /** Picks requests to cancel with cancelAll. */
    public interface RequestFilter {
        boolean apply(VolleyRequest<?> request);
    }

    public static final int NETWORK_THREADS = 4;

    public final PriorityBlockingQueue<VolleyRequest<?>> cacheQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<VolleyRequest<?>> networkQueue = new PriorityBlockingQueue<>();
    public final Set<VolleyRequest<?>> current = new HashSet<>();
    public final Network network;
    public final ResponseDelivery delivery;

    public CacheDispatchThread cacheThread;
    public final List<NetworkDispatchThread> networkThreads = new ArrayList<>();

    public RequestQueue(Network network, ResponseDelivery delivery) {
        this.network = network;
        this.delivery = delivery;
    }

    /** Starts the threads, stopping any running ones first. */
    public synchronized void start() {
        stop();
        cacheThread = new CacheDispatchThread(cacheQueue, networkQueue, delivery);
        cacheThread.start();
        for (int i = 0; i < NETWORK_THREADS; i++) {
            NetworkDispatchThread thread = new NetworkDispatchThread(networkQueue, network, delivery);
            networkThreads.add(thread);
            thread.start();
        }
    }

    public synchronized void stop() {
        if (cacheThread != null) {
            cacheThread.requestQuit();
            cacheThread = null;
        }
        for (NetworkDispatchThread thread : networkThreads) {
            thread.requestQuit();
        }
        networkThreads.clear();
    }

    public void add(VolleyRequest<?> request) {
        synchronized (current) {
            current.add(request);
        }
        request.startTime = System.currentTimeMillis();
        enqueue(request);
    }

    /** Puts the request on the queue of its manner's first step. */
    public void enqueue(VolleyRequest<?> request) {
        if (request.startsWithCache()) {
            cacheQueue.add(request);
        } else {
            networkQueue.add(request);
        }
    }

    public void finish(VolleyRequest<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }

    /** Cancels every current request the filter accepts. */
    public void cancelAll(RequestFilter filter) {
        synchronized (current) {
            for (VolleyRequest<?> request : current) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }
}
