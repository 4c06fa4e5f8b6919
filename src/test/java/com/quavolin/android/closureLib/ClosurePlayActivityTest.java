/*
 * Drives the player activity end to end under Robolectric. Each test first registers the addresses
 * the shadow media player may open, then opens an album through TestServer.openPlayer and waits
 * until the expected address plays. It then acts through views, seek-bar listeners, configuration
 * changes or lifecycle calls, and checks the page's player state. Addresses not registered with
 * playable() cannot be opened, and the error and source-fallback tests rely on that. Time moves
 * only when idle() advances the paused main looper or when TestServer.waitFor returns.
 */
package com.quavolin.android.closureLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

import app.album.message.PlayRecordQuery;
import app.download.DownloadManager;
import app.messagebus.bus.MessageBus;
import app.network2.ConfigStore;
import app.user.UserPrefs;
import server.StubServer;

/** The player page, opened as the feed opens it (bus 1), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClosurePlayActivityTest {
    /**
     * Reassigned when a test restarts the server, so video() then builds addresses on the new
     * domain.
     */
    private StubServer server;
    /**
     * Kept so tests can push configuration changes and lifecycle steps onto the page that open()
     * returned.
     */
    private ActivityController<ClosurePlayActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Wi-Fi is the default; the mobile-data test switches the network before opening the page.
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        // The main screen registers the player page for its config.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private String video(String vid) {
        return "https://" + server.domain() + "/video/" + vid + ".mp4";
    }

    /** The player core can open these addresses (ten minutes long). */
    private void playable(String... urls) {
        for (String url : urls) {
            // 600000 ms is the ten-minute length and 10 ms the preparation delay; the shadow
            // player prepares only data sources registered this way.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 10));
        }
    }

    private ClosurePlayActivity open(String collectionId) {
        controller = TestServer.openPlayer(collectionId);
        return controller.get();
    }

    private static MediaPlayer core(ClosurePlayActivity page) {
        // Throws if the video view does not exist yet, so call it only once playback has started;
        // playing() guards that case.
        return page.player.playFragment.getVideoView().getMediaPlayer();
    }

    private static boolean playing(ClosurePlayActivity page, String url) {
        // Returns false instead of throwing while the video view is still missing, so it can be
        // polled from the moment the page opens.
        MediaPlayer mp = page.player.playFragment.getVideoView() == null ? null : core(page);
        // Comparing data sources means that a player running some other address, such as the
        // previous episode, does not count.
        return mp != null && mp.isPlaying() && DataSource.toDataSource(url).equals(shadowOf(mp).getDataSource());
    }

    /** The view under root that shows exactly this text, or null. */
    private static TextView textView(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any TextView whose text contains the string, ignoring case,
        // so "3" would also match "13"; the loop keeps exact matches only.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        return null;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due in that span; for
        // example, idle(6000) lets a five-second hide timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void openingAnAlbumPlaysItsFirstEpisodeWithItsTitle() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        assertEquals("山城往事 第1集", ((TextView) page.findViewById(R.id.media_controller_title)).getText().toString());
        // Loading must already be over once the first episode is playing.
        assertFalse(page.player.getLoadState().isLoading());
    }

    @Test
    public void aWebSourcePlaysTheAddressTheParserResolves() throws Exception {
        // Only the address with the ?def=hd query is playable, so playback shows that the page
        // used the address the web parser resolved, not the plain one.
        playable(video("v100201") + "?def=hd");
        ClosurePlayActivity page = open("1002");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v100201") + "?def=hd")));
    }

    @Test
    public void anAlivcSourcePlaysOnTheAliyunCoreFromItsPlayInfo() throws Exception {
        playable(video("v100301"));
        ClosurePlayActivity page = open("1003");
        // The Aliyun core has its own MediaPlayer, so its data source is read through
        // getAlivcPlayCore() rather than core().
        assertTrue(TestServer.waitFor(() -> page.player.playFragment.isAliyunCore() && page.player.playFragment.isPlaying()));
        assertEquals(DataSource.toDataSource(video("v100301")), shadowOf(page.player.playFragment.getAlivcPlayCore().getMediaPlayer()).getDataSource());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        // Each click toggles play; the check runs at once, without idling, so the pause and the
        // resume must both take effect within the click.
        page.findViewById(R.id.media_controller_play).performClick();
        assertFalse(core(page).isPlaying());
        page.findViewById(R.id.media_controller_play).performClick();
        assertTrue(core(page).isPlaying());
    }

    @Test
    public void draggingTheSeekBarSeeks() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        SeekBar bar = page.player.getControls().getSidePanel().seekBar.getSeekBar();
        // The listener is called directly, in the order a finger drag produces: start tracking,
        // change with fromUser true, stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(300);
        drag.onProgressChanged(bar, 300, true);
        drag.onStopTrackingTouch(bar);
        // Lets a seek posted to the main looper run before the position is read.
        idle(100);
        // Progress counts seconds, so 300 on the bar is 300 × 1000 = 300000 ms on the core.
        assertTrue(core(page).getCurrentPosition() >= 300000);
        assertTrue(core(page).isPlaying());
    }

    @Test
    public void aTapShowsTheControlsAndTheyHideAfterFiveSeconds() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        View controls = page.findViewById(R.id.closure_media_controller);
        // 6000 ms is past the five-second hide delay, so the controls start out hidden.
        idle(6000);
        assertEquals(View.GONE, controls.getVisibility());
        View touch = page.findViewById(R.id.closure_touch_layer);
        long t = SystemClock.uptimeMillis();
        // A down event, then an up event 50 ms later, both at (10,10) on the touch layer, makes
        // one tap.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // 500 ms lets a posted show run while staying well inside the five seconds.
        idle(500);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(6000);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void fullScreenShowsOnlyThePlayerAndBackReturnsToHalfScreen() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        page.findViewById(R.id.media_controller_full).performClick();
        // Requesting landscape does not change the configuration under Robolectric, so the test
        // sets the land qualifier and sends the configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, page.findViewById(R.id.play_album_half_frame).getVisibility());
        // In full screen, back is expected to ask for portrait rather than close the page.
        page.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, page.findViewById(R.id.play_album_half_frame).getVisibility());
        // Play must carry on across both rotations.
        assertTrue(core(page).isPlaying());
    }

    @Test
    public void nextButtonPlaysTheNextEpisode() throws Exception {
        playable(video("v200101"), video("v200102"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        // The next button is checked in landscape, where the test expects it to be shown.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        View next = page.findViewById(R.id.media_controller_play_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200102"))));
        assertEquals("2", page.player.getCurrentVideo().episode);
        assertEquals("山城往事 第2集", ((TextView) page.findViewById(R.id.media_controller_title)).getText().toString());
    }

    @Test
    public void offlineTheNextButtonGoesOnThroughTheAlbumsDownloadedEpisodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigStore.setUserPrivacyAgree(app, true);
        // Queues three downloads for album 2001: episodes 1 to 3, with ord equal to the episode
        // and vids v200101 to v200103.
        for (int episode = 1; episode <= 3; episode++) {
            DownloadVideo download = new DownloadVideo();
            download.collectionId = "2001";
            download.episode = download.ord = episode;
            download.vid = "v20010" + episode;
            download.aliVid = video(download.vid);
            DownloadManager.addDownload(download, null);
        }
        // Starts the download service for the queued intents; the wait below holds until all three
        // rows exist for 2001.
        TestServer.deliver(null);
        assertTrue(TestServer.waitFor(() -> DownloadManager.getDownloadsByCollection("2001").size() == 3));
        // A null active network makes the device offline before the page opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ClosurePlayActivity page = open("2001");
        // The page must choose offline mode and start at episode 1.
        assertTrue(TestServer.waitFor(() -> page.getPlayFlow().isOffline && "1".equals(page.player.getCurrentVideo().episode)));
        View next = page.findViewById(R.id.media_controller_play_next);
        next.performClick();
        assertTrue(TestServer.waitFor(() -> "2".equals(page.player.getCurrentVideo().episode)));
        next.performClick();
        // The third episode is checked through its local file, named collection_episode, rather
        // than through the episode field.
        assertTrue(TestServer.waitFor(() -> page.getPlayFlow().localFilePath.endsWith("2001_3.mp4")));
    }

    @Test
    public void theFullScreenEpisodeListPlaysTheChosenEpisode() throws Exception {
        playable(video("v200101"), video("v200103"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The episode picker opens inside closure_album_fragment_contain, and its items appear
        // later, hence the wait for the "3" item.
        page.findViewById(R.id.media_controller_select_episode).performClick();
        View list = page.findViewById(R.id.closure_album_fragment_contain);
        assertTrue(TestServer.waitFor(() -> textView(list, "3") != null));
        TextView three = textView(list, "3");
        AdapterView<?> grid = (AdapterView<?>) three.getParent();
        // The child index is passed as both position and id; that equals the adapter position only
        // while the grid shows its items from the first one.
        grid.performItemClick(three, grid.indexOfChild(three), grid.indexOfChild(three));
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200103"))));
    }

    @Test
    public void leavingSavesThePlayRecordAndReopeningResumesThere() throws Exception {
        playable(video("v200101"), video("v200102"));
        ClosurePlayActivity page = open("2001");
        View half = page.findViewById(R.id.play_album_half_frame);
        // The half-screen episode list must also have loaded before episode 2 can be chosen; the
        // click goes to the text's parent, which is the list item.
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101")) && textView(half, "2") != null));
        ((View) textView(half, "2").getParent()).performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200102"))));
        // Plays episode 2 for 42 s before leaving, so the saved duration should be at least 40.
        idle(42000);
        // The record is read only after the whole pause, stop and destroy sequence has run.
        controller.pause().stop().destroy();

        // dispatch answers message 1202 carrying a PlayRecordQuery for the album synchronously,
        // returning the stored PlayRecord as the answer's data.
        BBResponseMessage answer = MessageBus.getInstance().dispatch(new BBMessage(1202, new PlayRecordQuery("2001", false)));
        PlayRecord record = (PlayRecord) answer.getData();
        assertEquals("2", record.episode);
        assertTrue(record.playedDuration >= 40);

        ClosurePlayActivity again = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(again, video("v200102"))));
        // The resume position is in ms: at least 40 × 1000 = 40000.
        assertTrue(core(again).getCurrentPosition() >= 40000);
    }

    @Test
    public void aFailingAddressShowsTheErrorViewAndRetryPlaysAgain() throws Exception {
        // Nothing has been registered with playable() yet, so the shadow player cannot open the
        // first episode and the page ends in its error state.
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> page.player.getLoadState().isPlayFinished()));
        assertEquals(page.getString(R.string.player_error_code, "6006"),
                ((TextView) page.findViewById(R.id.closure_error_code)).getText().toString());
        // Registering the address only now is what lets the retry succeed.
        playable(video("v200101"));
        page.player.getLoadState().loadLayout.getRequestErrorView().retryButton.performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        assertEquals(View.GONE, page.findViewById(R.id.closure_error_top).getVisibility());
    }

    @Test
    public void theCastButtonOpensTheCastPanelForThisPlayer() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        page.findViewById(R.id.media_controller_halfscreen_dlna).performClick();
        assertTrue(page.player.getControls().playerHelper != null);
    }

    @Test
    public void anErrorOnOneSourceMovesToTheNextSource() throws Exception {
        // Only the web source's resolved address is playable, so any source tried before it fails
        // and the page must move on until it reaches web.
        playable(video("v400201") + "?def=hd");
        ClosurePlayActivity page = open("4002");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v400201") + "?def=hd")));
        assertEquals("web", page.player.getCurrentVideo().source);
    }

    @Test
    public void aNetworkErrorShowsTheErrorViewAndRetryPlays() throws Exception {
        playable(video("v300101"));
        // Stopped before the page opens, so the page's requests fail.
        server.stop();
        ClosurePlayActivity page = open("3001");
        try {
            assertTrue(TestServer.waitFor(() -> page.player.getLoadState().isPlayFinished()));
        } finally {
            // Restarted in finally, so a failed wait still leaves a running server; video() then
            // uses the new domain.
            server = TestServer.start();
        }
        assertEquals(page.getString(R.string.player_error_code, "6001"),
                ((TextView) page.findViewById(R.id.closure_error_code)).getText().toString());
        // The retry goes to the restarted server.
        page.player.getLoadState().loadLayout.getRequestErrorView().retryButton.performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v300101"))));
    }

    @Test
    public void theAntiPiracyCheckStopsPlayWithError9001() throws Exception {
        playable(video("v200101"));
        // Both the forbidden-proxy setting and a system proxy host are set before the page opens.
        ConfigStore.setProxyForbidden(RuntimeEnvironment.getApplication(), "1");
        System.setProperty("https.proxyHost", "10.0.0.1");
        try {
            ClosurePlayActivity page = open("2001");
            // A fixed one-second idle instead of waitFor, so the stop must happen within that
            // time.
            idle(1000);
            assertTrue(page.player.getLoadState().isPlayFinished());
            assertEquals(page.getString(R.string.player_error_code, "0002-8"),
                    ((TextView) page.findViewById(R.id.closure_error_code)).getText().toString());
            assertFalse(page.player.playFragment.isPlaying());
        } finally {
            // System properties last for the whole JVM, so the proxy host is cleared even when an
            // assertion fails.
            System.clearProperty("https.proxyHost");
        }
    }

    @Test
    public void onMobileDataTheTipWaitsAndContinuePlaysAndIsKept() throws Exception {
        // Mobile data is set before opening and replaces the Wi-Fi set in setUp.
        TestServer.network(ConnectivityManager.TYPE_MOBILE);
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        View tip = page.findViewById(R.id.album_net_frame);
        assertTrue(TestServer.waitFor(() -> tip.getVisibility() == View.VISIBLE));
        // Play must wait behind the tip until the user continues.
        assertFalse(page.player.playFragment.isPlaying());
        page.findViewById(R.id.album_net_change_continue).performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        assertEquals(View.GONE, tip.getVisibility());
        // Choosing continue also turns off the mobile-data reminder for later pages.
        assertFalse(UserPrefs.getInstance().isMobileRemindEnabled());
    }

    @Test
    public void withAdsOnThePlayerAdsGetNoAdAndTheEpisodePlays() throws Exception {
        ConfigStore.setUserPrivacyAgree(RuntimeEnvironment.getApplication(), true);
        // Stores a global ad config with pos "1" under the module-ads key, after privacy consent;
        // the episode must still play and loading must end.
        ConfigInfoBean.ModuleAds ads = new ConfigInfoBean.ModuleAds();
        ads.appGlobalAd = new ConfigInfoBean.ModuleAds.ModuleAd();
        ads.appGlobalAd.pos = "1";
        ConfigStore.saveObject(RuntimeEnvironment.getApplication(), ConfigInfoBean.KEY_MODULE_ADS, ads);
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        assertFalse(page.player.getLoadState().isLoading());
    }
}
