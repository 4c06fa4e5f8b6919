package com.quavolin.android.closureLib.adapter;

import android.app.FragmentManager;

import com.quavolin.android.client.component.fragement.LazyLoadBaseFragment;
import com.quavolin.android.closureLib.half.detail.adapter.AlbumHalfPagerAdapter;

import java.util.List;

/**
 * The tab pages of the full-screen episode list, kept in the host fragment's child manager.
 */
public class EpisodePagerAdapter extends AlbumHalfPagerAdapter {

    public EpisodePagerAdapter(FragmentManager fm, List<LazyLoadBaseFragment> fragments) {
        super(fm, fragments);
    }
}
