/*
 * Caches system property values read through ReflectiveProperties, keyed by property name.
 */
package app.telemetry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyCache {
    public static final ReflectiveProperties reflector = new ReflectiveProperties();
    public static final Map<String, String> cache = new ConcurrentHashMap<>();
    public static String getProperty(String key) {
        String val = cache.get(key);
        if (val != null) {
            return val;
        } else {
            val = reflector.getSystemProperty(key);
            // ConcurrentHashMap rejects null values, so only non-null results are stored. The
            // empty string returned by a failed read is cached too.
            if (val != null) {
                cache.put(key, val);
            }
        }
        return val;
    }
}
