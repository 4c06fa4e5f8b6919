// Stand-in for the Heytap mobile ad SDK (not served by any registry): init listener.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
