package app.base.core.network.dispatch.api;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;

/**
 * Hands the outcome of a dispatch step back to the request's callback.
 */
public interface ResponseDelivery {

    void postCacheResponse(VolleyRequest<?> request, VolleyResponse.CacheResponseState state);

    void postNetworkResponse(VolleyRequest<?> request, VolleyResponse.NetworkResponseState state);

    void postSuccess(VolleyRequest<?> request, VolleyResponse.ResponseSupplier supplier);
}
