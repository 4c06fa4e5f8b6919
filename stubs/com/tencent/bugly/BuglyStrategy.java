// Stand-in for the Bugly SDK's init options (not served by any registry): keeps nothing.
package com.tencent.bugly;

public class BuglyStrategy {

    public BuglyStrategy() {
    }

    public void setAppChannel(String appChannel) {
    }
}
