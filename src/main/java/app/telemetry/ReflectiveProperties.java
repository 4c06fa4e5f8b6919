/*
 * Reads Android system properties, first through SystemProperties directly and, if that throws, by
 * reflection on a lazily created instance. If both ways fail it returns an empty string.
 */
package app.telemetry;

import android.os.SystemProperties;

import java.lang.reflect.Method;

public class ReflectiveProperties {
    /**
     * Uses double-checked locking on the class. The volatile field lets other threads see a
     * published instance, and a failed creation leaves it null, so a later call tries again.
     */
    public final Object getSystemPropertiesInstance() {
        if (systemPropertiesInstance == null) {
            synchronized (ReflectiveProperties.class) {
                if (systemPropertiesInstance == null) {
                    try {
                        Class<?> clazz = Class.forName("android.os.SystemProperties");
                        systemPropertiesInstance = clazz.newInstance();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return systemPropertiesInstance;
    }

    public static volatile Object systemPropertiesInstance;

    public String getSystemProperty(String key) {
        try {
            return SystemProperties.get(key);
        } catch (Throwable throwable) {
            AppLogger.logThrowable(throwable);
        }

        // Fall back to reflection when the hidden API cannot be called directly
        try {
            // A null instance makes getClass throw, and the catch below turns that into the
            // empty-string result.
            Object systemProperProperties = getSystemPropertiesInstance();
            Method method = systemProperProperties.getClass().getMethod("get", String.class);
            String val = (String) method.invoke(systemProperProperties, key);
            return val;
        } catch (Throwable throwable) {
            AppLogger.logThrowable(throwable);
        }
        return "";
    }
}
