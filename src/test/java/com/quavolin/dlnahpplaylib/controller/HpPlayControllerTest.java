/*
 * Tests casting from the player page to the one DLNA device that discovery finds. open() starts an
 * album playing locally, and castToTv() taps the cast button and then that device. The tests then
 * watch the HpPlayController reached through the controls' playerHelper. The renderer side is
 * checked by asking the device for its position through tvPosition() and by scanning the
 * DLNACastManager log for the address it was sent. Position updates and hide delays run only when
 * a test idles the paused main looper.
 */
package com.quavolin.dlnahpplaylib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.cast.dlna.dmc.control.DeviceControl;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.dlnahpplaylib.R;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;

import m0.b.a.k.e.v0_2;
import server.StubServer;

/** Casting from the player page's top bar to the stand-in TV. */
@RunWith(RobolectricTestRunner.class)
public class HpPlayControllerTest {
    private StubServer server;
    private ActivityController<ClosurePlayActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private String video(String vid) {
        return "https://" + server.domain() + "/video/" + vid + ".mp4";
    }

    /** Opens the album's player page as the feed does and waits until its first episode plays. */
    private ClosurePlayActivity open(String collectionId, String url) throws Exception {
        // 600000 ms gives the episode a ten-minute length, and the address must be registered
        // before the page opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 10));
        controller = TestServer.openPlayer(collectionId);
        ClosurePlayActivity page = controller.get();
        // Waits for local play, so casting always starts from a playing page.
        assertTrue(TestServer.waitFor(() -> page.player.playFragment.isPlaying()));
        return page;
    }

    private static HpPlayController cast(ClosurePlayActivity page) {
        // Null until the cast button has been clicked on Wi-Fi.
        return (HpPlayController) page.player.getControls().playerHelper;
    }

    /** Taps the cast button and the stand-in TV in the list that opens. */
    private static HpPlayController castToTv(ClosurePlayActivity page) throws Exception {
        page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_halfscreen_dlna).performClick();
        HpPlayController cast = cast(page);
        // Device discovery is asynchronous; the list must end up holding exactly one device.
        assertTrue(TestServer.waitFor(() -> cast.secondDeviceController.adapter.getCount() == 1));
        HpPlayDeviceController list = cast.secondDeviceController;
        // A row view is built straight from the adapter, and its title is clicked.
        list.adapter.getView(0, null, list.deviceList).findViewById(R.id.device_title).performClick();
        return cast;
    }

    /** The TV's position in seconds, as it answers it. */
    private static long tvPosition(HpPlayController cast) {
        // A one-element array lets the callback write the answer; -1 stays if the call fails or no
        // answer arrives before the looper goes idle.
        final long[] at = {-1};
        cast.deviceControl.getPositionInfo(new ServiceActionCallback<v0_2>() {
            @Override
            public void onSuccess(v0_2 info) {
                at[0] = Long.parseLong(info.b());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // Running the queued main-looper work delivers the callback before at[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return at[0];
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the seek bar to the given second, as the user's finger does. */
    private static SeekBar drag(ClosurePlayActivity page, int second) {
        SeekBar bar = page.player.getControls().getSidePanel().seekBar.getSeekBar();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // bar.getProgress() is passed on rather than second, so a target past the bar's max is
        // reported already clamped by setProgress.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(second);
        drag.onProgressChanged(bar, bar.getProgress(), true);
        drag.onStopTrackingTouch(bar);
        // 100 ms lets a posted seek reach the local player or the TV.
        idle(100);
        return bar;
    }

    /** A finger's tap at the middle of the view, handed on by the window as the screen does. */
    private static void tap(ClosurePlayActivity page, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates; for example, a view at (0, 40) sized 100 ×
        // 60 gives (50, 70).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Dispatching through the decor view lets the window's own hit testing pick the target, so
        // the tap reaches only a view that is on top at that point, unlike performClick.
        View window = page.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static boolean rendererGot(String url) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DLNACastManager")) {
            // Matches log lines that end with "set uri " followed by the exact address.
            if (item.msg.endsWith("set uri " + url)) return true;
        }
        return false;
    }

    @Test
    public void withoutWifiTheCastButtonOnlyShowsItsToast() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        // Switched to mobile only after local play has started on Wi-Fi.
        TestServer.network(ConnectivityManager.TYPE_MOBILE);
        page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_halfscreen_dlna).performClick();
        assertEquals("投屏需要连接Wi-Fi", ShadowToast.getTextOfLatestToast());
        assertNull(cast(page));
    }

    @Test
    public void onWifiTheCastButtonSearchesAndListsTheTv() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_halfscreen_dlna).performClick();
        HpPlayController cast = cast(page);
        HpPlayDeviceController list = cast.secondDeviceController;
        assertTrue(cast.castPopup.isShowing());
        // The searching text must show while discovery runs.
        assertEquals(View.VISIBLE, list.searchingText.getVisibility());
        assertTrue(TestServer.waitFor(() -> list.adapter.getCount() == 1));
        TextView row = list.adapter.getView(0, null, list.deviceList).findViewById(R.id.device_title);
        assertEquals("客厅电视 (模拟)", row.getText().toString());
    }

    @Test
    public void choosingTheTvCastsTheEpisodeAndPausesLocalPlay() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        HpPlayController cast = castToTv(page);
        assertTrue(TestServer.waitFor(() -> cast.state == HpPlayController.DLNAState.PLAYING));
        assertTrue(rendererGot(video("v200101")));
        assertFalse(cast.castPopup.isShowing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dlna_playing_root).getVisibility());
        assertEquals("投屏中...", ((TextView) page.findViewById(R.id.dlna_playing_state)).getText().toString());
        // The test expects casting to pause local play.
        assertFalse(page.player.playFragment.isPlaying());

        page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_full).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        page.player.getControls().showControls();
        View speed = page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_top_button_contain);
        View back = page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_back);
        // 100 ms lets the rotated layout settle before the edges are compared.
        idle(100);
        assertEquals(((View) speed.getParent()).getWidth(), speed.getRight()); // at the right, clear of the back arrow
        // Back, pressed by a real tap in full screen, must return to portrait and leave the cast
        // playing.
        tap(page, back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(HpPlayController.DLNAState.PLAYING, cast.state);
    }

    @Test
    public void anAlivcEpisodeCastsTheAddressItsPlayInfoGives() throws Exception {
        // The alivc album's cast address must be the same URL its local core plays.
        ClosurePlayActivity page = open("1003", video("v100301"));
        HpPlayController cast = castToTv(page);
        assertTrue(TestServer.waitFor(() -> rendererGot(video("v100301"))));
        assertEquals(HpPlayController.DLNAState.PLAYING, cast.state);
    }

    @Test
    public void playPauseAndSeekActOnTheTvAndTheSeekBarFollows() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        HpPlayController cast = castToTv(page);
        assertTrue(TestServer.waitFor(() -> cast.state == HpPlayController.DLNAState.PLAYING));
        // While casting, the play button drives the TV: when paused its position stays the same
        // across 3 s of idling, and when resumed it gains at least 3 s.
        page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_play).performClick();
        long paused = tvPosition(cast);
        idle(3000);
        assertEquals(paused, tvPosition(cast));
        page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_play).performClick();
        idle(3000);
        assertTrue(tvPosition(cast) >= paused + 3);

        // Dragging to 300 s seeks the TV and leaves local play paused.
        SeekBar bar = drag(page, 300);
        assertTrue(tvPosition(cast) >= 300);
        assertFalse(page.player.playFragment.isPlaying());
        // Sets the bar back to 0 in code; the wait expects it to be pulled back to the TV's
        // position of 300 s or more.
        bar.setProgress(0);
        assertTrue(TestServer.waitFor(() -> bar.getProgress() >= 300));
    }

    @Test
    public void theNextEpisodeIsCastToTheTv() throws Exception {
        // 2700000 ms gives episode 2 a 45-minute length, so the bar's max becomes 2700 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video("v200102")), new ShadowMediaPlayer.MediaInfo(2700000, 10));
        ClosurePlayActivity page = open("2001", video("v200101"));
        HpPlayController cast = castToTv(page);
        assertTrue(TestServer.waitFor(() -> cast.state == HpPlayController.DLNAState.PLAYING));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_play_next).performClick();
        assertTrue(TestServer.waitFor(() -> rendererGot(video("v200102"))));
        assertEquals("2", page.player.getCurrentVideo().episode);
        assertFalse(page.player.playFragment.isPlaying());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        View castButton = page.findViewById(com.quavolin.android.closureLib.R.id.media_controller_halfscreen_dlna);
        assertTrue(castButton.isShown()); // beside 倍速 in the top bar
        SeekBar bar = page.player.getControls().getSidePanel().seekBar.getSeekBar();
        assertTrue(TestServer.waitFor(() -> bar.getMax() == 2700)); // the episode's length
        // 1350 is half of 2700; the TV must land within 2 s of it.
        drag(page, 1350);
        assertTrue(Math.abs(tvPosition(cast) - 1350) <= 2);

        page.player.getControls().showControls();
        // The stop control is tapped through the window after the controls are shown, so it must
        // be reachable on screen.
        tap(page, page.findViewById(R.id.dlna_stop_playing));
        assertTrue(TestServer.waitFor(() -> page.player.playFragment.isPlaying()));
        drag(page, 1350);
        assertEquals(2700, bar.getMax());
        // The local position is in ms: 1350 × 1000 = 1350000, give or take 2000.
        assertTrue(Math.abs(page.player.playFragment.getCurrentPosition() - 1350000) <= 2000);
        assertTrue(castButton.isShown());
        castButton.performClick();
        // The cast button must still open the device list after a cast has ended.
        assertTrue(cast.castPopup.isShowing());
    }

    @Test
    public void stopEndsTheCastAndLocalPlayResumesWhereTheTvWas() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        HpPlayController cast = castToTv(page);
        assertTrue(TestServer.waitFor(() -> cast.state == HpPlayController.DLNAState.PLAYING));
        // 300000 is passed to the device, and the controller's currentPosition is then expected to
        // reach 300.
        cast.deviceControl.seek(300000, null); // the TV's own remote
        assertTrue(TestServer.waitFor(() -> cast.currentPosition >= 300));
        page.findViewById(R.id.dlna_stop_playing).performClick();
        assertTrue(TestServer.waitFor(() -> page.player.playFragment.isPlaying()));
        // Local play must resume from where the TV was, at least 300000 ms.
        assertTrue(page.player.playFragment.getCurrentPosition() >= 300000);
        assertEquals(View.GONE, page.findViewById(R.id.dlna_playing_root).getVisibility());
        idle(3000);
        // 3 s later the TV reports 0, so the cast was stopped on the device as well.
        assertEquals(0, tvPosition(cast));
    }

    @Test
    public void aTvThatRefusesTheAddressShowsTheFailedStateAndRetryCasts() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        HpPlayController cast = castToTv(page);
        // The real control is kept so that the proxy can forward to it.
        final DeviceControl tv = cast.deviceControl; // before it answers: it refuses the address
        // Every call except setAVTransportURI goes to the real control; that one reports failure
        // through its callback, the third argument, and sends nothing.
        cast.deviceControl = (DeviceControl) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DeviceControl.class}, (proxy, method, args) -> {
            if (method.getName().equals("setAVTransportURI")) {
                ((ServiceActionCallback<?>) args[2]).onFailure("refused");
                return null;
            }
            return method.invoke(tv, args);
        });
        View retry = page.findViewById(R.id.dlna_open_retry);
        assertTrue(TestServer.waitFor(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals("连接失败...", ((TextView) page.findViewById(R.id.dlna_playing_state)).getText().toString());
        retry.performClick();
        assertTrue(TestServer.waitFor(() -> cast.state == HpPlayController.DLNAState.PLAYING));
        assertTrue(rendererGot(video("v200101")));
        // After a successful retry, the retry control hides again.
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void choosingTheTvItAlreadyPlaysOnOnlySaysSo() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        HpPlayController cast = castToTv(page);
        assertTrue(TestServer.waitFor(() -> cast.state == HpPlayController.DLNAState.PLAYING));
        // The list is reopened and the same device is chosen again.
        page.findViewById(R.id.dlna_change_device).performClick();
        assertTrue(cast.castPopup.isShowing());
        HpPlayDeviceController list = cast.secondDeviceController;
        list.adapter.getView(0, null, list.deviceList).findViewById(R.id.device_title).performClick();
        assertEquals("已在该设备上投屏播放", ShadowToast.getTextOfLatestToast());
        idle(1000);
        // Exactly one set uri entry in the log means the second choice sent no address.
        assertEquals(1, ShadowLog.getLogsForTag("DLNACastManager").stream().filter(l -> l.msg.contains("set uri")).count());
    }

    @Test
    public void losingTheNetworkWhileCastingEndsTheCastWithItsToast() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        HpPlayController cast = castToTv(page);
        assertTrue(TestServer.waitFor(() -> cast.state == HpPlayController.DLNAState.PLAYING));
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The broadcast is sent by hand after the active network is cleared, so the page hears of
        // the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals("手机Wi-Fi已断开，投屏已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(HpPlayController.DLNAState.IDLE, cast.state);
        assertEquals(View.GONE, page.findViewById(R.id.dlna_playing_root).getVisibility());
    }

    @Test
    public void leavingThePageWhileCastingReleasesTheCast() throws Exception {
        ClosurePlayActivity page = open("2001", video("v200101"));
        HpPlayController cast = castToTv(page);
        assertTrue(TestServer.waitFor(() -> cast.state == HpPlayController.DLNAState.PLAYING));
        // Tears down the page while casting; after 3 s the controller must be idle, its device
        // listener cleared and its position timer unsubscribed.
        controller.pause().stop().destroy();
        idle(3000);
        assertEquals(HpPlayController.DLNAState.IDLE, cast.state);
        assertNull(cast.deviceListener);
        assertTrue(cast.positionTimer.isUnsubscribed());
    }
}
