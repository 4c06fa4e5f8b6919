package app.base.core.network.dispatch.api;

import com.quavolin.core.network.volley.VolleyRequest;

/**
 * A request's cache: reads what is stored for the request (null when nothing is) and stores a new
 * network result for it.
 */
public interface ResponseParser<T> {

    T parse(VolleyRequest<?> request);

    void put(VolleyRequest<?> request, T value);
}
