// Stand-in for the Alibaba feedback SDK (not served by any registry): no feedback page opens, settings are
// ignored, and the unread count query answers with a plain error.
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import java.util.concurrent.Callable;

public class FeedbackAPI {

    private FeedbackAPI() {
    }

    public static void setBackIcon(int resId) {
    }

    public static void addLeaveCallback(Callable callable) {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onError(-1, "feedback service not available");
        }
    }
}
