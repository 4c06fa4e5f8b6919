package com.rentero.app.mymv.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import app.network2.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void tappingATabShowsItsPageAndStoresTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_view_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = main.getFragmentManager().findFragmentByTag("SettingsFragment");
        Fragment home = main.getFragmentManager().findFragmentByTag("HomeNewFragment");
        assertTrue(settings.isVisible());
        assertFalse(home.isVisible());
        assertEquals("3", SPUtils.get("CURRENTSEL", ""));
        assertEquals(main.getResources().getColor(R.color.footer_text_color_selected), main.settingsText.getCurrentTextColor());
    }

    @Test
    public void privacyPanelStoresConsentOnlyWhenChecked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.privacy_content);
        main.findViewById(R.id.welcom_privacy_btn).performClick();
        assertFalse(ConfigStore.isUserPrivacyAgree(main));
        main.findViewById(R.id.welcom_privacy_checkbox).performClick();
        main.findViewById(R.id.welcom_privacy_btn).performClick();
        assertTrue(ConfigStore.isUserPrivacyAgree(main));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void teenModeHidesTheFooter() {
        ConfigStore.setAdolescentModel(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.main_layout_footer).getVisibility());
    }
}
