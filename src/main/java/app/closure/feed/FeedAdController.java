/*
 * Shows the pre-roll ad view and, after seconds seconds, reports the end of the ad to the player's
 * callback. release cancels that pending report and empties the ad container.
 */
package app.closure.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import java.util.ArrayList;

/**
 * Plays pre-roll feed ads in the pre-roll view for seconds seconds, then lets the film start.
 */
public class FeedAdController {
    public Context context;
    public RelativeLayout adView;
    public FrameLayout adContainer;
    public ClosurePlayer player;
    public ArrayList<TTFeedAd> ads;
    public int seconds;
    /**
     * The main looper makes finishTask run on the UI thread, whichever thread calls show.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            // When the player or its callback is null, the finish is skipped without any report.
            if (player != null && player.getPlayerCallback() != null) {
                player.getPlayerCallback().onAdFinished();
            }
        }
    };

    public FeedAdController(Context context, RelativeLayout adView, FrameLayout adContainer, ClosurePlayer player,
                            ArrayList<TTFeedAd> ads, int seconds) {
        this.context = context;
        this.adView = adView;
        this.adContainer = adContainer;
        this.player = player;
        this.ads = ads;
        this.seconds = seconds;
    }

    public void show() {
        adView.setVisibility(View.VISIBLE);
        // seconds is widened to long before the multiplication, so 5 gives 5000 ms. Each call
        // posts one more finishTask.
        handler.postDelayed(finishTask, seconds * 1000L);
    }

    public void release() {
        // removeCallbacks drops every pending post of finishTask, so no finish is reported after
        // release. adView keeps its visibility.
        handler.removeCallbacks(finishTask);
        if (adContainer != null) adContainer.removeAllViews();
    }
}
