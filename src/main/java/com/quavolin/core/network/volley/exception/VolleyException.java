package com.quavolin.core.network.volley.exception;

/**
 * Base failure of a request; the message says what went wrong.
 */
public class VolleyException extends Exception {

    public VolleyException() {
    }

    public VolleyException(String message) {
        super(message);
    }
}
