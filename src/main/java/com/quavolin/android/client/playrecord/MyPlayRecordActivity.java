package com.quavolin.android.client.playrecord;

import android.os.Bundle;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.quavolin.android.client.playrecord.fragment.MyPlayRecordFragment;
import com.rentero.app.mymv.application.IBaseActivity;

import java.util.Observable;

/**
 * The "观看历史" page: the play-record list, with an edit button in the title bar that switches the
 * list into delete mode and back. The list is told through an Observable, with a Bundle whose
 * "state" is 101 and whose "mIsDelete" says whether delete mode is on.
 */
public class MyPlayRecordActivity extends IBaseActivity {

    /**
     * Tells its observers (the list fragment) of edit-mode changes.
     */
    public static class EditObservable extends Observable {
        public void notifyEdit(Bundle bundle) {
            setChanged();
            notifyObservers(bundle);
        }
    }

    public final EditObservable editObservable = new EditObservable();
    public MyPlayRecordFragment fragment;
    public boolean isDelete = false;
    public boolean editEnabled = false;

    @Override
    public int getLayoutView() {
        return R.layout.activity_my_play_record;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText(getString(R.string.play_record_title));
        titleBuilder.setRightText("");
    }

    @Override
    public void initUiAndListener() {
        fragment = new MyPlayRecordFragment();
        editObservable.addObserver(fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.record_container, fragment).commit();
    }

    /**
     * The edit button shows only while there are records; without them delete mode ends.
     */
    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
        if (!enabled && isDelete) {
            setDeleteMode(false);
        }
        updateEditButton();
    }

    public void setDeleteMode(boolean delete) {
        isDelete = delete;
        Bundle bundle = new Bundle();
        bundle.putInt("state", 101);
        bundle.putBoolean("mIsDelete", delete);
        editObservable.notifyEdit(bundle);
        updateEditButton();
    }

    private void updateEditButton() {
        if (mTitleBuilder == null) {
            return;
        }
        mTitleBuilder.setRightText(!editEnabled ? "" : getString(isDelete ? R.string.history_cancel : R.string.history_edit));
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        if (titleButton == TitleBuilder.TitleButton.RIGHT) {
            if (editEnabled) {
                setDeleteMode(!isDelete);
            }
        } else if (isDelete) {
            setDeleteMode(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        editObservable.deleteObservers();
        super.onDestroy();
    }
}
