package lib.feed.ui.detail.widget.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Sets a poster's name and, when there is one, its second line; with none the second line is
 * hidden and the name may take two lines.
 */
public class TitleLayoutHelper {

    public static void layoutTitles(Context context, TextView nameView, TextView subnameView, String name, String subname) {
        nameView.setText(name);
        if (TextUtils.isEmpty(subname)) {
            subnameView.setVisibility(View.GONE);
            nameView.setMaxLines(2);
        } else {
            subnameView.setVisibility(View.VISIBLE);
            subnameView.setText(subname);
            nameView.setMaxLines(1);
        }
    }
}
