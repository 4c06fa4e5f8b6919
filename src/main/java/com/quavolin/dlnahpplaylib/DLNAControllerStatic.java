/*
 * Registers a handler for message code 20001 on the message bus when this class is initialized.
 * The handler builds an AlbumDlnaPlayController from the message's context and data, and returns
 * null when the message or its context is missing.
 */
package com.quavolin.dlnahpplaylib;

import android.view.View;

import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;
import com.quavolin.dlnahpplaylib.controller.AlbumDlnaPlayController;

import app.messagebus.bus.MessageBus;
import app.messagebus.handler.MessageTask;

public class DLNAControllerStatic {
    static {
        MessageBus.getInstance().register(new MessageTask(20001, new MessageTask.MessageProcessor() {
            @Override
            public BBResponseMessage process(BBMessage message) {
                if (message != null && message.getContext() != null) {
                    // The data is cast to View, so null data passes through as a null view, and
                    // data of any other type throws ClassCastException.
                    View view = (View)message.getData();
                    return new BBResponseMessage(20001, new AlbumDlnaPlayController(message.getContext(), view));
                } else {
                    return null;
                }
            }
        }));
    }
}
