/*
 * Keeps null and range checks in one place, so callers can read lists, arrays and maps without
 * checking first, and turns server values of mixed type into numbers without throwing. Many
 * methods only forward to one of get, getValue or parseIntOrDefault, so a change there changes all
 * of them. Number parsing tries the value as a Number first, then as trimmed text, and falls back
 * to a default.
 */
package app.helper;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe access to lists, maps and arrays, and lenient number parsing of server fields.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Null or zero-length text is empty; blank text such as " " is not.
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isStringEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    /**
     * Returns null for a null list or an index out of range.
     */
    public static <T> T get(List<T> list, int index) {
        // Negative and too-large indexes both give null, so a null result cannot tell a bad index
        // from a stored null element.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T getItem(T[] array, int index) {
        // Same bounds rule as the list version.
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }

    public static boolean containsKey(Map<?, ?> map, Object key) {
        return map != null && map.containsKey(key);
    }

    /**
     * Returns null for a null map or an absent key.
     */
    public static <K, V> V getValue(Map<K, V> map, K key) {
        // A key mapped to null and an absent key both give null; containsKey tells them apart.
        return map == null ? null : map.get(key);
    }

    public static <K, V> V getFromMap(Map<K, V> map, K key) {
        return getValue(map, key);
    }

    /**
     * Returns the key's value as getValue does, whatever its type.
     */
    public static <K, V> V getListByKey(Map<K, V> map, K key) {
        return getValue(map, key);
    }

    /**
     * Reverse lookup: the key whose value equals the given one, or -1.
     */
    public static int indexOf(SparseArray<String> array, String value) {
        if (array == null) {
            return -1;
        }
        // Scans in ascending key order, so with duplicate values the smallest matching key wins; a
        // value stored under key -1 looks like not found.
        for (int i = 0; i < array.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null value finds a key holding
            // null.
            if (TextUtils.equals(array.valueAt(i), value)) {
                return array.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Throws NullPointerException when the value is null.
     */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
    }

    public static String safeText(String text) {
        // Lets callers concatenate or compare without a null check; non-null text comes back
        // unchanged.
        return text == null ? "" : text;
    }

    /**
     * Parses a whole number, allowing surrounding blanks and a decimal part ("12.0" gives 12).
     * Anything unparseable gives the default.
     */
    public static int parseIntOrDefault(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            // intValue cuts toward zero, so 12.9 gives 12, and a long outside int range wraps.
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        // Blank text gives the default rather than reaching parseInt.
        if (text.length() == 0) {
            return defaultValue;
        }
        try {
            // " 12 " trims to 12; "12.7" fails here and becomes 12 through the double cast; "1e10"
            // saturates at Integer.MAX_VALUE; "abc" fails both and gives the default.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int toInt(Object value) {
        return parseIntOrDefault(value, 0);
    }

    public static int toIntOrDefault(Object value, int defaultValue) {
        return parseIntOrDefault(value, defaultValue);
    }

    public static int parseInt(Object value) {
        return parseIntOrDefault(value, 0);
    }

    public static int parseInt(Object value, int defaultValue) {
        return parseIntOrDefault(value, defaultValue);
    }

    public static int parseNumber(Object value) {
        return parseIntOrDefault(value, 0);
    }

    public static long parseLong(Object value) {
        if (value == null) {
            return 0L;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Unlike the int parse, text with a decimal part such as "3.5" fails and gives 0.
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float toFloat(Object value) {
        if (value == null) {
            return 0f;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3" and "NaN"; other text gives 0.
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Source ids arrive as text; an unparseable one gives 0.
     */
    public static int parseSource(Object source) {
        // Decimal text is truncated, so "7.0" gives 7.
        return toInt(source);
    }

    public static int convertSource(Object source) {
        return toInt(source);
    }

    public static int getSourceType(Object source) {
        return toInt(source);
    }

    /**
     * The ad type as a number; an unparseable type gives 4, the splash default.
     */
    public static int parseAdType(String adType) {
        // Null, blank or unparsable text gives 4, while "2.0" still parses to 2.
        return parseIntOrDefault(adType, 4);
    }
}
