// Stand-in for the Calrizo ad SDK (not served by any registry): a loaded reward ad; none is ever made.
package com.calrizo.ad.bean;

import android.app.Activity;

public class RewardAdInfo {
    public int getBidPrice() {
        return 0;
    }

    public boolean isOvertime() {
        return false;
    }

    public boolean isReportBidWin() {
        return false;
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int price, int reason) {
    }

    public void showRewardAd(Activity activity) {
    }

    public void release() {
    }
}
