// Stand-in for the Weex SDK's com.taobao.weex.annotation.Component: options of a component class
// (lazyload: whether its view is made only when shown).
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component {
    boolean lazyload() default true;
}
