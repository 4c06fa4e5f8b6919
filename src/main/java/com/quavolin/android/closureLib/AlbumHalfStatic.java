/*
 * On class initialization, registers a processor with the message bus singleton that, given a
 * message with a context, builds a holder around a freshly inflated pager layout and returns it in
 * a response tagged 107.
 */
package com.quavolin.android.closureLib;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import app.module.widget.album.half.holder.AlbumHalfHolder;
import app.messagebus.bus.MessageBus;
import app.messagebus.handler.MessageTask;

public class AlbumHalfStatic {
    // Registers the task that inflates the half-screen album view pager for message 107.
    static {
        MessageBus.getInstance().register(new MessageTask(107, new MessageTask.MessageProcessor() {
            @Override
            public BBResponseMessage process(BBMessage message) {
                // A null message or a message without a context gets null instead of a response,
                // because inflating needs a context.
                if (message != null && message.getContext() != null) {
                    // With no parent passed, the view is attached to nothing here; the holder's
                    // user must add it to a container.
                    View contentView = LayoutInflater.from(message.getContext()).inflate(R.layout.album_half_expend_viewpager_layout, null);
                    ViewPager viewPager = contentView.findViewById(R.id.pager);
                    MagicIndicator indicator = contentView.findViewById(R.id.indicator);
                    AlbumHalfHolder holder = new AlbumHalfHolder(contentView, viewPager, indicator);
                    // The response reuses id 107, matching the registered task.
                    return new BBResponseMessage(107, holder);
                }
                return null;
            }
        }));
    }
}
