package com.mm.appmodule.feed.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import app.platform.common.util.JsonUtils;

/**
 * One page of channel filter results: the cards under "list".
 */
public class ChannelFilterResultBean implements Serializable {

    public ArrayList<CardBaseBean> resultList = new ArrayList<>();

    /** Each object in "list" becomes a card (gson field names); other entries are skipped. */
    public static ChannelFilterResultBean parse(JSONObject json) {
        ChannelFilterResultBean bean = new ChannelFilterResultBean();
        JSONArray list = json == null ? null : json.optJSONArray("list");
        if (list == null) return bean;
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            CardBaseBean card = item == null ? null : JsonUtils.fromJson(item.toString(), CardBaseBean.class);
            if (card != null) bean.resultList.add(card);
        }
        return bean;
    }
}
