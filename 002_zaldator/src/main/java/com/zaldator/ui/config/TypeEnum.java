/*
 * Contract for an implementor to report an associated Java class through getType.
 */
package com.zaldator.ui.config;

public interface TypeEnum {

    Class<?> getType();
}
