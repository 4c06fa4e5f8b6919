// Stand-in for the Heytap mobile ad SDK (not served by any registry): an error code and message.
package com.heytap.msp.mobad.api.params;

public class NativeAdError {
    public int code;
    public String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NativeAdError{code=" + code + ", msg=" + msg + "}";
    }
}
