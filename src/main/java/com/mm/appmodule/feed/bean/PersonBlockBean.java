package com.mm.appmodule.feed.bean;

import android.util.SparseArray;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ThirdSourceBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block of a homeBlock page: its title and channel keys, the hand-picked items (contentList)
 * and the block's albums (autoList, each an AlbumInfo in a ThirdSourceBean).
 */
public class PersonBlockBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String block_name;
    /** "2" lays the block out as one sideways row. */
    public String block_style;
    public String categoryEn;
    public String areaEn;
    /** The block's genre; empty for a whole channel. */
    public String subCat;
    public int exchange_pagesize;
    public String exchange_swtich;
    public ArrayList<PersonBlockContentBean> contentList = new ArrayList<>();
    public ArrayList<ThirdSourceBean> autoList = new ArrayList<>();
    public ArrayList<AlbumInfo> albumList = new ArrayList<>();

    /** One hand-picked item: a poster that opens an album, or a jump link. */
    public static class PersonBlockContentBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public String pid;
        public String title;
        public String subTitle;
        public String pic1;
        public String source;
        public String categoryEn;
        public String areaEn;
        public String collection_id;
        public String episode;
        public String finish;
        public String score;
        public String jump_type;
        public String jump_url;

        public static PersonBlockContentBean parse(JSONObject json) {
            PersonBlockContentBean bean = new PersonBlockContentBean();
            bean.id = json.optString("id");
            bean.pid = json.optString("pid");
            bean.title = json.optString("title");
            bean.subTitle = json.optString("subTitle");
            bean.pic1 = json.optString("pic1");
            bean.source = json.optString("source");
            bean.categoryEn = json.optString("categoryEn");
            bean.areaEn = json.optString("areaEn");
            bean.collection_id = json.optString("collection_id");
            bean.episode = json.optString("episode");
            bean.finish = json.optString("finish");
            bean.score = json.optString("score");
            bean.jump_type = json.optString("jump_type");
            bean.jump_url = json.optString("jump_url");
            return bean;
        }
    }

    /**
     * Reads a block: block_name, block_style, categoryEn, areaEn, subCat, exchange_pagesize,
     * exchange_swtich, "contentList" (items) and "autoList" (albums, read by AlbumInfo.parse). A null
     * object gives an empty block.
     */
    public static PersonBlockBean parse(JSONObject json) {
        PersonBlockBean bean = new PersonBlockBean();
        if (json == null) {
            return bean;
        }
        bean.block_name = json.optString("block_name");
        bean.block_style = json.optString("block_style");
        bean.categoryEn = json.optString("categoryEn");
        bean.areaEn = json.optString("areaEn");
        bean.subCat = json.optString("subCat");
        bean.exchange_pagesize = json.optInt("exchange_pagesize");
        bean.exchange_swtich = json.optString("exchange_swtich");
        JSONArray content = json.optJSONArray("contentList");
        for (int i = 0; content != null && i < content.length(); i++) {
            JSONObject item = content.optJSONObject(i);
            if (item != null) bean.contentList.add(PersonBlockContentBean.parse(item));
        }
        JSONArray auto = json.optJSONArray("autoList");
        for (int i = 0; auto != null && i < auto.length(); i++) {
            JSONObject item = auto.optJSONObject(i);
            if (item != null) bean.autoList.add(new ThirdSourceBean(AlbumInfo.parse(item)));
        }
        return bean;
    }

    /**
     * Puts the ads among the block's albums, the first at the 1-based position base and each next
     * one after it; positions past the end go to the end.
     */
    public void insertBlockAD(int base, SparseArray<DQBaseFeedItem> ads) {
        if (ads == null || base <= 0) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            int index = Math.min(base - 1 + i, autoList.size());
            autoList.add(index, new ThirdSourceBean(ads.valueAt(i)));
        }
    }
}
