/*
 * Builds a popup that lists the flow's streamInfo.streamNames as tappable text rows, rebuilt on
 * each show. Each row's key becomes a quality level through VideoQuality.getQualityIndex. The row
 * whose level equals currentStream is drawn blue, and the others white. Tapping a row dismisses
 * the popup and, for a different level, records it and calls switchStream. showListener hears true
 * after showing and false from the dismiss listener, so every way of closing reports it.
 */
package app.main.player.closure.view.stream;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import java.util.Map;

import app.helper.ToastUtils2;
import app.helper.VideoQuality;

/**
 * The stream (quality) list above the stream button: the streams the server offers for the
 * video, the current one marked. Choosing another plays it from the current position.
 */
public class StreamPopup {

    public interface OnShowListener {
        void onShowChanged(boolean isShowing);
    }

    public ClosurePlayer player;
    public PopupWindow popup;
    public LinearLayout listView;
    public OnShowListener showListener;
    public int currentStream;
    public View anchor;

    public StreamPopup(ClosurePlayer player) {
        this.player = player;
        listView = new LinearLayout(player.activity);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(Color.parseColor("#CC000000"));
        // The true flag makes the popup focusable, so it takes key focus and the back key closes
        // it.
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (showListener != null) showListener.onShowChanged(false);
            }
        });
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    /**
     * Callers should set the level now playing so the right row is marked; taps then keep it
     * current on their own.
     */
    public void setCurrentStream(int level) {
        currentStream = level;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) popup.dismiss();
    }

    /**
     * The popup drops below the anchor passed here, not the one stored by setAnchor.
     */
    public void show(View anchor) {
        ClosurePlayFlow flow = player.getFlow();
        // Without a flow or stream info nothing is shown and the listener is not told.
        if (flow == null || flow.streamInfo == null) return;
        // The old rows are cleared so that reopening does not list each stream twice.
        listView.removeAllViews();
        // Rows appear in the map's iteration order.
        for (Map.Entry<String, String> entry : flow.streamInfo.streamNames.entrySet()) {
            final int level = VideoQuality.getQualityIndex(entry.getKey());
            TextView item = new TextView(player.activity);
            // This gives about 12dp of vertical padding and 24dp of horizontal padding per row.
            int padding = ToastUtils2.dipToPx(12);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setText(entry.getValue());
            item.setTextColor(level == currentStream ? Color.parseColor("#FF3A8EE6") : Color.WHITE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first fires onShowChanged(false) before the stream switch starts.
                    dismiss();
                    if (level != currentStream) {
                        currentStream = level;
                        // The flow is fetched again at tap time, so the switch goes to whatever
                        // flow the player holds then.
                        player.getFlow().switchStream(level);
                    }
                }
            });
            listView.addView(item);
        }
        popup.showAsDropDown(anchor);
        if (showListener != null) showListener.onShowChanged(true);
    }
}
