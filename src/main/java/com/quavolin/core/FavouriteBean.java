/*
 * Holds the display data of one favourite entry and builds the episode caption shown for it.
 * Instances come either from an AlbumInfo through getInstance or from the empty constructor with
 * fields set one by one. equals treats two beans as the same favourite by collectionId and
 * episode, and lets pic and title only rule out a match.
 */
package com.quavolin.core;

import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.db.PlayRecordHandler;

import app.helper.CollectionUtils;

import org.json.JSONArray;

public class FavouriteBean implements BBBaseBean {
    private static final long serialVersionUID = 1L;
    public String pic; // 图片地址
    public String collectionId; // 专辑collectionId
    public String categoryEn; // 影片类型的英文描述：movie,show
    public String category; // 影片类型的中文描述
    public String title; //期数标题
    public String subTitle; // 专辑名称
    /**
     * Stored as a float and cut to an int for the caption.
     */
    public float episode; //总期数
    public int isEnd; //是否完结

    public long timeStamp;
    public String closurePid;
    public int channelId;
    public long favoriteId;
    public int type;
    public int source;
    public String curEpisode;
    public String singer;
    public JSONArray stars;
    public int favoriteType;

    public FavouriteBean(String pic, String collectionId, String categoryEn, String category, String title, String subTitle, float episode, int isEnd) {
        this.pic = pic;
        this.collectionId = collectionId;
        this.categoryEn = categoryEn;
        this.category = category;
        this.title = title;
        this.subTitle = subTitle;
        this.episode = episode;
        this.isEnd = isEnd;
    }

    /**
     * A pic or title difference counts only when both sides are non-null. Otherwise the match
     * needs a non-null, equal collectionId and an identical episode: pics "a" and null with ids
     * "7" and episodes 3 are equal, but ids "7" and "8" are not.
     */
    public boolean equals(Object o) {
        if (o instanceof FavouriteBean) {
            FavouriteBean f = (FavouriteBean) o;
            return (f.pic != null && this.pic != null && !f.pic.equals(this.pic)) ? false
                    : (f.title != null && this.title != null && !f.title.equals(this.title)) ? false :
                    f.collectionId != null && f.collectionId.equals(this.collectionId) && f.episode == this.episode;
        }
        return false;
    }

    public int hashCode() {
        // Every bean hashes the same, which stays consistent with equals because equal beans can
        // have different pic and title values.
        return 1;
    }

    /**
     * The caption depends on categoryEn. Movies get "updated" when total > 0, otherwise "will be
     * online". Shows get the current-episode text with total as a string. Any other category gets
     * the total count if isEnd is 1, else the current episode. A show with total 0 returns an
     * empty string.
     */
    public String getAboutEpisode() {
        String episodeTxt = "";
        boolean movie = categoryEn.equals("movie");
        boolean series = categoryEn.equals("show");
        // Truncates the episode, for example 12.7 becomes 12 and 0.5 becomes 0, which chooses the
        // zero branches.
        int total =  (int) episode;
        if (movie) {
            if (total > 0) {
                episodeTxt = BloomBaseApplication.getInstance().getString(R.string.my_collect_c_updated);
            } else {
                episodeTxt = BloomBaseApplication.getInstance().getString(R.string.my_collect_c_will_online);
            }
        } else if (series) {
            if (total > 0) {
                episodeTxt = BloomBaseApplication.getInstance().getString(R.string.my_collect_c_cur_episode_qi, "" + total);
            }
        } else {
            if (total > 0) {
                if ( isEnd == 1) {
                    episodeTxt = BloomBaseApplication.getInstance().getString(R.string.my_collect_c_total_count, total);
                } else {
                    episodeTxt = BloomBaseApplication.getInstance().getString(R.string.my_collect_c_cur_episode, total);
                }

            }
        }
        return episodeTxt;
    }

    public static FavouriteBean getInstance(AlbumInfo info, VideoBean videoBean) {
        // Maps the album's cover to pic, and converts its episode and finish values through
        // PlayRecordHandler.parseEpisode and CollectionUtils.toInt.
        String collectionId = info.collectionId;

        return new FavouriteBean(info.cover, collectionId, info.categoryEn, info.category, info.title,
                info.subTitle, PlayRecordHandler.parseEpisode(info.episode), CollectionUtils.toInt(info.finish));
    }

    public FavouriteBean() {
    }
}
