// Stand-in for the Bugly upgrade module's upgrade-state listener (not served by any registry).
package com.tencent.bugly.beta.upgrade;

public interface UpgradeStateListener {

    void onUpgradeFailed(boolean isManual);

    void onUpgradeSuccess(boolean isManual);

    void onUpgradeNoVersion(boolean isManual);

    void onUpgrading(boolean isManual);

    void onDownloadCompleted(boolean isManual);
}
