/*
 * Drives a paged episode picker for the half-screen album detail: a ViewPager of
 * ExpandRecyclerFragment pages under a MagicIndicator tab strip, plus a horizontal card list that
 * grows one page at a time. Every episode list is read from videoListCard.videoListMap, keyed by
 * the page index as a string, and nothing here fetches from the network. createLoadingView and
 * createEmptyView each inflate the pager layout once through setupPager and then call bindPager,
 * which selects the page of the playing video and refreshes that page's adapter. prePageNum and
 * postPageNum hold the next keys to prepend and append; loadPrevPage and loadNextPage look those
 * keys up, and addPageData moves the counter and tells the endless adapter whether more pages
 * remain.
 */
package com.quavolin.android.closureLib.half.detail.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.adapter.EndlessRecyclerViewAdapter;
import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapterNew;
import com.quavolin.android.client.component.fragement.LazyLoadBaseFragment;
import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;
import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.detail.adapter.AlbumHalfExpandAdapterNew;
import com.quavolin.android.closureLib.half.detail.adapter.AlbumHalfPagerAdapter;
import com.quavolin.core.bean.AlbumCardList;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.messagebus.bus.MessageBus;
import n.h.c.constants.UiTheme;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.ToastUtils2;
import app.player.halfdetail.AlbumHalfDetailController;
import app.lib.business.base.bean.request.PlayRecordRequest;
import app.lib.player.ui.core.widget.indicator.IndicatorAdapter;
import app.lib.player.ui.core.widget.indicator.IndicatorBinder;

/**
 * 分页选集
 */
public abstract class AlbumHalfViewPagerControllerNew extends AlbumHalfBaseControllerNew<VideoBean, AlbumHalfBaseControllerNew.CardViewHolder> implements EndlessRecyclerViewAdapter.OnLoadMoreListener
{

	public static final String TAG = AlbumHalfBaseControllerNew.class.getSimpleName();
	public ViewPager viewPager;
	public MagicIndicator indicator;
	public AlbumHalfPagerAdapter pagerAdapter;
	public AlbumInfo albumInfo;
	public AlbumCardList.VideoListCardBean videoListCard;

	public boolean isTablet = ToastUtils2.isTablet();

	/**
	 * Attached to every tab fragment in createFragments. It loads whatever page the pager shows at
	 * the moment the fragment fires, so viewPager must already be bound.
	 */
	public LazyLoadBaseFragment.OnPageLoadListener pageLoadListener = new LazyLoadBaseFragment.OnPageLoadListener()
	{
		@Override
		public void onPageLoad()
		{
			int currentItem = viewPager.getCurrentItem();
			loadPageFragment(currentItem);
		}
	};

	public AlbumHalfViewPagerControllerNew(Context context, AlbumHalfDetailController controller)
	{
		super(context, controller);
	}

	/**
	 * Page keys into videoListMap. prePageNum is the next page to prepend and stays loadable while
	 * it is >= 0; postPageNum is the next page to append and stays loadable while it is below
	 * maxPageNum.
	 */
	public int maxPageNum;
	public int prePageNum;
	public int postPageNum;
	/**
	 * -1 while the card's page is loading, 3 once it is filled.
	 */
	public int loadState = -1;

	/**
	 * Brings the card up to its data: title, items and the playing item in view.
	 */
	public void refreshPageState()
	{
		reloadCardInfo();
	}

	/**
	 * The card's data changed: an expand pager that is showing follows it.
	 */
	@Override
	public void onDataChanged()
	{
		bindPager(false);
	}

	/**
	 * Prepending decrements prePageNum and appending increments postPageNum, so the next request
	 * asks for the neighbouring page. Example: postPageNum 3 and maxPageNum 4 appends page "3",
	 * leaves postPageNum at 4 and calls onNextLoaded(false), which ends forward loading. The
	 * overflow markers are then re-evaluated.
	 */
	public void addPageData(boolean addPrev, List<VideoBean> items)
	{
		if (addPrev) {
			closeAdapter.addDataToFront(items);
			prePageNum--;
			endlessAdapter.onPrevLoaded(hasPrevPage());
		}
		else {
			closeAdapter.addData(items);
			postPageNum++;
			endlessAdapter.onNextLoaded(hasNextPage());
		}
		updateMoreVisibility();
	}

	/**
	 * Pads use dividerView (the loading view) and phones use footerView (the empty view). The
	 * method does nothing until that view is inflated and the expand fragment is attached to an
	 * activity. With loadChildData the fragments are rebuilt from the current card, and the page
	 * of the playing video is selected and its list notified.
	 */
	public void bindPager(boolean loadChildData)
	{
		final View pager = ToastUtils2.isPad(context) ? dividerView : footerView;
		if (pager == null || playerController.getExpandFragment().getActivity() == null) {
			return;
		}

		viewPager = (ViewPager) pager.findViewById(R.id.pager);
		indicator = (MagicIndicator) pager.findViewById(R.id.indicator);

		pagerAdapter = (AlbumHalfPagerAdapter) viewPager.getAdapter();

		if (loadChildData) {
			// Dropping the view this device does not use means the next createLoadingView or
			// createEmptyView call inflates it afresh.
			if (ToastUtils2.isPad(context)) {
				footerView = null;
			}
			else {
				dividerView = null;
			}
			pagerAdapter.setFragments(createFragments());
			// Setting the adapter again makes the ViewPager discard its current pages and build
			// them from the new fragment list.
			viewPager.setAdapter(pagerAdapter);
		}

		final int position = getCurrentPageIndex();
		viewPager.setCurrentItem(position);
		updateIndicatorVisibility();

		final LazyLoadBaseFragment pageFragment = pagerAdapter.getItem(position);
		if (pageFragment == null) {
			return;
		}
		final RecyclerView.Adapter pageAdapter = (PageCardRecyclerAdapterNew) pageFragment.getRecyclerAdapter();
		if (pageAdapter == null) {
			return;
		}
		pageAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides the tab strip when the card has zero or one tab title and shifts the pager to take the
	 * freed space. On tablets the pager gets a top and bottom margin of 40 and 30 dp when the
	 * strip is hidden, and 78 and 48 dp when it is shown. On phones the top margin is 0 when
	 * hidden and 38 dp when shown.
	 */
	public final void updateIndicatorVisibility()
	{
		if (viewPager == null || indicator == null) {
			return;
		}

		RelativeLayout.LayoutParams pPager = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		RelativeLayout.LayoutParams pIndicator = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		if (pPager == null) {
			return;
		}

		boolean shouldHide = videoListCard == null || videoListCard.tabTitleList.isEmpty() || videoListCard.tabTitleList.size() <= 1;
		if (shouldHide) {
			indicator.setVisibility(View.GONE);
			if (ToastUtils2.isTablet()) {
				pPager.topMargin = ToastUtils2.dp2px(40.0F);
				pPager.bottomMargin = ToastUtils2.dp2px(30.0F);
				pIndicator.topMargin = ToastUtils2.dp2px(40.0F);
			}
			else {
				pPager.topMargin = 0;
				pIndicator.topMargin = 0;
			}
		}
		else {
			indicator.setVisibility(View.VISIBLE);
			if (ToastUtils2.isTablet()) {
				pPager.topMargin = ToastUtils2.dp2px(78.0F);
				pPager.bottomMargin = ToastUtils2.dp2px(48.0F);
				pIndicator.topMargin = ToastUtils2.dp2px(40.0F);
			}
			else {
				pPager.topMargin = ToastUtils2.dp2px(38.0F);
			}
		}
	}

	/**
	 * The pager is inflated into dividerView on the first call only, in horizontal mode. Every
	 * call rebinds it.
	 */
	@Override
	public View createLoadingView()
	{
		if (dividerView == null) {
			dividerView = ToastUtils2.inflate(context, R.layout.album_half_expend_viewpager_layout, null);
			setupPager(dividerView, false);
		}
		bindPager(false);
		return dividerView;
	}

	/**
	 * Shows the fragment's spinner and fills the page from the map entry with key
	 * String.valueOf(position). If that entry is missing or empty, the spinner stays up. The
	 * method does nothing while albumInfo is null.
	 */
	public void loadPageFragment(int position)
	{
		if (albumInfo == null) {
			return;
		}
		LazyLoadBaseFragment pageFragment = pagerAdapter.getItem(position);
		pageFragment.showLoading();
		List<VideoBean> data = CollectionUtils.getListByKey(videoListCard.videoListMap, String.valueOf(position));
		if (!CollectionUtils.isEmpty(data)) {
			pageFragment.hideLoading();
			videoListCard.configPreview();
			pageFragment.setDataList(data);
		}
	}

	/**
	 * Same layout as the loading view, but stored in footerView and set up in vertical mode.
	 */
	@Override
	public View createEmptyView()
	{
		if (footerView == null) {
			footerView = ToastUtils2.inflate(context, R.layout.album_half_expend_viewpager_layout, null);
			setupPager(footerView, true);
		}
		bindPager(false);
		return footerView;
	}

	/**
	 * Syncs the endless adapter's previous and next loaders with the page counters and registers
	 * this controller for its load callbacks. Nothing happens until both the card data and the
	 * list exist.
	 */
	public void refreshAdapter()
	{
		if (videoListCard != null && endlessAdapter != null) {
			boolean hasPrevPage = hasPrevPage();
			boolean hasMore = hasNextPage();
			endlessAdapter.setPrevEnabled(hasPrevPage);
			endlessAdapter.setNextEnabled(hasMore);
			endlessAdapter.setOnLoadMoreListener(this);
		}
	}

	/**
	 * BaseController's grid overflow check multiplies this value by spanCount.
	 */
	@Override
	public int getSpanCount()
	{
		if (ToastUtils2.isTablet()) {
			return 10;
		}
		else {
			return 5;
		}
	}

	@Override
	public void resetLoadState()
	{
		refreshAdapter();
	}

	/**
	 * When the player can auto-expand, this returns one fragment for page 0 with no title and no
	 * load listener. Otherwise it returns one fragment per tab title, with fragment i reading map
	 * key i. The list is empty when there is no card or no titles.
	 */
	public List<LazyLoadBaseFragment> createFragments()
	{
		List<LazyLoadBaseFragment> fragments = new ArrayList<>();

		if (playerController.canAutoExpand()) {
			fragments.add(createExpandFragment(0));
		}
		else {
			if (videoListCard != null && !videoListCard.tabTitleList.isEmpty()) {
				for (int i = 0; i < videoListCard.tabTitleList.size(); i++) {
					final String title = videoListCard.tabTitleList.get(i);
					final LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapterNew<VideoBean, AlbumHalfBaseControllerNew.CardViewHolder>> fragment = createExpandFragment(i);
					fragment.setOnPageLoadListener(pageLoadListener);
					fragment.setPageTitle(title);
					fragments.add(fragment);
				}
			}
		}
		return fragments;
	}

	@Override
	public void loadPrevPage()
	{
		Logger.debug(TAG, "半屏card剧集请求前一页 pageNum: " + prePageNum);
		requestPage(true);
	}

	/**
	 * Reads only the in-memory map. When the page is missing or empty, nothing is added and the
	 * counter stays as it was, so the endless adapter receives no loaded callback.
	 */
	public void requestPage(boolean isPrev)
	{
		final String key = isPrev ? (prePageNum + "") : (postPageNum + "");

		List<VideoBean> list = CollectionUtils.getListByKey(videoListCard.videoListMap, key);
		if (!CollectionUtils.isEmpty(list)) {
			Logger.debug(TAG, "--------  半屏card剧集请求到内存数据 ---------- cardAfterPos : " + postPageNum);
			addPageData(isPrev, list);
		}
	}

	@Override
	public void loadNextPage()
	{

		Logger.debug(TAG, "半屏card剧集请求后一页 pageNum: " + postPageNum);
		requestPage(false);
	}

	/**
	 * The page index is stored under "expand_page_position", and
	 * ExpandRecyclerFragment.createAdapter reads it back under that key.
	 */
	public LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapterNew<VideoBean, AlbumHalfBaseControllerNew.CardViewHolder>> createExpandFragment(int page)
	{
		final ExpandRecyclerFragment fragment = new ExpandRecyclerFragment(this);
		Bundle bundle = new Bundle();
		bundle.putInt("expand_page_position", page);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 当前页索引
	 */
	public int getCurrentPageIndex()
	{
		// The playing video's page field is used unless it is -1. Otherwise the index of the first
		// non-empty entry in the map's iteration order is returned; for example, if entry "0" is
		// empty and entry "1" is filled, the result is 1. With no video, no card or only empty
		// entries, the result is 0.
		if (playerController.getVideoBean() != null) {
			int page = playerController.getVideoBean().page;
			if (page != -1) {
				return page;
			}
			if (videoListCard == null) {
				return 0;
			}
			int i = 0;
			for (Map.Entry<String, List<VideoBean>> entry : videoListCard.videoListMap.entrySet()) {
				if (!CollectionUtils.isEmpty(entry.getValue())) {
					return i;
				}
				i++;
			}
		}
		return 0;
	}

	@Override
	public void updateRelateVisibility()
	{
		if (moreView == null) {
			return;
		}
		moreView.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否有下一页
	 */
	public final boolean hasNextPage()
	{
		// Only the horizontal list pages forward. Example: postPageNum 2 with maxPageNum 3 gives
		// true.
		return postPageNum < maxPageNum && cardViewType == CardViewType.LIST_HORIZONTAL;
	}

	/**
	 * 是否有前一页
	 */
	public final boolean hasPrevPage()
	{
		// Because the test is >= 0, page 0 still counts as a page that can be loaded.
		return prePageNum >= 0 && cardViewType == CardViewType.LIST_HORIZONTAL;
	}

	public boolean isCurrentEpisode(BBBaseBean b)
	{
		if (b == null) {
			return false;
		}

		if (b instanceof VideoBean) {
			VideoBean bean = (VideoBean) b;
			// Asks the message bus synchronously for the play record of the bean's collection. The
			// bean matches when its episode equals the recorded episode; beans without an episode,
			// and any bean that is not a VideoBean, never match.
			BBResponseMessage message = MessageBus.getInstance().send(new BBMessage(1202, new PlayRecordRequest(bean.collectionid, false)));

			String localEpisode = "";
			if (BBResponseMessage.checkResponseMessageValidity(message, PlayRecord.class)) {
				PlayRecord playRecord = (PlayRecord) message.getData();
				if (playRecord != null) {
					localEpisode = playRecord.episode;
				}
			}

			if (CollectionUtils.isStringEmpty(bean.episode)) {
				return false;
			}

			return bean.getEpisode().equals(localEpisode);

		}
		if (b instanceof AlbumInfo) {

		}
		return false;
	}

	/**
	 * 第一次实例化加载
	 */
	public final void setupPager(View pager, boolean vertical)
	{
		// vertical is true for the footer pager. The pager adapter uses the expand fragment's
		// child FragmentManager, so that fragment must be attached.
		final ViewPager pPager = (ViewPager) pager.findViewById(R.id.pager);
		final MagicIndicator indicator = (MagicIndicator) pager.findViewById(R.id.indicator);

		if (!vertical) {
			indicator.setPadding(getSidePadding(), 0, 0, 0);
		}

		onViewBound();
		pPager.setAdapter(new AlbumHalfPagerAdapter(playerController.getExpandFragment().getChildFragmentManager(), createFragments()));

		// The horizontal tab width is capped at the smaller of the screen width and 424 dp. For
		// example, a 360 dp screen gives 360 dp, and the vertical pager uses the screen height
		// instead.
		int mHeight = 0;
		if (ToastUtils2.getScreenWidth() < ToastUtils2.dp2px(424.0F)) {
			mHeight = ToastUtils2.getScreenWidth();
		}
		else {
			mHeight = ToastUtils2.dp2px(424.0F);
		}
		final int maxWidth = mHeight;

		IndicatorAdapter adapter = new IndicatorAdapter()
		{
			@Override
			public int getMaxWidth()
			{
				return vertical ? ToastUtils2.getScreenHeight() : maxWidth;
			}
		};
		adapter.setViewPager(pPager);
		adapter.setNormalColor(vertical ? 0xff0b0b0b : 0xffcccccc);
		adapter.setSelectedColor(UiTheme.accentColor);
		adapter.setIndicatorColor(UiTheme.accentColor);
		adapter.setRadius(ToastUtils2.dp2px(15.0F));

		// Tab selection jumps to the selected tab instead of following the swipe offset or passing
		// over the tabs between. IndicatorBinder keeps the strip in step with the pager's
		// scrolling.
		final CommonNavigator navigator = new CommonNavigator(context);
		navigator.setAdapter(adapter);
		navigator.setFollowTouch(false);
		navigator.setSkimOver(false);
		indicator.setNavigator(navigator);
		IndicatorBinder.bind(indicator, pPager);
	}

	public boolean isPlayingVideo(BBBaseBean b)
	{
		if (b == null) {
			return false;
		}
		// The match is decided by VideoBean.isSameVideo against the player's current video. The
		// result is false when no video is playing.
		VideoBean current = playerController.getVideoBean();
		if (current == null) {
			return false;
		}
		if (b instanceof VideoBean) {
			return ((VideoBean) b).isSameVideo(current);
		}
		return false;
	}

	@Override
	public void onReset()
	{
	}

	/**
	 * One page of the pager. Only the controller constructor sets controller, which createAdapter
	 * and createRecyclerView both dereference.
	 */
	@SuppressLint("ValidFragment")
	public static class ExpandRecyclerFragment extends LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapterNew<VideoBean, AlbumHalfBaseControllerNew.CardViewHolder>>
	{

		public AlbumHalfDetailController parentSource;

		public AlbumHalfViewPagerControllerNew controller;

		public ExpandRecyclerFragment(AlbumHalfViewPagerControllerNew controller)
		{
			this.controller = controller;
			this.parentSource = controller.playerController;
		}

		public ExpandRecyclerFragment()
		{
		}

		@Override
		public PageCardRecyclerAdapterNew<VideoBean, AlbumHalfBaseControllerNew.CardViewHolder> createAdapter()
		{
			PageCardRecyclerAdapterNew adapter = new AlbumHalfExpandAdapterNew(controller);

			final Bundle bundle = getArguments();
			// Falls back to page 0 when no arguments were set.
			final int page = bundle == null ? 0 : bundle.getInt("expand_page_position");

			List<VideoBean> list = controller.videoListCard.videoListMap.get(String.valueOf(page));
			// When the page is already in the map, the adapter is filled and the fragment marked
			// loaded. Otherwise the adapter stays empty until pageLoadListener leads to
			// loadPageFragment.
			if (!CollectionUtils.isEmpty(list)) {
				adapter.setData(list);
				setLoadState(0);
				markLoaded();
			}
			adapter.setOnItemClickListener(new PageCardRecyclerAdapterNew.OnItemClickListener<VideoBean>()
			{
				@Override
				public void onItemClick(VideoBean data, int position)
				{
					// The position passed on is the item's index within this page.
					controller.onItemClick(data, position);
				}
			});
			return adapter;
		}

		@Override
		public RecyclerView createRecyclerView()
		{
			// Uses a grid when the controller reports grid style, and a vertical list otherwise.
			return controller.createRecyclerView(controller.isGridStyle() ? CardViewType.GRID : CardViewType.LIST_VERTICAL);
		}
	}
}
