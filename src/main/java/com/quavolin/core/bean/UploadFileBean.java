package com.quavolin.core.bean;

/**
 * A file attached to a feedback, already uploaded: its address on the server.
 */
public class UploadFileBean {
    public String url;
}
