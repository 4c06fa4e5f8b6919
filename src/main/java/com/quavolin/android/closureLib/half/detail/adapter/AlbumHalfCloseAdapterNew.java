/*
 * Adapts a half-screen card's items for the closed view by handing every step to the card's
 * controller. The controller builds each row's view, then the holder that wraps that view, and
 * then binds an item into the row. This class adds only the controller and a recycler view as its
 * own fields, both set once in the constructor.
 */
package com.quavolin.android.closureLib.half.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapterNew;
import com.quavolin.android.closureLib.half.detail.controller.AlbumHalfBaseControllerNew;
import com.quavolin.core.bean.BBBaseBean;

/**
 * The items of a half-screen card as it shows under the player (closed): the card's controller
 * makes each item and binds it.
 */
public class AlbumHalfCloseAdapterNew<M extends BBBaseBean, E> extends PageCardRecyclerAdapterNew<M, E> {
    public AlbumHalfBaseControllerNew<M, E> controller;
    public RecyclerView recyclerView;

    public AlbumHalfCloseAdapterNew(AlbumHalfBaseControllerNew<M, E> controller, RecyclerView recyclerView) {
        this.controller = controller;
        this.recyclerView = recyclerView;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The parent and viewType are not used, so every row gets the same kind of view from the
        // controller.
        return controller.createCloseItemView();
    }

    @Override
    public E createHolder(View itemView) {
        return controller.createItemHolder(itemView);
    }

    @Override
    public void bindItem(ItemViewHolder<E> holder, M data, int position) {
        // The holder, item and position go straight to the controller, which alone decides what
        // the row shows.
        controller.onBindHolder(holder, data, position);
    }
}
