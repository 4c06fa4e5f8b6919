/*
 * Reports free space in KB for external storage and the data partition through StatFs, and says
 * which one a path belongs to. Also holds the two KB limits that DownloadSpaceChecker compares
 * those readings against.
 */
package app.storage;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageStats {

    /**
     * 102400 KB, which is 100 MB. Both limits are public and not final, so any caller can change
     * them at run time.
     */
    public  static long  MIN_FREE_KB = 1024*100;      //保留的剩余空间
    /**
     * 204800 KB, which is 200 MB, used by DownloadSpaceChecker.hasFreeSpace.
     */
    public  static long  SAFE_FREE_KB = 1024*200;     //空间过低的阈值

    public static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
    
    /**
     * Returns -1 when external storage is not mounted. This lets callers tell that case apart from
     * a real reading.
     */
    public static long getExternalFreeKb() {
        if (isExternalMounted()) {
            final File dir = Environment.getExternalStorageDirectory();
            final StatFs stats = new StatFs(dir.getPath());
            long available = 0;
            // The long getters exist from API 18. On older versions the values are cast to long
            // before multiplying so the byte count does not overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                available = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
            } else {
                available = (long) stats.getBlockSize() * stats.getAvailableBlocks();
            }
            return available / 1024;
        } else {
            return -1;
        }
    }
    
    /**
     * Has no mount check, because the data directory is always present. It uses the same version
     * split as above.
     */
    public static long getDataFreeKb() {
        final File dir = Environment.getDataDirectory();
        final StatFs stats = new StatFs(dir.getPath());
        long available = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            available = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
        } else {
            available = (long) stats.getBlockSize() * stats.getAvailableBlocks();
        }
        return available / 1024;
    }

    /**
     * A plain substring test, so any path containing the external root string counts as external.
     * path must not be null.
     */
    public static boolean isOnExternalStorage(final String path) {
        return path.contains(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
