package com.zaldator.core.share.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a fastjson deserializer (ObjectDeserializer) for the target classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CawJsonDeserializer {

    // The classes the marked deserializer handles; it may name several.
    Class<?>[] targetClasses();
}
