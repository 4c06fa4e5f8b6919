/*
 * Looks up getOAID(Context) by reflection once, at class load, and reports support only when the
 * class, an instance and the method were all obtained.
 */
package app.telemetry;

import android.content.Context;

import java.lang.reflect.Method;

public final class OaidReflector implements AvailabilityChecker {
    public static Class<?> CLS;
    public static Object INST;
    public static Method METHOD;

    static {
        Class<?> cls = null;
        Object inst = null;
        Method method = null;
        try {
            cls = Class.forName("com.android.id.impl.IdProviderImpl");
            inst = cls.newInstance();
            method = cls.getMethod("getOAID", Context.class);
        } catch (Throwable e) {
            AppLogger.logError("Api#static reflect exception! ", e);
        }
        CLS = cls;
        INST = inst;
        METHOD = method;
    }

    @Override
    public boolean isSupported(Context context) {
        return isAvailable();
    }

    public static boolean isAvailable() {
        return CLS != null && INST != null && METHOD != null;
    }
}
