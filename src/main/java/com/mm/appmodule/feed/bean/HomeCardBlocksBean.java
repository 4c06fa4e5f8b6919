package com.mm.appmodule.feed.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel's homeBlock page: the focus block (the banner), the navigator block, the recommend
 * block and the channel blocks. HomeCardBlocksParser always sets mRecommend and channelBlockList.
 */
public class HomeCardBlocksBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public PersonBlockBean mFocusBlockBean;
    public PersonBlockBean mNavigatorBlockBean;
    public PersonBlockBean mRecommend = new PersonBlockBean();
    public ArrayList<PersonBlockBean> channelBlockList = new ArrayList<>();
}
