/*
 * Decides whether support is present by checking that a fixed package is installed with a version
 * code of at least 1. When that check fails and a fallback checker is set, the fallback decides
 * instead. A null Context is reported as unsupported without asking the fallback.
 */
package app.telemetry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class FallbackChecker implements AvailabilityChecker {

    public final AvailabilityChecker fallback;

    @Override
    public boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        boolean available = versionCheck.get(context);
        if (fallback != null && !available) {
            return fallback.isSupported(context);
        }
        return available;
    }

    public Computation<Boolean> versionCheck = new Computation() {

        @Override
        public Object compute(Object[] args) {
            Context context = (Context) args[0];
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                // API 28 and later read the long version code, and older releases read the int
                // versionCode field. A null PackageInfo counts as unsupported.
                return info == null ? false : (Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode) >= 1L;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            } catch (Throwable t) {
                AppLogger.logThrowable(t);
                return false;
            }
        }
    };

    public FallbackChecker(AvailabilityChecker fallback) {
        this.fallback = fallback;
    }
}
