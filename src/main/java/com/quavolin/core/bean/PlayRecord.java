package com.quavolin.core.bean;

/**
 * One play record: what was played, where in it playback stopped, and the ids needed to start it
 * again. Durations are in seconds.
 */
public class PlayRecord implements BBBaseBean {

    private static final long serialVersionUID = 1L;

    public String channelId;
    public String albumId;
    public String videoId;
    public String videoNextId;
    public String userId;
    /**
     * Where the record came from, as a number; the play page writes 2.
     */
    public int from;
    public String videoType;
    /**
     * Passed to the store in place of videoType when a record is saved from the play page.
     */
    public String type;
    public String totalDuration;
    public long playedDuration;
    public long updateTime;
    public String title;
    public String img;
    public String img300;
    public String episode;
    /**
     * Episode passed to the play page when the record is opened; records read from the store carry
     * their episode here.
     */
    public String episodeid;
    public String videoTypeKey;
    public int upgc;
    public int segmentVideo;
    public String closurePid;
    public String closureVid;
    public String closureNextId;
    public String closureAlbumTitle;
    public int closureSource;
    public String collectionID;
    /**
     * Episode-list tab to open; -1 means none was saved.
     */
    public int page = -1;
    /**
     * Length of the last seek in milliseconds; kept in memory only.
     */
    public long seekDuration;

    public From getFrom() {
        return new From(from);
    }

    /**
     * The record's origin number.
     */
    public static final class From {
        private final int value;

        public From(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }
}
