/*
 * Creates a notification channel once, through the NotificationManager of the app instance, with
 * the given vibration, lights and importance.
 */
package app.video.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.quavolin.core.BloomBaseApplication;

/**
 * Notification channels of the app (API 26 and later).
 */
public class NotificationUtils {

    public static void createNotificationChannel(boolean vibration, boolean lights, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) BloomBaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel that already exists under this id is left as it is, so repeated calls never
        // change its settings; with no manager nothing is created.
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableVibration(vibration);
        channel.enableLights(lights);
        manager.createNotificationChannel(channel);
    }
}
