package com.quavolin.android.client.playrecord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.playrecord.adapter.RecordBaseListAdapter;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;
import com.quavolin.core.db.PlayRecordHandler;
import com.quavolin.core.messagebus.message.BBMessage;

import app.messagebus.bus.MessageBus;
import app.user.RecordManager;

/**
 * The stored play records, newest first, a page of pageSize at a time. A tap opens the player at
 * the record's episode (the player restores the position from the record); in delete mode a tap
 * checks the row, and the checked records are deleted from the store and the list.
 */
public class MyPlayRecordFragment extends MyRecordBaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new RecordBaseListAdapter(context, itemSelectListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof PlayRecord)) {
                    return;
                }
                PlayRecord record = (PlayRecord) item;
                if (isDeleteMode) {
                    adapter.toggleChecked(record);
                } else {
                    openPlayer(record);
                }
            }
        });
    }

    /**
     * Reads the list again on each return, so a record saved by the player shows on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isDeleteMode) {
            reloadData();
        }
    }

    public void openPlayer(PlayRecord record) {
        MessageBus.getInstance().sendMessage(new BBMessage(1,
                new ClosurePlayActivityConfig(BloomBaseApplication.getInstance())
                        .create(record.closurePid, record.closureVid, record.episodeid, 4,
                                record.closureSource, record.closureAlbumTitle, record.collectionID)));
    }

    /**
     * Adds page pageIndex (already advanced by the caller) to the list; the list shows it on
     * message 1001.
     */
    @Override
    public void loadPageData(Context appContext) {
        PlayRecordHandler store = RecordManager.getInstance().getPlayRecordHandler();
        PlayRecordList next = new PlayRecordList();
        if (records != null) {
            next.addAll(records);
        }
        next.addAll(store.getRecordsByPage(pageIndex, pageSize));
        totalCount = store.getRecordCount();
        records = next;
        handler.sendEmptyMessage(1001);
    }

    /**
     * Reads the first page again; the list shows it on message 1001.
     */
    @Override
    public void reloadData() {
        PlayRecordHandler store = RecordManager.getInstance().getPlayRecordHandler();
        pageIndex = 1;
        records = store.getRecordsByPage(pageIndex, pageSize);
        totalCount = store.getRecordCount();
        if (selectedRecords != null) {
            selectedRecords.clear();
        }
        handler.sendEmptyMessage(1001);
    }

    @Override
    public void updateRecordList() {
        isRefreshing = false;
        isLoadingMore = false;
        stopRefresh();
        if (adapter == null || records == null) {
            return;
        }
        adapter.setList(records);
        adapter.notifyDataSetChanged();
        canLoadMore = totalCount > records.size();
        if (canLoadMore || pageIndex == 1) {
            footerHelper.hide();
        } else {
            footerHelper.showNoMore();
        }
        loadLayout.finish();
        updateEmptyView();
        updateBottomLayout();
    }

    /**
     * Deletes the checked records from the store and the list, then fills the list again from the
     * store up to the pages already shown.
     */
    @Override
    public void confirmDelete() {
        toggleLoadingDialog();
        PlayRecordHandler store = RecordManager.getInstance().getPlayRecordHandler();
        PlayRecordList doomed = new PlayRecordList();
        doomed.addAll(selectedRecords);
        store.deleteRecords(doomed);
        deleteRecords(true);
        records = store.getRecordsByPage(1, pageIndex * pageSize);
        totalCount = store.getRecordCount();
        updateRecordList();
    }
}
