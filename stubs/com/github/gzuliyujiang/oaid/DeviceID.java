// Stand-in for the Android_CN_OAID device-id library (not served by any registry): register records nothing and
// the client id answers "".
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceID {

    private DeviceID() {
    }

    public static void register(Application application) {
    }

    public static String getClientIdMD5() {
        return "";
    }
}
