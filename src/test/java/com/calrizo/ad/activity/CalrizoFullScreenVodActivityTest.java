/*
 * Tests the skip button of a full-screen video screen by calling its video callbacks directly. The
 * callbacks are onVideoPrepared with a duration in ms and onVideoFinish, followed by clicks on
 * skip. A skipDelaySeconds value set before preparing postpones the button on the main looper's
 * clock. A video that finishes before that delay keeps the button hidden.
 */
package com.calrizo.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The full-screen video screen the Calrizo SDK starts: its skip button over the SDK's video screen. */
@RunWith(RobolectricTestRunner.class)
public class CalrizoFullScreenVodActivityTest {
    private static CalrizoFullScreenVodActivity open() {
        // The intent carries no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalrizoFullScreenVodActivity.class);
        return Robolectric.buildActivity(CalrizoFullScreenVodActivity.class, intent).setup().get();
    }

    @Test
    public void skipShowsWhenTheVideoIsReadyAndSkipsIt() {
        CalrizoFullScreenVodActivity page = open();
        View skip = page.findViewById(R.id.calrizo_library_iv_skip);
        assertEquals(View.GONE, skip.getVisibility());
        // With no delay set, the button shows as soon as the video is prepared; 15000 is the
        // duration passed in.
        page.onVideoPrepared(15000);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // Skipping marks the video finished and hides the button, but does not finish the screen.
        assertTrue(page.videoFinished);
        assertEquals(View.GONE, skip.getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSkipDelayHoldsTheButtonBackAndAFinishedVideoDropsIt() {
        CalrizoFullScreenVodActivity page = open();
        page.skipDelaySeconds = 3;
        View skip = page.findViewById(R.id.calrizo_library_iv_skip);
        page.onVideoPrepared(15000);
        // After 2 of the 3 delay seconds the button is still hidden, and one more second shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, skip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, skip.getVisibility());

        CalrizoFullScreenVodActivity other = open();
        other.skipDelaySeconds = 3;
        other.onVideoPrepared(15000);
        // Finishing the video before the delay ends means the delayed show never takes effect,
        // even after 5 seconds of looper time.
        other.onVideoFinish(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, other.findViewById(R.id.calrizo_library_iv_skip).getVisibility());
    }
}
