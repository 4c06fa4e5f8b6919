package com.quavolin.core.network.volley.exception;

/**
 * The response or its body is empty.
 */
public class DataIsNullException extends VolleyException {

    public DataIsNullException() {
    }
}
