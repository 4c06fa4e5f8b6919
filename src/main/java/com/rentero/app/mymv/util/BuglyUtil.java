/*
 * Sets up Tencent Bugly with in-app upgrades and runs manual upgrade checks. init turns off
 * automatic checks, limits upgrade dialogs to MainActivity, and starts Bugly with the app's
 * channel. checkUpdate starts a check, then installs download and upgrade-state listeners on Beta.
 * These listeners log each event and show a toast when a download or an upgrade completes.
 */
package com.rentero.app.mymv.util;

import android.content.Context;
import android.util.Log;

import app.helper.ToastUtils2;
import app.network2.AppConfig;
import com.rentero.app.mymv.modules.home.MainActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class BuglyUtil {
    private static final String TAG = BuglyUtil.class.getSimpleName();

    public static void init(Context context){
        //设置自动检测，true自动
        Beta.autoCheckUpgrade = false;
        //配置启动显示的Activity
        Beta.canShowUpgradeActs.add(MainActivity.class);

        BuglyStrategy buglyStrategy = new BuglyStrategy();
        // Passes the channel from AppConfig so that Bugly reports are split by distribution
        // channel.
        buglyStrategy.setAppChannel(AppConfig.getChannel());
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false, buglyStrategy);
    }

    /**
     * 检查更新
     */
    public static void checkUpdate() {
        // The listeners below are assigned after the check starts. Because they are static fields
        // on Beta, each call replaces the listeners set by an earlier call.
        Beta.checkUpgrade(false,false);

        Beta.downloadListener = new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {

                Log.d(TAG, "downloadListener receive apk file");
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                Log.d(TAG, "downloadListener download apk file success");
                // The user sees only a completed download; receive and failure events are only
                // logged.
                ToastUtils2.showToast("下载完成");
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                Log.d(TAG, "downloadListener download apk file fail");
            }
        };
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade fail");
            }

            @Override
            public void onUpgradeSuccess(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade success");
                // Success is the only upgrade state that reaches the user; the other states are
                // only logged.
                ToastUtils2.showToast("升级完成");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade has no new version");
            }

            @Override
            public void onUpgrading(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                Log.d(TAG, "upgradeStateListener download apk file success");
            }
        };
    }
}
