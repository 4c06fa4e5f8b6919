/*
 * Image-loader callback that wraps the loaded bitmap in a BitmapDrawable and sets it as the
 * background, not the image content, of the activity's backgroundImage.
 */
package com.bh.sdk.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import ads.sdk.core.util.ImageLoader;

public final class BackgroundLoadCallback implements ImageLoader.Callback {

    private final AppDetailActivity activity;

    public BackgroundLoadCallback(final AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(final Bitmap bitmap) {

        BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);

        activity.backgroundImage.setBackground(bd);
    }
}
