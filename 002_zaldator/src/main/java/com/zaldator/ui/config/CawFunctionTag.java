/*
 * Runtime annotation on methods giving an optional tag name, read through reflection at run time.
 */
package com.zaldator.ui.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CawFunctionTag {

    String tagName() default "";
}
