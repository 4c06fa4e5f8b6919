// Stand-in for the CSJ mediation SDK (not served by any registry): a loaded native ad's mediation info.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {
    boolean isExpress();
}
