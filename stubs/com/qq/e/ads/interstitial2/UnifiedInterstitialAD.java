// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): an interstitial ad that holds nothing.
package com.qq.e.ads.interstitial2;

public class UnifiedInterstitialAD {
    public void destroy() {
    }
}
