package com.quavolin.core.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Server-given tip texts by key; a missing key falls back to the app's own text.
 */
public class TipMapBean implements BBBaseBean {
    public Map<String, TipBean> map = new HashMap<>();

    public static class TipBean implements BBBaseBean {
        public String message;
    }
}
