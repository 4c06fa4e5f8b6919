/*
 * Pairs a fixed integer message type with a processor that turns a BBMessage into a
 * BBResponseMessage; both are set once in the constructor, while the active flag can be changed
 * afterwards through setActive.
 */
package app.messagebus.handler;

import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

public class MessageTask {
    public final int type;
    public final MessageProcessor processor;
    /**
     * Starts as false, the Java default, until setActive is called.
     */
    public boolean active;

    public MessageTask(int type, MessageProcessor processor) {
        this.type = type;
        this.processor = processor;
    }

    public int getType() {
        return type;
    }

    public MessageProcessor getProcessor() {
        return processor;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public interface MessageProcessor {
        BBResponseMessage process(BBMessage message);
    }
}
