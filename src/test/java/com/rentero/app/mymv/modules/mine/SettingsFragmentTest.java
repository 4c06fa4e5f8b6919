/*
 * Checks the mine tab's settings fragment, reached through the main screen as a user reaches it.
 * Each row's tap must start the expected activity, which is then built from that intent and must
 * not finish at once. The switches, the download path and the ad slot must show and persist stored
 * state. Tests seed ConfigStore, DownloadPathManager or UserPrefs before calling openMine because
 * the fragment reads these values when it builds its views. Calling openMine again builds a new
 * activity and fragment that read the stored values back.
 */
package com.rentero.app.mymv.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.android.client.feedback.activity.FeedBackActivity;
import com.quavolin.android.client.playrecord.MyPlayRecordActivity;
import com.quavolin.favlib.MyFavActivity;
import com.rentero.app.mymv.modules.AdolescentModelPasswrodActivity;
import com.rentero.app.mymv.modules.home.MainActivity;
import com.rentero.app.mymv.modules.search.page.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.download.DownloadPathManager;
import app.network2.ConfigStore;
import app.user.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Saved as the partner config and expected as the URL the partner icon's web page loads.
     */
    private static final String PARTNER_URL = "https://partner.example/live";

    /** Launches the main screen and taps the mine tab, as the user does. */
    static SettingsFragment openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_view_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by the same tag MainActivityTest reads, and the cast expects that
        // fragment to be a SettingsFragment.
        return (SettingsFragment) main.getFragmentManager().findFragmentByTag("SettingsFragment");
    }

    /** Taps the view and starts the page it asked for; returns that page. */
    private static Activity tap(SettingsFragment mine, int id, Class<? extends Activity> page) {
        mine.getView().findViewById(id).performClick();
        // getNextStartedActivity pops the oldest intent recorded by the application shadow, so
        // each tap's intent is consumed in order; an intent left unread would make this class
        // check fail.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        // Building the target page from the very same intent and checking that it did not finish
        // during setup shows the page accepts what the row sent.
        Activity started = Robolectric.buildActivity(page, next).setup().get();
        assertFalse(started.isFinishing());
        return started;
    }

    private static void tapWebPage(SettingsFragment mine, int id, Class<? extends Activity> page, String url) {
        // Reads the URL that the page's webView last loaded, through its shadow; the page returned
        // by tap must be usable as a WebViewActivity.
        WebViewActivity web = (WebViewActivity) tap(mine, id, page);
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void everyRowOpensItsPage() {
        // A status of 1 with a URL is the config under which the partner icon is visible, as
        // checked before the last tap; the next test shows the icon hidden when this config is
        // absent.
        ConfigInfoBean.PartnerAdInfo partner = new ConfigInfoBean.PartnerAdInfo();
        partner.status = 1;
        partner.url = PARTNER_URL;
        ConfigStore.saveObject(RuntimeEnvironment.getApplication(), "config_partnerad", partner);
        SettingsFragment mine = openMine();
        tap(mine, R.id.setting_playrecord_layout, MyPlayRecordActivity.class);
        tap(mine, R.id.setting_download_layout, DownloadActivity.class);
        tap(mine, R.id.setting_feedback_layout, FeedBackActivity.class);
        tap(mine, R.id.my_fav_layout, MyFavActivity.class);
        tap(mine, R.id.my_contact_layout, ContactActivity.class);
        tap(mine, R.id.about_us_layout, AboutActivity.class);
        tap(mine, R.id.adolescent_layout, AdolescentModelPasswrodActivity.class);
        tap(mine, R.id.navigation_right2, SearchActivity.class);
        // The four legal rows all open WebViewActivity and differ only in the URL loaded.
        tapWebPage(mine, R.id.disclaimer_layout, WebViewActivity.class, "http://203.0.113.10/license/app/agreement.html");
        tapWebPage(mine, R.id.privacy_layout, WebViewActivity.class, "http://203.0.113.10/license/app/privacy.html");
        tapWebPage(mine, R.id.privacylist_layout, WebViewActivity.class, "http://203.0.113.10/license/app/personalinfomation.html");
        tapWebPage(mine, R.id.privacy_sdk_layout, WebViewActivity.class, "http://203.0.113.10/license/app/sdklist.html");
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.navigation_left).getVisibility());
        tapWebPage(mine, R.id.navigation_left, BaseNewWebActivity.class, PARTNER_URL);
    }

    @Test
    public void partnerIconStaysHiddenAndInertWithoutItsConfig() {
        SettingsFragment mine = openMine();
        View partner = mine.getView().findViewById(R.id.navigation_left);
        // Without a saved partner config the icon is GONE, and clicking it starts nothing: a null
        // intent means nothing was recorded.
        assertEquals(View.GONE, partner.getVisibility());
        partner.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void switchesStoreTheChangeAndShowItWhenTheTabOpensAgain() {
        SettingsFragment mine = openMine();
        // Starting labels: the mobile-network play switch reads "关" (off), and push and ad
        // recommendation read "开" (on); one tap on each flips it, and the prefs then hold the new
        // values.
        assertEquals("关", mine.play3g2gSwitch.getText().toString());
        assertEquals("开", mine.pushSwitch.getText().toString());
        assertEquals("开", mine.adRecommendSwitch.getText().toString());
        mine.play3g2gSwitch.performClick();
        mine.pushSwitch.performClick();
        mine.adRecommendSwitch.performClick();
        UserPrefs prefs = UserPrefs.getInstance();
        // Turning the mobile-network switch on sets isAllowed to true and mobile remind to false,
        // so this one switch drives two preferences in opposite directions.
        assertTrue(prefs.isAllowed());
        assertFalse(prefs.isMobileRemindEnabled());
        assertFalse(prefs.isPushAllowed());
        assertFalse(prefs.isAdRecommendAllowed());

        // A second openMine builds a new fragment, so the labels below come from stored
        // preferences and not from the old views.
        SettingsFragment again = openMine();
        assertEquals("开", again.play3g2gSwitch.getText().toString());
        assertEquals("关", again.pushSwitch.getText().toString());
        assertEquals("关", again.adRecommendSwitch.getText().toString());
    }

    @Test
    public void downloadPathRowChangesThePath() {
        // A path under /storage/sdcard1, saved with the false flag, is labelled "SD卡" (SD card).
        DownloadPathManager.saveDefaultPath("/storage/sdcard1/download", false);
        SettingsFragment mine = openMine();
        assertEquals("SD卡", mine.downloadPathText.getText().toString());
        mine.downloadPathLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Item 0 of the chooser is phone storage; picking it makes internal memory the default and
        // relabels the row "手机存储" (phone storage).
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadPathManager.isDefaultMem());
        assertEquals("手机存储", mine.downloadPathText.getText().toString());
    }

    @Test
    public void settingsAdSlotGetsNoAdAndStaysHidden() {
        Context app = RuntimeEnvironment.getApplication();
        // Privacy consent and a module-ad config with pos "1" are stored first, since the fragment
        // reads them when deciding to request an ad.
        ConfigStore.setUserPrivacyAgree(app, true);
        ConfigInfoBean.ModuleAds ads = new ConfigInfoBean.ModuleAds();
        ads.appGlobalAd = new ConfigInfoBean.ModuleAds.ModuleAd();
        ads.appGlobalAd.pos = "1";
        ConfigStore.saveObject(app, ConfigInfoBean.KEY_MODULE_ADS, ads);
        SettingsFragment mine = openMine();
        // Idling lets the posted ad request run and its answer come back; with no ad returned, the
        // container stays empty and GONE.
        shadowOf(Looper.getMainLooper()).idle();
        // The feed ad load clears the slot before it asks; the stand-in answers "no ad".
        assertEquals(0, mine.adContainer.getChildCount());
        assertEquals(View.GONE, mine.adContainer.getVisibility());
    }
}
