package app.network.dispatch.signing;

import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;

/**
 * Callbacks of a request, run on the main thread. Each does nothing here, so a caller overrides
 * only the ones it needs (and may call super).
 */
public abstract class ResponseCallback<T> {

    /** The network step ended; result is the parsed body when state is SUCCESS. */
    public void onNetworkResponse(VolleyRequest<T> request, T result, DataHull hull, VolleyResponse.NetworkResponseState state) {
    }

    /** The cache step ended; result is the cached data when state is SUCCESS. */
    public void onCacheResponse(VolleyRequest<T> request, T result, DataHull hull, VolleyResponse.CacheResponseState state) {
    }

    /** A network step failed with this message, told before onNetworkResponse. */
    public void onErrorReport(VolleyRequest<T> request, String msg) {
    }
}
