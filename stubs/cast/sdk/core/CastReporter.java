// Stand-in for the cloud-cast SDK's result reporter (not served by any registry): writes each report to the log, sends nothing.
package cast.sdk.core;

import android.util.Log;

public class CastReporter {
    private static final String TAG = "CastReporter";
    private static final CastReporter INSTANCE = new CastReporter();

    public static CastReporter getInstance() {
        return INSTANCE;
    }

    public void reportMtopResult(boolean isMtop, int step, int code, int errCode, String errMsg) {
        Log.i(TAG, "mtop result step=" + step + " code=" + code + " errCode=" + errCode + " msg=" + errMsg + " mtop=" + isMtop);
    }

    public void reportFail(int step, int code, String msg) {
        Log.w(TAG, "fail step=" + step + " code=" + code + " msg=" + msg);
    }
}
