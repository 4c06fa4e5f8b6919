/*
 * Reports whether a named package is installed by asking the PackageManager through a Computation
 * whose first argument is the Context. isAvailable returns false for a null Context before any
 * lookup runs.
 */
package app.telemetry;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class AbstractPackageChecker<SERVICE> implements AvailabilityChecker {

    public final String packageName;

    public Computation<Boolean> installedCheck = new Computation() {
        @Override
        public Object compute(Object[] args) {
            Context context = (Context) args[0];
            String packageName = AbstractPackageChecker.this.packageName;
            PackageManager pm = context.getPackageManager();
            try {
                // A package that is not installed raises NameNotFoundException, which is turned
                // into false here instead of being passed to the caller.
                return pm.getPackageInfo(packageName, PackageManager.GET_META_DATA) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    };

    @Override
    public boolean isAvailable(Context context) {
        return context != null && installedCheck.get(context);
    }

    public AbstractPackageChecker(String s) {
        packageName = s;
    }
}
