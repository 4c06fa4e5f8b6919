/*
 * Runs a request's network step in a fixed order: a cancel check, a readiness check,
 * network.performRequest, a second cancel check, request.parse, then a check for data. The second
 * cancel check catches a request cancelled while the blocking fetch ran. Every failure goes
 * through fail, which returns or posts the state according to returnResult. In returned mode this
 * class updates the cache itself, while a posted success goes to deliverSuccess.
 */
package app.network.dispatch;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.VolleyResponse.NetworkResponseState;
import com.quavolin.core.network.volley.VolleyResponse.ResponseSupplier;
import com.quavolin.core.network.volley.exception.DataNoUpdateException;
import com.quavolin.core.network.volley.exception.VolleyException;

import app.base.core.network.dispatch.api.Network;
import app.base.core.network.dispatch.api.ResponseDelivery;
import app.helper.NetworkUtils;

/**
 * Network step of a request: fetch through the Network, parse, then deliver. Like CacheDispatcher,
 * with returnResult true the outcome is returned and nothing is posted; with it false the outcome
 * is posted and null is returned.
 */
public class NetworkRequestDispatcher<T> extends BaseDispatcher {

    public final Network network;
    public final boolean returnResult;

    public NetworkRequestDispatcher(ResponseDelivery delivery, Network network, boolean returnResult) {
        super(ResponseSupplier.NETWORK, delivery);
        this.network = network;
        this.returnResult = returnResult;
    }

    public RequestFuture.Outcome<T> dispatch(VolleyRequest<T> request) {
        if (handleCanceled(request)) {
            // A null request yields an Outcome with no dataHull.
            return returnResult ? new RequestFuture.Outcome<T>(null, request == null ? null : request.dataHull, NetworkResponseState.IGNORE) : null;
        }
        if (!checkNetworkReady(request)) {
            // In posted mode this method posts nothing here and just returns null.
            return returnResult ? new RequestFuture.Outcome<T>(null, request.dataHull, NetworkResponseState.PRE_FAIL) : null;
        }
        VolleyResponse response;
        try {
            response = network.performRequest(request);
        } catch (VolleyException e) {
            // Offline is told apart from a failing server only after the attempt.
            request.errorMessage = e.getMessage();
            // For example, a timeout while connected gives NETWORK_ERROR, and a dropped connection
            // gives NETWORK_NOT_AVAILABLE.
            return fail(request, NetworkUtils.isNetworkAvailable() ? NetworkResponseState.NETWORK_ERROR : NetworkResponseState.NETWORK_NOT_AVAILABLE);
        }
        if (handleCanceled(request)) {
            return returnResult ? new RequestFuture.Outcome<T>(null, request.dataHull, NetworkResponseState.IGNORE) : null;
        }
        try {
            request.parse(response, ResponseSupplier.NETWORK);
        } catch (DataNoUpdateException e) {
            request.errorMessage = "data not updated";
            return fail(request, NetworkResponseState.RESULT_NOT_UPDATE);
        } catch (VolleyException e) {
            request.errorMessage = String.valueOf(e.getMessage());
            return fail(request, NetworkResponseState.RESULT_ERROR);
        }
        // The raw content and mark id are stored before the data check, so even a failed outcome
        // carries them in dataHull.
        request.dataHull.sourceData = response.content;
        request.dataHull.markId = request.getMarkId();
        if (request.getData() == null) {
            request.errorMessage = "no data in response";
            return fail(request, NetworkResponseState.RESULT_ERROR);
        }
        // This clears any message left from an earlier attempt, so a success carries no error
        // text.
        request.errorMessage = null;
        if (returnResult) {
            // Only returned mode refreshes the cache here, and only when the request asks for it.
            if (request.needsCacheUpdate()) request.updateCache();
            return new RequestFuture.Outcome<T>(request.getData(), request.dataHull, NetworkResponseState.SUCCESS);
        }
        deliverSuccess(request);
        return null;
    }

    /**
     * The failure state either travels back in the Outcome or is posted through
     * deliverNetworkError, never both.
     */
    public final RequestFuture.Outcome<T> fail(VolleyRequest<T> request, NetworkResponseState state) {
        if (returnResult) {
            return new RequestFuture.Outcome<T>(null, request.dataHull, state);
        }
        deliverNetworkError(request, state);
        return null;
    }
}
