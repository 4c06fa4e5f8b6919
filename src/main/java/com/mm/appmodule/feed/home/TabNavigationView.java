/*
 * Top navigation bar that picks a logo by AppConfig level and routes icon clicks to the
 * FeedPresenter. As a TabsContainer scroll listener, it records the largest scroll offsets seen
 * during one scroll and clears them when scrolling goes idle. The presenter comes from
 * setPresenter and must be present before any icon other than the logo is clicked, because onClick
 * calls it without a null check.
 */
package com.mm.appmodule.feed.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.R;
import com.mm.appmodule.widget.tabscontainer.TabsContainer;

import app.network2.AppConfig;
import app.feed.contract.BaseView2;
import app.feed.contract.FeedPresenter;

import core.view.callback.WindowAttachCallback;

public class TabNavigationView extends FrameLayout
		implements BaseView2,TabsContainer.ScrollListener,View.OnClickListener,
		WindowAttachCallback {
	public FeedPresenter presenter;
	public TabNavigationView(Context context)
	{
		super(context);
	}
	
	public TabNavigationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initIcons();

	}
	
	/**
	 * Finds the logo and five icons inside the inflated layout and registers this view as the
	 * click listener for all six.
	 */
	public final void initIcons(){
		ImageView logo =(ImageView)findViewById(R.id.bm_top_main_title);
		View search =findViewById(R.id.bm_iv_search);
		 ImageView fav =(ImageView)findViewById(R.id.bm_iv_fav);
		ImageView his =(ImageView)findViewById(R.id.bm_iv_history);
		ImageView message =(ImageView)findViewById(R.id.navigation_right2);
				ImageView takeRead = (ImageView) findViewById(R.id.bm_iv_read);
		int resId = R.drawable.bb_logo_blue;
		// Level 2 selects the green logo; level 1 and every other value keep the blue default.
		switch (AppConfig.getLevel()) {
			case 1:
				resId = R.drawable.bb_logo_blue;
				break;
			case 2:
				resId = R.drawable.bb_logo_green;
				break;
		}

		logo.setImageResource(resId);

		logo.setOnClickListener(this);
		search.setOnClickListener(this);
		fav.setOnClickListener(this);
		his.setOnClickListener(this);
		message.setOnClickListener(this);
		takeRead.setOnClickListener(this);

	}

	public FeedPresenter getNavigationPresenter()
	{
		return presenter;
	}

	private void setTabMaskVisibility(int scrollX) {
	}
	
	/**
	 * Peak scroll offsets within the current scroll; onScrollStateChanged resets them to 0 on
	 * idle.
	 */
	public int maxScrollX;
	public int maxScrollY;
	@Override
	public void onScrolled(RecyclerView rv, int dx, int dy, int scrollX, int scrollY) {
		// Keeps the running maximum: offsets 10, 40, 25 leave maxScrollY at 40 until the scroll
		// stops.
		if(maxScrollX < scrollX)
			maxScrollX = scrollX;
		if(maxScrollY < scrollY)
			maxScrollY = scrollY;
		setTabMaskVisibility(scrollY);
	}

	@Override
	public void onScrollStateChanged(RecyclerView rv, int newState, int scrollX, int scrollY) {
		if(newState == RecyclerView.SCROLL_STATE_IDLE){
			maxScrollX = 0;
			maxScrollY = 0;
		}
	}
	@Override
	public void setPresenter(FeedPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		// Each icon id maps to one presenter callback: search calls onLoading, fav onError,
		// history onLoaded, message onContent and read onEmpty. The title is ignored.
		int id = v.getId();
		if (id == R.id.bm_iv_search)
		{
			presenter.onLoading();
		}
		else if (id == R.id.bm_iv_fav)
		{
			presenter.onError();
		}
		else if (id == R.id.bm_iv_history)
		{
			presenter.onLoaded();
		}
		else if (id == R.id.bm_top_main_title)
		{
			// 标题点击不处理
		}
		else if (id == R.id.navigation_right2)
		{
			presenter.onContent();
		}
		else if (id == R.id.bm_iv_read)
		{
			presenter.onEmpty();
		}
	}

}
