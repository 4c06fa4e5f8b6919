// Stand-in for the ADSuyi ad SDK (not served by any registry): reward video listener.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiRewardVodAdListener {
    void onAdReceive(ADSuyiRewardVodAdInfo adInfo);

    void onAdExpose(ADSuyiRewardVodAdInfo adInfo);

    void onAdClick(ADSuyiRewardVodAdInfo adInfo);

    void onAdClose(ADSuyiRewardVodAdInfo adInfo);

    void onAdFailed(ADSuyiError error);

    void onReward(ADSuyiRewardVodAdInfo adInfo);

    void onVideoComplete(ADSuyiRewardVodAdInfo adInfo);

    void onVideoError(ADSuyiRewardVodAdInfo adInfo, ADSuyiError error);

    void onVideoCache(ADSuyiRewardVodAdInfo adInfo);
}
