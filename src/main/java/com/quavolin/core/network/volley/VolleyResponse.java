package com.quavolin.core.network.volley;

import android.text.TextUtils;

/**
 * One raw result of a request, from the network or from the cache. A text body is kept in data
 * (and content); an object taken from a memory cache is kept in cacheData.
 */
public class VolleyResponse {

    /** Where a result came from. */
    public enum ResponseSupplier {
        NETWORK, CACHE
    }

    /** Outcome of the network step as told to the callback. */
    public enum NetworkResponseState {
        SUCCESS, NETWORK_NOT_AVAILABLE, NETWORK_ERROR, RESULT_ERROR, RESULT_NOT_UPDATE, TOKEN_LOSE, PRE_FAIL, IGNORE
    }

    /** Outcome of the cache step as told to the callback. */
    public enum CacheResponseState {
        SUCCESS, ERROR, IGNORE
    }

    public final ResponseSupplier supplier;
    public final String data;
    public final String content;
    public final Object cacheData;
    public final boolean success;

    /** An empty response, never successful. */
    public VolleyResponse(ResponseSupplier supplier) {
        this(null, null, supplier);
    }

    /** A text body; successful when the text is not empty. */
    public VolleyResponse(String body, ResponseSupplier supplier) {
        this(body, null, supplier);
    }

    /** An already parsed object from a memory cache; successful when it is not null. */
    public VolleyResponse(Object cacheData, ResponseSupplier supplier) {
        this(null, cacheData, supplier);
    }

    private VolleyResponse(String body, Object cacheData, ResponseSupplier supplier) {
        this.supplier = supplier;
        this.data = body;
        this.content = body;
        this.cacheData = cacheData;
        this.success = !TextUtils.isEmpty(body) || cacheData != null;
    }
}
