package com.quavolin.advertiselib.advert.KCAD;

/**
 * 激励广告回调接口
 */
public interface KCRewardAdListener extends KCListener {

    /**
     * 视频开始
    */
    void onRewardedAdShow();

    /**
     * 视频结束
    */
    void onVideoComplete();

    /**
     * 视频错误
    */
    void onVideoError();

    /**
     * 广告关闭
    */
    void onRewardedAdClosed();

    /**
     * 发放奖励
    */
    void onRewardVerify();

    /**
     * 跳过广告
    */
    void onSkippedVideo();

    /**
     * 奖励广告播放失败
    */
    void onRewardedAdShowFail(String code, String message);
}
