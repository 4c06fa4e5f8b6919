/*
 * Initializes KsAdSDK as a custom network of the mediation SDK. initializeADN is skipped when
 * isInit() already reports true. Otherwise it runs on TaskExecutor, calls KsAdSDK.init with the
 * app id from the mediation config, and then calls KsAdSDK.start. getSdkInfo and getBiddingToken
 * log the extra map and return fixed strings.
 */
package com.quavolin.advertiselib.advert.Gromore.kuaishou;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

import app.helper.ads.mediation.executor.TaskExecutor;
import app.helper.Logger;

public class KSCustomerConfig extends MediationCustomInitLoader {
    @Override
    public String getNetworkSdkVersion() {
        // Reports the version taken directly from KsAdSDK.
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public void initializeADN(final Context context, final MediationCustomInitConfig customInitConfig, Map<String, Object> map) {
        // Skips the whole setup when the base class already reports initialized, so a repeat call
        // does not run init again.
        if (!isInit()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    KsAdSDK.init(context, new SdkConfig.Builder()
                            .appId(customInitConfig.getAppId())
                            .appName("sevenVideo")
                            .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml")
                            .showNotification(true)
                            .setStartCallback(new KsInitCallback() {
                                @Override
                                public void onFail(int code, String reason) {
                                    // A failed init is only logged; no failure is reported to the
                                    // mediation side.
                                    Logger.log("AdUtils", "KSCustomerConfig initializeADN onFail " + code + " " + reason);
                                }

                                @Override
                                public void onSuccess() {
                                    Logger.log("AdUtils", "KSCustomerConfig initializeADN onSuccess");
                                    callInitSuccess();
                                }
                            })
                            .build());

                    // start() runs as soon as init() returns; callInitSuccess() is only reported
                    // from KsInitCallback.onSuccess.
                    KsAdSDK.start();

                }
            });
        }
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> map) {
        // Logs the extra map and returns a constant whatever the input.
        Log.i("KsCustomInit", "getSdkInfo extra = " + map);
        return "sdk info";
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> map) {
        // Returns a constant token whatever the context or extras.
        Log.i("KsCustomInit", "getBiddingToken extra = " + map);
        return "bidding token";
    }
}
