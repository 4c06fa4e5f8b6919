package com.quavolin.android.client.component.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The channel list from the "channel" endpoint: the categories the home page shows as tabs and the
 * navigation entries of the channel pages.
 */
public class ChannelCategoryBean implements Serializable {

    public ArrayList<CategoryItem> categoryList = new ArrayList<>();
    public ArrayList<NavigationItem> navigationList = new ArrayList<>();

    /** One home tab: its channel id, name, and the keys its blocks and albums are asked by. */
    public static class CategoryItem implements Serializable {
        public String id;
        public String channel_name;
        public String categoryEn;
        public String areaEn;
        /** The type_id of the channel's homeBlock page. */
        public String cms_pageid;

        public static CategoryItem parse(JSONObject json) {
            CategoryItem item = new CategoryItem();
            item.id = json.optString("id");
            item.channel_name = json.optString("channel_name");
            item.categoryEn = json.optString("categoryEn");
            item.areaEn = json.optString("areaEn");
            item.cms_pageid = json.optString("cms_pageid");
            return item;
        }
    }

    /** One entry of a channel page's navigation. */
    public static class NavigationItem implements Serializable {
        public String id;
        public String navi_name;
        public String pic_url;
        public String categoryEn;

        public static NavigationItem parse(JSONObject json) {
            NavigationItem item = new NavigationItem();
            item.id = json.optString("id");
            item.navi_name = json.optString("navi_name");
            item.pic_url = json.optString("pic_url");
            item.categoryEn = json.optString("categoryEn");
            return item;
        }
    }

    /** The navigation item of a category: its id, name and categoryEn; null for no category. */
    public static NavigationItem getNavigationItem(CategoryItem category) {
        if (category == null) {
            return null;
        }
        NavigationItem item = new NavigationItem();
        item.id = category.id;
        item.navi_name = category.channel_name;
        item.categoryEn = category.categoryEn;
        return item;
    }

    /** Reads "categoryList" and "navigationList"; missing arrays leave the lists empty. */
    public static ChannelCategoryBean parse(JSONObject json) {
        ChannelCategoryBean bean = new ChannelCategoryBean();
        JSONArray categories = json == null ? null : json.optJSONArray("categoryList");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject item = categories.optJSONObject(i);
            if (item != null) bean.categoryList.add(CategoryItem.parse(item));
        }
        JSONArray navigations = json == null ? null : json.optJSONArray("navigationList");
        for (int i = 0; navigations != null && i < navigations.length(); i++) {
            JSONObject item = navigations.optJSONObject(i);
            if (item != null) bean.navigationList.add(NavigationItem.parse(item));
        }
        return bean;
    }
}
