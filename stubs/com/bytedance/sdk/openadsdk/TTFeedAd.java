// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a loaded feed ad; none is ever made.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    MediationNativeManager getMediationManager();

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setExpressRenderListener(MediationExpressRenderListener listener);

    void render();

    List<TTImage> getImageList();

    Bitmap getAdLogo();

    String getTitle();

    void registerViewForInteraction(ViewGroup container, View clickView, TTNativeAd.AdInteractionListener listener);

    void setActivityForDownloadApp(Activity activity);
}
