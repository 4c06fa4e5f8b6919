/*
 * Lets the mediation SDK load draw ads from KsAdSDK. load runs on TaskExecutor, turns the
 * configured network slot id into a numeric position, builds a KsScene sized from the AdSlot and
 * asks KsLoadManager for draw ads. Each non-null ad returned is wrapped in a KSDrawExpressAd with
 * the slot's accepted width and height. The list goes back through callLoadSuccess, and every
 * failure path reports through callLoadFail instead.
 */
package com.quavolin.advertiselib.advert.Gromore.kuaishou;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.helper.ads.mediation.executor.TaskExecutor;

public class KSCustomDraw extends MediationCustomDrawLoader {
    private static final String TAG = "KSCustomDraw";
    /**
     * Set at the start of each load run and read when wrapping returned ads.
     */
    private Context mContext;

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long posId;
                    KSCustomDraw.this.mContext = context;
                    // The manager is checked before parsing, so a null manager fails with -1 even
                    // when the slot id is valid.
                    if (KsAdSDK.getLoadManager() != null) {
                        try {
                            // The slot id must parse as a long, for example "123" gives 123; a
                            // non-numeric or null id makes parseLong throw, which fails with -1.
                            posId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                        } catch (Exception e) {
                            KSCustomDraw.this.callLoadFail(-1, "msg");
                            return;
                        }
                    }
                    else {
                        KSCustomDraw.this.callLoadFail(-1, "error");
                        return;
                    }
                    KsScene.Builder builder = new KsScene.Builder(posId);
                    builder.height(adSlot.getImgAcceptedHeight());
                    builder.width(adSlot.getImgAcceptedWidth());
                    // The number of ads requested comes straight from the slot's ad count.
                    builder.adNum(adSlot.getAdCount());
                    KsScene scene = builder.build();
                    KsLoadManager.DrawAdListener drawAdListener = new KsLoadManager.DrawAdListener() {
                        public void onError(int i, String str) {
                            KSCustomDraw.this.callLoadFail(i, str);
                        }

                        public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                            // A null or empty result is reported as failure 9999 rather than as
                            // success with no ads.
                            if (list == null || list.size() == 0) {
                                KSCustomDraw.this.callLoadFail(9999, "no ad");
                                return;
                            }
                            ArrayList arrayList = new ArrayList();
                            Iterator<KsDrawAd> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                KsDrawAd drawAd = iterator.next();
                                // Null entries are skipped, so the success list can be shorter
                                // than the returned list, and empty if every entry was null.
                                if (drawAd != null) {
                                    arrayList.add(new KSDrawExpressAd(KSCustomDraw.this.mContext, drawAd, adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight()));
                                }
                            }
                            KSCustomDraw.this.callLoadSuccess(arrayList);
                        }
                    };
                    // The manager is fetched a second time; if it is null by now, the load fails
                    // with 9999 instead of requesting.
                    KsLoadManager loadManager = KsAdSDK.getLoadManager();
                    if (loadManager != null) {
                        loadManager.loadDrawAd(scene,drawAdListener);
                    }
                    else KSCustomDraw.this.callLoadFail(9999, "KsLoadManager is null can not load ads");
                }
            });
    }

    /**
     * Bid results are accepted and ignored.
     */
    @Override
    public void receiveBidResult(boolean z, double d, int i, Map<String, Object> map) {
    }
}
