// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a template ad over a bridge; shows nothing.
package com.bytedance.sdk.openadsdk.pt.l.l;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class pa implements TTNativeExpressAd {
    public pa(Bridge bridge) {
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    }

    @Override
    public void render() {
    }

    @Override
    public void destroy() {
    }
}
