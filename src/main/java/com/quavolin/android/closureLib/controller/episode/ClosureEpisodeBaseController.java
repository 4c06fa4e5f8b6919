package com.quavolin.android.closureLib.controller.episode;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.view.EpisodeExpandFragment;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;

import app.helper.ToastUtils2;

/**
 * The full-screen episode list: a grid of the album's episodes with the playing one marked.
 * Choosing one plays it and closes the list. getAlbumJson and getVideoJson give the list's title
 * and subtitle.
 */
public class ClosureEpisodeBaseController {
    public ClosurePlayer player;
    public EpisodeExpandFragment episodeFragment;
    public GridView gridView;
    public final EpisodeAdapter adapter = new EpisodeAdapter();

    public ClosureEpisodeBaseController(ClosurePlayer player) {
        this.player = player;
    }

    public void setEpisodeFragment(EpisodeExpandFragment fragment) {
        this.episodeFragment = fragment;
    }

    public VideoListBean getVideoList() {
        ClosurePlayFlow flow = player.getFlow();
        return flow != null ? flow.videoList : null;
    }

    public View getPosterView() {
        if (gridView == null) {
            gridView = new GridView(player.activity);
            gridView.setNumColumns(5);
            int space = ToastUtils2.dipToPx(8);
            gridView.setHorizontalSpacing(space);
            gridView.setVerticalSpacing(space);
            gridView.setPadding(space, space, space, space);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onEpisodeClick(adapter.getItem(position));
                }
            });
        }
        if (gridView.getParent() instanceof ViewGroup) {
            ((ViewGroup) gridView.getParent()).removeView(gridView);
        }
        refresh();
        return gridView;
    }

    public String getAlbumJson() {
        ClosurePlayFlow flow = player.getFlow();
        if (flow == null) return "";
        return flow.albumInfo != null && !TextUtils.isEmpty(flow.albumInfo.title) ? flow.albumInfo.title : player.activity.getString(R.string.episode);
    }

    public String getVideoJson() {
        VideoListBean list = getVideoList();
        return list == null ? "" : player.activity.getString(R.string.player_episode_count, list.size());
    }

    public void onEpisodeClick(VideoBean bean) {
        ClosurePlayFlow flow = player.getFlow();
        if (flow == null || bean == null) return;
        player.getControls().getSidePanel().hideEpisodeFragment();
        flow.playVideo(bean);
        refresh();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public boolean isCurrent(VideoBean bean) {
        ClosurePlayFlow flow = player.getFlow();
        return flow != null && flow.videoBean != null && bean != null
                && TextUtils.equals(bean.closureVid, flow.videoBean.closureVid);
    }

    public class EpisodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            VideoListBean list = getVideoList();
            return list == null ? 0 : list.size();
        }

        @Override
        public VideoBean getItem(int position) {
            return getVideoList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            VideoBean bean = getItem(position);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(ToastUtils2.dipToPx(40));
            view.setText(bean.episode);
            boolean current = isCurrent(bean);
            view.setSelected(current);
            view.setTextColor(current ? Color.parseColor("#FF3A8EE6") : Color.WHITE);
            view.setBackgroundColor(Color.parseColor("#33FFFFFF"));
            return view;
        }
    }
}
