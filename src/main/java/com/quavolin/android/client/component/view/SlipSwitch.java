/*
 * Shows an on/off switch as a text label. setSwitchState sets the flag, the word and the
 * background colour together, and a click flips the state through it before telling the listener.
 */
package com.quavolin.android.client.component.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An on/off switch: a tap flips it and tells the listener; the state shows as its colour and word.
 */
public class SlipSwitch extends TextView {
    public interface SlipSwitchListener {
        void onSwitchChanged(boolean on);
    }

    /**
     * The current state, changed only through setSwitchState so that the word and colour always
     * match it.
     */
    private boolean on;
    private SlipSwitchListener listener;

    public SlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The state is flipped first, so the listener receives the new value; a setSwitchState
        // call made from code does not notify the listener.
        setOnClickListener(v -> {
            setSwitchState(!on);
            if (listener != null) {
                listener.onSwitchChanged(on);
            }
        });
        setSwitchState(false);
    }

    public void setSwitchState(boolean on) {
        this.on = on;
        setText(on ? "开" : "关");
        setBackgroundColor(on ? 0xFFFF5A2D : 0xFFBBBBBB);
    }

    public void setSlipSwitchListener(SlipSwitchListener listener) {
        this.listener = listener;
    }
}
