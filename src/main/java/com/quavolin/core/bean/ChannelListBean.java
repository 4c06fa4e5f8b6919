package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * The app's channel list, kept by the application.
 */
public class ChannelListBean implements Serializable {
}
