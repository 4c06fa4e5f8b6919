// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): a template ad view with no ad in it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return null;
    }

    public boolean isValid() {
        return false;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void preloadVideo() {
    }

    public void render() {
    }

    public void sendWinNotification(Map<String, Object> params) {
    }

    public void sendLossNotification(Map<String, Object> params) {
    }

    public void destroy() {
    }
}
