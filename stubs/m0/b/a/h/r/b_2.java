// Stand-in for the UPnP library's generic device type, under the short name the app was built against (not served by any registry): details plus a display name.
package m0.b.a.h.r;

public class b_2<I, D, S> {
    private final c_2 details;
    private final String displayName;

    public b_2(c_2 details, String displayName) {
        this.details = details;
        this.displayName = displayName;
    }

    public c_2 m() {
        return details;
    }

    public String o() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
