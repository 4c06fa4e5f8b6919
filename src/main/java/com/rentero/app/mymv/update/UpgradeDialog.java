/*
 * Non-cancelable dialog that shows an update's description and lets the user start the update,
 * and, depending on the info's flags, close it or ignore it. The constructor builds the view at
 * once, so the info passed in fixes which buttons appear. A listener set afterwards is still used,
 * because each handler reads mListener at click time. The update button disables itself after a
 * click until resetUpdateButton enables it again.
 */
package com.rentero.app.mymv.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quavolin.android.client.component.update.UpdateInfoNew;
import com.rentero.app.mymv.R;

public class UpgradeDialog extends Dialog {

    private IUpgradeClickListener mListener;
    private UpdateInfoNew mUpdateInfo;
    private Context mContext;

    public UpgradeDialog(Context context, UpdateInfoNew info) {
        super(context);
        mContext = context;
        mUpdateInfo = info;
        initConstructor();
    }

    public void setClickListener(IUpgradeClickListener listener) {
        mListener = listener;
    }

    /**
     * Back-key and outside-touch dismissal are turned off, so the dialog closes only through its
     * buttons or an explicit dismiss call.
     */
    public void initConstructor() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.update_prompt_view);
        findView();
    }

    private void findView() {
        TextView contentView = findViewById(android.R.id.message);
        if (mUpdateInfo != null) {
            contentView.setText(mUpdateInfo.getUpdateContent());
        }
        contentView.setVerticalScrollBarEnabled(true);
        final TextView updateButton = findViewById(android.R.id.button1);
        // Disabling and dimming to half opacity blocks repeated update requests from further taps.
        updateButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onUpdate();
            }
            updateButton.setEnabled(false);
            updateButton.setAlpha(0.5f);
        });
        // Cancel is shown only for a present, non-forced info; otherwise it keeps whatever
        // visibility the layout gives it.
        if (mUpdateInfo != null && !mUpdateInfo.getForce()) {
            TextView cancelButton = findViewById(android.R.id.button2);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(view -> dismiss());
        }
        // Ignore needs a non-forced and ignorable info; its handler calls onIgnore and then
        // dismiss, which also fires onCancel, so the listener gets both callbacks in that order.
        if (mUpdateInfo != null && !mUpdateInfo.getForce() && mUpdateInfo.getIgnorable()) {
            TextView ignoreButton = findViewById(android.R.id.button3);
            ignoreButton.setVisibility(View.VISIBLE);
            ignoreButton.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onIgnore();
                }
                dismiss();
            });
        }
        // Runs for the cancel button, the ignore button and any outside dismiss call alike.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    /**
     * Restores the enabled, fully opaque state that an update click removed, so callers can allow
     * another attempt.
     */
    public void resetUpdateButton() {
        TextView updateButton = findViewById(android.R.id.button1);
        updateButton.setEnabled(true);
        updateButton.setAlpha(1f);
    }
}
