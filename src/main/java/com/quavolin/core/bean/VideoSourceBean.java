package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * One source (site) an episode can be played from: its id, shown name, the episode's title there
 * and its play url.
 */
public class VideoSourceBean implements Serializable {
    public String source;
    public String source_name;
    public String title;
    public String playurl;
}
