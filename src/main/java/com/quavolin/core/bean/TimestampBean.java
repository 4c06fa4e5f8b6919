package com.quavolin.core.bean;

/**
 * The server's clock as the app knows it: the device clock moved by the last offset learned from
 * the server. Times are in seconds.
 */
public class TimestampBean {
    private static final TimestampBean tm = new TimestampBean();
    public long offset;

    public static TimestampBean getTm() {
        return tm;
    }

    public long getCurServerTime() {
        return System.currentTimeMillis() / 1000 + offset;
    }
}
