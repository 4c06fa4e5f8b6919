package app.base.core.network.dispatch.cache;

import com.quavolin.core.network.volley.VolleyRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.core.network.dispatch.api.ResponseParser;

/**
 * Memory cache of parsed results, keyed by the request's cache key; it keeps the 64 most recently
 * used entries and is lost with the process.
 */
public class SimpleCache implements ResponseParser<Object> {

    private static final int MAX_ENTRIES = 64;

    private final Map<String, Object> entries = new LinkedHashMap<String, Object>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    @Override
    public synchronized Object parse(VolleyRequest<?> request) {
        return request == null ? null : entries.get(request.getCacheKey());
    }

    @Override
    public synchronized void put(VolleyRequest<?> request, Object value) {
        if (request == null || value == null) return;
        entries.put(request.getCacheKey(), value);
    }
}
