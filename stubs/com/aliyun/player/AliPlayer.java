// Stand-in for the Aliyun player SDK's AliPlayer type (not served by any registry): only the auth-expiry callback and its answer.
package com.aliyun.player;

import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.VidAuth;

public interface AliPlayer {

    enum Status {
        Valid
    }

    interface OnVerifyTimeExpireCallback {
        Status onVerifySts(StsInfo stsInfo);

        Status onVerifyAuth(VidAuth vidAuth);
    }
}
