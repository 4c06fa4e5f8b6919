/*
 * Extends the InMobi NativeContainerLayout with a public weak reference to a NativeAdView, so the
 * container can reach that view without keeping it from being collected.
 */
package ads.render;

import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.NativeContainerLayout;

import ads.mediation.view.NativeAdView;

import java.lang.ref.WeakReference;

public final class NativeAdContainer2 extends NativeContainerLayout {
        public WeakReference<NativeAdView> adRef;

        public NativeAdContainer2(@NonNull Context context) {
            super(context);
        }
    }
