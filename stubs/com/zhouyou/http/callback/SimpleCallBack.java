// Stand-in for RxEasyHttp's SimpleCallBack (library not served by any registry): all methods run on the main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class SimpleCallBack<T> {

    /** Called before the request is sent. */
    public void onStart() {
    }

    /** Called after onSuccess or onError. */
    public void onCompleted() {
    }

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
