/*
 * Reports whether the application context's active network is connected, answering false when
 * there is no context, no connectivity service, no active network, or any exception while asking.
 */
package app.platform.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.helper.AppContext;

public class ConnectionUtils {

    /**
     * True while the application's active network is connected.
     */
    public static boolean isNetworkAvailable() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // An active network that exists but is only connecting, or is disconnected, also gives
            // false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
