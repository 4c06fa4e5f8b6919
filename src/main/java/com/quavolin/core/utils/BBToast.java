package com.quavolin.core.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: a(text) and b(string resource) set what it says.
 */
public class BBToast extends Toast {
    public BBToast(Context context) {
        super(context);
        // A text toast's view (none where the system draws text toasts), so setText works on every version.
        setView(makeText(context, "", LENGTH_SHORT).getView());
    }

    public void a(String text) {
        setText(text);
    }

    public void b(int resId) {
        setText(resId);
    }
}
