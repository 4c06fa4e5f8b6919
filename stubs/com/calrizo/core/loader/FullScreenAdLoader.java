// Stand-in for the Calrizo ad SDK core (not served by any registry): loads nothing.
package com.calrizo.core.loader;

import android.os.Handler;

import com.calrizo.ad.base.BaseAd;
import com.calrizo.ad.bean.FullScreenAdInfo;
import com.calrizo.core.base.BaseAdLoader;
import com.calrizo.core.bean.PosInfo;

public class FullScreenAdLoader extends BaseAdLoader {
    public FullScreenAdLoader(BaseAd<?> ad, Handler handler) {
    }

    public void onAdReceive(FullScreenAdInfo info) {
    }

    public void startLoopLoad(PosInfo posInfo, int count) {
    }
}
