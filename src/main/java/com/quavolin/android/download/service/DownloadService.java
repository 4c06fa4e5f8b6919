/*
 * Runs the download queue for saved videos as an intent-driven service. onHandleIntent turns each
 * action string into a pause, resume, remove, reset, add or bulk operation, and all of them work
 * on mDownloadMaps, a synchronized insertion-ordered map keyed by "collectionId_episode" that
 * mirrors the rows in DownloadDatabase. startDownloadVideo sends Aliyun videos through
 * requestPlayAuth and DownloadDirProvider, and all other videos through getDownloadUrl into a
 * DownloadTask for VideoDownloadManager. Both engines report back through mListener and
 * mAliDownloadListener, which write states to the database and send throttled progress broadcasts.
 * When a download ends, updateDownloading reloads the map and startPendingDownload fills a free
 * slot, while a connectivity receiver registered in onCreate pauses or restarts the whole queue as
 * the network changes.
 */
package com.quavolin.android.download.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidAuth;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.alivctools.GlobalPlayerConfig;
import com.quavolin.core.alivctools.download.AliyunDownloadMediaInfo;
import com.quavolin.core.bean.AliyunPlayAuthBean;
import com.quavolin.core.bean.VideoSourceBean;
import com.google.gson.Gson;
import com.jeffmony.downloader.VideoDownloadManager;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.downloader.base.listener.DownloadAdder;
import app.downloader.base.model.DownloadItem;
import app.downloader.base.util.DownloadLog;
import app.downloader.base.util.SizeFormatter;
import app.downloader.base.util.StorageConfig;
import app.video.common.aliyun.MediaInfoStore;
import app.video.common.aliyun.download.AliDownloadListener;
import app.storage.DownloadDirProvider;
import app.video.common.aliyun.store.AliyunInfoHolder;
import app.network.UrlResultCallback;
import app.network.UrlConstants;
import app.user.UserPrefs;
import app.video.common.report.ErrorReporter;
import app.helper.CollectionUtils;
import app.helper.FileUtils;
import app.platform.common.util.JsonUtils;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.video.common.util.NotificationUtils;
import app.helper.StringUtils;
import app.main.module.download.db.DownloadDatabase;
import app.video.download.core.log.AppLog;
import app.video.download.core.log.FileLogger;
import app.video.download.core.manager.DownloadFiles;
import app.download.DownloadManager;
import app.download.DownloadPathManager;
import app.video.download.core.task.DownloadTask;
import app.album.parser.UrlParser;

public class DownloadService extends DownloadIntentService {
    /**
     * Holds the application context from onCreate; the listeners, broadcasts and database lookups
     * all read it, and initDownloadNotification skips building while it is still null.
     */
    private static Context mContext;

    public static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Created in initReceiver and registered for CONNECTIVITY_ACTION for as long as the service
     * lives.
     */
    private NetStatusChangedReceiver mNetChangedReceiver = null;

    private boolean hasNetStatusReceiver = false;

    /**
     * Built at most once, by initDownloadNotification, after an ACTION_INIT_NOTIFICAITON intent
     * supplies a target class; onDestroy unregisters its observer when it exists.
     */
    private DownloadNotification mDownloadNotification = null;

    /**
     * Filled only by initForegroundNotification on API 26 and later; startForegroundToService does
     * nothing while it is null.
     */
    private Notification mForegroundNotification = null;

    /**
     * Keys have the form collectionId + "_" + episode, for example "abc_3". Insertion order
     * decides which waiting entry getPendingDownload picks first. Collections.synchronizedMap
     * locks only single calls, so every loop over values() here runs inside synchronized
     * (mDownloadMaps).
     */
    private Map<String, DownloadVideo> mDownloadMaps = Collections.synchronizedMap(new LinkedHashMap<String, DownloadVideo>());

    /**
     * Remembers the last network type and whether a network was up, and turns each connectivity
     * broadcast into one of three transitions: to mobile, to connected, or to disconnected. It
     * drives the queue through DownloadManager's start-all and pause-all calls rather than through
     * this service's own map.
     */
    public class NetStatusChangedReceiver extends BroadcastReceiver {

        // 上次是否有网
        private boolean oldNetState = false;
        /**
         * The code treats a net type of 0 as no connection; every branch of onReceive writes the
         * current type back here before calling its handler.
         */
        private int oldNetType = 0;
        /**
         * The first broadcast after registration only records the baseline type and state, so
         * registering the receiver never pauses or starts anything by itself.
         */
        public boolean firstIn = true;

        private NetStatusChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.log(TAG, "NetStatusChangedReceiver firstIn : " + firstIn);
            if (!firstIn) {
                int currentNetType = NetworkUtils.getNetType();
                AppLog.log(TAG, "NetStatusChangedReceiver currentNetType : " + currentNetType + " oldNetType : " + oldNetType + " oldNetState: " + oldNetState);
                // Branch order matters. A change to a different mobile type is tested first, so
                // going from Wi-Fi, or from no network, to mobile applies the mobile-data setting
                // instead of a plain restart. Any other change to a non-zero type, or regaining a
                // connection, starts all downloads; dropping to 0 while marked connected pauses
                // all. A repeat of the same type and state falls through every branch and does
                // nothing.
                if (NetworkUtils.isMobile() && currentNetType != oldNetType) {
                    AppLog.log(TAG, ">><<wifi to mobile");
                    oldNetType = currentNetType;
                    oldNetState = true;
                    wifiToMobile();
                } else if (currentNetType != 0 && (!oldNetState || currentNetType != oldNetType)) {
                    AppLog.log(TAG, ">><<无网转有网");
                    int lastNetState = oldNetType;
                    oldNetType = currentNetType;
                    oldNetState = true;
                    noNetToNetWork();
                } else if ((currentNetType == 0 && oldNetState)) {
                    AppLog.log(TAG, "有网转无网>><<");
                    oldNetType = currentNetType;
                    oldNetState = false;
                    netWorkToNoNet();
                }
            } else {
                firstIn = false;
                oldNetType = NetworkUtils.getNetType();
                if (oldNetType != 0) {
                    oldNetState = true;
                }

            }


        }

        private void wifiToMobile() {
            AppLog.logWithMethod(TAG, "wifiToMobile" , "  wifiToMobile >>> ");
            // The connection is read again here, and nothing changes unless it is still mobile at
            // this point.
            if (!NetworkUtils.isMobile()){
                AppLog.logError(TAG, "wifiToMobile", " not MobileNetwork !!!! ");
                return;
            }
            //下载自动暂停配置
            boolean in4GDownloadAllowed = UserPrefs.getInstance().isAllowed();
            // With the mobile-data setting on, every download is started; with it off, every
            // download is paused, so a switch to mobile never leaves transfers running against
            // that setting.
            AppLog.log(TAG, "wifiToMobile isAllow : "+in4GDownloadAllowed);
            if(in4GDownloadAllowed){
                DownloadManager.startAllDownload();
            }else{
                DownloadManager.pauseAllDownload();
            }
        }


        private void noNetToNetWork() {
            // Availability is checked again because only the broadcast's net type chose this
            // branch.
            if (NetworkUtils.isNetworkAvailable()) {
                DownloadManager.startAllDownload();
            }
        }

        /**
         * Reached only from the last branch of onReceive, after oldNetState has been cleared, so a
         * second disconnect broadcast does not pause again.
         */
        private void netWorkToNoNet() {
            AppLog.log(TAG, "netWorkToNoNet>>");
            DownloadManager.pauseAllDownload();
        }
    }

    // items
    public static final String DOWNLOAD_VIDEO_ARG = "downloadVideo";
    /**
     * Extra keys read by onHandleIntent. The VID_ARG value is a map key of the form
     * "collectionId_episode", not a bare video id: it is split on '_' and also used directly to
     * look up mDownloadMaps.
     */
    public static final String VID_ARG = "vid";
    public static final String IS_USER_PAUSE_ARG = "is_user_pause_arg";
    public static final String FROM_PAGE = "from_page";
    public static final String AID_ARG = "aid";
    public static final String DOWNLOAD_NUM = "download_num";

    // actions
    public static final String ACTION_ADD_DOWNLOAD = "add_download";
    /**
     * Action strings compared with equals in onHandleIntent; an action matching none of them is
     * ignored.
     */
    public static final String ACTION_PAUSE_DOWNLOAD = "pause_download";
    public static final String ACTION_REMOVE_DOWNLOAD = "remove_download";
    public static final String ACTION_RESUME_DOWNLOAD = "resume_download";
    public static final String ACTION_STARTALL_DOWNLOAD = "startAll_Download";
    public static final String ACTION_PAUSE_ALL_DOWNLOAD = "pauseAll_download";
    public static final String ACTION_RECOVERALL_DOWNLOAD = "recoverAll_Download";
    public static final String ACTION_RESET_DOWNLOAD = "reset_download";
    public static final String ACTION_INIT_DOWNLOAD = "init_download";
    public static final String ACTION_INIT_NOTIFICAITON = "init_notificaiton";
    public static final String ACTION_SET_DOWNLOADNUM = "set_download_num";
    public static final String ACTION_REMOVE_ALBUM = "remove_album";

    /**
     * Static handle set in onCreate before initDownloading, which reads it without a null check;
     * updateDownloading sets it again when it is null.
     */
    public static DownloadDatabase mDownloadDBDao;
    /**
     * Percent seen at the previous Aliyun speed estimate in onProgress; onCompletion and onError
     * reset it to 0 so the next Aliyun download measures from zero.
     */
    private int mAliPercent;
    private DownloadDirProvider mAliyunDownloadManager;
    /**
     * Formatted speed written by calculateDownloadSpeed and returned by getSpeed; starts as an
     * empty string.
     */
    private String mSpeed = "";

    public DownloadService() {
        super("DownloadService");
    }

    public DownloadService(String name) {
        super(name);
    }

    private boolean hasInitialRunningVideo = false;
    /**
     * Class the download notification targets, taken from the "class" extra of
     * ACTION_INIT_NOTIFICAITON.
     */
    public Class<?> mTargetClass = null;

    private void setClass(Class<?> cl) {
        mTargetClass = cl;
    }

    /**
     * The live instance, assigned at the end of onCreate; doExcuteDownload hands it to each
     * FileDownloader it creates.
     */
    public static DownloadService _service;

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.log(TAG, "onBind>>");
        // Bound clients receive mIDownloadService, whose only call removes a download by its
        // "collectionId_episode" key.
        return mIDownloadService;
    }

    /**
     * Order matters here: mContext must be set before the database instance is fetched, and
     * mDownloadDBDao before initDownloading, which uses it directly. The map is filled before the
     * network receiver is registered and before either download listener is attached.
     */
    @Override
    public void onCreate() {
        DownloadManager.logDownload("downloadService onCreate called");
        super.onCreate();
        mContext = getApplicationContext();
        mDownloadDBDao = DownloadDatabase.getInstance(mContext);
        // Rebuilds mDownloadMaps from every stored row, deleting rows that fail the size and
        // percent check in initDownloading.
        initDownloading();
        DownloadManager.logDownload("downloadService onCreate initdownloading called");
        initReceiver();
        //初始化下载管理器类
        VideoDownloadManager.w().c0(mListener);
        // Each creation of the service starts MediaInfoStore with a fresh empty list.
        MediaInfoStore.mediaInfos = new ArrayList<>();
        AliyunInfoHolder.getInstance().attach(this);
        mAliyunDownloadManager = DownloadDirProvider.getInstance(mContext);
        // Aliyun files are saved under the camera directory plus
        // GlobalPlayerConfig.DOWNLOAD_DIR_NAME.
        mAliyunDownloadManager.setSaveDir(FileUtils.getCameraDir(getApplicationContext()) + GlobalPlayerConfig.DOWNLOAD_DIR_NAME);
        mAliyunDownloadManager.setListener(mAliDownloadListener);
        // Assigned last, after the listeners and the save directory are in place.
        _service = this;
    }

    /**
     * The target video is resolved before dispatching on the action, so every branch sees the same
     * lookup result even when it acts only on vid.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Logger.d(TAG, "onHandleIntent intent " + intent);
        Log.d("IntentTrace" , "onHandleIntent intent " + intent);
        // A null intent or an empty action ends handling here, before any extra is read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();
        String vid = intent.getStringExtra(VID_ARG);
        String collectionId = "";
        String episode = "";
        // A vid of "abc_3" gives collectionId "abc" and episode "3"; "a_b_c" gives "a" and "b". A
        // vid with no '_' leaves both empty, which skips the database lookup below.
        if (!TextUtils.isEmpty(vid)) {
            String[] dataList = vid.split("_");
            if (dataList != null && dataList.length > 1){
                collectionId = dataList[0];
                episode = dataList[1];
            }
        }

        // Defaults to true when the extra is missing; only the pause-all branch passes it on.
        boolean isUserPause = intent.getBooleanExtra(IS_USER_PAUSE_ARG, true);
        // Lookup order: the parcelable extra, then the in-memory map under vid, then the database
        // by collection and episode. ACTION_ADD_DOWNLOAD does nothing when all three give null.
        DownloadVideo downloadVideo = intent.getParcelableExtra(DOWNLOAD_VIDEO_ARG);
        if (downloadVideo == null) {
            downloadVideo = mDownloadMaps.get(vid);
        }

        if (downloadVideo == null) {
            if (!TextUtils.isEmpty(collectionId) && !TextUtils.isEmpty(episode)) {
                downloadVideo = DownloadDatabase.getInstance(this).findVideo(collectionId, episode);
            }
        }

        // Pause, remove and resume receive only the vid key and look the entry up again
        // themselves; reset and add use the resolved downloadVideo.
        if (action.equals(ACTION_PAUSE_DOWNLOAD)) {
            if (!TextUtils.isEmpty(vid)) {
                pauseDownload(vid);
            }
        } else if (action.equals(ACTION_REMOVE_DOWNLOAD)) {
            if (!TextUtils.isEmpty(vid)) {
                if (!TextUtils.isEmpty(vid)) {
                    removeDownload(vid);
                }

            }
        } else if (action.equals(ACTION_RESET_DOWNLOAD)) {
            if (!TextUtils.isEmpty(vid)) {
                resetDownload(downloadVideo);
            }
        } else if (action.equals(ACTION_STARTALL_DOWNLOAD)) {
            startAllDownload();
        } else if (action.equals(ACTION_RECOVERALL_DOWNLOAD)) {
            recoverAllDownload();
        } else if (action.equals(ACTION_PAUSE_ALL_DOWNLOAD)) {
            // Exceptions from the bulk pause are printed and swallowed, so later intents are still
            // handled.
            try {
                pauseAllDownload(isUserPause);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals(ACTION_ADD_DOWNLOAD)) {

            if (downloadVideo != null) {
                addDownloadVideo(downloadVideo);
            }
        } else if (action.equals(ACTION_RESUME_DOWNLOAD)) {
            if (!TextUtils.isEmpty(vid)) {
                resumeDownload(vid);
            }
        } else if (action.equals(ACTION_INIT_DOWNLOAD)) {
            //清空数据，重新初始加载
            AppLog.log(TAG, "ACTION_INIT_DOWNLOAD>>");
            initDownloading();
        } else if (action.equals(ACTION_INIT_NOTIFICAITON)) {
            // The notification is built at most once: a later intent with another class updates
            // mTargetClass but does not rebuild while mDownloadNotification exists.
            if (intent.getSerializableExtra("class") != null) {
                setClass((Class) intent.getSerializableExtra("class"));
            }

            AppLog.log(TAG, "onHandleIntent ACTION_INIT_NOTIFICAITON " + mDownloadNotification);
            if (mDownloadNotification == null && mTargetClass != null) {
                initDownloadNotification(mTargetClass);
            }
        } else if (action.equals(ACTION_REMOVE_ALBUM)) {
            // Each album id is handled on its own. An album with no stored videos only has its
            // album row deleted. Otherwise its video rows are deleted first, and removeDownload
            // then cancels, deletes files for and frees the slot of each video it still finds.
            ArrayList<String> list = intent.getStringArrayListExtra(AID_ARG);
            int page = intent.getIntExtra(FROM_PAGE, 0);

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    List<DownloadVideo> videos=DownloadDatabase.getInstance(this).getVideosByAlbum(list.get(i));
                    if (CollectionUtils.isEmpty(videos)){
                        DownloadDatabase.getInstance(this).deleteAlbum(list.get(i));
                        continue;
                    }
                    DownloadDatabase.getInstance(this).deleteAlbumVideos(list.get(i));
                    for (DownloadVideo video:videos){
                        removeDownload(video.collectionId, video.episode+"");
                    }
                }
            }
        } else if (action.equals(ACTION_SET_DOWNLOADNUM)) {
            int num = intent.getIntExtra(DOWNLOAD_NUM, UserPrefs.getInstance().getMaxDownloadNum());
            DownloadManager.logDownload("downloadservice,setMaxDownloadNum--"+num);
        }
    }

    /**
     * Counts entries with status 1 under the map lock. Example: statuses 1, 0, 1, 3 give 2.
     * Callers compare this count with UserPrefs' maximum before starting another download.
     */
    private int getDownloadingNum() {
        int num = 0;
        synchronized (mDownloadMaps) {
            Iterator<DownloadVideo> iterator = mDownloadMaps.values().iterator();
            while (iterator.hasNext()) {
                DownloadVideo task = iterator.next();
                // 1: 下载中
                if (task.status == 1) {
                    num++;
                }
            }
        }
        AppLog.log(TAG, "getDownloadingNum num : " + num);
        return num;
    }

    /**
     * Returns the first entry with status 1 in insertion order, or null when none is running.
     */
    private DownloadVideo getDownloadingVideo() {
        synchronized (mDownloadMaps) {
            Iterator<DownloadVideo> iterator = mDownloadMaps.values().iterator();
            while (iterator.hasNext()) {
                DownloadVideo task = iterator.next();
                if (task.status == 1) {
                    AppLog.log(TAG, "get current downloading video  : " + task.title);
                    return task;
                }
            }
            AppLog.log(TAG, "get current downloading video  : " + null);
        }
        return null;
    }

    /**
     * Returns null once the running count reaches the maximum, and otherwise the first waiting
     * (status 0) entry. Example with a maximum of 2: statuses 1, 0, 0 give the second entry, while
     * 1, 1, 0 give null. Being synchronized on the service, it cannot interleave with the other
     * synchronized queue methods.
     */
    private synchronized DownloadVideo getPendingDownload() {
        int downloadingNum = getDownloadingNum();
        if (downloadingNum >= UserPrefs.getInstance().getMaxDownloadNum()) {
            return null;
        }
        synchronized (mDownloadMaps) {
            Iterator<DownloadVideo> iterator = mDownloadMaps.values().iterator();
            while (iterator.hasNext()) {
                DownloadVideo task = iterator.next();
                // 0: 等待下载
                if (task.status == 0) {
                    return task;
                }
            }
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Every unfinished map entry is persisted as paused (3) before the Aliyun manager is
        // destroyed, so the next onCreate reloads those rows as paused.
        super.onDestroy();
        DownloadManager.logDownloadWithTag("android_download", "destroy 停止downloadService");
        try {
            pauseAllDownload(false);

            if (mAliyunDownloadManager != null) {
                mAliyunDownloadManager.removeListener(mAliDownloadListener);
                mAliyunDownloadManager.destroy();
                mAliDownloadListener = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        int size = getVideoMaps().size();
        try {
            // Unregistering runs only when hasNetStatusReceiver is set; a failure is printed so
            // the notification cleanup below still runs.
            unregisterNetStatusReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mDownloadNotification != null) {
                mDownloadNotification.unregisterNotifyObserver();
            }
            if (mForegroundNotification != null) {
                mForegroundNotification = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves mDownloadNotification null when the context or class is missing, so a later
     * ACTION_INIT_NOTIFICAITON can still build it.
     */
    private void initDownloadNotification(Class<?> cls) {
        AppLog.log(TAG, "initDownloadNotification target : " + cls + " mContext: " + mContext);
        if (mContext != null && cls != null) {
            mDownloadNotification = new DownloadNotification(mContext, cls);
        }
    }

    /**
     * AIDL stub. A call from another process runs on a binder thread, not on the intent worker, so
     * removeDownload here can run alongside onHandleIntent and depends on the map's own locking.
     */
    private final IDownloadService.Stub mIDownloadService = new IDownloadService.Stub() {

        @Override
        public void synRemoveDownload(String vid) throws RemoteException {
            AppLog.log(TAG, "IDownloadService removeDownload vid : " + vid);
            removeDownload(vid);
        }
    };

    private boolean hasUnfinishDownloading = false;

    /**
     * Receives VideoDownloadManager events. For a DownloadTask item most callbacks set a state on
     * the task, write the task's DownloadVideo to the database and send a broadcast; items of any
     * other type are only logged. States used: 0 for default and pending, 1 for start, progress
     * and speed, 3 for pause, 4 for success, 7 for error.
     */
    private DownloadAdder mListener = new DownloadAdder() {

        @Override
        public void onDownloadDefault(DownloadItem downloadItem) {
            //初始状态
            DownloadLog.log(TAG, "onDownloadDefault: " + downloadItem);
            if (downloadItem instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) downloadItem;
                // Default and pending both store 0, the value getPendingDownload picks as waiting.
                downloadTask.setState(0);
                DownloadVideo downloadVideo = downloadTask.getVideo();
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                sendNotification(downloadTask, false);
            }
        }

        @Override
        public void onDownloadPending(DownloadItem downloadItem) {
            //等待下载状态
            DownloadLog.log(TAG, "onDownloadPending: " + downloadItem);
            if (downloadItem instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) downloadItem;
                downloadTask.setState(0);
                DownloadVideo downloadVideo = downloadTask.getVideo();
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                sendNotification(downloadTask, false);

            }
        }

        @Override
        public void onDownloadPrepare(DownloadItem downloadItem) {
            //准备下载
            DownloadLog.log(TAG, "onDownloadPrepare: " + downloadItem);
            if (downloadItem instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) downloadItem;
                prepareDownload(downloadTask);
            }

        }

        @Override
        public void onDownloadStart(DownloadItem downloadItem) {
            //开始下载
            DownloadLog.log(TAG, "onDownloadStart: " + downloadItem + ", filePath=" + downloadItem.getFilePath());
            if (downloadItem instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) downloadItem;
                downloadTask.setState(1);
                DownloadVideo downloadVideo = downloadTask.getVideo();
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                sendNotification(downloadTask, false);
            }
        }

        @Override
        public void onDownloadProgress(DownloadItem downloadItem) {
            //下载进度
            long curTime = System.currentTimeMillis();
            // Progress is handled at most once per 1000 ms across all tasks, and the timestamp is
            // shared with the Aliyun onProgress. Example: with the last handled event at 5000 ms,
            // an event at 5800 ms is dropped and one at 6200 ms is handled.
            if (curTime - mLastProgressTimeStamp > 1000) {
                if (downloadItem.isM3u8()) {
                    DownloadLog.log(TAG, "onDownloadProgress: " + downloadItem.getProgress() + ", curTs=" + downloadItem.getCurTs() + ", totalTs=" + downloadItem.getTotalTs() + ", LocalFile=" + downloadItem.getFilePath());
                } else {
                    DownloadLog.log(TAG, "onDownloadProgress: " + downloadItem.getProgress() + ", mDownloadSize=" + downloadItem.getDownloadSize() + ", fileSize=" + SizeFormatter.formatSize(downloadItem.getFileSize()));
                }

                if (downloadItem instanceof DownloadTask) {
                    DownloadTask downloadTask = (DownloadTask) downloadItem;
                    // A task at 100 percent or more is completed through onDownloadSuccess, so a
                    // final progress event takes the same path as a success callback, size check
                    // included.
                    if (downloadTask.getPercent() >= 100F) {
                        onDownloadSuccess(downloadTask);
                    } else {
                        downloadTask.setState(1);
                        DownloadVideo downloadVideo = downloadTask.getVideo();
                        DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                        sendNotification(downloadTask, false);
                    }
                }
                mLastProgressTimeStamp = curTime;
            }

        }

        @Override
        public void onDownloadPause(DownloadItem downloadItem) {
            //下载暂停
            DownloadLog.log(TAG, "onDownloadPause: " + downloadItem.getUrl());
            if (downloadItem instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) downloadItem;
                downloadTask.setState(3);
                DownloadVideo downloadVideo = downloadTask.getVideo();
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                sendNotification(downloadTask, false);
            }
        }

        @Override
        public void onDownloadError(DownloadItem downloadItem) {
            //下载错误
            DownloadLog.log(TAG, "onDownloadError: " + downloadItem.getUrl() + ",ErrorCode:" + downloadItem.getErrorCode());
            if (downloadItem instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) downloadItem;
                // No broadcast here; retryForDownloadErrorTask either restarts the video on its
                // next source or records the final failure and reloads the queue.
                downloadTask.setState(7);
                DownloadVideo downloadVideo = downloadTask.getVideo();
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                retryForDownloadErrorTask(downloadTask);
            }
        }

        @Override
        public void onDownloadSpeed(DownloadItem downloadItem) {
            //下载速度
            long curTime = System.currentTimeMillis();
            // Uses its own one-second window, separate from progress; speed events only
            // rebroadcast and never write the database. mLastSpeedTimeStamp is also moved by the
            // Aliyun onProgress.
            if (curTime - mLastSpeedTimeStamp > 1000) {
                if (downloadItem instanceof DownloadTask) {
                    DownloadTask downloadTask = (DownloadTask) downloadItem;
                    downloadTask.setState(1);
                    sendNotification(downloadTask, false);
                }
                mLastSpeedTimeStamp = curTime;
            }

        }

        @Override
        public void onDownloadSuccess(DownloadItem downloadItem) {
            //下载成功
            DownloadLog.log(TAG, "onDownloadSuccess: " + downloadItem);
            if (downloadItem instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) downloadItem;
                // State 4 is set first and then replaced by 7 when fewer than 1000 bytes arrived:
                // the temp file is deleted and the task goes through the retry path. Example: 512
                // bytes is retried, while exactly 1000 bytes counts as a success.
                downloadTask.setState(4);
                // 文件过小视为下载失败，删除后重试
                if (downloadTask.getDownloadedSize() < 1000L) {
                    if (!TextUtils.isEmpty(downloadTask.getTempPath())) {
                        File deleteFile = new File(downloadTask.getTempPath());
                        if (deleteFile.exists()) {
                            DownloadFiles.deleteFile(deleteFile);
                        }
                    }
                    downloadTask.setState(7);
                    retryForDownloadErrorTask(downloadTask);
                    return;
                }
                DownloadVideo downloadVideo = downloadTask.getVideo();
                // A missing total is taken from the downloaded size so the finished row still has
                // a size; retryCount is cleared for any later restart.
                if (downloadVideo.totalSize <= 0) {
                    downloadVideo.totalSize = downloadTask.getDownloadedSize();
                }
                downloadVideo.retryCount = 0;
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                // updateDownloading reloads the map from the database and calls
                // startPendingDownload, which is how a finished download frees its slot.
                updateDownloading(downloadVideo);
                // force is true so the final state is broadcast even inside the two-second
                // throttle.
                sendNotification(downloadTask, true);
                DownloadLog.log(TAG, "onDownloadSuccess: " + downloadTask.toString());
            }
        }
    };


    /**
     * A task already in state 4 is left alone. If the file exists, state 6 is set and the task is
     * handed back when the device is off Wi-Fi while the settings do not allow downloads over
     * mobile data, or has less than 50 MiB free (50 * 1024 * 1024 =
     * 52,428,800 bytes). If the file path is empty or missing, state 8 is set instead.
     */
    private void prepareDownload(DownloadTask downloadTask) {
        if (downloadTask.getState() == 4) {
            return;
        }
        if (!TextUtils.isEmpty(downloadTask.getFilePath()) && new File(downloadTask.getFilePath()).exists()) {
            if (!NetworkUtils.isWifi() && !UserPrefs.getInstance().isAllowed()) {
                downloadTask.setState(6);
                VideoDownloadManager.w().X(downloadTask);
            } else {
                // Free space is read for the volume holding the task's own file path.
                long size = DownloadPathManager.StoragePathInfo.getAvailableSpace(downloadTask.getFilePath());
                if (size < 50 * 1024 * 1024) {
                    downloadTask.setState(6);
                    VideoDownloadManager.w().X(downloadTask);
                }
            }

        } else {
            downloadTask.setState(8);
            VideoDownloadManager.w().X(downloadTask);
        }
    }

    /**
     * Restarts entries that were running or waiting. Once the running count reaches the maximum,
     * an entry not already running is set to waiting and saved; otherwise its FileDownloader is
     * cancelled if still active and startDownloadVideo runs, which sets 1 unless the URL lookup
     * already failed, so later iterations count it. Example with a maximum of 1: two waiting
     * entries give one started and one left waiting.
     */
    private synchronized void recoverAllDownload() {
        AppLog.log(TAG, " startAllDownload start >> ");
        Iterator<DownloadVideo> iterator = mDownloadMaps.values().iterator();
        synchronized (mDownloadMaps) {
            while (iterator.hasNext()) {
                DownloadVideo downloadVideo = iterator.next();
                AppLog.log(TAG, "pauseDownload start vid: " + downloadVideo.videoId);
                DownloadManager.logDownload("downloadservice,pauseDownload--vid=" + downloadVideo.videoId);
                // startDownloadVideo puts the video back under its collectionId_episode key while
                // this iteration is open; the loop relies on that key already being in the map,
                // since replacing an existing value is not a structural change to a LinkedHashMap.
                if (downloadVideo.status == 1 || downloadVideo.status == 0) {
                    int downloadingNum = getDownloadingNum();

                    if (downloadingNum >= UserPrefs.getInstance().getMaxDownloadNum() && (downloadVideo.status != 1)) {
                        //已达最大下载数且不在下载中，置为等待状态
                        downloadVideo.status = 0;
                        DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                    } else {
                        if (downloadVideo.downloader != null && !downloadVideo.downloader.isCancelDownload()) {
                            AppLog.logWithMethod(TAG, "resumeDownload", " mDownloader canceldownload222");
                            downloadVideo.downloader.doCancelled(false);
                        }
                        //重新开启下载
                        startDownloadVideo(downloadVideo);

                    }
                }
            }
        }
    }

    /**
     * Sends every entry through resumeDownload, which applies the maximum and leaves finished
     * entries in place. Java monitors are reentrant, so the nested synchronized blocks reached
     * through getDownloadingNum do not block this thread.
     */
    private synchronized void startAllDownload() {
        AppLog.log(TAG, " startAllDownload start >> ");
        Iterator<DownloadVideo> iterator = mDownloadMaps.values().iterator();
        synchronized (mDownloadMaps) {
            while (iterator.hasNext()) {
                DownloadVideo downloadVideo = iterator.next();
                AppLog.log(TAG, "pauseDownload start vid: " + downloadVideo.videoId);
                DownloadManager.logDownload("downloadservice,pauseDownload--vid=" + downloadVideo.videoId);
                // The key is rebuilt from collectionId and episode, so resumeDownload finds only
                // entries stored under that same form.
                resumeDownload(downloadVideo.collectionId + "_" + downloadVideo.episode);
            }
        }
    }

    /**
     * Status 3 is set and persisted for every unfinished map entry first (finished ones stay 4).
     * Then the Aliyun downloads and the VideoDownloadManager downloads are stopped.
     */
    public void pauseAllDownload(boolean isUserPause) {

        AppLog.log(TAG, " pauseAllDownload start isUserPause >> " + isUserPause);

        Iterator<DownloadVideo> iterator = mDownloadMaps.values().iterator();
        synchronized (mDownloadMaps) {
            while (iterator.hasNext()) {
                DownloadVideo downloadVideo = iterator.next();
                if (downloadVideo.status == 4) {
                    continue;
                }
                AppLog.log(TAG, "pauseDownload start vid: " + downloadVideo.videoId);
                DownloadManager.logDownload("downloadservice,pauseDownload--vid=" + downloadVideo.videoId);
                // 3: 暂停
                downloadVideo.status = 3;
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
            }
        }

        // Aliyun downloads are stopped from AliyunInfoHolder's list of running infos, not from the
        // map, so an Aliyun transfer with no map entry is stopped too.
        List<AliyunDownloadMediaInfo> downloadingInfos = AliyunInfoHolder.getInstance().getDownloadingInfos();
        if (!CollectionUtils.isEmpty(downloadingInfos)) {
            for (AliyunDownloadMediaInfo info : downloadingInfos) {
                mAliyunDownloadManager.stopDownload(info);
            }
        }
        VideoDownloadManager.w().W();
    }

    /**
     * Sets status 3 on the map entry; a vid missing from the map is ignored, even when the
     * database has it.
     */
    public void pauseDownload(String vid) {
        AppLog.log(TAG, "pauseDownload start vid: " + vid);
        DownloadManager.logDownload("downloadservice,pauseDownload--vid=" + vid);
        DownloadVideo downloadVideo = mDownloadMaps.get(vid);
        if (downloadVideo == null) {
            return;
        }
        downloadVideo.status = 3;
        if (!TextUtils.isEmpty(downloadVideo.aliVid)) {
            if (downloadVideo.isAliyunVideo()) {
                String alivid = downloadVideo.aliVid;
                if (!TextUtils.isEmpty(alivid)) {
                    List<AliyunDownloadMediaInfo> downloadingInfos = AliyunInfoHolder.getInstance().getDownloadingInfos();
                    if (!CollectionUtils.isEmpty(downloadingInfos)) {
                        for (AliyunDownloadMediaInfo info : downloadingInfos) {
                            // Infos are matched by comparing getTitle with the aliVid, the same
                            // match startDownloadVideo uses to resume; every running info that
                            // matches is stopped.
                            if (info != null && !TextUtils.isEmpty(info.getTitle()) && info.getTitle().equals(alivid)) {
                                mAliyunDownloadManager.stopDownload(info);
                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(downloadVideo.downloadUrl)) {
                // Non-Aliyun transfers are identified by the resolved download URL that
                // startDownloadVideo stores on the video.
                VideoDownloadManager.w().Y(downloadVideo.downloadUrl);
            }
            DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
            // A pause frees a slot, so the first waiting entry may start now.
            startPendingDownload();
        }
    }

    /**
     * Only clears hasUnfinishDownloading when the map is empty; it never sets the flag or stops
     * the service.
     */
    public void stopIfNoDownload() {
        Map<String, DownloadVideo> downloadedVideo = getVideoMaps();
        if (downloadedVideo == null || downloadedVideo.size() == 0) {
            hasUnfinishDownloading = false;
        }

    }

    /**
     * The flag is set only after registerReceiver returns, so an exception leaves it false and
     * unregisterNetStatusReceiver then does nothing.
     */
    private void registerNetStatusReceiver() {
        registerReceiver(mNetChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        hasNetStatusReceiver = true;
    }

    private void unregisterNetStatusReceiver() {
        if (hasNetStatusReceiver) {
            unregisterReceiver(mNetChangedReceiver);
            hasNetStatusReceiver = false;
        }

    }

    /**
     * A registration failure is printed and the service goes on without network tracking.
     */
    private void initReceiver() {
        try {
            mNetChangedReceiver = new NetStatusChangedReceiver();
            registerNetStatusReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both listeners: mLastProgressTimeStamp throttles progress handling, while
     * mLastSpeedTimeStamp is both the speed-broadcast throttle and the start of the Aliyun speed
     * interval.
     */
    private long mLastSpeedTimeStamp;
    private long mLastProgressTimeStamp;

    private AliDownloadListener mAliDownloadListener = new AliDownloadListener() {
        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            Logger.d(TAG, "onDownloadPrepare: " + infos);

            // Every prepared info is started right away.
            if (!CollectionUtils.isEmpty(infos)) {
                for (AliyunDownloadMediaInfo info : infos) {
                    mAliyunDownloadManager.startDownload(info);
                }
            }

        }

        public void onAdd(AliyunDownloadMediaInfo infos) {
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo infos) {
            Logger.d(TAG, "onDownloadStart: " + infos + ", filePath=" + infos.getFilePath());
            DownloadVideo downloadVideo = FileLogger.toDownloadVideo(infos);
            DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
            sendAliNotification(infos, false);
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo infos, int percent) {
            long curTime = System.currentTimeMillis();
            // A null info, or an event within 1000 ms of the last handled progress from either
            // engine, is ignored.
            if (infos == null || (curTime - mLastProgressTimeStamp <= 1000)) {
                return;
            }
            Logger.d(TAG, "onDownloadProgress: " + percent + ", size=" + infos.getSizeText() + ", LocalFile=" + infos.getFilePath());
            long curT = System.currentTimeMillis();
            // The estimate runs only when the percent has risen: total size times the percent
            // gained, divided by the milliseconds since mLastSpeedTimeStamp, stored through
            // setCreateTime. Example: a total of 100,000,000, percent going from 10 to 12 and
            // 2,000 ms give 100,000,000 × 2 / 2000 = 100,000.
            if (percent > mAliPercent) {
                infos.setCreateTime((long) ((infos.getTotalSize() * (percent - mAliPercent) * 1.0f) / (curT - mLastSpeedTimeStamp)));
                mAliPercent = percent;
                mLastSpeedTimeStamp = curT;
            }
            DownloadVideo downloadVideo = FileLogger.toDownloadVideo(infos);
            DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
            sendAliNotification(infos, false);

            mLastProgressTimeStamp = curTime;
        }

        @Override
        public void onFileProgress(AliyunDownloadMediaInfo info) {

        }

        @Override
        public void onStop(AliyunDownloadMediaInfo infos) {
            Logger.d(TAG, "onDownloadPause: " + infos.getPicUrl());
            DownloadVideo downloadVideo = FileLogger.toDownloadVideo(infos);
            DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
            sendAliNotification(infos, false);
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo finishMedia) {
            Logger.d(TAG, "onDownloadSuccess:  size=" + finishMedia.getSizeText() + ", LocalFile=" + finishMedia.getFilePath());
            DownloadVideo downloadVideo = FileLogger.toDownloadVideo(finishMedia);
            if (downloadVideo.totalSize <= 0) {
                downloadVideo.totalSize = finishMedia.getTotalSize();
            }
            downloadVideo.retryCount = 0;
            // Reset so the next Aliyun download's first speed estimate counts its percent from
            // zero.
            mAliPercent = 0;
            DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
            // Saving comes first, because updateDownloading reloads the map from the database and
            // then starts the next waiting entry.
            updateDownloading(downloadVideo);
            sendAliNotification(finishMedia, true);
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo infos) {
            // The instanceof test is false only for null, so it works as a null check.
            if (infos instanceof AliyunDownloadMediaInfo) {
                DownloadVideo downloadVideo = FileLogger.toDownloadVideo(infos);
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                sendAliNotification(infos, false);
            }
        }

        @Override
        public void onError(AliyunDownloadMediaInfo infos, ErrorCode errorCode, String errorMsg, String requestId) {
            Logger.d(TAG, "onDownloadError: " + errorMsg + ",ErrorCode:" + errorCode.getValue());
            DownloadVideo downloadVideo = FileLogger.toDownloadVideo(infos);
            // A null conversion result skips the save and the queue reload; mAliPercent is reset
            // either way.
            if (downloadVideo != null) {
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
                updateDownloading(downloadVideo);
                downloadVideo.status = 7;
            }
            mAliPercent = 0;
        }

        @Override
        public void onDelete(AliyunDownloadMediaInfo infos) {
        }

        public void onDeleteAll() {

        }

        @Override
        public int getAllDownloadingNum() {
            // Counts the database's downloading rows, not the in-memory map; a null or empty
            // result gives 0.
            ArrayList<DownloadVideo> downloadVideos = DownloadDatabase.getInstance(mContext).getAllDownloading();
            if (!CollectionUtils.isEmpty(downloadVideos)) {
                return downloadVideos.size();
            } else {
                return 0;
            }
        }
    };

    /**
     * Receives the play auth string, or null on an HTTP error or a response without data.
     */
    public interface OnPlayAuthResultListener {
        public void OnResult(String playauth);
    }

    /**
     * Asynchronous GET with NO_CACHE, so each call asks the server for a fresh auth instead of
     * reusing a cached response.
     */
    private void requestPlayAuth(String vid, OnPlayAuthResultListener listener) {
        EasyHttp.get(UrlConstants.PLAY_AUTH_URL)
                .params("videoId", vid)
                .cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (listener != null) {
                    listener.OnResult(null);
                }
            }

            @Override
            public void onSuccess(String s) {
                // The body is parsed into AliyunPlayAuthBean; a null bean or null data sends null
                // to the listener.
                AliyunPlayAuthBean playBean = JsonUtils.fromJson(s, AliyunPlayAuthBean.class);
                if (playBean != null && playBean.getData() != null){
                    String playauth = playBean.getData().getPlayAuth();
                    if (listener != null) {
                        listener.OnResult(playauth);
                    }
                } else {
                    if (listener != null) {
                        listener.OnResult(null);
                    }
                }
            }
        });
    }

    /**
     * On the Aliyun path the video is put into mDownloadMaps under collectionId_episode at once;
     * on the other path it is put there only once a URL arrives. After either path starts, the
     * method marks the video running (status 1) in the database before the engine reports
     * anything.
     */
    private synchronized void startDownloadVideo(final DownloadVideo video) {
        DownloadManager.logDownload("downloadservice,startDownload--video=" + video);
        // One-element array, so the anonymous callback can set a flag that is read after
        // getDownloadUrl returns; it stops the status-1 write only when the callback ran before
        // that return.
        final boolean[] urlFailed = {false};
        if (video.isAliyunVideo()) {
            if (mAliyunDownloadManager == null) {
                return;
            }
            String key = video.collectionId + "_" + video.episode;
            mDownloadMaps.put(key, video);
            String alivid = video.aliVid;
            if (!TextUtils.isEmpty(alivid)) {
                // A paused video with progress resumes its existing Aliyun info; a new or
                // zero-percent video requests a fresh play auth.
                if (video.status == 3 && !(video.percent <= 0)) {
                    if (mAliyunDownloadManager != null) {
                        List<AliyunDownloadMediaInfo> mediaInfos = AliyunInfoHolder.getInstance().getMediaInfos();
                        if (!CollectionUtils.isEmpty(mediaInfos)) {
                            for (AliyunDownloadMediaInfo info : mediaInfos) {
                                if (info != null && !TextUtils.isEmpty(info.getTitle()) && info.getTitle().equals(alivid)) {
                                    mAliyunDownloadManager.startDownload(info);
                                }
                            }
                        }
                    }

                } else {
                    // Preparing and starting happen inside the auth callback, after the HTTP
                    // response has arrived.
                    requestPlayAuth(alivid, new OnPlayAuthResultListener() {
                        @Override
                        public void OnResult(String playauth) {
                            VidAuth vidAuth = new VidAuth();
                            vidAuth.setVid(alivid);
                            vidAuth.setPlayAuth(playauth);
                            vidAuth.setRegion("cn-shanghai");
                            Logger.d(TAG, "auth received: " + !TextUtils.isEmpty(playauth));
                            AliyunDownloadMediaInfo aliyunDownloadMediaInfo = new AliyunDownloadMediaInfo();
                            // Task id and index carry the collection id and episode, which
                            // sendAliNotification reads back into its broadcast; the video title
                            // goes into the pic URL field that onStop logs.
                            aliyunDownloadMediaInfo.setTaskId(video.collectionId);
                            aliyunDownloadMediaInfo.setIndex(video.episode);
                            aliyunDownloadMediaInfo.setSourceId(video.videoId);
                            aliyunDownloadMediaInfo.setDownloadUrl(video.source);
                            aliyunDownloadMediaInfo.setAlbumTitle(video.albumTitle);
                            aliyunDownloadMediaInfo.setPicUrl(video.title);
                            mAliyunDownloadManager.prepare(vidAuth);
                            mAliyunDownloadManager.startDownload(vidAuth, aliyunDownloadMediaInfo);
                        }
                    });
                }
            }
        } else {
            getDownloadUrl(video, new UrlParser.ParseCallback() {
                @Override
                public void getRealUrl(String url, Map<String, String> headers) {
                    // An empty URL ends this attempt: status 7 is saved and the next waiting entry
                    // gets the slot.
                    if (TextUtils.isEmpty(url)) {
                        urlFailed[0] = true;
                        video.status = 7;
                        DownloadDatabase.getInstance(mContext).updateVideo(video);
                        startPendingDownload();
                        return;
                    }
                    // Stored on the video so pauseDownload can later stop this transfer by URL.
                    video.downloadUrl = url;
                    DownloadTask task = new DownloadTask(url, video.albumTitle, video.title, video.collectionId);
                    task.setCollectionId(video.collectionId);
                    task.setEpisode(video.episode);
                    task.setVideoId(video.videoId);
                    task.setState(video.status);
                    task.setRetryCount(video.retryCount);
                    task.setSource(video.source);
                    if (!TextUtils.isEmpty(video.sourcesJson)) {
                        ArrayList<VideoSourceBean> sources = new ArrayList<>();
                        Gson gson = new Gson();
                        // Gson reads a raw ArrayList into untyped objects, so each element is
                        // written back to JSON and parsed again as VideoSourceBean to get typed
                        // sources.
                        ArrayList<Object> names = gson.fromJson(video.sourcesJson, ArrayList.class);
                        for (Object name : names) {
                            String jsonStr = gson.toJson(name);
                            VideoSourceBean sourceBean = gson.fromJson(jsonStr, VideoSourceBean.class);
                            sources.add(sourceBean);
                        }
                        video.sources = sources;
                    }

                    if (!CollectionUtils.isEmpty(video.sources)) {
                        task.setVideoSources(video.sources);
                    }

                    if (StorageConfig.getInstance() != null) {
                        // The cover path is <download dir>/<task name>/<task name>.jpg; for a name
                        // "ep3" that is the download dir, then ep3/ep3.jpg.
                        task.setPicPath(new File(StorageConfig.getInstance().getDownloadDir() + File.separator + task.getName(), task.getName() + ".jpg").getAbsolutePath());
                    }
                    String key = video.collectionId + "_" + video.episode;
                    mDownloadMaps.put(key, video);
                    // HLS and MP4 tasks are handed over by different calls; a task that is neither
                    // stays in the map without reaching the engine.
                    if (task.isHls()) {
                        VideoDownloadManager.w().e0(task);
                    } else if (task.isMp4()) {
                        VideoDownloadManager.w().b0(task.getUrl());
                    }
                }
            });
        }
        if (urlFailed[0]) {
            return;
        }
        // Written before the engine confirms, so getDownloadingNum already counts this video
        // toward the maximum.
        video.status = 1;
        DownloadDatabase.getInstance(mContext).updateVideo(video);
        Logger.i("MainAcitivityNotification startDownloadVideo " + video.videoId + " name " + video.title);
    }

    /**
     * Public entry that only runs startDownloadVideo while holding the service lock.
     */
    public synchronized void retryDownload(DownloadVideo downloadVideo) {
        startDownloadVideo(downloadVideo);

    }


    /**
     * With a non-empty aliVid and a flow URL, the real link is fetched through UrlParser and
     * arrives asynchronously. When aliVid is empty or the URL is not a flow URL, the callback runs
     * at once with aliVid itself as the URL, together with the stored headers.
     */
    private void getDownloadUrl(DownloadVideo mDownloadVideo, final UrlParser.ParseCallback finalUrlInterface) {


        if (mDownloadVideo == null) {
            if (finalUrlInterface != null) {
                finalUrlInterface.getRealUrl(mDownloadVideo.aliVid, mDownloadVideo.headers);
            }
            return;
        }

        UrlParser parser = new UrlParser(mDownloadVideo.programId + "", mDownloadVideo.videoId + "", mDownloadVideo.format + "", mDownloadVideo.aliVid, mDownloadVideo.retryCount, "high");


        Boolean isFlow = mDownloadVideo.isFlowUrl();
        if (!TextUtils.isEmpty(mDownloadVideo.aliVid)) {
            if (isFlow) {
                parser.parse(new UrlResultCallback() {

                    @Override
                    public void getRealUrl(String link, Map<String, String> headers, Map<String, String> header, Map<String, String> extra) {
                        DownloadManager.logDownloadWithTag("android_download", "get closure info from flow---url:" + link);
                        // The caller is told first, so it can start the task or mark the failure
                        // before analytics and error reporting run.
                        if (finalUrlInterface != null) {
                            finalUrlInterface.getRealUrl(link, headers);
                        }
                        // An empty link is sent to MobclickAgent as "video_download_error", with
                        // the title when known, and to ErrorReporter with code "8007".
                        if (TextUtils.isEmpty(link)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("error_state", "state_geturl_fail");
                            if (mDownloadVideo != null && !StringUtils.isEmpty(mDownloadVideo.title)) {
                                map.put("video_title", mDownloadVideo.title);
                            }
                            MobclickAgent.onEvent(mContext, "video_download_error", map);
                            ErrorReporter.report(mDownloadVideo.getAlbumId(), mDownloadVideo.channel, "launch", "8007");
                        }
                        FileLogger.log(" Download- get real url success  = " + link);
                        // When response headers are present, their "size" value becomes the
                        // video's fileSize.
                        if (!CollectionUtils.isEmpty(header)) {
                            mDownloadVideo.fileSize = CollectionUtils.parseLong(header.get("size"));
                        }
                        Logger.d("m3u8", "接口取到的fileSize：" + mDownloadVideo.fileSize);
                    }

                    @Override
                    public void onGetUrlError(String s, String s1) {
                        // A null URL reaches startDownloadVideo's callback, which saves status 7
                        // and starts the next waiting entry.
                        if (finalUrlInterface != null) {
                            finalUrlInterface.getRealUrl(null, null);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("error_state", "state_geturl_fail");
                        if (mDownloadVideo != null && !StringUtils.isEmpty(mDownloadVideo.title)) {
                            map.put("video_title", mDownloadVideo.title);
                        }
                        MobclickAgent.onEvent(mContext, "video_download_error", map);
                        ErrorReporter.report(mDownloadVideo.getAlbumId(), mDownloadVideo.channel, "launch", "8007");
                        FileLogger.log(" Download- get real url fail  = ");
                    }
                }, mDownloadVideo.aliVid, mDownloadVideo.retryCount);
            } else {
                if (finalUrlInterface != null) {
                    finalUrlInterface.getRealUrl(mDownloadVideo.aliVid, mDownloadVideo.headers);
                }
            }
        } else {
            if (finalUrlInterface != null) {
                finalUrlInterface.getRealUrl(mDownloadVideo.aliVid, mDownloadVideo.headers);
            }
        }

    }

    /**
     * Each error moves the video to its next source until isLastSource is true, after which the
     * error is final. A source switch first deletes the partial data of the engine that held it,
     * so the next source starts from nothing.
     */
    private void retryForDownloadErrorTask(DownloadTask downloadTask) {
        DownloadVideo downloadVideo = downloadTask.getVideo();
        downloadVideo.retryCount++;
        if (!downloadVideo.isLastSource()) {
            // 清理已下载的文件后切换到下一个源重试
            if (downloadVideo.isAliyunVideo()) {
                DownloadDirProvider mAliyunDownloadManager = this.mAliyunDownloadManager;
                if (mAliyunDownloadManager != null) {
                    mAliyunDownloadManager.removeDownload(downloadVideo.aliVid);
                }
            } else if (downloadVideo.localPath == null) {
                // Without a local path, the file is looked up in saveDir under
                // DownloadFiles.getFileName for the collection and episode.
                File file = new File(downloadVideo.saveDir, DownloadFiles.getFileName(downloadVideo.collectionId, downloadVideo.episode + ""));
                AppLog.log(TAG, "afreshDownload file is exists : " + file.exists());
                if (file.exists()) {
                    DownloadFiles.deleteFile(file);
                }
            } else {
                File file = new File(downloadVideo.localPath);
                if (file.exists()) {
                    DownloadFiles.deleteFile(file);
                }
                VideoDownloadManager.w().t(downloadVideo.downloadUrl, true);
            }
            // Status 0 and retryCount 0 make the new source a fresh waiting entry before
            // resetDonwloadTask restarts it.
            downloadVideo.nextSource();
            downloadVideo.status = 0;
            downloadVideo.retryCount = 0;
            DownloadLog.log(TAG, "开始重试下一个source: " + downloadVideo.source + " ,paramsUrl:" + downloadVideo.aliVid);
            // Restarts right away, without the running-count check that resumeDownload and
            // getPendingDownload apply.
            resetDonwloadTask(downloadVideo, true);
        } else {
            DownloadLog.log(TAG, "重试机制走完: Error：" + downloadTask.getUrl());
            // Final failure: status 7 is saved and updateDownloading reloads the queue so a
            // waiting entry can take the slot.
            downloadVideo.status = 7;
            downloadVideo.retryCount = 0;
            DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
            updateDownloading(downloadVideo);
        }
    }


    /**
     * Clears every per-attempt field, keeping the current source index, and restarts the video at
     * once.
     */
    private void resetDonwloadTask(DownloadVideo downloadVideo, boolean isStart) {
        if (downloadVideo == null) {
            AppLog.logError(TAG, "resetDonwloadTask", "downloadVideo == null !!!");
            return;
        }

        downloadVideo.task = null;
        downloadVideo.downloadUrl = "";
        downloadVideo.fileSize = 0;
        downloadVideo.statusCode = "0";
        downloadVideo.tsIndex = 0;
        downloadVideo.downloadedSize = 0;
        downloadVideo.totalSize = 0;
        downloadVideo.percent = 0;

        startDownloadVideo(downloadVideo);

        stopIfNoDownload();
    }


    /**
     * Unlike resetDonwloadTask, this deletes the stored record, returns to the first source and
     * does not restart the video itself; it only starts the first waiting entry. The video's
     * status is left as it was.
     */
    private void resetDownload(final DownloadVideo downloadVideo) {
        if (downloadVideo == null) {
            AppLog.logError(TAG, "afreshDownload", "downloadVideo == null !!!");
            return;
        }
        // Partial data is deleted with the same rules as in retryForDownloadErrorTask: by aliVid
        // for Aliyun videos, otherwise by saveDir file name or local path.
        if (downloadVideo.isAliyunVideo()) {
            if (mAliyunDownloadManager != null) {
                mAliyunDownloadManager.removeDownload(downloadVideo.aliVid);
            }
        } else {
            if (downloadVideo.localPath == null) {
                File file = new File(downloadVideo.saveDir, DownloadFiles.getFileName(downloadVideo.collectionId, downloadVideo.episode + ""));
                AppLog.log(TAG, "afreshDownload file is exists : " + file.exists());
                if (file.exists()) {
                    DownloadFiles.deleteFile(file);
                }
            } else {
                File file = new File(downloadVideo.localPath);
                if (file.exists()) {
                    DownloadFiles.deleteFile(file);
                }
                VideoDownloadManager.w().t(downloadVideo.downloadUrl, true);
            }
        }

        DownloadDatabase.getInstance(mContext).removeVideoRecord(downloadVideo);
        downloadVideo.task = null;
        downloadVideo.downloadUrl = "";
        downloadVideo.sourceIndex = 0;
        downloadVideo.fileSize = 0;
        downloadVideo.statusCode = "0";
        downloadVideo.tsIndex = 0;
        downloadVideo.downloadedSize = 0;
        downloadVideo.totalSize = 0;
        startPendingDownload();
        stopIfNoDownload();
    }

    /**
     * Removes a video by collection id and episode. The map entry is used and dropped when
     * present; otherwise the database row is used, and a video found in neither place is left
     * alone. Example: ("abc", "3") looks up key "abc_3".
     */
    private void removeDownload(final String aid, final String vid) {
        String key = aid + "_" + vid;
        DownloadVideo video = mDownloadMaps.get(key);
        if (video != null) {
            mDownloadMaps.remove(key);
        } else {
            video = DownloadDatabase.getInstance(this).findVideo(aid, vid);
        }
        if (video != null) {
            if (video.downloader != null) {
                if (video.status == 3) {
                    video.downloader.doCancelled(false);
                } else {
                    video.downloader.doCancelled(false);
                }
            }

            // Files and the database row are deleted and the video is removed from the Aliyun
            // manager before the next waiting entry starts.
            DownloadFiles.deleteVideoFiles(video);
            DownloadFiles.deleteFilesById(video.collectionId, video.episode + "");
            DownloadDatabase.getInstance(mContext).deleteVideo(video.collectionId, video.episode + "");
            mDownloadMaps.remove(key);
            //刪除底層下載器相關信息
            if (video.downloadUrl != null) {
                VideoDownloadManager.w().t(video.downloadUrl, true);
            }
            DownloadDirProvider mAliyunDownloadManager = this.mAliyunDownloadManager;
            if (mAliyunDownloadManager != null) {
                mAliyunDownloadManager.removeDownload(video.aliVid);
            }
            // The removed video may have held a slot, so the first waiting entry is tried.
            startPendingDownload();
            stopIfNoDownload();
        }

    }

    /**
     * Splits a "collectionId_episode" key: "abc_3" gives ("abc", "3"). A key without '_' is passed
     * on as two empty strings.
     */
    private void removeDownload(final String vid) {

        String cl = "";
        String ep = "";
        String[] dataList = vid.split("_");
        if (dataList != null && dataList.length > 1){
            cl = dataList[0];
            ep = dataList[1];
        }
        removeDownload(cl, ep);

    }

    /**
     * Finished entries are only saved again. An entry that is not running waits with status 0 when
     * the running count is already at the maximum; otherwise any active FileDownloader is
     * cancelled and the video restarts. Example with a maximum of 2 and two running: a paused
     * entry becomes waiting, while an entry that is itself running restarts anyway.
     */
    private void resumeDownload(String vid) {
        DownloadVideo downloadVideo = mDownloadMaps.get(vid);
        if (downloadVideo == null) {
            return;
        }
        // 4: 已完成
        if (downloadVideo.status != 4) {
            int downloadingNum = getDownloadingNum();

            if (downloadingNum >= UserPrefs.getInstance().getMaxDownloadNum() && (downloadVideo.status != 1)) {
                //已达最大下载数且不在下载中，置为等待状态
                downloadVideo.status = 0;
                DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);

            } else {
                if (downloadVideo.downloader != null && !downloadVideo.downloader.isCancelDownload()) {
                    AppLog.logWithMethod(TAG, "resumeDownload", " mDownloader canceldownload222");
                    downloadVideo.downloader.doCancelled(false);
                }
                //重新开启下载
                startDownloadVideo(downloadVideo);

            }
        } else {
            DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
        }

    }

    /**
     * The new entry is saved as waiting and put in the map under the map lock, then started only
     * when a slot is free. Example with a maximum of 3: with two running it starts at once; with
     * three running it waits for startPendingDownload.
     */
    private void addDownloadVideo(DownloadVideo downloadVideo) {
        AppLog.log(TAG, "addDownloadVideo start >> ");
        if (downloadVideo == null) {
            return;
        }

        DownloadManager.logDownload("downloadservice,addDownload--vid=" + downloadVideo.videoId + ",name=" + downloadVideo.title);
        synchronized (mDownloadMaps) {
            DownloadManager.logDownload("downloadservice,addDownloadToDB--vid=" + downloadVideo.videoId + ",name=" + downloadVideo.title);
            downloadVideo.status = 0;
            mDownloadDBDao.insertVideo(downloadVideo);
            String key = downloadVideo.collectionId + "_" + downloadVideo.episode;
            mDownloadMaps.put(key, downloadVideo);
        }
        FileLogger.log(" New download taks addDownloadVideo  vid = " + downloadVideo.videoId + " name: " + downloadVideo.title);
        // The new entry still has status 0 here, so it is not part of this count.
        int downloadingNum = getDownloadingNum();
        if (downloadingNum < UserPrefs.getInstance().getMaxDownloadNum()) {
            FileLogger.log(" New download taks addDownloadVideo  vid = " + downloadVideo.videoId + " name: " + downloadVideo.title);
            // Set to 1 before startDownloadVideo, which also writes 1 to the database.
            downloadVideo.status = 1;
            AppLog.logWithMethod(TAG, "addDownloadVideo", ">>downloadingNum : " + downloadingNum);
            FileLogger.log(" New download taks addDownloadVideo  vid = " + downloadVideo.videoId + " name: " + downloadVideo.title);
            startDownloadVideo(downloadVideo);
        }

    }

    /**
     * Stores a new FileDownloader on the video so later cancels can reach it, and on API 11 and
     * later runs it on a cached thread pool created for this call alone.
     */
    private void doExcuteDownload(DownloadVideo downloadVideo) {
        downloadVideo.status = 1;
        DownloadDatabase.getInstance(mContext).updateVideo(downloadVideo);
        FileDownloader downloader = downloadVideo.downloader = new FileDownloader(downloadVideo, mContext, _service);
        if (Build.VERSION.SDK_INT >= 11) {
            downloader.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        }
    }


    /**
     * Starts at most one waiting entry per call, even when several slots are free. Runs after
     * pauses, removals, resets, URL failures and queue reloads.
     */
    public synchronized void startPendingDownload() {

        DownloadVideo pending = getPendingDownload();
        if (pending == null) {
            return;
        }
        AppLog.log(TAG, "startPendingDownload pending : " + pending);
        DownloadManager.logDownload("DownloadService---startPendingDownload,video:" + pending);
        // A downloader left from an earlier attempt is cancelled before the new start.
        if (pending.downloader != null && !pending.downloader.isCancelDownload()) {
            AppLog.log(TAG, "startPendingDownload pending doCancelled ");
            pending.downloader.doCancelled(false);
        }
        startDownloadVideo(pending);
    }

    /**
     * Saves the video, removes its record, then rebuilds mDownloadMaps from every database row and
     * fills a free slot. Unlike initDownloading, no row is dropped during this reload.
     */
    public synchronized void updateDownloading(DownloadVideo video) {
        Logger.i("MainAcitivityNotification updateDownloading " + video);
        Log.d("UpdateTrace", "updateDownloading,video:" + video);
        DownloadDatabase.getInstance(mContext).updateVideo(video);
        DownloadDatabase.getInstance(mContext).removeVideoRecord(video);
        // Every in-memory entry is replaced by a fresh object from the database, so DownloadVideo
        // references held elsewhere stop being the map's entries.
        mDownloadMaps.clear();
        if (mDownloadDBDao == null) {
            mDownloadDBDao = DownloadDatabase.getInstance(mContext);
        }
        ArrayList<DownloadVideo> downLoadVideos = mDownloadDBDao.getAllVideos();
        if (downLoadVideos != null) {
            for (int i = 0; i < downLoadVideos.size(); i++) {
                DownloadVideo tmpVideo = downLoadVideos.get(i);
                String key = FileLogger.getVideoKey(tmpVideo.collectionId, tmpVideo.episode + "");
                mDownloadMaps.put(key, tmpVideo);
            }
        }

        startPendingDownload();
    }


    /**
     * The channel is created before the builder uses its id, since Android 8.0 and later need a
     * channel for every notification.
     */
    private void initForegroundNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationUtils.createNotificationChannel(false, false, "com.idianVideo.app.android.download", "BlueDQ", 1);
            mForegroundNotification = new Notification.Builder(getApplicationContext(), "com.idianVideo.app.android.download")
                    .build();
        }
    }

    public void startForegroundToService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mForegroundNotification != null) {
                // Runs only on Android 8.0 and later, and only after initForegroundNotification
                // has built the notification.
                startForeground(8888, mForegroundNotification);
            }
        }
    }

    /**
     * Replaces the map with every stored row under the map lock. A row with more than 1000
     * downloaded bytes but a percent of 0 or less is deleted through removeDownload; example: 2048
     * bytes at 0 percent is deleted, 500 bytes at 0 percent is kept. Rows still marked running set
     * hasInitialRunningVideo.
     */
    private synchronized void initDownloading() {

        synchronized (mDownloadMaps) {
            AppLog.log(TAG, "initDownloading size >>> " + mDownloadMaps.size());
            mDownloadMaps.clear();
            ArrayList<DownloadVideo> downLoadVideos = mDownloadDBDao.getAllVideos();
            if (downLoadVideos != null) {
                for (int i = 0; i < downLoadVideos.size(); i++) {
                    DownloadVideo tmpVideo = downLoadVideos.get(i);
                    // removeDownload also calls startPendingDownload, which at this point can only
                    // pick from rows loaded so far.
                    if (tmpVideo.downloadedSize > 1000 && tmpVideo.percent <= 0) {
                        removeDownload(tmpVideo.collectionId, tmpVideo.episode + "");
                    } else {
                        String key = FileLogger.getVideoKey(tmpVideo.collectionId, tmpVideo.episode + "");
                        mDownloadMaps.put(key, tmpVideo);
                        if (tmpVideo.status == 1) {
                            hasInitialRunningVideo = true;
                        }
                    }
                }
            }

        }
    }


    @RequiresApi(api = 3)
    public void calculateDownloadSpeed(long startTime, long endTime, long bytes) {
        // Counts whole seconds only. Example: 2,500 ms and 5,000,000 bytes give 2 s and 2,500,000
        // bytes per second before Formatter.formatFileSize; anything under 1,000 ms gives "0.00
        // B/s".
        long seconds = (endTime - startTime) / 1000;
        if (seconds > 0) {
            long speed = bytes / seconds;
            mSpeed = Formatter.formatFileSize(mContext, speed) + "/s";
        } else {
            mSpeed = "0.00 B/s";
        }
    }

    public String getSpeed() {
        return mSpeed;
    }

    /**
     * Returns the live synchronized map, not a copy; callers that iterate it must lock on it.
     */
    public Map<String, DownloadVideo> getVideoMaps() {
        return mDownloadMaps;
    }

    /**
     * Shared by sendNotification and sendAliNotification, so the two-second throttle spans both
     * engines together.
     */
    private long lastSendTime = 0L;

    /**
     * Broadcasts the task's collection id and episode, adding a progress extra only when the task
     * status is 3. Example: an event 1,500 ms after the last send is dropped, one at 2,100 ms goes
     * out, and force sends regardless.
     */
    public void sendNotification(DownloadTask downloadTask, boolean force) {
        long time = System.currentTimeMillis();

        if (System.currentTimeMillis() - lastSendTime > 2000 || force) {
            String progress = "";
            Intent intent = new Intent("com.quavolin.android.download.serviceblue.notification");
            intent.putExtra("collectionId", downloadTask.getCollectionId());
            intent.putExtra("episode", downloadTask.getEpisode()+"");
            if (downloadTask.getStatus() == 3) {
                progress = downloadTask.getProgress()+"";
                intent.putExtra("progress", progress);
            }
            mContext.sendBroadcast(intent);
            lastSendTime = time;
        }
    }

    /**
     * Same broadcast for Aliyun infos; the progress extra is added only while the info is in the
     * Start state, and a null info sends nothing.
     */
    public void sendAliNotification(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, boolean isF) {
        if (aliyunDownloadMediaInfo == null) {
            return;
        }
        long time = System.currentTimeMillis();

        if (System.currentTimeMillis() - lastSendTime > 2000 || isF) {
            String progress = "";
            Intent intent = new Intent("com.quavolin.android.download.serviceblue.notification");
            intent.putExtra("collectionId", aliyunDownloadMediaInfo.getTaskId());
            intent.putExtra("episode", aliyunDownloadMediaInfo.getIndex() + "");
            if (aliyunDownloadMediaInfo.getState() == AliyunDownloadMediaInfo.Status.Start) {
                progress = aliyunDownloadMediaInfo.getPercent()+"";
                intent.putExtra("progress", progress);
            }
            mContext.sendBroadcast(intent);
            lastSendTime = time;
        }

    }


    /**
     * On low memory the service is stopped through DownloadManager.stopDownloadService2 when the
     * app is in the background or the keyguard restricts input; otherwise it keeps running. Any
     * error is printed and ignored.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        try {
            KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
            boolean isBackgroup = FileLogger.isBackground(mContext);
            Logger.d(TAG, " onLowMemory flag : " + flag + " isBackgroup : " + isBackgroup);
            if (isBackgroup || flag) {

                FileLogger.log(" >>> DownloadService onLowMemory pauseAllDownload !!!!! isBackgroup " + isBackgroup + " flag : " + flag);
                DownloadManager.stopDownloadService2();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Only logs the level; trimming memory does not pause or stop any download.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.d(TAG, "onTrimMemory level : " + level);

    }

}
