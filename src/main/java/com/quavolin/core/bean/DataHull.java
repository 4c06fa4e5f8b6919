package com.quavolin.core.bean;

/**
 * What a request keeps beside its parsed result: the raw body the result came from and the
 * request's mark id, as handed to the callbacks.
 */
public class DataHull {
    public String sourceData;
    public String markId;
}
