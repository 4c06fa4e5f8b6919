package com.quavolin.android.client.component.activity;

import android.view.View;
import android.widget.TextView;

import com.quavolin.android.client.component.R;

/**
 * A page whose list can be edited in a batch: the title bar's edit button enters and leaves the
 * edit state, and the bottom bar selects all (or none) and deletes the selection. The page's
 * IBatchDel methods do the work on its list.
 */
public abstract class BaseBatchDelActivity extends WrapActivity implements WrapActivity.IBatchDel {
    private boolean editing;
    private boolean selectAll;
    private TextView editButton;
    private View batchLayout;
    private TextView selectAllButton;
    private TextView deleteButton;

    private final View.OnClickListener batchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.common_nav_right) {
                if (editing) {
                    exitEditState();
                } else if (!onIsAdapterEmpty()) {
                    editing = true;
                    selectAll = false;
                    onShowEditState();
                    updateBatchDelView();
                }
            } else if (id == R.id.batch_select_all) {
                setSelectAll(!selectAll);
            } else if (id == R.id.batch_delete) {
                if (onSelectNum() > 0) {
                    onDoBatchDelete();
                }
            }
        }
    };

    /** Finds the edit button and the batch bar; call after setContentView. */
    public void initBatchDelView() {
        editButton = findViewById(R.id.common_nav_right);
        batchLayout = findViewById(R.id.batch_del_layout);
        selectAllButton = findViewById(R.id.batch_select_all);
        deleteButton = findViewById(R.id.batch_delete);
        if (editButton != null) {
            editButton.setOnClickListener(batchClick);
        }
        if (selectAllButton != null) {
            selectAllButton.setOnClickListener(batchClick);
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(batchClick);
        }
        updateBatchDelView();
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    /** Selects every row (true) or none (false). */
    public void setSelectAll(boolean all) {
        selectAll = all;
        if (all) {
            onSelectAll();
        } else {
            onClearSelectAll();
        }
        updateBatchDelView();
    }

    /** Leaves the edit state, clearing the selection. */
    public void exitEditState() {
        boolean was = editing;
        editing = false;
        selectAll = false;
        if (was) {
            onCancelEditState();
        }
        updateBatchDelView();
    }

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshBatchDelView();
        }
    };

    /**
     * Shows the edit button and the batch bar as the list and the selection are once the calls
     * in hand are done (lists often change right after asking).
     */
    public void updateBatchDelView() {
        View root = getWindow().getDecorView();
        root.removeCallbacks(refresh);
        root.post(refresh);
    }

    private void refreshBatchDelView() {
        if (editing && onIsAdapterEmpty()) {
            exitEditState();
            return;
        }
        if (editButton != null) {
            editButton.setText(editing ? R.string.batch_cancel : R.string.batch_edit);
            editButton.setVisibility(editing || !onIsAdapterEmpty() ? View.VISIBLE : View.GONE);
        }
        if (batchLayout != null) {
            batchLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
        if (selectAllButton != null) {
            selectAllButton.setText(selectAll ? R.string.batch_select_none : R.string.batch_select_all);
        }
        if (deleteButton != null) {
            int num = editing ? onSelectNum() : 0;
            deleteButton.setText(num > 0 ? getString(R.string.batch_delete_num, num) : getString(R.string.batch_delete));
            deleteButton.setEnabled(num > 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (editing) {
            exitEditState();
        } else {
            super.onBackPressed();
        }
    }
}
