// Stand-in for the CSJ mediation SDK (not served by any registry): constants.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY,
        ADN_NO_READY_API
    }
}
