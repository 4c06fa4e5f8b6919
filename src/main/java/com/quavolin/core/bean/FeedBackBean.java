package com.quavolin.core.bean;

/**
 * The server's answer to a feedback: the "data" of a successful submit, {"id": n}, the number the
 * feedback was stored under.
 */
public class FeedBackBean {
    public int id;
}
