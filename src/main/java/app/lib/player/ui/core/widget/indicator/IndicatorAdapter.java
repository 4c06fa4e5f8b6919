package app.lib.player.ui.core.widget.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigatorAdapter;

import app.helper.ToastUtils2;

/**
 * Tabs named by a pager's page titles. A tap on a tab shows its page; the selected tab takes the
 * selected colour on a rounded badge of the indicator colour, the others the normal colour. The
 * tabs share getMaxWidth (up to four of them across it).
 */
public class IndicatorAdapter extends CommonNavigatorAdapter {
    public ViewPager viewPager;
    public int normalColor = 0xFF0B0B0B;
    public int selectedColor = 0xFFFFFFFF;
    public int indicatorColor = 0xFF3A8EE6;
    public float radius;
    /** Text size in pixels; 0 keeps 14 sp. */
    public int textSize;

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** The width the tabs are laid out against. */
    public int getMaxWidth() {
        return ToastUtils2.getScreenWidth();
    }

    @Override
    public int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getTitleView(Context context, final int index) {
        TextView title = new TextView(context);
        CharSequence text = viewPager.getAdapter().getPageTitle(index);
        title.setText(text == null ? "" : text);
        title.setGravity(Gravity.CENTER);
        if (textSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        int padding = ToastUtils2.dipToPx(12);
        title.setPadding(padding, 0, padding, 0);
        title.setMinWidth(getMaxWidth() / Math.max(1, Math.min(getCount(), 4)));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });
        return title;
    }

    @Override
    public void onSelectedChanged(View titleView, int index, boolean selected) {
        TextView title = (TextView) titleView;
        title.setSelected(selected);
        title.setTextColor(selected ? selectedColor : normalColor);
        if (selected) {
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(indicatorColor);
            badge.setCornerRadius(radius);
            title.setBackground(badge);
        } else {
            title.setBackground(null);
        }
    }
}
