// Stand-in for the obfuscated newbie-guide library (not served by any registry): the guide controller; shows nothing.
package n.e.a.a.b;

import n.e.a.a.a_2;

public class b_2 {
    public final a_2 builder;

    public b_2(a_2 builder) {
        this.builder = builder;
    }

    /** Removes the guide. */
    public void a() {
    }
}
