package com.quavolin.core.network.volley.exception;

/**
 * The server says the user's login token is no longer valid.
 */
public class TokenLoseException extends VolleyException {
}
