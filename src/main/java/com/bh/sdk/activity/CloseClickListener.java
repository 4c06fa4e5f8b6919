/*
 * Click listener that closes the detail page through AppDetailActivity.closeDetail, which also
 * handles the close report.
 */
package com.bh.sdk.activity;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    private final AppDetailActivity activity;

    public CloseClickListener(final AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.closeDetail();
    }
}
