/*
 * Static logging front end gated by two global flags and an optional ErrorReporter. debug and
 * logLazy write only when both enabled and androidLogEnabled are true, and then go to the reporter
 * if one is set, else to Log.d. The warning, info, error and throwable methods need only enabled.
 * A set reporter takes their message; otherwise Android Log is used only when androidLogEnabled is
 * also on. format fills "{}" placeholders for logInfo.
 */
package app.telemetry;

import android.util.Log;

import app.core.ErrorReporter;

public class AppLogger {
    /**
     * The first digit of 6100090 is '6', which passes the '4' test, so this evaluates to 16099689.
     */
    public static final int versionCode = String.valueOf(6100090).charAt(0) >= '4' ? 16099689 : 6100090;
    public static boolean enabled = false;
    public static boolean androidLogEnabled = false;
    /**
     * When non-null, receives messages in place of Android Log.
     */
    public static ErrorReporter logger = null;

    public interface MessageSupplier {
        String getMessage();
    }

    public static void debug(String message) {
        if (androidLogEnabled && enabled) {
            if (logger != null) {
                logger.report(message, null);
            } else {
                Log.d("AppLog", message, (Throwable) null);
            }
        }
    }


    public static void logLazy(MessageSupplier messageSupplier) {
        // The supplier is called only when both flags are on, so its message is never built
        // otherwise; a null supplier is ignored.
        if (androidLogEnabled
                && enabled && messageSupplier != null) {
            String message = messageSupplier.getMessage();
            if (logger != null) {
                logger.report(message, (Throwable) null);
            } else {
                Log.d("AppLog", message, null);
            }
        }
    }

    public static void logException(String message, Throwable e) {
        // Behaves exactly like logError.
        logError(message, e);
    }

    public static void logWarn(String message, Throwable e) {
        if (enabled) {
            if (logger != null) {
                logger.report(message, e);
            } else if (androidLogEnabled) {
                Log.w("AppLog", message, e);
            }
        }
    }

    public static void logInfo(String message, Object... args) {
        if (enabled) {
            // Formatting runs only when logging is enabled, and the result then goes to the
            // reporter or Log.i.
            message = format(message, args);
            if (logger != null) {
                logger.report(message, null);
            } else if (androidLogEnabled) {
                Log.i("AppLog", message, null);
            }
        }
    }

    public static void logError(String message, Throwable e) {
        if (enabled) {
            if (logger != null) {
                logger.report(message, e);
            } else if (androidLogEnabled) {
                Log.e("AppLog", message, e);
            }
        }
    }

    public static void logThrowable(Throwable e) {
        if  (enabled){
            if (logger != null) {
                // Reported with an empty message, so only the throwable carries information.
                logger.report("", e);
            } else if (androidLogEnabled) {
                Log.e("AppLog", "", e);
            }
        }
    }

    // Replaces each "{}" in the template with the next argument; on failure the template is returned.
    public static String format(String template, Object... values) {
        String result;
        String message = template;
        Object[] args = values;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (values != null) {
                int symbolIndex = 0;
                // A null or empty argument array, or a template without "{}", falls through to the
                // end, where the template is copied unchanged.
                if (values.length != 0) {
                    String text = message;
                    if (text.contains("{}")) {
                        int length = text.length();
                        int index = 0;
                        while (index < length) {
                            char current = text.charAt(index);
                            // A space stands in after the last character, so a trailing '{' is
                            // copied as plain text.
                            char next = ' ';
                            if (index < length - 1) {
                                next = text.charAt(index + 1);
                            }
                            int nextSymbol;
                            if (current == '{' && next == '}') {
                                // Placeholders beyond the supplied arguments are dropped:
                                // format("id={} name={}", 7) yields "id=7 name=".
                                if (symbolIndex < args.length) {
                                    stringBuilder.append(CommonUtils.toLogString(args[symbolIndex]));
                                    nextSymbol = symbolIndex + 1;
                                } else {
                                    nextSymbol = symbolIndex;
                                }
                                symbolIndex = nextSymbol;
                                // This extra step skips the '}', so neither brace is copied.
                                index++;
                            } else {
                                stringBuilder.append(current);
                            }
                            index++;
                        }
                        result = stringBuilder.toString();
                        return result;
                    }
                }
            }
            stringBuilder.append(message);
            result = stringBuilder.toString();
            return result;
        } catch (Throwable th) {
            result = message;
        }
        return result;
    }
}
