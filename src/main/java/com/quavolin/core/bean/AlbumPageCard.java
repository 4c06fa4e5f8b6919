package com.quavolin.core.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A card of a page as the server lays it out. generalCard names, per part ("general_header", ...),
 * the layout that draws it.
 */
public class AlbumPageCard implements BBBaseBean {

    public static class GeneralCard implements BBBaseBean {
        public Map<String, String> itemMap = new HashMap<>();
    }

    /** One block of the card's items. */
    public static class AlbumPageCardBlock implements BBBaseBean {
        public String blockType;
        public String title;
    }

    public GeneralCard generalCard;
}
