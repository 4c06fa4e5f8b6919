/*
 * Callbacks for the lifecycle of express native ads. Loaded ads arrive as NativeExpressADView
 * lists, and later events refer to one view; a failure arrives as an AdError.
 */
package ads.mediation.nativeexpress;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeExpressAdListener {
    /**
     * 广告加载成功回调
     * */
    void onADLoaded(List<NativeExpressADView> adList);

    /**
     * 广告加载失败
     * */
    void onNoAD(AdError error);

    /**
     * 广告点击回调
     * */
    void onADClicked(NativeExpressADView view);

    /**
     * 广告关闭
     * */
    void onADClosed(NativeExpressADView view);

    /**
     * 广告曝光
     * */
    void onADExposure(NativeExpressADView view);
}
