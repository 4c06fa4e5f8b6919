// Stand-in for the obfuscated newbie-guide library (not served by any registry): one guide page; holds its settings only.
package n.e.a.a.e;

import android.view.View;

public class a_2 {
    public View highlight;
    public int style;
    public int layoutRes;

    /** A new page. */
    public static a_2 l() {
        return new a_2();
    }

    /** Highlights the view. */
    public a_2 a(View view) {
        highlight = view;
        return this;
    }

    public a_2 m(int style) {
        this.style = style;
        return this;
    }

    /** The page's layout. */
    public a_2 n(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }
}
