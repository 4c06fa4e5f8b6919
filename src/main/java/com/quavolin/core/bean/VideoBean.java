package com.quavolin.core.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.network2.ConfigStore;

/**
 * One episode of an album, as the episode list sends it (JSON keys are the field names). An
 * episode can have several sources; source is the one in use.
 */
public class VideoBean implements BBBaseBean {

    /** The source id of Aliyun-hosted videos, whose url is played directly. */
    public static final String ALiSource = "alivc";

    public String closureVid;
    public String closurePid;
    public String collectionid;
    public String cid;
    public String episode;
    public String episodeid;
    public String title;
    public String source;
    public String source_name;
    public ArrayList<VideoSourceBean> sourceList;
    public String playurl;
    public String showurl;
    public String parserType;
    public String duration;
    public String pic;
    public String albumPic;
    public String videoType;
    /** "1" when the episode may be downloaded. */
    public String download = "";
    public boolean isNeedJump;
    public String jumpLink;
    public Map<String, String> jumpLinkHeader;
    /** Title of the album the episode belongs to. */
    public String albumTitle;
    /** The player core this episode asks for ("0" Aliyun, "1" ijk, "2" Exo); empty for the app's default. */
    public String playCore = "";
    /** Page of the episode list this episode is on; -1 when not known. */
    public int page = -1;

    public String getEpisode() {
        return episode;
    }

    /** The episode's picture. */
    public String getUrl() {
        return pic;
    }

    /** Aliyun videos play on the Aliyun core; otherwise playCore, or the configured default. */
    public int getConfigPlayCore() {
        if (isAlivc()) return 0;
        try {
            return Integer.parseInt(playCore);
        } catch (NumberFormatException e) {
            return ConfigStore.getPlayCoreType();
        }
    }

    public boolean isAlivc() {
        return ALiSource.equals(source);
    }

    public boolean hasAlivcSource() {
        return indexOfCurrentSource(ALiSource) >= 0;
    }

    /** Position of source in sourceList; -1 when absent. */
    public int indexOfCurrentSource(String source) {
        if (sourceList == null || source == null) return -1;
        for (int i = 0; i < sourceList.size(); i++) {
            if (source.equals(sourceList.get(i).source)) return i;
        }
        return -1;
    }

    /** The first listed source, or the current one when there is no list. */
    public String getFirstSource() {
        if (sourceList == null || sourceList.isEmpty()) return source;
        return sourceList.get(0).source;
    }

    /** The source listed after the current one; the current one when it is last or not listed. */
    public String getNextSource() {
        int index = indexOfCurrentSource(source);
        if (index < 0 || index + 1 >= sourceList.size()) return source;
        return sourceList.get(index + 1).source;
    }

    /** The play url of that source, or playurl when it is not listed or has none. */
    public String getPlayUrlBySource(String source) {
        int index = indexOfCurrentSource(source);
        String url = index >= 0 ? sourceList.get(index).playurl : null;
        return TextUtils.isEmpty(url) ? playurl : url;
    }

    /** The episode's title on that source, or title when it is not listed or has none. */
    public String getTitleBySource(String source) {
        int index = indexOfCurrentSource(source);
        String name = index >= 0 ? sourceList.get(index).title : null;
        return TextUtils.isEmpty(name) ? title : name;
    }

    /** Same video id, or when either has none, same collection and episode. */
    public boolean isSameVideo(VideoBean other) {
        if (other == null) return false;
        if (!TextUtils.isEmpty(closureVid) && !TextUtils.isEmpty(other.closureVid)) {
            return closureVid.equals(other.closureVid);
        }
        return TextUtils.equals(collectionid, other.collectionid) && TextUtils.equals(episode, other.episode);
    }
}
