package com.quavolin.core.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cards of an album's detail. VideoListCardBean is its episode card: the episodes in tabs,
 * videoListMap keyed by the tab index as text ("0", "1", ...), tabTitleList naming each tab.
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
    }

    public VideoListCardBean videoList;
}
