package app.album.message;

import app.lib.business.base.bean.request.PlayRecordRequest;

/**
 * The player's play-record request for one collection (bus 1202).
 */
public class PlayRecordQuery extends PlayRecordRequest {
    public PlayRecordQuery(String collectionId, boolean limitTaskId) {
        super(collectionId, limitTaskId);
    }
}
