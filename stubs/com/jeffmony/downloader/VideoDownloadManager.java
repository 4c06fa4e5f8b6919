// Stand-in for the video downloader library's manager (not served by any registry): holds the
// config that the app builds at start and really downloads its items with OkHttp: a plain file
// as one ranged part through the app's FilePartDownloader (resuming after the bytes on disk), an
// HLS list through the app's ConcatDownloadTask. Listener callbacks run on the main thread; an item's
// transfer starts once its owner was told it prepares.
package com.jeffmony.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.bean.PartInfoBean;
import com.quavolin.android.download.service.ConcatDownloadTask;
import com.quavolin.android.download.service.FilePartDownloader;
import com.quavolin.android.download.service.OkHttpClientProvider;
import com.quavolin.android.download.service.OnDownloadListener;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.download.callback.DownloadProgressCallback;
import app.downloader.base.listener.DownloadAdder;
import app.downloader.base.model.DownloadItem;

public class VideoDownloadManager {
    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
    private VideoDownloadConfig config;
    private DownloadAdder listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, DownloadItem> items = new HashMap<>();
    private final Map<String, Job> jobs = new HashMap<>();
    private final LinkedList<DownloadItem> pending = new LinkedList<>();

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    /** The same instance as getInstance(). */
    public static VideoDownloadManager w() {
        return INSTANCE;
    }

    public void initConfig(VideoDownloadConfig config) {
        this.config = config;
    }

    /** Sets the listener told about every item. */
    public void c0(DownloadAdder listener) {
        this.listener = listener;
    }

    /** Makes an item known by its url, so b0(url) can start it. */
    public synchronized void putTask(DownloadItem item) {
        items.put(item.getUrl(), item);
    }

    /** Starts an item (waits for a slot when the concurrent count is reached). */
    public synchronized void e0(DownloadItem item) {
        putTask(item);
        Job running = jobs.get(item.getUrl());
        if (running != null && running.stopped) {
            // paused but not ended yet: that run ends silently and a new one takes over
            running.silent = true;
        } else if (running != null || pending.contains(item)) {
            return;
        }
        if (jobs.size() >= maxCount()) {
            pending.add(item);
            post(item, 1);
            return;
        }
        Job job = new Job(item);
        jobs.put(item.getUrl(), job);
        executor.execute(job);
    }

    /** Starts (or resumes) the item known by this url. */
    public synchronized void b0(String url) {
        DownloadItem item = items.get(url);
        e0(item != null ? item : new DownloadItem(url));
    }

    /** Pauses an item: it stops after its current read and is told paused. */
    public synchronized void X(DownloadItem item) {
        if (item != null) {
            Y(item.getUrl());
        }
    }

    /** Pauses the item of this url. */
    public synchronized void Y(String url) {
        Job job = jobs.get(url);
        if (job != null) {
            job.stop(false);
            return;
        }
        DownloadItem item = items.get(url);
        if (item != null && pending.remove(item)) {
            post(item, 5);
        }
    }

    /** Pauses every item. */
    public synchronized void W() {
        for (Job job : new ArrayList<>(jobs.values())) {
            job.stop(false);
        }
        List<DownloadItem> waiting = new ArrayList<>(pending);
        pending.clear();
        for (DownloadItem item : waiting) {
            post(item, 5);
        }
    }

    /** Forgets the item of this url, stopping it silently; with deleteFile its folder goes too. */
    public synchronized void t(String url, boolean deleteFile) {
        if (url == null) {
            return;
        }
        Job job = jobs.remove(url);
        if (job != null) {
            job.stop(true);
        }
        DownloadItem item = items.remove(url);
        if (item != null) {
            pending.remove(item);
            if (deleteFile) {
                delete(new File(item.getSaveDir()));
            }
        }
        startNext();
    }

    private int maxCount() {
        return config != null && config.concurrentCount > 0 ? config.concurrentCount : 3;
    }

    private synchronized void finished(Job job) {
        if (jobs.get(job.item.getUrl()) == job) {
            jobs.remove(job.item.getUrl());
        }
        startNext();
    }

    private synchronized void startNext() {
        while (!pending.isEmpty() && jobs.size() < maxCount()) {
            e0(pending.removeFirst());
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Tells the listener on the main thread: 0 prepare, 1 pending, 2 start, 3 progress, 4 speed, 5 pause, 6 error, 7 success.
     * The latch opens once it was told.
     */
    private CountDownLatch post(final DownloadItem item, final int what) {
        final CountDownLatch told = new CountDownLatch(1);
        main.post(new Runnable() {
            @Override
            public void run() {
                DownloadAdder l = listener;
                try {
                    if (l == null) {
                        return;
                    }
                    switch (what) {
                        case 0: l.onDownloadPrepare(item); break;
                        case 1: l.onDownloadPending(item); break;
                        case 2: l.onDownloadStart(item); break;
                        case 3: l.onDownloadProgress(item); break;
                        case 4: l.onDownloadSpeed(item); break;
                        case 5: l.onDownloadPause(item); break;
                        case 6: l.onDownloadError(item); break;
                        default: l.onDownloadSuccess(item); break;
                    }
                } finally {
                    told.countDown();
                }
            }
        });
        return told;
    }

    private class Job implements Runnable {
        final DownloadItem item;
        volatile boolean stopped;
        volatile boolean silent;
        volatile PartInfoBean part;
        volatile ConcatDownloadTask concat;
        long startTime;
        long startBytes;
        long lastPost;

        Job(DownloadItem item) {
            this.item = item;
        }

        void stop(boolean silent) {
            this.silent |= silent;
            stopped = true;
            if (part != null) {
                part.cancelled = true;
            }
            if (concat != null) {
                concat.stop();
            }
        }

        @Override
        public void run() {
            int result;
            try {
                File file = new File(item.getFilePath());
                file.getParentFile().mkdirs();
                file.createNewFile();
                // the owner hears of the item before its bytes, so a pause it asks for then comes first
                post(item, 0).await(10, TimeUnit.SECONDS);
                result = stopped ? 5 : item.isM3u8() ? runList() : runFile(file);
            } catch (Exception e) {
                e.printStackTrace();
                item.setErrorCode(-1);
                result = 6;
            }
            finished(this);
            if (stopped) {
                if (!silent) {
                    post(item, 5);
                }
            } else {
                post(item, result);
            }
        }

        private int runFile(File file) throws Exception {
            long length;
            try {
                length = OkHttpClientProvider.contentLength(item.getUrl());
            } catch (Exception e) {
                item.setErrorCode(-1);
                throw e;
            }
            item.setFileSize(length);
            item.setDownloadSize(Math.min(file.length(), length));
            if (item.getDownloadSize() >= length) {
                item.setProgress(100f);
                return 7;
            }
            startTime = System.currentTimeMillis();
            startBytes = item.getDownloadSize();
            if (stopped) {
                return 5;
            }
            post(item, 2);
            final PartInfoBean p = part = new PartInfoBean(0, length - 1, item.getDownloadSize());
            DownloadVideo carrier = new DownloadVideo();
            carrier.name = carrier.title = item.getName();
            final boolean[] failed = {false};
            new FilePartDownloader(p, carrier, new URL(item.getUrl()), file, new DownloadProgressCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onError() {
                    failed[0] = true;
                }

                @Override
                public void addProgress(int bytes) {
                    progress(item.getDownloadSize() + bytes, item.getFileSize());
                }
            }, 0, null).run();
            if (stopped) {
                return 5;
            }
            if (failed[0] || p.firstByte + p.downloaded <= p.lastByte) {
                item.setErrorCode(carrier.state);
                return 6;
            }
            item.setDownloadSize(file.length());
            item.setProgress(100f);
            return 7;
        }

        private int runList() {
            final boolean[] done = {false};
            final Throwable[] error = {null};
            File saveDir = new File(item.getSaveDir());
            ConcatDownloadTask task = concat = new ConcatDownloadTask(item.getName());
            task.setSaveFilePath(saveDir.getAbsolutePath());
            startTime = System.currentTimeMillis();
            if (stopped) {
                return 5;
            }
            post(item, 2);
            task.download(item.getUrl(), null, new OnDownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public boolean onStartCheck(int total, int duration) {
                    item.setTotalTs(total);
                    return total > 0;
                }

                @Override
                public void onDownloading(long downloaded, int totalTs, int type, long totalFileSize, int speed) {
                    item.setTotalTs(totalTs);
                    progress(downloaded, Math.max(totalFileSize, downloaded));
                }

                @Override
                public void onSegmentError(Throwable e) {
                    error[0] = e;
                }

                @Override
                public void onSuccess() {
                    done[0] = true;
                }
            });
            if (stopped) {
                return 5;
            }
            if (!done[0] || error[0] != null) {
                return 6;
            }
            File merged = new File(item.getFilePath());
            item.setDownloadSize(merged.length());
            item.setFileSize(merged.length());
            item.setCurTs(item.getTotalTs());
            item.setProgress(100f);
            return 7;
        }

        private void progress(long downloaded, long total) {
            item.setDownloadSize(downloaded);
            if (total > 0) {
                item.setFileSize(total);
                item.setProgress(Math.min(99.9f, downloaded * 100f / total));
                item.setCurTs((int) (item.getTotalTs() * item.getProgress() / 100));
            }
            long now = System.currentTimeMillis();
            if (now > startTime) {
                item.setSpeed((downloaded - startBytes) * 1000f / (now - startTime));
            }
            if (now - lastPost >= 300) {
                lastPost = now;
                post(item, 3);
                post(item, 4);
            }
        }
    }

    public static class Build {
        private final VideoDownloadConfig config = new VideoDownloadConfig();

        public Build(Context context) {
        }

        public Build setCacheRoot(String cacheRoot) {
            config.cacheRoot = cacheRoot;
            return this;
        }

        public Build setTimeOut(int readTimeout, int connTimeout) {
            config.readTimeout = readTimeout;
            config.connTimeout = connTimeout;
            return this;
        }

        public Build setConcurrentCount(int count) {
            config.concurrentCount = count;
            return this;
        }

        /** Ignore certificate errors. */
        public Build setIgnoreCertErrors(boolean ignore) {
            config.ignoreCertErrors = ignore;
            return this;
        }

        /** Merge M3U8 segments into one file. */
        public Build setShouldM3U8Merged(boolean merge) {
            config.shouldM3U8Merged = merge;
            return this;
        }

        public VideoDownloadConfig buildConfig() {
            return config;
        }
    }
}
