package com.quavolin.core.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cards of an album's detail. VideoListCardBean is its episode card: the episodes in tabs,
 * videoListMap keyed by the tab index as text ("0", "1", ...), tabTitleList naming each tab. An
 * album's card list (mIsAlbum) or a topic's (topicAlbumList); a single video has its related
 * videos in relateBean.
 */
public class AlbumCardList implements BBBaseBean {

    public static class VideoListCardBean implements BBBaseBean {
        public int style = 1;
        public String cardTitle;
        public String cardStyle;
        public String cardRows;
        public List<VideoBean> videoList = new ArrayList<>();
        public List<String> tabTitleList = new ArrayList<>();
        public Map<String, List<VideoBean>> videoListMap = new LinkedHashMap<>();

        /** Each episode learns its tab: its page is the key of the tab that lists it. */
        public void configPreview() {
            for (Map.Entry<String, List<VideoBean>> entry : videoListMap.entrySet()) {
                int page;
                try {
                    page = Integer.parseInt(entry.getKey());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (entry.getValue() == null) {
                    continue;
                }
                for (VideoBean bean : entry.getValue()) {
                    if (bean != null) {
                        bean.page = page;
                    }
                }
            }
        }
    }

    /** The videos recommended with a single video. */
    public static class RelateBean implements BBBaseBean {
        public List<VideoBean> recList = new ArrayList<>();
    }

    public VideoListCardBean videoList;
    /** An album's cards (rather than a topic's). */
    public boolean mIsAlbum;
    public List<AlbumInfo> topicAlbumList = new ArrayList<>();
    public RelateBean relateBean = new RelateBean();

    /** No more than one episode. */
    public boolean isSingleVideo() {
        return videoList == null || videoList.videoList == null || videoList.videoList.size() <= 1;
    }
}
