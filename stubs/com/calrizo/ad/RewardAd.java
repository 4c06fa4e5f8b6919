// Stand-in for the Calrizo ad SDK (not served by any registry): a reward ad whose loads answer "no ad".
package com.calrizo.ad;

import android.content.Context;

import com.calrizo.ad.base.BaseAd;
import com.calrizo.ad.listener.RewardAdListener;

public class RewardAd extends BaseAd<RewardAdListener> {
    public RewardAd(Context context) {
        super(context);
    }

    public void loadAd(String posId) {
        loadAd(posId, 1);
    }
}
