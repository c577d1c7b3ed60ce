package com.zaldator.core.share.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One input of a web-service method; an empty type is read from the method's parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CawWsParam {

    String name();

    // Plain text rather than a Class, so the listing shows it as written.
    String type() default "";

    String desc() default "";
}
