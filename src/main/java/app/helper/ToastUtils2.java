package app.helper;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Toasts plus screen metrics, orientation and dp/px conversion, all read from the application
 * context.
 */
public class ToastUtils2 {
    private static DisplayMetrics sMetrics;

    /**
     * Re-reads the display metrics, e.g. after a rotation.
     */
    public static void init() {
        Context context = AppContext.getContext();
        if (context != null) {
            sMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        if (sMetrics == null) {
            init();
        }
        return sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
    }

    private static float density() {
        return getDisplayMetrics().density;
    }

    public static int dipToPx(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dipToPxInt(int dp) {
        return dipToPx(dp);
    }

    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    public static int dp2px(float dp) {
        return dipToPx(dp);
    }

    public static int dip2px(float dp) {
        return dipToPx(dp);
    }

    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }

    public static int pxToDp(float px) {
        return px2dp(px);
    }

    /**
     * Width of the current orientation, in pixels.
     */
    public static int getScreenWidth() {
        Context context = AppContext.getContext();
        if (context == null) {
            return getDisplayMetrics().widthPixels;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        Context context = AppContext.getContext();
        if (context == null) {
            return getDisplayMetrics().heightPixels;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    /**
     * The portrait width: the shorter side of the screen.
     */
    public static int getContentWidth() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /**
     * Ad width in pixels: the full screen width.
     */
    public static int getAdWidth() {
        return getScreenWidth();
    }

    public static int getFeedAdCount() {
        return getScreenWidth();
    }

    /**
     * Width of the landscape navigation bar from the system dimen, or 0 when there is none.
     */
    public static int getNavigationBarWidth(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_width", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape() {
        return isLandscape(AppContext.getContext());
    }

    public static boolean isScreenLandscape() {
        return isLandscape();
    }

    public static boolean isScreenLandscape(Context context) {
        return isLandscape(context);
    }

    /**
     * The player counts as full screen while the screen is landscape.
     */
    public static boolean isFullScreen() {
        return isLandscape();
    }

    public static boolean isFullScreen(Context context) {
        return isLandscape(context);
    }

    public static boolean isPortrait(Context context) {
        if (context == null) {
            return true;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Large and extra-large screen layouts count as tablets.
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet() {
        return isTablet(AppContext.getContext());
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static boolean isPadDevice() {
        return isTablet();
    }

    public static boolean isTvMode() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Lists drawn over the full-screen player keep a transparent background.
     */
    public static boolean useTransparentBackground(Context context) {
        return isLandscape(context);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    public static View inflateView(Context context, int layoutId, ViewGroup root) {
        return inflate(context, layoutId, root);
    }

    /**
     * Detaches the view from any old parent and makes it fill the width of its next container.
     */
    public static void fitView(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
    }

    /**
     * A filled rectangle with corners of radiusDp.
     */
    public static GradientDrawable createRoundDrawable(int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dipToPx(radiusDp));
        return drawable;
    }

    public static void showToast(String msg) {
        makeToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        Context context = AppContext.getContext();
        if (context != null) {
            makeToast(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showRes(int resId) {
        showToast(resId);
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showTextToast(String msg) {
        showToast(msg);
    }

    /**
     * Shows on the main thread; an empty text or a missing context shows nothing.
     */
    static void makeToast(final CharSequence text, final int duration) {
        final Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
