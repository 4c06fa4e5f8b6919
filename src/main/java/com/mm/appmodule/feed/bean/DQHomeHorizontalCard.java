package com.mm.appmodule.feed.bean;

/**
 * A sideways row of album cards (type 40); its albums are totalList.
 */
public class DQHomeHorizontalCard extends DQHomeHotCard {
    private static final long serialVersionUID = 1L;

    @Override
    public int getType() {
        return 40;
    }
}
