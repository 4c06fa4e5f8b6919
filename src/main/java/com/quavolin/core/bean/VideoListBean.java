package com.quavolin.core.bean;

import java.util.ArrayList;

/**
 * The episodes of an album, in play order.
 */
public class VideoListBean extends ArrayList<VideoBean> {

    /** How the list is shown: 1 a grid of episode numbers, 2 a list with titles. */
    public int videoListStyle = 1;

    /** Index of the episode in list; -1 when it is absent. */
    public int getCurrentVideoIndex(VideoListBean list, String episode) {
        if (list == null || episode == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && episode.equals(list.get(i).episode)) return i;
        }
        return -1;
    }

    /** Episodes per tab of the episode card. */
    public static final int TAB_SIZE = 50;

    /**
     * The episode card of list: the episodes in tabs of TAB_SIZE, each titled by its episode
     * range ("1-50").
     */
    public AlbumCardList.VideoListCardBean convertToListCard(VideoListBean list) {
        AlbumCardList.VideoListCardBean card = new AlbumCardList.VideoListCardBean();
        if (list == null) return card;
        card.style = list.videoListStyle;
        card.videoList.addAll(list);
        for (int from = 0, tab = 0; from < list.size(); from += TAB_SIZE, tab++) {
            int to = Math.min(list.size(), from + TAB_SIZE);
            card.videoListMap.put(String.valueOf(tab), new ArrayList<>(list.subList(from, to)));
            card.tabTitleList.add((from + 1) + "-" + to);
        }
        return card;
    }
}
