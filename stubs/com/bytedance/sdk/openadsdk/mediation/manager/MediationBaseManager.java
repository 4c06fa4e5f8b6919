// Stand-in for the CSJ mediation SDK (not served by any registry): a loaded ad's mediation info.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
