/*
 * Asks the server for the file's length, places the file in a folder named from the collection and
 * episode, and sets the row's sizes from what is already on disk. It then runs one
 * FilePartDownloader over the whole range, on this task's background thread. The callback saves
 * progress to the database about once a second, saves the final state on finish or error, and
 * tells the service when one was given. doCancelled may be called from another thread and stops
 * the loop.
 */
package com.quavolin.android.download.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.bean.PartInfoBean;

import java.io.File;
import java.net.URL;

import app.download.callback.DownloadProgressCallback;
import app.main.module.download.db.DownloadDatabase;
import app.video.download.core.manager.DownloadFiles;

/**
 * Downloads one video as a single ranged part with FilePartDownloader, resuming after the bytes
 * already in its file. The row follows its progress; at the end it is done (4) or in the error
 * state the part downloader gave, and the service moves on to the next waiting video.
 */
public class FileDownloader extends AsyncTask<Void, Void, Void> {
    private final DownloadVideo video;
    private final Context context;
    private final DownloadService service;
    /**
     * Volatile because doCancelled sets it from a thread other than the one running
     * doInBackground.
     */
    private volatile boolean cancelled;
    private FilePartDownloader partDownloader;

    public FileDownloader(DownloadVideo video, Context context, DownloadService service) {
        this.video = video;
        this.context = context;
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // downloadUrl is used first; aliVid is used only when downloadUrl is empty.
        final String url = !TextUtils.isEmpty(video.downloadUrl) ? video.downloadUrl : video.aliVid;
        try {
            // An unknown length throws, which lands in the catch and marks the row status 6.
            long length = OkHttpClientProvider.contentLength(url);
            File dir = new File(video.filePath, DownloadFiles.getFileName(video.collectionId, video.episode + ""));
            dir.mkdirs();
            final File file = new File(dir, dir.getName() + ".mp4");
            video.localPath = file.getAbsolutePath();
            video.totalSize = length;
            // For example, a 5,000-byte file with a length of 12,000 resumes at byte 5,000; min
            // caps a file that is longer than the server's length.
            video.downloadedSize = Math.min(file.length(), length);
            // The range is inclusive, so lastByte is length - 1.
            final PartInfoBean part = new PartInfoBean(0, length - 1, video.downloadedSize);
            final long start = System.currentTimeMillis();
            // Fixes the baseline so the speed counts only the bytes gained in this run.
            final long startBytes = video.downloadedSize;
            partDownloader = new FilePartDownloader(part, video, new URL(url), file, new DownloadProgressCallback() {
                long lastWrite;

                @Override
                public void onFinish() {
                    // Done when downloaded + firstByte passes lastByte, for example 12,000 + 0 >
                    // 11,999; a cancelled or short part leaves the row unchanged.
                    if (!part.cancelled && part.downloaded + part.firstByte > part.lastByte) {
                        video.status = 4;
                        video.percent = 100;
                        DownloadDatabase.getInstance(context).updateVideo(video);
                        if (service != null) {
                            service.updateDownloading(video);
                        }
                    }
                }

                @Override
                public void onError() {
                    video.status = video.state;
                    DownloadDatabase.getInstance(context).updateVideo(video);
                    if (service != null) {
                        service.updateDownloading(video);
                    }
                }

                @Override
                public void addProgress(int progress) {
                    long now = System.currentTimeMillis();
                    // lastWrite starts at 0, so the first call writes; after that, calls closer
                    // than 1000 ms to the last write are skipped.
                    if (now - lastWrite > 1000) {
                        lastWrite = now;
                        if (service != null) {
                            service.calculateDownloadSpeed(start, now, video.downloadedSize - startBytes);
                            video.speed = service.getSpeed();
                        }
                        DownloadDatabase.getInstance(context).updateVideo(video);
                    }
                }
            }, 0, video.headers);
            // A cancel that arrives before this point skips the download entirely.
            if (!cancelled) {
                partDownloader.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception up to and including run, such as a bad URL or a failed length request,
            // writes status 6 to the row.
            video.status = 6;
            DownloadDatabase.getInstance(context).updateVideo(video);
        }
        return null;
    }

    public boolean isCancelDownload() {
        return cancelled;
    }

    /** Stops the download between two reads; the row keeps the state its caller gives it. */
    public void doCancelled(boolean mayInterrupt) {
        // The flag is set first, so a task that has not yet reached run skips it.
        cancelled = true;
        if (partDownloader != null) {
            partDownloader.stopFilePartDownloader();
        }
        // Marks the AsyncTask as cancelled and interrupts its thread only when mayInterrupt is
        // true.
        cancel(mayInterrupt);
    }
}
