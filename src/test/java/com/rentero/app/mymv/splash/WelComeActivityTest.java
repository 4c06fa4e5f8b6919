/*
 * Robolectric tests that walk the splash screen from its privacy dialog to the main screen. Each
 * test goes through answerPrivacy, which launches WelComeActivity, clicks one dialog button,
 * advances the main looper's clock and then builds MainActivity from the intent the splash
 * started. The agree and decline tests check the stored consent and whether BloomBaseApplication
 * reports itself initialised. The ad tests first store an ad config with adsOn, which must run
 * before the launch, and check only that the main screen is still reached.
 */
package com.rentero.app.mymv.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.core.BloomBaseApplication;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.network2.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
    private MainActivity answerPrivacy(int button) {
        // Passing 0 skips the still-on-splash check, so only the final 2 s wait runs.
        return answerPrivacy(button, 0);
    }

    /** Answers the privacy dialog; when stillAfterMs > 0, checks that the splash is still up that long after. */
    private MainActivity answerPrivacy(int button, long stillAfterMs) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity through create, start and resume, so the privacy dialog has
        // been shown by the time it returns.
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        // The button argument is a view id inside the dialog, such as R.id.privacy_agree.
        privacy.findViewById(button).performClick();
        if (stillAfterMs > 0) {
            // idleFor moves the paused main looper's clock and runs only the tasks due by then;
            // peek leaves any started intent queued, so the later getNextStartedActivity still
            // sees it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stillAfterMs));
            assertNull(shadowOf(splash).peekNextStartedActivity());
        }
        // With stillAfterMs 800, the main screen must start between 800 ms and 2.8 s after the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from that very intent, so it sees the same extras the splash put
        // in it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void agreeingStoresConsentAndLandsOnMain() {
        MainActivity main = answerPrivacy(R.id.privacy_agree);
        assertTrue(ConfigStore.isUserPrivacyAgree(main));
        assertTrue(BloomBaseApplication.getInstance().hasInited());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_footer).getVisibility());
        // isShown is false if the view or any of its ancestors is not visible.
        assertFalse(main.findViewById(R.id.privacy_content).isShown());
    }

    @Test
    public void decliningStartsNoSdkAndStillLandsOnMain() {
        MainActivity main = answerPrivacy(R.id.privacy_disagree);
        assertFalse(ConfigStore.isUserPrivacyAgree(main));
        assertFalse(BloomBaseApplication.getInstance().hasInited());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_footer).getVisibility());
    }

    /** Ads on, with the stored splash slot of the given vendor type: only the ad stand-in's "no ad" leads on. */
    private static void adsOn(String adType) {
        ConfigInfoBean.ModuleAds ads = new ConfigInfoBean.ModuleAds();
        ads.appGlobalAd = new ConfigInfoBean.ModuleAds.ModuleAd();
        ads.appGlobalAd.pos = "1";
        ads.slot = new ConfigInfoBean.ModuleAds.Slot();
        ads.slot.adType = adType;
        ConfigStore.saveObject(RuntimeEnvironment.getApplication(), ConfigInfoBean.KEY_MODULE_ADS, ads);
        // Once the user agrees, this stored config turns the splash ad on.
        ConfigStore.setUserPrivacyAgree(RuntimeEnvironment.getApplication(), true);
        assertTrue(ConfigInfoBean.isAppGlobalAdSwitchOn());
        // Consent is cleared again so the launch in answerPrivacy starts without it, as in the
        // tests that use no ads.
        ConfigStore.setUserPrivacyAgree(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void aKcSplashWithNoAdFallsBackToTheSlotSplashAndLandsOnMain() {
        adsOn("5");
        MainActivity main = answerPrivacy(R.id.privacy_agree);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_footer).getVisibility());
    }

    /** The splash package is instrumented so that its System.currentTimeMillis reads Robolectric's clock. */
    @Test
    @Config(instrumentedPackages = "com.rentero.app.mymv.splash")
    public void aTtSplashWithNoAdLandsOnMainAfterWaitingOutTheAdTime() {
        adsOn("1");
        // For 800 ms after agreeing, the splash must not have started anything yet; only then does
        // it lead on to the main screen.
        MainActivity main = answerPrivacy(R.id.privacy_agree, 800);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_footer).getVisibility());
    }
}
