/*
 * Tests RewardVideoActivity using the helpers of FullVideoActivityTest. Each test caches an ad in
 * AdManager.rewardVideoAds with a listener that records calls, then hands a surface to the video
 * view. It then advances either the looper clock or the wall clock. The cases are a video played
 * to its end, a video whose player clock stands still, ad JSON missing its video URL, and an id
 * with no cached ad.
 */
package com.bh.sdk.activity;

import static com.bh.sdk.activity.FullVideoActivityTest.cacheAd;
import static com.bh.sdk.activity.FullVideoActivityTest.surfaceReady;
import static com.bh.sdk.activity.FullVideoActivityTest.waitReal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import ads.sdk.core.AdManager;

/** The ad SDK's reward video screen, started as the SDK starts it: an intent naming a video ad it cached by id. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    @Test
    public void playsTheCachedVideoToTheEndThenCloseReports() throws Exception {
        FullVideoActivityTest.Calls listener = new FullVideoActivityTest.Calls();
        RewardVideoActivity page = Robolectric.buildActivity(RewardVideoActivity.class,
                cacheAd(AdManager.rewardVideoAds, RewardVideoActivity.class, 31, 2, listener)).setup().get();
        surfaceReady(page);
        assertTrue(page.videoPlayer.mediaPlayer.isPlaying());
        assertEquals("2", page.countDownText.getText().toString());
        assertEquals(View.VISIBLE, page.videoLayout.getVisibility());

        // Advancing the looper two seconds lets the 2000 ms shadow video reach its end. That end
        // reports complete and shows the detail layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("show", "complete"), listener.calls);
        assertEquals(View.VISIBLE, page.detailLayout.getVisibility());
        assertEquals("星际远征", page.detailName.getText().toString());
        assertEquals("一款太空策略游戏", page.detailSummary.getText().toString());
        assertEquals("立即下载", page.detailDownloadButton.getText().toString());

        // Closing adds close after complete and finishes the screen.
        page.detailClose.performClick();
        assertTrue(page.isFinishing());
        assertEquals(List.of("show", "complete", "close"), listener.calls);
    }

    @Test
    public void aStalledVideoIsEndedWhenTheCountdownRunsOut() throws Exception {
        FullVideoActivityTest.Calls listener = new FullVideoActivityTest.Calls();
        RewardVideoActivity page = Robolectric.buildActivity(RewardVideoActivity.class,
                cacheAd(AdManager.rewardVideoAds, RewardVideoActivity.class, 32, 1, listener)).setup().get();
        surfaceReady(page);
        // The player's clock stands still; the countdown runs on the wall clock.
        assertTrue(waitReal(() -> listener.calls.contains("complete")));
        // Once the countdown reaches 0, the screen ends the video itself and releases the player,
        // the same as on a real end.
        assertEquals("0", page.countDownText.getText().toString());
        assertNull(page.videoPlayer.mediaPlayer);
        assertEquals(View.VISIBLE, page.detailLayout.getVisibility());
    }

    @Test
    public void adDataItCannotReadIsReportedAsALoadFailure() throws Exception {
        FullVideoActivityTest.Calls listener = new FullVideoActivityTest.Calls();
        Intent open = cacheAd(AdManager.rewardVideoAds, RewardVideoActivity.class, 33, 2, listener);
        // Removing videoUrl after caching leaves the ad in the map but unreadable. The screen then
        // reports only the load-failure message through onAdError.
        AdManager.rewardVideoAds.get(33).adData.remove("videoUrl");
        Robolectric.buildActivity(RewardVideoActivity.class, open).setup();
        assertEquals(List.of("error 广告加载失败"), listener.calls);
    }

    @Test
    public void withoutACachedAdTheScreenFinishes() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RewardVideoActivity.class).putExtra("adID", 39);
        // As in the full-video case, only create runs, and destroy ends the lifecycle the
        // controller started.
        ActivityController<RewardVideoActivity> screen = Robolectric.buildActivity(RewardVideoActivity.class, open).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
