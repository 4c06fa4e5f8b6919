package com.quavolin.advertiselib.advert.GDT;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import ads.mediation.nativeexpress.NativeExpressAdListener;
import app.network2.ConfigStore;

/**
 * 广点通模板广告: loads GDT template ads for a position and hands the views to a
 * NativeExpressAdListener. Every answer comes on the main thread. Nothing loads before privacy
 * consent, in teen mode or with the global ad switch off; those requests, and every request while
 * the GDT SDK is not part of the build, answer onNoAD.
 */
public class GDTManager {

    /**
     * A GDT ad kept for a feed slot: its view, or in debug builds the error and the view that shows
     * it.
     */
    public static class GdtAdModel extends DQBaseFeedItem {
        private static final long serialVersionUID = 3816546371235510871L;

        @Override
        public int getType() {
            return 16;
        }

        public NativeExpressADView adview;
        public String adZoneId;
        public AdError adError;
        public View adErrorView;
    }

    private static GDTManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized GDTManager getInstance() {
        if (instance == null) {
            instance = new GDTManager();
        }
        return instance;
    }

    /**
     * 信息流模板广告, count ads for posId.
     */
    public void loadNativeExpressAd(Activity activity, String posId, int count, NativeExpressAdListener listener) {
        load(activity, posId, count, listener);
    }

    /**
     * 暂停页模板广告, count ads for posId.
     */
    public void loadPauseAd(Activity activity, String posId, int count, NativeExpressAdListener listener) {
        load(activity, posId, count, listener);
    }

    private void load(Activity activity, String posId, int count, final NativeExpressAdListener listener) {
        if (listener == null) {
            return;
        }
        final AdError error;
        if (activity == null || activity.isFinishing() || !ConfigStore.canLoadAd(activity)
                || !ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            error = new AdError(-1, "ad not allowed");
        } else {
            // No GDT template ad loader is in this build, so a permitted request finds no ad.
            error = new AdError(-1, "no ad for " + posId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(error);
            }
        });
    }
}
