/*
 * Base for the download-detail fragments hosted by DownloadDetailActivity. It keeps references to
 * the host activity, the fragment's list and empty-tip views, and the activity's bottom bar. The
 * batch-delete callbacks default to doing nothing and to reporting not empty and zero selected, so
 * subclasses override what they support. Subclasses supply getAdapter and initViews, which run
 * after the shared views are looked up.
 */
package com.quavolin.android.client.downloadpage.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.quavolin.android.client.component.activity.WrapActivity;
import com.quavolin.android.client.component.fragement.BBBaseFragment;
import com.quavolin.android.client.downloadpage.R;

import lib.base.download.ui.view.adapter.DownloadCursorAdapter;

public abstract class DownloadDetailBaseFragment extends BBBaseFragment implements WrapActivity.IBatchDel {
    /**
     * Static, so it holds the class name of whichever fragment instance was created most recently.
     */
    public static String TAG;
    public ListView listView;
    public LinearLayout nullTipLayout;
    public RelativeLayout bottomRoot;
    public DownloadDetailActivity activity;



    public boolean isEditMode() {
        return activity.isEditing();
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    public  void setNavTitle(String title){
        if (activity!=null){
            activity.setNavTitle(title);
        }
    }

    public DownloadCursorAdapter getAdapter() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the application context rather than the activity, so the stored context does not
        // tie the fragment to the activity's lifetime.
        this.context = getActivity().getApplicationContext();
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        // Casting here means the fragment can only be hosted by DownloadDetailActivity, and any
        // other host throws ClassCastException.
        activity = (DownloadDetailActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCancelEditState() {

    }

    @Override
    public void onClearSelectAll() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the cursor from the subclass's adapter when the fragment is destroyed. The
        // default getAdapter returns null, so this step is skipped unless a subclass overrides it.
        DownloadCursorAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onDoBatchDelete() {

    }

    @Override
    public boolean onIsAdapterEmpty() {
        return false;
    }

    @Override
    public void onSelectAll() {

    }


    @Override
    public int onSelectNum() {
        return 0;
    }

    @Override
    public void onShowEditState() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list);
        nullTipLayout = view.findViewById(R.id.linearlayout_null_tip_download);
        // The bottom bar is looked up in the activity's layout, not the fragment's, so it is
        // shared with the host.
        bottomRoot = getActivity().findViewById(R.id.custom_bottom_root);
        initViews();
    }

    public void initViews() {

    }


}
