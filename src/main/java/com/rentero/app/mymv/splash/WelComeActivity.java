/*
 * Splash screen that gates startup on the stored privacy consent, then starts the analytics, ad
 * and download SDKs, picks a splash ad network from previously saved config and finally opens
 * MainActivity. Both consent dialog buttons, the permission callbacks and onResume lead into init,
 * which also starts two network fetches: a domain list that updates the stored base domains, and a
 * server config whose result saveConfig writes into ConfigStore for later launches. Every path to
 * MainActivity goes through goToMain, either from an ad callback or from a runnable posted on the
 * shared handler. The resumed flag, set and cleared by onResume and onPause, lets an ad close that
 * happens while the screen is paused wait until the user comes back.
 */
package com.rentero.app.mymv.splash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.private_service.PrivateService;
import com.android.baselibrary.base.BaseApplication;
import com.android.baselibrary.base.standard.YQApi;
import com.android.baselibrary.service.bean.user.LoginBean;
import com.android.baselibrary.usermanger.UserStorage;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.advertiselib.advert.KCAD.KCListener;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.alivctools.GlobalPlayerConfig;
import com.quavolin.core.bean.BaseDomainBean;
import com.quavolin.core.bean.ConfigDomainBean;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.idianVideo.app.android.R;
import com.jeffmony.downloader.VideoDownloadConfig;
import com.jeffmony.downloader.VideoDownloadManager;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.home.MainActivity;
import com.rsa.jni.RsaJni;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.utils.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.account.user.login.callback.DownloadAdder;
import app.account.user.login.callback.LoginCallback;
import app.feed.config.ConfigDomainParser;
import app.feed.config.ConfigInfoParser;
import ads.mediation.AdConfig;
import ads.mediation.SplashAdHelper;
import app.network.ApiUrls;
import app.network2.AppConfig;
import app.network2.ConfigStore;
import app.storage.DownloadDirProvider;
import app.platform.common.network.ConnectionUtils;
import app.user.UserPrefs;
import app.platform.common.stats.EventTracker;
import app.helper.CollectionUtils;
import app.helper.FileUtils;
import app.platform.common.util.JsonUtils;
import app.helper.Logger;
import app.platform.common.util.SecureStore;
import app.download.DownloadPathManager;
import app.platform.media.sdk.init.setup.AppInitializer;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  启动页
 */
@YQApi(openAnimation = -1, closAnimatione = -1,swipeback = false)
public class WelComeActivity extends IBaseActivity implements LoginCallback,EasyPermissions.PermissionCallbacks {
    /**
     * Bound and made visible only when the launching intent carries custom_skip_btn as true;
     * otherwise it stays null.
     */
    public TextView skipView;
    public ViewGroup splashContainer;
    /**
     * Created on the thread that builds the activity; every delayed jump to MainActivity is posted
     * here so that onDestroy can cancel all of them at once.
     */
    public Handler handler = new Handler();
    /**
     * Replaced with a new instance on each run of init.
     */
    public DownloadAdder splashHelper;

    /**
     * Used as the cache key prefix for the config list request, so the key is this class name
     * followed by config_list.
     */
    public final String configClassName = ConfigInfoBean.class.getName();
    public ImageView splashHolder;
    /**
     * When true, onResume checks whether every permission in EasyPermissions.a is now held and, if
     * so, dismisses permissionDialog and reruns init.
     */
    public boolean waitingPermission;
    public Dialog permissionDialog;
    @Override
    public int getLayoutView() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    /**
     * Two-step gate shared by jumpToMainIfReady, onPause and onResume: onPause clears it, onResume
     * sets it, and jumpToMainIfReady either navigates or only records that a jump is pending.
     */
    public boolean resumed = false;

    @Override
    public void initUiAndListener() {
        BaseApplication.getInstance().initAppconfig();
        // A non-root launcher MAIN intent means the app's task already exists, so this extra
        // splash is closed instead of stacking on top of it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // If an existing instance was only brought to the front, the splash closes rather than
        // running startup again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        boolean hasSkip = getIntent().getBooleanExtra("custom_skip_btn", false);
        if (hasSkip) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        splashHolder = (ImageView) findViewById(R.id.splash_holder);

        // The logo is hidden unless need_logo is passed; the ad onShow callbacks make it visible
        // again once an ad is displayed.
        boolean needLogo = getIntent().getBooleanExtra("need_logo", false);
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        // Both dialog buttons call init, and init reads the stored consent again, so what runs
        // depends on what the dialog has saved by then rather than on which button was pressed.
        if(!ConfigStore.isUserPrivacyAgree(this)) {
            UserPrivacyProtocolDialog dialog = new UserPrivacyProtocolDialog(this);
            dialog.show();
            dialog
                    .setListener(new UserPrivacyProtocolDialog.Listener() {
                        @Override
                        public void onAgree() {
                            init();
                        }

                        @Override
                        public void onDisagree() {
                            init();
                        }
                    });

        }else {
            init();
        }



    }

    /**
     * Sets up both download engines: the video downloader with a cache root under the download
     * path, and the Aliyun downloader configuration held by DownloadDirProvider.
     */
    public final void initDownloader(){
        String storeDir = DownloadPathManager.getDownloadPath();
        File file = new File(storeDir);
        // mkdir creates only the last directory level, so the parent of the download path must
        // already exist for this to succeed.
        if (!file.exists()) {
            file.mkdir();
        }
        // Connect and read timeouts are 60 * 1000 = 60000 ms each; concurrency comes from the
        // user's saved maximum download count, and M3U8 segments are merged after download.
        VideoDownloadConfig config = new VideoDownloadManager.Build(getApplicationContext())
                .setCacheRoot(file.getAbsolutePath())
                .setTimeOut(60 * 1000, 60 * 1000)
                .setConcurrentCount(UserPrefs.getInstance().getMaxDownloadNum())
                .setIgnoreCertErrors(true)
                .setShouldM3U8Merged(true).buildConfig();
        VideoDownloadManager.getInstance().initConfig(config);

        //初始化阿里云下载的管理
        DownloadDirProvider downloadDirProvider = DownloadDirProvider.getInstance(getApplicationContext());
        // Aliyun downloader uses a 3 second connect timeout and a 5000 ms network timeout.
        DownloaderConfig config1 = new DownloaderConfig();
        config1.mConnectTimeoutS = 3;
        config1.mNetworkTimeoutMs = 5000L;
        downloadDirProvider.setConfig(config1);

    }


    /**
     * Example: if an ad closes while the user is on the ad's landing page, onPause has cleared
     * resumed, so this call only sets it to true; the next onResume sees true, calls this again
     * and navigates. If the ad closes while the screen is in front, resumed is already true and
     * navigation is immediate.
     */
    public final void jumpToMainIfReady() {
        if (resumed) {
            goToMain();
        } else {
            resumed = true;
        }
    }


    /**
     * Returns without doing anything when offline; request errors are ignored, so the stored
     * domains stay as they were.
     */
    public void loadDomainList() {
        if (!ConnectionUtils.isNetworkAvailable()) {
            return;
        }
        String url = "https://domain-list.example/domains.txt";
        ((GetRequest) EasyHttp.get(url).cacheMode(CacheMode.NO_CACHE)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String data) {
                // The response body is decrypted with HttpUtil's public-key routine; an empty
                // result skips all parsing.
                String decodeData = HttpUtil.stringPublicDecryption(data);
                if (!TextUtils.isEmpty(decodeData)) {
                    JsonArray jsonArray = JsonUtils.fromJson(decodeData, JsonArray.class);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonElement jsonElement = jsonArray.get(i);
                            if (jsonElement != null) {
                                // Each array element is turned back into JSON and parsed on its
                                // own; certificate_type 1 updates the base domain, 2 updates the
                                // double domain, and other types are skipped. A later entry of the
                                // same type overwrites an earlier one.
                                BaseDomainBean baseBean = JsonUtils.fromJson(jsonElement.toString(), BaseDomainBean.class);
                                if (baseBean != null) {
                                    String type = baseBean.getCertificate_type();
                                    if ("1".equals(type)) {
                                        String domain = baseBean.getDomain();
                                        if (!TextUtils.isEmpty(domain)) {
                                            ConfigStore.setBaseDomain(BloomBaseApplication.getInstance(), domain);
                                        }
                                    } else if ("2".equals(type)) {
                                        String domain = baseBean.getDomain();
                                        if (!TextUtils.isEmpty(domain)) {
                                            ConfigStore.setBaseDoubleDomain(BloomBaseApplication.getInstance(), domain);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
    }






    /**
     * Shows a splash ad through SplashAdHelper; an error falls back to the CSJ slot via
     * showAdInSlot.
     */
    public final void showKcAd() {
        // With the global ad switch off, the splash waits 900 ms and opens MainActivity;
        // showAdInSlot, showTtAd and showConfiguredAd use the same guard.
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);
            return;
        }
        SplashAdHelper.loadSplash(this, splashContainer, new KCListener() {

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                // Unlike the other ad listeners, closing goes through jumpToMainIfReady, so
                // navigation waits if the activity is paused.
                jumpToMainIfReady();
            }

            @Override
            public void onError(String adType, String errorCode) {
                showAdInSlot(AdConfig.ttSlotIdX);
            }

            @Override
            public void onShow() {
                // Once the ad is visible, the static placeholder image is hidden and the logo is
                // shown.
                findViewById(R.id.app_logo).setVisibility(View.VISIBLE);
                splashHolder.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fetches the app config; it is persisted only if parsing succeeds, and both request errors
     * and parse errors leave the stored config unchanged.
     */
    public void loadConfigList() {
        if (!ConnectionUtils.isNetworkAvailable()) {
            return;
        }
        String url = ApiUrls.getInstance().getConfigUrl();
        GetRequest getRequest = (GetRequest) EasyHttp.get(url).cacheKey(configClassName + "config_list");
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String s) {
                ConfigInfoParser configInfoParser = new ConfigInfoParser();
                try {
                    ConfigInfoBean configInfoBean = configInfoParser.parse(configInfoParser.getBodyData(s));
                    saveConfig(configInfoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets init run code after the server config request finishes, on either success or error.
     */
    public interface CompleteCallback{
        void onComplete();
    }

    /**
     * When offline it returns before calling the callback, so the base URL reset in init does not
     * happen.
     */
    public void loadServerConfig(final CompleteCallback callback){
        if (!ConnectionUtils.isNetworkAvailable()) {
            return;
        }
        // The base URL is pointed at the config domain before the request so that the domain
        // config URL resolves against it.
        EasyHttp.getInstance().setBaseUrl("https://" + ApiUrls.getInstance().getConfigDomain());
        String url = ApiUrls.getInstance().getDomainConfigUrl();

        try {
            // The client keystore and server certificate are read from assets for a TLS client
            // setup; if either file fails to open, the error is only printed and the request is
            // sent without them.
            InputStream ksIn = mContext.getAssets().open("client.p12");
            InputStream trustIn = mContext.getAssets().open("server.crt");
            EasyHttp.getInstance().setCertificates(ksIn, "<client-keystore-password>", trustIn);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ((GetRequest) EasyHttp.get(url).cacheMode(CacheMode.NO_CACHE)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Even on failure the config list is still requested and the callback still runs.
                loadConfigList();
                if(callback != null){
                    callback.onComplete();
                }
            }

            @Override
            public void onSuccess(String s) {
                ConfigDomainParser configDomainParser = new ConfigDomainParser();
                try {
                    ConfigDomainBean configDomainBean = configDomainParser.parse(configDomainParser.getBodyData(s));
                    // A returned onlineDomain becomes the base URL; loadConfigList below is
                    // started while it is in effect, and the callback from init afterwards sets
                    // the base URL back to the config domain.
                    if (configDomainBean != null && configDomainBean.onlineDomain != null) {
                        EasyHttp.getInstance().setBaseUrl("https://" + configDomainBean.onlineDomain);
                    }
                    if (!TextUtils.isEmpty(configDomainBean.registerTime)) {
                        ConfigStore.setRegisterTime(BloomBaseApplication.getInstance(), configDomainBean.registerTime);
                    }
                    String tag = "cdomain_tag";
                    // The whole parsed bean is stored under cdomain_tag for later reads from
                    // ConfigStore.
                    ConfigStore.saveObject(BloomBaseApplication.getInstance(), tag, configDomainBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loadConfigList();
                if(callback != null){
                    callback.onComplete();
                }
            }
        });
    }



    /**
     * Shows a CSJ splash ad in the given slot; closing it opens MainActivity at once.
     */
    public final void showAdInSlot(String slotId) {
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);
            return;
        }
        SplashAdHelper.loadCsjSplash(this, splashContainer, slotId, new KCListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                goToMain();
            }

            @Override
            public void onShow() {
                findViewById(R.id.app_logo).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String adType, String errorCode) {
                // Keeps the splash up for at least adTimeoutMs since showConfiguredAd started.
                // Example: an error 300 ms in gives 900 - 300 = 600 ms more; an error after 1200
                // ms gives 0.
                long countDown = System.currentTimeMillis() - startTimeMillis;
                long timespan = countDown > adTimeoutMs ? 0 : adTimeoutMs - countDown;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                }, timespan);
            }
        });
    }

    /**
     * Starts MainActivity and closes the splash so that back from the main screen does not return
     * here.
     */
    public final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Minimum splash time in ms used by the ad error handlers.
     */
    public int adTimeoutMs = 900;
    public long startTimeMillis = 0L;

    /**
     * Records the start time used by the error timers, then chooses the ad network from the module
     * ad settings already in ConfigStore; the config requests in init start only after this method
     * returns.
     */
    public final void showConfiguredAd() {
        startTimeMillis = System.currentTimeMillis();
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);
            return;
        }
        String hSlotId = AdConfig.posIdK;
        String qSlotId = AdConfig.posIdQ;
        String xSlotId = AdConfig.ttSlotIdX;
        ConfigInfoBean.ModuleAds moduleAds = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAds.class);
        // Without stored module ad settings, the type stays 4 and the default CSJ slot is used.
        int adType = 4;
        if (null != moduleAds && null != moduleAds.slot) {
            ConfigInfoBean.ModuleAds.Slot moduleAdBean = moduleAds.slot;
            String title = moduleAdBean.title;
            String code = moduleAdBean.code;
            xSlotId = moduleAdBean.slotId;
            String adTypeStr = moduleAdBean.adType;
            if (!TextUtils.isEmpty(adTypeStr)) {
                // The parsed type selects the network: 4 uses the CSJ slot, 5 uses the
                // SplashAdHelper ad, and any other value uses showTtAd with posIdH.
                adType = CollectionUtils.parseAdType(adTypeStr);
            }
            // An empty configured slot id falls back to the built-in ttSlotIdX.
            if (TextUtils.isEmpty(xSlotId))
                xSlotId = AdConfig.ttSlotIdX;
        }

        if (adType == 4) {
            showAdInSlot(xSlotId);
        } else if (adType == 5) {
            showKcAd();
        } else {
            showTtAd(AdConfig.posIdH);
        }
    }

    /**
     * Shows a splash ad through TTAdManagerHolder; error handling uses the same remaining-time
     * delay as showAdInSlot.
     */
    public final void showTtAd(String slotId) {
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);
            return;
        }
        // A new TTAdNative is created on each call and bound to this activity.
        TTAdNative ttAdNative = TTAdManagerHolder.getAdManager().createAdNative(this);
        TTAdManagerHolder.loadSplashAd(ttAdNative, this, splashContainer, slotId, new KCListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                goToMain();
            }

            @Override
            public void onShow() {
                findViewById(R.id.app_logo).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String adType, String errorCode) {
                long countDown = System.currentTimeMillis() - startTimeMillis;
                long timespan = countDown > adTimeoutMs ? 0 : adTimeoutMs - countDown;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                }, timespan);
            }
        });
    }


    /**
     * Copies the fetched config into ConfigStore under fixed keys. Most string fields are written
     * only when non-empty, so earlier values survive an empty response, but special_event is
     * cleared to an empty string and the play core falls back to ijk.
     */
    public final void saveConfig(ConfigInfoBean bean) {
        List<ConfigInfoBean.AdLaunchItem> formalItemListNew = bean.ad_launch_item;

        List thirdLaunchSettleList = bean.third_config_items;

        if (!TextUtils.isEmpty(bean.detail)) {
            ConfigStore.setDetailPage(this, bean.detail);
        }

        if (!TextUtils.isEmpty(bean.orders)) {
            ConfigStore.setOrderPosition(this, bean.orders);
        }

        if (!TextUtils.isEmpty(bean.selfplay)) {
            ConfigStore.setSelfPlay(this, bean.selfplay);
        }

        // Stamped with the current time on every successful config save.
        ConfigStore.setLastLocationRequestTime(this, System.currentTimeMillis());

        // The third-party list is saved only when it has entries; an empty list keeps the earlier
        // stored one.
        if (null != thirdLaunchSettleList && thirdLaunchSettleList.size() != 0) {
            String key = "config_third_data_tag";
            ConfigStore.saveList(this, key, thirdLaunchSettleList);
        }

        String keyThirdDetailBanner = "config_third_detail_banner_tag";
        // The banner and stream beans are written even when null, unlike most of the fields below.
        ConfigStore.saveObject(BloomBaseApplication.getInstance(), keyThirdDetailBanner, bean.thirdDetailBannerBean);

        String keyThirdDetailStream = "config_third_detail_stream_tag";
        ConfigStore.saveObject(BloomBaseApplication.getInstance(), keyThirdDetailStream, bean.thirdDetailStreamBean);


        // The previous ad launch list is read only so it can be logged, then replaced by the new
        // list.
        ArrayList<ConfigInfoBean.AdLaunchItem> adLaunchItemList = ConfigStore.getList(this, "ad_launch_item_tag", ConfigInfoBean.AdLaunchItem.class);
        Log.d("SplashDebug", "adLaunchItemList = " + adLaunchItemList.toString());
        ConfigStore.saveList(this, "ad_launch_item_tag", formalItemListNew);

        // These fields are cleared on the bean after the lists above are saved; the bean itself is
        // not stored as a whole here.
        bean.ad_params = null;
        bean.ad_switch_items = null;


        if(!TextUtils.isEmpty(bean.playrule)){
            ConfigStore.setPlayRule(this,bean.playrule);
        }


        if(!TextUtils.isEmpty(bean.proxy_forbiden)){
            ConfigStore.setProxyForbidden(this,bean.proxy_forbiden);
        }

        if(!TextUtils.isEmpty(bean.key_rule)){
            ConfigStore.setKeyRule(this,bean.key_rule);
        }

        if(!TextUtils.isEmpty(bean.special_event)){
            ConfigStore.setSpecialEvent(this,bean.special_event);
        }else {
            ConfigStore.setSpecialEvent(this,"");
        }

        if(!TextUtils.isEmpty(bean.playCore_type)){
            ConfigStore.setDefaultPlayCore(this,bean.playCore_type);
        }else {
            ConfigStore.setDefaultPlayCore(this,"ijk");
        }


        if (bean.source_playruleMap!=null){
            ConfigStore.saveObject(this,"config_source_play_rule", bean.source_playruleMap);
        }

        //Channel Ads
        if (null != bean.channel_ads_list && bean.channel_ads_list.size() > 0) {
            ConfigStore.saveList(this, "config_channel_ads_tag", bean.channel_ads_list);
        }

        //module Ad
        if (null != bean.module_adsBean) {
            ConfigStore.saveObject(this, "config_module_ads_tag", bean.module_adsBean);
        }

        //search keywords
        if (null != bean.search_keyword && bean.search_keyword.size() > 0) {
            ConfigStore.saveList(this, "config_serch_keywords_tag", bean.search_keyword);
        }

        //float ball
        if (null != bean.floatBallBean) {
            ConfigStore.saveObject(this, "config_floatBall", bean.floatBallBean);
        }

        if(null!=bean.noticeBean){
            ConfigStore.saveObject(this, "config_notice", bean.noticeBean);
        }

        if (null != bean.partnerAdBean) {
            ConfigStore.saveObject(this, "config_partnerad", bean.partnerAdBean);
        }

        if (null != bean.myselfAdBean) {
            ConfigStore.saveObject(this, "config_myselfad", bean.myselfAdBean);
        }
    }

    /**
     * Can run more than once, from the consent dialog, the permission callbacks and onResume; each
     * run sets up the SDKs again and starts the network fetches again.
     */
    public final void init() {
        splashHelper = new DownloadAdder(this);

        if (ConfigStore.isUserPrivacyAgree(this)) {
            // These SDKs and the splash ad start only after consent has been stored.
            SplashAdHelper.initSdk(BloomBaseApplication.getInstance());
            // 友盟相关联
            UMConfigure.init(this, AppConfig.getUmengAppKey(), AppConfig.getChannel(), UMConfigure.DEVICE_TYPE_PHONE,  AppConfig.getUmengSecret());
            AppInitializer.setup(getApplication());
            TTAdManagerHolder.init(getApplicationContext());
            SplashAdHelper.init(getApplicationContext());
            // Any exception here is swallowed, and a failure in an early step skips the ones after
            // it, for example no RSA or EventTracker setup if initDownloader throws.
            try {
                initPlaceholder();
                initDownloader();
                RsaJni.initSSL("");
                EventTracker.init(getApplicationContext());
            }catch (Exception e){

            }
            // The encrypted directory under the camera folder is stored under the encrypt key;
            // only after that write succeeds is PrivateService started with encryptedApp.dat in
            // that directory.
            String dialogPath = FileUtils.getCameraDir(getApplicationContext()) + GlobalPlayerConfig.ENCRYPT_DIR;
            SecureStore.get(getApplicationContext())
                    .put("encrypt", dialogPath)
                    .listen(new SecureStore.ResultCallback() {
                        @Override
                        public void onSuccess() {
                            PrivateService.initService(WelComeActivity.this.getApplicationContext(), dialogPath + "encryptedApp.dat");
                        }

                        @Override
                        public void onFailed(String s) {
                        }
                    });
            showConfiguredAd();
        } else {
            // Without consent, no SDK or ad is started and MainActivity opens after 900 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);

        }


        // The domain list and server config are fetched whether or not consent was given.
        loadDomainList();




        loadServerConfig(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Runs after the server config request on both success and error, resetting the
                // base URL to the config domain.
                String baseUrl = "https://" + ApiUrls.getConfigDomain();
                EasyHttp.getInstance().setBaseUrl(baseUrl);
            }
        });
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending delayed goToMain so that a destroyed splash cannot start
        // MainActivity later.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and home are consumed, so the user cannot leave the splash with these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cleared so that an ad close while the screen is hidden only marks a pending jump.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "app_splash_expose");
        // Reruns startup once all required permissions have been granted while the screen was
        // away.
        if(waitingPermission && EasyPermissions.hasPermissions(this, EasyPermissions.a)){
            if(permissionDialog != null){
                permissionDialog.dismiss();
            }
            init();
        }
        // True here only if jumpToMainIfReady marked a pending jump while paused, since onPause
        // clears the flag.
        if (resumed) {
            jumpToMainIfReady();
        }
        resumed = true;
    }



    @Override
    public void onPermissionsDenied( List<String> perms) {
        // A denial does not block startup; init runs anyway.
        Logger.info("SplashDebug","授权失败:" + perms.size());
        init();
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {
        Logger.info("SplashDebug", "授权成功:" + perms.size());
        // The success flag is saved only when the number of granted permissions equals the length
        // of EasyPermissions.a.
        if (!CollectionUtils.isEmpty(perms) && perms.size() == EasyPermissions.a.length) {
            UserPrefs.getInstance().setApplyPermissionsSuccess();
        }
        init();
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both branches do the same thing: MainActivity opens after 900 ms whatever the login state.
     */
    @Override
    public void onLoginChecked() {
        if (UserStorage.getInstance().isLogin()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);
        }
    }

    @Override
    public void onLoginResult(LoginBean bean) {
        // As in onLoginChecked, the login state does not change the outcome; MainActivity opens
        // after 900 ms.
        if (UserStorage.getInstance().isLogin()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 900L);
        }
    }

    /**
     * Empty; init calls it first inside its try block.
     */
    public final void initPlaceholder() {
    }


}
