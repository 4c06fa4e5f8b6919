package lib.ui.statusbar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Readable front of the status-bar helper: each setting is passed on to ImmersionBar, and init
 * applies them to the activity's window.
 */
public class StatusBarHelper {
    private final ImmersionBar bar;

    private StatusBarHelper(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public StatusBarHelper keyboardEnable(boolean enable) {
        bar.keyboardEnable(enable);
        return this;
    }

    public void init() {
        bar.init();
    }
}
