package com.zaldator.core.share.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a web-service method for the service list: what it does, its inputs and its output.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CawWsMethod {

    String info() default "";

    CawWsParam[] input() default {};

    // By default the output has an empty type and description. The input list is empty by default
    // too.
    CawWsReturn output() default @CawWsReturn;
}
