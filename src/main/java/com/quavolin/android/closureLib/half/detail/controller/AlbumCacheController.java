/*
 * Handles the cache (download) button of the half-screen detail view and reads album data from the
 * hosting activity. A click first needs a network connection, then checks cacheState: unless it is
 * DISABLE_CACHE, a message with code 101 carrying the activity and the clicked view goes onto the
 * message bus, otherwise a tip is toasted. The three getters ask the activity's half-detail
 * controller for the album info, card list and current video, returning null when it is absent.
 */
package com.quavolin.android.closureLib.half.detail.controller;

import android.app.Activity;
import android.view.View;

import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.bean.AlbumCardList;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.messagebus.message.BBMessage;

import java.util.ArrayList;
import java.util.List;

import app.common.client.module.shared.jump.DownloadJumpParams;
import app.player.halfdetail.AlbumHalfDetailController;
import app.messagebus.bus.MessageBus;
import app.helper.NetworkUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils;

public class AlbumCacheController {
    public Activity activity;
    public ClosurePlayer player;
    public enum CacheState {
        ABLE_CACHE,//当前可以缓存
        DISABLE_CACHE //当前不可以缓存
    }
    public List<?> cachedItems = new ArrayList<>();
    /**
     * Starts as ABLE_CACHE, so clicks go through until something sets DISABLE_CACHE.
     */
    public CacheState cacheState = CacheState.ABLE_CACHE;

    public AlbumCacheController(Activity mActivity, ClosurePlayer mPlayer) {
        this.activity = mActivity;
        this.player = mPlayer;
    }

    /***
     * 点击缓存按钮的触发
     */
    public void handleCacheClick(View view) {
        // The network check comes first, so when offline the network tip is shown whatever
        // cacheState holds.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastText(TipUtils.getTipMessageOrDefault("500003", activity.getString(R.string.network_unavailable)));
            return;
        }

        // ABLE_CACHE is the only other value, so this branch posts the jump message; the tip codes
        // are looked up with a string resource as fallback.
        if (cacheState != CacheState.DISABLE_CACHE) {
            MessageBus.getInstance().sendMessage(new BBMessage(101, new DownloadJumpParams(activity, view)));
        } else {
            ToastUtils.showToastText(TipUtils.getTipMessageOrRes("100016", R.string.half_bottom_download_unable));
        }
    }

    /**
     * 获取全集数据
     */
    public AlbumInfo getAlbumInfo() {
        // Each getter returns null when the activity is not a ClosurePlayActivity or has no
        // half-detail controller, so callers must handle null.
        if (!(activity instanceof ClosurePlayActivity))
            return null;
        AlbumHalfDetailController baseHalfController = ((ClosurePlayActivity) activity).getHalfDetailController();
        return baseHalfController != null ? baseHalfController.getCurrentAlbumInfo() : null;
    }

    /**
     *  获取半屏数据法式样数据
     */
    public AlbumCardList getAlbumCardList() {
        if (!(activity instanceof ClosurePlayActivity))
            return null;

        AlbumHalfDetailController baseHalfController = ((ClosurePlayActivity) activity).getHalfDetailController();
        if (baseHalfController != null)
            return baseHalfController.getAlbumCardList();
        else
            return null;
    }

    /**
     * 获取当前播放的视频
     */
    public VideoBean getCurrentVideo() {
        if (!(activity instanceof ClosurePlayActivity))
            return null;

        AlbumHalfDetailController baseHalfController = ((ClosurePlayActivity) activity).getHalfDetailController();
        if (baseHalfController != null)
            return baseHalfController.getVideoBean();
        else
            return null;

    }

}
