/*
 * A runtime-retained annotation for classes that gives a page title and path, both empty by
 * default.
 */
package n.j.app.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageMeta {


    String title() default "";
    String path() default "";
}
