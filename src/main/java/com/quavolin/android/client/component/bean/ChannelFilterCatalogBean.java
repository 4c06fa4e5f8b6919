package com.quavolin.android.client.component.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The filter buttons of one channel: ChannelFilterCatalogParser fills categoryList from the
 * channel's array and adds a last "筛选" (filter) entry.
 */
public class ChannelFilterCatalogBean implements Serializable {

    public String cid;
    public ArrayList<ChannelFilterKeyBean> categoryList = new ArrayList<>();

    /** One filter button: its label and the filter values it selects. */
    public static class ChannelFilterKeyBean implements Serializable {
        public String show_name;
        public String category;
        public String year;
        public String area;
        public String subCat;

        /** Reads the keys of the same names; a missing key reads as "". */
        public static ChannelFilterKeyBean parse(JSONObject json) {
            ChannelFilterKeyBean bean = new ChannelFilterKeyBean();
            bean.show_name = json.optString("show_name");
            bean.category = json.optString("category");
            bean.year = json.optString("year");
            bean.area = json.optString("area");
            bean.subCat = json.optString("subCat");
            return bean;
        }
    }
}
