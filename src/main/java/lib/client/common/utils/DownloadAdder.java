package lib.client.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavolin.core.BloomBaseApplication;

/**
 * The "download" jump of a feed item (jump_type 4): an http(s) link goes to the system download
 * manager, which shows the finished file in its notification for opening; any other link (an app
 * link) is opened by whichever app handles it.
 */
public class DownloadAdder {

    /** Returns the download's id, or -1 when the link was opened instead or nothing took it. */
    public static long addDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        Context context = BloomBaseApplication.getInstance();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(uri.getLastPathSegment());
            return manager.enqueue(request);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
