// Stand-in for the Aliyun player SDK's track description (not served by any registry): track index and container format.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public int index;
    private String vodFormat;

    public String getVodFormat() {
        return vodFormat;
    }
}
