/*
 * Divides by 1024 per unit step and prints two decimals with a dot.
 */
package app.downloader.base.util;

import java.util.Locale;

/**
 * Byte counts as text: "512B", "1.50KB", "3.20MB", "1.05GB".
 */
public class SizeFormatter {

    public static String formatSize(long size) {
        if (size < 1024) {
            // Negative counts print as 0B.
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // 1572864 divides twice to 1.5, giving 1.50MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
