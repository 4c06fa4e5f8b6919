// Stand-in for the UPnP library's GENA event type, under the short name the app was built against (not served by any registry): the stand-in renderer sends no such events.
package m0.b.a.k.c;

public class b_2<S> {
}
