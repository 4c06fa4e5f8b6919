package com.quavolin.core.network.volley.exception;

/**
 * The body is not JSON the parser can read.
 */
public class JsonCanNotParseException extends VolleyException {

    public JsonCanNotParseException(String message) {
        super(message);
    }
}
