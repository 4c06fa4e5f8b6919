/*
 * Holds session listeners in a copy-on-write set, so each iterator sees a snapshot.
 */
package app.telemetry;

import java.util.concurrent.CopyOnWriteArraySet;

public class SessionListenerSet {
    public final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();
}
