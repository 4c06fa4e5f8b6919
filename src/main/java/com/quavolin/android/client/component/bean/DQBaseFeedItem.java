package com.quavolin.android.client.component.bean;

import java.io.Serializable;

/**
 * One row of the home feed. getType picks the render that shows it (see BloomAlbumAdapter); big
 * items take the whole grid row.
 */
public abstract class DQBaseFeedItem implements Serializable {

    /** What a block card's tail cell does: show the next albums of the block, or open its channel. */
    public enum BlockTailType {
        TYPE_EXCHANGE, TYPE_MORE
    }

    public boolean isBigTag;
    /** Index of the item in the response that brought it. */
    public int refreshPos;
    /** 0 when it came from a pull to refresh, 1 from any other load. */
    public int refreshType;

    public abstract int getType();

    public boolean getIsBigTag() {
        return isBigTag;
    }

    public void setIsBigTag(boolean isBigTag) {
        this.isBigTag = isBigTag;
    }

    public void setRefreshPos(int refreshPos) {
        this.refreshPos = refreshPos;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
