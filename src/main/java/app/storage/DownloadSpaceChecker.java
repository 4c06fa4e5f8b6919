/*
 * Checks how much space is left for downloads on the partition of the download directory. The
 * partition is external storage when the directory path lies under the external storage root, and
 * the data partition otherwise. The measuring and the KB limits come from StorageStats.
 */
package app.storage;

import android.content.Context;

import com.quavolin.core.alivctools.download.AliyunDownloadMediaInfo;

/**
 * 下载空间判定、缓存目录选取
 */
public class DownloadSpaceChecker {

    
    /**
     * Delegates to DownloadDirProvider, so both checks below look at whichever directory it
     * currently reports.
     */
    public static String getCacheDir(Context context) {
        return DownloadDirProvider.getInstance(context).getPath();
    }

    /**
     * 判断默认目录所在分区的剩余空间是否已低于阈值（SAFE_FREE_KB）
     * @param context 上下文
     */
    public static boolean hasFreeSpace(final Context context) {
        long freeKb = 0;

        final String path = getCacheDir(context);

        if (StorageStats.isOnExternalStorage(path)) {
            freeKb = StorageStats.getExternalFreeKb();
        } else {
            freeKb = StorageStats.getDataFreeKb();
        }

        // A reading of 0 or -1, as when external storage is unmounted, gives false. For example,
        // 150000 KB free returns true, and 300000 KB free returns false.
        return freeKb > 0 && freeKb < StorageStats.SAFE_FREE_KB;
    }

    /**
     * 判断默认目录所在分区下载完剩余部分后，是否还能保留 MIN_FREE_KB 的空间
     * @param context 上下文
     */
    public static boolean hasRoomFor(final Context context,final AliyunDownloadMediaInfo info) {
        long freeKb = 0;
        // The same partition choice as hasFreeSpace.
        String path = getCacheDir(context);

        if (StorageStats.isOnExternalStorage(path)) {
            freeKb = StorageStats.getExternalFreeKb();
        } else {
            freeKb = StorageStats.getDataFreeKb();
        }

        if (freeKb <= 0) {
            return false;
        }else{
            long needFreeKb = StorageStats.MIN_FREE_KB; //需要保留的空间
            // The size is treated as bytes and the percent as 0 to 100. For example, 40% of
            // 10485760 bytes leaves 60×10485760/1024/100 = 6144 KB. That needs more than 6144 +
            // 102400 KB free to return true.
            long needKb = (100 - info.getPercent())*info.getTotalSize()/1024/100;
            if(freeKb-needKb > needFreeKb){
                return true;
            }else{
                return false;
            }

        }
    }
}
