/*
 * Loads feed ads from KsAdSDK for the mediation SDK's native slot. load first calls getAdm and
 * getExtraDataNoParse from the base class. It then parses the slot id on TaskExecutor, requests
 * one ad through loadConfigFeedAd, and wraps each returned KsFeedAd in a KSNativeExpressAd along
 * with the client-bidding flag. Failures at any step go to callLoadFail, and a non-empty list goes
 * to callLoadSuccess.
 */
package com.quavolin.advertiselib.advert.Gromore.kuaishou;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.helper.ads.mediation.executor.TaskExecutor;
import app.helper.Logger;

public class KSCustomerFeed extends MediationCustomNativeLoader {

    private static final String TAG = "KSCustomerFeed";

    /**
     * Written once per returned ad, so after a load it holds the last ad of the list.
     */
    private KsFeedAd mFeedAd;

    private Context mContext;

    /**
     * 客户端竞价：true ; 服务端竞价：false
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        Logger.log("AdUtils","KSCustomerFeed");

        // The results of both calls are discarded.
        getAdm();

        getExtraDataNoParse();

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null load manager fails with -1 before the slot id is read.
                if (KsAdSDK.getLoadManager() != null) {
                    long posId;
                    try {
                        // A slot id that is not a valid long, or is null, fails with -1.
                        posId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        KSCustomerFeed.this.callLoadFail(-1, "error");
                        return;
                    }

                    // Exactly one ad is requested, whatever count the AdSlot asks for.
                    KsScene scene = new KsScene.Builder(posId).adNum(1).build();

                    boolean isBidNotify=false;
                    // The bid-notify flag is read only for the log line below; it defaults to
                    // false when the slot or its mediation slot is null.
                    if (adSlot != null && adSlot.getMediationAdSlot() != null) {
                        isBidNotify = adSlot.getMediationAdSlot().isBidNotify();
                    }

                    Logger.log(KSCustomerFeed.TAG, "KSCustomerFeed load() posId=" + posId + " isExpressRender=" + KSCustomerFeed.this.isExpressRender() + " isBidNotify=" + isBidNotify);

                    KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                        public void onError(int i, String str) {
                            Logger.log(KSCustomerFeed.TAG, "KSCustomerFeed onError " + str);
                            KSCustomerFeed.this.callLoadFail(i, str);
                        }

                        @Override
                        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                            if (list == null) {
                                Logger.log(KSCustomerFeed.TAG, "KSCustomerFeed onFeedAdLoad，没有返回数据 ");
                            } else {
                                Logger.log(KSCustomerFeed.TAG, "KSCustomerFeed onFeedAdLoad" + " size=" + list.size() + " isClientBidding=" + KSCustomerFeed.this.isClientBidding());
                            }
                            // A null or empty list fails with 9999 after being logged.
                            if (list == null || list.isEmpty()) {
                                KSCustomerFeed.this.callLoadFail(9999, "没有返回数据");
                                return;
                            }
                            ArrayList arrayList = new ArrayList();
                            Iterator<KsFeedAd> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                KsFeedAd feedAd = iterator.next();
                                KSCustomerFeed.this.mFeedAd = feedAd;
                                // Each ad is set to play muted with auto-play type 1 before it is
                                // wrapped.
                                feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).videoAutoPlayType(1).build());
                                // Wraps the ad with the Context passed to load and the current
                                // client-bidding flag.
                                arrayList.add(new KSNativeExpressAd(context, feedAd, KSCustomerFeed.this.isClientBidding()));
                            }
                            KSCustomerFeed.this.callLoadSuccess(arrayList);
                        }
                    });
                } else {
                    KSCustomerFeed.this.callLoadFail(-1, "error");
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean z, double price, int loss, Map<String, Object> extra) {
        // Passes the bid result unchanged to the base class.
        super.receiveBidResult(z, price, loss, extra);
    }

}
