/*
 * Routes telemetry events and background tasks through Handler messages. enqueue appends events to
 * a shared queue and posts message 4, the code handleMessage treats as a flush. handleMessage, the
 * Handler.Callback, dispatches numbered messages that flush the queue, step tasks, start or stop
 * session and verification tasks, and replay deferred session records. The event queue and the
 * pending task list are shared between callers, and each is guarded by synchronizing on the list
 * itself. Tasks are kept in a copy-on-write list, so they can be added and removed while the list
 * is being iterated.
 */
package app.telemetry;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AppStub;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher implements Handler.Callback, Comparator {

    /**
     * Session task. Message 11 creates it on first use and restarts it on later requests.
     */
    public SessionTask collectTask;
    public AppLogInstance appInfo;
    public RemoteConfig config;
    public ConfigureTask configTask;
    /**
     * Events waiting to be flushed. Every access in this class synchronizes on this list, because
     * enqueue and the flush paths both read and change it.
     */
    public ArrayList<Event> eventQueue;
    public LaunchEvent launchEvent;
    /**
     * Volatile, so runTask's null check sees a handler that another thread has assigned.
     */
    public volatile Handler handler;
    public RegisterTask timing;
    public SenderTask uploadTask;
    public IdProviderRegistry eventPool;
    public AppStub appSource;
    public Handler workHandler;
    /**
     * Task stepped by message 9. It must be non-null whenever that message is delivered.
     */
    public BaseTask currentTask;
    /**
     * Active verification task, replaced or cleared by message 15. Readers copy it to a local
     * variable first because it can change between reads.
     */
    public volatile RangersEventVerifyTask sessionState;
    public CopyOnWriteArrayList<BaseTask> taskList;
    /**
     * Deferred session records. Message 6 replays them and then clears the list while holding the
     * list's lock.
     */
    public List<ValueHolder> pendingTasks;
    public MessageCallback messageCallback;
    public EventQueue pendingStore;

    /**
     * Marks the task as running. On the handler's own thread the task runs at once; on any other
     * thread message 6 is requested instead. Nothing happens when there is no handler, the task is
     * null or the app instance is paused.
     */
    public final void runTask(BaseTask task) {
        if (this.handler != null && task != null && !this.appInfo.paused) {
            task.running = true;
            if (Looper.myLooper() == this.handler.getLooper()) {
                task.run();
            } else {
                // Removing any queued message 6 first collapses repeated requests into one pending
                // message.
                this.handler.removeMessages(6);
                this.handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Put an event into event queue.
     * @param newEvent the event.
     */
    public void enqueue(Event newEvent) {
        // A zero timestamp is only logged as an error; the event is still queued.
        if (newEvent.timestamp == 0) {
            AppLogger.logException("U SHALL NOT PASS!", null);
        }

        // size is read before the add, so it counts the events that were already waiting.
        int size;
        synchronized(this.eventQueue) {
            size = this.eventQueue.size();
            this.eventQueue.add(newEvent);
        }
        boolean isFlush = newEvent instanceof FlushEvent;
        // The first event into an empty queue posts a flush delayed by 300 ms, so events that
        // follow are batched with it. After that, an immediate flush is posted whenever the
        // earlier size is a multiple of 10, and always for a FlushEvent. For example, prior sizes
        // 1 to 9 add the event without posting anything, and prior size 10 flushes at once.
        if (size % 10 == 0 || isFlush) {
            // A new flush request replaces a pending one rather than adding a second.
            this.workHandler.removeMessages(4);
            if (!isFlush && size == 0) {
                this.workHandler.sendEmptyMessageDelayed(4, 300L);
            } else {
                this.workHandler.sendEmptyMessage(4);
            }
        }

    }

    /**
     * Orders events by ascending timestamp. The long difference is mapped to -1, 0 or 1 instead of
     * being narrowed to int, so large gaps keep their sign.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        long diff = ((Event) lhs).timestamp - ((Event) rhs).timestamp;
        int result = 0;
        if (diff < 0L) {
            result = -1;
        } else if (diff > 0L) {
            result = 1;
        }

        return result;
    }

    public void flushEvents(String[] names, boolean force) {
        if (this.config != null) {
            throw null;
        }
        if (!this.appInfo.paused) {
            ArrayList events;
            // The snapshot and the clear happen under the lock, so an event enqueued in the
            // meantime goes into the emptied queue and is neither lost nor copied twice.
            synchronized (this.eventQueue) {
                events = (ArrayList) this.eventQueue.clone();
                this.eventQueue.clear();
            }
            // Each name becomes an extra event appended after the queued ones. ensureCapacity
            // sizes the list once for all of them.
            if (names != null) {
                events.ensureCapacity(events.size() + names.length);
                for (String name : names) {
                    events.add(Event.create(name));
                }
            }
            if (events.isEmpty()) {
                throw null;
            }
            throw null;
        }
    }

    public Context getContext() {
        return this.appInfo.application;
    }

    /**
     * Only EventItem and PageEvent events are recorded, and only while a verification task is
     * active. The page tracker receives the event's name together with that task's event name.
     */
    public void handleEvent(Event event) {
        RangersEventVerifyTask sessionState = this.sessionState;
        if ((event instanceof EventItem || event instanceof PageEvent) && sessionState != null) {
            this.appInfo.pageTracker.record(event.getEventName(), sessionState.eventName);
        }
    }

    /**
     * Throws NullPointerException when no app source is set, so callers never receive null.
     */
    @NonNull
    public AppStub getAppSource() {
        AppStub appSource = this.appSource;
        Objects.requireNonNull(appSource);
        return appSource;
    }

    public boolean isEnabled() {
        throw null;
    }

    /**
     * Dispatches on message.what. Every code returns true, including unknown codes, which are only
     * logged, so the Handler does nothing further with the message.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        String name = null;
        String[] names = null;
        switch (what) {
            case 1:
                AppLogger.logInfo("AppLog@{} is starting...", this.appInfo.appId);
                throw null;
            case 2: {
                // Builds the register task and then the sender task and adds them to the task list
                // in that order. The configure task is added only when the app source has a
                // non-empty secondary identifier.
                RegisterTask registerTask = this.timing = new RegisterTask(this);
                this.taskList.add(registerTask);
                if (this.config != null) {
                    throw null;
                }
                SenderTask senderTask = this.uploadTask = new SenderTask(this);
                this.taskList.add(senderTask);
                AppStub source = getAppSource();
                if (!TextUtils.isEmpty(source.getSecondaryId())) {
                    ConfigureTask configureTask = this.configTask = new ConfigureTask(this);
                    this.taskList.add(configureTask);
                }
                if (!TextUtils.isEmpty(source.getPrimaryId())) {
                    throw null;
                }
                // Requests message 13 and drops any copy already pending.
                this.handler.removeMessages(13);
                this.handler.sendEmptyMessage(13);
                AppLogConfig.suffixWithAppId(this.appInfo, "sp_filter_name");
                throw null;
            }
            case 4:
                // Flushes the queue together with any event names carried in message.obj.
                this.flushEvents((String[]) message.obj, false);
                break;
            case 6: {
                // Drops any queued copy of this message before rescheduling it 5 seconds later, so
                // only one tick stays pending.
                this.handler.removeMessages(6);
                if (!this.appInfo.paused) {
                    throw null;
                }
                this.handler.sendEmptyMessageDelayed(6, 5000L);
                // The size check outside the lock only skips the empty case; the list is read and
                // cleared under its lock. Each non-null entry is cast to StringHolder, so any
                // other ValueHolder subtype would throw ClassCastException.
                if (this.pendingTasks.size() > 0) {
                    synchronized (this.pendingTasks) {
                        for (ValueHolder holder : this.pendingTasks) {
                            if (holder != null) {
                                StringHolder stringHolder = (StringHolder) holder;
                                stringHolder.owner.recordSession(stringHolder.value);
                            }
                        }
                        this.pendingTasks.clear();
                    }
                }
                break;
            }
            case 7:
                // Appends the shared IdProviderWrapper, created on first use, with its timestamp
                // reset to 0, and then flushes. It is added to the queue directly rather than
                // through enqueue, so enqueue's zero-timestamp check does not see it and no extra
                // flush is posted.
                synchronized(this.eventQueue) {
                    ArrayList<Event> queue = this.eventQueue;
                    if (IdProviderRegistry.activeProvider0 == null) {
                        IdProviderRegistry.activeProvider0 = new IdProviderRegistry.IdProviderWrapper(null);
                    }

                    IdProviderRegistry.activeProvider0.setTimestamp(0L);
                    queue.add(IdProviderRegistry.activeProvider0);
                }

                this.flushEvents(null, false);
                break;
            case 9: {
                // Steps the current task. run returns the absolute time of the next step, which is
                // turned into a delay here; for example, a value 2000 ms ahead of now reschedules
                // after 2000 ms. A task that stops during run is not rescheduled.
                BaseTask task = this.currentTask;
                if (!task.stopped) {
                    long nextTime = task.run();
                    if (!task.stopped) {
                        this.handler.sendEmptyMessageDelayed(9, nextTime - System.currentTimeMillis());
                    }
                }
                break;
            }
            case 10: {
                // Moves events from the pending store into the queue while holding the queue lock.
                // The store's collected names are then copied into an array and cleared, and the
                // flush receives them; when there are no names it receives null.
                synchronized(this.eventQueue) {
                    this.pendingStore.drainEvents(this.eventQueue);
                }
                EventQueue store = this.pendingStore;
                int size = store.names.size();
                if (size > 0) {
                    names = new String[size];
                    store.names.toArray(names);
                    store.names.clear();
                }
                this.flushEvents(names, false);
                break;
            }
            case 11: {
                // The first request creates the session task and registers it. Later requests
                // restart the existing task by clearing its stopped flag. In both cases the task
                // is then run.
                BaseTask task = this.collectTask;
                if (task == null) {
                    SessionTask sessionTask = this.collectTask = new SessionTask(this);
                    this.taskList.add(sessionTask);
                } else {
                    task.stopped = false;
                }

                this.runTask(this.collectTask);
                break;
            }
            case 12: {
                // The session name is the string form of message.obj. A null obj passes null,
                // since name is still null at this point.
                Object obj = message.obj;
                this.recordSession(obj != null ? obj.toString() : name);
                break;
            }
            case 13:
                throw null;
            case 14:
                // Same as message 4, but with no extra names and with force set.
                this.flushEvents(null, true);
                break;
            case 15: {
                // message.obj must be an Object[] holding a Boolean enabled flag and then a String
                // event name. Any existing verification task is stopped and unregistered first, so
                // only the new one remains. When enabled, the new task is registered and message 6
                // is requested at once so it runs.
                Object[] args = (Object[]) message.obj;
                boolean enabled = (Boolean) args[0];
                String eventName = (String) args[1];
                if (this.sessionState != null) {
                    this.sessionState.stopped = true;
                    this.taskList.remove(this.sessionState);
                    this.sessionState = null;
                }

                if (enabled) {
                    this.sessionState = new RangersEventVerifyTask(this, eventName);
                    this.taskList.add(this.sessionState);
                    this.handler.removeMessages(6);
                    this.handler.sendEmptyMessage(6);
                }
                break;
            }
            case 16:
                // message.obj must be an Event.
                this.handleEvent((Event) message.obj);
                break;
            case 17: {
                // Wraps the map from message.obj under the key "oaid". If the map cannot be
                // converted, the error is printed and the message is dropped.
                Map map = (Map) message.obj;
                JSONObject object = new JSONObject();
                try {
                    object.put("oaid", new JSONObject(map));
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
                throw null;
            }
            default:
                // Unknown message codes are only logged as errors.
                AppLogger.logError("U SHALL NOT PASS!", null);
                break;
        }
        return true;
    }

    public final void recordSession(String eventName) {
        new JSONObject();
        throw null;
    }

    /**
     * Deferred session record: value is the session name, and owner is the dispatcher that records
     * it when message 6 runs. As a non-static inner class, each instance also holds a hidden
     * reference to an enclosing EventDispatcher.
     */
    public class StringHolder extends ValueHolder<String> {
        public EventDispatcher owner;
    }

    /**
     * Holds a single value. pendingTasks stores these, and as an inner class each instance is tied
     * to an enclosing EventDispatcher.
     */
    public abstract class ValueHolder<T> {
        public T value;
    }
}
