/*
 * Shows a full-screen video ad handed over through the static map AdManager.fullVideoAds, keyed by
 * an int id from the launching intent. onCreate takes the ad out of that map, copies its data,
 * listener and orientation into inherited fields, then builds the views, or finishes at once when
 * no ad is found. Opening a URL puts the ad into AdManager.webAds for WebActivity to pick up under
 * the same id. A skip label, when the layout has one, cancels the countdown, stops the player and
 * shows the detail view.
 */
package com.bh.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;

import ads.sdk.core.AdManager;
import ads.sdk.core.EventReporter;
import ads.sdk.core.listener.AdListener;
import ads.sdk.core.listener.VideoAdListenerImpl;
import ads.sdk.core.model.VideoAdInfo;
import ads.sdk.core.report.ReportHelper;
import ads.sdk.core.util.LogUtil;
import ads.sdk.core.util.ResourceUtil;

public class FullVideoActivity extends BaseVideoActivity {
   public VideoAdInfo adInfo;
   public TextView skipView;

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
      // adInfo is only set in onCreate, so this relies on onCreate having found an ad; the slot id
      // and fixed codes go to the shared reporter.
      EventReporter.getInstance().report(this.adInfo.slotId, 2, this.adId, 7);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(ResourceUtil.getLayoutId(this, "main_activity_full_video"));
      // A missing extra reads as id 0.
      int id = this.getIntent().getIntExtra("adID", 0);
      this.adInfo = AdManager.fullVideoAds.get(id);
      // Removing the entry makes the hand-over one-shot: a second lookup with the same id finds
      // nothing and finishes.
      AdManager.fullVideoAds.remove(Integer.valueOf(id));
      VideoAdInfo info = this.adInfo;
      // No ad handed over for this id: nothing to show.
      if (info == null) {
         this.finish();
         return;
      }
      this.adData = info.adData;
      this.adListener = info.listener;
      this.orientation = info.orientation;
      // Orientation 1 requests one fixed orientation; any other value requests the other.
      if (this.orientation == 1) {
         this.setRequestedOrientation(1);
      } else {
         this.setRequestedOrientation(0);
      }

      // initViews runs only after the ad's data, listener and orientation are in place.
      this.initViews();
      this.skipView = (TextView)this.findViewById(ResourceUtil.getId(this, "main_txt_skip"));
      TextView view = this.skipView;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               AdListener listener = FullVideoActivity.this.adListener;
               if (listener != null) {
                  ((VideoAdListenerImpl)listener).onSkip();
                  Timer timer = FullVideoActivity.this.countDownTimer;
                  if (timer != null) {
                     timer.cancel();
                     // Nulling the field after cancel means later code sees no running countdown.
                     FullVideoActivity.this.countDownTimer = null;
                  }

                  FullVideoActivity.this.setDetailVisible(true);
                  FullVideoActivity.this.videoPlayer.stop();
               }

               // Skip tracking URLs are reported on every click, even when no listener was set.
               ReportHelper.report(FullVideoActivity.this.trackingUrls.skipUrls);
            }
         });
      }
   }
}
