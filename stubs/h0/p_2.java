// Stand-in for the no-value result type of the casting library's actions, under the short name the app was built against (not served by any registry): carries nothing.
package h0;

public final class p_2 {
}
