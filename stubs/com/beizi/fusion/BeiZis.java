// Stand-in for the Beizi ad SDK (not served by any registry): init records nothing.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void init(Context context, String appId) {
    }
}
