/*
 * Builds a row in code: a time label, a weighted seek bar and a duration label. It then inserts
 * the row as the first child of the frame found in the player's view. setProgress and setMax
 * update the bar and also format their labels, converting seconds to milliseconds for
 * ClosureGestureController.format. setDuration changes the max only for a new positive value. The
 * seek-enabled, seekable and progress-enabled setters act on the bar alone.
 */
package app.closure.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.controller.ClosureGestureController;
import com.quavolin.android.closureLib.player.ClosurePlayer;

/**
 * The progress row of the bottom controls: the played time, the seek bar and the duration. It
 * puts itself in the controls' progress frame. Progress, secondary progress and max are seconds.
 */
public class ProgressView {

    /** Hooks for the preview over the bar; none is needed. */
    public interface Callback {
    }

    public LinearLayout layout;
    public SeekBar seekBar;
    public TextView timeView;
    public TextView durationView;
    public Callback callback;
    public boolean playing;

    public ProgressView(Context context, ClosurePlayer player) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        timeView = newTime(context);
        durationView = newTime(context);
        seekBar = new SeekBar(context);
        // The track behind the progress is tinted white.
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.seekbar_padding);
        seekBar.setPadding(padding, 0, padding, 0);
        layout.addView(timeView);
        // Width 0 with weight 1 gives the bar all the width the two labels leave.
        layout.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(durationView);
        ViewGroup frame = player.playerView.findViewById(R.id.media_controller_progress_frame);
        // Index 0 puts the row before any child the frame already holds, so by default it is drawn
        // under them.
        frame.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The labels start out showing the formatted zero.
        setProgress(0);
        setMax(0);
    }

    private static TextView newTime(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        return view;
    }

    public View getLayout() {
        return layout;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setProgress(int seconds) {
        seekBar.setProgress(seconds);
        // The label is formatted from milliseconds: 75 seconds becomes 75000 before formatting.
        timeView.setText(ClosureGestureController.format(seconds * 1000L));
    }

    public void setSecondaryProgress(int seconds) {
        seekBar.setSecondaryProgress(seconds);
    }

    public void setMax(int seconds) {
        // The bar clamps a negative max to 0, but the label is still formatted from the value as
        // given.
        seekBar.setMax(Math.max(0, seconds));
        durationView.setText(ClosureGestureController.format(seconds * 1000L));
    }

    public void setDuration(int seconds) {
        // Zero, a negative value or the current max leaves the bar and the label unchanged. For
        // example, with max 0, a value of 90 sets max 90, and a second 90 does nothing.
        if (seconds > 0 && seconds != seekBar.getMax()) setMax(seconds);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * This and setSeekable both set the enabled state, so whichever runs last wins.
     */
    public void setSeekEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    public void setSeekable(boolean seekable) {
        seekBar.setEnabled(seekable);
    }

    public void setProgressEnabled(boolean enabled) {
        // This changes only clickability, not the enabled state.
        seekBar.setClickable(enabled);
    }

    public void dismissPreview() {
    }
}
