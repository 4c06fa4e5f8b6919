package com.quavolin.core.bean;

/**
 * The answer of the play-auth request: data.playAuth is the auth of one Aliyun video.
 */
public class AliyunPlayAuthBean {
    private int code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String playAuth;

        public String getPlayAuth() {
            return playAuth;
        }
    }
}
