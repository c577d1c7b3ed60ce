package com.zaldator.core.share.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a ConfigProcessor for the configuration documents of a namespace, found under path and checked against xsdPath.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CawXmlProcessor {

    String namespace();

    // namespace is required, while path and xsdPath default to empty.
    String path() default "";

    String xsdPath() default "";
}
