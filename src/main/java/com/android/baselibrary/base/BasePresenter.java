package com.android.baselibrary.base;

/**
 * A page's presenter; getView gives the view it drives, or null when it drives none.
 */
public abstract class BasePresenter {

    public abstract BaseView getView();

    /** The page's lifecycle, handed on by its fragment; a presenter overrides what it needs. */
    public void onCreate() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
