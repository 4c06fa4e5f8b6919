/*
 * Tells whether a click comes within 500 ms of the previous one. Every call stores the current
 * time in both static fields, so the next check measures from this call.
 */
package app.helper;

/**
 * 防止按钮被重复点击
 */
public class ClickThrottle {
    public static long lastClickTime;
    public static long lastEventTime;
    /**
     * 是否是连续快速点击
     */
    public static boolean isRepeatedClick() {
        long curTime = System.currentTimeMillis();
        boolean isClick2 = (curTime - lastClickTime < 500);
        lastClickTime = curTime;
        lastEventTime = curTime;
        return isClick2;
    }
}
