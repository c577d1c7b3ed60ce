/*
 * Describes a web-service method's output by type and description; both default to empty, and
 * CawWsMethod takes a bare @CawWsReturn as its default output.
 */
package com.zaldator.core.share.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The output of a web-service method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CawWsReturn {

    String type() default "";

    String desc() default "";
}
