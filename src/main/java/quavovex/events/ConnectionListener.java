package quavovex.events;

import android.content.Context;

/**
 * 网络状态监听接口
 */
public interface ConnectionListener {
    /**
     * 网络变化事件回调
     */
    void onConnectionChange(Context context, String type, String desc);
}
