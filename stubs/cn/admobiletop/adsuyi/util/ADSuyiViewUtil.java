// Stand-in for the ADSuyi ad SDK (not served by any registry): puts an ad view in its container.
package cn.admobiletop.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

public class ADSuyiViewUtil {
    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        if (container == null || adView == null) {
            return;
        }
        container.removeAllViews();
        container.addView(adView);
    }
}
