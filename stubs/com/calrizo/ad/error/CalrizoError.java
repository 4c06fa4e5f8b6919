// Stand-in for the Calrizo ad SDK (not served by any registry): an error code and message.
package com.calrizo.ad.error;

public class CalrizoError {
    private final int code;
    private final String error;

    public CalrizoError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
