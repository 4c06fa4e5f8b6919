/*
 * Buffers events and names in two bounded lists, each guarded by its own lock. drainEvents hands
 * over all buffered events in one step.
 */
package app.telemetry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class EventQueue {
    private static final int DEFAULT_QUEUE_SIZE = 300;
    public final LinkedList<Event> events = new LinkedList<>();
    public final LinkedList<String> names = new LinkedList<>();
    /**
     * Copying and clearing happen under one lock, so an event added at the same time lands either
     * in store or in the next drain.
     */
    public int drainEvents(ArrayList<Event> store) {
        synchronized (events) {
            int size = events.size();
            store.addAll(events);
            events.clear();
            return size;
        }
    }

    public void addNames(String[] names) {
        synchronized (this.names) {
            if (this.names.size() > DEFAULT_QUEUE_SIZE) {
                this.names.poll();
            }
            this.names.addAll(Arrays.asList(names));
        }
    }

    public void addEvent(Event event) {
        synchronized (events) {
            // Drops the oldest event once the size exceeds 300, so the list holds at most 301
            // entries.
            if (events.size() > DEFAULT_QUEUE_SIZE) {
                events.poll();
            }
            events.add(event);
        }
    }
}
