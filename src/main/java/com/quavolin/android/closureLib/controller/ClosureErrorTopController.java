package com.quavolin.android.closureLib.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import java.util.EnumSet;

/**
 * What stands over the picture instead of the controls: an error (with its code in the top bar
 * and a back button) or one of the flagged layers (the load layer's error, the non-Wi-Fi tip).
 * While any of them shows, the controls stay hidden.
 */
public class ClosureErrorTopController {

    public enum AlbumErrorFlag {
        LoadError, NonWifiTip
    }

    public ClosurePlayer player;
    public EnumSet<AlbumErrorFlag> flags = EnumSet.noneOf(AlbumErrorFlag.class);
    public boolean errorShown;
    public String errorCode;
    public View topView;
    public TextView codeView;

    public ClosureErrorTopController(ClosurePlayer player) {
        this.player = player;
        topView = player.playerView.findViewById(R.id.closure_error_top);
        codeView = player.playerView.findViewById(R.id.closure_error_code);
        player.playerView.findViewById(R.id.closure_error_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClosureErrorTopController.this.player.getControls().onBackPressed();
            }
        });
    }

    /** isError shows the error with its code; false hides it. alert is the code shown to the user when set. */
    public void show(String error, boolean isError, String alert) {
        showError(TextUtils.isEmpty(alert) ? error : alert, isError);
    }

    public void showError(String code, boolean show) {
        errorShown = show;
        errorCode = show ? code : null;
        codeView.setText(TextUtils.isEmpty(errorCode) ? "" : player.activity.getString(R.string.player_error_code, errorCode));
        update();
    }

    public void showError(AlbumErrorFlag flag) {
        addFlag(flag);
    }

    public void hideError(AlbumErrorFlag flag) {
        removeFlag(flag);
    }

    public void addFlag(AlbumErrorFlag flag) {
        flags.add(flag);
        update();
    }

    public void removeFlag(AlbumErrorFlag flag) {
        flags.remove(flag);
        update();
    }

    public boolean isErrorShown() {
        return errorShown;
    }

    public boolean isShowing() {
        return errorShown || !flags.isEmpty();
    }

    /** Nothing may bring the controls up while something shows. */
    public boolean isBlocking() {
        return isShowing();
    }

    public void update() {
        boolean showing = isShowing();
        topView.setVisibility(showing ? View.VISIBLE : View.GONE);
        if (showing && player.getControls() != null) {
            player.getControls().getControllerView().setVisibility(View.GONE);
        }
    }
}
