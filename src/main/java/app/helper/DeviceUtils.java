package app.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.quavolin.core.bean.GSMInfo;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device, process and app facts, plus formatting of sizes, counts and urls for display.
 */
public class DeviceUtils {
    private static final String DOWNLOAD_SERVICE_CLASS = "com.quavolin.android.download.service.DownloadService";

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersion() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersion();
    }

    /**
     * The channel from the application meta-data "UMENG_CHANNEL", or "" when absent.
     */
    public static String getSubChannel() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it survives restarts
     * but not a reinstall; "" without a context.
     */
    public static synchronized String getUserId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("device_utils", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }

    public static String getString(int resId, Object... args) {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        return context.getString(resId, args);
    }

    public static boolean isLargeScreen() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable();
    }

    /**
     * The name of the process with the given pid, or null when it is not found.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (TextUtils.equals(process.processName, processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False only when the download service component has been disabled in the package manager.
     */
    public static boolean isServiceEnabled() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            int state = context.getPackageManager().getComponentEnabledSetting(
                    new ComponentName(context.getPackageName(), DOWNLOAD_SERVICE_CLASS));
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The last known network location, or null without permission or fix.
     */
    public static GSMInfo getGsmInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                return null;
            }
            GSMInfo info = new GSMInfo();
            info.longitude = location.getLongitude();
            info.latitude = location.getLatitude();
            return info;
        } catch (Exception e) {
            // SecurityException without a location permission
            return null;
        }
    }

    /**
     * Bytes as text with the given number of decimals, e.g. (1572864, 1) gives "1.5M".
     */
    public static String formatSize(long bytes, int decimals) {
        String pattern = "%." + Math.max(decimals, 0) + "f%s";
        if (bytes >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, pattern, bytes / (1024f * 1024 * 1024), "G");
        } else if (bytes >= 1024L * 1024) {
            return String.format(Locale.US, pattern, bytes / (1024f * 1024), "M");
        } else if (bytes >= 1024L) {
            return String.format(Locale.US, pattern, bytes / 1024f, "K");
        }
        return Math.max(bytes, 0) + "B";
    }

    /**
     * Play counts: below 10000 as is, then in 万 and 亿 with one decimal, e.g. 123456 gives "12.3万".
     */
    public static String formatCount(long count) {
        if (count >= 100000000L) {
            return String.format(Locale.US, "%.1f亿", count / 100000000f);
        } else if (count >= 10000L) {
            return String.format(Locale.US, "%.1f万", count / 10000f);
        }
        return String.valueOf(Math.max(count, 0));
    }

    /**
     * Trims the url and adds "http://" when it has no scheme; null gives "".
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        if (trimmed.length() > 0 && !trimmed.contains("://")) {
            trimmed = "http://" + trimmed;
        }
        return trimmed;
    }

    public static String formatPlayUrl(String url) {
        return formatUrl(url);
    }
}
