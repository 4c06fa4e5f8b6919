package com.quavolin.core.bean.channel;

import com.quavolin.core.bean.AlbumInfo;

import java.util.ArrayList;

/**
 * One page of a channel's albums; max is the number of albums the channel has in all.
 */
public class AlbumNewList extends ArrayList<AlbumInfo> {
    private static final long serialVersionUID = 1L;

    public int max;
}
