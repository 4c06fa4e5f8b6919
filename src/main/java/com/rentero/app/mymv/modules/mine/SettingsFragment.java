/*
 * Builds the personal-center page and keeps it in step with stored preferences, play history,
 * feedback state and an optional banner ad. onCreateView creates rootLayout. onViewCreated then
 * calls initViews, which finds and wires every row and switch, and calls loadAds when the global
 * ad switch is on. onResume runs after that and re-syncs the play switch, the download path label,
 * the play-history strip and the feedback unread badge, so it depends on the fields that initViews
 * set. The adClosed flag is shared by the close button, loadAds and the feed-ad callbacks, so once
 * the ad is dismissed it does not come back.
 */
package com.rentero.app.mymv.modules.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.util.GlideUtils;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.component.view.SlipSwitch;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.android.client.feedback.activity.FeedBackActivity;
import com.quavolin.android.client.playrecord.MyPlayRecordActivity;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.favlib.MyFavActivity;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.idianVideo.app.android.R;
import com.mm.appmodule.feed.ui.adapter.HomeHorizontalAdapter;
import com.rentero.app.mymv.modules.AdolescentModelPasswrodActivity;
import com.rentero.app.mymv.modules.search.page.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ads.mediation.AdConfig;
import ads.mediation.nativead.NativeAdListener;
import app.common.client.module.shared.cache.DownloadCacheParams;
import lib.base.client.component.log.report.LogReporter;
import app.download.DownloadPathManager;
import app.network2.ConfigStore;
import app.user.RecordManager;
import app.user.UserPrefs;
import app.messagebus.bus.MessageBus;
import app.helper.CollectionUtils;
import app.helper.StringUtils;
import app.helper.ToastUtils2;

/**
 * Acts as its own click listener: every view registered with setOnClickListener(this) ends up in
 * the single onClick switch, which dispatches by view id.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Page root created in onCreateView; initViews looks up every other view field inside it, so
     * those fields are null until onViewCreated has run.
     */
    public PublicLoadLayout rootLayout;
    public View playRecordLayout;
    public LinearLayout softwareInfoLayout;
    public View downloadLayout;
    public View feedbackLayout;
    public View favLayout;
    public View contactLayout;
    public View disclaimerLayout;
    public View privacyLayout;
    public View adolescentLayout;
    public View privacyListLayout;
    public View privacySdkLayout;
    public View aboutUsLayout;
    public LinearLayout playDownloadLayout;
    public RelativeLayout downloadPathLayout;
    public TextView downloadPathText;
    public SlipSwitch play3g2gSwitch;
    public LinearLayout pushLayout;
    /**
     * Both switches mirror UserPrefs flags: initViews reads their state once, and each listener
     * writes every change straight back to the preferences.
     */
    public SlipSwitch pushSwitch, adRecommendSwitch;
    /**
     * Holds the banner ad view; the close button and the ad callbacks toggle its visibility
     * directly, independent of the layout.
     */
    public ViewGroup adContainer;
    public ImageView adCloseLogo;
    /**
     * Set to true by the close button and by the feed ad's exposure callback. Once true, loadAds
     * returns at once, and a late feed-ad render only hides the container.
     */
    public boolean adClosed = false;

    public int adRequestType = 2;
    /**
     * Created in initAdNative only when the global ad switch is on, otherwise null;
     * loadSettingsExpressAd hands it to the express-ad loader.
     */
    public TTAdNative ttAdNative;

    public RecyclerView playRecordRecycler;
    /**
     * Created lazily by the first setPlayRecordList call and reused after that, so it stays null
     * until initPlayRecordList has run.
     */
    public HomeHorizontalAdapter playRecordAdapter;

    /**
     * Hides the ad and records the dismissal, so later loadAds calls and feed-ad renders do not
     * show it again.
     */
    private void onAdCloseClick(View v) {
        adClosed = true;
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the unread badge in the feedback row as soon as the user opens feedback; onResume
     * later sets it again from the real unread count.
     */
    public void hideFeedbackRedDot() {
        View redDotView = (View) feedbackLayout.findViewById(R.id.hotred_tip);
        redDotView.setVisibility(View.GONE);
    }


    /**
     * Shows the given list in the horizontal history strip: the first call creates the adapter and
     * attaches it, and later calls swap the data in. The click listener is replaced on every call
     * because it captures this call's list. A tap on position 1 reads playRecordList.get(1) from
     * the latest list, so list and adapter data must stay the same object.
     */
    public void setPlayRecordList(final ArrayList<ThirdSourceBean> playRecordList) {
        if (playRecordAdapter == null) {
            playRecordAdapter = new HomeHorizontalAdapter(R.layout.mv_single_card_item, playRecordList);
            playRecordRecycler.setAdapter(playRecordAdapter);
        } else {
            playRecordAdapter.setNewData(playRecordList);
        }
        playRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {

                // Only items whose data is a PlayRecord react; any other wrapped data ignores the
                // tap.
                if (playRecordList.get(position).data instanceof PlayRecord) {
                    PlayRecord playRecord = (PlayRecord) playRecordList.get(position).data;

                    // Asks the message bus to open the player with the record's closure ids,
                    // episode id, source, album title and collection id, passing the other
                    // argument through unchanged.
                    BBMessage bbMessage = new BBMessage(1, new ClosurePlayActivityConfig(BloomBaseApplication.getInstance())
                            .create(playRecord.closurePid, playRecord.closureVid, playRecord.episodeid, 4,
                                    playRecord.closureSource, playRecord.closureAlbumTitle, playRecord.collectionID));
                    MessageBus.getInstance().sendMessage(bbMessage);

                    // Logs the tap as an analytics event carrying the source-page tag and the
                    // video title.
                    Map<String, String> event = new HashMap<>();
                    event.put("page_from", "page_playrecord");
                    event.put("video_title", playRecord.title);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event", event);
                }
            }
        });

    }


    /**
     * Called from every onResume so the mobile-network play switch shows the stored value each
     * time the page returns. The listener is replaced on each call, and the download path label is
     * refreshed in the same pass.
     */
    public final void bindPlaySwitch() {
        //播放
        play3g2gSwitch.setSwitchState(UserPrefs.getInstance().isAllowed());
        play3g2gSwitch.setSlipSwitchListener(new SlipSwitch.SlipSwitchListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                setAllowed(on);
            }

        });


        updateDownloadPath();

    }

    /**
     * Maps the storage type from DownloadPathManager to a label: 0 gives the no-path text, 1 the
     * memory-path text and 2 the SD-card text. Any other value leaves the previous text in place.
     * The path picker's onPathSelected also calls this, so a new choice shows at once.
     */
    public final void updateDownloadPath() {

        int downloadPath = DownloadPathManager.getStorageType();
        switch (downloadPath) {
            case 0:
                downloadPathText.setText(getResources().getString(com.android.baselibrary.R.string.download_no_path));
                break;
            case 1:
                downloadPathText.setText(getResources().getString(com.android.baselibrary.R.string.download_memory_path));
                break;
            case 2:
                downloadPathText.setText(getResources().getString(com.android.baselibrary.R.string.download_sdcard_path));
                break;
            default:
                break;
        }

    }


    /**
     * Sets up the horizontal history strip and fills it from the record store; it needs
     * rootLayout, so it runs from initViews.
     */
    @SuppressLint("WrongConstant")
    public final void initPlayRecordList() {

        playRecordRecycler = rootLayout.findViewById(R.id.setting_playrecord_horizontal_recycleview);
        // Turning clipping off lets items draw into the padding area and outside their own bounds
        // as they scroll.
        playRecordRecycler.setClipToPadding(false);
        playRecordRecycler.setClipChildren(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(BloomBaseApplication.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Tells RecyclerView that data changes do not change the strip's own size, so updates skip
        // relayout of the strip itself.
        playRecordRecycler.setHasFixedSize(true);
        playRecordRecycler.setLayoutManager(layoutManager);
        ArrayList<ThirdSourceBean> playList = new ArrayList<>();
        // onHiddenChanged repeats the same query with argument 2. Each record is wrapped in a
        // ThirdSourceBean because the adapter works on that type, and an empty result gives an
        // empty strip.
        ArrayList<PlayRecord> records = RecordManager.getInstance().getRecordDao().getLatestRecords(2);
        for (PlayRecord playRecord : records) {
            ThirdSourceBean source = new ThirdSourceBean(playRecord);
            playList.add(source);
        }

        setPlayRecordList(playList);


    }


    /**
     * Creates the ad-native handle from the host activity; only the express-ad path uses it.
     */
    public final void initAdNative() {
        ttAdNative = TTAdManagerHolder.getAdManager().createAdNative(getActivity());
    }

    /**
     * Finds and wires every view once, right after the view exists. It must finish before
     * onResume, because bindPlaySwitch and the badge update use play3g2gSwitch, downloadPathText
     * and feedbackLayout, which only this method assigns.
     */
    public final void initViews() {
        ConfigInfoBean.PartnerAdInfo partnerAd;
        // The left icon starts hidden and is shown only when the stored partner config exists with
        // status 1. Its click listener is registered either way, and onClick repeats the same
        // check.
        ImageView liveView = rootLayout.findViewById(R.id.navigation_left);
        liveView.setVisibility(View.GONE);
        partnerAd = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_partnerad", ConfigInfoBean.PartnerAdInfo.class);
        if (partnerAd != null && partnerAd.status == 1) {
            liveView.setVisibility(View.VISIBLE);
            // Glide loads the partner icon URL into the view, with the bundled partner icon as
            // both the placeholder and the error image.
            GlideUtils.getInstance().LoadNewContextBitmap(BloomBaseApplication.getInstance(), partnerAd.iconUrl,
                    liveView, R.drawable.partner_live_icon, R.drawable.partner_live_icon, GlideUtils.LOAD_BITMAP);
        }

        liveView.setOnClickListener(this);

        TextView title = rootLayout.findViewById(R.id.navigation_title);
        title.setText("个人中心");

        // The first right slot is hidden and the variable is reused for the second right slot,
        // which becomes the search entry handled in onClick.
        ImageView nearRegion2 = rootLayout.findViewById(R.id.navigation_right);
        nearRegion2.setVisibility(View.GONE);

        nearRegion2 = rootLayout.findViewById(R.id.navigation_right2);
        nearRegion2.setImageResource(R.drawable.icon_find);
        nearRegion2.setOnClickListener(this);

        playRecordLayout = rootLayout.findViewById(R.id.setting_playrecord_layout);
        playRecordLayout.setOnClickListener(this);

        //历史记录列表样式为横向滑动
        initPlayRecordList();


        downloadLayout = rootLayout.findViewById(R.id.setting_download_layout);
        downloadLayout.setOnClickListener(this);

        feedbackLayout = rootLayout.findViewById(R.id.setting_feedback_layout);
        feedbackLayout.setOnClickListener(this);

        favLayout = rootLayout.findViewById(R.id.my_fav_layout);
        favLayout.setOnClickListener(this);

        contactLayout = rootLayout.findViewById(R.id.my_contact_layout);
        contactLayout.setOnClickListener(this);

        // The legal and info rows sit inside the software-info block, so they are looked up from
        // it rather than from the root.
        softwareInfoLayout = rootLayout.findViewById(R.id.setting_center_software_info);
        disclaimerLayout = softwareInfoLayout.findViewById(R.id.disclaimer_layout);
        disclaimerLayout.setOnClickListener(this);
        privacyLayout = softwareInfoLayout.findViewById(R.id.privacy_layout);
        privacyLayout.setOnClickListener(this);
        adolescentLayout = softwareInfoLayout.findViewById(R.id.adolescent_layout);
        adolescentLayout.setOnClickListener(this);

        privacyListLayout = softwareInfoLayout.findViewById(R.id.privacylist_layout);
        privacyListLayout.setOnClickListener(this);

        privacySdkLayout = softwareInfoLayout.findViewById(R.id.privacy_sdk_layout);
        privacySdkLayout.setOnClickListener(this);

        aboutUsLayout = softwareInfoLayout.findViewById(R.id.about_us_layout);
        aboutUsLayout.setOnClickListener(this);


        // Push and ad-recommendation switches live in the same row group; each shows its current
        // UserPrefs value and saves changes immediately.
        pushLayout = rootLayout.findViewById(R.id.setting_item_push);
        pushSwitch = pushLayout.findViewById(R.id.settting_recommend_push_btn);
        pushSwitch.setSwitchState(UserPrefs.getInstance().isPushAllowed());
        pushSwitch.setSlipSwitchListener(new SlipSwitch.SlipSwitchListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                UserPrefs.getInstance().setPushAllowed(on);
            }

        });

        adRecommendSwitch = pushLayout.findViewById(R.id.settting_recommend_ad_btn);
        adRecommendSwitch.setSwitchState(UserPrefs.getInstance().isAdRecommendAllowed());
        adRecommendSwitch.setSlipSwitchListener(new SlipSwitch.SlipSwitchListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                UserPrefs.getInstance().setAdRecommendAllowed(on);
            }

        });


        // play3g2gSwitch and downloadPathText are only looked up here; bindPlaySwitch fills their
        // state later from onResume.
        playDownloadLayout = rootLayout.findViewById(R.id.setting_center_play_down);
        play3g2gSwitch = playDownloadLayout.findViewById(R.id.play_download_3g_2g_btn);
        downloadPathLayout = playDownloadLayout.findViewById(R.id.download_path_layout);
        downloadPathLayout.setOnClickListener(this);
        downloadPathText = downloadPathLayout.findViewById(R.id.download_path_txt);


        // The close logo sits inside the ad container, so hiding the container also hides the
        // close button.
        adContainer = rootLayout.findViewById(R.id.setting_adcontainer_layout);
        adCloseLogo = adContainer.findViewById(R.id.ad_close_logo);
        adCloseLogo.setOnClickListener(v -> onAdCloseClick(v));

        Log.d("SettingsAd", "init SettingsFragment ad request");
        // The ad handle is created only when the global ad switch is on; otherwise ttAdNative
        // stays null and only the feed path would not need it.
        if (ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            initAdNative();
        }

    }

    /**
     * Chooses the ad format from the stored module ad tag: adType 3 loads the express ad, and any
     * other value loads the feed ad. That includes a missing tag, which keeps the default of 1. It
     * returns early if ads are off globally or the user has closed the ad.
     */
    public void loadAds() {
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn() || adClosed) {
            return;
        }

        int adType = 1;
        ConfigInfoBean.ModuleAdsTag adsTag = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsTag.class);
        if (adsTag != null && adsTag.settingAd != null) {
            CollectionUtils.toInt(adsTag.settingAd.position);
            adType = CollectionUtils.toInt(adsTag.settingAd.adType);
        }

        if (adType == 3) {
            loadSettingsExpressAd();
        } else {
            loadSettingsFeedAd();
        }

    }

    /**
     * Uses the posId configured for the settings slot and falls back to the splash position id
     * when the tag is missing or its posId is empty. For example, an empty posId in config ends up
     * as AdConfig.splashPosId. The ad is sized to the screen width.
     */
    public final void loadSettingsFeedAd() {
        String posId = AdConfig.splashPosId;

        ConfigInfoBean.ModuleAdsTag adsTag = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsTag.class);
        if (adsTag != null && adsTag.settingAd != null) {
            posId = adsTag.settingAd.posId;
            if (StringUtils.isEmpty(posId)) {
                posId = AdConfig.splashPosId;
            }
        }

        TTAdManagerHolder.loadFeedAd2(getActivity(), adContainer, ToastUtils2.getScreenWidth(), posId, 1, new NativeAdListener() {

            @Override
            public void onAdsLoaded(List<View> list) {

            }

            @Override
            public void onAdRendered(View view) {
                // A render that arrives after the user closed the ad only hides the container
                // again and never adds the new view.
                if (adClosed) {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                    return;
                }

                // The container is made visible before the view is inserted, so the first
                // successful render reveals the slot.
                if (adContainer.getVisibility() != View.VISIBLE) {
                    adContainer.setVisibility(View.VISIBLE);
                }

                if (adContainer != null) {
                    // Clears any earlier ad so that a re-render replaces the old view instead of
                    // stacking under it.
                    adContainer.removeAllViews();
                    adContainer.addView(view);

                }
            }

            @Override
            public void onAdExposed(View view) {
                adClosed = true;
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdShown(View view) {

            }

            @Override
            public void onAdLeaveApp(View view) {

            }

            @Override
            public void onClick(View view) {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

    }

    /**
     * Loads an express ad into adContainer with the fixed express position id. The container stays
     * hidden until a render callback makes it visible, and a click on the ad hides it again.
     * ttAdNative must already have been created by initAdNative.
     */
    public final void loadSettingsExpressAd() {
        String posId = AdConfig.expressPosId;
        adContainer.setVisibility(View.GONE);
        TTAdManagerHolder.loadExpressAd(getActivity(), ttAdNative, adContainer, ToastUtils2.getScreenWidth(),
                posId, 1, new NativeAdListener() {
                    @Override
                    public void onAdsLoaded(List<View> list) {

                    }

                    @Override
                    public void onAdRendered(View view) {
                        if (adContainer.getVisibility() != View.VISIBLE) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdExposed(View view) {

                    }

                    @Override
                    public void onAdShown(View view) {

                    }

                    @Override
                    public void onAdLeaveApp(View view) {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
    }


    /**
     * Stores the mobile-network play preference; the play switch listener calls it on every
     * toggle.
     */
    public final void setAllowed(boolean allowed) {
        UserPrefs.getInstance().setAllowed(allowed);
    }


    /**
     * Dispatches by view id. Most rows start an activity from the host activity, and the four
     * legal rows plus the partner icon open a web activity with a page address, jumpType 1 and a
     * title in loadType. Ids with no case fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.setting_playrecord_layout:
                intent = new Intent(BloomBaseApplication.getInstance(), MyPlayRecordActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.setting_download_layout:
                intent = new Intent(getActivity(), DownloadActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.setting_feedback_layout:

                // Initializes the log reporter before feedback opens, so the leave callback
                // registered below can upload the autolog through LogReporter with the host
                // activity at that moment.
                LogReporter.init("");
                getActivity().startActivity(new Intent(getActivity(), FeedBackActivity.class));

                // 设置返回icon
                FeedbackAPI.setBackIcon(R.drawable.icon_back_feedback);

                // 离开反馈联系页面时的回调方法
                FeedbackAPI.addLeaveCallback(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        LogReporter.upload(getActivity(),
                                "autolog", "autolog", null, null);
                        return null;
                    }
                });

                // Clears the badge right away; the next onResume recomputes it from the unread
                // count.
                hideFeedbackRedDot();
                break;
            case R.id.my_fav_layout:
                intent = new Intent(BloomBaseApplication.getInstance(), MyFavActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.my_contact_layout:
                intent = new Intent(BloomBaseApplication.getInstance(), ContactActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.about_us_layout:
                intent = new Intent(getActivity(), AboutActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.download_path_layout:

                // The message carries a DownloadCacheParams whose onPathSelected calls
                // updateDownloadPath, so the label changes as soon as the user picks a path.
                BBMessage dbb = new BBMessage(109, new DownloadCacheParams() {
                    @Override
                    public void onPathSelected() {
                        updateDownloadPath();
                    }
                });
                MessageBus.getInstance().dispatchMessage(getActivity(), dbb);
                break;
            case R.id.navigation_right2:
                intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.disclaimer_layout:
                // The four legal rows are built the same way and differ only in the page address
                // and the title passed as loadType.
                intent = new Intent();
                intent.putExtra("url", "http://203.0.113.10/license/app/agreement.html");
                intent.putExtra("jumpType", 1);
                intent.putExtra("loadType", "免责声明");
                intent.setClass(getActivity(), WebViewActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.privacy_layout:
                intent = new Intent();
                intent.putExtra("url", "http://203.0.113.10/license/app/privacy.html");
                intent.putExtra("jumpType", 1);
                intent.putExtra("loadType", "隐私协议");
                intent.setClass(getActivity(), WebViewActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.privacylist_layout:
                intent = new Intent();
                intent.putExtra("url", "http://203.0.113.10/license/app/personalinfomation.html");
                intent.putExtra("jumpType", 1);
                intent.putExtra("loadType", "个人收集信息清单");
                intent.setClass(getActivity(), WebViewActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.privacy_sdk_layout:
                intent = new Intent();
                intent.putExtra("url", "http://203.0.113.10/license/app/sdklist.html");
                intent.putExtra("jumpType", 1);
                intent.putExtra("loadType", "第三方信息共享清单");
                intent.setClass(getActivity(), WebViewActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.navigation_left:
                // Partner config is read again at click time; if it is missing or its status is
                // not 1, the tap does nothing.
                ConfigInfoBean.PartnerAdInfo partnerAd = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_partnerad", ConfigInfoBean.PartnerAdInfo.class);
                if (partnerAd != null && partnerAd.status == 1) {
                    intent = new Intent();
                    intent.putExtra("url", partnerAd.url);
                    intent.putExtra("jumpType", 1);
                    intent.putExtra("loadType", "秀场直播");
                    intent.setClass(getActivity(), BaseNewWebActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.adolescent_layout:
                // Unlike most rows, this starts from the fragment rather than from the activity.
                Intent intent1 = new Intent(getActivity(), AdolescentModelPasswrodActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = PublicLoadLayout.createPage(getActivity(), R.layout.setting_center_fragment_layout);
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * When the fragment becomes visible it reloads the latest records and rebuilds the strip;
     * becoming hidden does nothing. notifyDataSetChanged relies on setPlayRecordList, just above,
     * having created the adapter if it was missing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ArrayList<PlayRecord> records = RecordManager.getInstance().getRecordDao().getLatestRecords(2);
            ArrayList<ThirdSourceBean> lists = new ArrayList<>();
            for (PlayRecord playRecord : records) {
                ThirdSourceBean source = new ThirdSourceBean(playRecord);
                lists.add(source);
            }
            setPlayRecordList(lists);
            playRecordAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs after onViewCreated on each return to the page, refreshing the play switch, download
     * path label, history strip and feedback badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindPlaySwitch();
        // The history row reads the store again, so what was played or deleted meanwhile shows.
        onHiddenChanged(isHidden());
        // The unread count arrives on a callback. The badge is shown for a count above 0 and
        // hidden for 0, updated on the UI thread, and skipped when the fragment has no activity.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(final int unread) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        feedbackLayout.findViewById(R.id.hotred_tip).setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                        // Requests relayout and redraw of the root and the feedback row so the
                        // badge change shows at once.
                        rootLayout.invalidate();
                        feedbackLayout.requestLayout();
                        feedbackLayout.invalidate();
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }


    /**
     * initViews must run first because loadAds uses adContainer. Ads load only when the global
     * switch is on, and loadAds checks that switch again along with adClosed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        if (ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            loadAds();
        }


    }
}
