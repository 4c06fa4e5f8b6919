// Stand-in for the DLNA casting library's action callback (not served by any registry): success with a result, or failure with a message.
package com.android.cast.dlna.dmc.control;

public interface ServiceActionCallback<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
