package com.mm.appmodule.feed.bean;

import java.io.Serializable;

/**
 * One card of a feed list, such as a channel filter result.
 */
public class CardBaseBean implements Serializable {
    public String id;
    public String title;
    public String pic;
}
