// Stand-in for the LoadSir library's entry point (not served by any registry): getDefault() is the default instance,
// register(view, listener) registers a view and returns its load service.
package com.kingja.loadsir.core;

import android.view.View;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();

    /** Called with the view whose retry was tapped. */
    public interface ReloadListener {
        void onReload(View view);
    }

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    public LoadService register(View target, ReloadListener listener) {
        return new LoadService(target);
    }
}
