// Stand-in for the Calrizo ad SDK (not served by any registry): reward ad listener.
package com.calrizo.ad.listener;

import com.calrizo.ad.bean.RewardAdInfo;

public interface RewardAdListener extends BaseAdListener {
    void onAdReceive(RewardAdInfo info);

    void onAdExpose(RewardAdInfo info);

    void onAdClick(RewardAdInfo info);

    void onAdReward(RewardAdInfo info);

    void onAdClose(RewardAdInfo info);

    void onVideoCompleted(RewardAdInfo info);

    void onVideoError(RewardAdInfo info, String msg);

    void onVideoSkip(RewardAdInfo info);
}
