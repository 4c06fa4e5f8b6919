package com.quavolin.advertiselib.advert.KCAD;

import android.view.View;

/**
 * 信息流广告回调接口. Each callback carries the ad view it concerns, or null when there is none.
 */
public interface KCInformationListener {

    /**
     * 渲染成功
     */
    void onRenderSuess(View view);

    /**
     * 渲染失败
     */
    void onRenderFail(View view);

    /**
     * 广告曝光
     */
    void onShow(View view);

    /**
     * 广告关闭
     */
    void onClose(View view);

    /**
     * 加载失败
     */
    void onError(String code, String message);
}
