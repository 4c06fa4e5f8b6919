package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.ArrayList;

/**
 * The rows of a feed, in the order they show.
 */
public class SerializableMovieFeedList extends ArrayList<DQBaseFeedItem> {
    private static final long serialVersionUID = 1L;
}
