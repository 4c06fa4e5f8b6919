package app.base.core.network.dispatch.cache;

import com.quavolin.core.network.volley.VolleyRequest;

import app.base.core.network.dispatch.api.ResponseParser;

/**
 * No cache: nothing is stored and nothing is found.
 */
public class NoOpCache implements ResponseParser<Object> {

    public static final NoOpCache INSTANCE = new NoOpCache();

    @Override
    public Object parse(VolleyRequest<?> request) {
        return null;
    }

    @Override
    public void put(VolleyRequest<?> request, Object value) {
    }
}
