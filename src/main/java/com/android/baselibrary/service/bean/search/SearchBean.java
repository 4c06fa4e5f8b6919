/*
 * Holds the hot search words as a list of Data entries, each carrying one searchName; the list is
 * null until it is set.
 */
package com.android.baselibrary.service.bean.search;

import java.io.Serializable;
import java.util.List;

/**
 * The hot search words.
 */
public class SearchBean implements Serializable {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String searchName;

        public String getSearchName() {
            return searchName;
        }
    }
}
