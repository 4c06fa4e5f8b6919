package com.rentero.app.mymv.application;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.baselibrary.base.ActivityManager;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.messagebus.message.BBMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.messagebus.bus.MessageBus;

/**
 * Base of the app's pages: a title bar above the page's layout, its views bound (by the page's
 * generated _ViewBinding, when it has one), then the page's own setup. The back key acts as the
 * title bar's left button.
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
        bindViews();
        initToolBar(mTitleBuilder);
        initUiAndListener();
        initUiAndListener(savedInstanceState);
    }

    /** Runs the page's ButterKnife binding, class name + "_ViewBinding", over the whole window. */
    private void bindViews() {
        Class<?> binding;
        try {
            binding = Class.forName(getClass().getName() + "_ViewBinding");
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            binding.getConstructor(getClass(), View.class).newInstance(this, getWindow().getDecorView());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to bind views for " + getClass().getName(), e);
        }
    }

    /**
     * Opens the player page for the album (collection) id, from the page named by from.
     */
    public void openVideoDetail(String id, String title, String from) {
        AlbumInfo info = new AlbumInfo();
        info.collectionId = id;
        info.title = title;
        Map<String, String> params = new HashMap<>();
        params.put("page_from", from);
        params.put("video_title", title);
        MobclickAgent.onEvent(this, "poster_click_global_event", params);
        MessageBus.getInstance().sendMessage(new BBMessage(1, new ClosurePlayActivityConfig(this).create(info)));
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
