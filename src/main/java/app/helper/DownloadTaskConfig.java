package app.helper;

/**
 * The quality settings chosen for a download being added.
 */
public class DownloadTaskConfig {
    public final int quality;
    public final boolean isDefaultQuality;

    public DownloadTaskConfig(int quality, boolean isDefaultQuality) {
        this.quality = quality;
        this.isDefaultQuality = isDefaultQuality;
    }
}
