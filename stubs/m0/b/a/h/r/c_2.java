// Stand-in for the UPnP library's device details type, under the short name the app was built against (not served by any registry): d() is the device's name, which also serves as its identity.
package m0.b.a.h.r;

public class c_2 {
    private final String name;

    public c_2(String name) {
        this.name = name;
    }

    public String d() {
        return name;
    }
}
