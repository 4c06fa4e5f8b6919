// Stand-in for the banner library's holder creator under its shortened name (not served by any registry).
package n.g.a.a;

public interface a_2<H> extends com.bigkoo.convenientbanner.holder.CBViewHolderCreator<H> {
}
