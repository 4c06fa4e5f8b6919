package lib.base.download.data.storage;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.BloomBaseApplication;

import app.main.module.download.db.DownloadDatabase;

/**
 * The space the downloads take: the bytes stored of every download, finished or not.
 */
public class DownloadSizeManager {

    public static long getTotalSize() {
        long total = 0;
        for (DownloadVideo video : DownloadDatabase.getInstance(BloomBaseApplication.getInstance()).getAllVideos()) {
            total += Math.max(0, video.downloadedSize);
        }
        return total;
    }
}
