package com.quavolin.android.closureLib.controller;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import app.closure.control.FrontAdController;

/**
 * The player's ads: the pre-roll before each film and the pause ad. The ad controller asks the ad
 * networks (it keeps the global ad switch and the ads config); whatever way the pre-roll ends
 * (shown, skipped, failed, timed out, switched off), onAdFinished lets the film start, once.
 */
public class ClosureAdManager {
    public ClosurePlayer player;
    public ClosurePlayAdController adController;
    public FrontAdController frontAdController;
    public boolean adShowing;

    public ClosureAdManager(ClosurePlayer player) {
        this.player = player;
        adController = new ClosurePlayAdController(player);
        frontAdController = new FrontAdController(adController);
    }

    /** Asks for the pre-roll; the film waits for onAdFinished. */
    public void showAd(boolean playAfter) {
        adShowing = true;
        frontAdController.isPlaying = true;
        setFlowAdShowing(true);
        adController.setFullScreenMode(playAfter);
    }

    public void onAdFinished() {
        if (!adShowing) return;
        endAd();
        adController.onStop();
    }

    /** Drops a pre-roll that is still on; the film is not started. */
    public void cancelAd(boolean removeViews) {
        if (!adShowing) return;
        endAd();
        if (removeViews) adController.onPause();
    }

    private void endAd() {
        adShowing = false;
        frontAdController.isPlaying = false;
        setFlowAdShowing(false);
        adController.isAdCompleted = true;
        adController.timeoutHandler.removeCallbacks(adController.timeoutRunnable);
    }

    private void setFlowAdShowing(boolean showing) {
        ClosurePlayFlow flow = player.getFlow();
        if (flow != null) flow.adShowing = showing;
    }

    /** Asks for the pause ad, once per pause. */
    public void showPauseAd() {
        ClosurePlayFlow flow = player.getFlow();
        if (flow == null || flow.pauseAdShowing) return;
        flow.pauseAdShowing = true;
        adController.setInfoText(null, null);
    }

    /** Takes the pause ad away. */
    public void hide() {
        ClosurePlayFlow flow = player.getFlow();
        if (flow != null) flow.pauseAdShowing = false;
        adController.setPauseAdShown(false);
        adController.onDestroy();
    }

    public void release() {
        cancelAd(true);
        adController.onStart();
        adController.onDestroy();
    }
}
