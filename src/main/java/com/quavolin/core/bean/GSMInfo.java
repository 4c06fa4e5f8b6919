package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * The device's last known network location.
 */
public class GSMInfo implements Serializable {
    public double longitude;
    public double latitude;
}
