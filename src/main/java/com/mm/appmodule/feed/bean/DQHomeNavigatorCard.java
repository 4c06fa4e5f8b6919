package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of channel icons (type 21). mNaviConfigList holds the config's navigator entries
 * (ConfigInfoBean.NavigatorItem); it is left raw because the feed stores the config's NaviConfig
 * list in it and the render reads it as NavigatorItem.
 */
public class DQHomeNavigatorCard extends DQBaseFeedItem {
    private static final long serialVersionUID = 1L;

    public PersonBlockBean mNavigatorBlockBean;
    public List mNaviConfigList = new ArrayList();

    @Override
    public int getType() {
        return 21;
    }
}
