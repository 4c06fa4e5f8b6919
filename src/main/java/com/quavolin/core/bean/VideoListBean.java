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
}
