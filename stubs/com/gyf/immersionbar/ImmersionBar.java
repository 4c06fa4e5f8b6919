// Stand-in for the status-bar helper library (not served by any registry): init() applies the chosen
// status and navigation bar colours and the dark status-bar text to the activity's window.
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = -1;
    private int navigationBarColor = -1;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Status bar colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = activity.getResources().getColor(colorRes);
        return this;
    }

    /** Navigation bar colour resource. */
    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = activity.getResources().getColor(colorRes);
        return this;
    }

    /** Keeps the content below the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        return this;
    }

    /** Lets the keyboard resize the content. */
    public ImmersionBar keyboardEnable(boolean keyboardEnable) {
        return this;
    }

    /** Dark status-bar text. */
    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** Dark navigation-bar icons. */
    public ImmersionBar navigationBarDarkIcon(boolean darkIcon) {
        return this;
    }

    public void init() {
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
