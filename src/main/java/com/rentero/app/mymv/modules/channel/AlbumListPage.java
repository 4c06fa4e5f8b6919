/*
 * Keeps a growing list of albums and feeds it to a RecyclerView adapter whose last position is a
 * footer row. load resets the state and starts page 1. Each request goes through requestPage,
 * which cancels any earlier one, then showPage or showError on its reply. The fields page, hasMore
 * and request carry the paging state between those calls, the scroll listener and footer taps.
 * load must be called once before paging does anything, since requestPage returns early while
 * pageUrl is null.
 */
package com.rentero.app.mymv.modules.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.util.GlideUtils;
import com.idianVideo.app.android.R;
import com.mm.appmodule.feed.ui.loadMoreRecyle.LoadMoreModel;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.messagebus.message.BBMessage;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import app.helper.ToastUtils2;
import app.messagebus.bus.MessageBus;
import app.module.home.feed.request.ChannelAlbumRequest;
import app.platform.common.network.ConnectionUtils;
import io.reactivex.disposables.Disposable;

/**
 * A paged list of albums under a load layout: the channel pages show a grid of posters, the chart
 * a numbered rank list. Each page is asked from the url the PageUrl gives and read by
 * AlbumNewListParser ("data": "list" of albums, "max" the total). The last row is a footer that
 * loads the next page (as does scrolling to it). A first page with no albums shows the empty
 * view; a first page that fails shows the load layout's error, a tap on which asks again; a later
 * page that fails says so in the footer, a tap on which asks again. A tap on an album opens the
 * player page.
 */
public class AlbumListPage {

    /**
     * Supplied by the caller of load and asked on every request with the current pageSize, so a
     * changed pageSize takes effect on the next page.
     */
    public interface PageUrl {
        /** The url of page (from 1) of pageSize albums. */
        String pageUrl(int page, int pageSize);
    }

    public final Context context;
    /**
     * Picks the list shape (one column or three), the row layout, and whether the rank number and
     * info line are bound.
     */
    public final boolean ranked;
    /**
     * Read by each request and by the hasMore test; the fragments set it before calling load.
     */
    public int pageSize;
    public final PublicLoadLayout loadLayout;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    public final AlbumAdapter adapter = new AlbumAdapter();
    public final LoadMoreModel footer = new LoadMoreModel();
    /**
     * All loaded pages in order; adapter positions index into it, and its size is the footer's
     * position.
     */
    public final List<AlbumInfo> albums = new ArrayList<>();
    public PageUrl pageUrl;
    /** The pages shown so far. */
    public int page;
    /**
     * False until a page says more remain, and after every load; loadMore needs it true.
     */
    public boolean hasMore;
    /**
     * Non-null only while a page request is in flight; both callbacks clear it so the next page
     * can be asked.
     */
    public Disposable request;

    public AlbumListPage(Context context, boolean ranked, int pageSize) {
        this.context = context;
        this.ranked = ranked;
        this.pageSize = pageSize;
        loadLayout = PublicLoadLayout.createPage(context, R.layout.album_list_page);
        recyclerView = (RecyclerView) loadLayout.findViewById(R.id.album_list);
        emptyView = (TextView) loadLayout.findViewById(R.id.album_list_empty);
        if (ranked) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            // Example: with 18 albums, positions 0 to 17 take one of three spans and the footer at
            // 18 takes all three.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the footer takes the whole row
                    return position < albums.size() ? 1 : 3;
                }
            });
            recyclerView.setLayoutManager(manager);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Both managers set above are LinearLayoutManager (GridLayoutManager extends it),
                // so this cast holds either way.
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // Only downward scrolls count. Example: 18 albums give 19 items; when the footer
                // at 18 shows, 18 + 1 >= 19 and the next page is asked. loadMore's guards stop
                // repeated scroll events from asking twice.
                if (dy > 0 && manager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()) {
                    loadMore();
                }
            }
        });
        loadLayout.setRefreshData(new PublicLoadLayout.RefreshDataCallback() {
            @Override
            public void refreshData() {
                // The load layout only shows an error for page 1, and page is still 0 then, so
                // this retry asks page 1.
                requestPage(page + 1);
            }
        });
    }

    public View getView() {
        return loadLayout;
    }

    /** Drops what is shown and asks the first page from url. */
    public void load(PageUrl url) {
        pageUrl = url;
        page = 0;
        hasMore = false;
        albums.clear();
        // Clears a NO_MORE or ERROR footer left by the previous url.
        footer.setExtraTag(LoadMoreModel.STATE_DONE);
        // Tells the adapter the list emptied; with no albums it has no rows, so the first page's
        // loading shows through the load layout instead.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        requestPage(1);
    }

    /** Asks the next page, unless one is on its way or there is none. */
    public void loadMore() {
        // Example: while page 2 is on its way, request is non-null and a second scroll event
        // returns here.
        if (request != null || !hasMore || page == 0) {
            return;
        }
        requestPage(page + 1);
    }

    /**
     * Disposing stops the callback from running, so a dropped request never appends its albums.
     */
    public void cancel() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    /**
     * Shared by load (page 1), loadMore and the retries; page 1 uses the load layout for progress
     * and errors, and later pages use the footer.
     */
    public void requestPage(final int pageNum) {
        if (pageUrl == null) {
            return;
        }
        // Keeps at most one request alive; a stale reply would otherwise append to, or error over,
        // the current list.
        cancel();
        if (pageNum == 1) {
            loadLayout.loading(false);
        } else {
            setFooter(LoadMoreModel.STATE_LOADING);
        }
        // NO_CACHE makes every page come from the server, so a retry never returns a cached
        // failure.
        request = EasyHttp.get(pageUrl.pageUrl(pageNum, pageSize)).cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Cleared before showing the error so a footer tap can retry at once.
                request = null;
                showError(pageNum);
            }

            @Override
            public void onSuccess(String body) {
                request = null;
                ChannelAlbumRequest.AlbumNewListParser parser = new ChannelAlbumRequest.AlbumNewListParser();
                AlbumNewList result = null;
                try {
                    // A body that fails to parse is printed and leaves result null, which is then
                    // handled the same as a server error.
                    result = parser.parse(parser.getBodyData(body));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // an answer without "data" (the server's failure) counts as an error
                if (result == null) {
                    showError(pageNum);
                } else {
                    showPage(pageNum, result);
                }
            }
        });
    }

    /**
     * Only a successful reply moves page forward, so a failed page is asked again under the same
     * number.
     */
    public void showPage(int pageNum, AlbumNewList result) {
        // Takes the load layout out of its loading or error state.
        loadLayout.finish();
        page = pageNum;
        albums.addAll(result);
        // Example: pageSize 18, max 40: page 2 gives 36 < 40, so more remain; page 3 gives 54 >=
        // 40, so none do. An empty page ends paging whatever max says.
        hasMore = !result.isEmpty() && pageNum * pageSize < result.max;
        footer.setExtraTag(hasMore ? LoadMoreModel.STATE_DONE : LoadMoreModel.STATE_NO_MORE);
        adapter.notifyDataSetChanged();
        // Albums only grow after load clears them, so this shows the empty view only when page 1
        // had no albums.
        emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A later page's failure keeps the albums and marks only the footer. A first-page failure
     * hides the empty view and picks the network error when there is no connection, otherwise the
     * data error.
     */
    public void showError(int pageNum) {
        if (pageNum > 1) {
            setFooter(LoadMoreModel.STATE_ERROR);
            return;
        }
        emptyView.setVisibility(View.GONE);
        if (ConnectionUtils.isNetworkAvailable()) {
            loadLayout.dataError(false);
        } else {
            loadLayout.netError(false);
        }
    }

    /**
     * Redraws just the footer row, at position albums.size(); with no albums there is no footer
     * row to redraw.
     */
    public void setFooter(int state) {
        footer.setExtraTag(state);
        if (!albums.isEmpty()) {
            adapter.notifyItemChanged(albums.size());
        }
    }

    /**
     * Builds the player config for info and sends it on the message bus as a message with code 1.
     */
    public void open(AlbumInfo info) {
        MessageBus.getInstance().sendMessage(new BBMessage(1, new ClosurePlayActivityConfig(context).create(info)));
    }

    /**
     * Each layout fills only its own fields. Grid rows leave number and info null, and the footer
     * holder only sets name, which is the footer text view itself.
     */
    public static class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView name;
        public TextView mask;
        public TextView number;
        public TextView info;

        public AlbumHolder(View itemView) {
            super(itemView);
        }
    }

    /** The albums, then (when there are any) the footer. */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {
        public static final int TYPE_ALBUM = 0;
        public static final int TYPE_FOOTER = 1;

        @Override
        public int getItemCount() {
            // Without albums there is no footer either, so an empty or failed first page shows no
            // row at all.
            return albums.isEmpty() ? 0 : albums.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < albums.size() ? TYPE_ALBUM : TYPE_FOOTER;
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The footer is a centered 44dp text view spanning the full width, so bindFooter can
            // set its text through holder.name.
            if (viewType == TYPE_FOOTER) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(0xFF999999);
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils2.dpToPx(44)));
                AlbumHolder holder = new AlbumHolder(text);
                holder.name = text;
                return holder;
            }
            View view;
            AlbumHolder holder;
            if (ranked) {
                view = LayoutInflater.from(context).inflate(R.layout.chart_rank_item, parent, false);
                holder = new AlbumHolder(view);
                holder.number = (TextView) view.findViewById(R.id.rank_number);
                holder.poster = (ImageView) view.findViewById(R.id.rank_poster);
                holder.name = (TextView) view.findViewById(R.id.rank_title);
                holder.info = (TextView) view.findViewById(R.id.rank_info);
                holder.mask = (TextView) view.findViewById(R.id.rank_remark);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.mv_single_grid_item, parent, false);
                // Sets 3dp side padding for the grid cell and keeps the layout's own bottom
                // padding.
                view.setPadding(ToastUtils2.dpToPx(3), 0, ToastUtils2.dpToPx(3), view.getPaddingBottom());
                holder = new AlbumHolder(view);
                holder.poster = (ImageView) view.findViewById(R.id.poster);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.mask = (TextView) view.findViewById(R.id.category_mask);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            // Any position past the albums is the footer.
            if (position >= albums.size()) {
                bindFooter(holder);
                return;
            }
            // Final so the click listener opens this row's album even after the holder is
            // recycled.
            final AlbumInfo info = albums.get(position);
            holder.name.setText(info.title);
            GlideUtils.getInstance().LoadNewContextBitmap(context, info.getCoverUrl(), holder.poster,
                    R.drawable.bb_default_placeholder, R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
            String remark = info.getEpisodeTitle();
            holder.mask.setText(remark);
            // Hides the episode label when the album has none, so a recycled row does not show an
            // old label.
            holder.mask.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
            if (ranked) {
                // The rank comes from the list position, so it follows the server's order. The
                // first three ranks get the highlight color.
                holder.number.setText(String.valueOf(position + 1));
                holder.number.setTextColor(position < 3 ? 0xFFFF5A2D : 0xFF999999);
                holder.info.setText(join(info.category, info.year, info.area));
            }
            // Set on every bind because holders are reused for other albums.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(info);
                }
            });
        }

        public void bindFooter(AlbumHolder holder) {
            // STATE_DONE shows the "more" text. A tap calls loadMore, which does nothing while
            // loading or after the last page. After an error, page and hasMore are unchanged, so
            // the tap asks the failed page again.
            int state = footer.getExtraTag();
            if (state == LoadMoreModel.STATE_LOADING) {
                holder.name.setText(R.string.channels_footer_loading);
            } else if (state == LoadMoreModel.STATE_NO_MORE) {
                holder.name.setText(R.string.channels_footer_no_more);
            } else if (state == LoadMoreModel.STATE_ERROR) {
                holder.name.setText(R.string.channels_footer_error);
            } else {
                holder.name.setText(R.string.channels_footer_more);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }
    }

    /** The non-empty parts, separated by " · ". */
    public static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (text.length() > 0) {
                text.append(" · ");
            }
            text.append(part);
        }
        return text.toString();
    }
}
