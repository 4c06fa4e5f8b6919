package app.video.download.core.log;

import android.app.ActivityManager;
import android.content.Context;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.service.DownloadService;
import com.quavolin.core.alivctools.download.AliyunDownloadMediaInfo;

import java.util.List;

import app.downloader.base.util.SizeFormatter;
import app.main.module.download.db.DownloadDatabase;

/**
 * The download service's helpers: the key of a video, the video an Aliyun download stands for,
 * whether the app is in the background, and its file log (tag "android_download").
 */
public class FileLogger {
    public static final String TAG = "android_download";

    /**
     * For example, collection "abc" and episode 3 give "abc_3"; DownloadFiles names a video's
     * folder the same way.
     */
    public static String getVideoKey(String collectionId, String episode) {
        return collectionId + "_" + episode;
    }

    /**
     * The video of an Aliyun download (taskId is its collectionId, index its episode), with the
     * download's state, progress, sizes and file; null for no download.
     */
    public static DownloadVideo toDownloadVideo(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return null;
        }
        String key = getVideoKey(info.getTaskId(), String.valueOf(info.getIndex()));
        DownloadVideo video = null;
        // DownloadService._service is read once, so both lookups use the same instance; without a
        // running service only a new video can be made.
        DownloadService service = DownloadService._service;
        if (service != null) {
            video = service.getVideoMaps().get(key);
        }
        if (video == null && service != null) {
            video = DownloadDatabase.getInstance(service).findVideo(info.getTaskId(), String.valueOf(info.getIndex()));
        }
        if (video == null) {
            video = new DownloadVideo();
            video.collectionId = info.getTaskId();
            video.episode = info.getIndex();
            video.title = video.name = info.getPicUrl();
            video.albumTitle = info.getAlbumTitle();
        }
        video.status = video.state = toState(info.getState());
        video.percent = info.getPercent();
        // A zero or negative total from the download is ignored, which keeps any size already
        // known; a null file path likewise keeps the old path.
        if (info.getTotalSize() > 0) {
            video.totalSize = info.getTotalSize();
        }
        video.downloadedSize = info.getDownloadedSize();
        if (info.getFilePath() != null) {
            video.localPath = info.getFilePath();
        }
        video.speed = SizeFormatter.formatSize(Math.max(0, info.getCreateTime()) * 10) + "/s";
        return video;
    }

    /**
     * Maps Aliyun statuses to the app's numeric states: Start 1, Stop 3, Complete 4, Error 7;
     * Wait, Prepare, any other status and null give 0.
     */
    private static int toState(AliyunDownloadMediaInfo.Status status) {
        if (status == null) {
            return 0;
        }
        switch (status) {
            case Start:
                return 1;
            case Stop:
                return 3;
            case Complete:
                return 4;
            case Error:
                return 7;
            default:
                return 0;
        }
    }

    /** True when no process of the app is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no manager or no process list, the app counts as in the background; so does a list
        // that lacks the app's own package name.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts as foreground; visible or service importance
                // counts as background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static void log(String msg) {
        lib.base.core.debug.log.FileLogger.writeTagged(TAG, msg);
    }
}
