/* Stand-in for the Weex SDK (com.taobao.weex): marks a module or component method that JS may call. */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /** true: the call is posted to the main looper */
    boolean uiThread() default true;
}
