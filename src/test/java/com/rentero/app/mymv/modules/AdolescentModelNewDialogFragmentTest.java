/*
 * Checks the teen-mode offer dialog that MainActivity puts up on start under the tag
 * "bottom_dialog". Its open button starts AdolescentModelPasswrodActivity and dismisses the
 * dialog, and its close button dismisses it and starts nothing. It reappears on a later launch
 * once the stored last-shown time is a day old. Every check builds a fresh MainActivity and reads
 * the dialog through offer.
 */
package com.rentero.app.mymv.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;

import com.idianVideo.app.android.R;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.network2.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class AdolescentModelNewDialogFragmentTest {
    /**
     * Idling the main looper lets pending fragment transactions run before the tag lookup, so the
     * result is null once the dialog is dismissed or was never shown.
     */
    private static DialogFragment offer(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("bottom_dialog");
    }

    @Test
    public void offerShowsOnceADayAndOpenLeadsToThePinScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment offer = offer(main);
        assertTrue(offer.getDialog().isShowing());
        offer.getDialog().findViewById(R.id.tvOpen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdolescentModelPasswrodActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(offer(main));

        // A second launch right after the first is expected to find no offer; moving the stored
        // last-shown time back one full day on the next line brings it back.
        assertNull(offer(Robolectric.buildActivity(MainActivity.class).setup().get()));
        ConfigStore.setLastShowAdolescentModelTime(main, System.currentTimeMillis() - Duration.ofDays(1).toMillis());
        assertTrue(offer(Robolectric.buildActivity(MainActivity.class).setup().get()).getDialog().isShowing());
    }

    @Test
    public void closeOnlyDismisses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        offer(main).getDialog().findViewById(R.id.tvClose).performClick();
        assertNull(offer(main));
        // A null next intent is how the test knows that close started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
