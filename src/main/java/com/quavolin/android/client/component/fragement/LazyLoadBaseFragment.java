package com.quavolin.android.client.component.fragement;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapter;
import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapterNew;

import java.util.List;

/**
 * A page of a pager: a list view V fed by adapter A, with a loading and an error view over it. The
 * page loads lazily: the first time it is both created and shown to the user its load listeners
 * run, unless markLoaded already said its data is there. Subclasses make the list view
 * (createListView or createRecyclerView) and the adapter.
 */
public abstract class LazyLoadBaseFragment<V extends View, A> extends BBBaseFragment {

    public interface OnLazyLoadListener {
        /** Runs onLoad unless overridden. */
        default void onLazyLoad() {
            onLoad();
        }

        default void onLoad() {
        }
    }

    public interface OnPageLoadListener {
        void onPageLoad();
    }

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;

    public V listView;
    public A adapter;
    public FrameLayout rootView;
    public View loadingView;
    public TextView errorView;
    public String title;
    public boolean loaded;
    public int loadState = STATE_CONTENT;
    public OnLazyLoadListener lazyLoadListener;
    public OnPageLoadListener pageLoadListener;

    public abstract A createAdapter();

    /** The list view of the page; by default the one createRecyclerView makes. */
    public V createListView() {
        return createRecyclerView();
    }

    public V createRecyclerView() {
        return null;
    }

    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        listView = createListView();
        if (adapter != null) {
            // the view is made again with a new, empty adapter: its data has to be loaded again
            loaded = false;
        }
        adapter = createAdapter();
        if (listView != null) {
            rootView.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listView instanceof RecyclerView && adapter instanceof RecyclerView.Adapter) {
                ((RecyclerView) listView).setAdapter((RecyclerView.Adapter) adapter);
            } else if (listView instanceof AbsListView && adapter instanceof ListAdapter) {
                ((AbsListView) listView).setAdapter((ListAdapter) adapter);
            }
        }
        loadingView = new ProgressBar(inflater.getContext());
        rootView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(inflater.getContext());
        errorView.setText("加载失败，点击重试");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loaded = false;
                fireLoad();
            }
        });
        rootView.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        applyLoadState();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            fireLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            fireLoad();
        }
    }

    /** Runs the load listeners once, while the data is not there yet. */
    public void fireLoad() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (lazyLoadListener != null) {
            lazyLoadListener.onLazyLoad();
        }
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoad();
        }
    }

    /** The data is there: the load listeners will not run. */
    public void markLoaded() {
        loaded = true;
    }

    public void setOnLazyLoadListener(OnLazyLoadListener listener) {
        this.lazyLoadListener = listener;
    }

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    public A getAdapter() {
        return adapter;
    }

    public A getRecyclerAdapter() {
        return adapter;
    }

    /** Hands the list to the page adapter (either page card adapter) and shows it. */
    public void setData(List list) {
        if (adapter instanceof PageCardRecyclerAdapterNew) {
            ((PageCardRecyclerAdapterNew) adapter).setData(list);
        } else if (adapter instanceof PageCardRecyclerAdapter) {
            ((PageCardRecyclerAdapter) adapter).setData(list);
        }
        markLoaded();
        showContent();
    }

    public void setDataList(List list) {
        setData(list);
    }

    public void setSelection(int position) {
        if (listView instanceof AbsListView) {
            ((AbsListView) listView).setSelection(position);
        } else if (listView instanceof RecyclerView) {
            ((RecyclerView) listView).scrollToPosition(position);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageTitle(String title) {
        this.title = title;
    }

    public String getPageTitle() {
        return title;
    }

    /** STATE_CONTENT, STATE_LOADING or STATE_ERROR. */
    public void setLoadState(int state) {
        loadState = state;
        applyLoadState();
    }

    public void applyLoadState() {
        if (loadingView == null || errorView == null) {
            return;
        }
        loadingView.setVisibility(loadState == STATE_LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(loadState == STATE_ERROR ? View.VISIBLE : View.GONE);
        if (listView != null) {
            listView.setVisibility(loadState == STATE_CONTENT ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showLoading() {
        setLoadState(STATE_LOADING);
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoading() {
        setLoadState(STATE_CONTENT);
    }

    public void showContent() {
        setLoadState(STATE_CONTENT);
    }

    public void showContentView() {
        showContent();
    }

    public void showError() {
        setLoadState(STATE_ERROR);
        if (errorView != null) {
            errorView.setText("加载失败，点击重试");
        }
    }

    public void showErrorView() {
        showError();
    }

    /** The error view, saying there is nothing to show; a tap loads again. */
    public void showEmptyView() {
        setLoadState(STATE_ERROR);
        if (errorView != null) {
            errorView.setText("暂无数据，点击重试");
        }
    }
}
