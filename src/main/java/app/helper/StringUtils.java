package app.helper;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * The text, or the string resource when the text is empty.
     */
    public static String defaultIfEmpty(String text, int defaultResId) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        Context context = AppContext.getContext();
        return context == null ? "" : context.getString(defaultResId);
    }

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Left-pads a one-character value with "0", e.g. "7" gives "07".
     */
    public static String padTwoDigits(String value) {
        if (value == null) {
            return "00";
        }
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * Parses a count; blank or unparseable text gives 0.
     */
    public static long toNumber(String text) {
        if (isBlank(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }
}
