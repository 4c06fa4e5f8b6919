// Stand-in for the Calrizo ad SDK core (not served by any registry): a received reward ad's data; none is ever received.
package com.calrizo.core.bean;

import com.calrizo.ad.bean.FullScreenAdInfo;

public class RewardAdData extends AdData {
    public void registerRewardListener(FullScreenAdInfo info) {
    }
}
