// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX is not served as jars): wraps a platform android.app.FragmentTransaction;
// it takes any platform fragment, so this package's Fragments and platform DialogFragments both fit.
package androidx.fragment.app;

import android.app.Fragment;

/**
 * Unlike the abstract AndroidX class, this stub offers only these forwarding calls, without
 * remove, detach, addToBackStack or commitNow.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        platform.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        platform.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        platform.add(fragment, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        platform.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        platform.show(fragment);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        platform.hide(fragment);
        return this;
    }

    public int commit() {
        return platform.commit();
    }

    public int commitAllowingStateLoss() {
        return platform.commitAllowingStateLoss();
    }
}
