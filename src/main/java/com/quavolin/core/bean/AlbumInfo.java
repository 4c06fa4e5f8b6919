/*
 * Album record built from a server JSON object, plus helpers that derive display text from it.
 * parse copies JSON keys into the public fields, sometimes under another name. getEpisodeTitle
 * builds a corner label from the episode count, the category, the score and the remark text.
 * getUrl and getCoverUrl both pick an image, preferring the cover over imgh.
 */
package com.quavolin.core.bean;

import android.text.TextUtils;

import com.quavolin.core.R;

import java.util.ArrayList;
import java.util.List;

import app.helper.CollectionUtils;
import app.helper.DeviceUtils;

import org.json.JSONObject;

public class AlbumInfo implements BBBaseBean {

    private static final long	serialVersionUID	= 1L;

    public String		collectionId;
    public String		pid;
    public String		title;
    public String		title_en;
    public String		subTitle;
    public String		brief;
    public String		duration;
    public int			source;
    public String		sourceName;
    public String		area;
    public String		areaEn;
    public String		category;
    public String		categoryEn;
    public String		subCategory;
    public String		cover;
    public String		imgh;
    public String		director;
    public String		actor;
    public String		streamurl;
    public String		year;
    public String		finish;
    public String		episode;
    public String		playcount;
    public String		score;
    public String		create_time;
    public String		update_time;
    public String		online;
    public String		download;
    public String		category_steal;
    public String		playurl;
    /**
     * parse never sets isFinish, so getEpisodeTitle uses the current-episode text unless a caller
     * sets it to true.
     */
    public Boolean		isFinish	= false;
    public boolean		isSolo;
    public String		soloType;
    public String		externalUrl;
    public String		durationString;
    public String		jump_type	= "";
    public String		jump_url	= "";
    public String		cornermark;
    public String		cornermark_color;

    public int			position;
    public String		typeId;
    /**
     * Starts empty and is not filled by parse.
     */
    public List<AlbumInfo> likeVideoList= new ArrayList<>();

    public String       vod_remarks;
    public String       vid;
    public String       closurePid;

    /**
     * org.json's optString returns an empty string for a missing key, so every string field read
     * here ends up non-null, while subTitle, durationString, externalUrl, typeId and vid stay
     * null.
     */
    public static AlbumInfo parse(JSONObject object) {
        AlbumInfo info = new AlbumInfo();
        info.collectionId = object.optString("id");
        info.pid = object.optString("pid");
        // pid is stored twice; closurePid is the value DownloadDBBean.getInstance reads.
        info.closurePid = object.optString("pid");
        info.title = object.optString("title");
        info.title_en = object.optString("title_en");
        info.brief = object.optString("brief");
        info.duration = object.optString("duration");
        info.source = object.optInt("source");
        info.sourceName = object.optString("sourceName");
        info.area = object.optString("area");
        info.areaEn = object.optString("areaEn");
        info.category = object.optString("category");
        info.categoryEn = object.optString("categoryEn");
        info.subCategory = object.optString("subCategory");
        // The cover comes from the key "videoCover", not "cover".
        info.cover = object.optString("videoCover");
        info.imgh = object.optString("imgh");
        info.director = object.optString("director");
        info.actor = object.optString("actor");
        info.playurl = object.optString("playurl");
        info.streamurl = object.optString("streamurl");
        info.year = object.optString("year");
        info.finish = object.optString("finish");
        info.episode = object.optString("episode");
        info.playcount = object.optString("playcount");
        info.score = object.optString("score");
        info.create_time = object.optString("create_time");
        info.update_time = object.optString("update_time");
        info.online = object.optString("online");
        info.download = object.optString("download");
        // category_steal copies "category" again, so it always equals category after parse.
        info.category_steal = object.optString("category");
        info.jump_type = object.optString("jump_type");
        info.jump_url = object.optString("jump_url");
        info.cornermark = object.optString("cornermark");
        info.cornermark_color = object.optString("cornermark_color");
        // The remark text comes from the key "msg" and later overrides the episode label in
        // getEpisodeTitle.
        info.vod_remarks=object.optString("msg");
        String prop = object.optString("prop");
        // A prop that CollectionUtils.toInt turns into a positive number marks the album as solo;
        // the raw string is kept in soloType either way.
        if (CollectionUtils.toInt(prop) > 0) {
            info.isSolo = true;
        } else {
            info.isSolo = false;
        }
        info.soloType = prop;
        return info;
    }

    public boolean isCollectionMovie() {
        // Only the exact, case-sensitive value "movie" counts.
        if (categoryEn != null && categoryEn.equals("movie")) {
            return true;
        } else {
            return false;
        }
    }

    public String getEpisodeTitle() {
        String rel=isFinish? DeviceUtils.getString(R.string.my_collect_c_total_count,episode)
            :DeviceUtils.getString(R.string.my_collect_c_cur_episode,episode);
        // An episode that converts to zero or less gives no episode label at all.
        if(CollectionUtils.toInt(episode)<=0)
           rel="";
        if(categoryEn!=null&&categoryEn.equals("movie")){
            // Movies show only the score, e.g. "8.5" becomes "8.5分"; an empty score or "0" gives
            // "".
            if(!TextUtils.isEmpty(score)&&(score==null||!score.equals("0")))
                rel=score + "分";
            else
                rel="";
        }else {
            //后台配置视频角标将优先展示
            if(!TextUtils.isEmpty(vod_remarks)&&(vod_remarks.startsWith("更新至")||vod_remarks.endsWith("全"))){
                // For other categories this overrides the episode label, even one already blanked,
                // when the remark starts with "更新至" or ends with "全".
                rel=vod_remarks;
            }
        }
        return rel;
    }

    public String getUrl(){
        // Returns "" when both cover and imgh are empty; this gives the same result as
        // getCoverUrl.
        String rel="";
        if(!TextUtils.isEmpty(cover)){
            rel=cover;
        }else if(!TextUtils.isEmpty(imgh)){
            rel=imgh;
        }
        return rel;
    }

    public String getCoverUrl(){
        String rel="";
        if(!TextUtils.isEmpty(cover)){
            rel=cover;
        }else if(!TextUtils.isEmpty(imgh)){
            rel=imgh;
        }
        return rel;
    }
}
