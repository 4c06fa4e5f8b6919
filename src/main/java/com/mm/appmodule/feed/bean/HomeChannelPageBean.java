package com.mm.appmodule.feed.bean;

import android.util.SparseArray;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.ArrayList;

/**
 * The head row of a block page's feed (type 20). It keeps the page's blocks so the feed can be
 * rebuilt from it; the list's header (the banner) shows it.
 */
public class HomeChannelPageBean extends DQBaseFeedItem {
    private static final long serialVersionUID = 1L;

    public PersonBlockBean mNavigatorBlockBean;
    public PersonBlockBean mRecommend;
    public ArrayList<PersonBlockBean> channelBlockList = new ArrayList<>();
    /** The page's focus block, whose items the banner shows. */
    public PersonBlockBean mNewFocusBlockBean;
    public PersonBlockBean mFocusBlockBean;
    public DQBaseFeedItem mDQPoster;
    /** Block ads by slot, 0..n-1. */
    public transient SparseArray<DQBaseFeedItem> mBlock_h_ads = new SparseArray<>();

    @Override
    public int getType() {
        return 20;
    }
}
