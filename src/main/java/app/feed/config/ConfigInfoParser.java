/*
 * Fills a ConfigInfoBean from a configuration response, section by section: kvconfig rule strings,
 * per-source play rules, channel and module ad slots, search keywords, a floating window, a notice
 * and two partner-style ads. parse creates info once and hands over to parseConfigInfo, which
 * writes into that shared bean. Each section is read only when its key is present, so a section
 * missing from a later response leaves the value from an earlier one in place. JSONExceptions from
 * single array elements are printed and caught rather than thrown.
 */
package app.feed.config;

import com.quavolin.android.client.component.bean.ConfigInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.net.parser.DataResponseParser;
import app.platform.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfoParser extends DataResponseParser<ConfigInfoBean> {

    /**
     * Reused across calls and public, so a caller can preset it to have a response merged into an
     * existing bean.
     */
    public ConfigInfoBean info;

    @Override
    public ConfigInfoBean parse(JSONObject json) throws Exception {
        // A null response returns null without creating info or changing an existing one.
        if (json == null) return null;
        // Created only on first use; later calls overwrite the fields present in the new JSON and
        // keep the rest.
        if (info == null) info = new ConfigInfoBean();
        parseConfigInfo(json);
        // The same instance comes back on every call, so holders of an earlier result see later
        // changes.
        return info;
    }


    /**
     * Writes straight into info, so a direct call needs info set beforehand; parse makes sure of
     * that. Sections are independent and may appear in any combination.
     */
    public final void parseConfigInfo(JSONObject json) {
        if (isNull(json)) return;
        //播放规则、代理禁用、keyrule等信息
        JSONArray array = json.optJSONArray("kvconfig");
        // Only the first four elements are read, each by position: 0 for playrule, 1 for
        // proxy_forbid, 2 for keyrule173 and 3 for special_event and playcoreType. An absent or
        // empty array leaves all five fields untouched.
        if (array != null && array.length() > 0) {
            JSONObject play = null;
            try {
                // Cannot fail for range because the array is non-empty; it fails only when element
                // 0 is not an object, and then play stays null and playrule is not written.
                play = array.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (play != null) {
                // optString returns an empty string for a missing key, so an object without
                // playrule clears any earlier value.
                String playrule = play.optString("playrule");
                info.playrule = playrule;
            }

            //读取失败时沿用上一个对象
            JSONObject proxy = play;
            // Worked case: with kvconfig [A, B] this read succeeds, index 2 then throws so rule
            // stays B, and index 3 throws so sta is B too; key_rule, special_event and
            // playCore_type are all read from B and become empty strings when B lacks those keys.
            // With [A] alone all four lookups read A.
            try {
                proxy = array.getJSONObject(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (proxy != null) {
                // Comes from element 1, or from element 0 when element 1 is missing or not an
                // object.
                String proxyForbiden = proxy.optString("proxy_forbid");
                info.proxy_forbiden = proxyForbiden;
            }

            // Starts from proxy, which may itself be play, so the fallback chains back to the
            // latest element that was read as an object.
            JSONObject rule = proxy;
            try {
                rule = array.getJSONObject(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null only when elements 0, 1 and 2 all failed to read as objects.
            if (rule != null) {
                String keyrule = rule.optString("keyrule173");
                info.key_rule = keyrule;
            }

            // Same fallback again: sta ends up as element 3 or the nearest earlier element that
            // was read.
            JSONObject sta = rule;
            try {
                sta = array.getJSONObject(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sta != null) {
                String specialEvent = sta.optString("special_event");
                // An empty or missing special_event falls back to comment:
                // {"special_event":"","comment":"x"} gives x.
                if (specialEvent.isEmpty()) specialEvent = sta.optString("comment");
                info.special_event = specialEvent;

                // Read from the same fourth element or its fallback, even when special_event fell
                // back to comment.
                String playcoreType = sta.optString("playcoreType");
                info.playCore_type = playcoreType;
            }
        }

        // optJSONObject yields null both for a missing key and for a non-object value, so either
        // case keeps the earlier map.
        JSONObject sourcePlayruleJSONObject = json.optJSONObject("source_playrule");
        if (sourcePlayruleJSONObject != null) {
            Map<String, String> sourcePlayruleMap = new HashMap<>();
            // Each string JsonUtils returns is looked up in the same object below; the map holds
            // one entry per distinct returned key, and an empty key array still leaves an empty
            // map that replaces the earlier one.
            String[] keyArray = JsonUtils.analyzeJsonToArray(sourcePlayruleJSONObject, "key");
            for (String key : keyArray) {
                // A returned key with no matching member maps to an empty string.
                String playrule = sourcePlayruleJSONObject.optString(key);
                sourcePlayruleMap.put(key, playrule);
            }
            // The new map replaces the earlier one whole, so sources dropped from the response
            // disappear.
            info.source_playruleMap = sourcePlayruleMap;
        }

        // Unlike search_keyword below, a present but empty array still replaces channel_ads_list
        // with an empty list.
        JSONArray channelAdsArray = json.optJSONArray("channel_ads");
        if (channelAdsArray != null) {
            // Built fresh each call; entries are never added to an earlier list.
            List<ConfigInfoBean.ChannelAd> list = new ArrayList<>();
            for (int i = 0; i < channelAdsArray.length(); i++) {
                JSONObject channelAdsJSONObject = null;
                try {
                    // A non-object element throws here and the catch skips only that element:
                    // [obj, 5, obj] yields a list of two ads and the loop carries on.
                    channelAdsJSONObject = channelAdsArray.getJSONObject(i);
                    ConfigInfoBean.ChannelAd channelAd = new ConfigInfoBean.ChannelAd();
                    // Each of the six fields is an empty string when its key is missing.
                    channelAd.channelId = channelAdsJSONObject.optString("channel_id");
                    channelAd.streamSize = channelAdsJSONObject.optString("stream_size");
                    channelAd.streamPos = channelAdsJSONObject.optString("stream_pos");
                    channelAd.streamPosid = channelAdsJSONObject.optString("stream_posid");
                    channelAd.focusPos = channelAdsJSONObject.optString("focus_pos");
                    channelAd.focusPosid = channelAdsJSONObject.optString("focus_posid");
                    // Added only once all six fields are set; those reads cannot throw, only the
                    // element read above can.
                    list.add(channelAd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            info.channel_ads_list = list;
        }

        // Every slot below follows one pattern: its ModuleAd is filled and attached to moduleAds
        // only when its sub-object exists, and a missing key inside it gives an empty string. For
        // example {"navi_page":{"size":"s"}} yields a naviPageAd with size s and empty pos and
        // posid, and no other slot is set here.
        JSONObject module_adsJSONObject = json.optJSONObject("module_ads");
        if (module_adsJSONObject != null) {
            // A fresh ModuleAds per call, so slots are never merged with those of an earlier
            // response.
            ConfigInfoBean.ModuleAds moduleAds = new ConfigInfoBean.ModuleAds();

            //导航页广告位
            ConfigInfoBean.ModuleAds.ModuleAd naviPageAdBean = new ConfigInfoBean.ModuleAds.ModuleAd();
            // Reads only size, pos and posid; newposid and advendor are not set for this slot.
            JSONObject naviPageJSONObject = module_adsJSONObject.optJSONObject("navi_page");
            if (naviPageJSONObject != null) {
                //大小
                String size = naviPageJSONObject.optString("size");
                naviPageAdBean.size = size;
                //位置
                String pos = naviPageJSONObject.optString("pos");
                naviPageAdBean.pos = pos;
                //广告id
                String posid = naviPageJSONObject.optString("posid");
                naviPageAdBean.posid = posid;
                //navi page
                moduleAds.naviPageAd = naviPageAdBean;
            }

            //详情推荐广告位
            JSONObject detailRecommendJSONObject = module_adsJSONObject.optJSONObject("detail_recommend");
            // The standard slot shape is size, pos, posid, newposid and advendor;
            // home_navi_stream, home_hotplay, player_pause_ad, player_hfullscreenvideo_ad,
            // ad_exitapp, search_mainpage_ad, ad_searchresult, download_page_ad, app_splash_ad and
            // setting_page_ad read exactly these five as well.
            ConfigInfoBean.ModuleAds.ModuleAd detailRecommend = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (detailRecommendJSONObject != null) {
                //大小
                String size = detailRecommendJSONObject.optString("size");
                detailRecommend.size = size;
                //位置
                String pos = detailRecommendJSONObject.optString("pos");
                detailRecommend.pos = pos;
                //广告id
                String posid = detailRecommendJSONObject.optString("posid");
                detailRecommend.posid = posid;
                //广告新id
                String newposid = detailRecommendJSONObject.optString("newposid");
                detailRecommend.newposid = newposid;
                //广告厂商
                String advendor = detailRecommendJSONObject.optString("advendor");
                detailRecommend.advendor = advendor;

                moduleAds.detailRecommendAd = detailRecommend;
            }

            //首页导航信息流广告位
            JSONObject homeNaviStreamJSONObject = module_adsJSONObject.optJSONObject("home_navi_stream");
            ConfigInfoBean.ModuleAds.ModuleAd homeNaviStream = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (homeNaviStreamJSONObject != null) {
                //大小
                String size = homeNaviStreamJSONObject.optString("size");
                homeNaviStream.size = size;
                //位置
                String pos = homeNaviStreamJSONObject.optString("pos");
                homeNaviStream.pos = pos;
                //广告id
                String posid = homeNaviStreamJSONObject.optString("posid");
                homeNaviStream.posid = posid;
                //广告新id
                String newposid = homeNaviStreamJSONObject.optString("newposid");
                homeNaviStream.newposid = newposid;
                //广告厂商
                String advendor = homeNaviStreamJSONObject.optString("advendor");
                homeNaviStream.advendor = advendor;

                moduleAds.homeNaviStreamAd = homeNaviStream;
            }
            //首页热播广告位
            JSONObject homeHotplayJSONObject = module_adsJSONObject.optJSONObject("home_hotplay");
            ConfigInfoBean.ModuleAds.ModuleAd homeHotplay = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (homeHotplayJSONObject != null) {
                //大小
                String size = homeHotplayJSONObject.optString("size");
                homeHotplay.size = size;
                //位置
                String pos = homeHotplayJSONObject.optString("pos");
                homeHotplay.pos = pos;
                //广告id
                String posid = homeHotplayJSONObject.optString("posid");
                homeHotplay.posid = posid;
                //广告新id
                String newposid = homeHotplayJSONObject.optString("newposid");
                homeHotplay.newposid = newposid;
                //广告厂商
                String advendor = homeHotplayJSONObject.optString("advendor");
                homeHotplay.advendor = advendor;

                moduleAds.homeHotplayAd = homeHotplay;
            }
            //播放器暂停界面广告位
            JSONObject playerPauseJSONObject = module_adsJSONObject.optJSONObject("player_pause_ad");
            ConfigInfoBean.ModuleAds.ModuleAd playerPauseAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (playerPauseJSONObject != null) {
                //大小
                String size = playerPauseJSONObject.optString("size");
                playerPauseAd.size = size;
                //位置
                String pos = playerPauseJSONObject.optString("pos");
                playerPauseAd.pos = pos;
                //广告id
                String posid = playerPauseJSONObject.optString("posid");
                playerPauseAd.posid = posid;
                //广告新id
                String newposid = playerPauseJSONObject.optString("newposid");
                playerPauseAd.newposid = newposid;
                //广告厂商
                String advendor = playerPauseJSONObject.optString("advendor");
                playerPauseAd.advendor = advendor;

                moduleAds.playerPauseAd = playerPauseAd;
            }
            //视频开始前广告位
            JSONObject playerPrevideoJSONObject = module_adsJSONObject.optJSONObject("player_prevideo_ad");
            // Adds adType and maxDuration to the standard five; both stay strings, so maxDuration
            // is neither checked nor converted to a number here.
            ConfigInfoBean.ModuleAds.ModuleAd playerPrevideoAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (playerPrevideoJSONObject != null) {
                //大小
                String size = playerPrevideoJSONObject.optString("size");
                playerPrevideoAd.size = size;
                //位置
                String pos = playerPrevideoJSONObject.optString("pos");
                playerPrevideoAd.pos = pos;
                //广告id
                String posid = playerPrevideoJSONObject.optString("posid");
                playerPrevideoAd.posid = posid;
                //广告新id
                String newposid = playerPrevideoJSONObject.optString("newposid");
                playerPrevideoAd.newposid = newposid;
                //广告厂商
                String advendor = playerPrevideoJSONObject.optString("advendor");
                playerPrevideoAd.advendor = advendor;
                //广告类型
                String adtype = playerPrevideoJSONObject.optString("adType");
                playerPrevideoAd.adType = adtype;
                //广告最大时长
                String maxDuration = playerPrevideoJSONObject.optString("maxDuration");
                playerPrevideoAd.maxDuration = maxDuration;

                moduleAds.playerPrevideoAd = playerPrevideoAd;
            }
            //横屏全屏视频广告位
            JSONObject playerHfullscreenJSONObject = module_adsJSONObject.optJSONObject("player_hfullscreenvideo_ad");
            ConfigInfoBean.ModuleAds.ModuleAd playerHfullscreenvideoAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (playerHfullscreenJSONObject != null) {
                //大小
                String size = playerHfullscreenJSONObject.optString("size");
                playerHfullscreenvideoAd.size = size;
                //位置
                String pos = playerHfullscreenJSONObject.optString("pos");
                playerHfullscreenvideoAd.pos = pos;
                //广告id
                String posid = playerHfullscreenJSONObject.optString("posid");
                playerHfullscreenvideoAd.posid = posid;
                //广告新id
                String newposid = playerHfullscreenJSONObject.optString("newposid");
                playerHfullscreenvideoAd.newposid = newposid;
                //广告厂商
                String advendor = playerHfullscreenJSONObject.optString("advendor");
                playerHfullscreenvideoAd.advendor = advendor;

                moduleAds.playerHfullscreenvideoAd = playerHfullscreenvideoAd;
            }

            //播放器插播视频广告位
            JSONObject playerInsertvideoJSONObject = module_adsJSONObject.optJSONObject("player_insertvideo_ad");
            // Reads appid on top of the standard five, an extra that player_banner_ad also
            // carries.
            ConfigInfoBean.ModuleAds.ModuleAd playerInsertvideoAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (playerInsertvideoJSONObject != null) {
                //大小
                String size = playerInsertvideoJSONObject.optString("size");
                playerInsertvideoAd.size = size;
                //位置
                String pos = playerInsertvideoJSONObject.optString("pos");
                playerInsertvideoAd.pos = pos;
                //广告id
                String posid = playerInsertvideoJSONObject.optString("posid");
                playerInsertvideoAd.posid = posid;
                //广告新id
                String newposid = playerInsertvideoJSONObject.optString("newposid");
                playerInsertvideoAd.newposid = newposid;
                //广告厂商
                String advendor = playerInsertvideoJSONObject.optString("advendor");
                playerInsertvideoAd.advendor = advendor;

                String appid = playerInsertvideoJSONObject.optString("appid");
                playerInsertvideoAd.appid = appid;

                moduleAds.playerInsertvideoAd = playerInsertvideoAd;
            }
            //退出APP广告位
            JSONObject adExitappJSONObject = module_adsJSONObject.optJSONObject("ad_exitapp");
            ConfigInfoBean.ModuleAds.ModuleAd adExitappAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (adExitappJSONObject != null) {
                //大小
                String size = adExitappJSONObject.optString("size");
                adExitappAd.size = size;
                //位置
                String pos = adExitappJSONObject.optString("pos");
                adExitappAd.pos = pos;
                //广告id
                String posid = adExitappJSONObject.optString("posid");
                adExitappAd.posid = posid;
                //广告新id
                String newposid = adExitappJSONObject.optString("newposid");
                adExitappAd.newposid = newposid;
                //广告厂商
                String advendor = adExitappJSONObject.optString("advendor");
                adExitappAd.advendor = advendor;

                moduleAds.adExitapp = adExitappAd;
            }
            //搜索主页广告位
            JSONObject searchMainpageJSONObject = module_adsJSONObject.optJSONObject("search_mainpage_ad");
            ConfigInfoBean.ModuleAds.ModuleAd searchMainpageAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (searchMainpageJSONObject != null) {
                //大小
                String size = searchMainpageJSONObject.optString("size");
                searchMainpageAd.size = size;
                //位置
                String pos = searchMainpageJSONObject.optString("pos");
                searchMainpageAd.pos = pos;
                //广告id
                String posid = searchMainpageJSONObject.optString("posid");
                searchMainpageAd.posid = posid;
                //广告新id
                String newposid = searchMainpageJSONObject.optString("newposid");
                searchMainpageAd.newposid = newposid;
                //广告厂商
                String advendor = searchMainpageJSONObject.optString("advendor");
                searchMainpageAd.advendor = advendor;

                moduleAds.searchMainpageAd = searchMainpageAd;
            }
            //搜索结果广告位
            JSONObject adSearchresultJSONObject = module_adsJSONObject.optJSONObject("ad_searchresult");
            ConfigInfoBean.ModuleAds.ModuleAd adSearchresultAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (adSearchresultJSONObject != null) {
                //大小
                String size = adSearchresultJSONObject.optString("size");
                adSearchresultAd.size = size;
                //位置
                String pos = adSearchresultJSONObject.optString("pos");
                adSearchresultAd.pos = pos;
                //广告id
                String posid = adSearchresultJSONObject.optString("posid");
                adSearchresultAd.posid = posid;
                //广告新id
                String newposid = adSearchresultJSONObject.optString("newposid");
                adSearchresultAd.newposid = newposid;
                //广告厂商
                String advendor = adSearchresultJSONObject.optString("advendor");
                adSearchresultAd.advendor = advendor;

                moduleAds.adSearchresult = adSearchresultAd;
            }
            //全局广告位
            JSONObject appGlobalJSONObject = module_adsJSONObject.optJSONObject("app_global_ad");
            // Reads size, pos, posid and appid but neither newposid nor advendor.
            ConfigInfoBean.ModuleAds.ModuleAd appGlobalAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (appGlobalJSONObject != null) {
                //大小
                String size = appGlobalJSONObject.optString("size");
                appGlobalAd.size = size;
                //位置
                String pos = appGlobalJSONObject.optString("pos");
                appGlobalAd.pos = pos;
                //广告id
                String posid = appGlobalJSONObject.optString("posid");
                appGlobalAd.posid = posid;

                String appid = appGlobalJSONObject.optString("appid");
                appGlobalAd.appid = appid;

                moduleAds.appGlobalAd = appGlobalAd;
            }

            // home_focus_ad, home_block_h_ad and home_list_h_ad carry no section comments but
            // follow the standard five-key shape.
            JSONObject homeFocusJSONObject = module_adsJSONObject.optJSONObject("home_focus_ad");
            ConfigInfoBean.ModuleAds.ModuleAd homeFocusAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (homeFocusJSONObject != null) {
                String size = homeFocusJSONObject.optString("size");
                homeFocusAd.size = size;
                String pos = homeFocusJSONObject.optString("pos");
                homeFocusAd.pos = pos;
                String posid = homeFocusJSONObject.optString("posid");
                homeFocusAd.posid = posid;
                String newposid = homeFocusJSONObject.optString("newposid");
                homeFocusAd.newposid = newposid;
                String advendor = homeFocusJSONObject.optString("advendor");
                homeFocusAd.advendor = advendor;

                moduleAds.homeFocusAd = homeFocusAd;
            }

            JSONObject homeBlockHJSONObject = module_adsJSONObject.optJSONObject("home_block_h_ad");
            ConfigInfoBean.ModuleAds.ModuleAd homeBlockHAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (homeBlockHJSONObject != null) {
                String size = homeBlockHJSONObject.optString("size");
                homeBlockHAd.size = size;
                String pos = homeBlockHJSONObject.optString("pos");
                homeBlockHAd.pos = pos;
                String posid = homeBlockHJSONObject.optString("posid");
                homeBlockHAd.posid = posid;
                String newposid = homeBlockHJSONObject.optString("newposid");
                homeBlockHAd.newposid = newposid;
                String advendor = homeBlockHJSONObject.optString("advendor");
                homeBlockHAd.advendor = advendor;

                moduleAds.homeBlockHAd = homeBlockHAd;
            }

            JSONObject homeListHJSONObject = module_adsJSONObject.optJSONObject("home_list_h_ad");
            ConfigInfoBean.ModuleAds.ModuleAd homeListHAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (homeListHJSONObject != null) {
                String size = homeListHJSONObject.optString("size");
                homeListHAd.size = size;
                String pos = homeListHJSONObject.optString("pos");
                homeListHAd.pos = pos;
                String posid = homeListHJSONObject.optString("posid");
                homeListHAd.posid = posid;
                String newposid = homeListHJSONObject.optString("newposid");
                homeListHAd.newposid = newposid;
                String advendor = homeListHJSONObject.optString("advendor");
                homeListHAd.advendor = advendor;

                moduleAds.homeListHAd = homeListHAd;
            }

            //下载页广告位
            JSONObject downloadPageJSONObject = module_adsJSONObject.optJSONObject("download_page_ad");
            ConfigInfoBean.ModuleAds.ModuleAd downloadPageAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (downloadPageJSONObject != null) {
                //大小
                String size = downloadPageJSONObject.optString("size");
                downloadPageAd.size = size;
                //位置
                String pos = downloadPageJSONObject.optString("pos");
                downloadPageAd.pos = pos;
                //广告id
                String posid = downloadPageJSONObject.optString("posid");
                downloadPageAd.posid = posid;
                //广告新id
                String newposid = downloadPageJSONObject.optString("newposid");
                downloadPageAd.newposid = newposid;
                //广告厂商
                String advendor = downloadPageJSONObject.optString("advendor");
                downloadPageAd.advendor = advendor;

                moduleAds.downloadPageAd = downloadPageAd;
            }

            //banner广告位
            JSONObject playerBannerJSONObject = module_adsJSONObject.optJSONObject("player_banner_ad");
            // The widest slot: the standard five plus appid and gmposid.
            ConfigInfoBean.ModuleAds.ModuleAd playerBannerAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (playerBannerJSONObject != null) {
                //大小
                String size = playerBannerJSONObject.optString("size");
                playerBannerAd.size = size;
                //位置
                String pos = playerBannerJSONObject.optString("pos");
                playerBannerAd.pos = pos;
                //广告id
                String posid = playerBannerJSONObject.optString("posid");
                playerBannerAd.posid = posid;
                //广告新id
                String newposid = playerBannerJSONObject.optString("newposid");
                playerBannerAd.newposid = newposid;
                //广告厂商
                String advendor = playerBannerJSONObject.optString("advendor");
                playerBannerAd.advendor = advendor;
                //appid
                String appid = playerBannerJSONObject.optString("appid");
                playerBannerAd.appid = appid;
                //gmposid
                String gmposid = playerBannerJSONObject.optString("gmposid");
                playerBannerAd.gmposid = gmposid;

                moduleAds.playerBannerAd = playerBannerAd;
            }
            //splash广告位
            JSONObject appSplashJSONObject = module_adsJSONObject.optJSONObject("app_splash_ad");
            ConfigInfoBean.ModuleAds.ModuleAd appSplashAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (appSplashJSONObject != null) {
                //大小
                String size = appSplashJSONObject.optString("size");
                appSplashAd.size = size;
                //位置
                String pos = appSplashJSONObject.optString("pos");
                appSplashAd.pos = pos;
                //广告id
                String posid = appSplashJSONObject.optString("posid");
                appSplashAd.posid = posid;
                //广告新id
                String newposid = appSplashJSONObject.optString("newposid");
                appSplashAd.newposid = newposid;
                //广告厂商
                String advendor = appSplashJSONObject.optString("advendor");
                appSplashAd.advendor = advendor;

                moduleAds.appSplashAd = appSplashAd;
            }

            // Last slot read; any other key inside module_ads is ignored.
            JSONObject settingPageJSONObject = module_adsJSONObject.optJSONObject("setting_page_ad");
            ConfigInfoBean.ModuleAds.ModuleAd settingPageAd = new ConfigInfoBean.ModuleAds.ModuleAd();
            if (settingPageJSONObject != null) {
                //大小
                String size = settingPageJSONObject.optString("size");
                settingPageAd.size = size;
                //位置
                String pos = settingPageJSONObject.optString("pos");
                settingPageAd.pos = pos;
                //广告id
                String posid = settingPageJSONObject.optString("posid");
                settingPageAd.posid = posid;
                //广告新id
                String newposid = settingPageJSONObject.optString("newposid");
                settingPageAd.newposid = newposid;
                //广告厂商
                String advendor = settingPageJSONObject.optString("advendor");
                settingPageAd.advendor = advendor;

                moduleAds.settingPageAd = settingPageAd;
            }

            // Replaces the whole earlier ModuleAds, so a slot sent before but missing now is no
            // longer reachable through info; when module_ads itself is absent the earlier bean is
            // kept.
            info.module_adsBean = moduleAds;
        }


        // Assigned only for a non-empty array, so an empty search_keyword list keeps the earlier
        // keywords, in contrast to channel_ads.
        JSONArray search_keywordArray = json.optJSONArray("search_keyword");
        if (search_keywordArray != null && search_keywordArray.length() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < search_keywordArray.length(); i++) {
                try {
                    // A JSONException on one element skips just that element, so the list can be
                    // shorter than the array.
                    list.add(search_keywordArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            info.search_keyword = list;
        }

        // Four string fields, each empty when its key is missing; the earlier floatBallBean is
        // replaced whole.
        JSONObject floatwinJSONObject = json.optJSONObject("floatwin");
        if (floatwinJSONObject != null) {
            ConfigInfoBean.FloatBall floatBall = new ConfigInfoBean.FloatBall();
            String title = floatwinJSONObject.optString("title");
            floatBall.title = title;
            String imgurl = floatwinJSONObject.optString("imgurl");
            floatBall.imgurl = imgurl;
            String linkurl = floatwinJSONObject.optString("linkurl");
            floatBall.linkurl = linkurl;
            String jumpType = floatwinJSONObject.optString("jump_type");
            floatBall.jumpType = jumpType;
            info.floatBallBean = floatBall;
        }

        JSONObject noticeJSONObject = json.optJSONObject("notice");
        if (noticeJSONObject != null) {
            ConfigInfoBean.Notice notice = new ConfigInfoBean.Notice();
            // optInt gives 0 for a missing or non-numeric value, so a notice without isOpen reads
            // as isOpen 0.
            int id = noticeJSONObject.optInt("id");
            notice.id = id;

            int isOpen = noticeJSONObject.optInt("isOpen");
            notice.isOpen = isOpen;

            String title = noticeJSONObject.optString("title");
            notice.title = title;

            String content = noticeJSONObject.optString("content");
            notice.content = content;

            // Kept as the raw string; no date parsing happens here.
            String deadTime = noticeJSONObject.optString("deadTime");
            notice.deadTime = deadTime;

            // Replaces any earlier notice whole, so fields missing from the new one do not carry
            // over.
            info.noticeBean = notice;

        }


        // Missing id or isOpen become 0 and missing strings become empty, as for notice.
        JSONObject partnerAdJSONObject = json.optJSONObject("partnerAd");
        if (partnerAdJSONObject != null) {
            ConfigInfoBean.PartnerAd partnerAd = new ConfigInfoBean.PartnerAd();
            int id = partnerAdJSONObject.optInt("id");
            partnerAd.id = id;

            int isOpen = partnerAdJSONObject.optInt("isOpen");
            partnerAd.isOpen = isOpen;

            String title = partnerAdJSONObject.optString("title");
            partnerAd.title = title;

            String partnerName = partnerAdJSONObject.optString("partnerName");
            partnerAd.partnerName = partnerName;

            String url = partnerAdJSONObject.optString("url");
            partnerAd.url = url;

            String icon = partnerAdJSONObject.optString("icon");
            partnerAd.icon = icon;

            // Same whole-object replacement as the notice.
            info.partnerAdBean = partnerAd;

        }

        // Has the same shape as partnerAd and is parsed into the same PartnerAd type, but stored
        // in its own field, so the two never overwrite each other.
        JSONObject myselfAdJSONObject = json.optJSONObject("myselfAd");
        if (myselfAdJSONObject != null) {
            ConfigInfoBean.PartnerAd partnerAd = new ConfigInfoBean.PartnerAd();
            int id = myselfAdJSONObject.optInt("id");
            partnerAd.id = id;

            int isOpen = myselfAdJSONObject.optInt("isOpen");
            partnerAd.isOpen = isOpen;

            String title = myselfAdJSONObject.optString("title");
            partnerAd.title = title;

            String partnerName = myselfAdJSONObject.optString("partnerName");
            partnerAd.partnerName = partnerName;

            String url = myselfAdJSONObject.optString("url");
            partnerAd.url = url;

            String icon = myselfAdJSONObject.optString("icon");
            partnerAd.icon = icon;

            info.myselfAdBean = partnerAd;

        }
    }


}
