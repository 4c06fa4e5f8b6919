package com.quavolin.android.client.component.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quavolin.core.BloomBaseApplication;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network2.ConfigStore;

/**
 * The app config from the config endpoint, as ConfigInfoParser fills it. WelComeActivity.saveConfig
 * stores its sections in ConfigStore (gson JSON); screens read them back, often into a smaller
 * reader type below. A reader field names the stored field it reads with @SerializedName, so for
 * example NoticeConfig.status reads the isOpen that Notice stored.
 */
public class ConfigInfoBean implements Serializable {

    public static final String KEY_MODULE_ADS = "config_module_ads_tag";
    public static final String KEY_SOURCE_PLAY_RULE = "config_source_play_rule";

    // ---- filled by ConfigInfoParser ----
    public String playrule;
    public String proxy_forbiden;
    public String key_rule;
    public String special_event;
    public String playCore_type;
    public Map<String, String> source_playruleMap;
    public List<ChannelAd> channel_ads_list;
    public ModuleAds module_adsBean;
    public ArrayList<String> search_keyword;
    public FloatBall floatBallBean;
    public Notice noticeBean;
    public PartnerAd partnerAdBean;
    public PartnerAd myselfAdBean;

    // ---- read by saveConfig; the config endpoint does not send these, so they stay null ----
    public String detail;
    public String orders;
    public String selfplay;
    public List<AdLaunchItem> ad_launch_item;
    public List<Object> third_config_items;
    public Object thirdDetailBannerBean;
    public Object thirdDetailStreamBean;
    public Object ad_params;
    public Object ad_switch_items;

    // ---- checks on the stored config ----

    /**
     * Ads are shown only with the user's privacy consent, outside adolescent mode, and while the
     * stored config has an app_global_ad slot whose pos is not "0". No stored config: off.
     */
    public static boolean isAppGlobalAdSwitchOn() {
        Context context = BloomBaseApplication.getInstance();
        if (context == null || !ConfigStore.canLoadAd(context)) return false;
        ModuleAds ads = ConfigStore.getObject(context, KEY_MODULE_ADS, ModuleAds.class);
        return ads != null && ads.appGlobalAd != null && !"0".equals(ads.appGlobalAd.pos);
    }

    /** The ad SDK app id: the stored app_global_ad appid, "" when none is stored. */
    public static String getGMAppID() {
        Context context = BloomBaseApplication.getInstance();
        ModuleAds ads = context == null ? null : ConfigStore.getObject(context, KEY_MODULE_ADS, ModuleAds.class);
        return ads == null || ads.appGlobalAd == null || ads.appGlobalAd.appid == null ? "" : ads.appGlobalAd.appid;
    }

    /**
     * Anti-piracy: true when the stored proxy_forbid is "1" and the device sends its traffic
     * through an HTTP(S) proxy.
     */
    public static boolean isNeedProxyForbidden(Context context) {
        if (!"1".equals(ConfigStore.getProxyForbidden(context))) return false;
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost")) || !TextUtils.isEmpty(System.getProperty("https.proxyHost"));
    }

    /** True when the stored source_playrule for this source is "1": play it in the web view. */
    public static boolean isNeedjumpWebView(Context context, String source) {
        HashMap<?, ?> rules = ConfigStore.getObject(context, KEY_SOURCE_PLAY_RULE, HashMap.class);
        return rules != null && source != null && "1".equals(rules.get(source));
    }

    // ---- sections as parsed and stored ----

    /** Ad settings of one channel page (channel_ads). */
    public static class ChannelAd implements Serializable {
        public String channelId;
        public String streamSize;
        public String streamPos;
        public String streamPosid;
        public String focusPos;
        public String focusPosid;
    }

    /**
     * The ad slots (module_ads), stored under KEY_MODULE_ADS. slot is not sent: it is the splash slot
     * (appSplashAd) as WelComeActivity reads it, set when a stored ModuleAds is read back.
     */
    @JsonAdapter(ModuleAds.SlotFiller.class)
    public static class ModuleAds implements Serializable {

        /** One ad slot: size, position, ad ids and vendor; some slots send more. */
        public static class ModuleAd implements Serializable {
            public String size;
            public String pos;
            public String posid;
            public String newposid;
            public String advendor;
            public String appid;
            public String gmposid;
            public String adType;
            public String maxDuration;
        }

        /** The splash slot as the splash screen reads it. */
        public static class Slot implements Serializable {
            public String title;
            @SerializedName("newposid")
            public String code;
            @SerializedName("posid")
            public String slotId;
            @SerializedName("advendor")
            public String adType;
        }

        public ModuleAd naviPageAd;
        public ModuleAd detailRecommendAd;
        public ModuleAd homeNaviStreamAd;
        public ModuleAd homeHotplayAd;
        public ModuleAd playerPauseAd;
        public ModuleAd playerPrevideoAd;
        public ModuleAd playerHfullscreenvideoAd;
        public ModuleAd playerInsertvideoAd;
        public ModuleAd adExitapp;
        public ModuleAd searchMainpageAd;
        public ModuleAd adSearchresult;
        public ModuleAd appGlobalAd;
        public ModuleAd homeFocusAd;
        public ModuleAd homeBlockHAd;
        public ModuleAd homeListHAd;
        public ModuleAd downloadPageAd;
        public ModuleAd playerBannerAd;
        public ModuleAd appSplashAd;
        public ModuleAd settingPageAd;
        public Slot slot;

        /** Reads ModuleAds as usual, then sets slot from appSplashAd. */
        public static class SlotFiller implements TypeAdapterFactory {
            @Override
            public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
                return new TypeAdapter<T>() {
                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        delegate.write(out, value);
                    }

                    @Override
                    public T read(JsonReader in) throws IOException {
                        T value = delegate.read(in);
                        if (value instanceof ModuleAds) {
                            ModuleAds ads = (ModuleAds) value;
                            if (ads.slot == null && ads.appSplashAd != null) {
                                ads.slot = gson.fromJson(gson.toJsonTree(ads.appSplashAd), Slot.class);
                            }
                        }
                        return value;
                    }
                };
            }
        }
    }

    /** The floating ball on the home page (floatwin). */
    public static class FloatBall implements Serializable {
        public String title;
        public String imgurl;
        public String linkurl;
        public String jumpType;
    }

    /** The notice shown once at start (notice); isOpen 1 means show it. */
    public static class Notice implements Serializable {
        public int id;
        public int isOpen;
        public String title;
        public String content;
        public String deadTime;
    }

    /** A partner or own promotion entry (partnerAd, myselfAd); isOpen 1 means show it. */
    public static class PartnerAd implements Serializable {
        public int id;
        public int isOpen;
        public String title;
        public String partnerName;
        public String url;
        public String icon;
    }

    /** A launch ad entry, kept under "ad_launch_item_tag". */
    public static class AdLaunchItem implements Serializable {
    }

    // ---- reader types: each reads a stored section under the field names it was stored with ----

    /** Notice ("config_notice") as MainActivity reads it. */
    public static class NoticeConfig implements Serializable {
        @SerializedName("isOpen")
        public int status;
        public String title;
        public String content;
    }

    /** PartnerAd ("config_partnerad") as the settings page reads it. */
    public static class PartnerAdInfo implements Serializable {
        @SerializedName("isOpen")
        public int status;
        @SerializedName("icon")
        public String iconUrl;
        public String url;
    }

    /** ChannelAd ("config_channel_ads_tag") as a channel page reads it. */
    public static class ChannelAdConfig implements Serializable {
        public String channelId;
        @SerializedName("streamPos")
        public String position;
        @SerializedName("streamSize")
        public String count;
    }

    /** ModuleAds as the player reads it: pre-roll, pause, full-screen and insert slots. */
    public static class AdsConfig implements Serializable {

        /**
         * A player slot. The stored slot has no switch, weight, adTypeValue or extra values, so
         * these read as null.
         */
        public static class AdItem implements Serializable {
            @SerializedName("posid")
            public String posId;
            @SerializedName("newposid")
            public String codeId;
            public String adType;
            @SerializedName("pos")
            public String position;
            public String switchValue;
            public String weight;
            public String adTypeValue;
            public String extra;
            public String extra2;

            /** On when switchValue is a number above 0. */
            public boolean isEnabled() {
                try {
                    return switchValue != null && Integer.parseInt(switchValue.trim()) > 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }

        @SerializedName("playerPrevideoAd")
        public AdItem prevideoConfig;
        @SerializedName("playerPauseAd")
        public AdItem pauseConfig;
        @SerializedName("playerHfullscreenvideoAd")
        public AdItem rewardConfig;
        @SerializedName("playerInsertvideoAd")
        public AdItem kcConfig;
        @SerializedName("detailRecommendAd")
        public AdItem relateAd;
    }

    /** ModuleAds as the detail page banner reads it. */
    public static class AdsTagInfoBean implements Serializable {

        public static class PlayPageAd implements Serializable {
            @SerializedName("advendor")
            public String adSource;
            @SerializedName("newposid")
            public String codeId;
            @SerializedName("size")
            public String adCount;
        }

        @SerializedName("playerBannerAd")
        public PlayPageAd playPageAd;
    }

    /** ModuleAds as the home page reads it. */
    public static class ModuleAdsConfig implements Serializable {

        public static class HomeAd implements Serializable {
            @SerializedName("advendor")
            public String platform;
            @SerializedName("posid")
            public String posId;
            @SerializedName("size")
            public String interval;
            @SerializedName("pos")
            public String position;
        }

        @SerializedName("homeBlockHAd")
        public HomeAd blockAd;
        @SerializedName("homeListHAd")
        public HomeAd channelListAd;
        @SerializedName("homeFocusAd")
        public HomeAd focusAd;
        @SerializedName("homeHotplayAd")
        public HomeAd recommendAd;
        @SerializedName("homeNaviStreamAd")
        public HomeAd blockAutoAd;
    }

    /** ModuleAds as the settings page reads it. */
    public static class ModuleAdsTag implements Serializable {

        public static class SettingAd implements Serializable {
            @SerializedName("pos")
            public String position;
            @SerializedName("advendor")
            public String adType;
            @SerializedName("posid")
            public String posId;
        }

        @SerializedName("settingPageAd")
        public SettingAd settingAd;
    }

    /** ModuleAds as the download page reads it. */
    public static class AdsTagConfig implements Serializable {

        public static class AdsInfo implements Serializable {
            @SerializedName("advendor")
            public String adType;
        }

        @SerializedName("downloadPageAd")
        public AdsInfo adsInfo;
    }

    /** A home page navigator entry. */
    public static class NavigatorItem implements Serializable {
        public String id;
        public String name;
        public String iconUrl;
    }

    /** Navigator entries as stored under "config_channel_navi_tag". */
    public static class NaviConfig extends NavigatorItem {
    }
}
