package com.quavolin.android.closureLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.album.message.PlayRecordQuery;
import app.messagebus.bus.MessageBus;
import app.network2.ConfigStore;
import app.user.UserPrefs;
import server.StubServer;

/** The player page, opened as the feed opens it (bus 1), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClosurePlayActivityTest {
    private StubServer server;
    private ActivityController<ClosurePlayActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        network(ConnectivityManager.TYPE_WIFI);
        // The main screen registers the player page for its config.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private String video(String vid) {
        return "https://" + server.domain() + "/video/" + vid + ".mp4";
    }

    /** The player core can open these addresses (ten minutes long). */
    private void playable(String... urls) {
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 10));
        }
    }

    private ClosurePlayActivity open(String collectionId) {
        AlbumInfo info = new AlbumInfo();
        info.collectionId = collectionId;
        info.pid = collectionId;
        MessageBus.getInstance().dispatchMessage(new BBMessage(1, new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(info)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ClosurePlayActivity.class, intent).setup();
        return controller.get();
    }

    private static MediaPlayer core(ClosurePlayActivity page) {
        return page.player.playFragment.getVideoView().getMediaPlayer();
    }

    private static boolean playing(ClosurePlayActivity page, String url) {
        MediaPlayer mp = page.player.playFragment.getVideoView() == null ? null : core(page);
        return mp != null && mp.isPlaying() && DataSource.toDataSource(url).equals(shadowOf(mp).getDataSource());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void openingAnAlbumPlaysItsFirstEpisodeWithItsTitle() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        assertEquals("山城往事 第1集", ((TextView) page.findViewById(R.id.media_controller_title)).getText().toString());
        assertFalse(page.player.getLoadState().isLoading());
    }

    @Test
    public void aWebSourcePlaysTheAddressTheParserResolves() throws Exception {
        playable(video("v100201") + "?def=hd");
        ClosurePlayActivity page = open("1002");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v100201") + "?def=hd")));
    }

    @Test
    public void anAlivcSourcePlaysOnTheAliyunCoreFromItsPlayInfo() throws Exception {
        playable(video("v100301"));
        ClosurePlayActivity page = open("1003");
        assertTrue(TestServer.waitFor(() -> page.player.playFragment.isAliyunCore() && page.player.playFragment.isPlaying()));
        assertEquals(DataSource.toDataSource(video("v100301")), shadowOf(page.player.playFragment.getAlivcPlayCore().getMediaPlayer()).getDataSource());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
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
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(300);
        drag.onProgressChanged(bar, 300, true);
        drag.onStopTrackingTouch(bar);
        idle(100);
        assertTrue(core(page).getCurrentPosition() >= 300000);
        assertTrue(core(page).isPlaying());
    }

    @Test
    public void aTapShowsTheControlsAndTheyHideAfterFiveSeconds() throws Exception {
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        View controls = page.findViewById(R.id.closure_media_controller);
        idle(6000);
        assertEquals(View.GONE, controls.getVisibility());
        View touch = page.findViewById(R.id.closure_touch_layer);
        long t = android.os.SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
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
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, page.findViewById(R.id.play_album_half_frame).getVisibility());
        page.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, page.findViewById(R.id.play_album_half_frame).getVisibility());
        assertTrue(core(page).isPlaying());
    }

    @Test
    public void nextButtonPlaysTheNextEpisode() throws Exception {
        playable(video("v200101"), video("v200102"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        View next = page.findViewById(R.id.media_controller_play_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200102"))));
        assertEquals("2", page.player.getCurrentVideo().episode);
    }

    @Test
    public void leavingSavesThePlayRecordAndReopeningResumesThere() throws Exception {
        playable(video("v200101"), video("v200102"));
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        page.player.getController().playNext();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200102"))));
        idle(42000);
        controller.pause().stop().destroy();

        BBResponseMessage answer = MessageBus.getInstance().dispatch(new BBMessage(1202, new PlayRecordQuery("2001", false)));
        PlayRecord record = (PlayRecord) answer.getData();
        assertEquals("2", record.episode);
        assertTrue(record.playedDuration >= 40);

        ClosurePlayActivity again = open("2001");
        assertTrue(TestServer.waitFor(() -> playing(again, video("v200102"))));
        assertTrue(core(again).getCurrentPosition() >= 40000);
    }

    @Test
    public void aFailingAddressShowsTheErrorViewAndRetryPlaysAgain() throws Exception {
        ClosurePlayActivity page = open("2001");
        assertTrue(TestServer.waitFor(() -> page.player.getLoadState().isPlayFinished()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.closure_error_top).getVisibility());
        playable(video("v200101"));
        page.player.getLoadState().loadLayout.getRequestErrorView().retryButton.performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        assertEquals(View.GONE, page.findViewById(R.id.closure_error_top).getVisibility());
    }

    @Test
    public void theAntiPiracyCheckStopsPlayWithError9001() throws Exception {
        playable(video("v200101"));
        ConfigStore.setProxyForbidden(RuntimeEnvironment.getApplication(), "1");
        System.setProperty("https.proxyHost", "10.0.0.1");
        try {
            ClosurePlayActivity page = open("2001");
            idle(1000);
            assertTrue(page.player.getLoadState().isPlayFinished());
            assertEquals(page.getString(R.string.player_error_code, "0002-8"),
                    ((TextView) page.findViewById(R.id.closure_error_code)).getText().toString());
            assertFalse(page.player.playFragment.isPlaying());
        } finally {
            System.clearProperty("https.proxyHost");
        }
    }

    @Test
    public void onMobileDataTheTipWaitsAndContinuePlaysAndIsKept() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        playable(video("v200101"));
        ClosurePlayActivity page = open("2001");
        View tip = page.findViewById(R.id.album_net_frame);
        assertTrue(TestServer.waitFor(() -> tip.getVisibility() == View.VISIBLE));
        assertFalse(page.player.playFragment.isPlaying());
        page.findViewById(R.id.album_net_change_continue).performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(UserPrefs.getInstance().isMobileRemindEnabled());
    }
}
