/*
 * Holds the filter keys for one row of a channel's filter buttons as a feed row; getType returns
 * 27, so the feed renders it as that row kind.
 */
package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.ArrayList;

/**
 * A row of a channel's filter buttons (type 27).
 */
public class ChannelTabItem extends DQBaseFeedItem {
    private static final long serialVersionUID = 1L;

    public ArrayList<ChannelFilterCatalogBean.ChannelFilterKeyBean> navigations = new ArrayList<>();

    @Override
    public int getType() {
        return 27;
    }
}
