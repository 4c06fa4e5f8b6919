// Stand-in for the CSJ mediation SDK (not served by any registry): a custom network's init config, empty.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
    public String getAppId() {
        return null;
    }
}
