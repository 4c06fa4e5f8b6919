package app.network.dispatch;

import com.quavolin.core.network.volley.VolleyRequest;

/**
 * Picks requests to cancel with RequestManager.cancelAll.
 */
public class RequestFilter {

    public interface Matcher {
        boolean matches(VolleyRequest<?> request);
    }
}
