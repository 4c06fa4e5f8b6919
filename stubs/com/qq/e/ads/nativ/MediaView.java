// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): the video view of a native ad; plays nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
