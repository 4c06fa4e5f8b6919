/*
 * Connects a HomeStarActivity to its two top and category recyclers, its list recycler and its
 * refresh layout, all found by id in a given root view. The field names match HomeClassActivity's,
 * but every id has the star_ prefix, so each screen uses its own layout. unbind() sets the fields
 * and the stored target to null, so it works only once per binding.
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

public class HomeStarActivity_ViewBinding implements Unbinder {
  public HomeStarActivity target;

  @UiThread
  public HomeStarActivity_ViewBinding(HomeStarActivity target, View source) {
    this.target = target;

    // Mixing up star_ and non-star ids would make the lookup throw, because these ids must exist
    // in this activity's layout.
    target.topRecycleView = Utils.findRequiredViewAsType(source, R.id.star_top_recycler_view, "field 'topRecycleView'", RecyclerView.class);
    target.moreClassRecycleView = Utils.findRequiredViewAsType(source, R.id.star_class_recycler_view, "field 'moreClassRecycleView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.star_swipeLayout, "field 'swipeLayout'", RefreshLayout.class);
    target.listRecycleView = Utils.findRequiredViewAsType(source, R.id.star_list_recycler_view, "field 'listRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeStarActivity target = this.target;
    // Clearing target next makes any repeat unbind() throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRecycleView = null;
    target.moreClassRecycleView = null;
    target.swipeLayout = null;
    target.listRecycleView = null;
  }
}
