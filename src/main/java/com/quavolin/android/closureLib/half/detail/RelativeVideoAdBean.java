package com.quavolin.android.closureLib.half.detail;

import com.quavolin.core.bean.BBBaseBean;

/**
 * An ad row among the related albums: TYPE says which kind of ad, data holds the loaded ad.
 */
public class RelativeVideoAdBean implements BBBaseBean {
    public int TYPE;
    public transient Object data;
}
