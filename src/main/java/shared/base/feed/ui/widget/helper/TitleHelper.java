package shared.base.feed.ui.widget.helper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fills a card's title bar: the title, and the subtitle under it when there is one. A card with no
 * title hides the bar.
 */
public class TitleHelper {

    public static void bindTitle(String title, ViewGroup titleLayout, TextView titleView, String subTitle, TextView subTitleView) {
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
            return;
        }
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
    }
}
