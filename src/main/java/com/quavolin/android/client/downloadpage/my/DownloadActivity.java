/*
 * Hosts the downloads page: a title bar whose left button closes the page, a DownloadFragment
 * placed in the fragment container, and the batch delete bar from BaseBatchDelActivity. Each
 * batch-delete callback is passed to the fragment, but only once the fragment has an adapter;
 * before that the list counts as empty with nothing selected.
 */
package com.quavolin.android.client.downloadpage.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.BaseBatchDelActivity;
import com.quavolin.android.client.downloadpage.R;

/**
 * "我的下载": the downloading row and the albums with finished downloads (DownloadFragment), with
 * batch delete of albums.
 */
public class DownloadActivity extends BaseBatchDelActivity {
    public DownloadFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        TextView title = findViewById(R.id.common_nav_title);
        title.setText(R.string.my_download_title);
        findViewById(R.id.common_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = new DownloadFragment();
        // commit() runs the transaction later, so the fragment may not have built its adapter yet
        // when initBatchDelView and the first callbacks run; hasList covers that gap.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        initBatchDelView();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return DownloadActivity.class.getName();
    }

    private boolean hasList() {
        return fragment != null && fragment.adapter != null;
    }

    @Override
    public void onShowEditState() {
        if (hasList()) {
            fragment.onShowEditState();
            // The list is redrawn after the fragment changes state so every row is bound again for
            // the new state.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelEditState() {
        if (hasList()) {
            fragment.onCancelEditState();
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectAll() {
        if (hasList()) {
            fragment.onSelectAll();
        }
    }

    @Override
    public void onClearSelectAll() {
        if (hasList()) {
            fragment.onClearSelectAll();
        }
    }

    @Override
    public void onDoBatchDelete() {
        if (hasList()) {
            fragment.onDoBatchDelete();
        }
        // Edit mode is left even when there was no list to delete from.
        exitEditState();
    }

    @Override
    public boolean onIsAdapterEmpty() {
        return !hasList() || fragment.onIsAdapterEmpty();
    }

    @Override
    public int onSelectNum() {
        return hasList() ? fragment.onSelectNum() : 0;
    }
}
