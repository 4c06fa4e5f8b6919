package app.closure.control;

import com.quavolin.android.closureLib.controller.ClosurePlayAdController;

/**
 * The pre-roll ad while it is on screen. Pausing stops its time-out, so a tip shown over it does
 * not end it; resuming starts the ad's video again.
 */
public class FrontAdController {
    public ClosurePlayAdController adController;
    public boolean isPlaying;

    public FrontAdController(ClosurePlayAdController adController) {
        this.adController = adController;
    }

    public void pause() {
        adController.timeoutHandler.removeCallbacks(adController.timeoutRunnable);
    }

    public void resume() {
        adController.onResume();
    }
}
