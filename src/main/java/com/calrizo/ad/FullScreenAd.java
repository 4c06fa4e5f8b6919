/*
 * Loads full-screen video ads for a placement id. createAdLoader looks up the placement info and
 * builds the loader that the other methods depend on. requestAdInfo asks AdApi for an ad, wraps
 * the returned data with the listener, ad config and current mute flag, and passes it to the
 * loader; failures go to onAdFailed. One main-looper handler is shared by the loader and the
 * request callback.
 */
package com.calrizo.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrizo.ad.base.BaseAd;
import com.calrizo.ad.bean.FullScreenAdInfo;
import com.calrizo.ad.error.CalrizoError;
import com.calrizo.ad.listener.FullScreenAdListener;
import com.calrizo.core.api.AdApi;
import com.calrizo.core.base.BaseAdLoader;
import com.calrizo.core.bean.AdData;
import com.calrizo.core.bean.FireCalrizoRunnable;
import com.calrizo.core.bean.PosInfo;
import com.calrizo.core.bean.RewardAdData;
import com.calrizo.core.http.callback.AdInfoCallback;
import com.calrizo.core.loader.FullScreenAdLoader;
import com.calrizo.core.manager.PosInfoManager;

public class FullScreenAd extends BaseAd<FullScreenAdListener> {
    private FullScreenAdLoader loader;
    private PosInfo posInfo;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Muted by default. The flag is read when an ad arrives, not when loading starts, so setMute
     * still applies to a response that is pending.
     */
    private boolean mute = true;

    public FullScreenAd(Context context) {
        super(context);
    }

    public void loadAd(String posId) {
        // Loads a single ad by passing a count of 1 to the base overload.
        loadAd(posId, 1);
    }

    @Override
    public void requestAdInfo(BaseAdLoader listener, FireCalrizoRunnable fireCalrizoRunnable) {
        AdApi.requestAd(getPosId(), fireCalrizoRunnable.getRequestParams(), new AdInfoCallback(handler) {
            @Override
            protected void onAdInfoReceived(AdData adInfo) {
                FullScreenAdInfo fullScreenAdInfo = new FullScreenAdInfo(adInfo, getListener(), getCalrizoPosId().getAdConfig(), loader);
                fullScreenAdInfo.setMute(mute);
                ((RewardAdData) adInfo).registerRewardListener(fullScreenAdInfo);
                loader.onAdReceive(fullScreenAdInfo);
            }

            @Override
            protected void onAdInfoFailed(int errorCode, String msg) {
                onAdFailed(new CalrizoError(errorCode, msg));
            }
        });
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public void startLoopLoadAd() {
        // Does nothing until createAdLoader has run, since loader and posInfo are set only there.
        if (loader != null) {
            loader.startLoopLoad(posInfo, getCount());
        }
    }

    @Override
    protected BaseAdLoader createAdLoader() {
        posInfo = PosInfoManager.getInstance().getPosInfo(getPosId());
        loader = new FullScreenAdLoader(this, handler);
        return loader;
    }

    @Override
    public String getAdType() {
        return "rewardvod";
    }

    @Override
    public int getRenderType() {
        return 0;
    }
}
