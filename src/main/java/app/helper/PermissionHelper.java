/*
 * Checks and requests Android runtime permissions. hasPermission and hasAllPermissions ask the
 * platform on every call. isPermissionGranted first looks in the shared grantedPermissions cache,
 * which it and dispatchResult fill. requestPermissions asks only when some permission in the array
 * is missing, and its result must be passed to dispatchResult for the cache to learn of the
 * grants.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限助手类：负责处理权限相关逻辑
 */
public final class PermissionHelper {

    /**
     * Within this class, entries are added after a check returns granted or a request's result
     * (dispatchResult) grants them, and are never removed.
     */
    public static final Set<String> grantedPermissions = new HashSet<>();

    // 需要检查的权限列表
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * 检查是否拥有某权限（兼容低版本）
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否拥有所有指定权限
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission, so an empty array yields true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查权限是否已授予（带缓存）
     */
    public static boolean isPermissionGranted(String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Once a permission is cached, it is reported as granted without asking the system again.
        if (grantedPermissions.contains(permission)) {
            return true;
        }
        try {
            // Calls checkSelfPermission through reflection on the context from AppContext. Any
            // exception is printed and counts as not granted.
            Method method = Context.class.getMethod("checkSelfPermission", String.class);
            method.setAccessible(true);
            Object result = method.invoke(AppContext.getContext(), permission);
            // Only a granted result is cached, so a denied permission is checked again on the next
            // call.
            boolean isGranted = result instanceof Integer && ((int) result == PackageManager.PERMISSION_GRANTED);
            if (isGranted) {
                grantedPermissions.add(permission);
            }
            return isGranted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the results of a permission request: each permission granted goes into the cache that
     * isPermissionGranted reads.
     */
    public static void dispatchResult(String[] permissions, int[] grantResults) {
        // permissions and grantResults are read at the same index, so grantResults needs at least
        // as many entries as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            }
        }
    }

    /**
     * 检查定位服务是否开启
     */
    public static boolean isLocationEnabled(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either the GPS provider or the network provider is on.
        return gps || network;
    }

    /**
     * 请求权限（如果还没有）
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Nothing is requested when every permission is already held, and requestCode is handed
        // back with the platform's result callback.
        if (!hasAllPermissions(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
