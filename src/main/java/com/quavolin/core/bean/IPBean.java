package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * The client's address as the server's ip endpoint reports it.
 */
public class IPBean implements Serializable {
    public String ip;
}
