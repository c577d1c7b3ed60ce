/*
 * Runtime annotation on types that carries an optional target class and converter ID, read through
 * reflection.
 */
package com.zaldator.ui.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CawConverter {

    Class<?> targetClass() default Object.class;

    String converterId() default "";
}
