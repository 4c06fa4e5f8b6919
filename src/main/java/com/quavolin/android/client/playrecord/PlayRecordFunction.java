package com.quavolin.android.client.playrecord;

/**
 * Play-record hooks of the history page.
 */
public class PlayRecordFunction {
    /**
     * Told when the stored records change.
     */
    public interface RecordChangeListener {
    }
}
