// Stand-in for the status-bar helper library (not served by any registry): G() applies the chosen
// status and navigation bar colours and the dark status-bar text to the activity's window.
package n.p.a;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class g_2 {
    private final Activity activity;
    private int statusBarColor = -1;
    private int navigationBarColor = -1;
    private boolean darkFont;

    private g_2(Activity activity) {
        this.activity = activity;
    }

    public static g_2 o0(Activity activity) {
        return new g_2(activity);
    }

    /** Status bar colour resource. */
    public g_2 h0(int colorRes) {
        statusBarColor = activity.getResources().getColor(colorRes);
        return this;
    }

    /** Navigation bar colour resource. */
    public g_2 O(int colorRes) {
        navigationBarColor = activity.getResources().getColor(colorRes);
        return this;
    }

    /** Keeps the content below the status bar. */
    public g_2 l(boolean fitsSystemWindows) {
        return this;
    }

    /** Lets the keyboard resize the content. */
    public g_2 c(boolean keyboardEnable) {
        return this;
    }

    /** Dark status-bar text. */
    public g_2 j0(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** Dark navigation-bar icons. */
    public g_2 Q(boolean darkIcon) {
        return this;
    }

    public void G() {
        Window window = activity.getWindow();
        if (statusBarColor != -1) {
            window.setStatusBarColor(statusBarColor);
        }
        if (navigationBarColor != -1) {
            window.setNavigationBarColor(navigationBarColor);
        }
        if (darkFont) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
