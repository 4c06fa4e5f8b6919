/*
 * Shows a download list in a ListView backed by a DownloadAdapter, with a tip layout in place of
 * the list's content when the adapter has no rows. The host activity's batch-delete and edit-state
 * callbacks are passed straight to the adapter. The host is cast to DownloadActivity in onAttach,
 * and the adapter only exists after onViewCreated, so these callbacks rely on the view having been
 * created.
 */
package com.quavolin.android.client.downloadpage.my;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavolin.android.client.component.activity.WrapActivity;
import com.quavolin.android.client.downloadpage.R;

import app.helper.TipUtils;

public class DownloadFragment extends Fragment implements View.OnClickListener, WrapActivity.IBatchDel {

	public static final String TAG = DownloadFragment.class.getSimpleName();
	public DownloadActivity activity;
	public ListView listView;
	public LinearLayout nullTipLayout;
	public DownloadAdapter adapter;

	@Override
	public void onCancelEditState() {
		adapter.onCancelEditState();
		// Leaving edit state can change what the adapter holds, so the tip visibility is rechecked
		// afterwards.
		updateEmptyView();
	}

	@Override
	public void onClearSelectAll() {
		adapter.onClearSelectAll();
	}

	@Override
	public void onAttach( Activity activity) {
		super.onAttach(activity);
		// Any host that is not a DownloadActivity fails this cast with a ClassCastException.
		this.activity = (DownloadActivity) getActivity();
	}

	@Override
	public boolean onIsAdapterEmpty() {
		return adapter.onIsAdapterEmpty();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_download, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is null if the view was never created, so release is skipped in that case.
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	public void onDoBatchDelete() {
		adapter.onDoBatchDelete();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSelectAll() {
		adapter.onSelectAll();
	}

	@Override
	public int onSelectNum() {
		return adapter.onSelectNum();
	}

	@Override
	public void onShowEditState() {
		adapter.onShowEditState();
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list);
		// The adapter is given this fragment, presumably so it can call back into it.
		adapter = new DownloadAdapter((DownloadActivity) getActivity(), this);
		listView.setAdapter(adapter);
		nullTipLayout = (LinearLayout) view.findViewById(R.id.linearlayout_null_tip_download);
		TextView textView = (TextView) view.findViewById(R.id.download_null_tv_id);
		textView.setText(TipUtils.getTipMessageOrRes("700000",R.string.tip_download__null_msg));
		updateEmptyView();
	}

	/**
	 * With no adapter, the tip is shown and the list is hidden. Otherwise only the tip's
	 * visibility changes and the list is left as it is.
	 */
	public void updateEmptyView() {
		if(adapter == null){
			nullTipLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;

		}
		if (adapter.isEmpty() ) {
			nullTipLayout.setVisibility(View.VISIBLE);
		} else {
			nullTipLayout.setVisibility(View.GONE);
		}
	}
	
	public void updateEmptyViewForCursor(Cursor mCursor) {
		if (adapter == null)
			return;
		
		// Judged by the whole adapter (both sections), not by the cursor that just loaded. Only the
		// empty case refreshes the activity's batch-delete view.
		if (!adapter.isEmpty()) {
			nullTipLayout.setVisibility(View.GONE);
		} else {
			nullTipLayout.setVisibility(View.VISIBLE);
			activity.updateBatchDelView();
		}
	}
}
