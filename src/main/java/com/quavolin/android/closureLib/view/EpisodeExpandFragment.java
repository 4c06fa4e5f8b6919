/*
 * Hosts an episode panel in a SlidingLayout whose content and header are supplied after the view
 * exists. onViewCreated looks up the sliding, handler and head views, clears the header text views
 * and then signals readiness through OnViewCreatedListener. Callers should wait for that signal
 * before calling setContent, which builds the header once per view, fills the titles and lays the
 * panel out for the current orientation. toggle and slideTo drive the panel afterwards and do
 * nothing until the view exists.
 */
package com.quavolin.android.closureLib.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumPageCard;
import com.quavolin.core.pagecard.LayoutParser;

import app.player.control.PanelListener;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.helper.ToastUtils2;

@SuppressLint("ValidFragment")
public class EpisodeExpandFragment extends Fragment {
	public ClosurePlayer player;
	/**
	 * Becomes true in onViewCreated; nothing here resets it when the view is destroyed.
	 */
	public boolean viewCreated;
	public SlidingLayout slidingLayout;
	public RelativeLayout handlerLayout;
	public TextView titleView;
	public TextView subtitleView;
	public View headView;
	/**
	 * Only fires if set before onViewCreated runs; a listener set later misses the callback.
	 */
	public OnViewCreatedListener viewCreatedListener;


	/**
	 * Keeps the player for callers; when the framework recreates the fragment it uses the
	 * no-argument constructor, so player is null there.
	 */
	public EpisodeExpandFragment(ClosurePlayer player){
		this.player = player;
	}
	public EpisodeExpandFragment(){}

	/**
	 * Adds the header only once per view: a non-null titleView means it is already in place. If the card
	 * has no general_header item, titleView stays null and the next call tries again.
	 */
	public final void addGeneralHeader(AlbumPageCard data){
		if(data == null){
			return;
		}
		LayoutParser layoutParser = LayoutParser.getInstance(BloomBaseApplication.getInstance());
		if(titleView == null){
			if(data.generalCard != null && CollectionUtils.containsKey(data.generalCard.itemMap,"general_header")){
				View headerView =  layoutParser.parseView(data.generalCard.itemMap.get("general_header"),null);
				titleView = layoutParser.findViewByName("title", new TextView(BloomBaseApplication.getInstance()));
				subtitleView = layoutParser.findViewByName("subtitle", new TextView(BloomBaseApplication.getInstance()));
				layoutParser.findViewByName("top_line", new View(BloomBaseApplication.getInstance())).setVisibility(View.INVISIBLE);
				View tempView = layoutParser.findViewByName("top_divider", null);
				if(tempView != null){
					tempView.setVisibility(View.GONE);
				}
				handlerLayout.addView(headerView);
			}
		}
	}

	public boolean isOpen(){
		return slidingLayout !=null && slidingLayout.isOpen();
	}
	/**
	 * Does nothing until onViewCreated has found slidingLayout, so header, titles and layout are
	 * all skipped if this is called too early.
	 */
	public void setContent(View itemView,AlbumPageCard data,String title,String subTitle){
		if(itemView == null || slidingLayout == null) return;
		// The header must go in first, because it creates titleView and subtitleView, and without
		// them setTitles returns at once.
		addGeneralHeader(data);
		setTitles(title,subTitle);
		boolean isLand = ToastUtils2.isLandscape(BloomBaseApplication.getInstance());
		slidingLayout.setScreenOrientation(isLand);
		slidingLayout.setContentView(itemView);
		// The sliding listener is attached only in portrait; in landscape it is set to null so a
		// listener from an earlier portrait call is dropped.
		slidingLayout.setOnSlidingListener(!isLand ? slidingListener : null);
		if (isLand) {
			slidingLayout.setBackgroundColor(0xbf000000);
			// Landscape hides the head strip and portrait shows it again, so calling setContent
			// after an orientation change restores it.
			headView.setVisibility(View.GONE);
			slidingLayout.layoutLandscape(false);
		} else {
			slidingLayout.setBackgroundResource(R.color.bb_color_fff5f6f7);
			slidingLayout.setOnClickListener(null);
			headView.setVisibility(View.VISIBLE);
			slidingLayout.layoutPortrait();
		}
	}

	public void setViewCreatedListener(OnViewCreatedListener viewCreatedListener) {
		this.viewCreatedListener = viewCreatedListener;
	}

	public void setTitles(String leftTitle,String rightTitile){
		// Before a header is added both views are null and the call is dropped; a null subtitle
		// leaves the previous subtitle text and visibility unchanged.
		if(titleView == null || subtitleView == null) return;
		titleView.setText(leftTitle);
		if( rightTitile != null){
			subtitleView.setText(rightTitile);
			subtitleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.closure_half_play_card_fragment_layout, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		slidingLayout = (SlidingLayout) view.findViewById(R.id.slidingview);
		handlerLayout = (RelativeLayout) view.findViewById(R.id.handler);
		headView = view.findViewById(R.id.head_view);
		// Clearing these on each new view makes addGeneralHeader rebuild the header into the new
		// handlerLayout instead of keeping views from the old hierarchy.
		titleView = null;
		subtitleView = null;
		viewCreated = true;
		if(viewCreatedListener != null) {
			viewCreatedListener.onReady();
		}
	}

	/**
	 * Orientation alone picks the direction, not the panel's current state, so repeated calls in
	 * the same orientation request the same slide.
	 */
	public void toggle(){
		if(ToastUtils2.isScreenLandscape()){
			slideTo(false);
		}else{
			slideTo(true);
		}
	}

	public final void slideTo(boolean hidden) {
		if(null == slidingLayout)
			return;
		slidingLayout.slide(hidden);
	}

	public SlidingLayout getSlidingLayout() {
		return slidingLayout;
	}

	public boolean isViewCreated() {
		return viewCreated;
	}

	/**
	 * Attached only in portrait by setContent; its callbacks just log the panel events.
	 */
	public PanelListener slidingListener = new PanelListener() {

		@Override
		public void onPanelShown(boolean offscreen) {
			Logger.log("SlidingLayout","******* close anim: "+offscreen);
		}

		@Override
		public void onPanelLocked(boolean collapsed) {
			Logger.log("SlidingLayout","------ open anim: "+collapsed);
		}

		@Override
		public void onPanelHidden() {

		}

		@Override
		public void onPanelClosed() {

		}
	};
	public interface OnViewCreatedListener{
		void onReady();
	}
}
