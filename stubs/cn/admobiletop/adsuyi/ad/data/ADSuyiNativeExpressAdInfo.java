// Stand-in for the ADSuyi ad SDK (not served by any registry): a loaded template native ad; none is ever made.
package cn.admobiletop.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

public interface ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {
    View getNativeExpressAdView(ViewGroup container);

    void render(ViewGroup container);
}
