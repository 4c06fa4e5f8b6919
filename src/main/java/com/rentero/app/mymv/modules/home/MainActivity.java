/*
 * Hosts the app's main screen: four footer tabs switch among lazily created fragments that share
 * one container and are hidden or shown, and the chosen tab index is saved to preferences so it
 * can be restored after the activity is recreated. Startup in initUiAndListener(Bundle) binds
 * views, registers on the event bus, restores fragments and the tab, sets up the privacy panel,
 * starts the download helper, maps config classes to activities, may show a notice, and routes any
 * push intent to playback. It also enforces a daily 40-minute adolescent-mode budget:
 * startAdolescentCountdown runs a CountDownTimer whose remaining milliseconds are stored in
 * ConfigStore on pause and at the end, checkAdolescentModelDate resets that budget on a new day,
 * and AdolescentModeEvent turns the mode on or off.
 */
package com.rentero.app.mymv.modules.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.baselibrary.base.ActivityManager;
import com.android.baselibrary.base.standard.YQApi;
import com.android.baselibrary.util.SPUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.advertiselib.advert.Gromore.AdInterstitialFullManager;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.PushInfoBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.config.MainActivityConfig;
import com.quavolin.android.client.component.config.SearchMainActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.message.BBMessage;
import com.idianVideo.app.android.R;
import com.mm.appmodule.channel.ChannelDetailItemActivity;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.AdolescentModelNewDialogFragment;
import com.rentero.app.mymv.modules.channel.ChannelFilterFragment;
import com.rentero.app.mymv.modules.find.ChartFragment;
import com.rentero.app.mymv.modules.mine.SettingsFragment;
import com.rentero.app.mymv.modules.search.page.SearchActivity;
import com.rentero.app.mymv.update.MultipleDownload;

import lib.base.core.debug.log.FileLogger;
import app.network2.ConfigStore;
import lib.base.common.event.AdolescentModelOpenEvent;
import lib.base.common.event.AdolescentModeEvent;
import app.messagebus.bus.MessageBus;
import app.helper.Logger;
import lib.base.common.util.DateUtil;
import lib.base.common.util.TipsDialog;
import lib.notice.ui.dialog.helper.NoticeDialog;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 主页面
@YQApi(swipeback = false, openAnimation = -1, closAnimatione = -1)
public class MainActivity extends IBaseActivity implements View.OnClickListener {
    private FrameLayout fragmentContainer;
    private LinearLayout footer;
    LinearLayout homeTab;
    LinearLayout channelTab;
    LinearLayout chartTab;
    LinearLayout settingsTab;
    ImageView homeIcon;
    ImageView channelIcon;
    ImageView chartIcon;
    ImageView settingsIcon;
    TextView homeText;
    TextView channelText;
    TextView chartText;
    TextView settingsText;
    private ViewGroup privacyContent;
    private ImageView privacyButton;
    private CheckBox privacyCheckBox;
    private TextView licenseText;
    private TextView privacyText;
    /**
     * Selected tab index: 0 home, 1 channel, 2 chart, 3 settings; it picks both the footer
     * highlight and the visible fragment.
     */
    int currentTab = 0;
    private AdInterstitialFullManager adInterstitialManager;
    private HomeNewFragment homeFragment;
    private ChannelFilterFragment channelFragment;
    private ChartFragment chartFragment;
    private SettingsFragment settingsFragment;
    /**
     * Held as a field but rebuilt on every showCurrentFragment call, since a transaction can be
     * committed only once.
     */
    private FragmentTransaction fragmentTransaction;

    private MultipleDownload multipleDownload;
    /**
     * Time of the last title-bar back press, used to require a second press within 2000 ms before
     * exiting.
     */
    private long lastBackPressTime;
    private long pendingTime=0;
    private long resumeTime=0;

    /**
     * True from onResume until onPause; static, so it reflects the most recent MainActivity
     * instance.
     */
    public static boolean isForeground;//是否在前台

    @Override
    public int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initUiAndListener() {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton id) {
        switch (id) {
            case LEFT:
                // Example: a first press at t=0 only shows the toast and stores 0; a second press
                // at t=1500 falls into the else branch, while one at t=2500 shows the toast again.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Finishes every activity tracked by the base library's manager, not just this
                    // one.
                    ActivityManager.getAppManager().finishAllActivity();
                }
                break;
        }
    }


    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        footer = (LinearLayout) findViewById(R.id.main_layout_footer);
        homeTab = (LinearLayout) findViewById(R.id.bottom_view_1);
        channelTab = (LinearLayout) findViewById(R.id.bottom_view_2);
        chartTab = (LinearLayout) findViewById(R.id.bottom_view_3);
        settingsTab = (LinearLayout) findViewById(R.id.bottom_view_4);
        homeIcon = (ImageView) findViewById(R.id.image_1);
        channelIcon = (ImageView) findViewById(R.id.image_2);
        chartIcon = (ImageView) findViewById(R.id.image_3);
        settingsIcon = (ImageView) findViewById(R.id.image_4);
        homeText = (TextView) findViewById(R.id.text_1);
        channelText = (TextView) findViewById(R.id.text_2);
        chartText = (TextView) findViewById(R.id.text_3);
        settingsText = (TextView) findViewById(R.id.text_4);
        homeTab.setOnClickListener(this);
        channelTab.setOnClickListener(this);
        chartTab.setOnClickListener(this);
        settingsTab.setOnClickListener(this);
        // Colours the status and navigation bars and keeps content out from under them; done
        // before the fragments are added.
        ImmersionBar.with(this).statusBarColor(R.color.main_color_bar).navigationBarColor(R.color.main_color_bar).fitsSystemWindows(true).keyboardEnable(true).init();
        // Paired with the unregister in onDestroy so a destroyed activity stops receiving
        // AdolescentModeEvent.
        EventBus.getDefault().register(this);
        // Must run before startAdolescentCountdown below, so that on a new calendar day the stored
        // budget is reset to 40 minutes before it is read.
        checkAdolescentModelDate();
        // Fragments are looked up or created first because restoreTab may call
        // showCurrentFragment, which shows or hides these fields.
        initFragments(savedInstanceState);
        restoreTab(savedInstanceState);
        initPrivacyViews();
        startMultipleDownload();
        // Each call pairs a config class with an activity class in the application; they are set
        // up before handlePushIntent, which posts a message built from ClosurePlayActivityConfig.
        BloomBaseApplication.getInstance().registerActivity(ClosurePlayActivityConfig.class, ClosurePlayActivity.class);
        BloomBaseApplication.getInstance().registerActivity(ChannelDetailItemActivityConfig.class, ChannelDetailItemActivity.class);
        BloomBaseApplication.getInstance().registerActivity(MainActivityConfig.class, MainActivity.class);
        BloomBaseApplication.getInstance().registerActivity(SearchMainActivityConfig.class, SearchActivity.class);
        // The notice dialog appears only when a stored notice config exists and its status is
        // exactly 1.
        ConfigInfoBean.NoticeConfig noticeConfig = ConfigStore.getConfigObject(BloomBaseApplication.getInstance(), "config_notice", ConfigInfoBean.NoticeConfig.class);
        if (noticeConfig != null && noticeConfig.status == 1) {
            NoticeDialog.show(this, noticeConfig.title, noticeConfig.content);
        }
        // Container and footer start visible; the adolescent-mode check below may hide the footer
        // again.
        fragmentContainer.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
        handlePushIntent(getIntent());
        checkAdolescentDialog();
        // In adolescent mode the footer is hidden, so the user stays on whichever fragment is
        // showing, and the daily countdown resumes from the stored remainder.
        if (ConfigStore.getAdolescentModel(BloomBaseApplication.getInstance())) {
            footer.setVisibility(View.GONE);
            startAdolescentCountdown();
        } else {
            footer.setVisibility(View.VISIBLE);
        }
    }


    private void initFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager already holds the old fragments, so they are found
        // by tag instead of being added a second time; the tags must match the ones used in
        // showCurrentFragment.
        if (savedInstanceState != null) {
            homeFragment = (HomeNewFragment) getSupportFragmentManager().findFragmentByTag("HomeNewFragment");
            channelFragment = (ChannelFilterFragment) getSupportFragmentManager().findFragmentByTag("channelFilterFragment");
            chartFragment = (ChartFragment) getSupportFragmentManager().findFragmentByTag("ChartFragment");
            settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        }


        // On a fresh start only the home fragment is created; the other tabs are built on first
        // selection.
        if (homeFragment == null) {
            homeFragment = new HomeNewFragment();
            transaction.add(R.id.fragment_container, homeFragment, "HomeNewFragment");
        } else {
            transaction.show(homeFragment);
        }
        // Allowing state loss avoids an exception if this commit lands after the state has been
        // saved; the cost is that the change may not survive a later restore.
        transaction.commitAllowingStateLoss();
    }


    private void initPrivacyViews() {
        privacyContent = (ViewGroup) findViewById(R.id.privacy_content);
        privacyButton = (ImageView) findViewById(R.id.welcom_privacy_btn);
        // Pressing the button does nothing while the box is unchecked; when checked it hides the
        // panel, reveals the content and stores the agreement. privacyCheckBox is assigned below
        // but is read only when the click happens.
        privacyButton.setOnClickListener(v -> {
            boolean check = privacyCheckBox.isChecked();
            if (check) {
                privacyContent.setVisibility(View.INVISIBLE);
                fragmentContainer.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
                ConfigStore.setUserPrivacyAgree(mContext, check);
            }
        });
        privacyCheckBox = (CheckBox) findViewById(R.id.welcom_privacy_checkbox);
        // Swaps the button image between its enabled and disabled look to match the checkbox
        // state.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    privacyButton.setImageResource(R.drawable.welcome_privacy_btn_unable);
                } else {
                    privacyButton.setImageResource(R.drawable.welcome_privacy_btn);
                }
            }
        });
        licenseText = (TextView) findViewById(R.id.welcom_privacy_uselincense);
        licenseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the agreement page in WebViewActivity, with jumpType 1 and the page title
                // passed as loadType; the privacy link below works the same way with a different
                // page and title.
                Intent in = new Intent();
                in.putExtra("url", "http://203.0.113.10/license/sample/agreement.html");
                in.putExtra("jumpType", 1);
                in.putExtra("loadType", "免责声明");
                in.setClass(mContext, WebViewActivity.class);
                mContext.startActivity(in);
            }
        });
        privacyText = (TextView) findViewById(R.id.welcom_privacy_useprivacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent();
                in.putExtra("url", "http://203.0.113.10/license/sample/privacy.html");
                in.putExtra("jumpType", 1);
                in.putExtra("loadType", "隐私政策");
                in.setClass(mContext, WebViewActivity.class);
                mContext.startActivity(in);
            }
        });
    }


    @Override
    public void onClick(View view) {

        // Home sets no title, so the middle title keeps whatever was set last; an unknown id
        // leaves currentTab unchanged and just re-shows the current tab.
        if (view.getId() == R.id.bottom_view_1) {
            currentTab = 0;
        } else if (view.getId() == R.id.bottom_view_2) {
            currentTab = 1;
            mTitleBuilder.setMiddleTitleText("频道");
        } else if (view.getId() == R.id.bottom_view_3) {
            currentTab = 2;
            mTitleBuilder.setMiddleTitleText("排行榜");
        } else if (view.getId() == R.id.bottom_view_4) {
            currentTab = 3;
            mTitleBuilder.setMiddleTitleText("我的");
        }
        // updateFooter also persists the index, which restoreTab reads after recreation.
        updateFooter(currentTab);
        showCurrentFragment();
    }


    private void showCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden first, so after the switch below only the selected one
        // is visible.
        hideAllFragments(fragmentTransaction);
        switch (currentTab) {
            case 0:
                // Each case creates its fragment the first time its tab is picked and adds it with
                // the tag that initFragments searches for; later picks just show the kept
                // instance, so its state is preserved.
                if (homeFragment == null) {
                    homeFragment = new HomeNewFragment();
                    fragmentTransaction.add(R.id.fragment_container, homeFragment, "HomeNewFragment");
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;

            case 1:
                if (channelFragment == null) {
                    channelFragment = new ChannelFilterFragment();
                    fragmentTransaction.add(R.id.fragment_container, channelFragment, "channelFilterFragment");
                } else {
                    fragmentTransaction.show(channelFragment);
                }
                break;

            case 2:
                if (chartFragment == null) {
                    chartFragment = new ChartFragment();
                    fragmentTransaction.add(R.id.fragment_container, chartFragment, "ChartFragment");
                } else {
                    fragmentTransaction.show(chartFragment);
                }
                break;

            case 3:
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                    fragmentTransaction.add(R.id.fragment_container, settingsFragment, "SettingsFragment");
                } else {
                    fragmentTransaction.show(settingsFragment);
                }
                break;
        }
        // Same state-loss trade-off as in initFragments.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Skips null fields, since tabs not yet visited have no fragment to hide.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (channelFragment != null) {
            transaction.hide(channelFragment);
        }
        if (chartFragment != null) {
            transaction.hide(chartFragment);
        }
        if (settingsFragment != null) {
            transaction.hide(settingsFragment);
        }
    }


    @Override
    public void onPause() {
        // Cleared before super.onPause so any code that runs during the pause already sees the
        // activity as in the background.
        isForeground=false;
        super.onPause();
        if(ConfigStore.getAdolescentModel(BloomBaseApplication.getInstance())){
            // Saves the countdown's latest remainder, which is updated every second, so the next
            // startAdolescentCountdown resumes from here rather than from a full budget.
            ConfigStore.setAdolescentModelPlayUnitTime(BloomBaseApplication.getInstance(),millisUntilTime);
        }
    }

    private void restoreTab(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the last tab written by updateFooter and shows that tab's icons and fragment.
            String sel = (String) SPUtils.get("CURRENTSEL", "");
            // On a fresh start (no saved state) currentTab stays 0 and only the footer is
            // highlighted, because initFragments has already shown home.
            if (sel != null) {
                currentTab = Integer.parseInt(sel);
                updateFooter(currentTab);
                showCurrentFragment();
            } else {
                updateFooter(currentTab);
            }
        } else {
            updateFooter(currentTab);
        }
    }

    /**
     * Exactly one tab gets its pressed icon and selected text colour and the other three are
     * reset; for example tabSel 2 highlights the chart tab and stores "2". Any other value changes
     * no views but is still stored.
     */
    private void updateFooter(int tabSel) {
        switch (tabSel) {
            case 0:
                homeIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.p_main);
                homeText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_selected));
                channelIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_channel);
                channelText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                chartIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_discover);
                chartText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                settingsIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.main_bar_center_nopress);
                settingsText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                break;
            case 1:
                homeIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_main);
                homeText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                channelIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.p_channel);
                channelText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_selected));
                chartIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_discover);
                chartText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                settingsIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.main_bar_center_nopress);
                settingsText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                break;
            case 2:
                homeIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_main);
                homeText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                channelIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_channel);
                channelText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                chartIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.p_discover);
                chartText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_selected));
                settingsIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.main_bar_center_nopress);
                settingsText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                break;
            case 3:
                homeIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_main);
                homeText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                channelIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_channel);
                channelText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                chartIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.n_discover);
                chartText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_normal));
                settingsIcon.setBackgroundResource(com.android.baselibrary.R.mipmap.p_center);
                settingsText.setTextColor(getResources().getColor(com.android.baselibrary.R.color.footer_text_color_selected));
                break;
        }
        // Stored as a string because restoreTab reads it back as a string and parses it.
        SPUtils.put("CURRENTSEL", String.valueOf(tabSel));
    }


    public void reserved(String type, String what, String title, String message) {
    }


    @Override
    public void onResume() {
        super.onResume();
        isForeground=true;
        // A Handler made here posts to the main thread's looper; the log file is flushed 3 seconds
        // after each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FileLogger.flush();
            }
        }, 3000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from saving state or showing a dialog after the
        // activity is gone.
        cancelCountdown();
        if (adInterstitialManager != null) {
            adInterstitialManager.destroy();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Creates and starts the download helper once; on later calls a helper that has stopped
     * running is replaced by a new one and started, while a running one is left alone.
     */
    public void startMultipleDownload() {
        if (null == multipleDownload) {
            synchronized (MainActivity.class) {
                if (null == multipleDownload) {
                    multipleDownload = new MultipleDownload(this);
                    multipleDownload.start();
                }
            }
        } else {
            if (!multipleDownload.isRunning()) {
                multipleDownload = new MultipleDownload(this);
                multipleDownload.start();
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        handlePushIntent(intent);
    }

    private void handlePushIntent(Intent intent) {
        // Reads the push payload stored under "PUSHDATA"; an intent without it gives null and only
        // logs the failure branch.
        PushInfoBean pushInfoBean = (PushInfoBean) intent.getSerializableExtra("PUSHDATA");
        Log.i("U-push", "收到处理推送数据" + pushInfoBean);
        // Only a valid payload whose atType is "2" posts message code 1 on the message bus,
        // carrying a playback config built from the payload's aid, episode and collectionid.
        if (null != pushInfoBean && pushInfoBean.isValid() && pushInfoBean.atType.contentEquals("2")) {
            MessageBus.getInstance().post(
                    new BBMessage(1, new ClosurePlayActivityConfig(this).createForDownload(pushInfoBean.aid, "", pushInfoBean.episode, pushInfoBean.collectionid, 1)));
            Logger.log("go to play");
        } else {
            Logger.log("go to play fail");
        }
    }


    /**
     * 检查是否在青少年模式播放日期内
     */
    private void checkAdolescentModelDate(){
        // Compares today's formatted date with the date saved by startAdolescentCountdown; for
        // example, if yesterday's date is stored with 5 minutes left, the budget goes back to
        // 2,400,000 ms. On the same day the remainder is kept.
        if(ConfigStore.getAdolescentModel(BloomBaseApplication.getInstance())){
            String date=DateUtil.format(System.currentTimeMillis());
            if(!date.equals(ConfigStore.getAdolescentModelPlayDate(BloomBaseApplication.getInstance()))){
                ConfigStore.setAdolescentModelPlayUnitTime(BloomBaseApplication.getInstance(),MINUTER_40);
            }
        }
    }


    private void checkAdolescentDialog() {
        // Runs only while adolescent mode is off, and offers the mode at most once per formatted
        // calendar day.
        if(!ConfigStore.getAdolescentModel(BloomBaseApplication.getInstance())){
            long lastTime = ConfigStore.getLastShowAdolescentModelTime(BloomBaseApplication.getInstance());
            String lastDate = DateUtil.format(lastTime);
            long nowTime = System.currentTimeMillis();
            String nowDate = DateUtil.format(nowTime);
            if (lastDate.equals(nowDate)) {
                return;
            }
            // The time is recorded before the dialog is shown, so a relaunch on the same day
            // returns early at the date check.
            ConfigStore.setLastShowAdolescentModelTime(BloomBaseApplication.getInstance(), nowTime);
            AdolescentModelNewDialogFragment adf = new AdolescentModelNewDialogFragment();
            adf.showFromActivity(this);
        }
    }


    /**
     * 40 minutes in milliseconds: 40 * 60,000 = 2,400,000, the daily adolescent-mode play budget.
     */
    private static final long MINUTER_40 =40*60_000;

    /**
     * 显示青少年模式防沉迷提示
     */
    private void showAdolescentTips(){
        // Broadcasts AdolescentModelOpenEvent to other subscribers, then shows a dialog that the
        // back key cannot close; only its centre button dismisses it.
        EventBus.getDefault().post(new AdolescentModelOpenEvent());
        TipsDialog td = new TipsDialog(this,R.layout.dialog_adolescent_tips);
        td.findView(R.id.button_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                td.dismiss();
            }
        });
        td.setCancelable(false);
        td.show();
    }

    /**
     * 青少年模式
     * 开始倒计时
     */
    private CountDownTimer countdownTimer;
    /**
     * Remaining budget in milliseconds, refreshed on every tick and saved by onPause and onFinish.
     */
    private long millisUntilTime = 0;//离活动结束还剩多少毫秒数
    private void startAdolescentCountdown() {
        // Any running timer is cancelled first so two countdowns never update millisUntilTime at
        // once.
        cancelCountdown();
        millisUntilTime = ConfigStore.getAdolescentModelPlayUnitTime(BloomBaseApplication.getInstance());
        Log.d("MainActivity", "->startAdolescentModelCountdown()  millisUntilTime=" + millisUntilTime);

        // A stored remainder of 0 means today's budget is used up: the tips dialog is shown at
        // once and no timer starts.
        if (0 == millisUntilTime) {
            showAdolescentTips();
            return;
        }

        String nowDate = DateUtil.format(System.currentTimeMillis());
        Log.d("MainActivity", "->startAdolescentModelCountdown()  nowDate="+nowDate);
        // Stamping today's date marks the stored remainder as belonging to today, which
        // checkAdolescentModelDate checks on the next launch.
        ConfigStore.setAdolescentModelPlayDate(BloomBaseApplication.getInstance(), nowDate);

        // Ticks every 1000 ms, so the value onPause saves is at most about a second out of date.
        countdownTimer = new CountDownTimer(millisUntilTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisUntilTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Zeroing both the field and the stored value makes later launches on the same day
                // stop at the zero check in startAdolescentCountdown.
                millisUntilTime = 0;
                ConfigStore.setAdolescentModelPlayUnitTime(BloomBaseApplication.getInstance(),0);
                showAdolescentTips();//显示防沉迷提示
            }
        };
        countdownTimer.start();
    }


    /**
     * Nulling the field makes repeated calls, such as the one in onDestroy, do nothing.
     */
    private void cancelCountdown() {
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 青少年模式改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescentModelEvent(AdolescentModeEvent event) {
        // Delivered on the main thread because it changes footer visibility. Turning the mode on
        // hides the footer and restarts a full 40-minute budget; turning it off shows the footer
        // and stops the timer, leaving the stored remainder as it was.
        if (event.isAdolescentModel()) {
            footer.setVisibility(View.GONE);
            ConfigStore.setAdolescentModelPlayUnitTime(BloomBaseApplication.getInstance(), MINUTER_40);
            startAdolescentCountdown();
        } else {
            footer.setVisibility(View.VISIBLE);
            cancelCountdown();
        }
        //跳到主页
        onClick(homeTab);

    }
}
