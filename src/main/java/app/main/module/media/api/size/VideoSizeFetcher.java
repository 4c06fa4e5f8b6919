/*
 * Looks up a downloaded episode's byte size off the main thread and hands the answer back on the
 * main looper. fetch queues the work on one shared single-thread executor, so lookups run one at a
 * time in call order. size reads the record from DownloadDatabase and prefers the local file's
 * length. When that is unavailable it falls back to the content length OkHttpClientProvider
 * reports for the download url.
 */
package app.main.module.media.api.size;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.service.OkHttpClientProvider;
import com.quavolin.core.BloomBaseApplication;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.main.module.download.db.DownloadDatabase;

/**
 * Finds the size in bytes of a downloaded episode (media id = its collection, index = its
 * episode): its file's length, else the length its download url reports. The answer, "" when
 * unknown, comes on the main thread.
 */
public class VideoSizeFetcher {
    /**
     * A single worker means one slow url lookup delays every lookup queued after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public interface SizeCallback {
        void onResult(String size);
    }

    public static void fetch(final String mediaId, final String index, final SizeCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String size = size(mediaId, index);
                // With a null callback the lookup still runs, but its answer is dropped.
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(size);
                        }
                    });
                }
            }
        });
    }

    private static String size(String mediaId, String index) {
        DownloadVideo video = DownloadDatabase.getInstance(BloomBaseApplication.getInstance()).findVideo(mediaId, index);
        if (video == null) {
            return "";
        }
        // File.length() gives 0 for a missing file, so a missing or empty file falls through to
        // the url.
        if (!TextUtils.isEmpty(video.localPath) && new File(video.localPath).length() > 0) {
            return String.valueOf(new File(video.localPath).length());
        }
        if (TextUtils.isEmpty(video.downloadUrl)) {
            return "";
        }
        // Any failure of the network lookup, such as no connection or a bad url, yields the
        // unknown answer.
        try {
            return String.valueOf(OkHttpClientProvider.contentLength(video.downloadUrl));
        } catch (Exception e) {
            return "";
        }
    }
}
