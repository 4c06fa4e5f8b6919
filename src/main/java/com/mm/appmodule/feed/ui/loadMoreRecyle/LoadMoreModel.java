package com.mm.appmodule.feed.ui.loadMoreRecyle;

/**
 * The state of the feed's load-more footer, kept in extraTag: 0 loading the next page, 1 no more
 * pages, 2 the page failed, 3 a page came in (nothing to say).
 */
public class LoadMoreModel {
    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_DONE = 3;

    public int extraTag = STATE_DONE;

    public int getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(int extraTag) {
        this.extraTag = extraTag;
    }
}
