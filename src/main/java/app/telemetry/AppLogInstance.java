/*
 * Central state for one telemetry client. Each construction bumps a shared counter, builds the
 * blocklists, caches and listener sets, hands itself to a session tracker and a page tracker, and
 * joins a static list of instances. Events enter through sendEvent, which stamps the current appId
 * and then either buffers them in eventQueue or passes them to the EventDispatcher worker once one
 * is set. setBlockedEvents follows the same buffer-or-post split. Worker-bound calls such as
 * setProfile and startPicker first call checkWorkerReady and return when it reports true, then
 * post messages to the worker's handlers.
 */
package app.telemetry;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppInfo;
import app.core.AppPlaceholder;

import org.json.JSONObject;

public final class AppLogInstance implements AppInfo {
    /**
     * Incremented once by each constructor and never decremented in this class; toString prints
     * this shared value.
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);
    /**
     * Each constructed instance is appended here as the constructor's last step; nothing in this
     * class removes one.
     */
    public static final List<AppLogInstance> instances = new LinkedList();
    public volatile RemoteConfig configLoader;

    public final SessionTracker sessionTracker;
    public final PageTracker pageTracker;
    public volatile StatusInfo status;
    public final Set<Class<?>> blockedClasses;

    public final SessionListenerSet header;
    public final Set<String> blockedEvents;
    /**
     * Holds String.hashCode values of canonical class names that isBlockedClass looks up, so two
     * names with equal hashes are treated alike.
     */
    public final Set<Integer> blockedEventHashes;
    public final Map<String, ?> properties;
    public String appId;
    /**
     * While null, sendEvent and setBlockedEvents buffer into eventQueue instead; isRunning also
     * needs it set.
     */
    public volatile EventDispatcher eventWorker;
    public final TelemetryStub profileStore;
    public final EventQueue eventQueue;
    public volatile Application application = null;

    public final EventListenerSet batchStore;

    public long startTime;
    public volatile boolean started;
    public volatile boolean paused;
    public volatile boolean enabled;
    public long pollInterval;
    public final ConcurrentHashMap<String, JSONObject> headerCache;
    public int activeCount;

    public void sendEvent(Event event) {
        if (event == null) {
            return;
        }
        // Overwrites whatever appId the event already carried with this instance's current one.
        event.appId = appId;
        // Without a worker the event waits in eventQueue; with one it goes straight to the
        // dispatcher.
        if (eventWorker == null) {
            eventQueue.addEvent(event);
        } else {
            eventWorker.enqueue(event);
        }
    }

    public boolean isRunning() {
        return eventWorker != null && eventWorker.isEnabled();
    }

    public void setBlockedEvents(String[] eventTypes) {
        // A null or empty array changes nothing here.
        if (eventTypes != null && eventTypes.length != 0) {
            StringBuilder sb = new StringBuilder();
            String[] logEventTypes = eventTypes;
            for (String eventName : logEventTypes) {
                sb.append(eventName);
                sb.append(",");
            }
            if (eventWorker == null) {
                eventQueue.addNames(eventTypes);
            } else {
                EventDispatcher worker = eventWorker;
                // Dropping any pending message 4 before posting means only the newest list reaches
                // the handler if several calls arrive before it runs.
                worker.eventHandler.removeMessages(4);
                worker.eventHandler.obtainMessage(4, eventTypes).sendToTarget();
            }
        }
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppName() {
        if (eventWorker != null) {
            EventDispatcher eventPool = eventWorker;
            MessageCallback messageCallback = eventPool.messageCallback;
            throw null;
        } else {
            return null;
        }
    }

    @Override
    public Context getContext() {
        return application;
    }

    public AppPlaceholder getConfig() {
        // Yields null whenever no configLoader is set, and isDebugMode and isSessionActive then
        // report false.
        if (this.configLoader != null) {
            throw null;
        } else {
            return null;
        }
    }

    public String getSessionId() {
        if (!checkInitialized()) {
            throw null;
        } else {
            return "";
        }
    }

    @Nullable
    public JSONObject getExtraInfo() {
        if (!checkInitialized()) {
            throw null;
        } else {
            return null;
        }
    }

    public boolean isDebugMode() {
        AppPlaceholder config = getConfig();
        if (config != null) {
            getConfig();
            throw null;
        } else {
            return false;
        }
    }

    public boolean isSessionActive() {
        AppPlaceholder config = getConfig();
        if (config != null) {
            getConfig();
            throw null;
        } else {
            return false;
        }
    }


    public final boolean checkInitialized() {
        return CommonUtils.checkNull(status, "Please initialize first.");
    }

    public final boolean checkWorkerReady() {
        return CommonUtils.checkNull(eventWorker, "Please initialize first.");
    }

    public void setProfile(boolean isLogin, String action) {
        if (checkWorkerReady()) {
            return;
        }
        EventDispatcher worker = eventWorker;
        // Removing pending message 15 first keeps only the latest login flag and action, which
        // travel as a two-element Object array.
        worker.workHandler.removeMessages(15);
        worker.workHandler.obtainMessage(15, new Object[]{Boolean.valueOf(isLogin), action}).sendToTarget();
    }


    public void startPicker(String url) {
        if (checkWorkerReady()) {
            return;
        }
        EventDispatcher eventPool = eventWorker;
        // The running task is only flagged as stopped, not waited for, before a replacement is
        // built.
        if (eventPool.currentTask != null) {
            eventPool.currentTask.stopped = true;
        }
        // The class is looked up by name at run time; if it cannot be found, the old task stays
        // stopped and nothing replaces it.
        Class<?> cls = CommonUtils.findClass("com.bytedance.applog.picker.DomSender");
        if (cls != null) {
            try {
                // The loaded class needs a public constructor taking (EventDispatcher, String) and
                // must be a BaseTask; any reflective or cast failure is caught and logged.
                Constructor<?> constructor = cls.getConstructor(new Class[]{EventDispatcher.class, String.class});
                eventPool.currentTask = (BaseTask) constructor.newInstance(new Object[]{eventPool, url});
                // Message 9 hands the new task to the work handler.
                eventPool.workHandler.sendMessage(eventPool.workHandler.obtainMessage(9, eventPool.currentTask));
            } catch (Exception e) {
                AppLogger.logException("U SHALL NOT PASS!", e);
            }
        }
    }

    public AppLogInstance() {
        this.blockedClasses = new HashSet();
        this.header = new SessionListenerSet();
        this.blockedEvents = new HashSet();
        this.blockedEventHashes = new HashSet();
        this.profileStore = new TelemetryStub();
        this.eventQueue = new EventQueue();
        this.headerCache = new ConcurrentHashMap();
        this.properties = new ConcurrentHashMap();

        this.started = false;
        this.paused = false;
        this.enabled = true;
        this.batchStore = new EventListenerSet();

        this.activeCount = 0;

        this.startTime = 0L;
        this.appId = "";
        // Default pollInterval is 10000, and startTime starts at 0.
        this.pollInterval = 10000L;
        // All collections exist before the trackers below receive this, so they see initialized
        // sets; joining the static list happens last.
        instanceCounter.incrementAndGet();
        this.sessionTracker = new SessionTracker(this);
        this.pageTracker = new PageTracker(this);
        instances.add(this);
    }

    public boolean isBlockedClass(Class<?> cls) {
        if (cls == null) {
            return false;
        } else {
            // getCanonicalName is null for anonymous and local classes, so such classes count as
            // not blocked, as does a null class.
            String name = cls.getCanonicalName();
            return TextUtils.isEmpty(name) ? false : blockedEventHashes.contains(name.hashCode());
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AppLogInstance{");
        sb.append("id:").append(instanceCounter.get());
        sb.append(";appId:").append(this.appId);
        sb.append("}");
        sb.append("@").append(hashCode());
        return sb.toString();
    }
}
