/*
 * Hosts one download-detail screen and shows the storage-usage bar below it. The launch intent's
 * "type" extra (0 from start, 1 from startDownloading) is read into downloadType, which selects
 * the finished or in-progress fragment. The "data" bundle is handed to that fragment as its
 * arguments. onCreate runs the setup steps in a fixed order. Storage text and progress are
 * refreshed on resume, on media mount/unmount broadcasts and after the storage-switch dialog.
 * Batch-delete callbacks from the base activity are forwarded to the current fragment, and each
 * forward is skipped when no fragment was created.
 */
package com.quavolin.android.client.downloadpage.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.activity.BaseBatchDelActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.core.BloomBaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.AdConfig;
import ads.mediation.SplashAdHelper;
import ads.mediation.nativead.NativeAdListener;
import app.video.download.core.log.AppLog;
import app.download.DownloadPathManager;
import lib.base.download.data.storage.DownloadSizeManager;
import lib.base.download.ui.common.callback.DownloadAddListener;
import lib.base.download.ui.view.dialog.DownloadAdder;
import app.network2.ConfigStore;
import app.helper.CollectionUtils;
import app.helper.DeviceUtils;
import app.helper.DialogUtils;
import app.helper.Logger;
import app.helper.TipUtils;
import app.helper.ToastUtils2;

public class DownloadDetailActivity extends BaseBatchDelActivity implements View.OnClickListener {
    public static final String TAG = DownloadDetailActivity.class.getSimpleName();
    public int downloadType;
    public String albumName;


    /**
     * Opens the finished-downloads view (type 0), packing the arguments into a bundle under "data"
     * for initArgs and initFragment to read. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start it. A null context is ignored.
     */
    public static void start(Context context, String albumId, String source, String album_name, int num, String categoryEn) {
        if (context != null) {
            Intent intent = new Intent(context, DownloadDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("collectionid", albumId);
            bundle.putString("albumId", source);
            bundle.putString("albumName", album_name);
            bundle.putString("categoryEn", categoryEn);
            bundle.putInt("from", num);
            intent.putExtra("type", 0);
            intent.putExtra("data", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Opens the in-progress view (type 1). No "data" bundle is attached, so albumName stays null
     * and the fragment gets no arguments.
     */
    public static void startDownloading(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DownloadDetailActivity.class);
            intent.putExtra("type", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Set once by initFragment and left null for any type other than 0 or 1, which is why every
     * forwarding method null-checks it.
     */
    public DownloadDetailBaseFragment fragment;

    public View capacitySpace = null;
    public RelativeLayout bottomRoot;
    public TextView capacityText = null;
    public ProgressBar capacityProgress = null;

    public ImageView backView;


    public boolean isInitialized = true;

    //TT
    public ViewGroup bannerContainer;
    public LinearLayout informationLayout;
    public int adType = 1;// 1: TT feed ad, otherwise native ad

    /**
     * Reads adType from the stored ads config and falls back to 1 when the config or its adsInfo
     * is absent or the value does not parse. A value of 1 loads the feed ad into bannerContainer,
     * and any other value loads the native ad into informationLayout. It needs initView to have
     * looked up both containers first.
     */
    public void initAd() {
        ConfigInfoBean.AdsTagConfig adsTagConfig = ConfigStore.getObject(
                BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.AdsTagConfig.class);
        if (adsTagConfig != null && adsTagConfig.adsInfo != null) {
            adType = CollectionUtils.parseIntOrDefault(adsTagConfig.adsInfo.adType, 1);
        }
        if (adType == 1) {
            loadTtAd();
        } else {
            loadInformationAd();

        }
    }


    public BroadcastReceiver mediaReceiver;
    public IntentFilter mediaFilter;

    /**
     * Builds the receiver and filter lazily, so repeat calls reuse them. Registration errors are
     * swallowed, which leaves the activity running without live storage updates.
     */
    public final void registerMediaReceiver() {
        if (mediaReceiver == null) {
            mediaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AppLog.log(TAG, "BroadcastReceiver onReceive >>");
                    updateSdcardSpace();
                }
            };
        }
        if (mediaFilter == null) {
            mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
            // Media broadcasts carry a file: data URI, and a filter with no data scheme would not
            // match them.
            mediaFilter.addDataScheme("file");
            mediaFilter.setPriority(1000);
        }
        try {
            registerReceiver(mediaReceiver, mediaFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The native ad layout is made visible only once the ad has rendered into it.
     */
    public final void loadInformationAd() {
        SplashAdHelper.loadNative(DownloadDetailActivity.this, AdConfig.nativeAdPosId, informationLayout,
                new NativeAdListener() {

                    @Override
                    public void onAdsLoaded(List<View> list) {
                    }

                    @Override
                    public void onAdShown(View view) {
                    }

                    @Override
                    public void onAdExposed(View view) {
                        informationLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdRendered(View view) {
                        if (informationLayout.getVisibility() != View.VISIBLE) {
                            informationLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void onAdLeaveApp(View view) {
                    }

                    @Override
                    public void onError(String s, String s1) {
                    }
                });
    }

    /**
     * The feed ad container becomes visible on render, and each click is logged as an "ad_search"
     * analytics event carrying the feed ad id.
     */
    public final void loadTtAd() {
        String slotId = AdConfig.ttFeedSlotId;
        TTAdManagerHolder.loadFeedAd2(DownloadDetailActivity.this, bannerContainer, ToastUtils2.getFeedAdCount(),
                slotId, 1, new NativeAdListener() {
                    @Override
                    public void onAdsLoaded(List<View> list) {
                    }

                    @Override
                    public void onAdShown(View view) {
                    }


                    @Override
                    public void onAdExposed(View view) {
                    }


                    @Override
                    public void onAdRendered(View view) {
                        if (bannerContainer.getVisibility() != View.VISIBLE) {
                            bannerContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "click");
                        map.put("adid", AdConfig.feedAdId);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_search", map);
                    }


                    @Override
                    public void onAdLeaveApp(View view) {
                    }

                    @Override
                    public void onError(String s, String s1) {
                    }
                });

    }


    /**
     * Empty or null titles are ignored, so the current title is kept rather than blanked.
     */
    public void setNavTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView navTitle = findViewById(R.id.common_nav_title);
        if (navTitle != null) {
            navTitle.setText(title);
        }
    }

    /**
     * Errors are swallowed because registration may have failed silently, and unregistering a
     * receiver that was never registered throws.
     */
    public final void unregisterMediaReceiver() {
        if (mediaReceiver != null) {
            try {
                unregisterReceiver(mediaReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the capacity text and progress bar from the current download store. The row is
     * clickable (opening the switch dialog through onClick) only when switching the store is
     * possible.
     */
    public void updateSdcardSpace() {
        Logger.log(TAG, "updateSdcardSpace isStoreMounted : " + DownloadPathManager.isStoreMounted());
        String storePath = DownloadPathManager.getStorePath();
        DownloadPathManager.StoragePathInfo storagePathInfo = DownloadPathManager.getStoragePathInfo();
        // When the store is unusable and the cause is not a pulled SD card, it shows the no-path
        // message and stops. A pulled SD card falls through so the eject text can be shown, with
        // the free size taken as 0 if there is no path info.
        if (!isSdCardRemoved() && (!DownloadPathManager.isStoreMounted() || TextUtils.isEmpty(storePath) || storagePathInfo == null)) {
            capacityText.setText(getString(R.string.download_no_path));
            capacitySpace.setOnClickListener(null);
            return;
        }
        long availableSize = storagePathInfo != null ? storagePathInfo.freeSize : 0;
        long usedSize = DownloadSizeManager.getTotalSize();
        // Total is free space plus the size already used by downloads, not the device's full
        // capacity.
        long totalSize = availableSize + usedSize;
        boolean isPhoneStore = DownloadPathManager.isCurrentPhoneStore();
        if (isPhoneStore) {
            boolean isSwitchable = DownloadPathManager.isPhoneStoreSwitchable();
            if (isSwitchable) {
                final String storeText = getString(R.string.download_videos_manage_space,
                        DeviceUtils.formatSize(usedSize, 1),
                        DeviceUtils.formatSize(availableSize, 1));
                capacityText.setText(storeText + ", " + getString(R.string.click_to_switch) + " >");
                capacitySpace.setOnClickListener(this);
            } else {
                final String storeText = getString(R.string.download_videos_manage_space, DeviceUtils.formatSize(usedSize, 1), DeviceUtils.formatSize(availableSize, 1));
                capacityText.setText(storeText);
                capacitySpace.setOnClickListener(null);
            }
        } else {
            boolean isSwitchable = DownloadPathManager.isSdCardSwitchable();
            String startText = "";
            // A pulled card replaces the usage figures with an eject message, and the wording
            // depends on whether switching is possible.
            if (DownloadPathManager.isSdCardPull()) {
                if (isSwitchable) {
                    startText = getString(R.string.download_sdcard_eject);
                } else {
                    startText = getString(R.string.download_sdcard_eject2);
                }
            } else {
                startText = getString(R.string.download_sdcard_path)
                        + ":"
                        + getString(R.string.download_videos_manage_space,
                        DeviceUtils.formatSize(usedSize, 1),
                        DeviceUtils.formatSize(availableSize, 1));
            }
            if (isSwitchable) {
                capacityText.setText(startText + ", "
                        + getString(R.string.click_to_switch) + " >");
                capacitySpace.setOnClickListener(this);
            } else {
                capacityText.setText(startText);
                capacitySpace.setOnClickListener(null);
            }


        }
        int progress = 0;
        if (totalSize != 0) {
            // Float division keeps the fraction from truncating to 0. For example, free 30 and
            // used 70 give a total of 100, and 100 − 30/100·100 = 70 percent used. A zero total
            // leaves the bar at 0.
            progress = (int) (100 - ((float) availableSize) / totalSize * 100);
        }
        Logger.log("kfz", "--availableSize :" + availableSize + "\n --totalSize：" + totalSize + "\n --progress :" + progress);
        capacityProgress.setProgress(progress);
    }


    /**
     * Confirmation text for deleting everything: tip "206" for finished downloads, "207" for
     * in-progress ones, and an empty string for any other type.
     */
    public final String getDeleteTitle() {
        switch (downloadType) {
            case 0:
                return TipUtils.getTipMessageOrRes("206", R.string.tip_del_download_all_dialog);
            case 1:
                return TipUtils.getTipMessageOrRes("207", R.string.tip_del_downloading_all_dialog);
            default:
                break;
        }
        return "";
    }

    @Override
    public String getActivityName() {
        return DownloadDetailActivity.class.getName();
    }


    /**
     * Must run after initArgs because albumName is read here. The ad is loaded only when the
     * global ad switch is on.
     */
    public final void initView() {
        TextView navTitle = findViewById(R.id.common_nav_title);
        navTitle.setText(albumName);
        capacitySpace = findViewById(R.id.my_download_layout_capacity_space);
        bottomRoot = findViewById(R.id.custom_bottom_root);
        capacityText = findViewById(R.id.my_download_textv_capacity);
        capacityProgress = findViewById(R.id.my_download_progressbar_capacity);
        backView = findViewById(R.id.common_nav_left);
        backView.setOnClickListener(this);
        bannerContainer = findViewById(R.id.download_banner_container);
        informationLayout = findViewById(R.id.ll_information);

        if (ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            initAd();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Leaving edit mode restores the storage row and bottom bar that onShowEditState hid.
     */
    @Override
    public void onCancelEditState() {
        bottomRoot.setVisibility(View.VISIBLE);
        capacitySpace.setVisibility(View.VISIBLE);
        if (fragment != null) {
            fragment.onCancelEditState();
        }
    }

    @Override
    public void onClearSelectAll() {
        if (fragment != null) {
            fragment.onClearSelectAll();
        }
    }

    /**
     * The back arrow closes the screen. Tapping the capacity row opens the storage chooser, and
     * the space is recomputed once a choice finishes.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_nav_left) {
            finish();
        } else if (id == R.id.my_download_layout_capacity_space) {
            AppLog.log(TAG, " show select dialog ");
            DownloadAdder downloadAdder = new DownloadAdder(DownloadDetailActivity.this, new DownloadAddListener() {
                @Override
                public void onAddFinished() {
                    updateSdcardSpace();
                }
            });
            downloadAdder.show();
        }
    }

    /**
     * initArgs must precede initFragment, since downloadType picks the fragment, and must precede
     * initView, which shows albumName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_detail);
        initBatchDelView();
        initArgs();
        initFragment();
        initView();
        registerMediaReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMediaReceiver();
    }

    /**
     * Select-all deletion asks for confirmation first, using the type-specific title. A partial
     * selection is deleted at once.
     */
    @Override
    public void onDoBatchDelete() {
        if (isSelectAll()) {
            DialogUtils.showTwoButtonDialog(this, getDeleteTitle(), "", "", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (fragment != null) {
                        fragment.onDoBatchDelete();
                        setEditState(true);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            if (fragment != null) {
                fragment.onDoBatchDelete();
                setEditState(false);
            }
        }

    }


    /**
     * With no fragment, the list is reported as empty.
     */
    @Override
    public boolean onIsAdapterEmpty() {
        if (fragment != null) {
            return fragment.onIsAdapterEmpty();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the storage figures each time the screen returns to the foreground, since
        // downloads or the store may have changed.
        updateSdcardSpace();
    }

    @Override
    public void onSelectAll() {
        if (fragment != null) {
            fragment.onSelectAll();
        }
    }


    /**
     * Reports 0 selected items when there is no fragment.
     */
    @Override
    public int onSelectNum() {
        if (fragment != null) {
            return fragment.onSelectNum();
        }
        return 0;
    }

    /**
     * Edit mode hides the storage row and bottom bar to leave room for the batch-delete controls.
     */
    @Override
    public void onShowEditState() {
        capacitySpace.setVisibility(View.GONE);
        bottomRoot.setVisibility(View.GONE);
        if (fragment != null) {
            fragment.onShowEditState();
        }
    }

    public final void setEditState(boolean reset) {
    }

    /**
     * Type 0 creates the finished fragment and type 1 the downloading fragment. Any other value
     * creates none and adds nothing to the container.
     */
    public final void initFragment() {
        Bundle intentExtra = getIntent().getBundleExtra("data");
        switch (downloadType) {
            case 0:
                fragment = new DownloadFinishDetailFragment();
                break;
            case 1:
                fragment = new DownloadingDetailFragment();
                break;
        }
        if (fragment != null) {
            if (intentExtra != null) {
                fragment.setArguments(intentExtra);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    fragment).commit();
        }
    }


    /**
     * True only when the current store is the SD card and that card has been pulled.
     */
    public final boolean isSdCardRemoved() {
        Logger.log(TAG, "isCurrentPhoneStore : " + DownloadPathManager.isCurrentPhoneStore() + " isSdCardPull : " + DownloadPathManager.isSdCardPull());
        return (!DownloadPathManager.isCurrentPhoneStore() && DownloadPathManager.isSdCardPull());
    }

    /**
     * downloadType defaults to 0 when the "type" extra is missing.
     */
    public final void initArgs() {
        Bundle intentExtra = getIntent().getBundleExtra("data");
        if (intentExtra != null) {
            albumName = intentExtra.getString("albumName");
        }
        downloadType = getIntent().getIntExtra("type", 0);
    }


}
