// Stand-in for the key-center constants (not served by any registry): no real app key is shipped, so the release key is empty.
package com.youku.phone.keycenter;

public class YkKeyCenterConstant {

    public static String getAppkeyRelease() {
        return "";
    }
}
