package com.quavolin.core.network.volley.exception;

/**
 * The body could not be turned into the result.
 */
public class ParseException extends VolleyException {

    public ParseException(String message) {
        super(message);
    }
}
