// Stand-in for the banner library's page holder under its shortened name (not served by any registry).
package n.g.a.a;

public interface b_2<T> extends com.bigkoo.convenientbanner.holder.Holder<T> {
}
