// Stand-in for the flow-layout library's tag adapter under its shortened name (not served by any registry).
package n.c1.a.a;

import java.util.List;

public abstract class a_2<T> extends com.zhy.view.flowlayout.TagAdapter<T> {
    public a_2(T[] data) {
        super(data);
    }

    public a_2(List<T> data) {
        super(data);
    }
}
