// Stand-in for the Calrizo ad SDK (not served by any registry): the reward video screen; lays out only its skip
// button (layout calrizo_activity_reward_vod) and plays no video.
package com.calrizo.ad.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calrizo.R;

public class CalrizoRewardVodActivity extends Activity {
    protected int skipDelaySeconds;
    protected boolean videoFinished;
    protected boolean canClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calrizo_activity_reward_vod);
        initView();
    }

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
