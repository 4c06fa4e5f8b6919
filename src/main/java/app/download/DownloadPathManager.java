package app.download;

import android.content.Context;

import com.quavolin.core.BloomBaseApplication;

import java.io.File;

/**
 * Where downloads are stored: the phone's storage (type 1) unless the user chose the SD card
 * (type 2); type 0 when no storage is available.
 */
public class DownloadPathManager {
    public static final int STORAGE_NONE = 0;
    public static final int STORAGE_MEMORY = 1;
    public static final int STORAGE_SDCARD = 2;

    public static String getDownloadPath() {
        Context context = BloomBaseApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "download").getAbsolutePath();
    }

    public static int getStorageType() {
        Context context = BloomBaseApplication.getInstance();
        if (context.getSharedPreferences("download_path", Context.MODE_PRIVATE).getBoolean("use_sdcard", false)) {
            return STORAGE_SDCARD;
        }
        return getDownloadPath() == null ? STORAGE_NONE : STORAGE_MEMORY;
    }
}
