package com.quavolin.advertiselib.advert.KCAD;

/**
 * 视频广告回调接口: a full-screen video ad also reports its load and the end of its video.
 */
public interface KCVideoListener extends KCListener {

    /**
     * 广告已加载
     */
    void onLoad();

    /**
     * 视频播放完成
     */
    void onVideoEnd();
}
