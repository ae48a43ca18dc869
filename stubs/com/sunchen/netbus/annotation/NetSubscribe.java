// Stand-in for NetStatusBus's @NetSubscribe: marks a method of a registered object that receives the new
// NetType on every network change.
package com.sunchen.netbus.annotation;

import com.sunchen.netbus.type.Mode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetSubscribe {
    Mode mode() default Mode.AUTO;
}
