/*
 * Creates a value once, on first request, using double-checked locking: the volatile cache is
 * tested, then tested again under the instance lock before create runs.
 */
package app.telemetry;

public abstract class LazyValue<T> {

    public abstract T create(Object... args);

    public volatile T cached;

    /**
     * Arguments of later calls are ignored once a value is cached. A null result is not cached, so
     * create runs again on the next call.
     */
    public final T getOrCreate(Object... key) {
        T value;
        if (cached == null) {
            synchronized(this) {
                if (cached == null) {
                    value = create(key);
                    cached = value;
                }
            }
        }

        return cached;
    }
}
