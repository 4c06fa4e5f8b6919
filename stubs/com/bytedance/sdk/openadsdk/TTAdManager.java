// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): hands out loaders whose loads answer "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
