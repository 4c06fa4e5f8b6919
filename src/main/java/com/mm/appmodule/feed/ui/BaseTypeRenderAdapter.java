/*
 * RecyclerView adapter base that delegates creating and binding each row to an ItemRender chosen
 * by view type. Subclasses supply renders through createRender, and getRender caches one render
 * per type so later holders of that type reuse it. View type 29 is a header slot backed by a
 * single LinearLayout, which collects every view added through setHeaderView or addHeaderView.
 */
package com.mm.appmodule.feed.ui;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.recycleradapter.BaseViewHolder;

import app.render.ItemRender;

public abstract class BaseTypeRenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	/**
	 * Created lazily by the first addHeaderView call; the type-29 view holder wraps this same
	 * instance.
	 */
	public LinearLayout headerLayout;

	/**
	 * Keyed by view type. A null from createRender leaves a null entry, so getRender calls
	 * createRender again on the next lookup.
	 */
	public SparseArray<ItemRender> renderCache = new SparseArray<>();

	public abstract ItemRender createRender(int viewType);

	public ItemRender getRender(int viewType) {
		if (renderCache.get(viewType) != null) {
			return renderCache.get(viewType);
		}

		ItemRender render = createRender(viewType);
		renderCache.put(viewType, render);
		return render;
	}

	public <T extends RecyclerView.ViewHolder, A extends  BaseTypeRenderAdapter> void bindRender(A adapter,ItemRender<A,T> itemRender, T holder, int position) {
		itemRender.bindViewHolder(adapter,holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		// Header rows have no render binding, because their content is the child views of
		// headerLayout.
		if (viewType == 29) {
			return;
		}

		ItemRender render = getRender(viewType);
		bindRender(this, render, holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// The render is fetched and cached before the type-29 check, so createRender also runs
		// once for the header type.
		ItemRender render = getRender(viewType);

		if (viewType == 29) {
			return new BaseViewHolder(headerLayout);
		}
		return render.createViewHolder(parent);
	}

	public int setHeaderView(View header) {
		return setHeaderView(header, 0, LinearLayout.VERTICAL);
	}

	/**
	 * Replaces the child at index when one exists and returns index. Otherwise it appends through
	 * addHeaderView, which also creates the container on first use.
	 */
	public int setHeaderView(View header, int index, int orientation) {
		int childCount;
		if (headerLayout == null || headerLayout.getChildCount() <= index) {
			childCount = addHeaderView(header, index, orientation);
		} else {
			headerLayout.removeViewAt(index);
			headerLayout.addView(header, index);
			childCount = index;
		}
		return childCount;
	}

	/**
	 * Orientation matters only when the container is first created: vertical fills the width and
	 * wraps the height, and horizontal does the reverse.
	 */
	public int addHeaderView(View header, int index, int orientation) {
		int childCount;
		if (headerLayout == null) {
			headerLayout = new LinearLayout(header.getContext());
			if (orientation == LinearLayout.VERTICAL) {
				headerLayout.setOrientation(LinearLayout.VERTICAL);
				headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				headerLayout.setOrientation(LinearLayout.HORIZONTAL);
				headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		childCount = headerLayout.getChildCount();
		// Out-of-range indexes append at the end: with 2 children, index 5 or -1 becomes 2, and
		// that adjusted index is returned.
		if (index < 0 || index > childCount) {
			index = childCount;
		}
		headerLayout.addView(header, index);
		// Only the first child makes the header row appear, so the insertion is announced once, at
		// getHeaderViewPosition.
		if (headerLayout.getChildCount() == 1) {
			int position = getHeaderViewPosition();
			if (position != -1) {
				notifyItemInserted(position);
			}
		}
		childCount = index;
		return childCount;
	}

	/**
	 * 设置HeaderView容器高度
	 * @param height
	 */
	public void setHeaderHeight(int height) {
		if(headerLayout != null)
		{
			// Always resets the width to MATCH_PARENT, even if the container was created
			// horizontal.
			headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
	}

	public final int getHeaderViewPosition() {
		return 0;
	}
}
