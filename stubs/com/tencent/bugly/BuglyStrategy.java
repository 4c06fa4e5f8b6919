// Stand-in for the Bugly SDK's init options (not served by any registry): holds the channel, used by nothing.
package com.tencent.bugly;

public class BuglyStrategy {

    private String appChannel;

    public BuglyStrategy() {
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
