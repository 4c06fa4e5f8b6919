// Stand-in for the TV-helper gateway request API (not served by any registry): no gateway is reachable, so every request fails on the main thread.
package com.yunos.tvhelper.support.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MtopPublic {

    public static class MtopBaseReq {
    }

    public interface IMtopDo {
    }

    public static class MtopDataSource {
    }

    public enum MtopErr {
        ERR_BIND_SUCCESS(0, "bind success");

        private final int errCode;
        private final String errMsg;

        MtopErr(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        public int getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }

    public interface IMtopListener {
        void onMtopFailed(MtopBaseReq request, MtopErr error);

        void onMtopSucc(MtopBaseReq request, IMtopDo mtopDo, MtopDataSource source);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The request object and the response class come from the caller's own request types, which
     * are not tied to this class, so both are taken loosely. The listener hears onMtopFailed with
     * no error object, since there is no server to answer.
     */
    public void sendReq(final Object request, Class<?> respClass, final IMtopListener listener) {
        Log.i("MtopPublic", "stand-in sendReq " + (request != null ? request.getClass().getName() : "null")
                + " -> " + (respClass != null ? respClass.getName() : "null") + ": no gateway, failing");
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMtopFailed(request instanceof MtopBaseReq ? (MtopBaseReq) request : null, null);
            }
        });
    }
}
