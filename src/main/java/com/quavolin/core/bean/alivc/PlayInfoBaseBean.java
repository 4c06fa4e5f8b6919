package com.quavolin.core.bean.alivc;

/**
 * The answer of getVideoPlayInfo: {"code":0,"msg":"","data":{...}}.
 */
public class PlayInfoBaseBean {
    public VideoInfoBean data;

    public VideoInfoBean getData() {
        return data;
    }
}
