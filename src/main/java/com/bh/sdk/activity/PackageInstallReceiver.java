/*
 * Receiver for package-added broadcasts that reports install completion when the package shown on
 * the detail page is installed.
 */
package com.bh.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ads.sdk.core.report.ReportHelper;
import ads.sdk.core.util.LogUtil;

public final class PackageInstallReceiver extends BroadcastReceiver {

    private final AppDetailActivity activity;

    public PackageInstallReceiver(final AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Uri data = intent.getData();

        if (data != null) {
            // For a data URI such as package:com.example.app the scheme-specific part is
            // com.example.app, which is compared with the activity's packageName; installs of
            // other apps are ignored.
            String packageName = data.getSchemeSpecificPart();
            LogUtil.debug("zhazha", "刚安装的APP包名："+packageName);

            if (activity.packageName.equals(packageName)) {
                ReportHelper.report(activity.trackers.installCompleteUrls);
            }
        }
    }
}
