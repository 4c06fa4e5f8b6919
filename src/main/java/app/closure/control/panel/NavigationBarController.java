/*
 * Sets the right padding of the controls' view to the landscape navigation bar width while in full
 * screen, and to 0 otherwise, keeping the other three paddings as they are. release drops both
 * references, so update must not run after it, because update reads controls.
 */
package app.closure.control.panel;

import android.view.View;

import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.BloomBaseApplication;

import app.closure.control.PlayerControlsController;
import app.helper.ToastUtils2;

/**
 * On a device with a navigation bar, keeps the controls clear of it in full screen.
 */
public class NavigationBarController {
    public PlayerControlsController controls;
    public ClosurePlayer player;

    public NavigationBarController(PlayerControlsController controls, ClosurePlayer player) {
        this.controls = controls;
        this.player = player;
    }

    public void update() {
        View view = controls.getControllerView();
        // Outside full screen the right padding goes back to 0, so leaving full screen undoes an
        // earlier inset.
        int right = ToastUtils2.isFullScreen() ? BloomBaseApplication.getInstance().getNavigationBarLandscapeWidth() : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), right, view.getPaddingBottom());
    }

    public void release() {
        controls = null;
        player = null;
    }
}
