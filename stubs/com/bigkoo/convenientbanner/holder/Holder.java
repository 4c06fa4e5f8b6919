// Stand-in for the ConvenientBanner library's page holder (not served by any registry): createView() makes the page
// view, UpdateUI() fills it for one item.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /** Makes the page's view. */
    View createView(Context context);

    /** Fills the page made by createView() for the item at position. */
    void UpdateUI(Context context, int position, T data);
}
