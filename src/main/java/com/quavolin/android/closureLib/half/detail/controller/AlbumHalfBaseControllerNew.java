/*
 * Abstract base for one card section of the half-screen detail view. createView inflates the
 * header once through createHeaderView, which looks up the title and "more" views and picks a
 * layout manager from cardViewType. It wraps an AlbumHalfCloseAdapterNew in an
 * EndlessRecyclerViewAdapter, feeds it getVisibleBeans and scrolls the playing item to the centre.
 * Subclasses supply binding, item holders, span count, empty/loading views and click handling;
 * after beans change, refreshData or reloadCardInfo rebuild layout and data. A header click,
 * throttled by the shared isFastClick clock, asks playerController to show the expanded view,
 * whose sliding list createRecyclerView builds.
 */
package com.quavolin.android.closureLib.half.detail.controller;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.adapter.EndlessRecyclerViewAdapter;
import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapterNew;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.detail.adapter.AlbumHalfCloseAdapterNew;
import com.quavolin.android.closureLib.half.detail.fragment.AlbumHalfExpandFragment;
import com.quavolin.android.closureLib.view.SlidingRecyclerView;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.VideoBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.closure.base.ClosureComponent;
import app.album.half.controller.AlbumHalfWeekController;
import app.helper.Logger;
import app.helper.CollectionUtils;
import app.helper.ToastUtils2;
import app.player.halfdetail.AlbumHalfDetailController;
import app.player.control.BorderAware;
import app.network2.AppConfig;

public abstract class AlbumHalfBaseControllerNew<M extends BBBaseBean, E> extends ClosureComponent {
	public Context context;
	public AlbumHalfDetailController playerController;
	public TextView titleView, subtitleView;
	public View moreView;
	public TextView moreNumView;
	public View moreTagView;
	public View footerView;
	public View dividerView;
	public String title;
	public View headerLayout, contentFrame;
	public RecyclerView recyclerView;
	public EndlessRecyclerViewAdapter endlessAdapter;
	public AlbumHalfCloseAdapterNew<M, E> closeAdapter;
	/**
	 * Filled once by measureItemSize while either value is 0; itemHeight goes to the endless
	 * adapter and itemWidth to the centring offset.
	 */
	public int itemWidth, itemHeight;
	/**
	 * Page length used by getVisibleBeans: rows for the vertical list, rows per span for the grid.
	 */
	public int pageSize;
	/**
	 * Index in beans of the first visible item; the item click listener adds it to the adapter
	 * position to get the index in beans.
	 */
	public int currentPosition;
	/**
	 * X of the last clicked item view, recorded by updateItemX.
	 */
	public float scrollX;
	public boolean detached;
	public boolean viewAttached = false;
	public CardViewType cardViewType = CardViewType.LIST_HORIZONTAL;
	public String tag = "";
	/**
	 * Static, so one throttle clock is shared by every controller instance.
	 */
	public static long lastClickTime;

	public List<M> beans = new ArrayList<>();
	/**
	 * Emptied each time onStart runs.
	 */
	public Set<Long> selectedIds = new HashSet<>();

	public abstract void onDataChanged();

	public abstract void onItemClick(M bean, int index);

	public abstract void onBindGrid(final PageCardRecyclerAdapterNew.ItemViewHolder<E> viewHolder, final M bean, final int position, final int index);

	public abstract void onBindHolder(final PageCardRecyclerAdapterNew.ItemViewHolder<E> viewHolder, final M bean, final int position);

	public abstract E createItemHolder(View convertView);

	public abstract int getSpanCount();

	public abstract View createEmptyView();

	public abstract View createLoadingView();

	/**
	 * Ignores clicks within 500 ms of the last accepted one, then opens the expanded view for this
	 * controller when isAbleExpand2 allows it.
	 */
	public View.OnClickListener headerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isFastClick()) {
				Log.d("Rowan", "isFastClick");
				return;
			}
			if (isAbleExpand2()) {
				playerController.showBaseExpand(AlbumHalfBaseControllerNew.this);
			}
		}
	};

	public AlbumHalfBaseControllerNew(Context context, AlbumHalfDetailController playController) {
		super(context, playController);
		this.context = context;
		this.playerController = playController;

	}

	/**
	 * 距上次点击不足500毫秒时视为快速点击
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 添加表头
	 */
	public View createHeaderView() {
		// Order matters: the header views must be looked up before updateMoreVisibility, which
		// dereferences moreTagView and moreNumView, and configureRecyclerLayout must run before
		// the adapter is built because its measureItemSize sets the itemHeight handed to the
		// endless adapter.
		View headerView = LayoutInflater.from(context).inflate(R.layout.relate, null);
		headerLayout = headerView.findViewById(R.id.header_layout);
		contentFrame = headerView.findViewById(R.id.content_frame);

		titleView = (TextView) headerView.findViewById(R.id.title);
		subtitleView = (TextView) headerView.findViewById(R.id.subtitle);
		moreView = headerView.findViewById(R.id.more);
		moreNumView = (TextView) headerView.findViewById(R.id.more_num);
		moreTagView = headerView.findViewById(R.id.more_tag);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
		headerLayout.setOnClickListener(headerClickListener);
		updateRelateVisibility();
		contentFrame.setVisibility(View.VISIBLE);
		updateMoreVisibility();
		{
			View relateRoot = headerView.findViewById(R.id.relateRoot);

			// If relateRoot is not a RecyclerView, recyclerView and both adapters stay null; the
			// later methods check for that, and onViewBound still runs.
			if (relateRoot instanceof RecyclerView) {
				recyclerView = (RecyclerView) relateRoot;
				configureRecyclerLayout();

				closeAdapter = new AlbumHalfCloseAdapterNew<M, E>(this, recyclerView);
				endlessAdapter = new EndlessRecyclerViewAdapter(getContext(), closeAdapter);
				endlessAdapter.setItemHeight(itemHeight);
				resetLoadState();

				recyclerView.setAdapter(endlessAdapter);

				closeAdapter.setData(getVisibleBeans());
				closeAdapter.setOnItemClickListener(new PageCardRecyclerAdapterNew.OnItemClickListener<M>() {
					@Override
					public void onItemClick(final M bean, final int position) {
						// position is relative to the visible list; the offset is recorded first,
						// then currentPosition is added so onItemClick gets the index in beans.
						refreshOffset(AlbumHalfBaseControllerNew.this, position);
						AlbumHalfBaseControllerNew.this.onItemClick(bean, position + getCurrentPosition(AlbumHalfBaseControllerNew.this));
					}
				});
				scrollToCenter();
			}
			onViewBound();
		}

		return headerView;
	}


	/**
	 * Empty hook that subclasses can override; it runs after the list is set up, or without it.
	 */
	public void onViewBound() {

	}


	@Override
	public View createView(int index, View convertView, ViewGroup parent) {
		// A given convertView is returned as is, so the header is inflated only on first use.
		if (convertView == null) {
			return createHeaderView();
		} else {
			return convertView;
		}
	}

	public RecyclerView createRecyclerView(@NonNull CardViewType cardViewType) {
		SlidingRecyclerView v = new SlidingRecyclerView(context);
		v.setOverScrollMode(View.OVER_SCROLL_NEVER);
		v.setClipToPadding(false);
		v.setClipChildren(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		if (cardViewType == CardViewType.GRID) {
			int spanCount = getSpanCount();
			// A span count of 6 gets 10dp side padding, but in landscape the padding set below
			// replaces it.
			if (spanCount == 6) {
				int padding = ToastUtils2.dipToPx(10f);
				v.setPadding(padding, 0, padding, 0);
			}
			RecyclerView.LayoutManager grid = new SlidingRecyclerView.SlidingGridLayoutManger(context,
					spanCount);
			grid.setAutoMeasureEnabled(true);
			v.setLayoutManager(grid);
		} else if (cardViewType == CardViewType.LIST_VERTICAL) {
			SlidingRecyclerView.SlidingLinearLayoutManger vertical = new SlidingRecyclerView.SlidingLinearLayoutManger(context);
			vertical.setAutoMeasureEnabled(true);
			vertical.setOrientation(LinearLayoutManager.VERTICAL);
			v.setLayoutManager(vertical);
		}
		if (ToastUtils2.isLandscape()) {
			//侧边留出导航栏的空间
			int padding = getSidePadding();
			v.setPadding(padding, 0, padding, 0);
			v.setOnClickListener(createClickListener());
		}
		setBorderListener(v);
		return v;
	}

	public View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playerController != null) {
					playerController.collapseExpandFragment();
				}
			}
		};
	}

	/**
	 * Example: nav bar 100px, screen height 1080px, maxListHeight 800 gives (100 + 1080 - 800) / 2
	 * = 190px per side; without a nav bar it is (1080 - 800) / 2 = 140.
	 */
	public int getSidePadding() {
		int sidePadding = 0;
		if (BloomBaseApplication.getInstance().hasNavigationBar()) {
			sidePadding = BloomBaseApplication.getInstance().getNavigationBarLandscapeWidth();
		}
		sidePadding = (sidePadding + ToastUtils2.getScreenHeight() - AlbumHalfDetailController.maxListHeight) / 2;
		return sidePadding;
	}


	public View createCloseItemView() {
		View itemView = null;
		if (isExpandable()) {
			itemView = LayoutInflater.from(context).inflate(R.layout.general_periods_close_item, null);
		} else {
			itemView = LayoutInflater.from(context).inflate(R.layout.general_grid_item, null);
		}
		// Close items keep any layout params from inflation; expand items below always get fresh
		// MATCH_PARENT by WRAP_CONTENT params.
		if (itemView.getLayoutParams() == null) {
			RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(lp);
		}

		return itemView;
	}

	public View createExpandItemView() {
		View itemView;
		if (isExpandable()) {
			itemView = LayoutInflater.from(context).inflate(R.layout.general_periods_expand_item, null);
		} else {
			itemView = LayoutInflater.from(context).inflate(R.layout.general_grid_item, null);
		}
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(lp);
		return itemView;
	}

	public String getTag() {
		return tag;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Turns off load-more and the footer; does nothing before createHeaderView has built the
	 * endless adapter.
	 */
	public void resetLoadState() {
		if (endlessAdapter != null) {
			endlessAdapter.setLoadMoreEnabled(false);
			endlessAdapter.setShowFooter(false);
		}
	}

	/**
	 * 已知的样式都可展开，未知样式不可展开
	 */
	public boolean isAbleExpand2() {
		CollectionUtils.size(beans);
		// Each of the three CardViewType values falls through to true; only the default branch
		// returns false.
		switch (this.cardViewType) {
			case LIST_VERTICAL:
			case LIST_HORIZONTAL:
				break;
			case GRID:
				this.getSpanCount();
				break;
			default:
				Logger.debug("Rowan", "isAbleExpand() mRecyclerViewStyle 类型不存在");
				return false;
		}
		return true;
	}

	public boolean isGridStyle() {
		return this.cardViewType == CardViewType.GRID;
	}

	/**
	 * Only AlbumHalfWeekController subclasses use the period item layouts; all others use the grid
	 * item layout.
	 */
	public final boolean isExpandable() {
		return this instanceof AlbumHalfWeekController;
	}

	public void measureItemSize() {
		View view = createCloseItemView();
		// measure(0, 0) passes UNSPECIFIED specs, giving the item's natural size; an item view is
		// inflated on every call but measured only while a dimension is still 0.
		if (itemWidth == 0 || itemHeight == 0) {
			view.measure(0, 0);
			itemHeight = view.getMeasuredHeight();
			itemWidth = view.getMeasuredWidth();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		detached = true;
		selectedIds.clear();
	}

	@Override
	public void bindView(View view) {
		super.bindView(view);
		viewAttached = true;
	}

	/**
	 * Does nothing when the listener is null or the player controller has no expand fragment yet.
	 */
	public final void setBorderListener(BorderAware listener) {
		if (listener == null) {
			return;
		}
		AlbumHalfExpandFragment expand = playerController.getExpandFragment();
		if (expand != null) {
			listener.setOnBorderListener(expand.getSlidingLayout());
		}
	}

	/**
	 * Adapter positions include the header, so with a header item 3 is looked up at position 4;
	 * scrollX changes only if that view is currently laid out.
	 */
	public final void updateItemX(int itemPosition) {
		if (endlessAdapter != null && recyclerView != null) {
			int isAddMore = 0;
			if (endlessAdapter.hasHeader()) {
				isAddMore = 1;
			}
			itemPosition += isAddMore;
			if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				View v = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(itemPosition);
				if (v != null) {
					scrollX = v.getX();
				}
			}
		}
	}

	/**
	 * Replaces the layout manager on every call, including from refreshData. The vertical and grid
	 * managers refuse vertical scrolling so the list does not scroll inside its parent; the
	 * horizontal list scrolls normally. Item size is measured last.
	 */
	public void configureRecyclerLayout() {
		if (recyclerView == null) {
			return;
		}

		int paddingSide = ToastUtils2.dipToPx(10f);
		int paddingSideSmall = ToastUtils2.dipToPx(5f);
		int paddingBottomHorizontal = ToastUtils2.dipToPx(24f);
		int paddingBottomVertical = ToastUtils2.dipToPx(22f);
		int paddingBottomGrid = ToastUtils2.dipToPx(20f);

		recyclerView.setClipToPadding(false);
		recyclerView.setClipChildren(false);
		if (cardViewType == CardViewType.LIST_HORIZONTAL) {
			recyclerView.setPadding(paddingSide, 0, paddingSide, paddingBottomHorizontal);
			LinearLayoutManager horizontal = new LinearLayoutManager(context);
			horizontal.setAutoMeasureEnabled(true);
			horizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(horizontal);
		} else if (cardViewType == CardViewType.LIST_VERTICAL) {
			recyclerView.setPadding(0, 0, 0, paddingBottomVertical);
			LinearLayoutManager vertical = new LinearLayoutManager(context) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
			vertical.setAutoMeasureEnabled(true);
			vertical.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(vertical);
		} else {
			/**
			 * 排版
			 */
			recyclerView.setPadding(paddingSideSmall, 0, paddingSideSmall, paddingBottomGrid);
			RecyclerView.LayoutManager grid = new GridLayoutManager(context, this.getSpanCount()) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
			grid.setAutoMeasureEnabled(true);
			recyclerView.setLayoutManager(grid);
		}

		measureItemSize();
	}

	/**
	 * Only ever makes moreView visible; with empty beans, or before the header exists, its
	 * visibility is left unchanged.
	 */
	public void updateRelateVisibility() {
		if (moreView != null && moreNumView != null) {
			if (CollectionUtils.isEmpty(beans))
				return;
			moreView.setVisibility(View.VISIBLE);
		}

	}

	public void updateMoreVisibility() {
		// Needs the views from createHeaderView; INVISIBLE keeps the space of the tag and count
		// views.
		moreTagView.setVisibility(isAbleExpand2() ? View.VISIBLE : View.INVISIBLE);
		moreNumView.setVisibility(isAbleExpand2() ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * titleView must exist; refreshData checks this before calling.
	 */
	public final void updateTitle() {
		titleView.setText(title);
	}

	/**
	 * The layout is configured before new data is set so item size and layout manager match the
	 * current cardViewType; onDataChanged runs only when expansion is allowed.
	 */
	public void refreshData() {
		if (titleView != null) {
			updateTitle();
			updateRelateVisibility();
		}

		configureRecyclerLayout();
		if (closeAdapter != null) {
			closeAdapter.setData(getVisibleBeans());
		}

		if (isAbleExpand2()) {
			onDataChanged();
		}
	}

	/**
	 * 刷新下Card 信息
	 */
	public void reloadCardInfo() {
		Logger.debug("Rowan", "刷新card信息");
		refreshData();
		scrollToCenter();
	}

	public void notifyAdapterChanged() {
		if (closeAdapter != null) {
			closeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the horizontal list is centred. The index from playerController is clamped to 0 and
	 * shifted past a header. Example: screen width 1080, itemWidth 300 and 6dp = 18px give an
	 * offset of 540 - 150 - 18 = 372px from the left edge.
	 */
	public final void scrollToCenter() {
		if (this.cardViewType == CardViewType.LIST_HORIZONTAL) {
			if (recyclerView != null && closeAdapter != null) {
				int index = playerController.indexOfBean(beans);
				index = Math.max(index, 0);
				if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
					LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
					Logger.debug("Rowan",
							"---------- " + getClass().getSimpleName() + " 定位到当前播放视频到center位置 ----------");
					layoutManager
							.scrollToPositionWithOffset(endlessAdapter.hasHeader() ? index + 1 : index,
									ToastUtils2.getScreenWidth() / 2 - itemWidth / 2 - ToastUtils2.dipToPx(6f));
				}
			}
		}
	}

	/**
	 * With empty beans an empty list is returned and currentPosition is left as it was. The
	 * horizontal list gets the beans list itself; the other styles get a sublist of a copy, so
	 * later changes to beans do not reach them.
	 */
	public final List<M> getVisibleBeans() {
		List<M> data = new ArrayList<M>();
		int count = CollectionUtils.isEmpty(beans) ? 0 : beans.size();
		if (!CollectionUtils.isEmpty(beans))
			switch (cardViewType) {
				case LIST_HORIZONTAL:
					data = beans;
					currentPosition = 0;
					break;
				case LIST_VERTICAL:
					// Math.max(-1, 0) is 0 and min(0, x) with x >= 0 is 0, so currentPosition is
					// 0. Example: 25 beans, pageSize 10 gives items 0 to 9.
					currentPosition = Math.min(Math.max(-1, 0), Math.max(count - pageSize, 0));
					int end = Math.min(currentPosition + pageSize, count);
					data = new ArrayList<M>(beans).subList(currentPosition, end);
					break;
				case GRID:
					currentPosition = 0;
					// Example: pageSize 2 and span count 6 give at most 12 items.
					final int maxSize = pageSize * getSpanCount();
					int end1 = Math.min(beans.size(), maxSize);
					data = new ArrayList<M>(beans).subList(currentPosition, end1);
					break;

				default:
					break;
			}
		return data;
	}

	/**
	 * Static helpers used by the item click listener inside createHeaderView.
	 */
	public static void refreshOffset(final AlbumHalfBaseControllerNew controller, final int position) {
		controller.updateItemX(position);
	}

	public static int getCurrentPosition(final AlbumHalfBaseControllerNew controller) {
		return controller.currentPosition;
	}

	/**
	 * Holds the item views looked up by id; ids missing from the inflated layout leave their
	 * fields null.
	 */
	public static class CardViewHolder {
		public View container;
		public FrameLayout imageFrame;
		public ImageView imageView;
		public ImageView shadowView;
		public TextView timeView;
		public TextView videoTypeView;
		public TextView titleView;
		public TextView descView;
		public TextView desc2View;
		public TextView desc3View;
		public TextView playCountView;
		public ImageView downloadView;
		public TextView tagView;
		public View bottomLineView;
		public View bottomLineFullView;
		public View playingBorderView;
		public TextView rightTagView;
		public ImageView playBtnView;

		public CardViewHolder(Context context, View parent) {
			container = parent.findViewById(R.id.container);
			imageFrame = (FrameLayout) parent.findViewById(R.id.image_frame);
			imageView = (ImageView) parent.findViewById(R.id.image);
			shadowView = (ImageView) parent.findViewById(R.id.shadow);
			timeView = (TextView) parent.findViewById(R.id.time);
			videoTypeView = (TextView) parent.findViewById(R.id.videoType);
			titleView = (TextView) parent.findViewById(R.id.title);
			descView = (TextView) parent.findViewById(R.id.desc);
			desc2View = (TextView) parent.findViewById(R.id.desc2);
			desc3View = (TextView) parent.findViewById(R.id.desc3);
			playCountView = (TextView) parent.findViewById(R.id.play_count);
			downloadView = (ImageView) parent.findViewById(R.id.download);
			tagView = (TextView) parent.findViewById(R.id.tag);
			bottomLineView = parent.findViewById(R.id.bottom_line);
			bottomLineFullView = parent.findViewById(R.id.bottom_line_full);
			playingBorderView = parent.findViewById(R.id.playing_border);
			rightTagView = (TextView) parent.findViewById(R.id.right_tag);
			playBtnView = (ImageView) parent.findViewById(R.id.play_btn);
		}

		/**
		 * The download icon is always hidden. fullscreen is true only when the screen is
		 * fullscreen and this item is playing. In playing mode the title background depends on
		 * selected and fullscreen, and downloaded unselected items get the same fixed text colour
		 * that selected items get outside playing mode; outside playing mode only the text colour
		 * changes.
		 */
		public void bindVideo(Context context, VideoBean video, boolean selected, boolean downloaded,
		                      boolean downloading, boolean playing, boolean isPlayingMode) {
			downloadView.setVisibility(View.GONE);

			boolean fullscreen = ToastUtils2.isFullScreen(context) && playing;
			if (isPlayingMode) {
				if (fullscreen) {
					if (selected) {
						titleView.setTextColor(BaseController.TitleColors.selectedColor);
						int res = R.drawable.episode_fullscreen_selected_bg;
						// Levels 1 and 2 choose colour variants of the selected fullscreen
						// background; any other level keeps the default.
						switch (AppConfig.getLevel()) {
							case 1:
								res = R.drawable.episode_fullscreen_selected_bg_blue;
								break;
							case 2:
								res = R.drawable.episode_fullscreen_selected_bg_green;
								break;
						}
						titleView.setBackgroundResource(res);
					} else {
						titleView.setSelected(false);
						if (downloaded) {
							titleView.setTextColor(0xFFA1A1A1);
						} else {
							titleView.setTextColor(BaseController.TitleColors.normalColor);
						}
						titleView.setBackgroundResource(R.drawable.episode_fullscreen_default_bg);
					}
				} else {
					if (selected) {
						titleView.setTextColor(BaseController.TitleColors.selectedColor);
						titleView.setBackgroundResource(R.drawable.epsiode_selected_bg);
					} else {
						titleView.setSelected(false);
						if (downloaded) {
							titleView.setTextColor(0xFFA1A1A1);
						} else {
							titleView.setTextColor(BaseController.TitleColors.normalColor);
						}
						titleView.setBackgroundResource(R.drawable.epsiode_default_bg);
					}
				}
			} else {
				if (selected) {
					titleView.setTextColor(0xFFA1A1A1);
				} else {
					titleView.setTextColor(0xff0b0b0b);
				}
			}


		}

	}

	/**
	 * Chooses the layout manager, the padding and how getVisibleBeans slices beans.
	 */
	public enum CardViewType {
		LIST_VERTICAL,
		LIST_HORIZONTAL,
		GRID
	}

}
