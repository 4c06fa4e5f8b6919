// Stand-in for the LoadSir library's entry point (not served by any registry): c() is the default instance, d(view, listener)
// registers a view and returns its load service (names as the app's code uses them).
package n.a0.a.b;

import android.view.View;

public class c_2 {
    private static final c_2 DEFAULT = new c_2();

    /** Called with the view whose retry was tapped. */
    public interface ReloadListener {
        void onReload(View view);
    }

    public static c_2 c() {
        return DEFAULT;
    }

    public b_2 d(View target, ReloadListener listener) {
        return new b_2(target);
    }
}
