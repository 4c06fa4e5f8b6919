/*
 * Gives the package checker another fixed device ID service package name.
 */
package app.telemetry;

import com.bytedance.bdtracker.d4;

public final class ZuiIdProvider extends AbstractPackageChecker<d4> {
    public ZuiIdProvider() {
        super("com.zui.deviceidservice");
    }
}
