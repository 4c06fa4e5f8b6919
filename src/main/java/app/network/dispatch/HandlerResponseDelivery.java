/*
 * Delivers request results on a Handler's thread by wrapping each one in a DeliveryTask; requests
 * with IMMEDIATE or HIGH priority are posted to the front of the queue. When a task runs, it
 * reports the cache or network result to the request and uses the request manner to chain the next
 * step, for example switching CACHE_THEN_NETROWK to NETWORK_ONLY and enqueuing the request again.
 * It finishes the request once the last stage of its manner has been delivered.
 */
package app.network.dispatch;

import android.os.Handler;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyRequest.RequestManner;
import com.quavolin.core.network.volley.VolleyRequest.RequestPriority;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.VolleyResponse.CacheResponseState;
import com.quavolin.core.network.volley.VolleyResponse.NetworkResponseState;
import com.quavolin.core.network.volley.VolleyResponse.ResponseSupplier;

import app.base.core.network.dispatch.api.ResponseDelivery;

public class HandlerResponseDelivery implements ResponseDelivery {

    public final Handler handler;

    public HandlerResponseDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postCacheResponse(VolleyRequest<?> request, VolleyResponse.CacheResponseState state) {
        if (request == null) return;
        if (request.getPriority() == RequestPriority.IMMEDIATE || request.getPriority() == RequestPriority.HIGH) {
            // IMMEDIATE and HIGH skip ahead of messages already queued on the handler; all other
            // priorities go to the back in posting order.
            handler.postAtFrontOfQueue(new DeliveryTask(request, VolleyResponse.ResponseSupplier.CACHE, state));
        } else
            handler.post(new DeliveryTask(request, VolleyResponse.ResponseSupplier.CACHE, state));
    }

    @Override
    public void postNetworkResponse(VolleyRequest<?> request, VolleyResponse.NetworkResponseState state) {
        if (request == null) return;
        if (request.getPriority() == RequestPriority.IMMEDIATE || request.getPriority() == RequestPriority.HIGH) {
            handler.postAtFrontOfQueue(new DeliveryTask(request, VolleyResponse.ResponseSupplier.NETWORK, state));
        } else
            handler.post(new DeliveryTask(request, VolleyResponse.ResponseSupplier.NETWORK, state));
    }

    @Override
    public void postSuccess(VolleyRequest<?> request, VolleyResponse.ResponseSupplier supplier) {
        if (request == null) return;
        if (request.getPriority() == RequestPriority.IMMEDIATE || request.getPriority() == RequestPriority.HIGH) {
            // The supplier chooses which state enum holds SUCCESS: NETWORK sets the network state,
            // and any other supplier sets the cache state. The other state is filled with IGNORE
            // by the two-argument constructors.
            if (supplier == VolleyResponse.ResponseSupplier.NETWORK) {
                handler.postAtFrontOfQueue(new DeliveryTask(request, supplier, VolleyResponse.NetworkResponseState.SUCCESS));
            } else {
                handler.postAtFrontOfQueue(new DeliveryTask(request, supplier, VolleyResponse.CacheResponseState.SUCCESS));
            }
        } else {
            if (supplier == VolleyResponse.ResponseSupplier.NETWORK) {
                handler.post(new DeliveryTask(request, supplier, VolleyResponse.NetworkResponseState.SUCCESS));
            } else {
                handler.post(new DeliveryTask(request, supplier, VolleyResponse.CacheResponseState.SUCCESS));
            }
        }
    }

    public class DeliveryTask implements Runnable {

        public final VolleyRequest<?> request;
        public final ResponseSupplier supplier;
        public final NetworkResponseState networkState;
        public final CacheResponseState cacheState;

        public DeliveryTask(VolleyRequest<?> request, ResponseSupplier supplier, NetworkResponseState state) {
            this(request, supplier, state, CacheResponseState.IGNORE);
        }

        public DeliveryTask(VolleyRequest<?> request, ResponseSupplier supplier, CacheResponseState state) {
            this(request, supplier, NetworkResponseState.IGNORE, state);
        }

        public DeliveryTask(VolleyRequest<?> request, ResponseSupplier supplier, NetworkResponseState networkState, CacheResponseState cacheState) {
            this.request = request;
            this.supplier = supplier;
            this.networkState = networkState;
            this.cacheState = cacheState;
        }

        /**
         * Answers whether this delivery is the last stage for the request's manner, or whether the
         * request is canceled. Network deliveries are last for CACHE_THEN_NETROWK, NETWORK_ONLY
         * and CACHE_FAIL_THEN_NETWORK; cache deliveries are last for CACHE_ONLY,
         * NETWORK_THEN_CACHE and NETWORK_FAIL_THEN_CACHE. For example, a cache delivery under
         * CACHE_THEN_NETROWK returns false, and the later network delivery, now under
         * NETWORK_ONLY, returns true.
         */
        public final boolean isDeliverable() {

            if (request.isCanceled()) return true;

            RequestManner manner = request.requestManner;
            if (supplier == ResponseSupplier.NETWORK) {
                return manner == RequestManner.CACHE_THEN_NETROWK
                        || manner == RequestManner.NETWORK_ONLY
                        || manner == RequestManner.CACHE_FAIL_THEN_NETWORK;
            } else {
                return manner == RequestManner.CACHE_ONLY
                        || manner == RequestManner.NETWORK_THEN_CACHE
                        || manner == RequestManner.NETWORK_FAIL_THEN_CACHE;
            }
        }

        @Override
        public void run() {
            if (request == null) return;

            // Computed before the manner is rewritten below, so the test uses the manner under
            // which this delivery was made.
            final boolean deliverable = isDeliverable();//whether this is the request's last delivery

            if (deliverable) {//只对最终的request记录totaltime
                request.setTotalTime(System.currentTimeMillis() - request.startTime);
            }

            if (request.isCanceled()) {//已被取消，则结束请求
                request.finish();
                return;
            }

            if (supplier == ResponseSupplier.NETWORK) {
                request.deliverNetworkResponse(networkState);

                // The cache is updated only after the listener has received the network response.
                if (request.needsCacheUpdate()) {
                    request.updateCache();
                }

                // Under NETWORK_FAIL_THEN_CACHE the network stage is not the last one, so a
                // success must finish the request here. A failure switches the request to
                // CACHE_ONLY and enqueues it again, so the cache delivery that follows becomes the
                // last one.
                if (request.requestManner == RequestManner.NETWORK_FAIL_THEN_CACHE) {
                    if (networkState == NetworkResponseState.SUCCESS) {//if netfailed, try to search in cache;else, finish the request.
                        request.finish();
                        return;
                    }
                    request.setRequestManner(RequestManner.CACHE_ONLY);//reset request manner
                    request.enqueue();
                } else if (request.requestManner == RequestManner.NETWORK_THEN_CACHE) {
                    request.setRequestManner(RequestManner.CACHE_ONLY);
                    request.enqueue();
                }
            } else {
                request.deliverCacheResponse(cacheState);

                // Under CACHE_THEN_NETROWK the network pass always follows. Under
                // CACHE_FAIL_THEN_NETWORK a cache SUCCESS finishes the request early, through a
                // path that skips setting total time; any other state falls through to the network
                // pass.
                if (request.requestManner == RequestManner.CACHE_THEN_NETROWK) {
                    request.setRequestManner(RequestManner.NETWORK_ONLY);
                    request.enqueue();
                } else if (request.requestManner == RequestManner.CACHE_FAIL_THEN_NETWORK) {
                    if (cacheState == VolleyResponse.CacheResponseState.SUCCESS) {
                        request.finish();
                        return;
                    }
                    request.setRequestManner(RequestManner.NETWORK_ONLY);
                    request.enqueue();
                }
            }

            // Stages that chained the request by enqueuing it again were not deliverable, so they
            // leave it unfinished for the next stage.
            if (deliverable) {
                request.finish();
            }
        }
    }
}
