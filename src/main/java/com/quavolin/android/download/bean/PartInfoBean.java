package com.quavolin.android.download.bean;

/**
 * One byte range of a file being downloaded: firstByte..lastByte inclusive, of which downloaded
 * bytes are already stored. cancelled stops its downloader between reads.
 */
public class PartInfoBean {
    public long firstByte;
    public long lastByte;
    public long downloaded;
    public volatile boolean cancelled;

    public PartInfoBean() {
    }

    public PartInfoBean(long firstByte, long lastByte, long downloaded) {
        this.firstByte = firstByte;
        this.lastByte = lastByte;
        this.downloaded = downloaded;
    }

    @Override
    public String toString() {
        return "PartInfoBean{" + firstByte + "-" + lastByte + ", downloaded=" + downloaded + ", cancelled=" + cancelled + "}";
    }
}
