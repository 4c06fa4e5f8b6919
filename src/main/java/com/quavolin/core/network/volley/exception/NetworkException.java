package com.quavolin.core.network.volley.exception;

/**
 * The HTTP call failed or returned no body.
 */
public class NetworkException extends VolleyException {

    public NetworkException() {
    }
}
