package com.quavolin.android.client.component.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the pages that carry their own layout, and of the lists with an edit mode for deleting
 * several rows at once (IBatchDel).
 */
public abstract class WrapActivity extends AppCompatActivity {
    public interface IBatchDel {
        void onShowEditState();

        void onCancelEditState();

        void onSelectAll();

        void onClearSelectAll();

        void onDoBatchDelete();

        boolean onIsAdapterEmpty();

        int onSelectNum();
    }

    public Activity getActivity() {
        return this;
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }
}
