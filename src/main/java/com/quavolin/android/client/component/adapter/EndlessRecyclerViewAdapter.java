/*
 * Shows a wrapped list adapter with an optional loading row at position 0 and another after its
 * last item, and translates every other position to the wrapped adapter by subtracting one when
 * the first loading row is shown. Binding a loading row asks the load more listener for that page,
 * and the listener is called in a post after the bind. The owner adds the page to the wrapped
 * adapter and then calls onPrevLoaded or onNextLoaded. Those calls set the prevEnabled and
 * nextEnabled flags, which decide whether each loading row stays.
 */
package com.quavolin.android.client.component.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps a list adapter with a loading item before its items (while a previous page can load) and
 * one after them (while a next page can load). When a loading item is shown the load more
 * listener is asked for that page; the owner adds the page to the wrapped adapter and reports with
 * onPrevLoaded/onNextLoaded whether a further page exists.
 */
public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void loadPrevPage();

        void loadNextPage();

        void onReset();
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Negative values are used so they are unlikely to clash with the wrapped adapter's own view
     * types; a wrapped row with one of these types would be built as a loading row.
     */
    public static final int TYPE_PREV = -1001;
    public static final int TYPE_NEXT = -1002;

    public Context context;
    public RecyclerView.Adapter adapter;
    public OnLoadMoreListener onLoadMoreListener;
    public int itemHeight;
    public boolean prevEnabled;
    public boolean nextEnabled;
    public boolean loadingPrev;
    public boolean loadingNext;

    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter adapter) {
        this.context = context;
        this.adapter = adapter;
        // Every change in the wrapped adapter is forwarded as a full refresh, so its item ranges
        // never need shifting past the leading loading row.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** The loading items take this height (the items' own), so a row keeps its height. */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setPrevEnabled(boolean enabled) {
        // A refresh only happens on a real change, so a loading row is not rebound without need,
        // since each bind can request another page.
        if (prevEnabled != enabled) {
            prevEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public void setNextEnabled(boolean enabled) {
        if (nextEnabled != enabled) {
            nextEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    /** Turns both loading items on or off. */
    public void setLoadMoreEnabled(boolean enabled) {
        setPrevEnabled(enabled);
        setNextEnabled(enabled);
    }

    /** Turns the loading item after the items on or off. */
    public void setShowFooter(boolean show) {
        setNextEnabled(show);
    }

    /**
     * Call this after the page has been added; hasMore false removes the leading loading row.
     */
    public void onPrevLoaded(boolean hasMore) {
        loadingPrev = false;
        setPrevEnabled(hasMore);
    }

    public void onNextLoaded(boolean hasMore) {
        loadingNext = false;
        setNextEnabled(hasMore);
    }

    public boolean hasPrevItem() {
        return prevEnabled;
    }

    public boolean hasHeader() {
        return prevEnabled;
    }

    @Override
    public int getItemCount() {
        // Example: 10 wrapped items with both rows enabled gives 12.
        return adapter.getItemCount() + (prevEnabled ? 1 : 0) + (nextEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (prevEnabled && position == 0) {
            return TYPE_PREV;
        }
        // With both rows enabled and 10 items, position 0 is TYPE_PREV, position 11 is TYPE_NEXT,
        // and position 5 maps to wrapped position 4. With an empty wrapped adapter, positions 0
        // and 1 are the two loading rows.
        if (nextEnabled && position == getItemCount() - 1) {
            return TYPE_NEXT;
        }
        return adapter.getItemViewType(position - (prevEnabled ? 1 : 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PREV || viewType == TYPE_NEXT) {
            FrameLayout frame = new FrameLayout(context);
            // The same itemHeight is used for both width and height, and a value of 0 or less
            // falls back to wrap content.
            frame.setLayoutParams(new RecyclerView.LayoutParams(itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT,
                    itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new LoadingHolder(frame);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_PREV) {
            // Showing a loading row is what starts the load of its page.
            requestPage(holder.itemView, true);
        } else if (type == TYPE_NEXT) {
            requestPage(holder.itemView, false);
        } else {
            adapter.onBindViewHolder(holder, position - (prevEnabled ? 1 : 0));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, and each partial bind is done as a full bind.
        onBindViewHolder(holder, position);
    }

    /** Asked after the current layout pass, once per shown loading item. */
    public void requestPage(View itemView, final boolean prev) {
        // A request that is already waiting in its post is not queued a second time.
        if (onLoadMoreListener == null || (prev ? loadingPrev : loadingNext)) {
            return;
        }
        if (prev) {
            loadingPrev = true;
        } else {
            loadingNext = true;
        }
        // Posting keeps the listener's adapter changes out of the bind and layout pass, because
        // RecyclerView rejects notify calls made during layout.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                if (prev) {
                    // The flag is cleared before the call, so a later bind of this loading row can
                    // request the page again.
                    loadingPrev = false;
                    onLoadMoreListener.loadPrevPage();
                } else {
                    loadingNext = false;
                    onLoadMoreListener.loadNextPage();
                }
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Loading holders belong to this wrapper, so only the wrapped adapter's holders are handed
        // back to it.
        if (!(holder instanceof LoadingHolder)) {
            adapter.onViewRecycled(holder);
        }
    }
}
