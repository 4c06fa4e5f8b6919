/*
 * Base for half-screen detail cards that show a titled list of items in a RecyclerView. createView
 * reuses convertView, or else calls createRelatedView, which wires the header views, installs a
 * vertical LinearLayoutManager that refuses vertical scrolling, and wraps a
 * RelatedVideoCloseAdapter in an EndlessRecyclerViewAdapter with both loaders off. Subclasses
 * supply item binding, click handling, view holders and the span count. viewType2, spanCount and
 * dataList decide whether the overflow markers show, and item height is measured once from a
 * sample view and passed to the endless adapter.
 */
package com.quavolin.android.closureLib.half.detail.controller;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.adapter.EndlessRecyclerViewAdapter;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.detail.adapter.BaseRecyclerAdapter;
import com.quavolin.android.closureLib.half.detail.adapter.RelatedVideoCloseAdapter;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.BBBaseBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.helper.CollectionUtils;
import app.helper.ToastUtils2;
import app.closure.base.ClosureComponent;
import app.player.halfdetail.AlbumHalfDetailController;

public abstract class BaseController<M extends BBBaseBean,E> extends ClosureComponent {

	public interface Dimens {
		/**
		 * Computed once, when the interface is first initialised. Each item is a third of the
		 * content width less 30 dp, at a 3:4 width-to-height ratio. Example: 1080 px content with
		 * 30 dp at 90 px gives width 330 and height 440.
		 */
		int itemWidth = (ToastUtils2.getContentWidth() - ToastUtils2.dp2px(30.0F)) / 3;
		int itemHeight = itemWidth * 4 / 3;
		int cardHeight = itemHeight;
	}

	/**
	 * Episode title colours: the playing episode and the others.
	 */
	public interface TitleColors {
		int selectedColor = 0xFF3A8EE6;
		int normalColor = 0xFF0B0B0B;
	}

	public interface Colors {
		/**
		 * Loaded from the application's resources on first access, so the application instance
		 * must already exist.
		 */
		ColorStateList landscapeItemSelector = BloomBaseApplication.getInstance().getResources().getColorStateList(R.color.play_landscape_item_selector);
		ColorStateList portraitItemSelector = BloomBaseApplication.getInstance().getResources().getColorStateList(R.color.play_portrait_item_selector);
	}

	public Context context;
	public AlbumHalfDetailController host;
	public boolean attached = false;

	public RecyclerView recyclerView;
	public RelatedVideoCloseAdapter<M,E> closeAdapter;
	public EndlessRecyclerViewAdapter endlessAdapter;

	/**
	 * Chooses the overflow threshold in isOverflow and the result of isGridMode.
	 */
	public CardViewType viewType2 = CardViewType.LIST_HORIZONTAL;

	public View headerLayout;
	public View contentFrame;
	public TextView titleView;
	public TextView subtitleView;
	public View moreView;
	public TextView moreNumView;
	public View moreTagView;
	public String cardTitle = "";
	public List<M> dataList = new ArrayList<>();
	public int measuredHeight;
	public int measuredWidth;
	public float lastItemX;
	public Set<Long> loadedIds = new HashSet<>();
	public boolean destroyed;
	/**
	 * Added to the close adapter's position before onItemClick, so subclasses receive an index
	 * into the whole list.
	 */
	public int positionOffset;
	public int spanCount;


	public BaseController(Context context, AlbumHalfDetailController controller) {
		super(context,controller);
		this.context = context;
		this.host = controller;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			isOverflow();
		}
	};

	public void onRelatedViewCreated()
	{
	}

	/**
	 * createRelatedView calls this, so a new list starts without previous or next loader rows
	 * until a subclass enables them.
	 */
	public void resetLoadMore() {
		if (endlessAdapter != null) {
			endlessAdapter.setPrevEnabled(false);
			endlessAdapter.setNextEnabled(false);
		}
	}

	/**
	 * The thresholds are more than 3 items for a vertical list, more than 2 for a horizontal list,
	 * and more than spanCount times getSpanCount() for a grid. Example: spanCount 2 with
	 * getSpanCount() 5 overflows above 10 items.
	 */
	public boolean isOverflow() {
		int size = CollectionUtils.sizeOf(dataList);
		switch (viewType2) {
			case LIST_VERTICAL:
				return size > 3;
			case LIST_HORIZONTAL:
				return size > 2;
			case GRID:
				return size > (spanCount * getSpanCount());
			default:
				return false;
		}
	}

	public boolean isGridMode() {
		return viewType2 == CardViewType.GRID;
	}

	/**
	 * A sample view is inflated on every call, but it is measured only while either size is still
	 * 0. measure(0, 0) passes UNSPECIFIED on both axes, which yields the view's natural size.
	 */
	public void measureItemSize() {
		View inflate = createItemView();
		if (measuredWidth == 0 || measuredHeight == 0) {
			inflate.measure(0, 0);
			measuredHeight = inflate.getMeasuredHeight();
			measuredWidth = inflate.getMeasuredWidth();
		}
	}

	public final void setupCloseAdapter() {
		if (viewType2 == CardViewType.LIST_HORIZONTAL && recyclerView != null && closeAdapter == null) {
		}
	}

	/**
	 * Relies on moreTagView and moreNumView, which exist only after createRelatedView has run.
	 * INVISIBLE keeps their space in the layout.
	 */
	public void updateMoreVisibility() {
		moreTagView.setVisibility(isOverflow() ? View.VISIBLE : View.INVISIBLE);
		moreNumView.setVisibility(isOverflow() ? View.VISIBLE : View.INVISIBLE);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent)
	{
		return convertView != null ? convertView : createRelatedView();
	}

	@Override
	public void bindView(View view)
	{
		super.bindView(view);
		attached = true;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		destroyed = true;
		loadedIds.clear();
	}

	/**
	 * Adds one when the endless adapter shows a previous-loader row at the top, turning a data
	 * position into an adapter position. Example: with that row present, position 2 looks up
	 * adapter row 3. lastItemX is updated only when that row is currently laid out.
	 */
	public final void scrollToPositionInternal(int position) {
		if (endlessAdapter != null && recyclerView != null) {
			if (endlessAdapter.hasPrevItem()) {
				++position;
			}
			if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				View itemView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(position);
				if (itemView != null) {
					lastItemX = itemView.getX();
				}
			}
		}
	}

	public abstract void onItemClick(M card, int position);

	public abstract void onBindItem(BaseRecyclerAdapter.ItemViewHolder<E> holder, M data, int position, int itemCount);

	public abstract void onBindViewHolder(BaseRecyclerAdapter.ItemViewHolder<E> holder, M data, int position);

	public abstract E createViewHolder(View view);

	public abstract int getSpanCount();

	/**
	 * The bottom padding combined with clipping turned off lets items draw into the padding.
	 * Auto-measure with no vertical scrolling makes the list take its content height.
	 * measureItemSize runs last so that measuredHeight is ready before createRelatedView passes it
	 * to the endless adapter.
	 */
	public void setupRecyclerView() {
		if (recyclerView == null) {
			return;
		}
		final int mPaddingTop = ToastUtils2.dp2px(8.0F);
		final int mTxtTopMargin = ToastUtils2.dp2px(7.5F);
		final int mInnerWidth = ToastUtils2.dp2px(24.0F);
		final int paddingBottom = ToastUtils2.dp2px(22.0F);
		final int padding = ToastUtils2.dp2px(20.0F);

		recyclerView.setClipToPadding(false);
		recyclerView.setClipChildren(false);
		recyclerView.setPadding(0, 0, 0, paddingBottom);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager.setAutoMeasureEnabled(true);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		measureItemSize();

	}

	public View createItemView() {
		View inflate = LayoutInflater.from(context).inflate(R.layout.general_left_pic_right_text,null);
		// A view inflated with no parent can lack layout params, so it gets match-parent width and
		// wrap-content height.
		if (inflate.getLayoutParams() == null) {
			inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
		}
		return inflate;
	}

	public View createPlaceholderView() {
		View inflate = LayoutInflater.from(context).inflate(R.layout.general_left_pic_right_text, null);
		inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
		return inflate;
	}

	/**
	 * The views are looked up before updateMoreVisibility because that method reads them. The list
	 * and both adapters are created only when relateRoot is a RecyclerView, and the close adapter
	 * is given this controller's dataList.
	 */
	public View createRelatedView() {
		View translucent = LayoutInflater.from(context).inflate(R.layout.relate, null);
		headerLayout = translucent.findViewById(R.id.header_layout);
		contentFrame = translucent.findViewById(R.id.content_frame);
		titleView = (TextView) translucent.findViewById(R.id.title);
		subtitleView = (TextView) translucent.findViewById(R.id.subtitle);
		moreView = translucent.findViewById(R.id.more);
		moreNumView = (TextView) translucent.findViewById(R.id.more_num);
		moreTagView = translucent.findViewById(R.id.more_tag);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		titleView.setText("相关推荐");
		moreView.setVisibility(View.GONE);

		contentFrame.setVisibility(View.VISIBLE);
		updateMoreVisibility();
		View relateRoot = translucent.findViewById(R.id.relateRoot);
		if (relateRoot instanceof RecyclerView) {
			recyclerView = (RecyclerView) relateRoot;
			setupRecyclerView();
			closeAdapter = new RelatedVideoCloseAdapter<M,E>(this,recyclerView);
			endlessAdapter = new EndlessRecyclerViewAdapter(getContext(),closeAdapter);
			endlessAdapter.setItemHeight(measuredHeight);
			resetLoadMore();
			recyclerView.setAdapter(endlessAdapter);
			closeAdapter.setData(dataList);
			closeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<M>()
			{
				@Override
				public void onItemClick(M data, int position)
				{
					// Records the tapped item's x position first, then forwards the click with
					// positionOffset added.
					scrollToPositionInternal(position);
					BaseController.this.onItemClick(data, position + positionOffset);
				}
			});
			setupCloseAdapter();
		}

		onRelatedViewCreated();
		return translucent;
	}

	public enum CardViewType {
		LIST_VERTICAL, LIST_HORIZONTAL, GRID,
	}

	/**
	 * Looks up each child by id in the item view; an id absent from the layout leaves its field
	 * null. The alias fields hold the same view objects as the fields above them.
	 */
	public static class CardViewHolder {
		public View container;
		public FrameLayout imageFrame;
		public ImageView image;
		public ImageView shadow;
		public TextView time;
		public ImageView adMaskLogo;
		public TextView videoType;
		public TextView title;
		public TextView desc;
		public TextView desc2;
		public TextView desc3;
		public TextView playCount;
		public ImageView download;
		public View bottomLine;
		public View bottomLineFull;
		public View playingBorder;
		public TextView rightTag;
		/** The same views under the names the album cards use. */
		public View rootView;
		public View coverLayout;
		public ImageView coverImage;
		public TextView titleText;
		public TextView subtitleText;
		public TextView descText;
		public View badgeView;

		public CardViewHolder(Context context, View v) {
			container = v.findViewById(R.id.container);
			imageFrame = (FrameLayout) v.findViewById(R.id.image_frame);
			image = (ImageView) v.findViewById(R.id.image);
			shadow = (ImageView) v.findViewById(R.id.shadow);
			time = (TextView) v.findViewById(R.id.time);
			adMaskLogo = (ImageView) v.findViewById(R.id.ad_mask_logo);
			videoType = (TextView) v.findViewById(R.id.videoType);
			title = (TextView) v.findViewById(R.id.title);
			desc = (TextView) v.findViewById(R.id.desc);
			desc2 = (TextView) v.findViewById(R.id.desc2);
			desc3 = (TextView) v.findViewById(R.id.desc3);
			playCount = (TextView) v.findViewById(R.id.play_count);
			download = (ImageView) v.findViewById(R.id.download);
			bottomLine = v.findViewById(R.id.bottom_line);
			bottomLineFull = v.findViewById(R.id.bottom_line_full);
			playingBorder = v.findViewById(R.id.playing_border);
			rightTag = (TextView) v.findViewById(R.id.right_tag);
			rootView = v;
			coverLayout = imageFrame;
			coverImage = image;
			titleText = title;
			subtitleText = desc;
			descText = desc2;
			badgeView = rightTag;
		}
	}

}
