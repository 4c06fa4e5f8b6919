package app.lib.business.base.bean.request;

/**
 * Asks the play-record task (bus 1202) for the record of an album; videoId, when set, finds the
 * album of a video first.
 */
public class PlayRecordRequest {
    public String albumId;
    public String videoId;
    public boolean limitTaskId;

    public PlayRecordRequest(String albumId, boolean limitTaskId) {
        this.albumId = albumId;
        this.limitTaskId = limitTaskId;
    }
}
