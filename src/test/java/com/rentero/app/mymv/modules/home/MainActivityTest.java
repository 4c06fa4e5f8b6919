/*
 * Drives the main screen under Robolectric through user taps. It checks what the tab bar, the
 * privacy panel and the teen-mode timer leave behind in views, fragments, dialogs and stored
 * preferences. Each test builds an activity with setup(), which takes it through create, start and
 * resume; work posted from a tap runs only once the main looper is idled, so tests idle it before
 * reading fragment state. Values saved through SPUtils and ConfigStore carry over between
 * activities built within one test, and the recreate and same-day checks rely on this.
 */
package com.rentero.app.mymv.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.android.baselibrary.util.SPUtils;
import com.idianVideo.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.network2.ConfigStore;
import lib.base.common.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void tappingATabShowsItsPageAndStoresTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_view_4).performClick();
        // Runs the work posted by the tap, such as the fragment switch, so that the tag lookups
        // below see the new state.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = main.getFragmentManager().findFragmentByTag("SettingsFragment");
        Fragment home = main.getFragmentManager().findFragmentByTag("HomeNewFragment");
        assertTrue(settings.isVisible());
        assertFalse(home.isVisible());
        // The chosen tab is persisted as the string "3" under CURRENTSEL; the "" argument is the
        // default returned when nothing is stored.
        assertEquals("3", SPUtils.get("CURRENTSEL", ""));
        assertEquals(main.getResources().getColor(R.color.footer_text_color_selected), main.settingsText.getCurrentTextColor());
    }

    @Test
    public void aRecreatedScreenStillShowsTheMineTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.bottom_view_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() tears the activity down and builds a new one through a saved-state cycle, and
        // the mine tab, not home, is expected to be shown again.
        MainActivity main = controller.recreate().get();
        // Idles again so work posted by the rebuilt activity runs before its fragments are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = main.getFragmentManager().findFragmentByTag("SettingsFragment");
        Fragment home = main.getFragmentManager().findFragmentByTag("HomeNewFragment");
        assertFalse(home.isVisible());
        assertTrue(settings.isVisible());
        assertEquals(main.getResources().getColor(R.color.footer_text_color_selected), main.settingsText.getCurrentTextColor());
    }

    @Test
    public void privacyPanelStoresConsentOnlyWhenChecked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.privacy_content);
        // The first tap happens with the checkbox unticked, so consent must stay unset.
        main.findViewById(R.id.welcom_privacy_btn).performClick();
        assertFalse(ConfigStore.isUserPrivacyAgree(main));
        main.findViewById(R.id.welcom_privacy_checkbox).performClick();
        main.findViewById(R.id.welcom_privacy_btn).performClick();
        assertTrue(ConfigStore.isUserPrivacyAgree(main));
        // After consent the panel is hidden with INVISIBLE rather than GONE, so it keeps its
        // layout space.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void teenModeHidesTheFooter() {
        // Teen mode is stored before the activity is built because the footer check reads it
        // during setup.
        ConfigStore.setAdolescentModel(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.main_layout_footer).getVisibility());
    }

    @Test
    public void usedUpAllowanceShowsTheTipsUntilANewDay() {
        ConfigStore.setAdolescentModel(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After 39 minutes of simulated looper time no dialog has appeared; one more minute,
        // reaching 40, brings up the tips, which matches the 40-minute allowance checked at the
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(39));
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // The tips cannot be dismissed with back; only the center button closes them.
        assertFalse(shadowOf(tips).isCancelable());
        tips.findViewById(R.id.button_center).performClick();
        assertFalse(tips.isShowing());

        // A second activity built on the same day shows the tips at once because the allowance is
        // already used up.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Dialog sameDay = ShadowDialog.getLatestDialog();
        // Moving the stored play date back one day makes the next activity treat the day as new:
        // it shows no new dialog (the latest is still sameDay), and the unit time is 40 minutes
        // again, 2,400,000 ms.
        ConfigStore.setAdolescentModelPlayDate(main, DateUtil.format(System.currentTimeMillis() - Duration.ofDays(1).toMillis()));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(sameDay, ShadowDialog.getLatestDialog());
        assertEquals(Duration.ofMinutes(40).toMillis(), ConfigStore.getAdolescentModelPlayUnitTime(main));
    }
}
