/*
 * Initialises the MobAdManager SDK as a custom network for the mediation framework. initializeADN
 * hands the configured app id to initOmas, which builds non-debug InitParams and reports readiness
 * through callInitSuccess.
 */
package com.quavolin.advertiselib.advert.Gromore.mobad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import java.util.Map;

import app.helper.Logger;

public class MobadCustomInit extends MediationCustomInitLoader {

    /**
     * Any Throwable from the version lookup, the builder or the init call is caught and only
     * printed, so the init thread ends quietly.
     */
    public void initOmas(final Context context, String appId) {
        try {

            Logger.log("AdUtils", "initOmas appId=" + appId
                    + " " + MobAdManager.getInstance().getSdkVerName());
            InitParams initParams = new InitParams.Builder()
                    .setDebug(false)
                    .build();
            MobAdManager.getInstance().init(context, appId, initParams, new IInitListener() {
                @Override
                public void onSuccess() {
                    Logger.log("AdUtils", "initOmas onSuccess()");
                    callInitSuccess();
                }

                @Override
                public void onFailed(String reason) {
                    // On failure the reason is only logged, and callInitSuccess is not called.
                    Logger.log("AdUtils", "initOmas onFailed() s=" + reason);
                }
            });


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        // Read from the SDK singleton on each call, not cached.
        return MobAdManager.getInstance().getSdkVerName();
    }


    @Override
    public void initializeADN(final Context context, final MediationCustomInitConfig initConfig, Map<String, Object> map) {


        Log.i("AdUtils", "initializeADN");
        // Init runs on a new thread and only when not yet initialised. callInitSuccess fires only
        // from the SDK's onSuccess callback.
        if (!isInit()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The app id comes from initConfig; context and initConfig are final so the
                    // anonymous Runnable can capture them.
                    initOmas(context, initConfig.getAppId());
                }
            }).start();
        }
    }

}
