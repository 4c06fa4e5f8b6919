/*
 * Keeps the mute flag of the volume button and passes each change on to the player's play
 * fragment.
 */
package app.closure.control.panel;

import android.view.View;

import com.quavolin.android.closureLib.player.ClosurePlayer;

import app.closure.control.PlayerControlsController;
import app.closure.control2.ControlViewBase;

/**
 * The volume button: mutes and unmutes the player. A new video plays with sound.
 */
public class VolumeController extends ControlViewBase {
    public boolean muted;

    public VolumeController(ClosurePlayer player, PlayerControlsController controls, View view) {
        super(player, controls, view);
    }

    public void toggleMute() {
        setMuted(!muted);
    }

    /**
     * Each mute change comes through here, so the flag and the fragment move together. toggleMute
     * flips the stored flag.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        player.playFragment.setMuted(muted);
    }

    @Override
    public void onVideoStart() {
        // Only the flag is cleared here; nothing is sent to the play fragment.
        muted = false;
    }
}
