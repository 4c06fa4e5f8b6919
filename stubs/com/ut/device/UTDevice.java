// Stand-in for the UT device-id SDK (not served by any registry): there is no device id, so it answers "".
package com.ut.device;

import android.content.Context;

public class UTDevice {

    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        return "";
    }
}
