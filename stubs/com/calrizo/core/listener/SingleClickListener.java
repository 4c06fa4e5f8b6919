// Stand-in for the Calrizo ad SDK core (not served by any registry): a click listener that drops quick repeat clicks.
package com.calrizo.core.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private long lastClick;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick >= 500) {
            lastClick = now;
            onSingleClick(v);
        }
    }
}
