package com.quavolin.core.bean.alivc;

import java.util.List;

/**
 * A video's play info: its streams under playInfoList.playInfo and its base facts under videoBase.
 */
public class VideoInfoBean {
    public PlayInfoListBean playInfoList;
    public VideoBaseBean videoBase;

    public PlayInfoListBean getPlayInfoList() {
        return playInfoList;
    }

    public VideoBaseBean getVideoBase() {
        return videoBase;
    }

    public static class PlayInfoListBean {
        public List<PlayInfoBean> playInfo;

        public List<PlayInfoBean> getPlayInfo() {
            return playInfo;
        }
    }

    /** One stream of the video. */
    public static class PlayInfoBean {
        public String playURL;

        public String getPlayURL() {
            return playURL;
        }
    }

    public static class VideoBaseBean {
        public String videoId;
        public String title;
    }
}
