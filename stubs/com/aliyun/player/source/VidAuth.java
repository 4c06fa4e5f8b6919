// Stand-in for the Aliyun player SDK's video-id + play-auth source (not served by any registry): holds vid, auth and region.
package com.aliyun.player.source;

public class VidAuth {
    private String vid;
    private String playAuth;
    private String region;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return "VidAuth{vid=" + vid + ", region=" + region + ", hasAuth=" + (playAuth != null && playAuth.length() > 0) + "}";
    }
}
