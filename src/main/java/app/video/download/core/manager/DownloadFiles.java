package app.video.download.core.manager;

import android.text.TextUtils;

import com.quavolin.android.download.bean.DownloadVideo;

import java.io.File;

import app.download.DownloadPathManager;

/**
 * The files of downloads: each video has its own folder "collectionId_episode" in the download
 * path, holding its file (and for a joined list its index).
 */
public class DownloadFiles {

    public static String getFileName(String collectionId, String episode) {
        return collectionId + "_" + episode;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Deletes the video's file and its folder, wherever the video was saved. */
    public static void deleteVideoFiles(DownloadVideo video) {
        if (video == null) {
            return;
        }
        String name = getFileName(video.collectionId, video.episode + "");
        if (!TextUtils.isEmpty(video.localPath)) {
            File file = new File(video.localPath);
            deleteFile(file);
            File parent = file.getParentFile();
            if (parent != null && parent.getName().equals(name)) {
                deleteFile(parent);
            }
        }
        if (!TextUtils.isEmpty(video.saveDir)) {
            deleteFile(new File(video.saveDir, name));
        }
        if (!TextUtils.isEmpty(video.filePath)) {
            deleteFile(new File(video.filePath, name));
        }
    }

    /** Deletes the video's folder in the current download path. */
    public static void deleteFilesById(String collectionId, String episode) {
        String root = DownloadPathManager.getDownloadPath();
        if (!TextUtils.isEmpty(root)) {
            deleteFile(new File(root, getFileName(collectionId, episode)));
        }
    }
}
