/*
 * Shows the album's episodes as a five-column grid of text cells and marks in blue the one whose
 * closureVid matches the flow's current video. Taps from the grid and from paged subclasses all
 * end in onEpisodeClick(VideoBean): onEpisodeClick with a position and onItemClick reach it
 * through playVideo. That method closes the side panel's episode list, has the flow play the
 * episode and redraws the grid. The adapter reads the flow's videoList each time it counts or
 * draws cells, so a refresh picks up a changed list. The paged-list methods (createHolder,
 * bindItem, prepare, the card setters) here return null, do nothing or only store their arguments.
 */
package com.quavolin.android.closureLib.controller.episode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapter;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.view.EpisodeExpandFragment;
import com.quavolin.core.bean.AlbumPageCard;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.pagecard.LayoutParser;

import java.util.ArrayList;
import java.util.List;

import app.helper.ToastUtils2;

/**
 * The full-screen episode list: a grid of the album's episodes with the playing one marked.
 * Choosing one plays it and closes the list. getAlbumJson and getVideoJson give the list's title
 * and subtitle. Paged episode lists build on it (M the item, E its cell holder): their cells are
 * made from a card layout, bound and clicked through the methods below.
 */
public class ClosureEpisodeBaseController<M extends BBBaseBean, E> {
    public enum CardViewType {
        LIST_VERTICAL, LIST_HORIZONTAL, GRID
    }

    /**
     * An episode cell of a paged list: its title and subtitle views, found by name in the cell the
     * layout parser built last.
     */
    public static class EpisodeViewHolder {
        public String parentTag;
        public TextView titleView;
        public TextView subTitleView;

        /**
         * Both lookups pass a null parent, so they read whatever cell the parser built most
         * recently. The cell must be built just before its holder is made, which is the order the
         * adapter uses: createItemView, then createHolder.
         */
        public EpisodeViewHolder(Context context, LayoutParser parser, String parentTag) {
            this.parentTag = parentTag;
            titleView = parser.findViewByName("title", null);
            subTitleView = parser.findViewByName("subtitle", null);
        }

        /** The playing episode is marked; a watched one is greyed when not playing. */
        public void bind(Context context, VideoBean data, boolean current, boolean watched, boolean isUgc, boolean isEpisode, boolean playingMode) {
            titleView.setSelected(current);
            // The blue mark needs both current and playingMode. A current cell outside playing
            // mode falls to the watched test: current, watched and not playing gives grey, and
            // current, unwatched and not playing gives white. Selection follows current alone.
            if (current && playingMode) {
                titleView.setTextColor(Color.parseColor("#FF3A8EE6"));
            } else {
                titleView.setTextColor(watched ? Color.parseColor("#FFA1A1A1") : Color.WHITE);
            }
        }
    }

    public static final String EPISODE_ITEM_LAYOUT = "episode_grid_item";

    public ClosurePlayer player;
    public Context context;
    public Fragment hostFragment;
    public View halfView;
    public View fullView;
    public int currentPage = -1;
    public List<M> videoItems = new ArrayList<>();
    public String cardRows;
    public String cardStyle;
    public String cardTitle;
    public AlbumPageCard pageCard;
    public EpisodeExpandFragment episodeFragment;
    public GridView gridView;
    /**
     * Final and created with the controller, so the grid built later and every refresh() share
     * this one adapter.
     */
    public final EpisodeAdapter adapter = new EpisodeAdapter();

    public ClosureEpisodeBaseController(ClosurePlayer player) {
        this.player = player;
        this.context = player.activity;
    }

    /**
     * The given context replaces player.activity for parsed cells and RecyclerViews; getPosterView
     * and the title strings still use player.activity.
     */
    public ClosureEpisodeBaseController(Context context, ClosurePlayer player) {
        this(player);
        this.context = context;
    }

    /**
     * The expanded fragment is also kept as the host fragment, so both fields refer to the same
     * object.
     */
    public void setEpisodeFragment(EpisodeExpandFragment fragment) {
        this.episodeFragment = fragment;
        this.hostFragment = fragment;
    }

    // ---- paged lists ----

    /** The cell holder of a paged list, from the cell the parser built last. */
    public E createHolder(LayoutParser parser, String parentTag) {
        return null;
    }

    public void bindItem(PageCardRecyclerAdapter.ItemViewHolder<E> holder, M data, int position, int itemCount) {
    }

    /** A cell was tapped: an episode plays. */
    public void onItemClick(M data, int position) {
        if (data instanceof VideoBean) {
            playVideo((VideoBean) data);
        }
    }

    /**
     * The cast to M is unchecked and erased, so any VideoBean gets through; onItemClick then
     * routes it by instanceof to playVideo.
     */
    @SuppressWarnings("unchecked")
    public void onEpisodeClick(VideoBean bean, int position) {
        onItemClick((M) bean, position);
    }

    public void playVideo(VideoBean bean) {
        onEpisodeClick(bean);
    }

    /** A cell of a paged list, built by the layout parser (which then finds its views). */
    public View createItemView(ViewGroup parent) {
        // Building through the parser also makes this the parser's latest cell, which
        // EpisodeViewHolder's name lookups then read.
        return LayoutParser.getInstance(context).parseView(EPISODE_ITEM_LAYOUT, parent);
    }

    /**
     * Five columns, the same count getPosterView sets on its grid directly; overriding this
     * changes only RecyclerView grids and getSpanCount.
     */
    public int getColumnCount() {
        return 5;
    }

    public int getSpanCount() {
        return getColumnCount();
    }

    /** The list in half screen; here the episode grid. */
    public View createHalfView() {
        return getPosterView();
    }

    public RecyclerView buildRecyclerView(CardViewType type) {
        RecyclerView recyclerView = new RecyclerView(context);
        // GRID uses getColumnCount as its span; both list types get a LinearLayoutManager,
        // horizontal only for LIST_HORIZONTAL.
        if (type == CardViewType.GRID) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, getColumnCount()));
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(type == CardViewType.LIST_HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
        }
        return recyclerView;
    }

    public boolean isPlaying(BBBaseBean bean) {
        return bean instanceof VideoBean && isCurrent((VideoBean) bean);
    }

    /** The episode the album's play record stopped at. */
    public boolean isWatched(VideoBean bean) {
        ClosurePlayFlow flow = player.getFlow();
        // Only an exact match of the episode string with the flow's play record counts. A null
        // flow, record or bean, or an empty episode, gives false.
        return flow != null && flow.playRecord != null && bean != null && !TextUtils.isEmpty(bean.episode)
                && bean.episode.equals(flow.playRecord.episode);
    }

    public int getIndicatorPaddingLeft() {
        return 0;
    }

    /** Runs before the pager gets its pages. */
    public void prepare() {
    }

    public void setupCard(String rows, String style, String title) {
        this.cardRows = rows;
        this.cardStyle = style;
        this.cardTitle = title;
    }

    public void updateCardInfo(AlbumPageCard card, AlbumPageCard.AlbumPageCardBlock block, int size) {
        if (card != null) {
            this.pageCard = card;
        }
    }

    public void bindCard(AlbumPageCard card, AlbumPageCard.AlbumPageCardBlock block, int position) {
        this.pageCard = card;
    }

    public VideoListBean getVideoList() {
        ClosurePlayFlow flow = player.getFlow();
        return flow != null ? flow.videoList : null;
    }

    public View getPosterView() {
        // The grid is built once and then reused; every later call only detaches and refreshes it.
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
        // A view can have only one parent, so the grid is taken out of its last container before
        // it is handed out again; adding it while still attached would throw.
        if (gridView.getParent() instanceof ViewGroup) {
            ((ViewGroup) gridView.getParent()).removeView(gridView);
        }
        // Redraws from the flow's current list, so a reopened grid marks the episode now playing.
        refresh();
        return gridView;
    }

    public String getAlbumJson() {
        ClosurePlayFlow flow = player.getFlow();
        if (flow == null) return "";
        // Returns "" when there is no flow; otherwise returns the album title, or the generic
        // episode string when the title is empty.
        return flow.albumInfo != null && !TextUtils.isEmpty(flow.albumInfo.title) ? flow.albumInfo.title : player.activity.getString(R.string.episode);
    }

    public String getVideoJson() {
        VideoListBean list = getVideoList();
        // The subtitle is the list size formatted into player_episode_count, so a list of 24
        // episodes passes 24; it is "" when there is no list.
        return list == null ? "" : player.activity.getString(R.string.player_episode_count, list.size());
    }

    public void onEpisodeClick(VideoBean bean) {
        ClosurePlayFlow flow = player.getFlow();
        if (flow == null || bean == null) return;
        // The panel closes before the flow switches video, and refresh() then moves the blue mark
        // to the new current episode.
        player.getControls().getSidePanel().hideEpisodeFragment();
        flow.playVideo(bean);
        refresh();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public boolean isCurrent(VideoBean bean) {
        ClosurePlayFlow flow = player.getFlow();
        // Matched by closureVid through TextUtils.equals, so two separate bean objects for the
        // same video count as current.
        return flow != null && flow.videoBean != null && bean != null
                && TextUtils.equals(bean.closureVid, flow.videoBean.closureVid);
    }

    public class EpisodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            VideoListBean list = getVideoList();
            // Zero cells while the flow or its videoList is absent.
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
            // Recycled TextViews are reused, and each property is set again below so nothing from
            // a previous episode carries over.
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
