package com.rentero.app.mymv.application;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.baselibrary.base.ActivityManager;
import com.android.baselibrary.widget.title.TitleBuilder;

/**
 * Base of the app's pages: a title bar above the page's layout, then the page's own setup. The back
 * key acts as the title bar's left button.
 */
public abstract class IBaseActivity extends AppCompatActivity implements TitleBuilder.OnTitleClickListener {
    protected Context mContext;
    protected TitleBuilder mTitleBuilder;

    public abstract int getLayoutView();

    public abstract void initToolBar(TitleBuilder titleBuilder);

    public abstract void initUiAndListener();

    public void initUiAndListener(Bundle savedInstanceState) {
    }

    public boolean useEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getAppManager().addActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBuilder = new TitleBuilder(this, this);
        root.addView(mTitleBuilder.getView());
        LayoutInflater.from(this).inflate(getLayoutView(), root, true);
        setContentView(root);
        initToolBar(mTitleBuilder);
        initUiAndListener();
        initUiAndListener(savedInstanceState);
    }

    public void setToolBarVisible(int visibility) {
        mTitleBuilder.getView().setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        onTitleClickListen(TitleBuilder.TitleButton.LEFT);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
