// Stand-in for the CSJ mediation SDK (not served by any registry): a custom network's slot config, empty.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    public String getADNNetworkSlotId() {
        return null;
    }
}
