package com.android.baselibrary.base.standard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Page options read by the base activity: open/close animations (-1 for none) and swipe-back.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YQApi {
    int openAnimation() default 0;

    int closAnimatione() default 0;

    boolean swipeback() default true;
}
