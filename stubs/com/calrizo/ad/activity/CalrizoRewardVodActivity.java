// Stand-in for the Calrizo ad SDK (not served by any registry): the reward video screen; shows nothing.
package com.calrizo.ad.activity;

import android.app.Activity;

public class CalrizoRewardVodActivity extends Activity {
    protected int skipDelaySeconds;
    protected boolean videoFinished;
    protected boolean canClose;

    protected void initView() {
    }

    public void onVideoPrepared(long videoDuration) {
    }

    protected synchronized void onVideoFinish(boolean skip) {
        videoFinished = true;
    }

    protected void skipVideo() {
        onVideoFinish(true);
    }

    protected void closeAd() {
        finish();
    }
}
