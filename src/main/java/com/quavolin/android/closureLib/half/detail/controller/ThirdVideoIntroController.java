/*
 * Builds the full intro card for an album: cover, title, episode status, play count, source,
 * score, and a brief that switches between a short view and a full view. setData stores the album,
 * then createView inflates through initViews and fills through bindData. Both the play button and
 * the cover start playback. They open a web view when config marks the source for one and a play
 * URL exists, and otherwise post message 1 with a play-screen config. The expandable flag, set
 * from the brief's length in bindData, decides whether the short brief can be expanded.
 */
package com.quavolin.android.closureLib.half.detail.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.R;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.download.image.ImageDownloader;
import com.quavolin.core.messagebus.message.BBMessage;

import app.messagebus.bus.MessageBus;
import app.helper.CollectionUtils;
import app.helper.DeviceUtils;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import app.closure.base.ViewComponent;

public class ThirdVideoIntroController extends ViewComponent {
    public View rootView;
    public Context context;

    public TextView titleView;
    public TextView episodeView;
    public TextView playCountView;
    public TextView castView;//主演
    public TextView scoreView;
    public TextView sourceView;
    public TextView introCloseView;

    public ImageView expandButton;
    public ImageView closeButton;
    public ImageView playButton;
    public TextView introExpandView;
    public ImageView coverView;
    public ImageView coverBgView;
    public AlbumInfo albumInfo;

    public boolean dataLoaded = false;
    public boolean flag = false;
    /**
     * Reassigned on each bind with a non-empty brief. It gates only the expand actions, not the
     * collapse actions.
     */
    public boolean expandable = true;


    public ThirdVideoIntroController(Context context) {
        this.context = context;
    }


    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        Log.d("Malone", "getParentItemView");
        initViews();
        bindData();
        return getRootView();
    }

    public View getRootView() {
        return rootView;
    }

    public String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String formatScore(String scoreText) {
        if (!TextUtils.isEmpty(scoreText) && !"0".equals(scoreText)) {
            return scoreText + "分";
        } else {
            return "";
        }
    }

    public final void initViews() {
        rootView = ToastUtils2.inflateView(context, R.layout.video_detail_intro_layout, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        episodeView = (TextView) rootView.findViewById(R.id.episode);
        playCountView = (TextView) rootView.findViewById(R.id.play_count);
        castView = (TextView) rootView.findViewById(R.id.cast);
        // The cast line is always hidden, and nothing else in this class sets it.
        castView.setVisibility(View.GONE);
        scoreView = (TextView) rootView.findViewById(R.id.score);
        sourceView = (TextView) rootView.findViewById(R.id.source);
        sourceView.setVisibility(View.VISIBLE);
        introCloseView = (TextView) rootView.findViewById(R.id.intro_close);
        introExpandView = (TextView) rootView.findViewById(R.id.intro_expand);

        expandButton = (ImageView) rootView.findViewById(R.id.expand_info_btn);
        closeButton = (ImageView) rootView.findViewById(R.id.close_info_btn);

        playButton = (ImageView) rootView.findViewById(R.id.play_btn);
        coverView = (ImageView) rootView.findViewById(R.id.cover);
        coverBgView = (ImageView) rootView.findViewById(R.id.cover_bg);
        // Adds 4 dp of extra spacing to each line with a multiplier of 1, for both the short and
        // full brief.
        introCloseView.setLineSpacing(ToastUtils2.dipToPx(4), 1);
        introExpandView.setLineSpacing(ToastUtils2.dipToPx(4), 1);
        // Expanding shows the full brief and the close button and hides the short brief. A tap on
        // the short brief text does the same.
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expandable)
                    return;
                closeButton.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.GONE);
                introCloseView.setVisibility(View.GONE);
                introExpandView.setVisibility(View.VISIBLE);
            }


        });
        introCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expandable)
                    return;
                closeButton.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.GONE);
                introCloseView.setVisibility(View.GONE);
                introExpandView.setVisibility(View.VISIBLE);
            }
        });
        // Collapsing is not gated by expandable. Tapping the full brief or the close button
        // restores the short view.
        introExpandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.setVisibility(View.GONE);
                expandButton.setVisibility(View.VISIBLE);
                introCloseView.setVisibility(View.VISIBLE);
                introExpandView.setVisibility(View.GONE);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.setVisibility(View.GONE);
                expandButton.setVisibility(View.VISIBLE);
                introCloseView.setVisibility(View.VISIBLE);
                introExpandView.setVisibility(View.GONE);
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumInfo == null) {
                    return;
                }
                String playurl = albumInfo.playurl;
                // The source is concatenated with "", so a null source is passed as the text
                // "null".
                Boolean aBoolean = ConfigInfoBean.isNeedjumpWebView(context, albumInfo.source + "");
                Boolean isJumpWebView = aBoolean && !TextUtils.isEmpty(playurl);
                // The web route needs the config flag and a non-empty playurl. Anything else posts
                // message 1 for the play screen.
                if (isJumpWebView) {
                    if (playurl == null)
                        return;
                    String url = DeviceUtils.formatUrl(playurl);
                    Intent i = new Intent();
                    // The web view gets the formatted URL, the album title under "loadType", and
                    // jumpType 1.
                    i.putExtra("url", url);
                    i.putExtra("loadType", albumInfo.title);
                    i.putExtra("jumpType", 1);
                    i.setClass(context, WebViewActivity.class);
                    context.startActivity(i);
                } else {
                    MessageBus.getInstance().sendMessage(new BBMessage(1, new ClosurePlayActivityConfig(context).create(albumInfo)));

                }
            }


        });

        // Same routing as the play button, so the cover and the button behave identically.
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumInfo == null) {
                    return;
                }
                String playurl = albumInfo.playurl;
                Boolean aBoolean = ConfigInfoBean.isNeedjumpWebView(context, albumInfo.source + "");
                Boolean isJumpWebView = aBoolean && !TextUtils.isEmpty(playurl);
                if (isJumpWebView) {
                    if (playurl == null)
                        return;
                    String url = DeviceUtils.formatUrl(playurl);
                    Intent i = new Intent();
                    i.putExtra("url", url);
                    i.putExtra("loadType", albumInfo.title);
                    i.putExtra("jumpType", 1);
                    i.setClass(context, WebViewActivity.class);
                    context.startActivity(i);
                } else {
                    MessageBus.getInstance().sendMessage(new BBMessage(1, new ClosurePlayActivityConfig(context).create(albumInfo)));

                }
            }


        });
    }

    /**
     * Returns without an album, after making sure the views exist. The same cover URL is loaded
     * into both the background view and the foreground view.
     */
    public void bindData() {
        if (rootView == null) {
            initViews();
        }
        if (albumInfo == null)
            return;
        ImageDownloader.getInstance().download(coverBgView, albumInfo.cover);
        ImageDownloader.getInstance().download(coverView, albumInfo.cover);
        bindTitle();
        // A count of zero or less uses INVISIBLE, which keeps the row's space. The text is set
        // either way.
        if (CollectionUtils.parseNumber(albumInfo.playcount) <= 0) {
            playCountView.setVisibility(View.INVISIBLE);
        } else {
            playCountView.setVisibility(View.VISIBLE);
        }
        playCountView.setText("播放量： " + DeviceUtils.formatCount(StringUtils.toNumber(albumInfo.playcount)));
        String albumInfoSource = albumInfo.sourceName;
        String sourcename = TextUtils.isEmpty(albumInfoSource) ? "网络" : albumInfoSource;
        // An empty source name shows as "来源：网络".
        sourceView.setText("来源：" + sourcename);
        if (!TextUtils.isEmpty(orEmpty(albumInfo.brief))) {
            introCloseView.setText(orEmpty(albumInfo.brief));
            introExpandView.setText(orEmpty(albumInfo.brief));

            // The threshold is 70 characters: a brief of 69 characters cannot expand and its
            // button is hidden, while 70 or more shows the button.
            if (orEmpty(albumInfo.brief).length() < 35 * 2) {
                expandable = false;
                expandButton.setVisibility(View.GONE);
            } else {
                expandable = true;
                expandButton.setVisibility(View.VISIBLE);
            }

        } else {
            // An empty brief hides the short text and the expand button, and the full view is left
            // as it was.
            introCloseView.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
        }


        bindEpisode(albumInfo);

        scoreView.setText(formatScore(albumInfo.score));
        boolean issPlyActivity = context instanceof ClosurePlayActivity;
    }

    /**
     * A null album is ignored. The views are not refreshed here, so bindData must run afterwards.
     */
    public void setData(AlbumInfo albumInfo) {
        Log.d("Malone", "setData");

        if (albumInfo == null)
            return;
        this.albumInfo = albumInfo;
        dataLoaded = true;
    }


    public String titleCache;

    /**
     * Formats the episode value into the "finished" string or the "updated to" string, chosen by
     * isFinish. The view is hidden only if the result is empty.
     */
    public void bindEpisode(AlbumInfo albumInfo) {
        if (albumInfo == null || episodeView == null)
            return;
        String episode;
        if (albumInfo.isFinish)
            episode = context.getString(R.string.detailplay_half_episode_over, albumInfo.episode);
        else
            episode = context.getString(R.string.detailplay_half_episode_update_to, albumInfo.episode);
        if (TextUtils.isEmpty(episode)) {
            episodeView.setVisibility(View.GONE);
        } else {
            episodeView.setText(episode);
        }

    }

    /**
     * Shows the album title when one is present. Otherwise only titleCache is set to the intro
     * string and the view keeps its text.
     */
    public void bindTitle() {
        if (albumInfo != null && !TextUtils.isEmpty(albumInfo.title)) {
            if (!TextUtils.isEmpty(albumInfo.title)) {
                titleCache = albumInfo.title;//有标题就说明不能用缓存中的标题
            }
            titleView.setText(titleCache);
        } else {
            titleCache = context.getString(R.string.album_half_intro);
        }

    }


}
