// Stand-in for the Heytap mobile ad SDK (not served by any registry): a loaded template ad view; none is ever made.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();

    int getECPM();

    void setBidECPM(int ecpm);

    void notifyRankWin(int ecpm);

    void notifyRankLoss(int reason, String winner, int winEcpm);

    void render();

    void destroy();
}
