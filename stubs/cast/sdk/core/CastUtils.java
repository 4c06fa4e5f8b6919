// Stand-in for the cloud-cast SDK's helpers (not served by any registry): a per-process random device id, empty tokens, system properties.
package cast.sdk.core;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;

public class CastUtils {
    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static String getToken(String passType) {
        return "";
    }

    public static void onMtopSuccess() {
        Log.i("CastUtils", "mtop success");
    }

    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value != null ? value.toString() : def;
        } catch (Throwable t) {
            return def;
        }
    }
}
