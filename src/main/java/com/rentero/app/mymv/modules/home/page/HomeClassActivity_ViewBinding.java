/*
 * Connects a HomeClassActivity to the four views it needs, found by id in a given root view. The
 * constructor fills the activity's two top and category recycler fields, the list recycler field
 * and the refresh layout field. unbind() later sets the same fields and the stored target to null.
 * Build one binding per activity and call unbind() once.
 */
package com.rentero.app.mymv.modules.home.page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.baselibrary.widget.RefreshLayout;
import com.idianVideo.app.android.R;

public class HomeClassActivity_ViewBinding implements Unbinder {
  public HomeClassActivity target;

  @UiThread
  public HomeClassActivity_ViewBinding(HomeClassActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.topRecycleView = Utils.findRequiredViewAsType(source, R.id.top_recycler_view, "field 'topRecycleView'", RecyclerView.class);
    target.moreClassRecycleView = Utils.findRequiredViewAsType(source, R.id.class_recycler_view, "field 'moreClassRecycleView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.class_swipeLayout, "field 'swipeLayout'", RefreshLayout.class);
    target.listRecycleView = Utils.findRequiredViewAsType(source, R.id.list_recycler_view, "field 'listRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeClassActivity target = this.target;
    // Because target is cleared right after this check, a second unbind() fails here instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRecycleView = null;
    target.moreClassRecycleView = null;
    target.swipeLayout = null;
    target.listRecycleView = null;
  }
}
