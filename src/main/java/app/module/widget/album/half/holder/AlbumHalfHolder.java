package app.module.widget.album.half.holder;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;

/**
 * An episode pager view of the half-screen detail with its pager and tab strip.
 */
public class AlbumHalfHolder {
    public View contentView;
    public ViewPager viewPager;
    public MagicIndicator indicator;

    public AlbumHalfHolder(View contentView, ViewPager viewPager, MagicIndicator indicator) {
        this.contentView = contentView;
        this.viewPager = viewPager;
        this.indicator = indicator;
    }
}
