/*
 * Shows a full-screen detail page for one cached ad app and drives its APK download, install and
 * launch, reporting each stage to the ad's tracking URLs. onCreate takes the AdData for the
 * intent's adID out of AdManager.adDataCache and fills the views from its JSON. It then either
 * installs an APK already at the cache path, or starts a download after any storage permission
 * request. Download progress arrives as Intents through AppReceiver into messageHandler, and
 * PackageInstallReceiver reports when the package is added. The helper classes in this package
 * read the activity's public fields (trackers, packageName, apkUrl, views) directly, so onCreate
 * must set them before any click or callback fires.
 */
package com.bh.sdk.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.receiver.AppReceiver;
import com.bh.sdk.service.MainService;

import java.io.File;

import ads.sdk.core.AdManager;
import ads.sdk.core.EventReporter;
import ads.sdk.core.model.AdData;
import ads.sdk.core.model.TrackingUrls;
import ads.sdk.core.report.ReportHelper;
import ads.sdk.core.util.AppUtil;
import ads.sdk.core.util.FileUtil;
import ads.sdk.core.util.ImageLoader;
import ads.sdk.core.util.InstallUtil;
import ads.sdk.core.util.LogUtil;
import ads.sdk.core.util.ResourceUtil;

import org.json.JSONObject;

public class AppDetailActivity extends Activity {
    public RelativeLayout rootLayout;
    public ImageView backgroundImage;
    public ImageView logoImage;
    public TextView nameText;
    public TextView summaryText;
    public TextView downloadButton;
    public ImageView closeButton;

    /**
     * adId, apkUrl and packageName identify the single app this page handles; apkUrl is also the
     * key matched against download broadcasts and used to derive the local APK path.
     */
    public int adId;
    public String apkUrl;
    public String packageName;

    public JSONObject appInfo;

    /**
     * Request code that DownloadClickListener also passes as the literal 100;
     * onRequestPermissionsResult acts only on this value.
     */
    public final int permissionRequestCode = 100;

    // 从哪儿过来的，== 1 时关闭不上报
    public int comingType;

    /**
     * Built from the ad JSON in onCreate and read by every reporting step here and in the helper
     * classes.
     */
    public TrackingUrls trackers;
    public String trackSource;
    public int adPosition;

    public AppReceiver appReceiver;
    public BroadcastReceiver packageAddedReceiver;

    public Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            Intent intent = (Intent)msg.obj;

            if (intent.hasExtra("fileUrl")) {
                String fileUrl = intent.getStringExtra("fileUrl");

                // Broadcasts for other downloads are ignored; only the one whose fileUrl equals
                // this page's apkUrl updates the button.
                if (fileUrl != null && fileUrl.equals(apkUrl)) {

                    if (intent.hasExtra("progress")) {
                        // Progress is shown only while AdManager.isDownloading still reports the
                        // URL; for example progress 42 sets the label to "42%", and 100 replaces
                        // it with the install label and reports download complete and install
                        // start.
                        if (AdManager.isDownloading(fileUrl)) {

                            int progress = intent.getIntExtra("progress", 0);
                            downloadButton.setText(progress + "%");

                            if (progress == 100) {
                                downloadButton.setText(ResourceUtil.getString(AppDetailActivity.this, "main_install_now"));

                                ReportHelper.reportDownloaded(trackers.downloadCompleteUrls);
                                ReportHelper.reportInstall(trackers.installStartUrls);
                            }
                        }
                    } else if (intent.hasExtra("downLoadFail")) {
                        // A failed download restores the download label, so a tap on the page can
                        // start it again.
                        downloadButton.setText(ResourceUtil.getString(AppDetailActivity.this, "main_downLoad_now"));
                    }
                }
            }

            // Returning false lets the Handler fall through to its default handleMessage, which
            // does nothing here.
            return false;
        }
    });

    /**
     * Static entry that DownloadClickListener uses to start the download on this activity.
     */
    public static void startDownloadFromActivity(AppDetailActivity activity) {
        activity.startDownload();
    }

    public final void closeDetail() {
        // 关闭
        finish();

        if (comingType == 1) {
            return;
        } else {
            // Close event code 5 is sent with the ad's source, position and id after finish has
            // been requested.
            EventReporter.getInstance().report(trackSource, adPosition, adId, 5);
        }
    }

    public final void startDownload() {

        // Reports download start, asks MainService to fetch apkUrl for adId and shows a toast;
        // callers check isDownloading and storage permission first.
        ReportHelper.report(trackers.downloadStartUrls);
        MainService.startDownload(this, adId, apkUrl);
        Toast.makeText(this, ResourceUtil.getString(this, "main_start_downLoad"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(this, "main_activity_app_detail"));

        Intent intent = getIntent();
        // A missing adID extra yields 0, which is then looked up in the cache like any other id.
        adId = intent.getIntExtra("adID", 0);
        apkUrl = intent.getStringExtra("apkUrl");
        comingType = intent.getIntExtra("comingType", 0);

        AdData appData = AdManager.adDataCache.get(adId);
        // Without ad data the activity finishes before any receiver or listener is set up.
        if (appData == null) {
            finish();
            return;
        }

        appInfo = appData.json;
        trackers = new TrackingUrls(appInfo);
        trackSource = appData.source;
        adPosition = appData.position;
        // The entry is removed once read, so a later onCreate for the same id, such as a recreated
        // activity, finds nothing and finishes unless the entry was put back.
        AdManager.adDataCache.remove(Integer.valueOf(adId));

        rootLayout = (RelativeLayout)findViewById(ResourceUtil.getId(this, "main_layout_detail"));
        backgroundImage = (ImageView)findViewById(ResourceUtil.getId(this, "main_img_detail"));
        logoImage = (ImageView)findViewById(ResourceUtil.getId(this, "main_img_detail_logo"));
        nameText = (TextView)findViewById(ResourceUtil.getId(this, "main_txt_detail_name"));
        summaryText = (TextView)findViewById(ResourceUtil.getId(this, "main_txt_detail_summary"));
        closeButton = (ImageView)findViewById(ResourceUtil.getId(this, "main_img_detail_close"));
        downloadButton = (TextView)findViewById(ResourceUtil.getId(this, "main_btn_detail_download"));

        // JSONObject.getString throws when a key is missing, so one absent field such as summary
        // skips every later step in this block, including the download decision and the show
        // report; the exception is only logged.
        try {
            ImageLoader tools = new ImageLoader();
            tools.load(this, appInfo.getString("logoUrl"), new LogoLoadCallback(this));

            String name = appInfo.getString("name");
            nameText.setText(name);

            // An empty name or summary hides its view instead of leaving a blank line.
            if (!TextUtils.isEmpty(name)) {
                nameText.setVisibility(View.VISIBLE);
            } else {
                nameText.setVisibility(View.GONE);
            }

            String summary = appInfo.getString("summary");
            summaryText.setText(summary);
            if (!TextUtils.isEmpty(summary)) {
                summaryText.setVisibility(View.VISIBLE);
            } else {
                summaryText.setVisibility(View.GONE);
            }


            String backgroundUrl = appInfo.getString("imgUrl");
            new ImageLoader().load(this, backgroundUrl, new BackgroundLoadCallback(this));



            packageName = appInfo.getString("package");

            // The same FileUtil.getCachePath call is used in DownloadClickListener, so both places
            // check the same file for a given apkUrl.
            String filePath = FileUtil.getCachePath(this, apkUrl);

            File apkFile = new File(filePath);
            // An APK already on disk goes straight to the installer when the page opens.
            if (apkFile.exists()) {
                downloadButton.setText(ResourceUtil.getString(this, "main_install_now"));
                InstallUtil.install(this, filePath);
            } else {
                downloadButton.setText(ResourceUtil.getString(this, "main_downLoad_now"));

                if (AdManager.isDownloading(apkUrl)) {
                    Toast.makeText(this, ResourceUtil.getString(this, "main_has_start_downLoad"), Toast.LENGTH_LONG).show();
                } else {

                    // On API 23 and above only WRITE_EXTERNAL_STORAGE is checked, but both storage
                    // permissions are requested; the answer arrives in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int result = checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE);

                        if (result != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        } else {
                            startDownload();
                        }
                    } else {
                        startDownload();
                    }
                }
            }

            trackers = new TrackingUrls(appInfo);
            ReportHelper.report(trackers.showUrls);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }


        // Broadcasts with AdManager.ACTION_DOWNLOAD reach messageHandler through AppReceiver.
        appReceiver = new AppReceiver(messageHandler);
        IntentFilter appIntentFilter = new IntentFilter();
        appIntentFilter.addAction(AdManager.ACTION_DOWNLOAD);
        registerReceiver(appReceiver, appIntentFilter);

        //注册一个APP安装广播,监听APP安装成功；
        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs this data scheme to
        // match them.
        packageIntentFilter.addDataScheme("package");

        packageAddedReceiver = new PackageInstallReceiver(this);
        registerReceiver(packageAddedReceiver, packageIntentFilter);


        closeButton.setOnClickListener(new CloseClickListener(this));

        // A tap anywhere on the root layout runs the launch, install or download choice in
        // DownloadClickListener.
        rootLayout.setOnClickListener(new DownloadClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 没有广告数据时不会注册广播
        if (appReceiver != null) {
            unregisterReceiver(appReceiver);
        }
        if (packageAddedReceiver != null) {
            unregisterReceiver(packageAddedReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed, so the page is left through the close button rather than the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Re-reads the permission state instead of grantResults; if WRITE is still not granted,
        // the storage-forbidden toast appears and no download starts.
        if (requestCode == permissionRequestCode && Build.VERSION.SDK_INT >= 23) {

            int result = checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED) {
                startDownload();

            } else {

                Toast.makeText(this, ResourceUtil.getString(this, "main_storage_forbid"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the page, for example after the system installer, so the label
        // switches to open once the package is present.
        if (AppUtil.isInstalled(this, packageName)) {
            downloadButton.setText(ResourceUtil.getString(this, "main_open_now"));
        }
    }
}
