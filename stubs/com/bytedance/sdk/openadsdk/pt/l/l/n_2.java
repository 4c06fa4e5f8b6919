// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a feed ad over a bridge; shows nothing.
package com.bytedance.sdk.openadsdk.pt.l.l;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes a Bridge and ignores it. Getters return null, except getImageList, which returns a new
 * empty list. The render, listener and register calls do nothing.
 */
public class n_2 implements TTFeedAd {
    public n_2(Bridge bridge) {
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return null;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) {
    }

    @Override
    public void render() {
    }

    @Override
    public List<TTImage> getImageList() {
        return new ArrayList<TTImage>();
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, TTNativeAd.AdInteractionListener listener) {
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }
}
