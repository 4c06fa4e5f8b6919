package com.android.baselibrary.widget.transformer;

import android.view.View;

import com.bigkoo.convenientbanner.CBLoopViewPager;

/**
 * Shows banner pages as cards: the pages beside the shown one shrink toward minScale and move in
 * by offsetRate of their width, so their edges peek in at the sides.
 */
public class CardPageTransformer implements CBLoopViewPager.PageTransformer {
    public final float minScale;
    public final float offsetRate;

    public CardPageTransformer(float minScale, float offsetRate) {
        this.minScale = minScale;
        this.offsetRate = offsetRate;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - distance * (1f - minScale);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(-position * page.getWidth() * offsetRate);
    }
}
