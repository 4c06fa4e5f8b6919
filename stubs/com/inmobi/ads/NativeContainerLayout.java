// Stand-in for the InMobi ad SDK (not served by any registry): a native ad's container view.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeContainerLayout extends FrameLayout {
    public NativeContainerLayout(Context context) {
        super(context);
    }
}
