package com.quavolin.android.closureLib.controller;

import android.view.View;
import android.widget.TextView;

import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import java.util.Locale;

/**
 * The seek readout in the middle of the picture while the user drags ("01:05 / 45:00").
 */
public class ClosureGestureController {

    /** Where the seek comes from: the album player's seek bar or gesture. */
    public enum Type {
        ALBUM
    }

    public ClosurePlayer player;
    public TextView progressView;

    public ClosureGestureController(ClosurePlayer player) {
        this.player = player;
        progressView = player.playerView.findViewById(R.id.closure_seek_progress);
    }

    /** Positions in milliseconds; forward and fromUser are the direction and the origin of the seek. */
    public void showSeekProgress(int position, int duration, boolean forward, boolean fromUser, Type type) {
        progressView.setText(format(position) + " / " + format(duration));
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideSeekProgress() {
        progressView.setVisibility(View.GONE);
    }

    public static String format(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
