/*
 * Static front end for a background download service. Requests such as add, pause, resume, remove
 * and recover go out as explicit intents to DownloadService, with the intent's action string
 * naming the operation. Reads go straight to the download content provider or to the
 * DownloadDatabase singleton. The bound IDownloadService proxy is kept in the static service
 * field: the shared DownloadServiceConnection sets it after startDownloadService binds, and it is
 * cleared on disconnect or by stopDownloadService2. Start, bind, unbind and stop run as tasks on
 * one lazily created single-thread executor, so they run in the order they were submitted. The
 * cursor-based query helpers build their where clause through DownloadQuery, quote values with
 * sqlLiteral, catch their own failures and return false, zero or null.
 */
package app.download;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.quavolin.android.download.R;
import com.quavolin.android.download.bean.DownloadAlbum;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.exception.StoreErrorException;
import com.quavolin.android.download.service.DownloadService;
import com.quavolin.android.download.service.IDownloadService;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DownloadDBListBean;
import com.quavolin.core.bean.VideoBean;
import com.jeffmony.downloader.VideoDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.network2.ConfigStore;
import app.helper.CollectionUtils;
import app.helper.DeviceUtils;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils2;
import app.main.module.download.db.DownloadContract;
import app.main.module.download.db.DownloadDatabase;
import app.video.download.core.log.AppLog;
import lib.base.core.debug.log.FileLogger;
import app.main.module.media.api.size.VideoSizeFetcher;

public class DownloadManager {
    public static final String TAG = "b";
    /**
     * Proxy to the bound service; null until onServiceConnected stores it, and reset to null on
     * disconnect or by the stop task.
     */
    public static IDownloadService service;
    /**
     * Created on first use by runOnExecutor; after that, every queued start, bind, unbind and stop
     * shares this one worker thread.
     */
    public static ExecutorService executor;


    /**
     * Checks that the download directory is usable, stamps that path onto the video and sends it
     * to the service as an add request; any failure is caught here, so callers never see an
     * exception.
     */
    public static void addDownload(DownloadVideo video, Runnable runnable) {
        try {
            String filePath = DownloadPathManager.getDownloadPath();
            File file = new File(filePath);
            // Creates the whole directory chain on first use; a failed mkdirs is only logged here,
            // and the check below turns it into a store error.
            if (!file.exists()) {
                boolean ret = file.mkdirs();
                Logger.debug(TAG, " addDownload isMkDirs : " + ret);
                if(!ret){
                    FileLogger.write(" Add download taks download path mkdirs failed " + filePath);
                }
            }
            Logger.debug(TAG, " ADDDownload downloaPath :  " + filePath);
            Logger.debug(TAG, " file.exists() " + file.exists() + " file.canRead() : " + file.canRead() + " file.canWrite() : " + file.canWrite());
            FileLogger.write(" Add download DownloadManager " + "downloaPath : " + filePath + " exists : " + file.exists()
                    + " canRead : " + file.canRead() + " canWrite : " + file.canWrite());
            // The directory must exist and be both readable and writable; otherwise a
            // StoreErrorException carrying the video goes to the catch block below instead of
            // queuing a download that could not be saved.
            if (TextUtils.isEmpty(filePath) || !file.exists() || !file.canRead() || !file.canWrite()){
                throw new StoreErrorException(video, "addDownload downloaPath not exists or not read, write");
            }
            // The video carries its target directory into the add_download intent, so this must be
            // set before sendAddDownload.
            video.filePath = filePath;
            AppLog.logMethodDetail(TAG, "addDownload filePath ", filePath);

            sendAddDownload(video);
            // The runnable runs only after the add request was sent; on any exception it is
            // skipped.
            if(runnable != null) {
                runnable.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only store errors are printed and reported through the exception itself; other
            // exceptions only get a stack trace.
            if(e instanceof StoreErrorException) {
                StoreErrorException store = (StoreErrorException) e;
                store.printException();
                store.reportFailed();
            }
        }
    }

    /**
     * Like the other request methods, this only sends an intent naming DownloadService; the action
     * and the extra key are what the service receives, so renaming either changes the request.
     * Exceptions from startService are not caught here.
     */
    public static void removeDownload(String vid) {
        Intent service = new Intent("remove_download");
        service.putExtra("vid", vid);
        service.setClass(context, DownloadService.class);
        context.startService(service);
    }

    /**
     * Sends the whole id list in one intent, and sends nothing for a null or empty list.
     */
    public static void removeAlbum(ArrayList<String> aid, int episode) {
        if (aid != null && aid.size() > 0) {
            Intent service = new Intent("remove_album");
            service.putExtra("aid", aid);
            service.setClass(context, DownloadService.class);
            context.startService(service);
        }
    }

    public static void pauseDownload(String vid) {
        logDownload("downloadmanager,pauseDownload--vid=" + vid);
        Intent intent = new Intent("pause_download");
        intent.putExtra("vid", vid);
        intent.setClass(context, DownloadService.class);
        context.startService(intent);
    }

    /**
     * Sends the pause-all request, then makes a direct call on the downloader library's
     * VideoDownloadManager; that call sits outside the try, so it still runs when startService
     * throws.
     */
    public static void pauseAllDownload() {
        logDownload("downloadmanager,pauseAllDownload");
        Intent intent = new Intent("pauseAll_download");
        intent.setClass(context, DownloadService.class);
        try{
            if(Build.VERSION.SDK_INT >= 26) {
                context.startService(intent);
            }else {
                context.startService(intent);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        VideoDownloadManager.w().W();
    }
    public static void resumeDownload(String vid) {
        logDownload("downloadmanager,resumeDownload--vid=" + vid);
        Intent intent = new Intent("resume_download");
        intent.putExtra("vid", vid);
        intent.setClass(context, DownloadService.class);
        try{
            context.startService(intent);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }
    /**
     * Sends the start-all request only when at least one stored video has a state other than 4, so
     * an empty queue does not start the service.
     */
    public static void startAllDownload() {
        if (countUnfinished() > 0) {
            logDownload("downloadmanager,startAllDownload");
            Intent intent = new Intent("startAll_Download");
            intent.setClass(context, DownloadService.class);
            try{
                context.startService(intent);
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }else {
            logDownload("downloadmanager,startAllDownload,no unfinishvideo,quit");
        }
    }

    /**
     * Unlike pause and resume, this does not catch IllegalStateException from startService.
     */
    public static void resetDownload(String vid) {
        Intent service = new Intent("reset_download");
        service.putExtra("vid", vid);
        service.setClass(context, DownloadService.class);
        context.startService(service);
    }

    /**
     * Asks the DownloadService to recover all downloads when unfinished ones exist.
     */
    public static void recoverAllDownload() {
        // countUnfinished returns 0 when its query fails, so a database error also results in no
        // intent being sent.
        if (countUnfinished() > 0) {
            logDownload("downloadmanager,recoverAllDownload");
            Intent intent = new Intent("recoverAll_Download");
            intent.setClass(context, DownloadService.class);
            try{
                context.startService(intent);
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }else {
            logDownload("downloadmanager,recoverAllDownload,no unfinishvideo,quit");
        }
    }

    /**
     * Starts DownloadService on the executor thread without binding to it, and only when
     * DeviceUtils reports the service as enabled.
     */
    public static void startService2() {

        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if(DeviceUtils.isServiceEnabled()) {
                    Intent intent = new Intent(context, DownloadService.class);
                    context.startService(intent);
                }
            }
        });
    }


    /**
     * Application instance used for every intent, bind and content resolver here; none of the
     * static initializers above it read it.
     */
    public static Context context = BloomBaseApplication.getInstance();
    /**
     * Queues a start followed by a bind; the return value is always true because the work is only
     * queued, and the proxy becomes available later, through onServiceConnected.
     */
    public static boolean startDownloadService(Runnable callback) {
        AppLog.logMethodDetail("fornia", "startDownloadService",  "MainAcitivityNotification startDownloadService run>"+callback);
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, DownloadService.class);
                context.startService(intent);
                Logger.debug(TAG, "startDownloadService sIDownloadService " + service);

                // Binds only while no proxy is stored, so repeated calls after a successful
                // connection only re-send the plain start intent.
                if (service == null) {
                    if(callback != null) {
                        // The callback is stored on the single shared connection, so it runs from
                        // onServiceConnected once the binder arrives, not on this thread.
                        connection.setCallback(callback);
                    }
                    Intent intent2 = new Intent(context, DownloadService.class);
                    context.bindService(intent2, connection, Context.BIND_AUTO_CREATE);
                }

            }
        });

        return true;
    }

    /**
     * Queues unbind, stop and clearing of the proxy on the executor, so they run after any start
     * or bind tasks submitted earlier.
     */
    public static void stopDownloadService2() {

        Logger.debug("fornia",  "MainAcitivityNotification stopDownloadService()()()"+"  !!!");
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                unbindDownloadService();
                Intent intent = new Intent(context, DownloadService.class);
                context.stopService(intent);
                setService(null);
            }
        });
        // Notification channels exist only from API 26; the channel is deleted right away on the
        // caller's thread, not on the executor.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) BloomBaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.deleteNotificationChannel("com.idianVideo.app.android.download");
        }
    }

    /**
     * Creating the executor lazily here means it is made by whichever thread first queues work;
     * tasks then run one at a time in submission order.
     */
    public static void runOnExecutor(Runnable runnable) {
        if(executor==null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }

    /**
     * Last class handed to initNotification, kept here and also sent to the service as an extra.
     */
    public static Class<?> notificationClass = null;

    /**
     * Does nothing, not even storing the class, when DeviceUtils reports the service as disabled;
     * otherwise the Class object travels as a Serializable extra with the init_notificaiton
     * action.
     */
    public static void initNotification(Class<?> InClass) {
        if(DeviceUtils.isServiceEnabled()) {
            notificationClass = InClass;
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction("init_notificaiton");
            intent.putExtra("class", notificationClass);
            context.startService(intent);
        }
    }


    public static void logDownload(String content) {
        Logger.debug("android_download", content);
        FileLogger.writeTagged("android_download",content);
    }

    /**
     * The given tag applies only to the debug log; the file log always uses the android_download
     * tag.
     */
    public static void logDownloadWithTag(String TAG, String content) {
        Logger.debug(TAG, content);
        FileLogger.writeTagged("android_download", content);
    }

    /**
     * Unbinding is attempted only when a proxy is stored, i.e. after onServiceConnected ran;
     * exceptions from unbindService are caught and printed.
     */
    public static void unbindDownloadService() {
        AppLog.logMethod("fornia", "startDownloadService",  "MainAcitivityNotification unBindServiceConnection");
        try {

            if(service != null) {
                context.unbindService(connection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Single connection shared by bind and unbind; unbindService needs this same instance that
     * bindService received.
     */
    public static DownloadServiceConnection connection = new DownloadServiceConnection();
    public static class DownloadServiceConnection implements ServiceConnection {

        /**
         * Runnable run once the binder is stored; it stays set until setCallback replaces it.
         */
        public Runnable callback;

        public void setCallback(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder paramIBinder) {

            AppLog.logMethod("fornia", "onServiceConnected",  "MainAcitivityNotification onServiceConnected success ");
            if(DownloadManager.getService() == null) {
                IDownloadService androidService = IDownloadService.Stub.asInterface(paramIBinder);
                DownloadManager.setService(androidService);
                if(callback != null) {
                    callback.run();
                }
            }
       }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            AppLog.logMethod("fornia", "onServiceDisconnected",  "MainAcitivityNotification onServiceDisconnected !!!!");

            DownloadManager.setService(null);
        }

    }

    public static void deleteCollection(String collectionId) {
        DownloadDatabase.getInstance(context).deleteCollection(collectionId);
    }

    public static void updateCollection(String aid, String albumURL) {
        DownloadDatabase.getInstance(context).updateCollection(aid,albumURL);
    }

    /**
     * Writes the watched flag only for a non-null bean whose isWatch is 0, so beans already marked
     * watched cause no database write; database errors are caught.
     */
    public static void updateWatched(DownloadDBListBean.DownloadDBBean bean) {
        AppLog.log(TAG, "updateDownloadWatched DownloadDBBean : " + bean);
        if(bean != null && bean.isWatch == 0) {
            try {
                DownloadDatabase.getInstance(context).setWatched(bean.collectionId, bean.episode, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Unlike updateWatched, this writes the flag every time and does not catch exceptions.
     */
    public static void updateWatchedEpisode(String aid,String episode) {
        DownloadDatabase.getInstance(context).setWatched(aid, episode, true);
    }

    public static void dispatchAdd(final DownloadStarter.PendingDownload pendingDownload, int oid) {

        checkAddResult(pendingDownload, oid);

    }

    /**
     * Stops with a toast when the privacy agreement was not accepted; otherwise hands the album
     * and video to DownloadStarter together with a delegate that finishes the add once
     * DownloadStarter runs it.
     */
    public static void addAlbumVideo(Activity activity, AlbumInfo album,
                                     VideoBean video, boolean identityType, boolean isAddOption, int enterType, boolean data,
                                     final Runnable loginTask, int reason) {
        if (!ConfigStore.isUserPrivacyAgree(activity)) {
            ToastUtils2.showRes(R.string.dialog_message_pricy_reject);
            return;
        }

        // Reads the pending download from DownloadStarter's static field at run time, so it
        // depends on DownloadStarter having filled that field before invoking the delegate.
        Runnable deligate = new Runnable() {
            @Override
            public void run() {
                AppLog.log(TAG, "addDownload OK <<<<<<<");
                boolean isMobile = NetworkUtils.isMobile();
                DownloadStarter.PendingDownload pendingDownload = DownloadStarter.pendingDownload;
                // The mobile-network toast is shown only when the device is on mobile data and the
                // pending download's flagOne is set; otherwise a tip message is shown, with
                // toast_add_download_ok as its fallback resource.
                if(isMobile  && pendingDownload.flagOne) {
                    ToastUtils2.showRes(R.string.dialog_message_download_mobilenet);
                }else {
                    ToastUtils2.show(TipUtils.getTipMessageOrRes("20001", R.string.toast_add_download_ok));
                }

                DownloadVideo downloadVideo = pendingDownload.video;
                try {
                    // Wrapped in its own try so that an exception here cannot prevent the
                    // addDownload call below.
                    DownloadManager.dispatchAdd(pendingDownload, reason);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // loginTask becomes addDownload's runnable, so it runs only when the storage
                // checks pass and the add intent was sent.
                DownloadManager.addDownload(downloadVideo, loginTask);
            }
        };

        DownloadStarter.addDownload(activity, album, video,
                identityType, isAddOption, enterType, data,
                deligate);
    }

    public static void checkAddResult(DownloadStarter.PendingDownload pendingDownload, int oid) {

        DownloadVideo video = pendingDownload.video;
        if(video == null) {
            return;
        }

    }

    /**
     * Sends the video, with filePath already set by addDownload, as the downloadVideo extra of an
     * add_download intent.
     */
    public static void sendAddDownload(DownloadVideo video) {
        Intent addDownload8chair = new Intent("add_download");
        addDownload8chair.putExtra("downloadVideo", video);
        addDownload8chair.setClass(context, DownloadService.class);
        context.startService(addDownload8chair);
    }

    /**
     * Maps the row at the cursor's current position; the caller must position the cursor first.
     */
    public static DownloadAlbum toAlbum(Cursor t) {
        return DownloadContract.AlbumTable.fromCursor(t);
    }

    public static DownloadVideo toVideo(Cursor t) {
        return DownloadContract.VideoTable.fromCursor(t);
    }

    public static IDownloadService getService() {
        return service;
    }

    /**
     * True from onServiceConnected until the proxy is cleared by a disconnect or by the stop task.
     */
    public static boolean isServiceConnected() {
        return service != null;
    }


    /**
     * Looks the video up by episode and collection id in any state; if that finds nothing, it
     * searches again by closureVid and copies the parsed episode number onto the result. Any
     * exception is caught, and the value held at that point, possibly null, is returned.
     */
    public static DownloadVideo findDownloadVideo(String collectionId, String episode, String vid){
        DownloadVideo downloadVideo = null;
        Cursor cursor = null;
        try {
            DownloadQuery query = new DownloadQuery(context.getContentResolver());
            Uri videoUri = DownloadContract.VideoTable.CONTENT_URI;
            // Both values go through sqlLiteral, e.g. episode 3 and collection A give episode ='3'
            // and collectionId ='A'.
            query.setUri(videoUri).setCustomWhere("episode =" + sqlLiteral(episode) + " and collectionId =" + sqlLiteral(collectionId));
            cursor = query(query);
            cursor.moveToFirst();
            downloadVideo = DownloadContract.VideoTable.fromCursor(cursor);
            // The fallback by closureVid runs only when no row matched the episode and collection
            // pair.
            if(downloadVideo == null) {
                // fall back to looking the video up by its closure vid
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                query.setCustomWhere("closureVid =" + sqlLiteral(vid));
                cursor = query(query);
                cursor.moveToFirst();
                downloadVideo = DownloadContract.VideoTable.fromCursor(cursor);

                downloadVideo.episodeNum = CollectionUtils.parseNumber(episode);


            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return downloadVideo;
    }

    /**
     * Only finished rows count, because queryDownloadVideo filters on state 4; the parsed episode
     * number is set before conversion so that the bean carries it.
     */
    public static DownloadDBListBean.DownloadDBBean getDownloadBean(String collectionId, String episode){
        DownloadVideo downloadVideo = queryDownloadVideo(collectionId, episode);
        DownloadDBListBean.DownloadDBBean downloadDBBean = null;
        if(downloadVideo != null){

            downloadVideo.episodeNum = CollectionUtils.parseNumber(episode);

            downloadDBBean = downloadVideo.toDBBean();
        }
        return downloadDBBean;
    }

    /**
     * Sums fileSize over all stored videos, and for each video whose size is 0 or less asks
     * VideoSizeFetcher for the size, storing the result in the database.
     */
    public static long getTotalSize() {
        long totalSize = 0;
        List<DownloadVideo> all = DownloadDatabase.getInstance(context).getAllVideos();
        if(!CollectionUtils.isEmpty(all)) {
            for(final DownloadVideo video: all) {
                boolean isNeedUpdate = (video.fileSize <= 0);
                if(isNeedUpdate) {
                    // The callback updates the same video object and its row; the sum below
                    // includes the fetched size only if the callback has already run by the time
                    // fetch returns.
                    VideoSizeFetcher.fetch(video.mediaId, "" + video.mediaIndex, new VideoSizeFetcher.SizeCallback() {
                        @Override
                        public void onResult(String size) {
                            if (!TextUtils.isEmpty(size)) {
                                video.fileSize = CollectionUtils.parseLong(size);
                                DownloadDatabase.getInstance(getContext()).updateVideo(video);
                                if (!TextUtils.isEmpty(video.downloadUrl)) {
                                    FileLogger.writeVideo(video);
                                }
                            }
                        }
                    });
                }
                totalSize += video.fileSize;
            }
        }
        return totalSize;
    }

    /**
     * True when at least one video row has state 1; a null cursor or a failed query gives false.
     */
    public static boolean hasDownloading() {
        boolean ret = false;
        Cursor cursor = null;
        try {
            DownloadQuery query = new DownloadQuery(context.getContentResolver());
            Uri videoUri = DownloadContract.VideoTable.CONTENT_URI;
            query.setUri(videoUri).setCustomWhere("state == 1");
            cursor = query(query);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Queries the album table rather than the default video table; with albumVideoNum set to 0,
     * query2 builds albumVideoNum!='0', so this is true when any album row has a nonzero
     * albumVideoNum.
     */
    public static boolean hasFinished() {
        boolean ret = false;
        Cursor cursor = null;
        try {
            DownloadQuery query = new DownloadQuery(context.getContentResolver());
            Uri videoUri = DownloadContract.AlbumTable.CONTENT_URI;
            query.setUri(videoUri).setAlbumVideoNum(0);
            cursor = query(query);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Same filter as countUnfinished, but only reports whether any row has a state other than 4.
     */
    public static boolean hasUnfinished() {
        boolean ret = false;
        Cursor cursor = null;
        try {
            DownloadQuery query = new DownloadQuery(context.getContentResolver());
            Uri videoUri = DownloadContract.VideoTable.CONTENT_URI;
            query.setUri(videoUri).setCustomWhere("state != 4");
            cursor = query(query);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns the number of video rows whose state is not 4, and 0 when there are none or the
     * query fails.
     */
    public static int countUnfinished() {
        int ret = 0;
        Cursor cursor = null;
        try {
            DownloadQuery query = new DownloadQuery(context.getContentResolver());
            Uri videoUri = DownloadContract.VideoTable.CONTENT_URI;
            query.setUri(videoUri).setCustomWhere("state != 4");
            cursor = query(query);
            if (cursor != null && cursor.getCount() > 0) {
                ret =  cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the cursor is closed on the
            // failure path too.
            return 0;
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }
    /**
     * Uses the field-built clause instead of a custom one: collection A and episode 3 give
     * collectionId='A' and episode='3' against the default video table.
     */
    public static boolean hasDownloadVideo(String aid,String episode) {
        boolean ret = false;
        Cursor cursor = null;
        try {
            DownloadQuery query = new DownloadQuery(context.getContentResolver());
            query.setCollectionId(aid);
            query.setEpisode(episode);
            cursor = query(query);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }
    /**
     * True when any video row, in any state, belongs to the collection.
     */
    public static boolean hasCollection(String aid) {
        boolean ret = false;
        Cursor cursor = null;
        try {
            DownloadQuery query = new DownloadQuery(context.getContentResolver());
            Uri videoUri = DownloadContract.VideoTable.CONTENT_URI;
            query.setUri(videoUri).setCustomWhere("collectionId = " + sqlLiteral(aid));
            cursor = query(query);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }
    public static ArrayList<DownloadVideo> getDownloadsByCollection(String collectionId) {
        return DownloadDatabase.getInstance(context).getVideosByCollection(collectionId);
    }

    /**
     * Returns the row for this collection and episode only when its state is 4, and null when the
     * query fails.
     */
    public static DownloadVideo queryDownloadVideo(String aid, String episode) {
        DownloadVideo downloadVideo = null;
        Cursor cursor = null;
        try {
            DownloadQuery query = new DownloadQuery(context.getContentResolver());
            Uri videoUri = DownloadContract.VideoTable.CONTENT_URI;
            query.setUri(videoUri).setCustomWhere("episode =" + sqlLiteral(episode) + " and collectionId =" + sqlLiteral(aid) + " and state = 4");
            cursor = query(query);
            cursor.moveToFirst();
            downloadVideo = DownloadContract.VideoTable.fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return downloadVideo;
    }
    /**
     * Describes one content-provider query: a target URI, optional field filters and an optional
     * custom where string. The state and albumVideoNum fields use -1 to mean "not set".
     */
    public static class DownloadQuery {
        public Uri uri;
        public String customWhere;
        public String episode;
        public String collectionId;
        public int albumVideoNum;
        public int state;
        public ContentResolver resolver;

        /**
         * Defaults to the video table with neither state nor albumVideoNum filters; callers change
         * the table through setUri.
         */
        public DownloadQuery(ContentResolver resolver) {
            state = -1;
            uri = DownloadContract.VideoTable.CONTENT_URI;
            albumVideoNum = -1;
            this.resolver = resolver;
        }
        public ContentResolver getResolver(){
            return resolver;
        }

        /**
         * The number is quoted as text, e.g. "=" and 1 give state='1'.
         */
        public final String stateClause(String op, int mState) {
            return "state" + op + "'" + mState + "'";
        }

        /**
         * The collection id is escaped through sqlLiteral, e.g. "=" and A give collectionId='A'.
         */
        public final String collectionIdClause(String op, String aid) {
            return "collectionId" + op + sqlLiteral(aid);
        }

        public final String episodeClause(String op, String episode) {
            return "episode" + op + sqlLiteral(episode);
        }
        /**
         * For example, "!=" and 0 give albumVideoNum!='0'.
         */
        public final String albumVideoNumClause(String op, long albumVideoNum) {
            return "albumVideoNum" + op + "'" + albumVideoNum + "'";
        }
        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }
        public void setEpisode(String episode) {
            this.episode = episode;
        }
        public void setAlbumVideoNum(int albumVideoNum) {
            this.albumVideoNum = albumVideoNum;
        }

        public void setCustomWhere(String customWhere) {
            this.customWhere = customWhere;
        }
        public DownloadQuery setUri(Uri uri) {
            this.uri = uri;
            return this;
        }
        // the album-video-number clause and then a custom where clause override the clauses built before them
        public Cursor query2(ContentResolver resolver,String[] columns) {
            String where = null;
            if (state != -1) {
                where = stateClause("=", state);
                if(!TextUtils.isEmpty(collectionId)){
                    where += " and ";
                }
            }
            if (!TextUtils.isEmpty(collectionId)) {
                where = collectionIdClause("=", collectionId);
                if (albumVideoNum != -1) {
                    where += " and ";
                }
            }

            if (!TextUtils.isEmpty(episode)) {
                where += " and " + episodeClause("=", episode);
                if (albumVideoNum != -1) {
                    where += " and ";
                }
            }

            if (albumVideoNum != -1) {
                where = albumVideoNumClause("!=", albumVideoNum);
            }
            if (!TextUtils.isEmpty(customWhere)) {
                where = customWhere;
            }
            // A failed resolver query is caught and null is returned, which is why the helpers
            // check the cursor before reading its count.
            try {
                return resolver.query(uri, columns, where, null, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs the query against the resolver stored in the query itself, with a null projection, so
     * all columns are returned.
     */
    public static Cursor query(DownloadQuery query) {
        return query.query2(query.getResolver(),null);
    }

    /**
     * Turns the value into a single-quoted SQL literal with embedded quotes doubled, e.g. O'Neil
     * becomes 'O''Neil'; a null value becomes the text 'null'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static Context getContext() {
        return context;
    }

    public static String getTag() {
        return TAG;
    }

    public static DownloadServiceConnection getConnection() {
        return connection;
    }

    /**
     * Stores the proxy, or null, and returns whatever was stored.
     */
    public static IDownloadService setService(IDownloadService androidService) {
        service = androidService;
        return service;
    }

    /**
     * Public copies of the contract URIs; the methods in this file read DownloadContract directly
     * instead.
     */
    public static final Uri videoUri = DownloadContract.VideoTable.CONTENT_URI;
    public static final Uri albumUri = DownloadContract.AlbumTable.CONTENT_URI;
    public static final Uri recordUri = DownloadContract.RecordTable.CONTENT_URI;

}
