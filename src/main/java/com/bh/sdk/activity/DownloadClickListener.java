/*
 * Handles a tap on the detail page by picking the next step for the advertised app: launch it if
 * installed, install a cached APK, or start a download. It reads packageName, apkUrl and trackers
 * straight from AppDetailActivity, so it depends on onCreate having set them.
 */
package com.bh.sdk.activity;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import ads.sdk.core.AdManager;
import ads.sdk.core.report.ReportHelper;
import ads.sdk.core.util.AppUtil;
import ads.sdk.core.util.FileUtil;
import ads.sdk.core.util.InstallUtil;
import ads.sdk.core.util.ResourceUtil;

public final class DownloadClickListener implements View.OnClickListener {

    private final AppDetailActivity activity;

    public DownloadClickListener(final AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        // An installed app is opened and the open event reported; nothing is downloaded in this
        // case.
        if (AppUtil.isInstalled(activity, activity.packageName)) {
            // 已经安装，则启动
            AppUtil.launchApp(activity, activity.packageName);

            ReportHelper.reportAppOpen(activity.trackers.openAppUrls);
        } else {
            String filePath = FileUtil.getCachePath(activity, activity.apkUrl);

            File apkFile = new File(filePath);
            if (apkFile.exists()) {
                // 已下载, 则安装
                InstallUtil.install(activity, filePath);

                // Install start is reported each time the cached APK is handed to the installer.
                ReportHelper.reportInstall(activity.trackers.installStartUrls);
            } else {
                // A running download for this URL only produces a toast, so no second download is
                // started from here.
                if (AdManager.isDownloading(activity.apkUrl)) {
                    Toast.makeText(activity, ResourceUtil.getString(activity, "main_has_start_downLoad"), Toast.LENGTH_LONG).show();
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int result = activity.checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE);

                        if (result != PackageManager.PERMISSION_GRANTED) {
                            // The literal 100 must equal AppDetailActivity.permissionRequestCode,
                            // otherwise onRequestPermissionsResult ignores the answer and no
                            // download follows.
                            activity.requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, 100);
                        } else {
                            AppDetailActivity.startDownloadFromActivity(activity);
                        }
                    } else {
                        AppDetailActivity.startDownloadFromActivity(activity);
                    }
                }
            }

        }
    }
}
