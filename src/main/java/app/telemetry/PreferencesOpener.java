/*
 * Opens named SharedPreferences. On API 26 and later it first moves the file into device-protected
 * storage and opens it from there. Migration failures are only logged. If the device-protected
 * context cannot be created at all, the original context is used.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferencesOpener extends BaseDispatcher {
    public static SharedPreferences openPreferences(Context context, String prefName, int mode) {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Context migration = context.createDeviceProtectedStorageContext();
                try {
                    if (!migration.moveSharedPreferencesFrom(context, prefName)) {
                        AppLogger.logWarn("Failed to migrate shared preferences.", null);
                    }
                    // Once the device-protected context exists, it is used even when the move
                    // throws, so the preferences are read from that storage either way.
                    context = migration;
                } catch (Throwable e) {
                    context = migration;
                    AppLogger.logThrowable(e);
                }
            } catch (Throwable e) {
                AppLogger.logThrowable(e);
            }
        }
        return context.getSharedPreferences(prefName, mode);
    }
}
