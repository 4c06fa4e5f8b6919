package app.base.core.network.dispatch.api;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.exception.VolleyException;

/**
 * Turns a request into a network response, or throws when it cannot be had.
 */
public interface Network {
    VolleyResponse performRequest(VolleyRequest<?> request) throws VolleyException;
}
