/*
 * Supplies one banner row for the half-screen list. The view is inflated once at construction, and
 * createView returns that same layout at every position. When the global ad switch is on,
 * construction reads the ad config and requests an ad. Requests are spaced at least 30 seconds
 * apart across instances, because the last request time is stored in user prefs. adSource chooses
 * between a feed ad with a configurable code id and an express ad made through adNative. Both
 * render into infoLayout, log analytics events and set adLoaded on exposure, which stops later
 * loadAds calls.
 */
package app.album.half.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.closureLib.R;
import com.quavolin.core.BloomBaseApplication;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.closure.base.ViewComponent;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import app.network2.ConfigStore;
import app.user.UserPrefs;
import ads.mediation.AdConfig;
import ads.mediation.nativead.NativeAdListener;

public class AlbumHalfThirdAdController extends ViewComponent {

    public boolean initialized = false;
    public TTAdNative adNative;
    public NativeExpressADView nativeAd;
    public RelativeLayout bannerLayout;
    public ViewGroup adContainer;
    public Activity activity;
    // 3 loads the feed banner, any other value the express banner
    public int adSource = 3;
    public View topLine;

    /**
     * Set once an ad is exposed, after which loadAds returns early. Nothing in this class sets it
     * back to false.
     */
    public boolean adLoaded = false;
    public FrameLayout hxAdContainer;
    public LinearLayout infoLayout;

    public AlbumHalfThirdAdController(Activity activity) {
        super();
        this.activity = activity;
        initViews();
        if (ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            initAdNative();
            loadAds();
        }
    }

    @Override
    public View createView(int index, View convertView, ViewGroup parent) {
        return bannerLayout;
    }

    @Override
    public void bindView(View currentView) {
        super.bindView(currentView);
        if (bannerLayout != null) {
            // The click listener only logs; ad clicks are reported by the load listeners.
            bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("AdTrace", "第三方横幅接口 点击了");
                }
            });
        }
    }

    public final void initAdNative() {
        // Reads the play-page adSource from stored config, passing 3 as the default, then creates
        // adNative, which loadFallbackAd needs. The constructor calls this only when the ad switch
        // is on.
        ConfigInfoBean.AdsTagInfoBean adsTagInfoBean = ConfigStore.getObject(BloomBaseApplication.getInstance(),
                "config_module_ads_tag",
                ConfigInfoBean.AdsTagInfoBean.class);
        if (adsTagInfoBean != null && adsTagInfoBean.playPageAd != null) {
            adSource = CollectionUtils.parseInt(adsTagInfoBean.playPageAd.adSource, 3);
        }

        adNative = TTAdManagerHolder.getAdManager().createAdNative(BloomBaseApplication.getInstance());
    }

    public final void initViews() {
        Logger.debug("AdTrace", "AlbuThirdADController initView .... ");
        // Inflated against the application context with no parent; its child views are looked up
        // once and kept in fields.
        bannerLayout = (RelativeLayout) LayoutInflater.from(
                BloomBaseApplication.getInstance()).inflate(R.layout.mv_detail_third_banner_view, null);
        adContainer = bannerLayout.findViewById(R.id.gdt_ad_banner_container);
        topLine = bannerLayout.findViewById(R.id.top_line);
        infoLayout = bannerLayout.findViewById(R.id.ll_information);
        hxAdContainer = bannerLayout.findViewById(R.id.hx_ad_container);
    }


    public final void loadBannerAd() {
        // The configured code id is used when present and non-empty. With no config, or an empty
        // id, it falls back to AdConfig.feedCodeId.
        String codeId = AdConfig.feedCodeId;
        ConfigInfoBean.AdsTagInfoBean adsTagInfoBean = ConfigStore.getObject(BloomBaseApplication.getInstance(),
                "config_module_ads_tag",
                ConfigInfoBean.AdsTagInfoBean.class);
        if (adsTagInfoBean != null && adsTagInfoBean.playPageAd != null) {
            codeId = adsTagInfoBean.playPageAd.codeId;
            if (StringUtils.isEmpty(codeId)) {
                codeId = AdConfig.feedCodeId;
            }
        }

            TTAdManagerHolder.loadFeedAd2(activity, infoLayout, ToastUtils2.getAdWidth(), codeId, 1, new NativeAdListener() {
                @Override
                public void onAdsLoaded(List<View> adViews) {

                }

                @Override
                public void onAdRendered(View adView) {
                    // infoLayout is shown on render only while no ad has been exposed, so a render
                    // after an exposure leaves it hidden.
                    if(infoLayout.getVisibility() != View.VISIBLE && !adLoaded){
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdShown(View adView) {
                    // Shown and error events share the play-page banner event and id and differ
                    // only in state; clicks are logged under a separate event and id.
                    Map<String, String> map = new HashMap<>();
                    map.put("state", "success");
                    map.put("adid", AdConfig.playPageBannerAdId);
                    MobclickAgent.onEvent(activity, "ad_playpage_banner", map);
                }

                @Override
                public void onAdLeaveApp(View adView) {

                }

                @Override
                public void onClick(View adView) {
                    Map<String, String> map = new HashMap<>();
                    map.put("state", "click");
                    map.put("adid", AdConfig.searchAdId);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_search", map);
                }

                @Override
                public void onAdExposed(View adView) {
                    // Exposure marks adLoaded, which blocks further loads, and hides infoLayout if
                    // it is showing.
                    adLoaded = true;
                    if(infoLayout.getVisibility() == View.VISIBLE){
                        infoLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    Map<String, String> map = new HashMap<>();
                    map.put("state", "fail");
                    map.put("adid", AdConfig.playPageBannerAdId);
                    MobclickAgent.onEvent(activity, "ad_playpage_banner", map);
                }
            });
    }


    public final void loadFallbackAd() {

        // Express ad path, used for any adSource other than 3. It passes adNative, so initAdNative
        // must have run first.
        String bannerSlotId2 = AdConfig.expressCodeId;
        TTAdManagerHolder.loadExpressAd(this.activity, adNative, infoLayout, ToastUtils2.getAdWidth(), bannerSlotId2, 1, new NativeAdListener() {
            @Override
            public void onError(String errCode, String errMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("state", "fail");
                map.put("adid", AdConfig.playPageBannerAdId);
                MobclickAgent.onEvent(activity, "ad_playpage_banner", map);
            }

            @Override
            public void onAdsLoaded(List<View> ad) {

            }
            @Override
            public void onAdRendered(View adView) {
                // Unlike the feed path, a render shows infoLayout even after an exposure.
                if(infoLayout.getVisibility() != View.VISIBLE){
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdShown(View adView) {
                Map<String, String> map = new HashMap<>();
                map.put("state", "success");
                map.put("adid", AdConfig.playPageBannerAdId);
                MobclickAgent.onEvent(activity, "ad_playpage_banner", map);
            }

            @Override
            public void onAdLeaveApp(View adView) {

            }

            @Override
            public void onClick(View adView) {
                Map<String, String> map = new HashMap<>();
                map.put("state", "click");
                map.put("adid", AdConfig.searchAdId);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_search", map);
            }

            @Override
            public void onAdExposed(View adView) {
                adLoaded = true;
                infoLayout.setVisibility(View.GONE);
            }
        });
    }


    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public boolean isBannerEnabled() {
        return true;
    }

    public boolean isNativeEnabled() {
        return true;
    }

    public void loadAds() {


        // Returns without loading when the ad switch is off or an ad has already been exposed.
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            return;
        }

        if (adLoaded) return;

        ConfigInfoBean.AdsTagInfoBean adsTagInfoBean = ConfigStore.getObject(BloomBaseApplication.getInstance(),
                "config_module_ads_tag",
                ConfigInfoBean.AdsTagInfoBean.class);
        if (adsTagInfoBean != null && adsTagInfoBean.playPageAd != null) {
            adSource = CollectionUtils.parseInt(adsTagInfoBean.playPageAd.adSource, 3);
            CollectionUtils.parseInt(adsTagInfoBean.playPageAd.adCount, 1);
        }

        // Requests are spaced by the stored last request time. With the 30 second interval, a call
        // 20s after the last request is skipped and one 31s after goes ahead. The new time is
        // saved before loading, so a failed load still starts a new interval.
        String value = UserPrefs.getInstance().getLastRefreshTime("requestTTAlbumThirdAd");
        long currentTime = System.currentTimeMillis();
        long lastTime = Long.parseLong(value);
        long intervalTime = currentTime - lastTime;
        int adInterval = 30;
        if (intervalTime > adInterval * 1000) {
            long time = System.currentTimeMillis();
            UserPrefs.getInstance().saveLastRefreshTime("requestTTAlbumThirdAd", time + "");

            if (adSource == 3) {
                this.loadBannerAd();
            } else {
                this.loadFallbackAd();
            }
        }
    }
}
