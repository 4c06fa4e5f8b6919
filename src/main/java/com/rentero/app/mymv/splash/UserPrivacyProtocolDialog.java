/*
 * Shows a non-cancelable consent dialog with agree and disagree buttons; agree saves the consent
 * through ConfigStore, and both buttons dismiss before calling the optional listener.
 */
package com.rentero.app.mymv.splash;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.idianVideo.app.android.R;

import app.network2.ConfigStore;

/**
 * The first-run privacy consent dialog: agreeing stores the consent; either answer closes the
 * dialog and goes to the listener.
 */
public class UserPrivacyProtocolDialog extends Dialog {
    public interface Listener {
        void onAgree();

        void onDisagree();
    }

    private Listener listener;

    public UserPrivacyProtocolDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_user_privacy_protocol);
        // Neither back nor an outside tap closes the dialog, so the user has to answer.
        setCancelable(false);
        ((TextView) findViewById(R.id.privacy_title)).setText("用户协议与隐私政策");
        Button agree = findViewById(R.id.privacy_agree);
        agree.setOnClickListener(v -> {
            // The consent is stored before dismissal, so it is already saved when onAgree runs.
            ConfigStore.setUserPrivacyAgree(activity, true);
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        });
        Button disagree = findViewById(R.id.privacy_disagree);
        disagree.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDisagree();
            }
        });
    }

    /**
     * May be set after construction; with no listener the buttons still save and dismiss.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
