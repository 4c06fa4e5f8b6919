// Stand-in for the TV-helper app-context holder (not served by any registry): answers the current Application found through the framework.
package com.yunos.lego;

import android.content.Context;

import java.lang.reflect.Method;

public class LegoApp {

    public static Context ctx() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method m = cls.getMethod("currentApplication");
            return (Context) m.invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
