/*
 * Runs a full-screen video ad from a JSON description. It plays the cached video file when one
 * exists and otherwise streams it, shows the seconds left, and at the end swaps the video layout
 * for a detail layout with an action button. Clicks go through AdManager.handleClick, and its
 * callback picks by adType between opening a URL, trying a deep link, or launching, installing or
 * downloading an app package. Two broadcast receivers track download progress and package installs
 * and report the matching tracking URLs, and onResume refreshes the button labels. Set adData,
 * orientation and adListener, and set the content view, before calling initViews, which looks up
 * every view by resource name.
 */
package com.bh.sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.receiver.AppReceiver;
import com.bh.sdk.service.MainService;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import ads.sdk.core.AdManager;
import ads.sdk.core.listener.AdListener;
import ads.sdk.core.listener.VideoAdListener;
import ads.sdk.core.model.AdStats;
import ads.sdk.core.model.ClickCallback;
import ads.sdk.core.model.TrackingUrls;
import ads.sdk.core.report.ReportHelper;
import ads.sdk.core.util.AppUtil;
import ads.sdk.core.util.FileUtil;
import ads.sdk.core.util.ImageLoader;
import ads.sdk.core.util.InstallUtil;
import ads.sdk.core.util.LogUtil;
import ads.sdk.core.util.ResourceUtil;
import ads.sdk.core.util.ScreenUtil;
import ads.sdk.core.util.TouchTracker;
import ads.sdk.core.util.VideoPlayer;

import org.json.JSONObject;

/**
 * Base activity that subclasses configure and extend; openUrl and onAppInstalled are empty hooks
 * here, so URL-type clicks and successful deep links do nothing unless a subclass overrides them.
 */
public class BaseVideoActivity extends Activity {
    // 广告位信息
    public JSONObject adData;

    //屏幕方向
    public int orientation;

    public RelativeLayout videoLayout;
    // 视频
    public VideoPlayer videoPlayer;
    public TextureView videoView;
    // 倒计时
    public int countDown = 5000;
    public TextView countDownText;
    /**
     * Fires CountDownTask once a second; startCountDown replaces it, and it is cancelled when the
     * count reaches zero or in onDestroy.
     */
    public Timer countDownTimer;

    // 点击落地页
    public RelativeLayout bottomLayout;
    public String webUrl;


    // 广告logo, 名称, 简介
    public ImageView logoImage;
    public TextView nameText;
    public TextView summaryText;
    // 声音
    public ImageView voiceIcon;
    /**
     * Starts true and is flipped by VoiceToggleListener, which keeps the icon, the player's mute
     * state and the reported event in step with it.
     */
    public boolean voiceOn = true;
    // 按钮
    public TextView downloadButton;
    public ImageView largeImage;

    // 广告相关
    public int adId;
    /**
     * Read from adData, but DetailClickCallback may overwrite it with the first callback argument;
     * it is also the key that matches download broadcasts and names the cached APK file.
     */
    public String clickUrl;
    public String appPackage;
    public int gdtFlag;
    public AdListener adListener;
    /**
     * Selects click behaviour: 0 opens clickUrl, 1 launches, installs or downloads appPackage, and
     * 2 tries a deep link and falls back to webUrl; onResume uses it to pick button labels.
     */
    public int adType;
    public TrackingUrls trackingUrls;
    public AdStats adStats;


    // 详情页
    public RelativeLayout detailLayout;
    public ImageView detailImage;
    public ImageView detailLogo;
    public TextView detailName;
    public TextView detailSummary;
    public ImageView detailClose;
    public TextView detailDownloadButton;
    public LinearLayout contentLayout;

    // receiver
    public AppReceiver appReceiver;
    /**
     * Holds a PackageAddedReceiver, kept so onDestroy can unregister it.
     */
    public BroadcastReceiver packageReceiver;

    // 获得权限
    public final int permissionRequestCode = 100;

    // 是否暂停
    public boolean paused = false;

    // 广播回调, 展示的是下载进度
    public Handler installHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            // msg.obj carries the Intent that AppReceiver hands over; broadcasts for other
            // downloads are ignored by comparing fileUrl against clickUrl.
            Intent intent = (Intent) msg.obj;
            if (intent != null && intent.hasExtra("fileUrl")) {
                String fileUrl = intent.getStringExtra("fileUrl");
                if (fileUrl != null && fileUrl.equals(clickUrl)) {
                    if (intent.hasExtra("progress")) {
                        // 更新进度
                        if (AdManager.isDownloading(fileUrl)) {
                            // Progress is shown only while AdManager still reports the URL as
                            // downloading, so a late progress broadcast after completion or
                            // cancellation leaves the labels alone.
                            int progress = intent.getIntExtra("progress", 0);
                            downloadButton.setText(progress + "%");
                            detailDownloadButton.setText(progress + "%");
                            // At 100 the labels switch to install and both the download-complete
                            // and install-start URLs are reported, so each 100% broadcast reports
                            // once more.
                            if (progress == 100) {
                                // 下载完成
                                downloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_install"));
                                detailDownloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_install_now"));
                                ReportHelper.reportDownloaded(trackingUrls.downloadCompleteUrls);
                                ReportHelper.reportInstall(trackingUrls.installStartUrls);
                            }
                        }
                    } else if (intent.hasExtra("downLoadFail")) {
                        // 下载失败, 恢复信息
                        downloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_downLoad"));
                        detailDownloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_downLoad_now"));
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well; it does nothing
            // here.
            return false;
        }
    });

    /**
     * Reports download start, asks MainService to fetch clickUrl under adId and tells the user
     * with a toast; storage permission must already be granted on API 23 and later.
     */
    public final void startDownload() {
        ReportHelper.report(trackingUrls.downloadStartUrls);
        MainService.startDownload(BaseVideoActivity.this, adId, clickUrl);
        Toast.makeText(BaseVideoActivity.this, ResourceUtil.getString(BaseVideoActivity.this,"main_start_downLoad"), Toast.LENGTH_LONG).show();
    }

    // 处理倒计时, 广告自动关闭
    public Handler countDownHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            // The Timer keeps firing while the activity is paused, but those ticks are dropped
            // here, so the count freezes until onResume clears the flag.
            if (paused) {
                // 已暂停
                return false;
            }

            // Each tick arrives about one second apart and countDown holds whole seconds as set by
            // startCountDown, so 15 shows 14 after the first tick.
            if (countDown > 0) {
                countDown--;
                try {
                    // 播放满5秒后显示跳过按钮
                    int showCountDown = adData.getInt("countDownTime");
                    // Skip appears once countDownTime minus the remaining seconds reaches 5; with
                    // countDownTime 15 that happens when countDown falls to 10, and only for
                    // FullVideoActivity.
                    if((showCountDown - countDown>=5) && BaseVideoActivity.this instanceof FullVideoActivity) {
                        ((FullVideoActivity) BaseVideoActivity.this).skipView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A missing countDownTime only gets logged here; the text still updates and
                    // the countdown goes on.
                    LogUtil.error(e);
                }
                countDownText.setText(countDown + "");
            } else {
                // 倒计时结束
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // 如果媒体没有关闭, 就关闭
                boolean stopped = videoPlayer.mediaPlayer == null;
                // A null mediaPlayer counts as already stopped, so no finish happens here;
                // otherwise the video is stopped and finished, and onVideoFinished ignores a
                // second call from onCompletion.
                if (!stopped) {
                    LogUtil.debug("zhazha", "时间到了，强行关闭视频，回调结束");
                    videoPlayer.stop();
                    onVideoFinished();
                }
            }
            return false;
        }
    });

    /**
     * Uses one drawable from the loaded bitmap as the background of both the detail image and the
     * large filler image.
     */
    private class BackgroundLoadListener implements ImageLoader.Callback {
        @Override
        public final void onLoaded(Bitmap bitmap) {
            // 设置背景图
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            detailImage.setBackground(drawable);
            largeImage.setBackground(drawable);
        }
    }

    private class LogoLoadListener implements ImageLoader.Callback {
        @Override
        public final void onLoaded(Bitmap bitmap) {
            // A null bitmap hides both logo views, so a failed logo load leaves no empty frame.
            if (bitmap != null) {
                logoImage.setVisibility(View.VISIBLE);
                detailLogo.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
                detailLogo.setVisibility(View.GONE);
            }
            logoImage.setImageBitmap(bitmap);
            detailLogo.setImageBitmap(bitmap);
        }
    }

    /**
     * For ACTION_PACKAGE_ADDED the package name is the scheme-specific part of the package: URI;
     * install completion is reported only when it equals appPackage.
     */
    private class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data != null) {
                String packageName = data.getSchemeSpecificPart();
                LogUtil.debug("zhazha", "刚安装的APP包名：" + packageName);
                if (appPackage.equals(packageName)) {
                    ReportHelper.report(trackingUrls.installCompleteUrls);
                }
            }
        }
    }

    /**
     * Binds views, starts video set-up, fills text and images from adData, registers both
     * receivers and click handlers, and seeds adStats; it must run once, after setContentView.
     */
    public final void initViews() {
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager
                .LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 视频相关
        videoLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this, "main_layout_video"));
        videoView = (TextureView) findViewById(ResourceUtil.getId(this, "main_textureview_video"));
        largeImage = (ImageView)findViewById(ResourceUtil.getId(this,"main_img_lager"));
        // 倒计时相关
        countDownText = (TextView) findViewById(ResourceUtil.getId(this, "main_txt_count_down_time"));
        // 落地页
        bottomLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this, "main_layout_bottom"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(this, "main_img_logo"));
        nameText = (TextView) findViewById(ResourceUtil.getId(this, "main_txt_name"));
        summaryText = (TextView) findViewById(ResourceUtil.getId(this, "main_txt_summary"));
        // 语音
        voiceIcon = (ImageView) findViewById(ResourceUtil.getId(this, "main_img_voice"));
        // 按钮
        downloadButton = (TextView) findViewById(ResourceUtil.getId(this, "main_btn_download"));


        // 详情页,默认不显示
        detailLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this, "main_layout_detail"));
        detailImage = (ImageView) findViewById(ResourceUtil.getId(this, "main_img_detail"));
        detailLogo = (ImageView) findViewById(ResourceUtil.getId(this, "main_img_detail_logo"));
        detailName = (TextView) findViewById(ResourceUtil.getId(this, "main_txt_detail_name"));
        detailSummary = (TextView) findViewById(ResourceUtil.getId(this, "main_txt_detail_summary"));
        detailClose = (ImageView) findViewById(ResourceUtil.getId(this, "main_img_detail_close"));
        detailDownloadButton = (TextView) findViewById(ResourceUtil.getId(this, "main_btn_detail_download"));
        contentLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "main_layout_content"));


        // 初始化
        videoPlayer = new VideoPlayer(this);
        // The video layout is shown and the detail layout hidden until onVideoFinished reverses
        // this.
        setDetailVisible(false);
        // Any missing or mistyped key stops parsing at that point and fires onAdError; fields
        // parsed later keep their defaults, so adType stays 0 and clickUrl null if parsing stops
        // early.
        try {
            adId = adData.getInt("adID");
            // 播放视频
            String videoUrl = adData.getString("videoUrl");
            // 获取上报地址
            trackingUrls = new TrackingUrls(adData);
            // 上报
            ReportHelper.report(trackingUrls.showUrls);

            // 获得缓存路径
            String localPath = FileUtil.getCachePath(BaseVideoActivity.this, videoUrl);
            // 上报
            ReportHelper.report(trackingUrls.videoLoadUrls);

            // 异步获取视频
            videoPlayer.init(videoView, new VideoPlayerCallback(this, localPath, videoUrl));
            // 获得图片
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.load(this, adData.getString("logoUrl"), new LogoLoadListener());

            // 名称和简介
            String name = adData.getString("name");
            nameText.setText(name);
            detailName.setText(name);
            // An empty name hides the detail name view instead of leaving a blank line; summary
            // below follows the same rule.
            if (!TextUtils.isEmpty(name)) {
                detailName.setVisibility(View.VISIBLE);
            } else {
                detailName.setVisibility(View.GONE);
            }
            String summary = adData.getString("summary");
            summaryText.setText(summary);
            detailSummary.setText(summary);
            if (!TextUtils.isEmpty(summary)) {
                detailSummary.setVisibility(View.VISIBLE);
            } else {
                detailSummary.setVisibility(View.GONE);
            }

            // 计时器数量
            countDown = adData.getInt("countDownTime") * 1000;

            // 点击地址
            clickUrl = adData.getString("clickUrl");
            // webUrl is the fallback for deep-link ads, and appPackage is matched against installs
            // and used to launch the app.
            webUrl = adData.getString("webUrl");
            appPackage = adData.getString("package");
            gdtFlag = adData.getInt("isGdt");
            // 获得背景
            new ImageLoader().load(this, adData.getString("imgUrl"), new BackgroundLoadListener());
            // 广告显示的类型
            adType = adData.getInt("type");
            // onAdShow fires only after every field has been read without error.
            if (adListener != null) {
                adListener.onAdShow();
            }
        } catch (Exception e) {
            LogUtil.error(e);
            if (adListener != null) {
                adListener.onAdError(ResourceUtil.getString(BaseVideoActivity.this, "main_load_fail"));
            }
        }

        // 注册广播, 下载进度
        appReceiver = new AppReceiver(installHandler);
        // The receivers are registered outside the try, so they exist even when parsing failed,
        // and onDestroy can always unregister them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AdManager.ACTION_DOWNLOAD);
        registerReceiver(appReceiver, intentFilter);

        // 监听apk安装
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        packageFilter.addDataScheme("package");
        packageReceiver = new PackageAddedReceiver();
        registerReceiver(packageReceiver, packageFilter);

        // 监听声音开关
        voiceIcon.setOnClickListener(new VoiceToggleListener());

        // 关闭详情
        detailClose.setOnClickListener(new CloseClickListener());

        // 落地页按钮点击事件
        DetailClickListener clickListener = new DetailClickListener();
        // The same click listener serves the detail layout and the bottom bar, and each also gets
        // a touch tracker that records touch data for click reporting.
        detailLayout.setOnClickListener(clickListener);
        bindTouchListener(detailLayout);
        bottomLayout.setOnClickListener(clickListener);
        bindTouchListener(bottomLayout);

        // 埋点接口相关
        adStats = new AdStats();
        // readyTime comes from the launching intent when present and is otherwise left at its
        // default; screen size is stored for the same stats.
        Intent intent = getIntent();
        if (intent.hasExtra("readyTime")) {
            adStats.readyTime = intent.getLongExtra("readyTime", 0L);
        }
        adStats.screenWidth = ScreenUtil.getScreenWidth(this);
        adStats.screenHeight = ScreenUtil.getScreenHeight(this);
    }

    /**
     * Fits the video to the screen edge when its shape opposes the screen orientation and shows
     * largeImage behind it. A 1280x720 video on a 1080-wide portrait screen gets 720*1080/1280 =
     * 607 px of height; a 720x1280 video on a 1080-high landscape screen gets 607 px of width.
     * Multiplying before dividing keeps precision. Zero sizes fail both tests and land in the else
     * branch, so there is never a division by zero.
     */
    public static void adjustVideoSize(BaseVideoActivity baseVideoActivity, int videoWidth, int videoHeight) {
        //横屏播放时，竖屏容器下
        if(videoWidth>videoHeight && baseVideoActivity.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            baseVideoActivity.largeImage.setVisibility(View.VISIBLE);
            int videoContainerWidth = ScreenUtil.getScreenWidth(baseVideoActivity);
            int videoContainerHeight = videoHeight*videoContainerWidth/videoWidth;
            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) baseVideoActivity.videoView.getLayoutParams();
            videoParams.width = videoContainerWidth;
            videoParams.height = videoContainerHeight;
            baseVideoActivity.videoView.setLayoutParams(videoParams);
        }
        //竖屏播放时，横屏容器下
        else if(videoHeight>videoWidth && baseVideoActivity.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            baseVideoActivity.largeImage.setVisibility(View.VISIBLE);
            int videoContainerHeight = ScreenUtil.getScreenHeight(baseVideoActivity);
            int videoContainerWidth = videoWidth*videoContainerHeight/videoHeight;
            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) baseVideoActivity.videoView.getLayoutParams();
            videoParams.width = videoContainerWidth;
            videoParams.height = videoContainerHeight;
            baseVideoActivity.videoView.setLayoutParams(videoParams);
        }
        //其余情况，不做处理
        else{
            // Matching or square shapes keep the existing layout params and hide the filler image.
            baseVideoActivity.largeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point into startDownload, used by the click callback once storage permission is
     * known.
     */
    public static void startDownloadFor(BaseVideoActivity baseVideoActivity) {
        baseVideoActivity.startDownload();
    }
    
    public final void bindTouchListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                TouchTracker.track(event, adStats, trackingUrls);
                // Returning false leaves the event unconsumed, so the click listener on the same
                // view still fires.
                return false;
            }
        });
    }

    /**
     * Switches between the video and detail layouts; in landscape the content panel becomes half
     * the screen width, full height and right-aligned, and those params are changed in place and
     * not undone when hidden.
     */
    public final void setDetailVisible(boolean visible) {
        if (visible) {
            detailLayout.setVisibility(View.VISIBLE);
            if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                contentLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(BaseVideoActivity.this)/2;
                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                contentLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            videoLayout.setVisibility(View.GONE);
        } else {
            detailLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    private class DetailClickCallback implements ClickCallback {
        @Override
        public final void onResult(Object... args) {
            // When AdManager passes results, the first one replaces clickUrl and the second
            // becomes the click id in adStats.
            if (args.length > 0) {
                clickUrl = "" + args[0];
                adStats.clickId = "" + args[1];
            }
            switch (adType) {
                case 0:
                    openUrl(clickUrl);
                    break;
                case 2:
                    // A deep link that opens gets reported and calls the onAppInstalled hook;
                    // otherwise webUrl goes to openUrl.
                    if (AppUtil.openDeepLink(BaseVideoActivity.this, clickUrl)) {
                        // 上报打开
                        ReportHelper.reportDeepLink(trackingUrls.deepLinkUrls);
                        onAppInstalled();
                    } else {
                        openUrl(webUrl);
                    }
                    break;
                // For app ads the checks run in order: launch if installed, install a cached APK,
                // refuse a second download, else check permission and download.
                case 1:
                    // 应用包, 已经安装 打开
                    if (AppUtil.isInstalled(BaseVideoActivity.this, appPackage)) {
                        AppUtil.launchApp(BaseVideoActivity.this, appPackage);
                        ReportHelper.reportAppOpen(trackingUrls.openAppUrls);
                    } else {
                        // 判断本地是否已经有缓存
                        String localPath = FileUtil.getCachePath(BaseVideoActivity.this, clickUrl);
                        // A cached file at clickUrl's cache path counts as a finished download, so
                        // the APK is installed straight away without downloading again.
                        if (new File(localPath).exists()) {
                            InstallUtil.install(BaseVideoActivity.this, localPath);
                            ReportHelper.reportInstall(trackingUrls.installStartUrls);
                            return;
                        }
                        // Stops a second download of the same URL while one is running.
                        if (AdManager.isDownloading(clickUrl)) {
                            // 已经开始下载
                            Toast.makeText(BaseVideoActivity.this, ResourceUtil.getString(BaseVideoActivity.this,"main_has_start_downLoad"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // 检查存储权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23 and later, downloading waits for write permission; the
                            // request's answer arrives in onRequestPermissionsResult, which starts
                            // the download if granted.
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // 未授予权限
                                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                requestPermissions(permissions, permissionRequestCode);
                            } else {
                                startDownloadFor(BaseVideoActivity.this);
                            }
                        } else {
                            startDownloadFor(BaseVideoActivity.this);
                        }
                    }
                default:
                    break;
            }
        }
    }

    private class DetailClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The handling result comes later through DetailClickCallback, but onAdClick fires at
            // once whatever that result is.
            AdManager.handleClick(clickUrl, gdtFlag, new DetailClickCallback());
            if (adListener != null) {
                adListener.onAdClick();
            }
        }
    }



    private class CloseClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // Closing the detail page ends the whole ad, not just the page.
            closeAd();
        }
    }

    private class VoiceToggleListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // The new state is reported through the matching mute or unmute URLs.
            voiceOn = !voiceOn;
            if (voiceOn) {
                voiceIcon.setImageResource(ResourceUtil.getDrawableId(BaseVideoActivity.this, "main_ico_voice"));
                videoPlayer.unmute();
                // 上报开启声音
                ReportHelper.report(trackingUrls.unmuteUrls);
            } else {
                voiceIcon.setImageResource(ResourceUtil.getDrawableId(BaseVideoActivity.this, "main_ico_no_voice"));
                videoPlayer.mute();
                // 上报关闭声音
                ReportHelper.report(trackingUrls.muteUrls);
            }
        }
    }

    /**
     * Notifies the listener before finish, so the host learns of the close even if finish fails.
     */
    public final void closeAd() {
        if (adListener != null) {
            adListener.onAdClose();
        }
        finish();
    }


    /**
     * Guards onVideoFinished so completion is handled only once, whether the countdown or the
     * player ends first.
     */
    public boolean videoCompleted = false;

    /**
     * A non-null adListener must also be a VideoAdListener, as it is cast here; completion then
     * shows the detail layout and reports play completion once.
     */
    public final void onVideoFinished() {
        if (videoCompleted) {
            return;
        }
        videoCompleted = true;
        if (adListener != null) {
            ((VideoAdListener) adListener).onVideoPlayComplete();
        }
        setDetailVisible(true);

        ReportHelper.report(trackingUrls.playCompleteUrls);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁止返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, so the ad closes only through closeAd or a subclass's own
            // controls.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 没有广告数据时不会注册广播
        if (appReceiver != null) {
            unregisterReceiver(appReceiver);
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clearing queued messages stops ticks already sent by the Timer from reaching views after
        // destroy.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting paused makes countDownHandler drop ticks while the video is paused.
        paused = true;
        videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        // Labels are recomputed on every resume, since an install or download may have finished
        // while the activity was in the background.
        videoPlayer.resume();

        // 显示状态
        boolean installed;
        String localPath;
        switch (adType) {
            case 2:
            case 0:
                downloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_open"));
                detailDownloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_open_now"));
                break;
            // App ads show open if installed, install if the APK is cached, otherwise download;
            // adType values other than 0, 1 and 2 leave the labels unchanged.
            case 1:
                // 判断是否已安装
                installed = AppUtil.isInstalled(BaseVideoActivity.this, appPackage);
                if (installed) {
                    downloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_open"));
                    detailDownloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_open_now"));
                } else {
                    // 判断本地是否已经存在
                    localPath = FileUtil.getCachePath(BaseVideoActivity.this, clickUrl);
                    if (new File(localPath).exists()) {
                        downloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_install"));
                        detailDownloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_install_now"));
                    } else {
                        downloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_downLoad"));
                        detailDownloadButton.setText(ResourceUtil.getString(BaseVideoActivity.this,"main_downLoad_now"));
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Write permission is checked again instead of reading grantResults; below API 23
                // nothing happens, since no request was made there.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 权限通过
                    startDownload();
                } else {
                    // 权限不通过
                    Toast.makeText(BaseVideoActivity.this, ResourceUtil.getString(BaseVideoActivity.this,"main_storage_forbid"), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Hook that subclasses override to open a URL; the base does nothing.
     */
    public void openUrl(String url) {
    }

    /**
     * Hook that subclasses override and that runs after a deep link opens; empty here.
     */
    public void onAppInstalled() {

    }

    /**
     * 全屏视频回调
     */
    private static class VideoPlayerCallback implements VideoPlayer.Callback {
        /**
         * Holds the activity, the cache path and the remote URL so playback can start once the
         * surface exists.
         */
        private final BaseVideoActivity activity;
        private final String localPath;
        private final String videoUrl;

        public VideoPlayerCallback(BaseVideoActivity baseVideoActivity, String localPath, String videoUrl) {
            this.activity = baseVideoActivity;
            this.localPath = localPath;
            this.videoUrl = videoUrl;
        }

        /**
         * Hands tracking URLs to the player before playback starts, plays the cached file if
         * present, otherwise starts a RemoteLoader on videoUrl, and stamps the start time.
         */
        @Override
        public final void onSurfaceReady() {
            // 设置埋点回调
            activity.videoPlayer.trackingUrls = activity.trackingUrls;
            // 播放视频
            if (new File(localPath).exists()) {
                // 播放本地地址
                activity.videoPlayer.playLocal(localPath);
            } else {
                VideoPlayer.RemoteLoader remoteLoader = activity.videoPlayer.new RemoteLoader();
                remoteLoader.url = videoUrl;
                remoteLoader.start();
            }
            // 开始时间
            activity.adStats.startTime = System.currentTimeMillis();
        }

        @Override
        public final void onPrepared() {
            // 判断视频宽高， 是否需要填充两边或上下
            int videoWidth = 0;
            // Sizes stay 0 when no MediaPlayer exists, which adjustVideoSize treats as no
            // resizing.
            if (activity.videoPlayer.mediaPlayer != null) {
                videoWidth = activity.videoPlayer.mediaPlayer.getVideoWidth();
            }
            int videoHeight = 0;
            if(activity.videoPlayer.mediaPlayer!=null) {
                videoHeight = activity.videoPlayer.mediaPlayer.getVideoHeight();
            }
            LogUtil.debug("zhazha", "视频宽度：" + videoWidth);
            LogUtil.debug("zhazha", "视频高度：" + videoHeight);
            adjustVideoSize(activity, videoWidth, videoHeight);
            // 设置倒计时界面
            // 获得总长度 和 当前位置
            int totalPostion = 0;
            if (activity.videoPlayer.mediaPlayer != null) {
                // Remaining seconds are whole duration minus whole position; a 30500 ms video at
                // 2400 ms gives 30 - 2 = 28 ticks.
                totalPostion = activity.videoPlayer.mediaPlayer.getDuration() / 1000;
                LogUtil.debug("zhazha", "totalPostion = " + totalPostion);
                int curPosition = activity.videoPlayer.mediaPlayer.getCurrentPosition() / 1000;
                LogUtil.debug("zhazha", "curPosition = " + curPosition);
                totalPostion = totalPostion - curPosition;
            }
            // 开启计时器
            startCountDown(activity, totalPostion);

        }

        /**
         * Natural end of playback; onVideoFinished's guard absorbs a duplicate from the countdown.
         */
        @Override
        public final void onCompletion() {
            LogUtil.debug("zhazha", "视频播放结束，回调结束");
            activity.onVideoFinished();
        }
    }
    /**
     * Cancels any running timer so only one ticks, shows the starting value, then ticks once a
     * second after a one-second delay.
     */
    public static void startCountDown(BaseVideoActivity baseVideoActivity, int postionInSecond) {
        if (baseVideoActivity.countDownTimer != null) {
            baseVideoActivity.countDownTimer.cancel();
        }
        baseVideoActivity.countDown = postionInSecond;
        baseVideoActivity.countDownText.setText(baseVideoActivity.countDown + "");
        baseVideoActivity.countDownTimer = new Timer();
        baseVideoActivity.countDownTimer.schedule(new CountDownTask(baseVideoActivity), 1000, 1000);
    }
    /**
     * Runs on the Timer's thread and only posts a message, so every view change happens on the
     * handler's thread.
     */
    private static class CountDownTask extends TimerTask {
        private final BaseVideoActivity activity;
        public CountDownTask(BaseVideoActivity baseVideoActivity){
            this.activity = baseVideoActivity;
        }
        @Override
        public final void run() {
            activity.countDownHandler.sendEmptyMessage(1);
        }
    }
}
