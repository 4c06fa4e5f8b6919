package com.quavolin.favlib;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the favourites fragments: the context they were attached to (set before their views are
 * made) and the page id and name they report.
 */
public abstract class MyBaseFragment extends Fragment {
    public Context context;

    public abstract int getPageId();

    public abstract String getPageName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
