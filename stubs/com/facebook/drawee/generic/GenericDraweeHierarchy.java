// Stand-in for the Fresco drawee hierarchy (not served by any registry as a plain jar): o() sets the placeholder
// image, which the view shows at once since no image is ever fetched (method name as the app's code calls it).
package com.facebook.drawee.generic;

import android.widget.ImageView;

public class GenericDraweeHierarchy {

    private final ImageView view;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    /** Sets the placeholder image resource. */
    public void o(int resId) {
        view.setImageResource(resId);
    }
}
