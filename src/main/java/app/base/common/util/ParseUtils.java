package app.base.common.util;

/**
 * Number parsing that answers 0 instead of throwing.
 */
public class ParseUtils {

    /** "125" gives 125; null, empty or non-numeric text gives 0. */
    public static long parseLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
