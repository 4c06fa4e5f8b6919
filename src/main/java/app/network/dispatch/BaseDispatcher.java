/*
 * Holds the shared steps of request dispatch for a single response source: dropping canceled
 * requests, checking readiness, testing a response for success, and posting errors or success to a
 * ResponseDelivery while logging the result. The source given at construction decides which source
 * success is reported under and which name the logs use.
 */
package app.network.dispatch;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.VolleyResponse.ResponseSupplier;

import java.util.Objects;

import app.helper.Logger;
import app.base.core.network.dispatch.api.ResponseDelivery;

public class BaseDispatcher {
    public final ResponseSupplier supplier;
    /**
     * Derived once from the supplier: NETWORK gives "network", and any other supplier gives
     * "cache".
     */
    public final String supplierName;//Log的时候用的

    public final ResponseDelivery delivery;

    public BaseDispatcher(ResponseSupplier supplier, ResponseDelivery delivery) {
        this.supplier = supplier;
        this.delivery = delivery;

        // The fields are assigned first, but a null argument still makes the constructor throw a
        // NullPointerException with this message, so no dispatcher is returned without a supplier
        // and a delivery.
        Objects.requireNonNull(supplier, "ResponseSupplier in BaseDispatcher is Null");
        Objects.requireNonNull(delivery, "ResponseDelivery in BaseDispatcher is Null");

        this.supplierName = supplier == ResponseSupplier.NETWORK ? "network" : "cache";
    }

    /**
     * 检查并处理取消的请求！
     *
     * @return true if request is null or has been canceled
     */
    public boolean handleCanceled(VolleyRequest<?> request) {
        // A null request counts as canceled, so callers stop at once. A canceled request is
        // finished here, so callers only need to return.
        if (request == null) return true;
        if (request.isCanceled()) {
            request.finish();
            return true;
        }
        return false;
    }

    /**
     * @return 此请求的response是否成功了！
     */
    public boolean isSuccessful(VolleyRequest<?> request, VolleyResponse response) {
        // Null request or null response is a failure; otherwise the response's own success flag
        // decides.
        if (request == null) return false;
        if (response == null) return false;
        return response.success;
    }

    //请求未就绪时通知PRE_FAIL并结束请求
    public boolean checkNetworkReady(VolleyRequest<?> request) {
        // A null request returns false without posting anything. An unprepared request is reported
        // as a PRE_FAIL network error, even from the cache dispatcher, and is then finished, so
        // the caller must not touch it again.
        if (request == null) return false;
        if (!request.isPrepared()) {
            //notify listener for implied failed
            deliverNetworkError(request, VolleyResponse.NetworkResponseState.PRE_FAIL);
            request.finish();
            return false;
        }
        return true;
    }

    public void deliverCacheError(VolleyRequest<?> request, VolleyResponse.CacheResponseState state) {
        // Null requests are ignored; otherwise the state goes to the delivery before the log line,
        // which uses supplierName and the request URL.
        if (request == null) return;
        delivery.postCacheResponse(request, state);
        Logger.log("api_result", "from " + supplierName + " error:" + request.getUrl());
    }

    public void deliverNetworkError(VolleyRequest<?> request, VolleyResponse.NetworkResponseState state) {
        if (request == null) return;
        delivery.postNetworkResponse(request, state);
        Logger.log("api_result", "from " + supplierName + " error:" + request.getUrl());
    }

    public void deliverSuccess(VolleyRequest<?> request) {
        if (request == null) return;
        delivery.postSuccess(request, supplier);
        Logger.log("api_result", "from " + supplierName + " success:" + request.getUrl());
    }
}
