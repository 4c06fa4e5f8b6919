// Stand-in for the Calrizo ad SDK (not served by any registry): a loaded splash ad; none is ever made.
package com.calrizo.ad.bean;

import android.view.View;

public class SplashAdInfo {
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

    public View getSplashAdView() {
        return null;
    }

    public void render() {
    }

    public void release() {
    }
}
