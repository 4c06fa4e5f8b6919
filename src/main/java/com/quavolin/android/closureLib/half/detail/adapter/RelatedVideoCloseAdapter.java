/*
 * Shows the rows of a related-video card through BaseRecyclerAdapter, so taps reach the item click
 * listener. The card's BaseController makes each row view and its holder, and it binds every item.
 */
package com.quavolin.android.closureLib.half.detail.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.closureLib.half.detail.controller.BaseController;
import com.quavolin.core.bean.BBBaseBean;

/**
 * The rows of a related-video card: the card's controller makes each row and binds it.
 */
public class RelatedVideoCloseAdapter<M extends BBBaseBean, E> extends BaseRecyclerAdapter<M, E> {
    public BaseController<M, E> controller;

    public RelatedVideoCloseAdapter(BaseController<M, E> controller, RecyclerView recyclerView) {
        super(recyclerView);
        this.controller = controller;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The controller's single item view serves every view type.
        return controller.createItemView();
    }

    @Override
    public E createHolder(View itemView) {
        return controller.createViewHolder(itemView);
    }

    @Override
    public void bindItem(ItemViewHolder<E> holder, M data, int position) {
        controller.onBindViewHolder(holder, data, position);
        // onBindItem runs after onBindViewHolder and also gets the item count; for example,
        // position 2 with a count of 3 is the last row.
        controller.onBindItem(holder, data, position, getItemCount());
    }
}
