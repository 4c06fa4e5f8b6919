/*
 * Lists the episodes of one expand-panel page by delegating to the view-pager controller. The
 * controller makes each expand item view and wraps it in the card's CardViewHolder, then binds
 * each episode as a grid cell.
 */
package com.quavolin.android.closureLib.half.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapterNew;
import com.quavolin.android.closureLib.half.detail.controller.AlbumHalfBaseControllerNew;
import com.quavolin.android.closureLib.half.detail.controller.AlbumHalfViewPagerControllerNew;
import com.quavolin.core.bean.VideoBean;

/**
 * The episodes of one page of the expand panel: the card's controller makes each item and binds
 * it as a grid (or list) cell.
 */
public class AlbumHalfExpandAdapterNew extends PageCardRecyclerAdapterNew<VideoBean, AlbumHalfBaseControllerNew.CardViewHolder> {
    public AlbumHalfViewPagerControllerNew controller;

    public AlbumHalfExpandAdapterNew(AlbumHalfViewPagerControllerNew controller) {
        this.controller = controller;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The parent and viewType are ignored, so every cell is the controller's expand item view.
        return controller.createExpandItemView();
    }

    @Override
    public AlbumHalfBaseControllerNew.CardViewHolder createHolder(View itemView) {
        return controller.createItemHolder(itemView);
    }

    @Override
    public void bindItem(ItemViewHolder<AlbumHalfBaseControllerNew.CardViewHolder> holder, VideoBean data, int position) {
        // Along with the position, the grid binding gets the item count, so the controller sees
        // each cell's place among all of them; for example, position 4 with a count of 5 is the
        // last cell.
        controller.onBindGrid(holder, data, position, getItemCount());
    }
}
