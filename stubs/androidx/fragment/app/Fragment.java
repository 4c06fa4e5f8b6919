// Stand-in for androidx.fragment.app.Fragment (AndroidX is not served as jars): the platform android.app.Fragment, whose lifecycle it inherits.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
