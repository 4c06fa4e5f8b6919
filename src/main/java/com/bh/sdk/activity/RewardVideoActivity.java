/*
 * Shows a reward video ad taken once from AdManager.rewardVideoAds by the int id in the launching
 * intent, copying its data, listener and orientation into inherited fields before building views.
 * With no ad under that id it finishes at once. Opening a URL puts the ad into AdManager.webAds
 * for WebActivity. Unlike the full-screen variant it has no skip control.
 */
package com.bh.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import ads.sdk.core.AdManager;
import ads.sdk.core.EventReporter;
import ads.sdk.core.model.VideoAdInfo;
import ads.sdk.core.util.LogUtil;
import ads.sdk.core.util.ResourceUtil;

public class RewardVideoActivity extends BaseVideoActivity {
   public VideoAdInfo adInfo;

   @Override
   public final void openUrl(String url) {
      try {
         Intent intent = new Intent(this, WebActivity.class);
         // hand the ad over to the web page, keyed by its id
         AdManager.webAds.put(this.adId, this.adInfo);
         intent.putExtra("adID", this.adId);
         intent.putExtra("url", url);
         intent.setFlags(268435456);
         this.startActivity(intent);
      } catch (Exception e) {
         LogUtil.error(e);
      }

   }

   @Override
   public final void onAppInstalled() {
      // Same report as the full-screen variant, but with 3 as the second argument; adInfo must
      // have been set by onCreate.
      EventReporter.getInstance().report(this.adInfo.slotId, 3, this.adId, 7);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(ResourceUtil.getLayoutId(this, "main_activity_reward_video"));
      int id = this.getIntent().getIntExtra("adID", 0);
      this.adInfo = AdManager.rewardVideoAds.get(id);
      // After removal the id no longer resolves, so the ad can be shown once.
      AdManager.rewardVideoAds.remove(Integer.valueOf(id));
      VideoAdInfo info = this.adInfo;
      // No ad handed over for this id: nothing to show.
      if (info == null) {
         this.finish();
         return;
      }
      this.adData = info.adData;
      this.adListener = info.listener;
      this.orientation = info.orientation;
      // Value 1 requests one fixed orientation, anything else the other.
      if (this.orientation == 1) {
         this.setRequestedOrientation(1);
      } else {
         this.setRequestedOrientation(0);
      }

      this.initViews();
   }
}
