// Stand-in for the Fresco image view (not served by any registry as a plain jar): an ImageView that fetches nothing for the
// uri it is given, and shows the placeholder set on its hierarchy.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends ImageView {

    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    /** Nothing is fetched, so the placeholder stays shown. */
    @Override
    public void setImageURI(Uri uri) {
    }
}
