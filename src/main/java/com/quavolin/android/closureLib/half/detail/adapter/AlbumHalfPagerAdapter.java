package com.quavolin.android.closureLib.half.detail.adapter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentPagerAdapter;

import com.quavolin.android.client.component.fragement.LazyLoadBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an episode pager, one fragment per tab, titled by the fragments' page titles. The
 * fragments live in the given (child) fragment manager.
 */
public class AlbumHalfPagerAdapter extends FragmentPagerAdapter {
    public FragmentManager fragmentManager;
    public List<LazyLoadBaseFragment> fragments = new ArrayList<>();

    public AlbumHalfPagerAdapter(FragmentManager fm, List<LazyLoadBaseFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    /**
     * The old pages leave the fragment manager, so the pager makes its pages from the new ones
     * (which it would otherwise find by tag and reuse).
     */
    public void setFragments(List<LazyLoadBaseFragment> list) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean removed = false;
        for (LazyLoadBaseFragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.remove(fragment);
                removed = true;
            }
        }
        if (removed) {
            transaction.commitNowAllowingStateLoss();
        }
        fragments.clear();
        if (list != null) {
            fragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LazyLoadBaseFragment getItem(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LazyLoadBaseFragment fragment = getItem(position);
        return fragment == null ? "" : fragment.getPageTitle();
    }
}
