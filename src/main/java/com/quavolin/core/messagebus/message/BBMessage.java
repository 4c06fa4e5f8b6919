package com.quavolin.core.messagebus.message;

import android.content.Context;

/**
 * A message sent on the bus: the id picks the task, data is its payload. The context is set by
 * the sender (see MessageBus.dispatchMessage(Context, BBMessage)) and is null otherwise.
 */
public class BBMessage {
    private final int id;
    private final Object data;
    private Context context;

    public BBMessage(int id) {
        this(id, null);
    }

    public BBMessage(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public Object getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * True when the message is non-null and its data is an instance of clazz (null data fails).
     */
    public static boolean checkMessageValidity(BBMessage message, Class<?> clazz) {
        return message != null && clazz != null && clazz.isInstance(message.data);
    }

    @Override
    public String toString() {
        return "BBMessage{id=" + id + ", data=" + data + "}";
    }
}
