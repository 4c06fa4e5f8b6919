package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.core.bean.ThirdSourceBean;

import java.util.ArrayList;

/**
 * A block of album cards in rows of three (type 23). totalList holds all the block's albums and
 * albumList the page of them on show; the tail offers "换一换" (the next page) when the block's
 * exchange switch is on and it has more albums than one page, and always the channel's "more".
 * Cards made from a page of channel albums (isRealHomeHotCard) hold their three albums only.
 */
public class DQHomeHotCard extends DQBaseFeedItem {
    private static final long serialVersionUID = 1L;

    public ArrayList<ThirdSourceBean> totalList = new ArrayList<>();
    public ArrayList<ThirdSourceBean> albumList = new ArrayList<>();
    public ArrayList<BlockTailType> tailTypeArrayList = new ArrayList<>();
    /** Albums on one page; 6 (two rows) when the block gives none. */
    public int exchangePageNumber = 6;
    public boolean exchangeSwitch;
    /** Index in totalList of the first album on show. */
    public int exchangeStart;
    public Boolean isRealHomeHotCard = Boolean.FALSE;

    @Override
    public int getType() {
        return 23;
    }

    public int getExchangePageNumber() {
        return exchangePageNumber;
    }

    public void setExchangePageNumber(int exchangePageNumber) {
        this.exchangePageNumber = exchangePageNumber > 0 ? exchangePageNumber : 6;
    }

    /** "1" turns "换一换" on. */
    public void setExchangeSwitch(String exchangeSwitch) {
        this.exchangeSwitch = "1".equals(exchangeSwitch);
    }

    public void setIsRealHomeHotCard(Boolean isRealHomeHotCard) {
        this.isRealHomeHotCard = isRealHomeHotCard;
    }

    /** Takes the block's albums, shows the first page of them and sets the tail cells. */
    public void initBlockTailType(ArrayList<ThirdSourceBean> autoList) {
        totalList = autoList == null ? new ArrayList<ThirdSourceBean>() : autoList;
        exchangeStart = 0;
        fillAlbumList();
        tailTypeArrayList.clear();
        if (exchangeSwitch && totalList.size() > exchangePageNumber) {
            tailTypeArrayList.add(BlockTailType.TYPE_EXCHANGE);
        }
        tailTypeArrayList.add(BlockTailType.TYPE_MORE);
    }

    /** Shows the next page of the block's albums, starting again from the first after the last. */
    public void exchangeHandler() {
        if (totalList.size() <= exchangePageNumber) {
            return;
        }
        exchangeStart += exchangePageNumber;
        if (exchangeStart >= totalList.size()) {
            exchangeStart = 0;
        }
        fillAlbumList();
    }

    /** One page from exchangeStart, wrapping to the list's start so the page stays full. */
    public final void fillAlbumList() {
        albumList = new ArrayList<>();
        int count = Math.min(exchangePageNumber, totalList.size());
        for (int i = 0; i < count; i++) {
            albumList.add(totalList.get((exchangeStart + i) % totalList.size()));
        }
    }
}
