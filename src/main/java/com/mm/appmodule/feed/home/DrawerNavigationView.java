/*
 * Header bar whose child views are looked up once inflation completes. This view becomes the click
 * listener for the menu button, title, right container and category cover, and it holds the
 * FeedPresenter handed over through setPresenter. onClick has no body, so these clicks currently
 * have no effect.
 */
package com.mm.appmodule.feed.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.appmodule.R;

import app.feed.contract.BaseView2;
import app.feed.contract.FeedPresenter;

public class DrawerNavigationView extends FrameLayout
		implements BaseView2, View.OnClickListener{
	public FeedPresenter presenter;
	public View rightContainer;
	public TextView leftButton;
	public ImageView menuSwitchIcon;
	public View categoryCover;
	public TextView chooserName;
	/**
	 * Both shorter constructors delegate to the three-argument one with a null attribute set and a
	 * style of 0.
	 */
	public DrawerNavigationView(Context context)
	{
		this(context,null,0);
	}
	
	public DrawerNavigationView(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
	}
	
	public DrawerNavigationView(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Must run only after the children exist: if any of the four clicked ids is missing from the
	 * layout, findViewById returns null and setOnClickListener throws.
	 */
	public final void initViews(){
		View menu =findViewById(R.id.bm_menu_button);
		TextView title =(TextView)findViewById(R.id.bm_top_main_title);
		menuSwitchIcon=(ImageView)findViewById(R.id.bm_menu_button_switch);
		leftButton=(TextView)findViewById(R.id.bm_top_button_left);
		chooserName=(TextView)findViewById(R.id.bm_chooser_name);
		rightContainer=findViewById(R.id.bm_top_button_right_container);
		categoryCover=findViewById(R.id.bm_category_cover);
		
		menu.setOnClickListener(this);
		title.setOnClickListener(this);
		rightContainer.setOnClickListener(this);
		categoryCover.setOnClickListener(this);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Wiring happens here rather than in a constructor, because children from XML are only
		// attached once inflation finishes.
		initViews();
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void setPresenter(FeedPresenter presenter) {
		this.presenter = presenter;
	}
	
}
