/*
 * An AbstractPackageChecker fixed to one package name, checked through the base class.
 */
package app.telemetry;

import com.bytedance.bdtracker.g4;

public final class MsaAvailabilityChecker extends AbstractPackageChecker<g4> {
    public MsaAvailabilityChecker() {
        super("com.mdid.msa");
    }
}
