/*
 * Runtime annotation on types, inherited by subclasses, that requires a value and optionally gives
 * a name, renderer type, handler class and namespace.
 */
package com.zaldator.ui.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface CawFacesBehavior {

    String name() default "";

    String value();

    String rendererType() default "";

    Class<?> handlerClass() default Object.class;

    String namespace() default "";
}
