package com.quavolin.core.messagebus.message;

/**
 * The answer a task gives to a BBMessage: an id and the answered data.
 */
public class BBResponseMessage {
    private final int id;
    private final Object data;

    public BBResponseMessage(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * True when the response is non-null and its data is an instance of clazz (null data fails).
     */
    public static boolean checkResponseMessageValidity(BBResponseMessage message, Class<?> clazz) {
        return message != null && clazz != null && clazz.isInstance(message.data);
    }

    @Override
    public String toString() {
        return "BBResponseMessage{id=" + id + ", data=" + data + "}";
    }
}
