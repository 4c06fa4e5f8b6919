package app.closure.control.panel;

import android.view.View;

import com.quavolin.android.closureLib.player.ClosurePlayer;

import app.closure.control.PlayerControlsController;
import app.closure.control2.ControlViewBase;
import app.helper.ToastUtils2;

/**
 * The system bars over the player: in full screen they hide with the controls and come back
 * with them; in half screen they stay.
 */
public class TopBarController extends ControlViewBase {

    public TopBarController(ClosurePlayer player, PlayerControlsController controls, View view) {
        super(player, controls, view);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        updateSystemBars(visible || !ToastUtils2.isFullScreen());
    }

    @Override
    public void onFullScreen() {
        updateSystemBars(controls.isControlsVisible());
    }

    @Override
    public void onHalfScreen() {
        updateSystemBars(true);
    }

    public void updateSystemBars(boolean show) {
        View decor = player.activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(show ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
