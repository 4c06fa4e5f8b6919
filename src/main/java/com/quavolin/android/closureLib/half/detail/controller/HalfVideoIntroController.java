/*
 * Builds the compact intro strip of a half-screen album detail: title, score, source label,
 * category, a download button and a favourite button. Callers store data with setAlbumInfo, then
 * createView inflates the layout through initViews and fills it through bindData, which also takes
 * the source list from the presenter's VideoBean. Picking a source in the action sheet rewrites
 * the label and forwards the choice to the presenter's notifyPlayer. Favourite state lives in
 * RecordManager's favourite handler and is mirrored here in collected and collectState. The "more"
 * row asks the presenter to show the expanded intro, which getIntroView inflates lazily and binds.
 */
package com.quavolin.android.closureLib.half.detail.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baoyz.actionsheet.ActionSheet;
import com.quavolin.android.client.component.view.CustomPopWindow;
import com.quavolin.android.closureLib.R;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoSourceBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.messagebus.bus.MessageBus;
import app.user.RecordManager;
import app.helper.NetworkUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils;
import app.helper.ToastUtils2;
import app.closure.base.ViewComponent;
import app.player.halfdetail.AlbumHalfDetailController;
import app.common.client.module.shared.jump.DownloadJumpParams;

public class HalfVideoIntroController extends ViewComponent implements OnClickListener {
    /**
     * Static, so one debounce clock is shared by every instance of this controller.
     */
    public static long lastClickTime;
    public Context context;

    /**
     * bindData replaces this with the VideoBean's own list, which may be null, so every reader
     * checks for null.
     */
    public ArrayList<VideoSourceBean> sourceList = new ArrayList<>();
    public String title;
    /**
     * Empty means no source has been chosen yet. bindData seeds it from the first source only
     * while it is empty, so a picked source survives a rebind.
     */
    public String sourceName = "";
    public boolean collected;
    public AlbumInfo albumInfo;
    public CustomPopWindow popWindow;
    public boolean dataLoaded = false;
    public View rootView;
    public TextView titleView;
    public TextView scoreView;
    public TextView sourceView;
    public ImageView arrowDownView;
    public TextView videoTypeView;
    public ImageView downloadIcon;
    public ImageView favIcon;
    public LinearLayout moreLayout;

    public View expandView;
    /**
     * Starts as DISABLE_COLLECT and moves only when setCollected runs.
     */
    public CollectState collectState = CollectState.DISABLE_COLLECT;

    public enum CollectState {

        /**
         * 未收藏
         */
        NOT_COLLECT,
        /**
         * 已收藏
         */
        HAS_COLLECTED,
        /**
         * 禁用收藏
         */
        DISABLE_COLLECT

    }


    // Treats a click within 500 ms of the previous accepted one as a repeat.
    public static synchronized boolean isRapidClick() {
        // A click is accepted when the gap is 500 ms or more, or not positive. Example: accepted
        // at 1000, click at 1300 gives 300 and is rejected without moving lastClickTime, so a
        // click at 1600 is measured against 1000 (600) and is accepted.
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        if (0 < elapsedTime && elapsedTime < 500) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    public HalfVideoIntroController(Context context, AlbumHalfDetailController presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * A null album is ignored and the previous one is kept. dataLoaded only ever turns true here.
     */
    public void setAlbumInfo(AlbumInfo albumInfo) {
        if (albumInfo == null)
            return;
        this.albumInfo = albumInfo;
        dataLoaded = true;
    }


    /**
     * Keeps the boolean and the enum in step. Callers should use this rather than writing either
     * field directly.
     */
    public void setCollected(boolean isCollected) {
        collected = isCollected;
        setCollectState(isCollected ? CollectState.HAS_COLLECTED : CollectState.NOT_COLLECT);
    }

    /**
     * The debounce filters taps on the "more" row before the presenter opens the expanded intro
     * with this controller.
     */
    public OnClickListener moreClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isRapidClick()) {

                return;
            }
            presenter.showIntroExpand(HalfVideoIntroController.this);
        }
    };

    /**
     * With a view and a non-empty album title, the title is cached and shown. Otherwise only the
     * cached title falls back to the intro string resource, and the view is left unchanged.
     */
    public void refreshTitle() {
        if (titleView != null && albumInfo != null && !TextUtils.isEmpty(albumInfo.title)) {//标题不为空，设置titleView
            if (!TextUtils.isEmpty(albumInfo.title)) {
                title = albumInfo.title;
            }
            titleView.setText(title);
        } else {
            title = context.getString(R.string.album_half_intro);//简介
        }
    }

    public final void showSourcePicker() {
        // Requires the context to be a FragmentActivity, because the action sheet needs its
        // fragment manager.
        FragmentActivity act = (FragmentActivity) context;
        List<String> list = new ArrayList<String>();
        // Names are added in list order, so the sheet's button index equals the index into
        // sourceList.
        for (int i = 0; sourceList != null && i < sourceList.size(); i++) {
            list.add(sourceList.get(i).source_name);
        }
        String[] names = new String[list.size()];
        list.toArray(names);
        ActionSheet.createBuilder(context, act.getSupportFragmentManager())
                .setCancelButtonTitle("取消").setOtherButtonTitles(names)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The bounds check skips a tapped index that the current list cannot hold.
                        if (sourceList != null && sourceList.size() > index) {
                            VideoSourceBean videoBean = sourceList.get(index);
                            String source_name = videoBean.source_name;
                            if (TextUtils.isEmpty(source_name)) {
                                source_name = "网络";
                            }
                            // Same normalisation as bindData: an empty name becomes "网络", and the
                            // "来源：" prefix is added unless the text already contains "来源". For
                            // example, "abc" becomes "来源：abc".
                            if (!source_name.contains("来源"))
                                source_name = "来源：" + source_name;
                            // Re-picking the source that is already shown returns before anything
                            // is reported.
                            if (source_name.equals(sourceView.getText())) {
                                return;
                            }
                            sourceName = source_name;
                            sourceView.setText(source_name);
                            String source = videoBean.source;
                            // The source bean's title field is passed as the second argument to
                            // reportSource.
                            String albumId = videoBean.title;
                            reportSource(source, albumId);
                        }
                    }
                }).show();
    }

    /**
     * Also writes albumInfo.download as "1" or "0", which bindData reads on the next bind. When
     * downloadIcon exists, albumInfo must be non-null.
     */
    public void setDownloadEnabled(boolean enable) {
        if (downloadIcon == null)
            return;
        downloadIcon.setClickable(enable);
        downloadIcon.setEnabled(enable);
        if (enable) {
            albumInfo.download = "1";
            downloadIcon.setImageResource(R.drawable.play_toolbar_cache_normal);
        } else {
            albumInfo.download = "0";
            downloadIcon.setImageResource(R.drawable.play_toolbar_cache_forbidden);
        }
    }

    /**
     * Takes the name of the entry whose source equals the given value, and the last match wins.
     * With no match, the current sourceName is kept before the label is normalised.
     */
    public void selectSource(String hit_album_source) {
        if (sourceList == null)
            return;
        String sourcename = sourceName;
        for (int i = 0; i < sourceList.size(); i++) {
            VideoSourceBean videoBean = sourceList.get(i);
            String source = videoBean.source;
            if (source != null && source.equals(hit_album_source)) {
                sourcename = videoBean.source_name;
            }
        }
        sourcename = TextUtils.isEmpty(sourcename) ? "网络" : sourcename;
        if (!sourcename.contains("来源"))
            sourcename = "来源：" + sourcename;
        sourceName = sourcename;
        if (scoreView != null) {
            sourceView.setText(sourcename);
        }
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        Log.d("Malone", "getParentItemView");
        initViews();
        bindData();
        return getRootView();
    }

    public AlbumHalfDetailController presenter;

    /**
     * Works on the presenter's current album rather than the albumInfo field. collected is flipped
     * first, then the favourite store is updated with a timestamp in seconds.
     */
    public final void toggleFavorite() {
        AlbumInfo currentAlbumInfo = presenter.getCurrentAlbumInfo();
        if (!collected) {
            setCollected(true);
            RecordManager.getInstance().getFavoriteTraceHandler().addFavorite(currentAlbumInfo, System.currentTimeMillis() / 1000);
            ToastUtils.showToastText(BloomBaseApplication.getInstance().getString(R.string.toast_favorite_ok));
        } else {
            setCollected(false);
            RecordManager.getInstance().getFavoriteTraceHandler().removeFavorite(currentAlbumInfo);
            ToastUtils.showToastText(BloomBaseApplication.getInstance().getString(R.string.toast_favorite_cancel));
        }

        // 影片收藏，友盟上报
        Map<String, String> map = new HashMap<>();
        // The analytics event always carries the current album's title and English category,
        // whichever way the toggle went.
        map.put("title", currentAlbumInfo.title);
        map.put("category", currentAlbumInfo.categoryEn);
        MobclickAgent.onEvent(context, "action_fav_event", map);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Download and favourite both require a network and show the same tip otherwise. Download
        // posts message 101, which needs the context to be an Activity.
        if (id == R.id.download_icon) {

            if (!NetworkUtils.isNetworkAvailable())
                ToastUtils2.showToast(TipUtils.getTipMessageOrRes("8500003", R.string.network_unavailable));
            else
                MessageBus.getInstance().sendMessage(new BBMessage(101, new DownloadJumpParams((Activity) context, v)));
        } else if (id == R.id.fav_icon) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils2.showToast(TipUtils.getTipMessageOrRes("8500003", R.string.network_unavailable));
                return;
            }
            toggleFavorite();
            // The icon is set only after toggleFavorite, so it reflects the new value of
            // collected.
            favIcon.setImageResource(collected ? R.drawable.play_toolbar_fav_select : R.drawable.play_toolbar_fav_normal);
        }
    }


    public void refreshCollectState(AlbumInfo currentAlbumInfo) {
        if (currentAlbumInfo == null)
            return;
        // Reads the stored favourite flag for the album and routes it through setCollected.
        setCollected(RecordManager.getInstance().getFavoriteTraceHandler().isFavorite(currentAlbumInfo));
    }

    /**
     * 展开简介
     */
    public View getIntroView() {
        // Inflated once and reused. It is rebound on every call, so it shows the current
        // albumInfo.
        if (expandView == null) {
            expandView = ToastUtils2.inflateView(context, R.layout.half_video_expand_intro_layout, null);
        }
        bindExpandedInfo(false);
        return expandView;
    }

    public View getRootView() {
        return rootView;
    }

    public String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * For example, "8.5" becomes "8.5分", while null, "" and "0" all give an empty string.
     */
    public String formatScore(String scoreText) {
        if (!TextUtils.isEmpty(scoreText) && !"0".equals(scoreText)) {
            return scoreText + "分";
        } else {
            return "";
        }
    }

    public final void initViews() {
        rootView = ToastUtils2.inflateView(context, R.layout.half_video_intro_layout, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        scoreView = (TextView) rootView.findViewById(R.id.score);
        sourceView = (TextView) rootView.findViewById(R.id.source);
        arrowDownView = (ImageView) rootView.findViewById(R.id.arrow_down);
        RelativeLayout sourcelayout = (RelativeLayout) rootView.findViewById(R.id.sourcelayout);
        sourcelayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action-sheet theme is applied to the context just before the sheet is built.
                context.setTheme(R.style.ActionSheetStyleiOS7);
                showSourcePicker();
            }
        });
        videoTypeView = (TextView) rootView.findViewById(R.id.videoType);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.more);
        moreLayout.setClickable(true);
        moreLayout.setOnClickListener(moreClickListener);
        downloadIcon = (ImageView) rootView.findViewById(R.id.download_icon);
        downloadIcon.setEnabled(true);
        downloadIcon.setOnClickListener(this);
        favIcon = (ImageView) rootView.findViewById(R.id.fav_icon);
        favIcon.setOnClickListener(this);
    }


    /**
     * Needs both expandView and albumInfo to be non-null. Each non-empty part of year, area and
     * subCategory is prefixed with " · ", so an empty year, an area "A" and a subcategory "S" give
     * " · A · S".
     */
    public final void bindExpandedInfo(boolean isLand) {
        TextView expandScore = (TextView) expandView.findViewById(R.id.score);
        TextView videoType = (TextView) expandView.findViewById(R.id.videoType);
        TextView introExpand = (TextView) expandView.findViewById(R.id.intro_expand);
        TextView introActor = (TextView) expandView.findViewById(R.id.intro_expand_actor);
        TextView introDirector = (TextView) expandView.findViewById(R.id.intro_expand_director);
        TextView introCategory = (TextView) expandView.findViewById(R.id.intro_expand_categroy);
        expandScore.setText(formatScore(albumInfo.score));

        String tempVideo = "";
        if (!TextUtils.isEmpty(albumInfo.year)) {
            tempVideo = " · " + albumInfo.year;
        }
        if (!TextUtils.isEmpty(albumInfo.area)) {
            tempVideo += " · " + albumInfo.area;
        }
        if (!TextUtils.isEmpty(albumInfo.subCategory)) {
            tempVideo += " · " + albumInfo.subCategory;
        }
        videoType.setText(tempVideo);

        introActor.setText(albumInfo.actor);
        introDirector.setText(albumInfo.director);
        introCategory.setText(albumInfo.category);
        introExpand.setText("简介：" + orEmpty(albumInfo.brief));
        // The scrolling movement method lets a long brief scroll inside its own TextView.
        introExpand.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Builds the views if createView has not, then returns silently without an album. Order
     * matters: the title, the source list and label, the score and category, then the download
     * flag, and last the favourite icon.
     */
    public void bindData() {
        if (rootView == null) {
            initViews();
        }
        if (albumInfo == null)
            return;
        refreshTitle();
        String albumInfoSource = albumInfo.sourceName;
        VideoBean videoBean = presenter.getVideoBean();
        if (videoBean != null) {
            sourceList = videoBean.sourceList;
            if (TextUtils.isEmpty(sourceName) && sourceList != null && sourceList.size() > 0) {
                VideoSourceBean videoSourceBean = videoBean.sourceList.get(0);
                sourceName = videoSourceBean.source_name;
            }
        }
        // An empty name falls back to "网络" and is stored, so later reads see it too.
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = "网络";
        }
        String sourcename = sourceName;
        if (!sourcename.contains("来源"))
            sourcename = "来源：" + sourcename;

        if (sourceView != null) {
            sourceView.setText(sourcename);
        }
        if (scoreView != null) {
            scoreView.setText(formatScore(albumInfo.score));
        }
        String s = albumInfo.subCategory;
        if (TextUtils.isEmpty(s)) {
            // Used as the category when the album has no subcategory.
            s = "剧情 动作";
        }
        if (videoTypeView != null) {
            videoTypeView.setText(" · " + s);
        }

        String download_flag = albumInfo.download;
        // The value "0" disables the icon and any other non-null value enables it, while null
        // leaves it untouched. Only the disabled case sets an image.
        if (download_flag != null && downloadIcon != null) {
            downloadIcon.setEnabled(!download_flag.contentEquals("0"));
            if (!downloadIcon.isEnabled()) {
                downloadIcon.setImageResource(R.drawable.play_toolbar_cache_forbidden);
            }
        }

        if (popWindow != null) {
            popWindow.dismissPopup();
        }
        // The favourite state is reloaded from the store before the icon is chosen, and favIcon
        // must already exist.
        refreshCollectState(albumInfo);
        favIcon.setImageResource(collected ? R.drawable.play_toolbar_fav_select : R.drawable.play_toolbar_fav_normal);
    }


    public final void reportSource(String source, String source_id) {

        // Hands the chosen source and id to the presenter's player.
        presenter.notifyPlayer(source, source_id);
    }


    public void setCollectState(CollectState collectState) {
        this.collectState = collectState;
    }
}
