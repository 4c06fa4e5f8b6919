package com.android.baselibrary.base;

/**
 * A page's presenter; getView gives the view it drives, or null when it drives none.
 */
public abstract class BasePresenter {

    public abstract BaseView getView();
}
