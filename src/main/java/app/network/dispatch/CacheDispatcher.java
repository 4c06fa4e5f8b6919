/*
 * Reads a request's cached data and either returns the result as a RequestFuture.Outcome or posts
 * it through the delivery, depending on returnResult. dispatch runs the steps in order: canceled
 * check, readiness check, building a cache response from the request's response parser, a success
 * check, and then routing by parser type to either the SimpleCache handler or the CacheParser
 * handler. Each step that fails stops the chain and reports IGNORE or ERROR.
 */
package app.network.dispatch;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.VolleyResponse.ResponseSupplier;

import app.helper.Logger;
import app.base.core.network.dispatch.api.ResponseDelivery;
import app.base.core.network.dispatch.api.ResponseParser;
import app.base.core.network.dispatch.cache.CacheParser;
import app.base.core.network.dispatch.cache.NoOpCache;
import app.base.core.network.dispatch.cache.SimpleCache;

public class CacheDispatcher<T> extends BaseDispatcher {

    /**
     * True means each method returns an Outcome and posts nothing to the delivery; false means
     * results are posted and the methods return null.
     */
    public final boolean returnResult;

    public CacheDispatcher(ResponseDelivery responseDelivery, boolean returnResult) {
        super(ResponseSupplier.CACHE, responseDelivery);
        this.returnResult = returnResult;
    }

    public final RequestFuture.Outcome<T> handleSimpleCache(VolleyRequest<T> request, VolleyResponse response) {
        // A SimpleCache response already carries the data object, so it is set on the request
        // directly and no parsing happens.
        Object cacheData = response.cacheData;
        if (cacheData != null) {
            request.setData(cacheData);
            request.onCacheHit();
            if (returnResult) {
                return new RequestFuture.Outcome<T>(request.getData(), request.dataHull, VolleyResponse.CacheResponseState.SUCCESS);
            }
            if (request.isTimeLogEnabled()) {
                Logger.log("request_time", request.getTag() + " 缓存回调开始!");
            }
            deliverSuccess(request);
        } else {
            if (returnResult) {
                return new RequestFuture.Outcome<T>(null, request.dataHull, VolleyResponse.CacheResponseState.ERROR);
            }
            deliverCacheError(request, VolleyResponse.CacheResponseState.ERROR);
        }
        return null;
    }

    public final RequestFuture.Outcome<T> handleParsedCache(VolleyRequest<T> request, VolleyResponse response) {
        // A parse exception is printed and swallowed; the failure then shows up as null data and
        // is reported as ERROR below.
        try {
            request.parse(response, VolleyResponse.ResponseSupplier.CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (request.getData() != null) {
            request.onCacheHit();
            // The raw cached content and the request's mark id are copied into dataHull before the
            // result is returned or delivered, so both paths see them.
            request.dataHull.sourceData = response.content;
            request.dataHull.markId = request.getMarkId();
            if (returnResult) {
                return new RequestFuture.Outcome<T>(request.getData(), request.dataHull, VolleyResponse.CacheResponseState.SUCCESS);
            }
            if (request.isTimeLogEnabled()) {
                Logger.log("request_time", request.getTag() + " 缓存回调开始!");
            }
            deliverSuccess(request);
        } else {
            if (returnResult) {
                return new RequestFuture.Outcome<T>(null, request.dataHull, VolleyResponse.CacheResponseState.ERROR);
            }
            deliverCacheError(request, VolleyResponse.CacheResponseState.ERROR);
        }

        return null;
    }

    public final VolleyResponse buildCacheResponse(VolleyRequest<?> request) {
        // Picks how to read the cache from the parser's type. A null request, a null parser,
        // NoOpCache, or any other parser type gives a response built with only the CACHE supplier;
        // CacheParser and SimpleCache read their data through parse(request).
        if (request == null || request.getResponseParser() == null) {
            return new VolleyResponse(ResponseSupplier.CACHE);
        }

        ResponseParser<?> rp = request.getResponseParser();
        if (rp instanceof NoOpCache) {
            return new VolleyResponse(ResponseSupplier.CACHE);
        } else if (rp instanceof CacheParser) {
            return new VolleyResponse(((CacheParser) rp).parse(request), ResponseSupplier.CACHE);
        } else if (rp instanceof SimpleCache) {

            return new VolleyResponse(rp.parse(request), ResponseSupplier.CACHE);
        }

        return new VolleyResponse(ResponseSupplier.CACHE);
    }

    public final RequestFuture.Outcome<T> routeCacheResponse(VolleyRequest<T> request, VolleyResponse response) {
        // SimpleCache is tested before CacheParser, so a parser that is both takes the SimpleCache
        // path; any other parser type ends as ERROR.
        if (request.getResponseParser() instanceof SimpleCache) {
            return handleSimpleCache(request, response);
        } else if (request.getResponseParser() instanceof CacheParser) {
            return handleParsedCache(request, response);
        }

        if (returnResult) {
            return new RequestFuture.Outcome<T>(null, request.dataHull, VolleyResponse.CacheResponseState.ERROR);
        }
        deliverCacheError(request, VolleyResponse.CacheResponseState.ERROR);
        return null;
    }

    public RequestFuture.Outcome<T> dispatch(VolleyRequest<T> request) {
        if (handleCanceled(request)) {
            // A canceled request maps to IGNORE, not ERROR; handleCanceled has already finished
            // it.
            return returnResult ? new RequestFuture.Outcome<T>(null, request.dataHull, VolleyResponse.CacheResponseState.IGNORE) : null;
        }

        // When this fails, checkNetworkReady has already posted a PRE_FAIL network error, even
        // when returnResult is true, so this ERROR outcome comes on top of that post.
        if (!checkNetworkReady(request)) {
            return returnResult ? new RequestFuture.Outcome<T>(null, request.dataHull, VolleyResponse.CacheResponseState.ERROR) : null;
        }

        VolleyResponse response = buildCacheResponse(request);
        if (!isSuccessful(request, response)) {

            if (returnResult) {
                return new RequestFuture.Outcome<T>(null, request.dataHull, VolleyResponse.CacheResponseState.ERROR);
            }
            deliverCacheError(request, VolleyResponse.CacheResponseState.ERROR);
            return null;
        }
        return routeCacheResponse(request, response);
    }

}
