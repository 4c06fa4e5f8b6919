/*
 * Shows and hides the non-Wi-Fi playback tip in response to string messages from an Observable.
 * Views are looked up lazily on first show. Showing also raises the error flag and pauses a
 * playing front ad, and hiding does the reverse.
 */
package app.closure.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.controller.ClosureErrorTopController;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import java.util.Observable;
import java.util.Observer;

import app.helper.TipUtils;

public class NonWifiTipController implements Observer {
    public ClosurePlayer player;
    public View netFrame;
    public View continueButton;

    public NonWifiTipController(ClosurePlayer player) {
        this.player = player;
    }

    public final void initNonWifiTip() {
        // A non-null netFrame marks that the views are already bound, so binding happens only
        // once.
        if (netFrame != null) return;

        View root = player.playerView.getNetChangeView();
        netFrame = root.findViewById(R.id.album_net_frame);
        continueButton = root.findViewById(R.id.album_net_change_continue);
        TextView text1 = root.findViewById(R.id.album_net_change_text1);
        text1.setText(TipUtils.getTipMessageOrRes("100073", R.string.play_view_text_top));
        TextView text3 = root.findViewById(R.id.album_net_change_continue);
        text3.setText(TipUtils.getTipMessageOrRes("100074", R.string.album_net_change_continue));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue resumes through the current flow; nothing happens when there is none.
                if (player.getFlow() != null) {
                    player.getFlow().continuePlay();
                }
            }
        });
    }

    public final void showNonWifiTip() {
        initNonWifiTip();
        netFrame.setVisibility(View.VISIBLE);
        player.errorTopController.showError(ClosureErrorTopController.AlbumErrorFlag.NonWifiTip);


        FrontAdController frontAd = player.getAdManager().frontAdController;
        if (frontAd != null && frontAd.isPlaying) {
            frontAd.pause();
        }
    }

    public final void hideNonWifiTip() {
        if (netFrame != null) {
            netFrame.setVisibility(View.GONE);
        }
        // The error flag is cleared even if the tip views were never bound.
        player.errorTopController.hideError(ClosureErrorTopController.AlbumErrorFlag.NonWifiTip);

        FrontAdController frontAd = player.getAdManager().frontAdController;
        if (frontAd != null && frontAd.isPlaying) {
            frontAd.resume();
        }
    }

    public boolean isNonWifiTipShown() {
        return netFrame != null && netFrame.getVisibility() == View.VISIBLE;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Arguments that are not strings are ignored. Two message strings select show and hide,
        // and others do nothing.
        if (!(arg instanceof String)) return;
        String msg = (String) arg;

        if (TextUtils.equals("PlayClosureFlowObservable10", msg)) {
            showNonWifiTip();
        }
        if (TextUtils.equals("PlayClosureFlowObservable11", msg)) {
            hideNonWifiTip();
        }
    }

}
