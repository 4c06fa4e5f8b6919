/*
 * start, shouldOffer and show run the check and open the dialog, whose callbacks then drive
 * onUpdate, onIgnore and onCancel. onUpdate moves the transfer to a background thread running
 * download, downloadPart and write, then returns to the UI thread through onDownloaded. The
 * running and downloading flags are shared between those threads and together answer isRunning.
 */
package com.rentero.app.mymv.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.android.baselibrary.util.SPUtils;
import com.quavolin.android.client.component.update.UpdateInfoNew;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.rentero.app.mymv.R;
import com.zhouyou.http.EasyHttp;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.helper.Logger;
import app.helper.ToastUtils;
import app.network.DataRequest;
import app.network.UrlConstants;
import app.network.dispatch.signing.ResponseCallback;
import app.network.dispatch.signing.UrlSigner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The main screen's update task. It asks checkUpgrade with this build's versionCode; when the
 * answer has an update (not one the user ignored, unless forced) it shows UpgradeDialog. Update
 * downloads the new package in PARTS byte ranges at once, each on its own OkHttp call written into
 * its place in one file; Ignore remembers the version so it is not offered again. The task runs
 * until the check finds nothing, or the dialog has closed and no download is left.
 */
public class MultipleDownload implements IUpgradeClickListener {
    private static final String TAG = "MultipleDownload";
    /** SPUtils key of the version_name the user ignored. */
    public static final String IGNORED_VERSION = "upgrade_ignored_version";
    public static final int PARTS = 3;

    private final Activity activity;
    /**
     * Volatile so isRunning sees writes made from the callbacks and the download's completion.
     */
    private volatile boolean running;
    private volatile boolean downloading;
    /**
     * The last offered update and its dialog; show sets both, and the click callbacks read them,
     * so those callbacks come only after show.
     */
    private UpdateInfoNew info;
    private UpgradeDialog dialog;

    public MultipleDownload(Activity activity) {
        this.activity = activity;
    }

    /**
     * Marks the task running before the request is queued, so isRunning is true while the check is
     * in flight; UrlSigner signs the versionCode parameter into the URL.
     */
    public void start() {
        running = true;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("versionCode", String.valueOf(versionCode()));
        new DataRequest<UpdateInfoNew>(UpdateInfoNew.class)
                .setRequestManner(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(UrlSigner.sign(params, UrlConstants.CHECK_UPGRADE_URL))
                .setTag("checkUpgrade")
                .setCallback(new ResponseCallback<UpdateInfoNew>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<UpdateInfoNew> request, UpdateInfoNew result,
                                                  DataHull hull, VolleyResponse.NetworkResponseState state) {
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && shouldOffer(result)) {
                            show(result);
                        } else {
                            running = false;
                        }
                    }
                })
                .add();
    }

    public boolean isRunning() {
        return running;
    }

    private boolean shouldOffer(UpdateInfoNew result) {
        if (result == null || !Boolean.TRUE.equals(result.getHasUpdate()) || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // A forced update is offered even if ignored; otherwise it is offered unless its
        // version_name equals the stored ignored one. String.valueOf turns a null name into
        // "null", so a null name does not throw here.
        return Boolean.TRUE.equals(result.getForce())
                || !String.valueOf(result.getVersion_name()).equals(SPUtils.get(IGNORED_VERSION, ""));
    }

    private void show(UpdateInfoNew result) {
        info = result;
        dialog = new UpgradeDialog(activity, result);
        dialog.setClickListener(this);
        dialog.show();
    }

    @Override
    public void onUpdate() {
        downloading = true;
        final String url = info.getUrl();
        // The name carries the version, so each version downloads to its own file, e.g.
        // upgrade_2.1.0.apk for version_name 2.1.0.
        final File file = new File(downloadDir(), "upgrade_" + info.getVersion_name() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    download(url, file);
                    done = true;
                } catch (Exception e) {
                    Logger.warn(TAG, "download " + url + ": " + e);
                    file.delete();
                    done = false;
                }
                final boolean ok = done;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(ok, file);
                    }
                });
            }
        }, "upgrade-download").start();
    }

    /**
     * A finished download is handed to the system's package installer and closes a non-forced
     * dialog; a forced one, or a failure, can be tried again.
     */
    private void onDownloaded(boolean ok, File file) {
        downloading = false;
        ToastUtils.showToastResFrom(activity, ok ? R.string.upgrade_download_done : R.string.upgrade_download_failed);
        if (ok) {
            // The file is shared as a content URI from the app's fileprovider authority, and the
            // read grant lets the installer open it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
        if (ok && !Boolean.TRUE.equals(info.getForce())) {
            dialog.dismiss();
        } else {
            dialog.resetUpdateButton();
        }
        // running follows whether the dialog is still showing: a non-forced success dismisses it
        // and ends the task, while after a failure or a forced update it depends on the dialog's
        // state.
        running = dialog.isShowing();
    }

    @Override
    public void onIgnore() {
        SPUtils.put(IGNORED_VERSION, info.getVersion_name());
    }

    @Override
    public void onCancel() {
        // Closing the dialog ends the task unless a download is still going; in that case
        // onDownloaded decides later.
        running = downloading;
    }

    private int versionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private File downloadDir() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : activity.getFilesDir();
    }

    /**
     * A one-byte range request tells the length; a server that answers it with the whole file
     * (200) gets that body saved as it is. Otherwise the length is split into PARTS ranges fetched
     * together.
     */
    private static void download(final String url, final File file) throws IOException, InterruptedException {
        final OkHttpClient client = EasyHttp.getOkHttpClient();
        file.delete();
        long length;
        // The probe asks for byte 0 only; a 206 answer's Content-Range, such as "bytes 0-0/1000",
        // gives the total after the slash.
        try (Response probe = client.newCall(new Request.Builder().url(url).header("Range", "bytes=0-0").build()).execute()) {
            String range = probe.header("Content-Range");
            if (!probe.isSuccessful() || probe.body() == null) {
                throw new IOException("HTTP " + probe.code());
            }
            // With 200, no Content-Range or no slash, the probe body is streamed whole with no
            // limit, and no parallel parts are used.
            if (probe.code() != 206 || range == null || !range.contains("/")) {
                write(probe.body().byteStream(), file, 0, Long.MAX_VALUE);
                return;
            }
            // For "bytes 0-0/1000" this parses 1000; a non-numeric total such as "*" throws
            // NumberFormatException, which onUpdate's catch turns into a failure.
            length = Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
        }
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        // Ceiling division: length 1000 with PARTS 3 gives size 334, so the ranges are 0-333,
        // 334-667 and 668-999.
        long size = (length + PARTS - 1) / PARTS;
        ExecutorService pool = Executors.newFixedThreadPool(PARTS);
        try {
            List<Future<Void>> parts = new ArrayList<>();
            // Short files give fewer parts: length 2 gives size 1 and two one-byte ranges; length
            // 0 gives none.
            for (long start = 0; start < length; start += size) {
                final long from = start;
                final long to = Math.min(length, start + size) - 1;
                parts.add(pool.submit(() -> {
                    downloadPart(client, url, file, from, to);
                    return null;
                }));
            }
            for (Future<Void> part : parts) {
                part.get();
            }
        } catch (ExecutionException e) {
            throw new IOException(String.valueOf(e.getCause()), e.getCause());
        } finally {
            pool.shutdownNow();
        }
    }

    private static void downloadPart(OkHttpClient client, String url, File file, long from, long to) throws IOException {
        Request request = new Request.Builder().url(url).header("Range", "bytes=" + from + "-" + to).build();
        try (Response response = client.newCall(request).execute()) {
            // Only 206 is accepted, because a 200 would carry the file from its start rather than
            // this range.
            if (response.code() != 206 || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for bytes " + from + "-" + to);
            }
            // Each part must deliver exactly to - from + 1 bytes; a stream that ends early fails
            // the whole download.
            if (write(response.body().byteStream(), file, from, to - from + 1) != to - from + 1) {
                throw new IOException("short part " + from + "-" + to);
            }
        }
    }

    /** Copies up to max bytes of in to the file at offset; returns how many were written. */
    private static long write(InputStream in, File file, long offset, long max) throws IOException {
        long written = 0;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(offset);
            byte[] buffer = new byte[8192];
            int n;
            // Each read is capped by what is left of max, so no more than max bytes are written
            // even if the stream carries more.
            while (written < max && (n = in.read(buffer, 0, (int) Math.min(buffer.length, max - written))) != -1) {
                out.write(buffer, 0, n);
                written += n;
            }
        }
        return written;
    }
}
