package app.network.dispatch;

import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.VolleyResponse;

/**
 * What a synchronous fetch gave: the outcome of its cache step and of its network step, each null
 * when that step did not run.
 */
public class RequestFuture<T> {

    /** The result of one step: its data (null unless it succeeded), the hull and the state. */
    public static class Outcome<T> {
        public final T data;
        public final DataHull hull;
        public final VolleyResponse.CacheResponseState cacheState;
        public final VolleyResponse.NetworkResponseState networkState;

        public Outcome(T data, DataHull hull, VolleyResponse.CacheResponseState state) {
            this(data, hull, state, VolleyResponse.NetworkResponseState.IGNORE);
        }

        public Outcome(T data, DataHull hull, VolleyResponse.NetworkResponseState state) {
            this(data, hull, VolleyResponse.CacheResponseState.IGNORE, state);
        }

        public Outcome(T data, DataHull hull, VolleyResponse.CacheResponseState cacheState, VolleyResponse.NetworkResponseState networkState) {
            this.data = data;
            this.hull = hull;
            this.cacheState = cacheState;
            this.networkState = networkState;
        }
    }

    public Outcome<T> cacheOutcome;
    public Outcome<T> networkOutcome;
}
