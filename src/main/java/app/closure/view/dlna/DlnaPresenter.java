/*
 * Holds a popup over a vertical list that each showAt rebuilds from SPEEDS, with the entry
 * matching the top control's current speed shown in a different color. A tap closes the popup,
 * sets that speed on the top control and refreshes its speed label. setStateListener only stores
 * the listener.
 */
package app.closure.view.dlna;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavolin.android.closureLib.player.ClosurePlayer;

import app.closure.control2.TopControlView;
import app.helper.ToastUtils2;

/**
 * The speed list the top bar opens from its speed button; choosing a speed plays at it. Its state
 * listener hears when a cast connects or ends, as the speed does not apply while casting.
 */
public class DlnaPresenter {
    public static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public interface DlnaStateListener {
        void onStateChanged(boolean isDlnaConnected);
    }

    public ClosurePlayer player;
    public PopupWindow popup;
    public LinearLayout listView;
    public DlnaStateListener stateListener;

    public DlnaPresenter(ClosurePlayer player) {
        this.player = player;
        listView = new LinearLayout(player.activity);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(Color.parseColor("#CC000000"));
        // A focusable popup with a background drawable closes on an outside tap or on back.
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setStateListener(DlnaStateListener listener) {
        stateListener = listener;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) popup.dismiss();
    }

    public void showAt(View anchor) {
        // The panel is looked up again on each showAt, and the click handlers keep that instance.
        final TopControlView topControl = player.getControls().getProgressPanel();
        // Old entries are removed first, so opening the list again never shows a speed twice.
        listView.removeAllViews();
        for (final float speed : SPEEDS) {
            TextView item = new TextView(player.activity);
            int padding = ToastUtils2.dipToPx(12);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            // Float concatenation gives labels such as "1.25X" and "1.0X".
            item.setText(speed + "X");
            // The comparison is exact: only a current speed equal to a SPEEDS entry, such as 1.5f,
            // gets the highlight. Any other speed highlights no entry.
            item.setTextColor(speed == topControl.getPlaybackSpeed() ? Color.parseColor("#FF3A8EE6") : Color.WHITE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the speed is applied.
                    dismiss();
                    topControl.setPlaybackSpeed(speed);
                    topControl.updateSpeedText();
                }
            });
            listView.addView(item);
        }
        popup.showAsDropDown(anchor);
    }
}
