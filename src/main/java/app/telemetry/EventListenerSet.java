/*
 * Holds listeners in a copy-on-write set, so each iteration sees a snapshot.
 */
package app.telemetry;

import java.util.concurrent.CopyOnWriteArraySet;

public class EventListenerSet {
    public final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();

}
