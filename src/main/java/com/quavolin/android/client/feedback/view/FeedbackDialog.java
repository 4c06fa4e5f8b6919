/*
 * Builds a title-less dialog with one message and one button from feedback_dialog_layout. Builder
 * stores the message, button text and listener, and each create() call makes a new dialog, fills
 * its views and wires the button. On a click, the listener gets the dialog and BUTTON_POSITIVE;
 * with no listener, the click dismisses the dialog.
 */
package com.quavolin.android.client.feedback.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavolin.android.client.feedback.R;

/**
 * The feedback page's message box: a message and one button, built with Builder.
 */
public class FeedbackDialog extends Dialog {

    public FeedbackDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_dialog_layout);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The button's text and what it does; without a listener it closes the dialog. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public FeedbackDialog create() {
            final FeedbackDialog dialog = new FeedbackDialog(context);
            ((TextView) dialog.findViewById(R.id.feedback_dialog_message)).setText(message);
            Button positive = dialog.findViewById(R.id.feedback_dialog_positive);
            positive.setText(positiveText);
            // The lambda reads positiveListener when the button is clicked, not when create()
            // runs, so a later setPositiveButton on the same Builder also changes dialogs it has
            // already created.
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    // With a listener set, the dialog stays open unless the listener dismisses it.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
