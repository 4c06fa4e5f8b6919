package app.messagebus.bus;

import android.content.Context;
import android.util.Log;

import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import java.util.HashMap;
import java.util.Map;

import app.messagebus.handler.MessageTask;

/**
 * The app's message bus: one task per message id. A message is handled synchronously on the
 * caller's thread by the task registered for its id, and the task's answer is returned; an id
 * with no task answers null. Registering an id again replaces the earlier task.
 * <p>
 * send, sendMessage, post, dispatch, sendRequest and dispatchMessage are the same operation under
 * the names different callers use.
 */
public class MessageBus {
    private static final String TAG = "MessageBus";
    private static final MessageBus INSTANCE = new MessageBus();

    /** When set, registrations and dispatches are logged. */
    public boolean debuggable;

    private final Map<Integer, MessageTask> tasks = new HashMap<>();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void registerTask(MessageTask task) {
        if (task == null) {
            return;
        }
        synchronized (tasks) {
            tasks.put(task.getType(), task);
        }
        if (debuggable) {
            Log.d(TAG, "register task " + task.getType());
        }
    }

    public void register(MessageTask task) {
        registerTask(task);
    }

    public BBResponseMessage dispatchMessage(BBMessage message) {
        if (message == null) {
            return null;
        }
        MessageTask task;
        synchronized (tasks) {
            task = tasks.get(message.getId());
        }
        if (task == null || task.getProcessor() == null) {
            if (debuggable) {
                Log.d(TAG, "no task for message " + message.getId());
            }
            return null;
        }
        if (debuggable) {
            Log.d(TAG, "dispatch " + message);
        }
        return task.getProcessor().process(message);
    }

    /**
     * Attaches context to the message (when given) and dispatches it.
     */
    public BBResponseMessage dispatchMessage(Context context, BBMessage message) {
        if (message != null && context != null) {
            message.setContext(context);
        }
        return dispatchMessage(message);
    }

    public BBResponseMessage dispatch(BBMessage message) {
        return dispatchMessage(message);
    }

    public BBResponseMessage dispatch(Context context, BBMessage message) {
        return dispatchMessage(context, message);
    }

    public BBResponseMessage send(BBMessage message) {
        return dispatchMessage(message);
    }

    public BBResponseMessage sendMessage(BBMessage message) {
        return dispatchMessage(message);
    }

    public BBResponseMessage post(BBMessage message) {
        return dispatchMessage(message);
    }

    public BBResponseMessage sendRequest(BBMessage message) {
        return dispatchMessage(message);
    }

    /**
     * The ids that have a task, in no particular order; empty when none is registered.
     */
    public int[] getMessageIds() {
        synchronized (tasks) {
            int[] ids = new int[tasks.size()];
            int i = 0;
            for (Integer id : tasks.keySet()) {
                ids[i++] = id;
            }
            return ids;
        }
    }
}
