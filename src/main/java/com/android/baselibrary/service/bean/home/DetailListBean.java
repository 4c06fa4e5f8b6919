package com.android.baselibrary.service.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a video list: the page's videos and the number of pages there are.
 */
public class DetailListBean implements Serializable {
    private List<Data> data;
    private int pages;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * A video of the list; id is its album (collection) id.
     */
    public static class Data implements Serializable {
        private String id;
        private String videoName;
        private String videoCover;
        private String videoRemarks;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoRemarks() {
            return videoRemarks;
        }
    }
}
