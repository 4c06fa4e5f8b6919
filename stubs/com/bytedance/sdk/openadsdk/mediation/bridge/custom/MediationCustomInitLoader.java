// Stand-in for the CSJ mediation SDK (not served by any registry): base of a custom network's init loader; the stand-in mediation never drives it, and its reports go nowhere.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    public String getSdkInfo(Context context, Map<String, Object> extra) {
        return null;
    }

    public String getBiddingToken(Context context, Map<String, Object> extra) {
        return null;
    }

    public boolean isInit() {
        return false;
    }

    public final void callInitSuccess() {
    }
}
