package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavolin.core.BloomBaseApplication;

import java.io.File;

/**
 * Where downloads are stored: the phone's storage (type 1) unless the user chose the SD card
 * (type 2); type 0 when no storage is available. The devices come from StoragePaths; the choice
 * is kept in the "download_path" preferences and read by every next download.
 */
public class DownloadPathManager {
    public static final int STORAGE_NONE = 0;
    public static final int STORAGE_MEMORY = 1;
    public static final int STORAGE_SDCARD = 2;

    private static final String PREFS = "download_path";
    private static final String KEY_SDCARD = "use_sdcard";
    private static final String KEY_PATH = "default_path";
    private static final DownloadPathManager INSTANCE = new DownloadPathManager();
    private static final StorageManager.PathProvider paths = new StoragePaths();

    public static DownloadPathManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return BloomBaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The download folder of the chosen storage; the phone's while the card is away. */
    public static String getDownloadPath() {
        if (isUsingSdcard() && isSdCardInserted()) {
            String sd = getInstance().getExternalDir();
            if (!TextUtils.isEmpty(sd)) {
                return sd;
            }
        }
        return getInstance().getInternalDir();
    }

    public static int getStorageType() {
        if (isUsingSdcard()) {
            return STORAGE_SDCARD;
        }
        return getDownloadPath() == null ? STORAGE_NONE : STORAGE_MEMORY;
    }

    /** The phone's download folder: the app's external files folder, else its internal one. */
    public String getInternalDir() {
        Context context = BloomBaseApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "download").getAbsolutePath();
    }

    /** The card's download folder (the app's folder on it), or null without a card. */
    public String getExternalDir() {
        String root = paths.getRemovableStoragePath();
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        Context context = BloomBaseApplication.getInstance();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && dir.getAbsolutePath().startsWith(root)) {
                return new File(dir, "download").getAbsolutePath();
            }
        }
        return new File(root, "Android/data/" + context.getPackageName() + "/files/download").getAbsolutePath();
    }

    public static String getDefaultPath() {
        String saved = prefs().getString(KEY_PATH, null);
        return isPathValid(saved) ? saved : getDownloadPath();
    }

    /** Stores the chosen folder; isMem tells it is on the phone, not the card. */
    public static void saveDefaultPath(String path, boolean isMem) {
        prefs().edit().putBoolean(KEY_SDCARD, !isMem).putString(KEY_PATH, path).apply();
    }

    public static boolean isDefaultMem() {
        return !isUsingSdcard();
    }

    public static boolean isUsingSdcard() {
        return prefs().getBoolean(KEY_SDCARD, false);
    }

    public static StoragePathInfo getMemPathInfo() {
        return new StoragePathInfo(getInstance().getInternalDir());
    }

    /** The card's folder and space, or null without a card. */
    public static StoragePathInfo getSdPathInfo() {
        String dir = getInstance().getExternalDir();
        return TextUtils.isEmpty(dir) ? null : new StoragePathInfo(dir);
    }

    public static StoragePathInfo getStoragePathInfo() {
        String path = getStorePath();
        return TextUtils.isEmpty(path) ? null : new StoragePathInfo(path);
    }

    public static String getStorePath() {
        return getDownloadPath();
    }

    /** A folder that exists (or can be made) and can be written. */
    public static boolean isPathValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public static boolean isSdCardInserted() {
        return !TextUtils.isEmpty(paths.getRemovableStoragePath());
    }

    public static boolean isSdcardMounted() {
        return isSdCardInserted();
    }

    /** The card is chosen but not there. */
    public static boolean isSdCardPull() {
        return isUsingSdcard() && !isSdCardInserted();
    }

    public static boolean isMemFull() {
        return !DownloadStarter.hasEnoughSpace(getMemPathInfo().size);
    }

    public static boolean isStoreMounted() {
        return isPathValid(getStorePath());
    }

    public static boolean isCurrentPhoneStore() {
        return !isUsingSdcard();
    }

    /** From the phone one can switch to a card that is there. */
    public static boolean isPhoneStoreSwitchable() {
        return isSdCardInserted();
    }

    /** From the card one can always switch back to the phone. */
    public static boolean isSdCardSwitchable() {
        return isPathValid(getInstance().getInternalDir());
    }

    /**
     * A storage folder with its free space (size and freeSize, bytes) and total space.
     */
    public static class StoragePathInfo {
        public String path;
        public long size;
        public long freeSize;
        public long totalSize;

        public StoragePathInfo(String path) {
            this.path = path;
            this.size = this.freeSize = getAvailableSpace(path);
            this.totalSize = getTotalSpace(path);
        }

        /** Free bytes on the storage holding path (its nearest existing folder). */
        public static long getAvailableSpace(String path) {
            File file = existing(path);
            return file == null ? 0 : file.getUsableSpace();
        }

        public static long getTotalSpace(String path) {
            File file = existing(path);
            return file == null ? 0 : file.getTotalSpace();
        }

        private static File existing(String path) {
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            while (file != null && !file.exists()) {
                file = file.getParentFile();
            }
            return file;
        }
    }
}
