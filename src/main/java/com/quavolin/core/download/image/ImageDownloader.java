package com.quavolin.core.download.image;

import android.widget.ImageView;

import com.android.baselibrary.util.GlideUtils;
import com.quavolin.core.R;

/**
 * Loads pictures from their URLs into image views, showing a placeholder until they arrive.
 */
public class ImageDownloader {
    private static final ImageDownloader INSTANCE = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    public void download(ImageView imageView, String url) {
        displayImage(imageView, url, R.drawable.bb_default_placeholder);
    }

    /**
     * Shows url in imageView with the given scale type; placeholder shows while it loads and when
     * it can't be had. The two flags are accepted as callers pass them; loading is the same.
     */
    public void displayImage(ImageView imageView, String url, int placeholder, ImageView.ScaleType scaleType,
                             boolean animate, boolean cache) {
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        displayImage(imageView, url, placeholder);
    }

    private void displayImage(ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        GlideUtils.getInstance().LoadNewContextBitmap(imageView.getContext(), url, imageView, placeholder, placeholder,
                GlideUtils.LOAD_BITMAP);
    }
}
