// Stand-in for the Calrizo ad SDK core (not served by any registry): knows no ad positions.
package com.calrizo.core.manager;

import com.calrizo.core.bean.PosInfo;

public class PosInfoManager {
    private static final PosInfoManager INSTANCE = new PosInfoManager();

    public static PosInfoManager getInstance() {
        return INSTANCE;
    }

    public PosInfo getPosInfo(String posId) {
        return null;
    }
}
