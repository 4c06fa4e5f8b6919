// Stand-in for the Alibaba feedback SDK's unread-count callback (not served by any registry).
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int unreadCount);

    void onError(int errorCode, String errorMsg);
}
