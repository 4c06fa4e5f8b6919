package com.quavolin.core.network.volley.exception;

/**
 * The body is not a JSON object.
 */
public class DataIsErrException extends VolleyException {

    public DataIsErrException() {
    }
}
