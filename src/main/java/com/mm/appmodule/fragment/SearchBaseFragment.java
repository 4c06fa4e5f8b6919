/*
 * Builds the fragment's view from the subclass's layout id, then runs the view, data and listener
 * init hooks in that order. It forwards create, pause, resume and destroy to an optional
 * presenter, skipping every call while the presenter is null.
 */
package com.mm.appmodule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.baselibrary.base.BasePresenter;

public abstract class SearchBaseFragment<P extends BasePresenter> extends DQBaseFragment {

    public P presenter;
    public View rootView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initData();
        initListeners();
        // The presenter is read after the three hooks, so a subclass may assign it in any of them
        // and still receive onCreate.
        if (presenter != null) presenter.onCreate();
        return rootView;
    }

    public void initListeners() {

    }


    public void initViews() {

    }

    public abstract int getLayoutId();

    public abstract void initData();


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public void onPause() {
        // The presenter is paused before the base pause and resumed after the base resume,
        // mirroring the lifecycle order.
        if (presenter != null) presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }
}
