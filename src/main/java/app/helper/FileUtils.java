/*
 * File and directory helpers: emptying cache folders, creating folders and files, reading and
 * writing app-private files, choosing external storage locations, and decoding downscaled bitmaps.
 * decodeSampledBitmap first reads the image bounds. computePowerOfTwoSampleSize then rounds the
 * factor from computeSampleSize, and that factor drives the real decode. Several methods check
 * ConfigStore.isUserPrivacyAgree and return false or an empty path before the user accepts the
 * privacy agreement.
 */
package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.network2.ConfigStore;

import com.quavolin.core.BloomBaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileUtils 目录、文件操作
 */
public class FileUtils {
    /**
     * 删除所有文件、保留目录
     */
    public static boolean clearDirectory(String directoryPath) {
        // Returns false only for an empty path. A missing path or a plain file still gives true
        // with nothing deleted. Only direct children are removed, because File.delete fails on a
        // non-empty subdirectory.
        if (TextUtils.isEmpty(directoryPath)) {
            return false;
        }

        File file = new File(directoryPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : file.listFiles()) {
                    f.delete();
                }
            }
        }
        return true;
    }

    /**
     * With isSync true, the cleanup runs on the calling thread. With false, it runs on a new
     * background thread and the method returns at once. Errors are printed, never thrown.
     */
    public static void clearShareCache(final Context context, boolean isSync) {
        if (isSync) {
            try {
                String path = SdCardUtils.getSubDir(context, "Bloom/share/temp/");
                clearDirectory(path);
                clearDirectory(SdCardUtils.getSubDir(context, "Bloom/share/watermark/"));

                // The temp folder is emptied, deleted and recreated, which leaves an empty
                // directory. The watermark folder is only emptied.
                new File(path).delete();
                new File(path).mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String path = SdCardUtils.getSubDir(context, "Bloom/share/temp/");
                        clearDirectory(path);
                        clearDirectory(SdCardUtils.getSubDir(context, "Bloom/share/watermark/"));

                        new File(path).delete();
                        new File(path).mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ).start();
        }
    }

    /**
     * 获取合适的采样率
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        // A value of -1 switches either limit off. lowerBound is the smallest factor that keeps
        // the pixel count within maxNumOfPixels. upperBound is the largest factor that keeps both
        // sides at least minSideLength. Example: 4000x3000 with minSideLength 1000 and
        // maxNumOfPixels 1,000,000 gives lowerBound ceil(sqrt(12)) = 4 and upperBound min(4, 3) =
        // 3.
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)
                Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int)
                Math.min(Math.floor(w / minSideLength), Math
                        .floor(h / minSideLength));

        // When the side limit cannot be met inside the pixel budget, the pixel budget wins. In the
        // 4000x3000 example, 3 < 4, so 4 is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // With both limits off, the bounds are 1 and 128, so the first check passes and 1 is
        // returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 采样率不大于8时取2的幂, 否则向上取8的倍数
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Worked values: 3 becomes 4, 8 stays 8, 9 becomes 16 through (9+7)/8*8, and 17 becomes
        // 24.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 文件夹不存在时创建
     */
    public static boolean ensureDirectory(String folder) {
        File dirFile = new File(folder);
        // Uses mkdir, not mkdirs, so a missing parent makes it return false. A path that already
        // exists gives true even if it is a plain file.
        return dirFile.exists() || dirFile.mkdir();
    }

    /**
     * 文件不存在时才创建文件
     */
    public static boolean ensureFile(String filename) {
        File file = new File(filename);
        // An existing path gives true without touching it. false comes only when createNewFile
        // returns false or throws.
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return false;
    }

    public static String readPrivateFile(Context ctx, String filename) {
        if (ctx == null || TextUtils.isEmpty(filename)) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = ctx.openFileInput(filename);
            if (fis == null) {
                return null;
            }

            // The content comes from a single read into a buffer sized by available(). It is
            // decoded with the platform default charset, the same one writePrivateFile encodes
            // with.
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            return new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both the success and the error path. Any error makes the
            // method return null.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Bitmap decodeSampledBitmap(String path, int targetWidth,
                                             int targetHeight) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        // The first decode only fills outWidth and outHeight without allocating pixels.
        // computeSampleSize needs those two values.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        FileInputStream fis = new FileInputStream(file);
        // The larger target side becomes minSideLength, and width times height becomes the pixel
        // budget. Example: target 400x300 on a 4000x3000 image gives lowerBound 10 and upperBound
        // 7, so 10 is chosen and rounded up to 16.
        Rect rect = new Rect(0, 0, targetWidth, targetHeight);
        int tempWidth = rect.width();
        int tempHeight = rect.height();
        options.inSampleSize = computePowerOfTwoSampleSize(options,
                tempWidth > tempHeight ? tempWidth : tempHeight, tempWidth
                        * tempHeight);
        // This flag must be cleared before the second decode, or decodeStream would again return
        // no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap baseBitmap = BitmapFactory.decodeStream(fis, null, options);
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseBitmap;
    }

    public static String getPicsCacheDir(Context context) {
        return getAntDir("cache/pics/");
    }

    /**
     * Returns "" without touching storage before privacy agreement. A null folder becomes "", so
     * the base folder itself is used. If the capitalised folder can neither be found nor created,
     * the lowercase name is tried, and that path is returned whether or not mkdirs succeeded.
     */
    public static String getAntDir(String folder) {
        // 未同意隐私协议时不创建目录
        if (!ConfigStore.isUserPrivacyAgree(BloomBaseApplication.getInstance()))
            return "";

        String trimmedFolder = "";
        if (null != folder) {
            trimmedFolder = folder.trim();
        }

        File dir = new File(Environment.getExternalStorageDirectory(), "Ant/" + trimmedFolder);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.warn("Ferrand", "文件夹(Ant/" + folder + ")创建失败，改小写");

            dir = new File(Environment.getExternalStorageDirectory(), "ant/" + trimmedFolder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return dir.getAbsolutePath();
    }

    /**
     * 媒体保存目录, 不存在时创建
     */
    public static String getCameraDir(final Context context) {
        String path;
        // On Android 10 and later, once privacy is agreed, the app-specific external Media folder
        // is used. Otherwise the shared DCIM/Camera folder is used. The returned path always ends
        // with a separator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ConfigStore.isUserPrivacyAgree(context)) {
            path = context.getExternalFilesDir("") + File.separator + "Media" + File.separator;
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        }
        File cameraDir = new File(path);
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        return path;
    }

    public static String getAppCachePath(Context context) {
        return context.getCacheDir().getPath();
    }

    public static boolean writePrivateFile(Context ctx, String filename, String content) {
        if (ctx == null || TextUtils.isEmpty(filename)) {
            return false;
        }
        // Before privacy agreement, writing is refused with false, just like a missing filename.
        if (!ConfigStore.isUserPrivacyAgree(ctx)) {
            return false;
        }
        app.helper.CollectionUtils.check(content);

        FileOutputStream fou = null;
        try {
            // MODE_PRIVATE replaces any existing file with this content, which is encoded with the
            // platform default charset.
            fou = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
            fou.write(content.getBytes());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fou != null) {
                try {
                    fou.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
