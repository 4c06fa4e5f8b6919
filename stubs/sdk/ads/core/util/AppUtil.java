// Stand-in for the BH ad SDK core (not served by any registry): plain MD5 digest; alarms do nothing.
package sdk.ads.core.util;

import android.content.Context;

import java.security.MessageDigest;

public class AppUtil {
    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void onAlarm(Context context) {
    }
}
