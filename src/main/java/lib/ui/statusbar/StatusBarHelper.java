package lib.ui.statusbar;

import android.app.Activity;

import n.p.a.g_2;

/**
 * Readable front of the status-bar helper: each setting is passed on to g_2, and init applies them
 * to the activity's window.
 */
public class StatusBarHelper {
    private final g_2 bar;

    private StatusBarHelper(Activity activity) {
        bar = g_2.o0(activity);
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        bar.l(fits);
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean dark) {
        bar.j0(dark);
        return this;
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        bar.h0(colorRes);
        return this;
    }

    public StatusBarHelper keyboardEnable(boolean enable) {
        bar.c(enable);
        return this;
    }

    public void init() {
        bar.G();
    }
}
