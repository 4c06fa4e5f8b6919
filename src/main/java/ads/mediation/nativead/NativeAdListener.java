/*
 * Callbacks for native feed ads, which are delivered as plain Views. They cover load, render,
 * show, exposure, click, leaving the app and errors with string code and message.
 */
package ads.mediation.nativead;

import android.view.View;

import java.util.List;

public interface NativeAdListener {
    /**
     *
     * @param nativeADDataRefList 广告已加载
     */
    void onAdsLoaded(List<View> nativeADDataRefList);

    void onAdShown(View view);


    void onAdRendered(View view);

    void onAdLeaveApp(View view);

    /**
     * 已点击
     */
    void onClick(View view);

    /**
     * 错误
     */
    void onError(String code, String msg);

    void onAdExposed(View view);
}
