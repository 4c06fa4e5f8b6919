/*
 * Checks how message code 1 on the MessageBus opens pages. A ClosurePlayActivityConfig registered
 * against ClosurePlayActivity makes the bus start that activity with the config's extras, while
 * the same code carrying a plain string starts nothing. Started intents are read from the
 * Robolectric shadow of the application.
 */
package com.quavolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.core.messagebus.message.BBMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.messagebus.bus.MessageBus;

@RunWith(RobolectricTestRunner.class)
public class MessageBusTest {
    @Test
    public void pageMessageStartsTheRegisteredActivity() {
        BloomBaseApplication app = BloomBaseApplication.getInstance();
        app.registerActivity(ClosurePlayActivityConfig.class, ClosurePlayActivity.class);
        // The last argument to create comes back as the intent's COLLECTION_ID extra.
        MessageBus.getInstance().sendMessage(new BBMessage(1,
                new ClosurePlayActivityConfig(app).create("p1", "v1", "3", 4, 1, "片名", "c1")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c1", started.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
    }

    @Test
    public void pageMessageWithOtherDataOpensNothing() {
        BloomBaseApplication app = BloomBaseApplication.getInstance();
        // getNextStartedActivity consumes intents, so null here means this message started none.
        MessageBus.getInstance().sendMessage(new BBMessage(1, "not a page"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
