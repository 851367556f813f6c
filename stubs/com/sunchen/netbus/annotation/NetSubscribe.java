/* Stand-in for the NetStatusBus library's annotation: marks a method to be called on a network state of its mode. */
package com.sunchen.netbus.annotation;

import com.sunchen.netbus.type.Mode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetSubscribe {
    Mode mode() default Mode.AUTO;
}
