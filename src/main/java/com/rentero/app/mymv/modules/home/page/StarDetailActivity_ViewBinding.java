/*
 * Assigns StarDetailActivity's single list field from star_detail_list in the root view, and sets
 * it and the target to null on unbind().
 */
package com.rentero.app.mymv.modules.home.page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.baselibrary.widget.NoScrollRecyclerView;
import com.idianVideo.app.android.R;

public class StarDetailActivity_ViewBinding implements Unbinder {
  public StarDetailActivity target;

  @UiThread
  public StarDetailActivity_ViewBinding(StarDetailActivity target, View source) {
    this.target = target;

    // Throws if star_detail_list is missing or is not a NoScrollRecyclerView.
    target.mlistView = Utils.findRequiredViewAsType(source, R.id.star_detail_list, "field 'mlistView'", NoScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarDetailActivity target = this.target;
    // A second unbind() throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlistView = null;
  }
}
