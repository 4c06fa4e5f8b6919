/*
 * Holds the app IDs and ad position IDs of several ad networks as public static strings, grouped
 * by prefix: TT, GDT, GROMORE, BH, HX, KC and ADMOBILE. AdUitls reads TT_SPLASH_ID,
 * ADMOBILE_APP_ID and ADMOBILE_REWARD_ID directly, and its other methods take position IDs as
 * arguments. Some fields share one value, such as four TT feed IDs, and GDT_SEARCHMAIN_ID with
 * GDT_PLAYRECORD_ID, yet each stays a separate field.
 */
package com.quavolin.advertiselib.advert;

public class AdConfig {

    /**
     * None of these fields is final, so none is a compile-time constant: readers see whatever
     * value was last assigned at run time, and a reassignment only matters if it happens before
     * the SDK call that reads the field.
     */
    public static String TT_APPID = "YOUR_TT_APP_ID";
    /**
     * 首页开屏广告位id
     */
    public static String TT_SPLASH_ID = "887839912";
    /**
     * 搜索主界面
     */
    public static String TT_SEARCHMAIN_ID = "911963563";
    /**
     * 全屏视频广告id
     */
    public static String TT_FULLSCREENVIDEO_ID = "949210332";
    /**
     * 点播前贴片广告ID
     */
    public static String TT_PREVIDEO_ID = "911963412";
    /**
     * 首页轮播大图id
     */
    public static String TT_HOME_FOCUS_POSID = "911963156";
    /**
     * 首页专题H
     */
    public static String TT_HOME_BLOCK_H_POSID = "945429672";
    /**
     * 短视频序列检索组id
     */
    public static String TT_SHORTVIDEO_ID = "911963891";
    /**
     * 我的积分墙id
     */
    public static String TT_MINE_ID = "949210222";
    /**
     * 首页订阅信息流id
     */
    public static String TT_DOWNLOADSUB_ID = "949210222";
    /**
     * 我的下载信息流id(竖版信息流)
     */
    public static String TT_DOWNLOADMINE_ID = "949210222";
    /**
     * 播放记录信息流
     */
    public static String TT_PLAYRECORDBIG_ID = "949210222";
    /**
     * 播放器暂停广告
     */
    public static String TT_PLAYER_PAUSE_POSID = "949210269";
    /**
     * 激励视频广告位ID
     */
    public static String TT_REWARDVIDEO_ID = "949210373";
    /**
     * 半屏广告位ID
     */
    public static String TT_HALFPLAYER_BANNER_POSID = "949210144";
    /**
     * Passed to the ADSuyi SDK by AdUitls.initAdMobileSD when it builds ADSuyiInitConfig.
     */
    public static String ADMOBILE_APP_ID = "YOUR_ADMOBILE_APP_ID";

    /**
     * 广点通广告配置
     */
    public static String GDT_APPID = "YOUR_GDT_APP_ID";
    public static String GDT_SPLASH_ID = "7051216030701339";
    public static String GDT_REWARDVIDEO_ID = "4041805590271973";
    public static String GDT_PREVIDEO_ID = "8001219341863799";
    public static String GDT_SHORTVIDEO_ID = "8050653135698024";
    public static String GDT_PLAYRECORDBIG_ID = "6050145061293039";
    public static String GDT_DOWNLOADSUB_ID = "6071413040726048";
    public static String GDT_DOWNLOADMINE_ID = "1010737935978487";
    public static String GDT_MINE_ID = "3021204337158900";
    public static String GDT_SEARCHMAIN_ID = "9090237850633352";
    public static String GDT_SEARCHRESULT_ID = "7000538983639622";
    /**
     * Holds the same string as GDT_SEARCHMAIN_ID, but the two are independent fields, so changing
     * one does not change the other.
     */
    public static String GDT_PLAYRECORD_ID = "9090237850633352";
    public static String GDT_EXITAPP_ID = "8060839737982457";
    public static String GDT_PLAYER_PAUSE_POSID = "4071715331463940"; //播放器暂停页广告
    public static String GDT_CHANNEL_FILTER_POSID = "9091821471499725"; //频道筛选广告位
    public static String GDT_CHANNEL_AUTOLIST_POSID = "2000033737582353"; //频道自动榜单广告位
    public static String GDT_HALFPLAYER_BANNER_POSID = "9000094839503031";
    public static String GDT_PLAYRECORD_BANNER_POSID = "6011505011880121";
    public static String GDT_HALFPLAYER_RELATE_POSID = "5080938981119038";
    public static String GDT_HOME_BLOCK_H_POSID = "6000648123108591";
    public static String GDT_HOME_FOCUS_POSID = "9041502775772887";

    /**
     * 融合广告
     */

    public static String GROMORE_REWARDVIDEO_ID = "102097283"; //融合激励视频广告id
    public static String GROMORE_SPLASH_ID = "102097230";
    public static String GROMORE_FULLSCRREN_VIDEO_POSID = "102099030"; //融合全屏视频广告id
    public static String GROMORE_HALFPLAYER_INFO_POSID = "102099031";
    public static String GROMORE_MINE_ID = "102097282";


    /**
     * 聚合广告
     */

    public static String BH_APPKEY = "YOUR_BH_APP_KEY"; //聚合appKey
    public static String BH_APPID = "YOUR_BH_APP_ID";
    public static String BH_SPLASH_ID = "200";
    public static String BH_REWARDVIDEO_ID = "98";



    /**
     * 华熙广告配置
     */
    public static String HX_APPKEY = "YOUR_HX_APP_KEY";

    /**
     * 开此广告配置
     */
    public static String KC_APPKEY = "YOUR_KC_APP_KEY";
    public static String KC_SPLASH_ID = "70B2744DC3070891AA80599349FA9A10"; //开屏广告
    public static String KC_REWARDVIDEO_ID = "6594DE98788D288368AE4E965825AB89"; //激励视频广告
    public static String KC_HALFPLAYER_BANNER_POSID = "F3DA36E84CA371CF534CA67997E8AA65"; //半屏广告
    public static String KC_MINE_ID = "3B49473EE00515679AFC4722F334C00E"; //我的广告


    /**
     * Loaded by AdUitls.requestAdMobileRewardAd, which takes no position argument, so this field
     * alone selects the reward placement it requests.
     */
    public static String ADMOBILE_REWARD_ID = "729cc7105d43bcbe58";
    public static String ADMOBILE_SPLASH_POSID = "897e55124b71ec7cd6"; //开屏全屏信息流
    public static String ADMOBILE_HALFPLAYER_BANNER_POSID = "f9642bbf6a679049ba"; //播放详情半屏广告
}
