/*
 * Wraps a focusable popup for a given view and size; a touch outside it closes it too.
 */
package com.quavolin.android.client.component.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window over the page, closed with dismissPopup.
 */
public class CustomPopWindow {
    public PopupWindow popupWindow;

    public CustomPopWindow(View contentView, int width, int height) {
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setOutsideTouchable(true);
    }

    public void dismissPopup() {
        // dismiss runs only while the popup is shown, so a second call does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
