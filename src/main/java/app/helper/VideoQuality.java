/*
 * Maps integer quality levels 0 to 7 to stream names, per-feature file names and display labels.
 * Every SparseArray uses the same level as its key, so one level picks the matching entries in the
 * db, 360, DRM, DTS and 3D tables. getQualityIndex goes from a stream name back to its level, and
 * getQualityLabel gives the text shown for a level.
 */
package app.helper;

import android.annotation.TargetApi;
import android.util.SparseArray;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.R;

/**
 * 清晰度配置
 */
@TargetApi(19)
public class VideoQuality {
    public static class QualityLevels {
        /**
         * Lists only levels 0 to 4, fewer than the eight keys the tables below hold.
         */
        public static int[] levels = {0, 1, 2, 3, 4};
    }

    // key对应关系
    public static SparseArray<String> streamNames = new SparseArray<String>() {
        {
            put(0, "fluent");
            put(1, "normal");
            put(2, "high");
            put(3, "super");
            put(4, "super2");
            put(5, "super3");
            put(6, "mp4_2k_h265");
            put(7, "mp4_4k");

        }
    };

    // 码率、清晰度对应db文件名
    public static SparseArray<String> dbFileNames = new SparseArray<String>() {
        {
            // Levels 0 to 2 share one db file and levels 5 and 6 share another, so different
            // levels can resolve to the same file.
            put(0, "mp4_800_db");
            put(1, "mp4_800_db");
            put(2, "mp4_800_db");
            put(3, "mp4_1300_db");
            put(4, "mp4_720p_db");
            put(5, "mp4_1080p6m_db");
            put(6, "mp4_1080p6m_db");
            put(7, "mp4_4k_db");

        }
    };

    // 码率、清晰度对应360功能文件名
    public static SparseArray<String> file360Names = new SparseArray<String>() {
        {
            // Here levels 0 and 1 share a file, while level 2 has its own.
            put(0, "mp4_350_360");
            put(1, "mp4_350_360");
            put(2, "mp4_800_360");
            put(3, "mp4_1300_360");
            put(4, "mp4_720p_360");
            put(5, "mp4_1080p_360");
            put(6, "mp4_2k_360");
            put(7, "mp4_4k_360");

        }
    };

    // 码率、清晰度对应DRM功能文件名
    public static SparseArray<String> drmFileNames = new SparseArray<String>() {
        {
            put(0, "drm_180_marlin");
            put(1, "drm_350_marlin");
            put(2, "drm_800_marlin");
            put(3, "drm_1300_marlin");
            put(4, "drm_720p_marlin");
            put(5, "drm_1080p3m_marlin");
            put(6, "drm_1080p3m_marlin");
            put(7, "drm_4k_marlin");

        }
    };

    // 码率、清晰度对应DTS功能文件名
    public static SparseArray<String> dtsFileNames = new SparseArray<String>() {
        {
            put(0, "mp4_800_dts");
            put(1, "mp4_800_dts");
            put(2, "mp4_800_dts");
            put(3, "mp4_1300_dts");
            put(4, "mp4_720p_dts");
            put(5, "mp4_1080p6m_dts");
            put(6, "mp4_2k_dts");
            put(7, "mp4_4k_dts");

        }
    };

    public static SparseArray<String> threeDFileNames = new SparseArray<String>() {
        {
            // Levels 0 to 4 all map to one 3D file, and levels 5 to 7 map to another.
            put(0, "mp4_720p_3d");
            put(1, "mp4_720p_3d");
            put(2, "mp4_720p_3d");
            put(3, "mp4_720p_3d");
            put(4, "mp4_720p_3d");
            put(5, "mp4_1080p6m_3d");
            put(6, "mp4_1080p6m_3d");
            put(7, "mp4_1080p6m_3d");
        }
    };

    public static int getQualityIndex(String streamName) {
        // Keys in streamNames run from 0 to 7 in order, so a name's position in the array equals
        // its level; for example, high sits at position 2.
        return CollectionUtils.indexOf(streamNames, streamName);
    }

    // 清晰度对应文字名
    public static String getQualityLabel(int level) {
        // Levels 0 to 3 take their text from TipUtils with a message code and a fallback string
        // resource. Levels 4 to 7 read string resources from the application directly.
        if (level == 0) {
            return TipUtils.getTipMessageOrRes("100035", R.string.stream_smooth);
        }
        if (level == 1) {
            return TipUtils.getTipMessageOrRes("100036", R.string.stream_standard);
        }
        if (level == 2) {
            return TipUtils.getTipMessageOrRes("100037", R.string.stream_hd);
        }
        if (level == 3) {
            return TipUtils.getTipMessageOrRes("100038", R.string.stream_shd);
        }
        if (level == 4) {
            return BloomBaseApplication.getInstance().getString(R.string.three_screen_SD);
        }
        if (level == 5) {
            return BloomBaseApplication.getInstance().getString(R.string.stream_1080p);
        }
        if (level == 6) {
            return BloomBaseApplication.getInstance().getString(R.string.stream_2k);
        }
        if (level == 7) {
            return BloomBaseApplication.getInstance().getString(R.string.stream_4k);
        }
        // Any other level, negative or above 7, falls back to code 100038 with the stream_hd
        // resource.
        return TipUtils.getTipMessageOrRes("100038", R.string.stream_hd);
    }
}
