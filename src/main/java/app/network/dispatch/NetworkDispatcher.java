/*
 * Performs a network request through an HttpStack and wraps the non-empty text it returns in a
 * NETWORK VolleyResponse. Exceptions from the stack and empty results become NetworkException;
 * each one goes to checkConnected, which throws a VolleyException when the request's retry policy
 * is missing or refuses a retry, and otherwise lets the loop try again. Network time is measured
 * from before the first attempt, so it covers all retries.
 */
package app.network.dispatch;

import android.text.TextUtils;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.exception.NetworkException;
import com.quavolin.core.network.volley.exception.VolleyException;

import app.helper.Logger;
import app.base.core.network.dispatch.api.HttpStack;
import app.base.core.network.dispatch.api.Network;

public class NetworkDispatcher implements Network {

    public final HttpStack network;

    public NetworkDispatcher(HttpStack network) {
        this.network = network;
    }

    @Override
    public VolleyResponse performRequest(VolleyRequest<?> request) throws VolleyException {

        // A null request is not executed; it gets a response built with only the NETWORK supplier.
        if (request == null)
            return new VolleyResponse(VolleyResponse.ResponseSupplier.NETWORK);

        long threadStartTime = System.currentTimeMillis();
        // Handed to the stack on every attempt; its text becomes the VolleyException message if
        // retries run out.
        StringBuilder responseContents = new StringBuilder();

        // 失败后由checkConnected决定是抛出异常还是重试
        while (true) {
            try {
                if (request.isTimeLogEnabled()) {
                    Logger.log("request_time", request.getTag() + " 网络请求开始!");
                }
                String result;
                try {
                    // Any exception from the stack, checked or not, is printed and turned into
                    // NetworkException so that the retry path below handles it.
                    result = network.execute(request, responseContents);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    throw new NetworkException();
                }
                request.setNetworkTime(System.currentTimeMillis() - threadStartTime);
                if (request.isTimeLogEnabled()) {
                    Logger.log("request_time", request.getTag() + " 网络请求结束!");
                }
                // A null or empty body is treated like a failed call and goes to the retry path.
                if (TextUtils.isEmpty(result))
                    throw new NetworkException();

                if (network instanceof CustomHttpStack) {
                    return new VolleyResponse(result, VolleyResponse.ResponseSupplier.NETWORK);
                } else {
                    return new VolleyResponse(result, VolleyResponse.ResponseSupplier.NETWORK);
                }
            } catch (NetworkException exception) {
                exception.printStackTrace();
                // Either throws, which ends the loop, or returns normally, which starts another
                // attempt.
                checkConnected(request, threadStartTime, responseContents.toString());
            }
        }
    }

    public void checkConnected(VolleyRequest<?> request, long start, String responseString) throws VolleyException {
        // No retry policy counts the same as a policy that refuses, so the request fails at once.
        // The recorded network time is updated to include this last attempt.
        if (request.getRetryPolicy() == null || !request.getRetryPolicy().canRetry()) {
            request.setNetworkTime(System.currentTimeMillis() - start);
            // Uses the collected response text as the message, or " connected is fail!" when that
            // text is empty.
            throw new VolleyException(TextUtils.isEmpty(responseString) ? " connected is fail!" : responseString);
        }
    }
}
