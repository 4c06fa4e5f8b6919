package ext.media.core.support.model;

/**
 * An item the playing view shows, described by its metadata.
 */
public class MediaItem {
    public Metadata metadata;

    public MediaItem(String title) {
        this.metadata = new Metadata(title);
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public static class Metadata {
        public String title;

        public Metadata(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
