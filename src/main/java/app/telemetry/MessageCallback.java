/*
 * Implements Handler.Callback, so it can be given to a Handler to process that Handler's messages.
 */
package app.telemetry;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
        throw null;
    }
}
