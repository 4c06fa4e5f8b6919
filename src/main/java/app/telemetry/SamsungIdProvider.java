/*
 * Gives the package checker one fixed device ID service package name.
 */
package app.telemetry;

import com.bytedance.bdtracker.c4;

public final class SamsungIdProvider extends AbstractPackageChecker<c4> {
    public SamsungIdProvider() {
        super("com.samsung.android.deviceidservice");
    }
}
