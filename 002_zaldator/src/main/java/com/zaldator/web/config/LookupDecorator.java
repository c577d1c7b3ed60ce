/*
 * Defines two constants whose names, exactly as written, are what name() returns and valueOf
 * accepts.
 */
package com.zaldator.web.config;

public enum LookupDecorator {
    parmeter, data
}
