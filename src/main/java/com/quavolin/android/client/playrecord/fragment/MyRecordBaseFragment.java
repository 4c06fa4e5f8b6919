/*
 * Shows a paged list of play records with pull-to-refresh, load-more when the last item becomes
 * visible, and a delete mode with per-item and select-all selection. Subclasses supply the data
 * work through loadPageData, reloadData, updateRecordList (run when the handler gets message 1001)
 * and confirmDelete. As an Observer, update() takes Bundles whose "state" switches delete mode
 * (101) or toggles select-all (102). The selection lives both in selectedRecords and in the
 * adapter's checked set, and the delete button label reads the adapter's count. onCreateView
 * builds loadLayout, then onActivityCreated runs initViews to find views inside it; adapter and
 * records are never assigned in this class.
 */
package com.quavolin.android.client.playrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.android.client.component.fragement.BBBaseFragment;
import com.quavolin.android.client.component.view.CustomLoadingDialog;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.quavolin.android.client.component.view.PullToRefreshListView;
import com.quavolin.android.client.playrecord.MyPlayRecordActivity;
import com.quavolin.android.client.playrecord.PlayRecordFunction;
import com.quavolin.android.client.playrecord.R;
import com.quavolin.android.client.playrecord.adapter.RecordBaseListAdapter;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;

import java.util.Observable;
import java.util.Observer;

import app.base.client.ui.view.footer.FooterHelper;
import app.network.dispatch.RequestManager;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.ToastUtils;
import app.helper.ToastUtils2;

public abstract class MyRecordBaseFragment extends BBBaseFragment implements Observer {

    public View bottomLayout;
    public Button checkAllButton;
    public PullToRefreshListView refreshListView;
    public TextView emptyTipView;
    public Button deleteButton;
    public ListView listView;
    public PublicLoadLayout loadLayout;
    public RecordBaseListAdapter adapter;
    /**
     * Records currently bound to the adapter; deleteRecords removes the deleted entries from this
     * list before rebinding.
     */
    public PlayRecordList records;
    /**
     * Created lazily by the click, select and state-102 paths; contains() checks before each add
     * keep it free of duplicates.
     */
    public PlayRecordList selectedRecords;

    public boolean isLoadingMore;
    public boolean isRefreshing;
    /**
     * Rows per page; half of it (10) is the row count at which load-more shows a footer instead of
     * hiding it.
     */
    public final int pageSize = 20;
    /**
     * Cleared on pull-to-refresh and never set true here, so load-more does nothing until a
     * subclass sets it.
     */
    public boolean canLoadMore = false;
    public boolean isLoadingPage = false;
    /**
     * 1-based page number, incremented before loadPageData is called.
     */
    public int pageIndex = 1;
    /**
     * -1 means the total is unknown; load-more does nothing until it is positive.
     */
    public int totalCount = -1;

    public boolean hasPendingDelete = false;

    public CustomLoadingDialog loadingDialog;
    public FooterHelper footerHelper;

    public PlayRecordFunction.RecordChangeListener listener;

    public MyPlayRecordActivity activity;
    public Context context;

    /**
     * Set only from update() state 101; it decides whether updateBottomLayout shows the delete
     * bar.
     */
    public boolean isDeleteMode = false;

    /**
     * Prefix of the request tag cancelled in onDestroy, where "play_record" is appended.
     */
    public final String tag  = MyRecordBaseFragment.class.getName();

	/**
	 * The no-argument Handler posts to the looper of the thread that builds the fragment;
	 * onDestroy removes pending 1001 messages so updateRecordList does not run after teardown.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1001:
				updateRecordList();
				break;

			}
		}
	};

    /**
     * Shared by the delete button, the check-all button and the bottom layout; a click on the
     * layout matches neither id and does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.common_button_delete) { //点击了删除按钮
                if (selectedRecords == null) {
                    selectedRecords = new PlayRecordList();
                }
                // The delete confirmation only opens when at least one record is selected.
                if (selectedRecords != null && selectedRecords.size() > 0) {
                    confirmDelete();
                }
            } else if (view.getId() == R.id.common_button_check) { //点击了全选按钮
                if (selectedRecords == null) {
                    selectedRecords = new PlayRecordList();
                }

                if (records != null && records.size() > 0) {
                    //全选
                    if (selectedRecords.size() < records.size()) {
                        for (PlayRecord record : records) {
                            if (!selectedRecords.contains(record)) {
                                selectedRecords.add(record);
                            }
                        }

                        //更新按钮状态
                        setAllSelected(true);
                        adapter.notifyDataSetChanged();
                        checkAllButton.setText(R.string.btn_text_cancel_all);
                        updateDeleteButton(true);
                    }
                    //取消全选
                    else {
                        //更新按钮状态
                        checkAllButton.setText(R.string.btn_text_pick_all);
                        // Passing isCancelAll true tells the adapter this is a full cancel, not
                        // just a select-all flag change.
                        setAdapterSelected(false, true);
                        updateDeleteButton(false);
                        selectedRecords.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastTextFrom(getActivity(),getString(R.string.play_record_null));
                }
            }
        }
    };

    /**
     * The adapter calls these on single-item toggles to keep selectedRecords in step with its own
     * checked set.
     */
    public RecordBaseListAdapter.OnItemSelectListener itemSelectListener = new RecordBaseListAdapter.OnItemSelectListener() {

        @Override
        public void onItemSelected(PlayRecord record) {
            if (records != null) {
                if (selectedRecords == null) {
                    selectedRecords = new PlayRecordList();
                }
                if (!selectedRecords.contains(record)) {
                    selectedRecords.add(record);
                }

                if (selectedRecords.size() > 0) {
                    // updateDeleteButton also switches the check-all label to "cancel all" when
                    // every record is now checked in the adapter.
                    updateDeleteButton(true);
                }
            }
        }

        @Override
        public void onItemDeselected(PlayRecord record) {
            if (records != null && selectedRecords != null) {
                if (selectedRecords.contains(record)) {
                    selectedRecords.remove(record);
                }
                // Any deselection clears the select-all state, so the check-all label goes back to
                // "pick all".
                int currentSelectCount = selectedRecords.size();
                updateDeleteButton(currentSelectCount > 0 ? true : false);
                checkAllButton.setText(R.string.btn_text_pick_all);
                setAllSelected(false);
            }
        }
    };

    /**
     * Called with isRight true to drop the selected records from the local list, rebind, broadcast
     * and clear the selection; with false it only shows the no-network toast. The first call
     * toggles the loading dialog, which hides it if it was shown before the request.
     */
    public void deleteRecords(boolean isRight) {
        toggleLoadingDialog();
        if (isRight && selectedRecords != null) {
            for (PlayRecord record : selectedRecords) {
                records.remove(record);
            }
            adapter.setList(records);
            adapter.notifyDataSetChanged();
            // Sends an Intent with this fixed action so receivers registered for it can react to
            // the changed records.
            context.sendBroadcast(new Intent("com.quavolin.ui.impl.TopHomeFragment"));
            selectedRecords.clear();
        } else {
            ToastUtils.showToastResFrom(getActivity(),R.string.load_data_no_net);
        }
        updateDeleteButton(selectedRecords.size() > 0);
        updateEmptyView();
    }

    /**
     * Pull-to-refresh turns off load-more while reloading. Offline, it ends the refresh spinner
     * and shows a toast. Nothing in this class clears isRefreshing afterwards.
     */
    public PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh() {

            Logger.debug("RecordRefresh", "下拉刷新");
            canLoadMore = false;
            if (!NetworkUtils.isNetworkAvailable()) {
                stopRefresh();
                ToastUtils.showToastResFrom(getActivity(),R.string.load_data_no_net);
            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    reloadData();
                    isRefreshing = true;
                } else {
                    stopRefresh();
                }
            }
        }
    };

    /**
     * Offline, the footer shows a network error only when the adapter holds at least 10 rows. With
     * pageSize 20 and pageIndex 2 (40 slots): totalCount 35 with at least 10 rows shows "no more";
     * totalCount 40 takes the second branch and also shows "no more"; totalCount 55 moves to page
     * 3 and loads it.
     */
    public PullToRefreshBase.OnLastItemVisibleListener loadMoreListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToastResFrom(getActivity(),R.string.load_data_no_net);
                if (adapter == null) {
                    return;
                }
                if (adapter.getCount() >= pageSize / 2) {
                    footerHelper.showNetworkError();
                } else {
                    footerHelper.hide();
                }
                return;
            }

            // Skips while a page or refresh is in flight, or when load-more is off.
            if (isLoadingMore || isRefreshing || !canLoadMore) {
                return;
            }
            if (totalCount > 0) {
                if (totalCount < (pageIndex * pageSize) && adapter.getCount() >= pageSize / 2) {
                    isLoadingPage = true;
                    updateListBottomMargin();
                    if (pageIndex != 1) {
                        footerHelper.showNoMore();
                    } else {
                        footerHelper.hide();
                    }
                } else if (totalCount <= (pageIndex * pageSize)) {
                    updateListBottomMargin();
                    if (pageIndex == 1) {
                        footerHelper.hide();
                    } else {
                        footerHelper.showNoMore();
                    }
                    return;
                } else {
                    isLoadingMore = true;
                    footerHelper.showLoading();
                    pageIndex++;
                    loadPageData(context);
                }
            }
        }
    };

    /**
     * Called after pageIndex has been incremented and isLoadingMore set, with the activity as
     * context.
     */
    public abstract void loadPageData(final Context appContext);

    /**
     * Called from pull-to-refresh only when the network is available.
     */
    public abstract void reloadData();

    /**
     * Runs on the handler thread when message 1001 arrives.
     */
    public abstract void updateRecordList();

    /**
     * Called from the delete button only when the selection is non-empty.
     */
    public abstract void confirmDelete();

    public void stopRefresh() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * A select-all flag change, not a full cancel, so isCancelAll is false.
     */
    public void setAllSelected(boolean allSelected) {
        setAdapterSelected(allSelected, false);
    }

    public void setAdapterSelected(final boolean allSelected, final boolean isCancelAll) {
		adapter.setAllChecked(allSelected, isCancelAll);
    }

    /**
     * The delete bar is shown only in delete mode with a non-empty adapter, and the list gets a
     * 50dp bottom margin so the bar does not cover the last rows. Both bar-height cases use the
     * same 50dp.
     */
    public void updateBottomLayout() {
        if (getActivity() == null) return;
        if (bottomLayout == null) return;

        RelativeLayout.LayoutParams listlayoutParams = (RelativeLayout.LayoutParams) refreshListView.getLayoutParams();
        if (isDeleteMode && adapter != null && adapter.getCount() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            int bottomHeight = bottomLayout.getHeight();
            if (bottomHeight == 0) {
                listlayoutParams.bottomMargin = ToastUtils2.dpToPx(50.0F);
            } else {
                listlayoutParams.bottomMargin = ToastUtils2.dpToPx(50.0F);
            }
            refreshListView.setLayoutParams(listlayoutParams);
        } else {
            listlayoutParams.bottomMargin = 0;
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Has no state of its own and flips on isShowing(), so each show must be matched by exactly
     * one later call.
     */
    public void toggleLoadingDialog() {
        if (loadingDialog == null) return;

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        } else {
            loadingDialog.cancel();
        }
    }

    /**
     * When enabled, the label becomes the delete text plus the adapter's checked count, e.g. 3
     * checked gives "(3)". The check-all label follows whether the checked count equals
     * records.size().
     */
    public void updateDeleteButton(boolean shouldEnabled) {
        if (adapter == null) return;

    	if (shouldEnabled) {
			if (adapter.checkedRecords.size() == records.size()) {
				checkAllButton.setText(R.string.btn_text_cancel_all);
				setAllSelected(true);
			} else {
				checkAllButton.setText(R.string.btn_text_pick_all);
				setAllSelected(false);
			}
            deleteButton.setEnabled(true);
            deleteButton.setText(getResources().getString(R.string.btn_text_delete) + "(" + adapter.checkedRecords.size() + ")");
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setText(R.string.btn_text_delete);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because loadLayout only exists once onCreateView has returned.
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        this.activity = (MyPlayRecordActivity) getActivity();
        this.context = getActivity();
        // The returned page is kept in loadLayout, which initViews later searches for the list,
        // tip and bottom bar.
        return loadLayout = PublicLoadLayout.createPage(getActivity(), R.layout.fragment_my_record,false, 0);
    }

    /**
     * Stops pending list updates and the tagged request, then drops views and lists so late
     * callbacks find them null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(listener != null){
        	listener = null;
        }
        handler.removeMessages(1001);
        RequestManager.getInstance().cancel(tag+"play_record");

        if (refreshListView != null) {
            refreshListView.removeAllViews();
            refreshListView = null;
        }

        if (loadLayout != null) {
            loadLayout.removeAllViews();
            loadLayout = null;
        }

        if (records != null) {
            records.clear();
            records = null;
        }
        if (selectedRecords != null) {
            selectedRecords.clear();
            selectedRecords = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public int getFragmentType() {
        return 0;
    }

    @Override
    public String getFragmentName() {
        return "MyRecordBaseFragment";
    }

    @Override
    public void update(Observable observable, Object data) {

        // data must be a Bundle; a missing "state" reads as 0, which matches neither case and does
        // nothing.
        Bundle bundle = (Bundle) data;

        int state = bundle.getInt("state", 0);
        
        // Entering or leaving delete mode clears every check and disables pull-to-refresh while
        // deleting.
        if (state == 101) {
        	isDeleteMode = bundle.getBoolean("mIsDelete",false);
            adapter.setDeleteMode(isDeleteMode);
            adapter.clearChecked();
            checkAllButton.setText(R.string.btn_text_pick_all);
            refreshListView.setPullToRefreshEnabled(!isDeleteMode);

            updateDeleteButton(false);
            adapter.notifyDataSetChanged();
            if (selectedRecords != null) {
                selectedRecords.clear();
            }
            updateBottomLayout();
        }else if(state == 102){
        	if (selectedRecords == null) {
                selectedRecords = new PlayRecordList();
            }

            if (records != null && records.size() > 0) {
                //全选
                if (selectedRecords.size() < records.size()) {
                    for (PlayRecord record : records) {
                        if (!selectedRecords.contains(record)) {
                            selectedRecords.add(record);
                        }
                    }

                    //更新按钮状态
                    setAllSelected(true);
                    adapter.notifyDataSetChanged();
                    checkAllButton.setText(R.string.btn_text_cancel_all);
                    updateDeleteButton(true);
                }
                //取消全选
                else {
                    //更新按钮状态
                    checkAllButton.setText(R.string.btn_text_pick_all);
                    setAdapterSelected(false, true);
                    updateDeleteButton(false);
                    selectedRecords.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToastTextFrom(getActivity(),getString(R.string.play_record_null));
            }
        }
    }

    /**
     * An empty adapter hides the list and delete bar and tells the activity to disable editing.
     */
    public void updateEmptyView() {
        if (adapter == null) return;

        if (adapter.isEmpty()) {
            emptyTipView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            activity.setEditEnabled(false);
        } else {
            emptyTipView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            activity.setEditEnabled(true);
        }
    }

    /**
     * Keeps the list's bottom margin at 50dp while the delete bar is visible and 0 otherwise.
     */
    public void updateListBottomMargin() {
        if (null == refreshListView) return;

        RelativeLayout.LayoutParams listlayoutParams = (RelativeLayout.LayoutParams) refreshListView.getLayoutParams();
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            listlayoutParams.bottomMargin = ToastUtils2.dpToPx(50.0F);
            refreshListView.setLayoutParams(listlayoutParams);
        } else {
            listlayoutParams.bottomMargin = 0;
            refreshListView.setLayoutParams(listlayoutParams);
        }
    }

    /**
     * Must run after onCreateView, since every view is found inside loadLayout.
     */
    public void initViews() {
        refreshListView = (PullToRefreshListView) loadLayout.findViewById(R.id.listv_record);
        refreshListView.setParams(true, getClass().getSimpleName());
        refreshListView.setOnRefreshListener(refreshListener);
        listView = (ListView) refreshListView.getRefreshableView();

        emptyTipView = (TextView) loadLayout.findViewById(R.id.textv_tip_record);

        bottomLayout = loadLayout.findViewById(R.id.bottom_delete_all_layout);
        checkAllButton = (Button) bottomLayout.findViewById(R.id.common_button_check);
        checkAllButton.setOnClickListener(clickListener);

        deleteButton = (Button) bottomLayout.findViewById(R.id.common_button_delete);
        footerHelper = new FooterHelper(refreshListView);

        refreshListView.setOnLastItemVisibleListener(loadMoreListener);

        bottomLayout.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        loadingDialog = new CustomLoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);

        // The list starts with no bottom margin; updateBottomLayout adds it once delete mode shows
        // the bar.
        RelativeLayout.LayoutParams listlayoutParams = (RelativeLayout.LayoutParams) refreshListView.getLayoutParams();
        listlayoutParams.bottomMargin = 0;
        refreshListView.setLayoutParams(listlayoutParams);
    }
}
