// Stand-in for RxEasyHttp's ApiException (library not served by any registry): the error handed to onError.
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
