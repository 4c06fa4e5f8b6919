// Stand-in for the CSJ mediation SDK (not served by any registry): a shown ad's price info, empty.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    public String getEcpm() {
        return null;
    }

    public String getSdkName() {
        return null;
    }

    public String getSlotId() {
        return null;
    }
}
