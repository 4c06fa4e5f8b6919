// Stand-in for the Bugly upgrade module (not served by any registry): there is never a new version; a check only
// tells the upgrade-state listener, if one is set, that no version was found.
package com.tencent.bugly.beta;

import android.app.Activity;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static boolean autoCheckUpgrade = true;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<Class<? extends Activity>>();
    public static DownloadListener downloadListener;
    public static UpgradeStateListener upgradeStateListener;

    private Beta() {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        UpgradeStateListener listener = upgradeStateListener;
        if (listener != null) {
            listener.onUpgradeNoVersion(isManual);
        }
    }
}
