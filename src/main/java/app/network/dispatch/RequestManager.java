package app.network.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyRequest.RequestManner;
import com.quavolin.core.network.volley.VolleyResponse;

/**
 * The app's one request queue. Requests run on background threads (CacheDispatcher for the cache
 * step, NetworkDispatcher over CustomHttpStack for the network step) and their results are
 * delivered on the main thread through HandlerResponseDelivery.
 */
public class RequestManager {

    private static volatile RequestManager instance;

    public final HandlerResponseDelivery delivery;
    public final NetworkDispatcher network;
    public final RequestQueue queue;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null)
                    instance = new RequestManager();
            }
        }
        return instance;
    }

    private RequestManager() {
        delivery = new HandlerResponseDelivery(new Handler(Looper.getMainLooper()));
        network = new NetworkDispatcher(new CustomHttpStack());
        queue = new RequestQueue(network, delivery);
        queue.start();
    }

    public void addRequest(VolleyRequest<?> request) {
        if (request != null) queue.add(request);
    }

    /** Queues a request again for the next step of its manner. */
    public void enqueue(VolleyRequest<?> request) {
        if (request != null) queue.enqueue(request);
    }

    public void finish(VolleyRequest<?> request) {
        queue.finish(request);
    }

    /**
     * Runs the request's steps on the calling thread, which must not be the main thread; nothing is
     * posted to the callback. The manner's order is kept: for example CACHE_FAIL_THEN_NETWORK asks
     * the network only when the cache had nothing.
     */
    public <T> RequestFuture<T> syncFetch(VolleyRequest<T> request) {
        RequestFuture<T> future = new RequestFuture<>();
        request.startTime = System.currentTimeMillis();
        RequestManner manner = request.requestManner;
        if (request.startsWithCache()) {
            future.cacheOutcome = new CacheDispatcher<T>(delivery, true).dispatch(request);
            boolean hit = future.cacheOutcome != null && future.cacheOutcome.cacheState == VolleyResponse.CacheResponseState.SUCCESS;
            if (manner == RequestManner.CACHE_ONLY || (manner == RequestManner.CACHE_FAIL_THEN_NETWORK && hit)) {
                request.setTotalTime(System.currentTimeMillis() - request.startTime);
                return future;
            }
        }
        future.networkOutcome = new NetworkRequestDispatcher<T>(delivery, network, true).dispatch(request);
        boolean ok = future.networkOutcome != null && future.networkOutcome.networkState == VolleyResponse.NetworkResponseState.SUCCESS;
        if (manner == RequestManner.NETWORK_THEN_CACHE || (manner == RequestManner.NETWORK_FAIL_THEN_CACHE && !ok)) {
            future.cacheOutcome = new CacheDispatcher<T>(delivery, true).dispatch(request);
        }
        request.setTotalTime(System.currentTimeMillis() - request.startTime);
        return future;
    }

    /** Cancels the current requests whose tag is exactly tag. */
    public void cancel(final String tag) {
        if (TextUtils.isEmpty(tag)) return;
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(VolleyRequest<?> request) {
                return tag.equals(request.getTag());
            }
        });
    }

    public void cancelByTag(String tag) {
        cancel(tag);
    }

    public void cancelAll(RequestQueue.RequestFilter filter) {
        if (filter != null) queue.cancelAll(filter);
    }

    public void cancelAll(final RequestFilter.Matcher matcher) {
        if (matcher == null) return;
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(VolleyRequest<?> request) {
                return matcher.matches(request);
            }
        });
    }
}
