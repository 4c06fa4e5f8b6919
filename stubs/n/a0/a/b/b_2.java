// Stand-in for the LoadSir library's load service (not served by any registry): it keeps the registered view; b() shows it as
// loaded (names as the app's code uses them). No loading or error page is drawn, so the retry listener is never called.
package n.a0.a.b;

import android.view.View;

public class b_2 {
    private final View target;

    b_2(View target) {
        this.target = target;
    }

    /** Shows the registered view: loading succeeded. */
    public void b() {
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }
}
