/*
 * Vets a request to download one episode before the caller's completion callback runs. addDownload
 * rejects dead activities, null videos and episodes already known to DownloadManager, builds a
 * DownloadVideo into the shared static pendingDownload, and hands it to startDownload.
 * startDownload requires a network and a default path, then checks the default storage (phone
 * memory or SD card) for at least 100 MiB. With enough space it runs the callback at once;
 * otherwise it routes to dialogs that may offer the other storage, save it as the new default and
 * only then run the callback. Every member is static, so pendingDownload is overwritten by each
 * call.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.quavolin.android.download.R;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.TimestampBean;
import com.quavolin.core.bean.VideoBean;

import app.user.UserPrefs;
import app.helper.CollectionUtils;
import app.helper.DeviceUtils;
import app.helper.DialogUtils;
import app.helper.DownloadTaskConfig;
import app.helper.NetworkUtils;
import app.helper.SdCardUtils;
import app.helper.ToastUtils2;
import app.album.util.IdGenerator;
import app.video.download.core.log.AppLog;

/**
 * @desc 添加下载
 */
public class DownloadStarter {

    public static final String TAG = "a";
    public static Context appContext = BloomBaseApplication.getInstance();
    /**
     * Single shared instance reused by every addDownload call; its fields are replaced each time,
     * so only the latest request is held.
     */
    public static PendingDownload pendingDownload = new PendingDownload();

    /**
     * 添加下载
     *
     * @param activity 当前页面上下文
     * @param info     当前添加下载剧集的专辑信息
     * @param video    要下载的视频
     */
    public static void addDownload(Activity activity, AlbumInfo info, VideoBean video, boolean flagOne, boolean flagTwo,
            int quality/*分辨率*/, boolean isDefaultQuality, Runnable onDoneRunnable) {
        // Returns silently for an activity that is no longer alive, since the later steps may show
        // dialogs on it.
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }
        if (video == null) {
            ToastUtils2.showToast(R.string.add_download_failed);
            return;
        }
        // An episode already present for this collection id and episode number is skipped with no
        // toast and no callback.
        if (DownloadManager.hasDownloadVideo(String.valueOf(video.collectionid), video.episode)) {
            return;
        }
        // When the default is requested, the stored stream preference replaces the quality
        // argument and the flag is cleared, so the config below receives it as an explicit
        // quality.
        if (isDefaultQuality) {
            quality = UserPrefs.getInstance().getDownloadStream();
            Log.v("startDownLoad", "stream>> : " + quality);
            isDefaultQuality = false;
        }
        new DownloadTaskConfig(quality, isDefaultQuality);
        DownloadVideo download = DownloadVideo.create(info, video);
        // Key is the album's collection id, an underscore and the current server time, e.g.
        // collection 42 at server time 1700 gives "42_1700".
        download.downloadKey = info.collectionId + "_" +
                TimestampBean.getTm().getCurServerTime() * 1;
        download.sourceType = CollectionUtils.parseSource(video.source);
        pendingDownload.flagTwo = flagTwo;
        pendingDownload.flagOne = flagOne;
        pendingDownload.video = download;
        // The album title and cover come from info, and the video's own cover reuses the album
        // cover.
        pendingDownload.video.album.albumTitle = info.title;
        pendingDownload.video.album.albumCoverUrl = info.getCoverUrl();
        pendingDownload.video.coverUrl = info.getCoverUrl();
        pendingDownload.video.title = video.title;
        // The play level id is generated from the stored play level preference.
        pendingDownload.video.playLevelId = IdGenerator.generate(UserPrefs.getInstance().getPlayLevel());
        startDownload(activity, pendingDownload, onDoneRunnable);
    }

    /**
     * Each failed check shows its own toast and returns without running onDoneRunnable. The
     * callback runs directly only when the default storage reports at least 100 MiB; otherwise it
     * can run only from the confirm button of a path-switch dialog.
     */
    public static void startDownload(Activity activity, PendingDownload pendingDownload, Runnable onDoneRunnable) {
        /** 检查网络  **/
        if (!checkNetwork()) {
            return;
        }
        /** 检查默认路径  **/
        if (!checkDefaultPath()) {
            return;
        }
        DownloadVideo downloadVideo = pendingDownload.video;
        final boolean isDefaultMem = DownloadPathManager.isDefaultMem();
        DownloadPathManager.StoragePathInfo memPathInfo = DownloadPathManager.getMemPathInfo();
        DownloadPathManager.StoragePathInfo sdPathInfo = DownloadPathManager.getSdPathInfo();

        // The default storage decides which size is checked first; the other storage is only
        // considered as a fallback.
        if (isDefaultMem) {
            /** 检查手机内存空间是否充足  **/
            if (hasEnoughSpace(memPathInfo.size)) {
                if (onDoneRunnable != null) {
                    onDoneRunnable.run();
                }
            } else {
                // Phone memory is short, so the SD card may be offered instead.
                showSdCardFullDialog(activity, downloadVideo, new Runnable() {
                    @Override
                    public void run() {
                        if (onDoneRunnable != null) {
                            onDoneRunnable.run();
                        }
                    }
                }, sdPathInfo);
            }
        } else {
            // A null or empty SD path skips the space check and goes to showSdCardEjectDialog,
            // which may offer phone memory.
            if (sdPathInfo != null && !TextUtils.isEmpty(sdPathInfo.path)) {
                /** 检查sd卡空间是否充足  **/
                if (hasEnoughSpace(sdPathInfo.size)) {
                    if (onDoneRunnable != null) {
                        onDoneRunnable.run();
                    }
                } else {
                    // Short on SD space: if the SD path is still valid, phone memory is offered;
                    // otherwise the SD no-space dialog is shown.
                    if (DownloadPathManager.isPathValid(sdPathInfo.path)) {
                        showMemFullDialog(activity, downloadVideo, new Runnable() {
                            @Override
                            public void run() {
                                if (onDoneRunnable != null) {
                                    onDoneRunnable.run();
                                }
                            }
                        }, memPathInfo);
                    } else {
                        // sdcard路径无效
                        showNoSpaceDialog(activity, false/*提示sd卡*/);
                    }
                }
            } else {
                showSdCardEjectDialog(activity, downloadVideo, new Runnable() {
                    @Override
                    public void run() {
                        if (onDoneRunnable != null) {
                            onDoneRunnable.run();
                        }
                    }
                }, memPathInfo);
            }
        }
    }

    /**
     * Toasts the no-network message and returns false, which makes startDownload stop before any
     * storage check.
     */
    public static boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils2.showToast(R.string.net_no);
            return false;
        }
        return true;
    }

    /**
     * Toasts the SD card check message and returns false when the card is unavailable.
     */
    public static boolean checkSdCard() {
        if (!SdCardUtils.isSdCardAvailable()) {
            ToastUtils2.showToast(R.string.toast_sdcard_check);
            return false;
        }
        return true;
    }
    /**
     * Fails with a toast when the default path is null or empty, so startDownload stops before
     * reading storage info.
     */
    public static boolean checkDefaultPath() {
        // 检查默认路径是否存在
        String defaultPath = DownloadPathManager.getDefaultPath();
        AppLog.log(TAG, "isDefaultPathExist defaultPath : " + defaultPath);
        if (TextUtils.isEmpty(defaultPath)) {
            ToastUtils2.showToast(R.string.not_found_storage_devices);
            return false;
        }
        return true;
    }
    /**
     * Reached when the SD card is the default but its path info is absent. A failed card check
     * toasts and stops; otherwise phone memory with at least 100 MiB is offered in a dialog titled
     * with the eject message, and less than that gives the SD check toast. memPathInfo is
     * dereferenced, so it must be non-null.
     */
    public static void showSdCardEjectDialog(Activity activity, final DownloadVideo downloadVideo,
            final Runnable onDoneRunnable, DownloadPathManager.StoragePathInfo memPathInfo) {
        if (checkSdCard()) {
            /** 检查手机内存空间是否足够  **/
            if (hasEnoughSpace(memPathInfo.size)) {
                //下载到手机提示
                showMemPathDialog(activity, onDoneRunnable, R.string.download_sdcard_eject, memPathInfo);
            } else {
                //没有sd卡无法下载到手机
                ToastUtils2.showToast(R.string.toast_sdcard_check);
            }
        }
    }

    /**
     * Reached when the SD card is short on space but its path is valid: offers switching to phone
     * memory if that has 100 MiB or more, else falls back to the insufficient-space dialog.
     */
    public static void showMemFullDialog(Activity activity, DownloadVideo downloadVideo,
            Runnable onDoneRunnable, DownloadPathManager.StoragePathInfo memPathInfo) {
        if (hasEnoughSpace(memPathInfo.size)) {
            // 手机内存中空间充足，显示sd卡空间不足提示
            showMemPathDialog(activity, onDoneRunnable, R.string.tip_download_sdcard_no_space_title, memPathInfo);
        } else {
            showInsufficientSpaceDialog(activity, downloadVideo);
        }
    }

    /**
     * Reached when phone memory is short. An inserted card with at least 100 MiB is offered as the
     * new default; an inserted but also short card goes to the insufficient-space dialog; with no
     * card the memory no-space message is shown, and sdCardInfo is not read.
     */
    public static void showSdCardFullDialog(Activity activity, DownloadVideo downloadVideo,
            Runnable onDoneRunnable, DownloadPathManager.StoragePathInfo sdCardInfo) {
        if (DownloadPathManager.isSdCardInserted()) {
            // sd卡中空间充足，显示手机内存空间不足提示
            if (hasEnoughSpace(sdCardInfo.size)) {
                showSdCardPathDialog(activity, onDoneRunnable, sdCardInfo);
            } else {
                showInsufficientSpaceDialog(activity, downloadVideo);
            }
        } else {
            showNoSpaceDialog(activity, true);
        }
    }
    /**
     * 选择手机内存作为默认路径
     */
    public static void showMemPathDialog(Activity activity, final Runnable onConfirmRunnable, int title, final DownloadPathManager.StoragePathInfo storagePathInfo) {
        // The message shows the memory's free size formatted to one decimal place.
        String msg = activity.getResources().getString(R.string.tip_download_change_path_mem_content,
                DeviceUtils.formatSize(storagePathInfo.size, 1));
        // The title comes from the caller, so the same dialog serves both the eject and the
        // SD-full cases.
        DialogUtils.createDialog(activity, activity.getResources().getString(title),
                msg,
                appContext.getString(R.string.cancel_download),
                appContext.getString(R.string.download_to_mem),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this confirm button can run the callback; cancel just dismisses,
                        // leaving the download not started and the default path unchanged.
                        dialog.dismiss();
                        // 选择手机内存作为默认路径
                        DownloadPathManager.saveDefaultPath(storagePathInfo.path, true);
                        if (onConfirmRunnable != null) {
                            onConfirmRunnable.run();
                        }
                        ToastUtils2.showToast(R.string.toast_download_add_success_mem_path);
                    }
                });
    }

    /**
     * 选择sd卡作为默认路径
     */
    public static void showSdCardPathDialog(Activity activity, final Runnable onConfirmRunnable, final DownloadPathManager.StoragePathInfo storagePathInfo) {
        // The message shows the SD card's free size formatted to one decimal place.
        String msg = activity.getResources().getString(R.string.tip_download_change_path_sdcard_content,
                DeviceUtils.formatSize(storagePathInfo.size, 1));
        DialogUtils.createDialog(activity, appContext.getString(R.string.tip_download_mem_no_space_title),
                msg,
                appContext.getString(R.string.cancel_download),
                appContext.getString(R.string.download_to_SDCard),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 选择sd卡作为默认路径
                        DownloadPathManager.saveDefaultPath(storagePathInfo.path, false);
                        if (onConfirmRunnable != null) {
                            onConfirmRunnable.run();
                        }
                        ToastUtils2.showToast(R.string.toast_download_add_success_sdcard_path);
                    }
                });
    }
    public static void showInsufficientSpaceDialog(Activity activity, DownloadVideo downloadVideo) {
        // Memory gets the message when it reports full; every other case gets the SD card message.
        if (DownloadPathManager.isMemFull()) {
            showNoSpaceDialog(activity, true);
        } else {
            showNoSpaceDialog(activity, false);
        }
    }
    /**
     * isMem selects the memory or SD card message; either dialog has a single button that only
     * dismisses.
     */
    public static void showNoSpaceDialog(Activity activity, boolean isMem) {
        if (isMem) {
            DialogUtils.call(activity, R.string.tip_download_no_space_dialog, R.string.dialog_btn_yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);
        } else {
            DialogUtils.call(activity, R.string.tip_download_sdcard_no_space_dialog, R.string
                            .dialog_btn_yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);
        }
    }
    /**
     * Threshold is 100 MiB (100 × 1024 × 1024 = 104857600); exactly that amount passes and one
     * byte less fails.
     */
    public static boolean hasEnoughSpace(long size) {
        // 至少100MB
        return size >= 104857600L;
    }
    /**
     * Holds one request: the two caller flags and the built video; startDownload reads only the
     * video.
     */
    public static class PendingDownload {
        public boolean flagOne;
        public boolean flagTwo;
        public DownloadVideo video;
    }
}
