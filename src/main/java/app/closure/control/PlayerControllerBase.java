/*
 * Abstract base for player controls: it keeps the ClosurePlayer given to the constructor and
 * declares the visibility, info text, full-screen and lifecycle hooks that subclasses implement.
 */
package app.closure.control;

import app.player.control.LifecycleListener;
import com.quavolin.android.closureLib.player.ClosurePlayer;

public abstract class PlayerControllerBase implements LifecycleListener {
    public ClosurePlayer player;

    public PlayerControllerBase(ClosurePlayer player) {
        this.player = player;
    }

    public abstract void showPlayerControls();

    public abstract void setInfoText(String title, String subTitle);

    public abstract void setFullScreenMode(boolean b);

    @Override
    public abstract void onStart();

    @Override
    public abstract void onDestroy();

    public abstract void setControlsVisible(boolean b);

    @Override
    public abstract void onWindowFocus(boolean hasFocus);

}
