/*
 * Forwards every scroll, selection and scroll-state change of a ViewPager to a MagicIndicator
 * through a page change listener, then hands the indicator the pager's current page once. Each
 * call adds another listener, so binding the same pair twice forwards each change twice.
 */
package app.lib.player.ui.core.widget.indicator;

import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;

/**
 * Ties a tab strip to its pager: page changes reach the strip, which starts on the current page.
 */
public class IndicatorBinder {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // The listener only hears later changes, so the current page is passed here to give the
        // strip its starting selection.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
