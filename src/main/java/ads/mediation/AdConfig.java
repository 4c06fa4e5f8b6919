package ads.mediation;

/**
 * Ad position ids are public mutable static strings, so any caller can reassign them at runtime.
 * SplashAdHelper reads splashPosId and beiziAppId.
 */
public class AdConfig {
    /*开屏*/
    public static String splashPosId="104928";

    public static String posIdA = "911963156";/*banner*/
    public static String posIdB = "945429672";/*开屏一*/
    public static String posIdC = "949210144";/*开屏二*/
    public static String posIdD = "949210222";/*插屏*/
    /**
     * Holds the same value as posIdD, so both names request the same position.
     */
    public static String posIdE = "949210222";/*插屏1*/
    public static String posIdF = "949210269";/*插屏2*/
    public static String posIdG="911963412";/*激励*/
    public static String posIdH="887839912";/*视频*/
    public static String posIdI="949210373";/*自渲染*/
    public static String posIdJ="949210332";/*原生*/

    public static String posIdK = "1110444357";/*原生模板自渲染*/


    public static String posIdL = "6000648123108591";/*开屏*/
    public static String posIdM = "9000094839503031";/*banner*/
    public static String posIdN = "4071715331463940";/*插屏*/
    public static String posIdO = "2000033737582353";/*激励*/
    public static String posIdP = "9091821471499725";/*原生*/
    public static String posIdQ = "7051216030701339";/*信息流*/


    public static String posIdR = "8001219341863799";
    public static String posIdS = "4041805590271973";/*插屏views*/
    public static String posIdT = "f9642bbf6a679049ba";/*原生模板自渲染*/

    public static String ttSlotIdU = "102099030";/*开屏*/
    public static String ttSlotIdV = "102099031";/*激励*/
    public static String ttSlotIdW = "102097283";/*奖励*/
    public static String ttSlotIdX = "102097230";/*全屏*/
    public static String ttSlotIdY = "102097282";/*半屏*/

    //倍孜
    public static String beiziAppId = "YOUR_BEIZI_APP_ID";

    public static String blockPosId = "6000648123108591";/*首页专题H 广点通*/
    public static String channelListPosId = "2000033737582353";/*频道榜单 广点通*/
    public static String ttFeedPosId = "945429672";/*首页专题H*/
    public static String expressPosId = "949210222";/*我的 模板*/
    public static String feedCodeId = "102099031";/*播放页半屏信息流*/
    public static String expressCodeId = "949210144";/*播放页半屏模板*/
    public static String playPageBannerAdId = "102099031";/*播放页banner 统计*/
    public static String searchAdId = "911963563";/*搜索 统计*/
    public static String ttFeedSlotId = "949210222";/*下载信息流*/
    public static String feedAdId = "949210222";/*下载信息流 统计*/
    public static String nativeAdPosId = "949210373";/*下载自渲染*/





}
