/*
 * Declares the contract for finding the next video: findNextVideo answers through a
 * NextVideoCallback, while getNextVideoBean returns one directly.
 */
package com.quavolin.android.closureLib.utils;

import com.quavolin.core.bean.AlbumPageCard;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;

import app.player.callback.NextVideoCallback;

public class ClosureTask {


    public interface ClosurePlayNexProtocol {
        void findNextVideo(VideoListBean listBean, VideoBean currBean, AlbumPageCard card, NextVideoCallback callback);
        VideoBean getNextVideoBean();
    }
}
