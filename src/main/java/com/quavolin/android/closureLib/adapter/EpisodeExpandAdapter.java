package com.quavolin.android.closureLib.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapter;
import com.quavolin.android.closureLib.controller.episode.ClosureEpisodeBaseController;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.pagecard.LayoutParser;

/**
 * The episodes of one page of the full-screen list: the list's controller makes each cell (with
 * the layout parser, which then finds the cell's views) and binds it.
 */
public class EpisodeExpandAdapter<M extends BBBaseBean> extends PageCardRecyclerAdapter<M, ClosureEpisodeBaseController.EpisodeViewHolder> {
    public static final String PARENT_TAG = "episode";

    public ClosureEpisodeBaseController<M, ClosureEpisodeBaseController.EpisodeViewHolder> owner;

    public EpisodeExpandAdapter(ClosureEpisodeBaseController<M, ClosureEpisodeBaseController.EpisodeViewHolder> owner) {
        this.owner = owner;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return owner.createItemView(parent);
    }

    @Override
    public ClosureEpisodeBaseController.EpisodeViewHolder createHolder(View itemView) {
        return owner.createHolder(LayoutParser.getInstance(itemView.getContext()), PARENT_TAG);
    }

    @Override
    public void bindItem(ItemViewHolder<ClosureEpisodeBaseController.EpisodeViewHolder> holder, M data, int position) {
        owner.bindItem(holder, data, position, getItemCount());
    }
}
