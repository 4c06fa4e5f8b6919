/*
 * Image-loader callback for the app logo: a loaded bitmap is shown in logoImage, while a null
 * bitmap hides the view, so a failed load leaves no empty slot.
 */
package com.bh.sdk.activity;

import android.graphics.Bitmap;
import android.view.View;

import ads.sdk.core.util.ImageLoader;

public final class LogoLoadCallback implements ImageLoader.Callback {

    private final AppDetailActivity activity;

    public LogoLoadCallback(final AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(final Bitmap bitmap) {
        if (bitmap != null) {
            activity.logoImage.setImageBitmap(bitmap);
            activity.logoImage.setVisibility(View.VISIBLE);
        } else {
            activity.logoImage.setVisibility(View.GONE);
        }
    }
}
