/*
 * Hosts the favourites fragment and runs its edit mode. editEnabled says whether the title's right
 * button offers editing, and editing says whether the list is in edit mode. enterEditMode puts the
 * adapter into edit mode, shows the edit bar, and keeps its select-all and delete labels in step
 * through the adapter's checked-count listener. exitEditMode undoes this and recomputes
 * editEnabled from the item count. Both end with updateTitle, which sets the right-hand title
 * text. Back and the left title button first leave edit mode and close the page only when not
 * editing.
 */
package com.quavolin.favlib;

import android.view.View;
import android.widget.Button;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.application.IBaseActivity;

import app.main.favorite.FavoriteAdapter;

/**
 * The "我的收藏" page: the favourites list, with an edit button in the title bar that shows the
 * edit bar (select all, delete) at the bottom.
 */
public class MyFavActivity extends IBaseActivity {
    /** The edit bar: select all and delete. */
    public View editLayout;
    /** The bar at the bottom of the page; on this page it is the edit bar. */
    public View bottomLayout;
    public Button checkAllButton;
    public Button deleteButton;
    public MyFavFragment fragment;
    public boolean editEnabled = false;
    public boolean editing = false;

    @Override
    public int getLayoutView() {
        return R.layout.activity_my_fav;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText(getString(R.string.fav_title));
        titleBuilder.setRightText("");
    }

    @Override
    public void initUiAndListener() {
        editLayout = findViewById(R.id.fav_edit_layout);
        // bottomLayout refers to the same view object as editLayout.
        bottomLayout = editLayout;
        checkAllButton = (Button) findViewById(R.id.fav_check_all);
        deleteButton = (Button) findViewById(R.id.fav_delete);
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteAdapter adapter = fragment.getAdapter();
                if (adapter != null) {
                    // Works as a toggle: when every item is checked it unchecks all of them,
                    // otherwise it checks all of them.
                    adapter.checkAll(!adapter.isAllChecked());
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteAdapter adapter = fragment.getAdapter();
                if (adapter != null) {
                    adapter.deleteChecked();
                }
            }
        });
        fragment = new MyFavFragment();
        // commit runs the transaction later, so the fragment's views and adapter come after this
        // method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fav_container, fragment).commit();
    }

    /**
     * The edit button shows only while there are favourites; without them edit mode ends.
     */
    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
        if (!enabled && editing) {
            // exitEditMode also refreshes the title, and it then sets editEnabled again from the
            // adapter's item count.
            exitEditMode();
        } else {
            updateTitle();
        }
    }

    public void enterEditMode() {
        FavoriteAdapter adapter = fragment.getAdapter();
        // Edit mode is not entered for a missing or empty list, so editing stays false and the
        // title is unchanged.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        editing = true;
        adapter.setOnCheckedChangeListener(new FavoriteAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedCount) {
                // Each check change refreshes the bar; for example, three checked items show the
                // delete label followed by "(3)".
                updateEditBar();
            }
        });
        adapter.setEdit(true);
        editLayout.setVisibility(View.VISIBLE);
        updateEditBar();
        // Called after the edit bar's visibility changes, so the fragment can size itself around
        // it.
        fragment.updateBottomMargin();
        updateTitle();
    }

    /**
     * Leaves edit mode (the checks are cleared) and hides the edit bar.
     */
    public void exitEditMode() {
        boolean was = editing;
        editing = false;
        editLayout.setVisibility(View.GONE);
        FavoriteAdapter adapter = fragment.getAdapter();
        if (adapter != null) {
            // The adapter leaves edit mode only when it was in it, so calling exitEditMode while
            // not editing leaves the adapter alone.
            if (was) {
                adapter.setEdit(false);
            }
            editEnabled = adapter.getCount() > 0;
        }
        fragment.updateBottomMargin();
        updateTitle();
    }

    public void updateEditBar() {
        FavoriteAdapter adapter = fragment.getAdapter();
        int count = adapter == null ? 0 : adapter.getCheckedCount();
        checkAllButton.setText(adapter != null && adapter.isAllChecked() ? R.string.btn_text_cancel_all : R.string.btn_text_pick_all);
        deleteButton.setEnabled(count > 0);
        // A count of 0 disables delete and shows the plain label; a count of 2 shows the label
        // followed by "(2)".
        deleteButton.setText(count > 0 ? getString(R.string.btn_text_delete) + "(" + count + ")" : getString(R.string.btn_text_delete));
    }

    private void updateTitle() {
        // Skips the update when the base class has not yet created the title bar.
        if (mTitleBuilder == null) {
            return;
        }
        // With editEnabled false the text is empty; otherwise it reads cancel while editing and
        // edit while not.
        mTitleBuilder.setRightText(!editEnabled ? "" : getString(editing ? R.string.history_cancel : R.string.history_edit));
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        // The right button toggles edit mode. Any other button, including back through
        // onBackPressed, leaves edit mode first.
        if (titleButton == TitleBuilder.TitleButton.RIGHT) {
            if (editing) {
                exitEditMode();
            } else if (editEnabled) {
                enterEditMode();
            }
        } else if (editing) {
            exitEditMode();
        } else {
            finish();
        }
    }
}
