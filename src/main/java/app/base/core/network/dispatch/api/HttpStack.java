package app.base.core.network.dispatch.api;

import com.quavolin.core.network.volley.VolleyRequest;

/**
 * Does one HTTP call for a request and returns the body text. A failed call throws; what went wrong
 * (status line, error text) is appended to responseContents first.
 */
public interface HttpStack {
    String execute(VolleyRequest<?> request, StringBuilder responseContents) throws Exception;
}
