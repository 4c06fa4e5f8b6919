/*
 * Holds every endpoint address as a static string built from one API domain. That domain comes
 * from ApiUrls.getConfigDomain when the class first loads. Because the values are final and
 * computed once, a domain saved later has no effect on them while the process lives. Many
 * constants are built from earlier ones, so those must stay declared below the values they use.
 */
package app.network;

/**
 * URL定义
 */

public class UrlConstants {

    /**** 默认的配置项 **/
    public static final String DOMAIN = ApiUrls.getConfigDomain();        //API根域名
    /**
     * Ends in "?" so the caller can append query text directly.
     */
    public static final String PLAY_CURL_URL = "http://play." + DOMAIN + "/v2/movie/curl?";         //各个网站播放域名
    /**
     * Alias of PLAY_CURL_URL.
     */
    public static final String PLAY_URL = PLAY_CURL_URL;       //默认播放域名

    /**
     * Uses plain http, unlike the https endpoints below.
     */
    public static final String NXJSON_URL = "http://" + DOMAIN + "/nxjson/index.php";              //老版接口地址
    /**
     * Ends in "/", so the suffixes below are joined with no separator.
     */
    public static final String API_BASE = "https://" + DOMAIN + "/api.php/provide/";            //新版接口地址

    /**
     * Each of these spells out the full provide path instead of using API_BASE. The result is the
     * same text.
     */
    public static final String VIDEO_DETAIL_URL = "https://" + DOMAIN  + "/api.php/provide/videoDetail";
    public static final String VIDEO_PLAYLIST_URL = "https://" + DOMAIN  + "/api.php/provide/videoPlaylist";
    public static final String CHANNEL_URL = "https://" + DOMAIN  + "/api.php/provide/channel";

    public static final String HOME_BLOCK_URL = "https://" + DOMAIN  + "/api.php/provide/homeBlock";
    public static final String FILTER_URL = "https://" + DOMAIN  + "/api.php/provide/filter";
    public static final String SEARCH_FILTER_URL = "https://" + DOMAIN  + "/api.php/provide/searchFilter";
    public static final String RANK_LIST_URL = "https://" + DOMAIN  + "/api.php/provide/ranklist";

    /**
     * For example, this becomes API_BASE + "config", under the same provide path as the constants
     * above.
     */
    public static final  String CONFIG_URL = API_BASE + "config";
    public static final String PARSER_URL = API_BASE + "parserUrl";
    public static final String IP_URL = API_BASE + "ip";

    public static final String ASSOCIATE_URL = "https://"  + DOMAIN  + "/go/query/associate";
    public static final String SEARCH_VIDEO_URL = "https://"  + DOMAIN  + "/api.php/provide/searchVideo";
    public static final String SEARCH_KEYWORDS_URL = "https://"  + DOMAIN  + "/api.php/provide/searchKeywords";

    public static final String CHECK_UPGRADE_URL = "https://"  + DOMAIN  + "/api.php/provide/checkUpgrade"; //检查升级

    public static final String PLAY_AUTH_URL = "https://"  + DOMAIN  + "/api.php/provide/getVideoPlayAuth"; //播放验证
    public static final String PLAY_INFO_URL = "https://"  + DOMAIN  + "/api.php/provide/getVideoPlayInfo"; //播放信息

    public static final String ID_CHECK_URL = "https://" + DOMAIN  + "/api.php/user/idCheck";

    /**
     * The live and test bases differ only by a "test." host prefix.
     */
    public static final String APP_API_BASE = "http://app." + DOMAIN + "/v1/";
    public static final String TEST_APP_API_BASE = "http://test.app." + DOMAIN + "/v1/";

    public static final String APP_CHANNEL_URL= APP_API_BASE + "channel";
    public static final String APP_RANK_URL= APP_API_BASE + "rank";
    public static final String APP_SVCATEGORY_URL= APP_API_BASE + "svcategory";

    public static final String TEST_APP_CHANNEL_URL= TEST_APP_API_BASE + "channel";
    public static final String TEST_APP_RANK_URL= TEST_APP_API_BASE + "rank";
    public static final String TEST_APP_SVCATEGORY_URL= TEST_APP_API_BASE + "svcategory";



    /**** 新版的接口 **/
    public static final String API_V2_BASE = "http://api." + DOMAIN + "/v2";
    /**
     * The test counterpart of API_V2_BASE, differing only by a "test." host prefix.
     */
    public static final String TEST_API_V2_BASE = "http://test.api." + DOMAIN + "/v2";

    /**
     * Ends in "/" because ApiUrls appends path segments directly.
     */
    public static final String COLLECTION_LIST_URL = API_V2_BASE + "/collection/list/";
    public static final String TEST_COLLECTION_LIST_URL = TEST_API_V2_BASE + "/collection/list/";

    public static final String COLLECTION_VIDEOLIST_URL = API_V2_BASE + "/collection/videolist/";
    /**
     * Written out in full, but it gives the same text as TEST_API_V2_BASE +
     * "/collection/videolist/".
     */
    public static final String TEST_COLLECTION_VIDEOLIST_URL = "http://test.api." + DOMAIN + "/v2/collection/videolist/";

    public static final String COLLECTION_INFO_URL = API_V2_BASE + "/collection/info/";
    public static final String TEST_COLLECTION_INFO_URL = "http://test.api." + DOMAIN + "/v2/collection/info/";

    //ES 搜索地址
    public static final String ES_SEARCH_URL = "http://es."+ DOMAIN+"/search/query?q=%s&p=%d&ps=%d&ch=%s";
    /**
     * An alias of ES_SEARCH_URL. It is a format template, not a ready URL: it must be filled with
     * a string, two integers and a string, in that order.
     */
    public static final String SEARCH_QUERY_URL = ES_SEARCH_URL;


    /**
     * Ends in "?" so query parameters can be appended directly.
     */
    public static  final String APP_UPDATE_URL = "http://app." + DOMAIN + "/update?";         // 应用升级地址
    /**
     * Alias of APP_UPDATE_URL.
     */
    public static  final String UPDATE_URL = APP_UPDATE_URL;

    /**
     * Ends in "?" so query parameters can be appended directly.
     */
    public static final String FEEDBACK_URL = "http://app." +  DOMAIN + "/feedback?";
    /**
     * Set to the same value as FEEDBACK_URL, so the test and online feedback addresses are equal.
     */
    public static final String TEST_FEEDBACK_URL = FEEDBACK_URL;

    /**
     * Stat endpoint base, ending in "/".
     */
    public static final String TUIGUANG_URL = "http://stat." +  DOMAIN + "/tuiguang/";

    /**
     * Base for buildStatUrl, which signs its parameters onto this address.
     */
    public static final String SNAPSHOT_URL = "http://stat." +  DOMAIN + "/snapshot/";

    /**
     * Stat endpoint base, ending in "/".
     */
    public static final String PLAY_STAT_URL = "http://stat." +  DOMAIN + "/play/";

    /** 获取指定视频的相关推荐列表地址 **/
    public static final String RECOMMEND_LIST_URL = API_V2_BASE +  "/recommend/list/";
    /**
     * Test counterpart of RECOMMEND_LIST_URL.
     */
    public static final String TEST_RECOMMEND_LIST_URL = "http://test.api." +  DOMAIN + "/v2/recommend/list/";
    /**
     * ApiUrls.getEpisodeUrl appends the id directly, relying on the trailing "/".
     */
    public static final String EPISODE_URL = API_V2_BASE + "/getepisode/";

    /**
     * Short-video list base, ending in "/".
     */
    public static final String SHORT_VIDEO_LIST_URL = API_V2_BASE +  "/shortvideo/list/";

    /**
     * Test counterpart of SHORT_VIDEO_LIST_URL.
     */
    public static final String TEST_SHORT_VIDEO_LIST_URL = "http://test.api." +  DOMAIN + "/v2/shortvideo/list/";

    //广告接口
    public static final String AD_VENDOR_URL = "http://ad." + DOMAIN + "/api/vendor";

}
