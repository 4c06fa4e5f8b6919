package com.quavolin.core.network.volley.exception;

/**
 * The server says the data has not changed since the last request.
 */
public class DataNoUpdateException extends VolleyException {
}
