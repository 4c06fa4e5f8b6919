package com.quavolin.android.client.component.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's item list: items M, each row a view with its holder E (say an episode cell).
 * Subclasses make the row view and its holder and bind a row; a tap on a row goes to the item
 * click listener with the item and its position.
 */
public abstract class PageCardRecyclerAdapter<M, E> extends RecyclerView.Adapter<PageCardRecyclerAdapter.ItemViewHolder<E>> {

    public interface OnItemClickListener<M> {
        void onItemClick(M data, int position);
    }

    public static class ItemViewHolder<E> extends RecyclerView.ViewHolder {
        /** The item's position in this adapter (a wrapping adapter may show it elsewhere). */
        public int itemPosition = -1;
        public E data;

        public ItemViewHolder(View itemView, E data) {
            super(itemView);
            this.data = data;
        }
    }

    public List<M> dataList = new ArrayList<>();
    public OnItemClickListener<M> onItemClickListener;

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract E createHolder(View itemView);

    public abstract void bindItem(ItemViewHolder<E> holder, M data, int position);

    /** A copy of the list is kept; null empties the adapter. */
    public void setData(List<M> list) {
        dataList = list == null ? new ArrayList<M>() : new ArrayList<M>(list);
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener<M> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ItemViewHolder<E> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        final ItemViewHolder<E> holder = new ItemViewHolder<>(itemView, createHolder(itemView));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.itemPosition;
                if (onItemClickListener != null && getItem(position) != null) {
                    onItemClickListener.onItemClick(getItem(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<E> holder, int position) {
        holder.itemPosition = position;
        bindItem(holder, getItem(position), position);
    }
}
