// Stand-in for the LoadSir library's load service (not served by any registry): it keeps the registered view; showSuccess() shows it
// as loaded. No loading or error page is drawn, so the retry listener is never called.
package com.kingja.loadsir.core;

import android.view.View;

public class LoadService {
    private final View target;

    LoadService(View target) {
        this.target = target;
    }

    /** Shows the registered view: loading succeeded. */
    public void showSuccess() {
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }
}
