/*
 * Listens for ACTION broadcasts that carry a collectionId and an episode, reads that video's row
 * from the download database, and rebuilds one notification from it. Because every call posts
 * under the same id, each broadcast replaces the notification in place. The receiver is registered
 * once, in the constructor, and unregisterNotifyObserver releases it; show can also be called
 * directly with a row.
 */
package com.quavolin.android.download.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.quavolin.android.download.R;
import com.quavolin.android.download.bean.DownloadVideo;

import app.main.module.download.db.DownloadDatabase;
import app.video.common.util.NotificationUtils;

/**
 * The download notification: follows the service's progress broadcasts and shows the episode's
 * title with its progress, or that it finished; tapping it opens the target page.
 */
public class DownloadNotification {
    public static final String ACTION = "com.quavolin.android.download.serviceblue.notification";
    public static final String CHANNEL_ID = "com.idianVideo.app.android.download";
    /**
     * A fixed id makes each notify call update the one notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 8889;

    private final Context context;
    private final Class<?> target;
    /**
     * A broadcast missing either extra is ignored; a lookup that finds no row gives null, which
     * show drops.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String collectionId = intent.getStringExtra("collectionId");
            String episode = intent.getStringExtra("episode");
            if (!TextUtils.isEmpty(collectionId) && !TextUtils.isEmpty(episode)) {
                show(DownloadDatabase.getInstance(context).findVideo(collectionId, episode));
            }
        }
    };
    /**
     * Set only when registration succeeded, so unregistering is skipped if registration threw, and
     * a second unregister call does nothing.
     */
    private boolean registered;

    public DownloadNotification(Context context, Class<?> target) {
        this.context = context;
        this.target = target;
        // The channel must exist before anything is posted, because on API 26 and above a
        // notification on a missing channel is not shown.
        NotificationUtils.createNotificationChannel(false, false, CHANNEL_ID, context.getString(R.string.download_notification_channel), 2);
        try {
            // RECEIVER_NOT_EXPORTED is available from API 33 and keeps broadcasts from other apps
            // out; older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, new IntentFilter(ACTION));
            }
            registered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(DownloadVideo video) {
        if (video == null) {
            return;
        }
        // For example, state 3 with percent 42.7 gives the loading text followed by " 42%",
        // because the cast truncates.
        String text = video.state == 4 ? context.getString(R.string.download_state_finish)
                : context.getString(R.string.download_state_loading) + " " + (int) video.percent + "%";
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent for target is reused and
        // updated; FLAG_IMMUTABLE is required on newer Android versions.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The constructor that takes a channel exists only from API 26.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(video.title)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(video.state == 4);
        // The builder is new on each call, so a finished notification has no progress bar.
        if (video.state != 4) {
            builder.setProgress(100, (int) video.percent, false);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    public void unregisterNotifyObserver() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}
