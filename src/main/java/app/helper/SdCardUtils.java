package app.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Path of the sub directory under the app's external files dir (its internal files dir when no
     * card is mounted), created if missing.
     */
    public static String getSubDir(Context context, String subDir) {
        File root = isSdCardAvailable() ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
