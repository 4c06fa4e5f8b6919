/*
 * Reports support only when the PackageManager resolves a content provider for one fixed
 * authority. isSupported returns false for a null context and otherwise hands the lookup to
 * queryProvider.
 */
package app.telemetry;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

public final class MeizuIdSupplier implements AvailabilityChecker {
    @Override
    public boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        return queryProvider.get(context);
    }

    public Computation<Boolean> queryProvider = new Computation<Boolean>() {
        @Override
        public Boolean compute(Object... params) {
            // Any failure, such as an empty params array or a first argument that is not a
            // Context, gives false instead of throwing.
            try {
                Context context = (Context) params[0];
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ProviderInfo info = packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0);
                    return info != null;
                }
            } catch (Throwable th) {
            }
            return false;
        }
    };
}
