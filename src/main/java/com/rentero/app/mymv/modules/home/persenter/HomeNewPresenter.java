/*
 * Turns a tap on a home-page item into navigation. A PersonBlockContentBean with both jump_type
 * and jump_url takes one of three routes, chosen by the type: an in-app web page, an external
 * ACTION_VIEW intent or a download. It then logs jump_content_global and stops. Any other bean is
 * copied into an AlbumInfo, a poster_click_global_event is logged, and a BBMessage with the
 * play-page config is posted on the MessageBus. Nothing happens unless both the item and the
 * stored context are non-null.
 */
package com.rentero.app.mymv.modules.home.persenter;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.android.baselibrary.base.BasePresenter;
import com.android.baselibrary.base.BaseView;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.messagebus.message.BBMessage;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.messagebus.bus.MessageBus;
import app.helper.CollectionUtils;
import lib.client.common.utils.DownloadAdder;
import app.helper.StringUtils;

public class HomeNewPresenter extends BasePresenter {

    /**
     * Starts activities and builds the play config; while it is null, handleItemClick does
     * nothing.
     */
    public Context context;

    public HomeNewPresenter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public BaseView getView() {
        return null;
    }


    public void handleItemClick(Object object) {
        if (object != null && context != null) {
            if (object instanceof PersonBlockBean.PersonBlockContentBean) {

                PersonBlockBean.PersonBlockContentBean pipuBean = (PersonBlockBean.PersonBlockContentBean) object;

                // Both fields must be non-empty to take the jump path; a bean with only one of
                // them falls through to the play path below.
                if (!StringUtils.isEmpty(pipuBean.jump_type) && !StringUtils.isEmpty(pipuBean.jump_url)) {
                    // contentEquals needs an exact match, so a value such as " 2" or "02" opens
                    // nothing, yet it still reaches the jump_content_global event below.
                    if (pipuBean.jump_type.contentEquals("2")) {
                        Intent intent = new Intent();
                        //url:网页的地址
                        intent.putExtra("url", pipuBean.jump_url);
                        intent.putExtra("loadType", "推广");
                        intent.putExtra("jumpType", 1);

                        intent.setClass(context, WebViewActivity.class);
                        context.startActivity(intent);
                    } else if (pipuBean.jump_type.contentEquals("3")) {
                        Uri uri = Uri.parse(pipuBean.jump_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // When no app can handle the URI, startActivity throws; the exception is
                        // caught and printed, so the tap just does nothing.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (pipuBean.jump_type.contentEquals("4")) {
                        DownloadAdder.addDownload(pipuBean.jump_url);
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("jump_type", pipuBean.jump_type);
                    map.put("jump_url", pipuBean.jump_url);
                    MobclickAgent.onEvent(context, "jump_content_global", map);
                    return;
                }

                AlbumInfo info = new AlbumInfo();
                // The same pid fills both pid and closurePid.
                info.pid = info.closurePid = pipuBean.pid;
                info.source = CollectionUtils.convertSource(pipuBean.source);
                info.categoryEn = pipuBean.categoryEn;
                info.areaEn = pipuBean.areaEn;
                info.collectionId = pipuBean.collection_id;

                Map<String, String> map = new HashMap<>();
                map.put("page_from", "home_focus_view");
                map.put("video_title", info.title);
                map.put("page_category", info.categoryEn);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event", map);

                // Message id 1 and the built config go to the bus; this method does not start the
                // play screen itself.
                BBMessage msg = new BBMessage(1, new ClosurePlayActivityConfig(context).create(info));
                MessageBus.getInstance().sendMessage(msg);
            } else if (object instanceof TTFeedAd) {

            }

        }
    }
}
