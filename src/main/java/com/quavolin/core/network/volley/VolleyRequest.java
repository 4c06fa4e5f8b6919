package com.quavolin.core.network.volley;

import android.text.TextUtils;

import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.exception.DataIsErrException;
import com.quavolin.core.network.volley.exception.DataIsNullException;
import com.quavolin.core.network.volley.exception.DataNoUpdateException;
import com.quavolin.core.network.volley.exception.JsonCanNotParseException;
import com.quavolin.core.network.volley.exception.ParseException;
import com.quavolin.core.network.volley.exception.TokenLoseException;

import java.util.concurrent.atomic.AtomicLong;

import app.base.core.network.dispatch.api.ResponseParser;
import app.base.core.network.dispatch.cache.CacheParser;
import app.base.core.network.dispatch.cache.NoOpCache;
import app.base.core.network.dispatch.cache.SimpleCache;
import app.core.net.parser.DataResponseParser;
import app.helper.Logger;
import app.network.dispatch.RequestFuture;
import app.network.dispatch.RequestManager;
import app.network.dispatch.signing.ResponseCallback;

/**
 * A GET request for one url, set up with chained setters and queued with add(). Its manner says
 * whether the cache, the network or both are asked, and in which order; every result goes to the
 * callback on the main thread.
 */
public abstract class VolleyRequest<T> implements Comparable<VolleyRequest<?>> {

    /** Which sources are asked, and in which order. */
    public enum RequestManner {
        CACHE_ONLY, NETWORK_ONLY, CACHE_THEN_NETROWK, NETWORK_THEN_CACHE, CACHE_FAIL_THEN_NETWORK, NETWORK_FAIL_THEN_CACHE
    }

    /** Queue order: a higher priority is taken first; equal ones in the order they were added. */
    public enum RequestPriority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    /** How many more network attempts a failed request gets. */
    public static class RetryPolicy {
        public int retriesLeft;

        public RetryPolicy(int retries) {
            this.retriesLeft = retries;
        }

        /** Uses up one retry; false once none is left. */
        public boolean canRetry() {
            if (retriesLeft <= 0) return false;
            retriesLeft--;
            return true;
        }
    }

    /** Retries a request set with setShouldRetry(true) gets. */
    public static final int DEFAULT_RETRIES = 1;

    private static final AtomicLong SEQUENCE = new AtomicLong();

    public RequestManner requestManner = RequestManner.NETWORK_ONLY;
    public RequestPriority priority = RequestPriority.NORMAL;
    public String url;
    public String tag;
    public DataResponseParser<T> parser;
    public ResponseCallback<T> callback;
    public boolean cacheEnabled;
    public RetryPolicy retryPolicy;
    public boolean timeLogEnabled;

    public T networkData;
    public T cacheData;
    public T data;
    public final DataHull dataHull = new DataHull();
    public String errorMessage;

    public long startTime;
    public long networkTime;
    public long totalTime;
    public final long sequence = SEQUENCE.incrementAndGet();
    public volatile boolean canceled;
    public volatile boolean finished;

    // ---- set up ----

    public VolleyRequest<T> setRequestManner(RequestManner manner) {
        this.requestManner = manner;
        return this;
    }

    public VolleyRequest<T> setRequestPriority(RequestPriority priority) {
        this.priority = priority;
        return this;
    }

    public VolleyRequest<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Sets the url and whether its body is kept in the disk cache. */
    public VolleyRequest<T> setUrlWithFlag(String url, Boolean cacheEnabled) {
        setUrl(url);
        return setCacheEnabled(Boolean.TRUE.equals(cacheEnabled));
    }

    public VolleyRequest<T> setParser(DataResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public VolleyRequest<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public VolleyRequest<T> setShouldRetry(boolean shouldRetry) {
        this.retryPolicy = shouldRetry ? new RetryPolicy(DEFAULT_RETRIES) : null;
        return this;
    }

    public VolleyRequest<T> setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /** On: network bodies are kept on disk and the cache steps read them back. */
    public VolleyRequest<T> setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /** Queues the request and returns it. */
    public abstract VolleyRequest<T> add();

    /** Runs the request on the calling thread (not the main thread) and returns its outcomes. */
    public abstract RequestFuture<T> syncFetch();

    /** Turns a response body into networkData or cacheData, by supplier. */
    public abstract void parseResponse(VolleyResponse response, VolleyResponse.ResponseSupplier supplier) throws JsonCanNotParseException,
            ParseException, DataIsNullException, DataIsErrException, DataNoUpdateException, TokenLoseException;

    // ---- state ----

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public RequestPriority getPriority() {
        return priority;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public boolean isTimeLogEnabled() {
        return timeLogEnabled;
    }

    /** Ready to run: it has a url. */
    public boolean isPrepared() {
        return !TextUtils.isEmpty(url);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Stops the request; no callback runs for it after this, and it is finished when next taken. */
    public void cancel() {
        canceled = true;
    }

    /** Ends the request and takes it off the manager's list. */
    public void finish() {
        finished = true;
        RequestManager.getInstance().finish(this);
    }

    public String getCacheKey() {
        return url;
    }

    public String getMarkId() {
        return getCacheKey();
    }

    public ResponseParser<?> getResponseParser() {
        return cacheEnabled ? CacheParser.INSTANCE : NoOpCache.INSTANCE;
    }

    public void setNetworkTime(long time) {
        this.networkTime = time;
    }

    public void setTotalTime(long time) {
        this.totalTime = time;
        if (timeLogEnabled) {
            Logger.log("request_time", tag + " total " + time + "ms");
        }
    }

    public void onCacheHit() {
        if (timeLogEnabled) {
            Logger.log("request_time", tag + " cache hit");
        }
    }

    public T getData() {
        return data;
    }

    /** An object found in a memory cache becomes this request's cache data. */
    @SuppressWarnings("unchecked")
    public void setData(Object value) {
        cacheData = (T) value;
        data = cacheData;
    }

    /** Parses the response into the data of its supplier; getData() then returns it. */
    public void parse(VolleyResponse response, VolleyResponse.ResponseSupplier supplier) throws JsonCanNotParseException,
            ParseException, DataIsNullException, DataIsErrException, DataNoUpdateException, TokenLoseException {
        data = null;
        parseResponse(response, supplier);
        data = supplier == VolleyResponse.ResponseSupplier.NETWORK ? networkData : cacheData;
    }

    // ---- queue and delivery ----

    /** Puts the request on the queue of its current manner's first step. */
    public void enqueue() {
        RequestManager.getInstance().enqueue(this);
    }

    /** True when this manner starts with the cache. */
    public boolean startsWithCache() {
        return requestManner == RequestManner.CACHE_ONLY
                || requestManner == RequestManner.CACHE_THEN_NETROWK
                || requestManner == RequestManner.CACHE_FAIL_THEN_NETWORK;
    }

    public void deliverNetworkResponse(VolleyResponse.NetworkResponseState state) {
        if (callback == null) return;
        if (state != VolleyResponse.NetworkResponseState.SUCCESS && errorMessage != null) {
            callback.onErrorReport(this, errorMessage);
        }
        callback.onNetworkResponse(this, state == VolleyResponse.NetworkResponseState.SUCCESS ? networkData : null, dataHull, state);
    }

    public void deliverCacheResponse(VolleyResponse.CacheResponseState state) {
        if (callback == null) return;
        callback.onCacheResponse(this, state == VolleyResponse.CacheResponseState.SUCCESS ? cacheData : null, dataHull, state);
    }

    /** A network result is stored when the request has a cache and the result parsed. */
    public boolean needsCacheUpdate() {
        return !(getResponseParser() instanceof NoOpCache) && networkData != null && !TextUtils.isEmpty(dataHull.sourceData);
    }

    /** Stores the network result: the raw body in a disk cache, the parsed data in a memory one. */
    @SuppressWarnings("unchecked")
    public void updateCache() {
        ResponseParser<?> cache = getResponseParser();
        if (cache instanceof CacheParser) {
            ((CacheParser) cache).put(this, dataHull.sourceData);
        } else if (cache instanceof SimpleCache) {
            ((SimpleCache) cache).put(this, networkData);
        }
    }

    @Override
    public int compareTo(VolleyRequest<?> other) {
        int byPriority = other.priority.ordinal() - priority.ordinal();
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }
}
