package com.quavolin.advertiselib.advert.KCAD;

/**
 * What an ad load reports back: shown, clicked, closed, or failed.
 */
public interface KCListener {
    void onClick();

    void onClose();

    void onError(String adType, String errorCode);

    void onShow();
}
