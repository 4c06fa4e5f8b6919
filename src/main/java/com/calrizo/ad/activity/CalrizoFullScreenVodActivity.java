/*
 * Reward video screen with an added skip button. Once the video is prepared, the button is shown
 * at once or through a delayed post. Clicking it closes the ad if closing is allowed, and
 * otherwise skips the video. A finished video or a destroyed activity cancels any pending post by
 * clearing the handler.
 */
package com.calrizo.ad.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calrizo.R;
import com.calrizo.core.listener.SingleClickListener;

public class CalrizoFullScreenVodActivity extends CalrizoRewardVodActivity {
    private ImageView skipView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean hideScheduled = false;

    private void setSkipVisibility(int visibility) {
        if (skipView != null) {
            skipView.setVisibility(visibility);
        }
    }

    private void releaseHandler() {
        // After its callbacks are removed, the handler is set to null so that scheduleSkipHide
        // makes no later post, and the button cannot come back after the video ends.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    // Shows the skip button right away, or once the configured delay has passed.
    private void scheduleSkipHide() {
        if (skipDelaySeconds <= 0) {
            setSkipVisibility(View.VISIBLE);
        } else if (!videoFinished && !hideScheduled && handler != null) {
            // The flag keeps this to one pending post, even if the video is prepared again.
            hideScheduled = true;
            // A 3-second delay posts after 3000 ms. The one-second floor means any positive delay
            // waits at least a second.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSkipVisibility(View.VISIBLE);
                }
            }, Math.max(skipDelaySeconds * 1000, 1000));
        }
    }

    @Override
    protected void onDestroy() {
        releaseHandler();
        super.onDestroy();
    }

    @Override
    public void onVideoPrepared(long videoDuration) {
        super.onVideoPrepared(videoDuration);
        scheduleSkipHide();
    }

    @Override
    protected void initView() {
        super.initView();
        skipView = (ImageView) findViewById(R.id.calrizo_library_iv_skip);
        skipView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (canClose) {
                    closeAd();
                } else {
                    skipVideo();
                }
            }
        });
    }

    @Override
    protected synchronized void onVideoFinish(boolean skip) {
        // Hides the button and cancels a pending show before the parent class handles the finish.
        setSkipVisibility(View.GONE);
        releaseHandler();
        super.onVideoFinish(skip);
    }
}
