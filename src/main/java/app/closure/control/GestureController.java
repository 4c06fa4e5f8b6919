package app.closure.control;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;

/**
 * Touches on the picture: a tap shows or hides the controls, a double tap pauses or plays, and a
 * sideways drag seeks (the whole width is 90 seconds; the seek is made when the finger lifts).
 * Nothing reacts while touch is off (casting, a locked screen) or before the video has started.
 */
public class GestureController {
    public static final int WIDTH_SECONDS = 90;

    public PlayerControlsController controls;
    public ClosurePlayer player;
    public boolean touchEnabled = true;
    public boolean seeking;
    public int seekStart;
    public int seekTarget;
    public int playState;
    public View touchLayer;
    public GestureDetector detector;

    @SuppressLint("ClickableViewAccessibility")
    public GestureController(PlayerControlsController controls, ClosurePlayer player) {
        this.controls = controls;
        this.player = player;
        detector = new GestureDetector(player.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                GestureController.this.controls.toggleControls();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (GestureController.this.player.playFragment.isPlaying()) {
                    GestureController.this.player.pause(true);
                } else {
                    GestureController.this.player.resume();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                onHorizontalDrag(e2.getX() - e1.getX());
                return true;
            }
        });
        touchLayer = player.playerView.findViewById(R.id.closure_touch_layer);
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!touchEnabled || !GestureController.this.controls.controlsReady) {
                    return false;
                }
                boolean used = detector.onTouchEvent(event);
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && seeking) {
                    seeking = false;
                    GestureController.this.controls.getSidePanel().endSeek();
                }
                return used;
            }
        });
    }

    public void onHorizontalDrag(float dx) {
        int duration = (int) player.playFragment.getDuration();
        if (duration <= 0 || touchLayer.getWidth() == 0) {
            return;
        }
        if (!seeking) {
            seeking = true;
            seekStart = (int) player.playFragment.getCurrentPosition();
        }
        int offset = (int) (dx / touchLayer.getWidth() * WIDTH_SECONDS * 1000);
        seekTarget = Math.max(0, Math.min(duration, seekStart + offset));
        controls.getSidePanel().onGestureSeek(seekTarget, duration, offset >= 0);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void onPlayStateChanged(int state) {
        playState = state;
    }
}
