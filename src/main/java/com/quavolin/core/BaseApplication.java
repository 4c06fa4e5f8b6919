package com.quavolin.core;

/**
 * The core module's Application base, over the library's.
 */
public class BaseApplication extends com.android.baselibrary.base.BaseApplication {
}
