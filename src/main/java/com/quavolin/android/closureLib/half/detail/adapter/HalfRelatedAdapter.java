/*
 * Feeds the related-albums list through BaseRecyclerAdapter, so a tap on a row reaches the item
 * click listener with its item and position. The component makes the row view and its Holder, and
 * binds each item. Holder only collects the row's child views by id, once per created row, so each
 * later binding reaches them without looking them up again.
 */
package com.quavolin.android.closureLib.half.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.closureLib.R;
import com.quavolin.core.bean.BBBaseBean;

import app.closure.half.RelatedVideosComponent;

/**
 * The rows of the related-albums card: an album row (cover, title, subtitle, info) or an ad row;
 * the component makes and binds each.
 */
public class HalfRelatedAdapter<M extends BBBaseBean, E> extends BaseRecyclerAdapter<M, HalfRelatedAdapter.Holder> {

    /**
     * A row may show an album or an ad, so the same Holder keeps both the album views and the ad
     * container.
     */
    public static class Holder {
        public View contentLayout;
        public ImageView coverView;
        public TextView titleView;
        public TextView subTitleView;
        public TextView infoView;
        public TextView tagView;
        public ViewGroup adContainer;

        /**
         * The context is not used; every lookup is made in the given row view.
         */
        public Holder(Context context, View view) {
            contentLayout = view.findViewById(R.id.content_layout);
            coverView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.title);
            subTitleView = view.findViewById(R.id.subtitle);
            infoView = view.findViewById(R.id.desc);
            tagView = view.findViewById(R.id.tag);
            adContainer = view.findViewById(R.id.ad_container);
        }
    }

    /**
     * The adapter's own type E only types this component; the rows' holder type is always Holder.
     */
    public RelatedVideosComponent<M, E> component;

    public HalfRelatedAdapter(RelatedVideosComponent<M, E> component, RecyclerView recyclerView) {
        super(recyclerView);
        this.component = component;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return component.inflateItemView();
    }

    @Override
    public Holder createHolder(View itemView) {
        return component.createAdapterHolder(itemView);
    }

    @Override
    public void bindItem(ItemViewHolder<Holder> holder, M data, int position) {
        // onBindViewHolder sets itemPosition before this call, so a later tap on the row resolves
        // to this position.
        component.onBindItem(holder, data, position);
    }
}
