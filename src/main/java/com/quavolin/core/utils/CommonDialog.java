/*
 * Builds a message dialog entirely in code: a vertical layout holds a title, a message that stays
 * hidden until text is set, and a row of two equal-width buttons. The right (ok) button stays
 * hidden until two-button mode is chosen with d. Either button calls its stored listener, if one
 * is set, with BUTTON_NEGATIVE or BUTTON_POSITIVE and then dismisses the dialog. Listeners are
 * read at click time, so they can be set before or after the button texts.
 */
package com.quavolin.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolin.core.R;

/**
 * The app's plain message dialog: a title, a message and one or two buttons; a button tells its
 * listener and closes the dialog.
 */
public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button cancelButton;
    private final Button okButton;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener okListener;

    public CommonDialog(Activity activity) {
        super(activity);
        // Converts 16 dp to pixels with the screen density; for example, density 2.0 gives 32 px
        // of padding on each side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setTextSize(17);
        messageView = new TextView(activity);
        messageView.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(activity);
        okButton = new Button(activity);
        okButton.setVisibility(View.GONE);
        cancelButton = new Button(activity);
        // Both buttons get width 0 and weight 1, so they share the row evenly; when the ok button
        // is GONE, the cancel button takes the whole row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        // The lambdas read the listener fields when a button is clicked, not when they are built,
        // so later calls to g, h or e still take effect.
        cancelButton.setOnClickListener(v -> click(cancelListener, BUTTON_NEGATIVE));
        okButton.setOnClickListener(v -> click(okListener, BUTTON_POSITIVE));
    }

    private void click(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(this, which);
        }
        // Runs even when no listener is set, so every button click closes the dialog.
        dismiss();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The message under the title. */
    public void f(String message) {
        messageView.setText(message);
        // A null or empty message hides the view, so no blank gap is left under the title.
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Two buttons, the first on the left; an empty text shows its slot's default (取消, 确定). */
    public void d(CharSequence cancelText, CharSequence okText) {
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? getContext().getString(R.string.dialog_default_cancel) : cancelText);
        okButton.setText(TextUtils.isEmpty(okText) ? getContext().getString(R.string.dialog_default_ok) : okText);
        // Shown again here because b hides it.
        okButton.setVisibility(View.VISIBLE);
    }

    /** One button. */
    public void b(CharSequence text) {
        cancelButton.setText(text);
        // In one-button mode the text goes on the left (cancel) button, which then spans the row,
        // and its click reports BUTTON_NEGATIVE.
        okButton.setVisibility(View.GONE);
    }

    /** The first button's listener. */
    public void g(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    /** The second button's listener. */
    public void h(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    /** The one button's listener. */
    public void e(DialogInterface.OnClickListener listener) {
        // Writes the same field as g, because the single button is the cancel button.
        cancelListener = listener;
    }
}
