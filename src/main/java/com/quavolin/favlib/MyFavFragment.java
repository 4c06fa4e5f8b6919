/*
 * Shows the user's stored favourites in a pull-to-refresh list, with a paging footer. onCreateView
 * builds the page and wires listeners through initViews. onActivityCreated creates the adapter,
 * and onStart picks a mode from the login state and activates it. The online mode pages through
 * favouriteHandler's list, and each load shows the first page*pageSize entries. The offline mode
 * shows everything at once without pull-to-refresh. Adapter callbacks are forwarded to the current
 * mode.
 */
package com.quavolin.favlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.android.client.component.view.ChannelListFootView;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.quavolin.android.client.component.view.PullToRefreshListView;
import com.quavolin.core.bean.FavouriteBeanList;
import com.quavolin.core.db.FavoriteTraceHandler;

import app.main.base.ui.list.footer.FootViewHolder;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils;
import app.helper.ToastUtils2;
import app.user.RecordManager;
import app.user.UserPrefs;
import app.main.favorite.FavoriteAdapter;

public class MyFavFragment extends MyBaseFragment implements FavoriteAdapter.Callback {
    public PublicLoadLayout loadLayout;

    public PullToRefreshListView refreshListView;
    public ListView listView;
    public FootViewHolder footView;
    public LinearLayout errorTip;
    public TextView nullTitle;
    public TextView nullSubtitle;

    /**
     * Replaced in onStart by toggleMode, so this initial value only matters until the first start.
     */
    public FavMode mode = new OfflineMode();

    public FavoriteAdapter adapter;
    /**
     * Blocks a second load-more while one is in progress. loadPage clears it.
     */
    public boolean loading = false;

    public FavoriteTraceHandler favoriteHandler = RecordManager.getInstance().getFavoriteTraceHandler();

    /**
     * The 1-based page count shown so far. Page n shows up to n*pageSize items.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * The stored favourite count as of the last loadPage. isAllLoaded compares the adapter against
     * it.
     */
    public int total = 0;

    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks reload the current page only when the footer is in the ERROR state. Clicks in
            // other states are ignored.
            if (footView.getFootView().state == ChannelListFootView.State.ERROR) {
                loadPage(page);
            }
        }
    };

    public PullToRefreshBase.c_2 loadMoreListener = new PullToRefreshBase.c_2() {
        @Override
        public void a() {
            Logger.log("alice", "达到底部请求网络");
            // Paging needs stored items and at least one full page on screen. For example, with 15
            // favourites the adapter holds 15, which is less than 20, so nothing more is
            // requested.
            boolean shouldParse = total > 0
                    && (adapter.getCount() >= pageSize
                    && !refreshListView.j());
            if (shouldParse && !isAllLoaded()) {
                if (loading) return;
                Logger.log("alice", "进行数据请求");
                // The page is advanced before the load. With 45 favourites, page 2 shows 40 and
                // page 3 shows 45, at which point isAllLoaded becomes true.
                page++;
                loading = true;
                footView.showLoading();
                loadPage(page);
            }
        }
    };

    public PullToRefreshBase.d_2 refreshListener = new PullToRefreshBase.d_2() {
        @Override
        public void onRefresh() {
            // Logged-out users and offline devices get the pull closed without a reload. Only the
            // offline case shows a toast.
            if (!UserPrefs.getInstance().isLoggedIn()) {
                refreshListView.l();
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToastRes(R.string.net_error);
                refreshListView.l();
                return;
            }
            Logger.log("bob", "下拉刷新");
            loadData(true);
        }
    };

    public final void loadData(boolean reset) {
        if (reset) {
            // A reset starts again from page 1. Otherwise the current page count is reloaded, as
            // after a delete.
            page = 1;
        }
        loadPage(page, reset);
    }

    public boolean modeChanged = true;

    public final void loadPage(int page) {
        loadPage(page, false);
    }

    /**
     * The favourites are kept on this device (the app has no account), so a page is read from the
     * local store: pages 1..page are shown, total is the stored count.
     */
    public final void loadPage(int page, boolean reset) {
        FavouriteBeanList all = favoriteHandler.getAllFavorites();
        total = all.size();
        FavouriteBeanList shown = new FavouriteBeanList();
        // Min keeps subList in range on the last page. For example, with total 45 and page 3, the
        // end is min(45, 60), which is 45.
        shown.addAll(all.subList(0, Math.min(total, page * pageSize)));
        showFavorites(shown);
        // The load runs synchronously, so loading is cleared before onLoadFinished decides whether
        // to hide the footer.
        loading = false;
        onLoadFinished();
    }

    public final void toggleMode() {
        if (UserPrefs.getInstance().isLoggedIn()) {
            // modeChanged is true only when the mode class switches. A fresh instance is installed
            // either way.
            modeChanged = !(mode instanceof OnlineMode);
            mode = new OnlineMode();
        } else {
            modeChanged = !(mode instanceof OfflineMode);
            mode = new OfflineMode();
        }
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onItemsChanged() {
        mode.onItemsChanged();
    }

    @Override
    public void onEditChanged(boolean isEdit) {
        mode.onEditChanged(isEdit);

    }

    @Override
    public void onDeleted() {
        mode.onDeleted();
        // The host activity must be a MyFavActivity, or this cast throws ClassCastException.
        if (getActivity()!=null)((MyFavActivity) getActivity()).exitEditMode();

    }

    /**
     * An inner class, so each mode works directly on the fragment's views and adapter. activate
     * applies the mode's view setup.
     */
    public abstract class FavMode implements FavoriteAdapter.Callback {
        public abstract void activate();
    }

    /**
     * Ends a refresh or page load: the pull closes, the page's loading view goes, and the paging
     * footer goes once every favourite is shown.
     */
    public final void onLoadFinished() {
        refreshListView.onRefreshComplete();
        loadLayout.finish();
        // The null check comes first, so isAllLoaded never runs before the adapter exists.
        if (adapter == null || isAllLoaded()) {
            footView.hide();
        }
    }

    /**
     * Online mode is used while the user is logged in.
     *
     * @see OfflineMode
     */
    public class OnlineMode extends FavMode {

        @Override
        public void activate() {
            refreshListView.setPullToRefreshEnabled(true);
            refreshListView.o();
            loadLayout.loading(false);
            // The footer is shown and then hidden at once by onLoadFinished if the adapter already
            // holds all total items.
            footView.showLoading();
            onLoadFinished();
        }

        @Override
        public void onEditChanged(boolean isEdit) {
        }

        @Override
        public void onDeleted() {
            // Reloads the same number of pages, so the list shrinks without jumping back to page
            // 1.
            loadData(false);

        }

        @Override
        public void onItemsChanged() {
        }

    }

    /**
     * Offline Mode show locally stored favorites.
     *
     * @see OnlineMode
     */
    public class OfflineMode extends FavMode {

        @Override
        public void activate() {
            refreshListView.setPullToRefreshEnabled(false);
            footView.hide();
            // Loads the full stored list in one go, which is why the footer is hidden and
            // pull-to-refresh is off.
            fetchLocalFavorites();
            loadLayout.finish();
        }

        @Override
        public void onEditChanged(boolean isEdit) {
            if (adapter != null)
                adapter.reload();
        }

        @Override
        public void onDeleted() {
        }

        @Override
        public void onItemsChanged() {
            if (adapter != null)
                adapter.reload();
        }
    }

    public final void initViews() {
        // loadLayout must already exist, so this runs from onCreateView after the page is created.
        refreshListView = (PullToRefreshListView) loadLayout.findViewById(R.id.my_collect_listview);
        listView = refreshListView.getRefreshableView();
        errorTip = (LinearLayout) loadLayout.findViewById(R.id.my_collect_error_tip);
        nullTitle = (TextView) loadLayout.findViewById(R.id.my_collect_null_title);
        nullSubtitle = (TextView) loadLayout.findViewById(R.id.my_collect_null_subtitle);

        footView = new FootViewHolder(refreshListView);
        footView.getFootView().setOnClickListener(retryListener);

        // Reaching the last item triggers loadMoreListener, and pulling down triggers
        // refreshListener.
        refreshListView.setOnLastItemVisibleListener(loadMoreListener);
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setParams(Boolean.TRUE, "MyCollectFragment");
        nullTitle.setText(TipUtils.getTipMessageOrRes("700005", R.string.tip_collect_null_msg));
        nullSubtitle.setText(TipUtils.getTipMessageOrRes("700006", R.string.tip_collect_null_null_sub_msg));
    }
    public void updateBottomMargin() {
        if (refreshListView == null){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshListView.getLayoutParams();
        // Reserves 50dp at the bottom while the host's edit or bottom bar is visible, and 0
        // otherwise.
        if (((context instanceof MyFavActivity) && ((MyFavActivity) context).editLayout != null && ((MyFavActivity) context).editLayout.getVisibility() == View.VISIBLE) ||
                ((MyFavActivity) context).bottomLayout != null && ((MyFavActivity) context).bottomLayout.getVisibility() == View.VISIBLE) {
            layoutParams.bottomMargin = ToastUtils2.dipToPx(50f);
            refreshListView.setLayoutParams(layoutParams);
        } else {
            layoutParams.bottomMargin = 0;
            refreshListView.setLayoutParams(layoutParams);
        }
    }

    public FavoriteAdapter getAdapter() {
        return adapter;
    }

    public PullToRefreshListView getRefreshListView() {
        return refreshListView;
    }

    public boolean isAllLoaded() {
        // Needs a non-null adapter. It is true once the adapter holds exactly total items.
        return this.adapter.getCount() == total;
    }

    public final void showFavorites(FavouriteBeanList data){
        adapter.setData(data);
        if (getActivity() != null) {
            ((MyFavActivity) getActivity()).setEditEnabled(data.size() > 0);
        }
    }

    public final void fetchLocalFavorites() {
        FavouriteBeanList fav = favoriteHandler.getAllFavorites();
        if (fav != null) {
            if (fav.size() >= 0) {
                showFavorites(fav);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created on the first call only. errorTip is set as the list's empty view,
        // so it appears when there are no favourites.
        if (adapter == null) {
            adapter = new FavoriteAdapter(getActivity(), this);
            listView.setEmptyView(errorTip);
            listView.setAdapter(adapter);
        }
        loadLayout.loading(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadLayout = PublicLoadLayout.createPage(context, R.layout.fragment_my_collect, true, 0);
        loadLayout.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                // The page's own refresh action reloads from page 1.
                loadData(true);
            }
        });
        initViews();
        return loadLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The mode is chosen before activate, so each start reflects the current login state.
        toggleMode();
        mode.activate();
    }

}
