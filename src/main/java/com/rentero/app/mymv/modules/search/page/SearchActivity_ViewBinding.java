/*
 * Looks up each bound SearchActivity field in the source view by id and checks its type, then
 * clears them all on unbind. The constructor is marked for the UI thread. Each lookup requires the
 * view to exist with the stated type. unbind works once, because it nulls target, and a second
 * call throws IllegalStateException.
 */
package com.rentero.app.mymv.modules.search.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.idianVideo.app.android.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  public SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The quoted field text is used only to describe the field in the error raised when a view is
    // missing or has the wrong type.
    target.leftBackBtn = Utils.findRequiredViewAsType(source, R.id.navigation_left_back, "field 'leftBackBtn'", ImageView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.search_right_view, "field 'rightBtn'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.searc_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    // Uses the same foreign R class id as the annotation on cancelButton.
    target.cancelButton = Utils.findRequiredViewAsType(source, com.heytap.msp.mobad.api.R.id.cancel_button, "field 'cancelButton'", ImageView.class);
    target.topTextView = Utils.findRequiredViewAsType(source, R.id.search_top_text_view, "field 'topTextView'", TextView.class);
    target.topHistoryView = Utils.findRequiredViewAsType(source, R.id.search_history_top_layout, "field 'topHistoryView'", RelativeLayout.class);
    target.mHistoryFlowLayout = Utils.findRequiredViewAsType(source, R.id.search_history_flowlayout, "field 'mHistoryFlowLayout'", TagFlowLayout.class);
    target.mClearHistoryView = Utils.findRequiredViewAsType(source, R.id.section_history_delete, "field 'mClearHistoryView'", ImageView.class);
    target.mSuggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_suggest_recycler_view, "field 'mSuggestRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the view fields so any later unbind call hits the exception above.
    this.target = null;

    // Nulling every bound field drops the activity's references to the views it was bound to.
    target.leftBackBtn = null;
    target.rightBtn = null;
    target.mRecyclerView = null;
    target.mFlowLayout = null;
    target.searchEditText = null;
    target.cancelButton = null;
    target.topTextView = null;
    target.topHistoryView = null;
    target.mHistoryFlowLayout = null;
    target.mClearHistoryView = null;
    target.mSuggestRecyclerView = null;
  }
}
