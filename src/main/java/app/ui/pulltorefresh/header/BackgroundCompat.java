package app.ui.pulltorefresh.header;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a view's background with the call the running Android release has.
 */
public class BackgroundCompat {
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
