package com.quavolin.core.bean;

/**
 * One card in a mixed list: wraps the item shown, such as a PlayRecord, an AlbumInfo or a feed
 * model. Callers check the type of data before using it.
 */
public class ThirdSourceBean implements BBBaseBean {

    private static final long serialVersionUID = 1L;

    public Object data;

    public ThirdSourceBean(Object data) {
        this.data = data;
    }
}
