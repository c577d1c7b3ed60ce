/*
 * Runtime annotation on types giving an optional namespace, read through reflection.
 */
package com.zaldator.ui.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CawFunctionLib {

    String namespace() default "";

}
