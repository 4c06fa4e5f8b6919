/*
 * Tests FullVideoActivity by first doing what the ad SDK does before starting it. The setup writes
 * a small file at the video's cache path, registers its length with Robolectric's MediaPlayer, and
 * puts a VideoAdInfo with its JSON ad data into an AdManager map under an id. Calls records each
 * listener callback in order, so one list comparison checks the whole sequence. Playback needs a
 * surface, so tests call surfaceReady after setup. waitReal then polls while wall-clock time
 * passes. RewardVideoActivityTest reuses cacheAd, surfaceReady, waitReal and Calls.
 */
package com.bh.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ads.sdk.core.AdManager;
import ads.sdk.core.listener.VideoAdListenerImpl;
import ads.sdk.core.model.VideoAdInfo;
import ads.sdk.core.util.FileUtil;

/** The ad SDK's full-screen video screen, started as the SDK starts it: an intent naming a video ad it cached by id. */
@RunWith(RobolectricTestRunner.class)
public class FullVideoActivityTest {
    /**
     * cacheAd maps this URL to a local path with FileUtil.getCachePath, and the player is expected
     * to play that local file.
     */
    static final String VIDEO = "https://ads.example/trailer.mp4";

    /** What the screen tells the SDK's listener, in order. */
    static class Calls extends VideoAdListenerImpl {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }

        @Override
        public void onAdError(String msg) {
            calls.add("error " + msg);
        }

        @Override
        public void onVideoPlayComplete() {
            calls.add("complete");
        }

        @Override
        public void onSkip() {
            calls.add("skip");
        }
    }

    /** Caches a video ad of the given length (its file already downloaded) as the SDK does, and returns its intent. */
    static Intent cacheAd(Map<Integer, VideoAdInfo> cache, Class<?> screen, int id, int seconds, Calls listener) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String local = FileUtil.getCachePath(app, VIDEO);
        // The file only needs to exist; the shadow player takes the video's length from the media
        // info registered next.
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(new byte[16]);
        }
        // The duration is seconds * 1000 ms, so seconds = 2 gives a 2000 ms video. The preparation
        // delay of 0 lets prepare complete without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        VideoAdInfo info = new VideoAdInfo();
        info.slotId = "bh-slot";
        info.orientation = 1;
        info.listener = listener;
        // countDownTime stays 6 whatever the video's length, and the skip timing in the first test
        // depends on it.
        info.adData = new JSONObject().put("adID", id).put("videoUrl", VIDEO).put("logoUrl", "").put("imgUrl", "")
                .put("name", "星际远征").put("summary", "一款太空策略游戏").put("countDownTime", 6)
                .put("clickUrl", "https://ads.example/game.apk").put("webUrl", "").put("package", "com.example.game")
                .put("isGdt", 0).put("type", 1);
        // The map is passed in so the same helper can fill fullVideoAds and rewardVideoAds.
        cache.put(id, info);
        return new Intent(app, screen).putExtra("adID", id);
    }

    /** The window gives the video view its surface, as a device does once the view is drawn. */
    static void surfaceReady(BaseVideoActivity page) {
        // The view's own listener is called directly with a 1080 x 1920 surface. The idle then
        // runs whatever that callback posted to the main looper.
        page.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (without moving its clock) until the condition holds, for at most five seconds. */
    static boolean waitReal(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds with a 50 ms sleep make the five seconds. idle runs only tasks already due
        // without advancing the looper clock, so only wall-clock timers move forward between
        // rounds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // Returning false lets the caller's assertTrue report the timeout.
        return false;
    }

    @Test
    public void playsTheCachedVideoCountsDownAndSkipShowsTheDetail() throws Exception {
        Calls listener = new Calls();
        FullVideoActivity page = Robolectric.buildActivity(FullVideoActivity.class,
                cacheAd(AdManager.fullVideoAds, FullVideoActivity.class, 21, 2, listener)).setup().get();
        surfaceReady(page);
        assertTrue(page.videoPlayer.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(FileUtil.getCachePath(page, VIDEO)), shadowOf(page.videoPlayer.mediaPlayer).getDataSource());
        assertEquals("星际远征", page.nameText.getText().toString());
        // The countdown text starts at the video's length of 2 seconds, not at countDownTime.
        assertEquals("2", page.countDownText.getText().toString());
        assertEquals(View.GONE, page.skipView.getVisibility());

        // Skip shows once five of the ad's six seconds are left to count.
        assertTrue(waitReal(() -> page.skipView.getVisibility() == View.VISIBLE));
        assertEquals("1", page.countDownText.getText().toString());
        page.skipView.performClick();
        // Skipping releases the player and the countdown timer, leaving both fields null, and
        // swaps the video layout for the detail layout.
        assertNull(page.videoPlayer.mediaPlayer);
        assertNull(page.countDownTimer);
        assertEquals(View.VISIBLE, page.detailLayout.getVisibility());
        assertEquals(View.GONE, page.videoLayout.getVisibility());

        page.detailClose.performClick();
        assertTrue(page.isFinishing());
        // skip is reported between show and close, with no complete, because the video never
        // reached its end.
        assertEquals(List.of("show", "skip", "close"), listener.calls);
    }

    @Test
    public void withoutACachedAdTheScreenFinishes() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class).putExtra("adID", 29);
        // Only create runs, since the screen finishes there; destroy then ends the lifecycle the
        // controller started.
        ActivityController<FullVideoActivity> screen = Robolectric.buildActivity(FullVideoActivity.class, open).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
