package app.common.client.base.ui.view.indicator;

import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;

import app.lib.player.ui.core.widget.indicator.IndicatorBinder;

/**
 * Ties the full-screen list's tab strip to its pager.
 */
public class ViewPagerHelper {

    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        IndicatorBinder.bind(indicator, viewPager);
    }
}
