// Stand-in for the Fresco image view (not served by any registry as a plain jar): an ImageView that keeps the uri it
// is given without fetching anything, and shows the placeholder set on its hierarchy.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends ImageView {

    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    /** Keeps the uri; nothing is fetched, so the placeholder stays shown. */
    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
    }
}
