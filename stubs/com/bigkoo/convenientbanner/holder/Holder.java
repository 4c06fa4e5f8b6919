// Stand-in for the ConvenientBanner library's page holder (not served by any registry): a() makes the page view,
// b() fills it for one item (method names as the app's code overrides them).
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /** Makes the page's view. */
    View a(Context context);

    /** Fills the page made by a() for the item at position. */
    void b(Context context, int position, T data);
}
