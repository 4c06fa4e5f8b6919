/*
 * Holds the feed entries a BloomAlbumAdapter displays in mFeedList, with a parallel copy in
 * mCacheList. Appending adds to the cache, then the feed, and reports only the inserted range;
 * updating replaces both lists and reports a full change. setItems keeps a separate pair of
 * generic lists.
 */
package app.feed.list;

import android.content.Context;
import android.util.Log;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.mm.appmodule.feed.bean.SerializableMovieFeedList;
import com.mm.appmodule.feed.bean.SerializableMovieRecData;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;

import java.util.ArrayList;

public class FeedListController<T> {
    public BloomAlbumAdapter mAdapter;
    public Context mContext;
    public boolean enableCache;
    public ChannelCategoryBean.CategoryItem mCatItem;
    public SerializableMovieFeedList mFeedList = new SerializableMovieFeedList();
    public SerializableMovieFeedList mCacheList = new SerializableMovieFeedList();
    public ArrayList<T> mItems = new ArrayList<>();
    public ArrayList<Object> items = new ArrayList<>();

    public FeedListController(Context context, ChannelCategoryBean.CategoryItem categoryItem) {
        mContext = context;
        mCatItem = categoryItem;
        enableCache = false;
    }


    /**
     * Uses combineAll, whereas updateRecData takes only getMovieRecFeedList.
     */
    public void appendRecData(SerializableMovieRecData data) {
        SerializableMovieFeedList list = data.combineAll();
        addToCache(list);
        appendFeeds(list);
    }

    public final void appendFeeds(SerializableMovieFeedList list) {
        // Size is read before addAll so the range starts at the old end: with 10 entries,
        // appending 5 notifies positions 10 to 14.
        int start = mFeedList.size();
        int num = list.size();
        mFeedList.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyItemRangeInserted(start, num);
        }
    }

    public final void addToCache(SerializableMovieFeedList list) {
        mCacheList.addAll(list);
        saveCacheData(mCatItem, mCacheList);
    }

    public final void saveCacheData(ChannelCategoryBean.CategoryItem categoryItem, SerializableMovieFeedList recData) {
        Log.d("Malone", "saveCacheData...");
        SerializableMovieFeedList list = new SerializableMovieFeedList();
        for (DQBaseFeedItem item : recData) {
            list.add(item);
        }
        if (enableCache) {
        }
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public void setAdapter(BloomAlbumAdapter adapter) {
        mAdapter = adapter;
    }

    public SerializableMovieFeedList getFeedList() {
        return mFeedList;
    }

    /**
     * mItems keeps the caller's list itself, while items is cleared and refilled in place, so the
     * list returned by getItems stays the same instance and holds no leftover entries.
     */
    public void setItems(ArrayList<T> list) {
        mItems = list;
        items.clear();
        items.addAll(list);
    }


    public boolean isCacheEmpty() {
        // True when the cache has never been filled or was replaced with an empty list.
        return mCacheList == null || mCacheList.size() == 0;
    }

    public void updateFeeds(SerializableMovieFeedList list, boolean isRefresh) {
        replaceCache(list);
        replaceFeeds(list);
    }

    public void updateRecData(SerializableMovieRecData data, boolean isRefresh) {
        updateFeeds(data.getMovieRecFeedList(), isRefresh);
    }


    public final void replaceCache(SerializableMovieFeedList list) {
        mCacheList.clear();
        mCacheList.addAll(list);
    }

    public final void replaceFeeds(SerializableMovieFeedList list) {
        mFeedList.clear();
        mFeedList.addAll(list);
        // Any position may have changed, so the whole adapter is refreshed rather than a range.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void release() {
    }
}
