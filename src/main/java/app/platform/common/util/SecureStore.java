/*
 * Writes string values synchronously to the private "secure_store" preferences and reports the
 * outcome of the last put to a callback; put must be called before listen, since a fresh store
 * reports failure with a null message.
 */
package app.platform.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A private key-value store for paths the player's services need; each put reports to its
 * callback once stored.
 */
public class SecureStore {
    public interface ResultCallback {
        void onSuccess();

        void onFailed(String s);
    }

    private final SharedPreferences prefs;
    private boolean stored;
    private String error;

    private SecureStore(Context context) {
        prefs = context.getSharedPreferences("secure_store", Context.MODE_PRIVATE);
    }

    public static SecureStore get(Context context) {
        return new SecureStore(context);
    }

    public SecureStore put(String key, String value) {
        try {
            // commit blocks until written and returns whether it succeeded, so the result is known
            // before listen runs.
            stored = prefs.edit().putString(key, value).commit();
            error = stored ? null : "write failed";
        } catch (RuntimeException e) {
            stored = false;
            error = e.getMessage();
        }
        return this;
    }

    public void listen(ResultCallback callback) {
        if (stored) {
            callback.onSuccess();
        } else {
            callback.onFailed(error);
        }
    }
}
