/*
 * Downloads Aliyun videos in two steps on a shared cached thread pool. First, startDownload with a
 * vid auth records the info in MediaInfoStore and fetches its play url. Then startDownload with
 * the prepared info streams the file on a worker thread. The running map links each active info to
 * a fresh token object, and a transfer keeps reading only while its token is still the map's
 * value, so stopDownload, removeDownload and destroy end transfers by removing entries rather than
 * interrupting threads. Outcomes go through complete, fail or post, which hand listener calls to
 * the main-thread handler over a copy of the listener list.
 */
package app.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidAuth;
import com.quavolin.android.download.service.OkHttpClientProvider;
import com.quavolin.core.alivctools.download.AliyunDownloadMediaInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download.DownloadPathManager;
import app.network.UrlConstants;
import app.video.common.aliyun.MediaInfoStore;
import app.video.common.aliyun.download.AliDownloadListener;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Aliyun downloads' manager: one per app, holding the downloader config and the save folder.
 * A download starts from a vid (with its play auth): the vid's play url is read from the play-info
 * request, the listener is told it is prepared, and its start fetches the file with OkHttp into
 * "saveDir/taskId_index/vid.mp4", resuming after the bytes already there. Listener calls run on
 * the main thread.
 */
public class DownloadDirProvider {
    /**
     * Created once by getInstance; the context given on later calls is ignored, and the
     * constructor keeps none.
     */
    private static DownloadDirProvider sInstance;
    private DownloaderConfig config;
    /**
     * Null means the folder from DownloadPathManager, read again on each getPath call.
     */
    private String saveDir;
    private final List<AliDownloadListener> listeners = new ArrayList<>();
    /**
     * Active transfers, mapping each info to the token of its current run; synchronized because
     * workers, the main thread and stop calls touch it at once.
     */
    private final Map<AliyunDownloadMediaInfo, Object> running = Collections.synchronizedMap(new HashMap<AliyunDownloadMediaInfo, Object>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Fallback for startDownload when it gets a null auth; it is kept after use, so it serves
     * later calls too until prepare is called again.
     */
    private VidAuth preparedAuth;

    private DownloadDirProvider(Context context) {
    }

    public static synchronized DownloadDirProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadDirProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setConfig(DownloaderConfig config) {
        this.config = config;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getPath() {
        return saveDir != null ? saveDir : DownloadPathManager.getDownloadPath();
    }

    public synchronized void setListener(AliDownloadListener listener) {
        // Duplicates are dropped by equals, so registering the same listener twice still gives one
        // callback per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(AliDownloadListener listener) {
        listeners.remove(listener);
    }

    /** Takes the vid auth whose download is started next. */
    public void prepare(VidAuth vidAuth) {
        preparedAuth = vidAuth;
    }

    /**
     * Registers the download of the vid (title and videoId become the vid), reads its play url and
     * tells the listener it is prepared, or failed.
     */
    public void startDownload(final VidAuth vidAuth, final AliyunDownloadMediaInfo info) {
        // With neither auth, the title falls back to the info's source id, and that id is what is
        // sent as videoId.
        final VidAuth auth = vidAuth != null ? vidAuth : preparedAuth;
        info.setVidAuth(auth);
        info.setTitle(auth != null ? auth.getVid() : info.getSourceId());
        info.setVideoId(info.getTitle());
        // The save folder is fixed here, so a later setSaveDir does not move this download.
        info.setSaveDir(getPath());
        info.setState(AliyunDownloadMediaInfo.Status.Prepare);
        // Removing before adding keeps one entry per equal info and puts it at the end;
        // removeDownload takes the same class lock.
        synchronized (MediaInfoStore.class) {
            MediaInfoStore.mediaInfos.remove(info);
            MediaInfoStore.mediaInfos.add(info);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUrl url = HttpUrl.get(UrlConstants.PLAY_INFO_URL).newBuilder().addQueryParameter("videoId", info.getTitle()).build();
                    Response response = OkHttpClientProvider.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // The body is read fully and the response closed before parsing, so the
                    // connection is freed even when the JSON is wrong.
                    String body = response.body() != null ? response.body().string() : "";
                    response.close();
                    // Only the first entry of data.playInfoList.playInfo is used; a missing key or
                    // an empty array throws and ends in fail.
                    JSONObject play = new JSONObject(body).getJSONObject("data").getJSONObject("playInfoList")
                            .getJSONArray("playInfo").getJSONObject(0);
                    info.setPlayUrl(play.getString("playURL"));
                    info.setFormat(play.optString("format", "mp4"));
                    info.setTotalSize(play.optLong("size", 0));
                    final List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
                    infos.add(info);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            for (AliDownloadListener l : listeners()) {
                                l.onPrepared(infos);
                            }
                        }
                    });
                } catch (Exception e) {
                    // The info was never put in running here, so fail only marks it Error and
                    // posts the error.
                    fail(info, "prepare failed: " + e.getMessage());
                }
            }
        });
    }

    /** Starts (or resumes) a prepared download; one already running is left alone. */
    public void startDownload(final AliyunDownloadMediaInfo info) {
        // Without a play url the info is not prepared; an info already in running keeps its single
        // worker.
        if (info == null || TextUtils.isEmpty(info.getPlayUrl()) || running.containsKey(info)) {
            return;
        }
        // A new token per run lets an old worker tell it was stopped or replaced: a restart stores
        // a different token and the old loop's check fails.
        final Object token = new Object();
        running.put(info, token);
        info.setState(AliyunDownloadMediaInfo.Status.Start);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                transfer(info, token);
            }
        });
    }

    private void transfer(final AliyunDownloadMediaInfo info, Object token) {
        RandomAccessFile out = null;
        Response response = null;
        try {
            // One folder per task and index, e.g. taskId 7 and index 2 give
            // saveDir/7_2/<title>.mp4.
            File dir = new File(info.getSaveDir() != null ? info.getSaveDir() : getPath(), info.getTaskId() + "_" + info.getIndex());
            dir.mkdirs();
            File file = new File(dir, info.getTitle() + "." + (TextUtils.isEmpty(info.getFormat()) ? "mp4" : info.getFormat()));
            info.setFilePath(file.getAbsolutePath());
            // File.length is 0 for a file that does not exist yet, so a fresh download asks for
            // the whole body.
            long have = file.length();
            // With 1,000 bytes already on disk the header is "bytes=1000-", asking only for the
            // rest.
            Request request = new Request.Builder().url(info.getPlayUrl()).header("Range", "bytes=" + have + "-").build();
            response = OkHttpClientProvider.getOkHttpClient().newCall(request).execute();
            // A 416 means the range starts past the end, so the file on disk is taken as whole and
            // completed without reading.
            if (response.code() == 416) {
                info.setDownloadedSize(have);
                complete(info);
                return;
            }
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("http " + response.code());
            }
            // A plain 200 sends the file from byte 0, so the bytes on disk are dropped; setLength
            // below truncates the file to zero.
            if (response.code() != 206) {
                have = 0;
            }
            // Example: 1,000 bytes kept and a 206 carrying 4,000 bytes give a total of 5,000.
            long total = have + response.body().contentLength();
            info.setTotalSize(total);
            info.setDownloadedSize(have);
            out = new RandomAccessFile(file, "rw");
            // setLength cuts any tail past have, and seek puts writing right after the kept bytes.
            out.setLength(have);
            out.seek(have);
            post(info, 0);
            InputStream in = response.body().byteStream();
            byte[] buf = new byte[64 * 1024];
            int n;
            long lastPost = 0;
            // The token is checked before each read, so a stop takes effect after at most one more
            // 64 KB chunk.
            while (running.get(info) == token && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                info.setDownloadedSize(info.getDownloadedSize() + n);
                // E.g. 2,500 of 5,000 bytes give 50; with no known total the percent stays 0.
                info.setPercent(total > 0 ? (int) (info.getDownloadedSize() * 100 / total) : 0);
                long now = System.currentTimeMillis();
                // Progress is posted at most every 300 ms; lastPost starts at 0, so the first
                // chunk always posts.
                if (now - lastPost >= 300) {
                    lastPost = now;
                    post(info, 1);
                }
            }
            // A stopped or removed run ends quietly; only the run that still owns its token
            // reports completion.
            if (running.get(info) == token) {
                complete(info);
            }
        } catch (Exception e) {
            if (running.get(info) == token) {
                fail(info, e.getMessage());
            }
        } finally {
            // Removes the entry only if it still holds this run's token, so a newer run of the
            // same info keeps its entry.
            running.remove(info, token);
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void complete(AliyunDownloadMediaInfo info) {
        // Also reached from the 416 case, where no token check is made.
        running.remove(info);
        info.setPercent(100);
        info.setState(AliyunDownloadMediaInfo.Status.Complete);
        post(info, 2);
    }

    private void fail(final AliyunDownloadMediaInfo info, final String msg) {
        // Called by both the prepare worker and transfer; removing an info that is not in running
        // changes nothing.
        running.remove(info);
        info.setState(AliyunDownloadMediaInfo.Status.Error);
        info.setErrorCode(ErrorCode.ERROR_UNKNOWN);
        info.setErrorMsg(msg);
        post(info, 3);
    }

    /** Tells the listeners on the main thread: 0 start, 1 progress, 2 completion, 3 error, 4 stop. */
    private void post(final AliyunDownloadMediaInfo info, final int what) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AliDownloadListener l : listeners()) {
                    switch (what) {
                        case 0: l.onStart(info); break;
                        case 1: l.onProgress(info, info.getPercent()); break;
                        case 2: l.onCompletion(info); break;
                        case 3: l.onError(info, ErrorCode.ERROR_UNKNOWN, info.errorMsg, null); break;
                        default: l.onStop(info); break;
                    }
                }
            }
        });
    }

    private synchronized List<AliDownloadListener> listeners() {
        // A copy taken under the lock, so listeners can be added or removed while the copy is
        // iterated on the main thread.
        return new ArrayList<>(listeners);
    }

    /** Stops a download after its current read; it can be started again later. */
    public void stopDownload(AliyunDownloadMediaInfo info) {
        // Removing the entry is what stops the worker: its next token check fails and it posts
        // nothing more.
        if (info != null && running.remove(info) != null) {
            info.setState(AliyunDownloadMediaInfo.Status.Stop);
            post(info, 4);
        } else if (info != null && info.getState() == AliyunDownloadMediaInfo.Status.Prepare) {
            info.setState(AliyunDownloadMediaInfo.Status.Stop);
        }
    }

    /** Stops and forgets the downloads of this vid and deletes their files. */
    public void removeDownload(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // Iterates a copy because matching infos are removed from the store inside the loop.
        for (AliyunDownloadMediaInfo info : new ArrayList<>(MediaInfoStore.mediaInfos)) {
            if (vid.equals(info.getTitle())) {
                // An active worker then ends without completion or error callbacks.
                running.remove(info);
                info.setState(AliyunDownloadMediaInfo.Status.Delete);
                synchronized (MediaInfoStore.class) {
                    MediaInfoStore.mediaInfos.remove(info);
                }
                if (info.getFilePath() != null) {
                    File file = new File(info.getFilePath());
                    file.delete();
                    File dir = file.getParentFile();
                    if (dir != null) {
                        // Deletes the task folder too, which only succeeds once it is empty.
                        dir.delete();
                    }
                }
            }
        }
    }

    /** Stops every download. */
    public void destroy() {
        // Each worker finds its token gone at its next check and exits silently; states are left
        // as they are and no listener is told.
        running.clear();
    }
}
