/*
 * Drives the activity that handles a notification tap, giving it the JSON in the "body" extra.
 * click asserts that the activity finishes at once and starts the main screen, then builds that
 * screen. Each test then checks which further activity, if any, the main screen started from the
 * payload.
 */
package com.rentero.app.mymv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
    /**
     * Robolectric's getNextStartedActivity on this application takes intents off its queue in
     * order, so each call reads the next one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the notification click with the body and lands on the main screen it starts. */
    private MainActivity click(String body) {
        PushActivity push = Robolectric.buildActivity(PushActivity.class, new Intent(app, PushActivity.class).putExtra("body", body)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void aPlayPushOpensMainThenTheAlbumsPlayer() {
        // An "atType" of 2 with an "aid" is a play push. The main screen turns it into a player
        // intent with 1001 as the album id.
        click("{\"title\":\"新片上线\",\"extra\":{\"atType\":\"2\",\"aid\":\"1001\",\"episode\":\"1\",\"collectionid\":\"\"}}");
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1001", player.getStringExtra(ClosurePlayActivityConfig.ALBUM_ID));
    }

    @Test
    public void anInvalidPayloadOnlyOpensMain() {
        // This payload has no title and no atType, and the next one is not JSON. In both cases
        // only the main screen starts, so nothing is left queued.
        click("{\"extra\":{\"aid\":\"1001\"}}");
        assertNull(shadowOf(app).getNextStartedActivity());
        click("not a push");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
