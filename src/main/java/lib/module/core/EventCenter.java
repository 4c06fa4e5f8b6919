package lib.module.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the subscribers of a page's events; a subscriber is kept once however often it registers.
 */
public class EventCenter {
    public static final EventCenter instance = new EventCenter();

    public final Set<DownloadAdder> subscribers = new CopyOnWriteArraySet<>();

    public static EventCenter getInstance() {
        return instance;
    }

    public void register(DownloadAdder subscriber) {
        if (subscriber != null) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(DownloadAdder subscriber) {
        subscribers.remove(subscriber);
    }
}
