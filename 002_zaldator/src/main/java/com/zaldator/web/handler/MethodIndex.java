package com.zaldator.web.handler;

import java.lang.reflect.Method;

/**
 * Resolves the methods and fields that the hidden call sites of this package name by member id,
 * as ui.application.ReflectionHelper does for its own package. The table of ids is not part of
 * the source, so no id resolves here: every lookup fails the way ReflectionHelper fails on an
 * unknown id, with a NoSuchMethodError or NoSuchFieldError that names the id.
 */
final class MethodIndex {

    private MethodIndex() {
    }

    /**
     * Never returns. The message of the NoSuchMethodError is the id, e.g. "12" for id 12.
     */
    static Method resolve(int id) {
        throw new NoSuchMethodError(Integer.toString(id));
    }
}
