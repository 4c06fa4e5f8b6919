package com.bh.sdk.activity;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import ads.engine.core.SdkState;
import ads.engine.core.track.TrackReporter;
import ads.engine.core.util.AppUtil;
import ads.engine.core.util.FileUtil;
import ads.engine.core.util.InstallUtil;
import ads.engine.core.util.ResourceUtil;

public final class DownloadClickListener implements View.OnClickListener {

    private final AppDetailActivity activity;

    public DownloadClickListener(final AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        if (AppUtil.isInstalled(activity, activity.packageName)) {
            // 已经安装，则启动
            AppUtil.launch(activity, activity.packageName);

            TrackReporter.report(activity.trackers.openUrls);
        } else {
            String filePath = FileUtil.getApkPath(activity, activity.apkUrl);

            File apkFile = new File(filePath);
            if (apkFile.exists()) {
                // 已下载, 则安装
                InstallUtil.install(activity, filePath);

                TrackReporter.reportInstallStart(activity.trackers.installStartUrls);
            } else {
                if (SdkState.isDownloading(activity.apkUrl)) {
                    Toast.makeText(activity, ResourceUtil.getString(activity, "main_has_start_downLoad"), Toast.LENGTH_LONG).show();
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int result = activity.checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE);

                        if (result != PackageManager.PERMISSION_GRANTED) {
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
