package com.quavolin.android.client.component.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.quavolin.android.client.component.R;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;

import app.helper.DisplayUtils;

/**
 * Pull-to-refresh around a ListView. It also tells an OnLastItemVisibleListener when the list's
 * last item comes into sight, and can show when the list was last refreshed.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    public static final String PREFS_NAME = "ptr_last_update";

    public OnLastItemVisibleListener lastItemVisibleListener;
    public boolean lastItemVisible;
    public boolean showUpdateTime;
    /** The key under which this list's last refresh time is kept. */
    public String updateTimeKey;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return listView.getLastVisiblePosition() >= adapter.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    /**
     * When showUpdateTime is set, each finished refresh is remembered under key and the header
     * shows when the list was last refreshed.
     */
    public void setParams(boolean showUpdateTime, String key) {
        this.showUpdateTime = showUpdateTime;
        this.updateTimeKey = key;
        showLastUpdated();
    }

    @Override
    public void onRefreshComplete() {
        if (isPullStartToRefresh() && showUpdateTime && updateTimeKey != null) {
            prefs().edit().putLong(updateTimeKey, System.currentTimeMillis()).apply();
            showLastUpdated();
        }
        super.onRefreshComplete();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void showLastUpdated() {
        long time = showUpdateTime && updateTimeKey != null ? prefs().getLong(updateTimeKey, 0L) : 0L;
        getHeaderLayout().setLastUpdatedLabel(time > 0
                ? getContext().getString(R.string.bm_ptr_last_update_label, DisplayUtils.formatLastUpdated(time)) : "");
    }

    /** Whether a refresh is running (the favourites page's name). */
    public boolean j() {
        return isRefreshing();
    }

    /** Ends the running refresh (the favourites page's name). */
    public void l() {
        onRefreshComplete();
    }

    /** Starts a refresh from code (the favourites page's name). */
    public void o() {
        setRefreshing();
    }

    // ---- last item ----

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Told once each time the last item comes into sight, not on every scroll while it shows.
        boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        if (visible && !lastItemVisible && lastItemVisibleListener != null) {
            lastItemVisible = true;
            lastItemVisibleListener.onLastItemVisible();
        }
        lastItemVisible = visible;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
