package com.mm.appmodule.feed.bean;

/**
 * A block shown as one sideways row of cards (type 22): the recommend block, or a channel block
 * whose block_style is "2". Its albums are totalList.
 */
public class HomeChannelRecommendItem extends DQHomeHotCard {
    private static final long serialVersionUID = 1L;

    @Override
    public int getType() {
        return 22;
    }
}
