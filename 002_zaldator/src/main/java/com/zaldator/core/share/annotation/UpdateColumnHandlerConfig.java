package com.zaldator.core.share.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers a batch-update column handler under its handler type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface UpdateColumnHandlerConfig {

    // Required. RUNTIME retention lets the annotation scan read it from the loaded class.
    String handlerType();
}
