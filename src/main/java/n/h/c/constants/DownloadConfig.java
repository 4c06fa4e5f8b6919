package n.h.c.constants;

import app.download.DownloadPathManager;

/**
 * The download folder as it was when this class loaded; null when the app was not ready then.
 */
public class DownloadConfig {
    public static String downloadDir = defaultDir();

    private static String defaultDir() {
        try {
            return DownloadPathManager.getDownloadPath();
        } catch (Exception e) {
            return null;
        }
    }
}
