/*
 * Answers device questions for the app: a device identifier, whether the build is debuggable,
 * whether an su binary is present, and whether an HTTP proxy is set. getDeviceId returns an empty
 * string until the user accepts the privacy agreement. After that it tries a hidden
 * TelephonyManager method through reflection before the public getDeviceId. Root detection caches
 * its answer in the static rootState, so the file checks run only while it is -1.
 */
package app.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.network2.ConfigStore;

import com.quavolin.core.BloomBaseApplication;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 设备属性查询
 */
public class DeviceUtils2 {

    /**
     * android.permission.READ_PHONE_STATE
     */
    @SuppressLint("MissingPermission")
    static public String getDeviceId() {

        Context context = AppContext.getContext();

        // 未同意隐私协议时, 不获取 DeviceId
        if (context == null || !ConfigStore.isUserPrivacyAgree(BloomBaseApplication.getInstance())) {
            return "";
        }

        String deviceId = "";

        // The hidden-method result wins whenever StringUtils.isEmpty rejects it. Only otherwise
        // does the code fall back to the public telephony call.
        deviceId = getUiDeviceId();

        if (!StringUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // Any exception from the telephony lookup is swallowed, and deviceId keeps its previous
        // value. A SecurityException when the phone-state permission is missing is one such case.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }

        // Whatever StringUtils.isEmpty treats as empty is replaced by "", the same empty result
        // the early returns give.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = "";
        }

        return deviceId;
    }

    static public String getUiDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        try {
            // Where the method does not exist, the reflective lookup throws. The stack trace is
            // printed and null is returned.
            Method method = TelephonyManager.class.getDeclaredMethod("getUIDeviceId");
            method.setAccessible(true);
            id = (String) method.invoke(telephonyManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    static public boolean isDebuggable(Context context) {
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception, for example
            // from a null context, yields false.
            return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Debug mode is on when the installed app is debuggable (a debug build).
     */
    static public boolean isDebugMode(Context context) {
        return isDebuggable(context);
    }

    /**
     * 检测是否已Root: 检测是否存在su文件
     * 结果缓存: -1 未检测, 1 已Root, 0 未Root
     */
    public static int rootState = -1;
    /**
     * After the first call, rootState answers at once, so an su file added or removed later is not
     * seen unless rootState is set back to -1.
     */
    static public boolean isRooted() {
        if (rootState == 1) {
            return true;
        } else if (rootState == 0) {
            return false;
        }

        boolean isRooted = false;
        String[] paths = {
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"
        };
        try {
            for (String path : paths) {
                // Stops at the first directory holding an su file. For example, a lone
                // /system/xbin/su sets rootState to 1 on the second check.
                if ((new File(path + "su")).exists()) {
                    isRooted = true;
                    rootState = 1;
                    break;
                }
            }
        } catch (Exception e) {
            // may the permission denied
        }

        // A negative result is cached as well, even when an exception cut the scan short.
        if (!isRooted) {
            rootState = 0;
        }

        return isRooted;
    }

    /**
     * 检测是否已设置代理
     */
    static public boolean isProxySet(Context ctx) {
        boolean hasProxy;
        String host;
        int port;

        // From API 14 on, the JVM proxy properties are read, and a missing port property becomes
        // -1. Older versions ask android.net.Proxy with the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty("http.proxyHost");
            String portString = System.getProperty("http.proxyPort");
            port = Integer.parseInt(portString != null ? portString : "-1");
        } else {
            host = Proxy.getHost(ctx);
            port = Proxy.getPort(ctx);
        }
        // A proxy counts only when the host is non-empty and the port is not -1. A host without a
        // proxyPort property therefore gives false.
        hasProxy = !(TextUtils.isEmpty(host) || port == -1);

        return hasProxy;
    }
}
