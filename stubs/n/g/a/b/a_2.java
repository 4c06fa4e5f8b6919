// Stand-in for the banner library's page click listener under its shortened name (not served by any registry).
package n.g.a.b;

public interface a_2 extends com.bigkoo.convenientbanner.listener.OnItemClickListener {
}
