/*
 * Builds the request URLs for the app's video API and fires two requests from them. Most builders
 * put non-empty arguments into an insertion-ordered map and pass it to UrlSigner.sign along with a
 * base address from UrlConstants. Other builders join path segments directly and pick a test or
 * online base through AppConfig.isActive. getConfigDomain supplies the host that UrlConstants
 * reads once when it loads, so the saved domain setting must exist before UrlConstants is first
 * touched. postCollectionStat and requestEpisodeVideos wrap these URLs in DataRequest objects and
 * queue them.
 */
package app.network;

import android.text.TextUtils;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.ConfigDomainBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.network.volley.VolleyRequest;

import app.network.dispatch.signing.ResponseCallback;
import app.network.dispatch.signing.UrlSigner;
import app.network2.AppConfig;
import app.network2.ConfigStore;
import app.response.episode.EpisodeVideoListParser;
import app.user.UserPrefs;

import java.util.LinkedHashMap;

/**
 * url拼接
 */

public class ApiUrls {

    /**
     * Lazily created shared instance. It is volatile so the double-checked locking in getInstance
     * never hands out a partly built object.
     */
    public static volatile ApiUrls instance;

    /**
     * Only the first caller that finds the field null inside the lock creates the instance. Later
     * calls skip the lock.
     */
    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null)
                    instance = new ApiUrls();
            }
        }
        return instance;
    }

    /**
     * The block type id is always added, even when null or empty, unlike the optional filters
     * below.
     */
    public static String buildTypeUrl(String type_id){
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
        params.put("type_id",type_id);
        return UrlSigner.sign(params,UrlConstants.HOME_BLOCK_URL);
    }

    /**
     * Returns the unsigned filter base and adds no parameters.
     */
    public static String getFilterUrl(){
        return UrlConstants.FILTER_URL;
    }
    /**
     * Each argument that is null or empty is left out of the query. LinkedHashMap keeps the put
     * order, so the signer always sees keys in this fixed order. The result is signed against the
     * search-filter base, not FILTER_URL.
     */
    public static String buildFilterUrl(String type_id,String pagenum,String pagesize,String year,String area,String category){
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
        if (!TextUtils.isEmpty(type_id))
            params.put("type_id",type_id);
        if (!TextUtils.isEmpty(pagenum))
            params.put("pagenum",pagenum);
        if (!TextUtils.isEmpty(pagesize))
            params.put("pagesize",pagesize);
        if (!TextUtils.isEmpty(year))
            params.put("year",year);
        if (!TextUtils.isEmpty(area))
            params.put("area",area);
        if (!TextUtils.isEmpty(category))
            params.put("category",category);
        return UrlSigner.sign(params,getSearchFilterUrl());
    }

    /**
     * 读取保存的域名配置，没有时使用默认域名
     * @return
     */
    public static String getConfigDomain(){
        // The saved bean is read under the key "cdomain_tag". When nothing is saved, built-in
        // default hosts are used. Active AppConfig selects the test host; otherwise the online
        // host is returned.
        ConfigDomainBean bean = ConfigStore.getObject(BloomBaseApplication.getInstance().getBaseContext(), "cdomain_tag",
                ConfigDomainBean.class);
        if (bean == null) {
            bean = new ConfigDomainBean();
            bean.testDomain = "203.0.113.10";
            bean.onlineDomain = "api.example";
        }
        if (AppConfig.isActive()) {
            return bean.testDomain;
        }
        return bean.onlineDomain;
    }

    /**
     * If id is "12" and suffix is "3", this gives EPISODE_URL + "12/3". With an empty suffix it
     * gives EPISODE_URL + "12" and no trailing slash.
     */
    public static String getEpisodeUrl(String id, String suffix){
        String url = UrlConstants.EPISODE_URL + id;
        return !TextUtils.isEmpty(suffix) ? url + "/" + suffix : url;
    }

    /**
     * Both branches currently resolve to the same address, because TEST_FEEDBACK_URL is defined as
     * FEEDBACK_URL.
     */
    public static String getFeedbackUrl(){
        if (AppConfig.isActive()){
            return UrlConstants.TEST_FEEDBACK_URL;
        } else {
            return UrlConstants.FEEDBACK_URL;
        }
    }

    public static String getSearchFilterUrl(){
        return UrlConstants.SEARCH_FILTER_URL;
    }

    public static String getIpUrl(){
        return UrlConstants.IP_URL;
    }

    /**
     * The retry count is sent as text, so 2 becomes "2". playUrl is added even when empty.
     */
    public static String buildParserUrl(String playUrl,int retry){
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
        params.put("url",playUrl);
        params.put("retryNum","" + retry);
        return UrlSigner.sign(params,UrlConstants.PARSER_URL);
    }

    /**
     * The rank type and paging values are each optional and are skipped when empty.
     */
    public static String buildRankUrl(String type_id,  String rankType, String pageNum, String pageSize){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(type_id)) {
            params.put("type_id",type_id);
        }
        if (!TextUtils.isEmpty(rankType)) {
            params.put("rankType", rankType);
        }
        if (!TextUtils.isEmpty(pageNum)) {
            params.put("pagenum","" + pageNum);
        }
        if (!TextUtils.isEmpty(pageSize)) {
            params.put("pagesize","" + pageSize);
        }
        return UrlSigner.sign(params,UrlConstants.RANK_LIST_URL);
    }

    /**
     * pcode is added only when the channel is non-empty. The two device ids are always added,
     * whatever value UserPrefs returns.
     */
    public static String buildStatUrl(String pname, String collectionId){
        String url = UrlConstants.SNAPSHOT_URL;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(AppConfig.getChannel())) {
            params.put("pcode", AppConfig.getChannel());
        }
        if (!TextUtils.isEmpty(pname)) {
            params.put("pname", pname);
        }
        if (!TextUtils.isEmpty(collectionId)) {
            params.put("collectionId", collectionId);
        }
        params.put("aliDevId", UserPrefs.getInstance().getAliDeviceId());
        params.put("vivoRegId", UserPrefs.getInstance().getVivoDeviceId());
        return UrlSigner.sign(params,url);
    }

    /**
     * The path puts pageIndex before pageSize, the reverse of the argument order. For example,
     * ("cn", "zh", 20, 2) ends in "cn/zh/2/20". Nothing is signed or escaped.
     */
    public static String buildCollectionListUrl(String area, String language,int pageSize, int pageIndex){
        if (AppConfig.isActive()) {
            return UrlConstants.TEST_COLLECTION_LIST_URL +  area + "/" + language + "/" + pageIndex + "/" + pageSize ;
        } else {
            return UrlConstants.COLLECTION_LIST_URL +  area + "/" + language + "/" + pageIndex + "/" + pageSize ;
        }
    }

    /**
     * The request is built with no result class and no callback, so the response is not handed to
     * any caller. It goes to the network only, at immediate priority.
     */
    public static void postCollectionStat(String pname, String collectionId) {
        new DataRequest<>().setRequestManner(VolleyRequest.RequestManner.NETWORK_ONLY).setRequestPriority(VolleyRequest.RequestPriority.IMMEDIATE).setUrlWithFlag(buildStatUrl(pname, collectionId),Boolean.FALSE).add();
    }

    /**
     * The parser is set up front, so DataRequest.parseResponse skips its automatic choice of
     * parser. The queued request is returned to the caller.
     */
    public static VolleyRequest<VideoListBean> requestEpisodeVideos(String ids,ResponseCallback<VideoListBean> callBack){
        return new DataRequest<VideoListBean>(VideoListBean.class)
                .setRequestManner(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setRequestPriority(VolleyRequest.RequestPriority.IMMEDIATE)
                .setUrl(getInstance().getPlaylistUrl(ids))
                .setParser(new EpisodeVideoListParser(ids))
                .setTag("requestEpisodeVideolist_steal")
                .setShouldRetry(true)
                .setCallback(callBack)
                .add();
    }

    public String getChannelUrl(){
        return UrlConstants.CHANNEL_URL;
    }

    /**
     * The host is looked up from ConfigStore on every call. Unlike the UrlConstants values, which
     * are fixed when that class loads, this can follow a changed setting. The port is always 8443.
     */
    public String getDomainConfigUrl(){
        return "https://" + ConfigStore.getBaseDoubleDomain(BloomBaseApplication.getInstance())+":8443/api.php/provide/getDomainConfig";
    }

    /**
     * 获取配置项 地址
     * @return
     */
    public String getConfigUrl(){
        return UrlConstants.CONFIG_URL;
    }

    /**
     *  根据视频ID获取播放链接
     * @param ids
     * @return
     */
    public String getPlaylistUrl(String ids){
        // The single ids value is sent as is, so any separator for several ids is up to the
        // caller.
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
        params.put("ids",ids);
        return UrlSigner.sign(params,UrlConstants.VIDEO_PLAYLIST_URL);
    }

    /**
     * 根据合集ID获取视频 地址
     *
     * @param collectionId
     * @return
     */
    public String getCollectionVideoUrl(String collectionId) {
        // The id is appended with no separator, because both bases already end in "/".
        if (AppConfig.isActive()) {
            return UrlConstants.TEST_COLLECTION_VIDEOLIST_URL + collectionId;
        } else {
            return UrlConstants.COLLECTION_VIDEOLIST_URL + collectionId;
        }
    }


    /**
     * This has the same path as UrlConstants.ID_CHECK_URL, but the host is resolved on each call
     * from ConfigStore on port 8443.
     */
    public String getIdCheckUrl(){
        return "https://" + ConfigStore.getBaseDoubleDomain(BloomBaseApplication.getInstance())+":8443/api.php/user/idCheck";
    }

}
