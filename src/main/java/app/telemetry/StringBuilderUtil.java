/*
 * Creates a StringBuilder holding the given string. A null argument appends the four characters
 * null.
 */
package app.telemetry;

public class StringBuilderUtil {
    public static StringBuilder newStringBuilder(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        return stringBuilder;
    }
}
