// Stand-in for the obfuscated newbie-guide library (not served by any registry): the guide builder; shows nothing.
package n.e.a.a;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final Activity activity;
    public String label;
    public final List<n.e.a.a.e.a_2> pages = new ArrayList<>();

    private a_2(Activity activity) {
        this.activity = activity;
    }

    /** A guide for the activity. */
    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    /** The label under which the guide counts as shown. */
    public a_2 b(String label) {
        this.label = label;
        return this;
    }

    /** Adds a page. */
    public a_2 a(n.e.a.a.e.a_2 page) {
        pages.add(page);
        return this;
    }
}
