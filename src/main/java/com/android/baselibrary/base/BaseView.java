package com.android.baselibrary.base;

/**
 * The view side that a BasePresenter drives.
 */
public interface BaseView {
}
