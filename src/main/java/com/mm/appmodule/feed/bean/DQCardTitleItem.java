package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

/**
 * A block's title row (type 24). layoutType 0 is the recommend block's plain title; 1 is a channel
 * block's title, which also offers "更多" for the block's channel (categoryEn, subCat, areaEn).
 */
public class DQCardTitleItem extends DQBaseFeedItem {
    private static final long serialVersionUID = 1L;

    public String title;
    public int layoutType;
    public String categoryEn;
    public String areaEn;
    /** The block's genre; empty for a whole channel. */
    public String subCat;
    public PersonBlockBean mNavigatorBlockBean;

    @Override
    public int getType() {
        return 24;
    }
}
