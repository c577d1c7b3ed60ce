package com.zaldator.ui.application;

import java.lang.reflect.Method;

/**
 * Resolves members by id for the lifecycle classes' hidden call sites. No id table is held here,
 * so every id is unknown and fails the way ReflectionHelper fails on an unknown id.
 */
final class MemberResolver {

    private MemberResolver() {
    }

    static Method findMethod(int id) {
        // Every id fails, and the id's decimal text becomes the error message, so the failure
        // names the id that was asked for.
        throw new NoSuchMethodError(Integer.toString(id));
    }

    static Object fieldValue(Object target, int id) {
        // Every id fails with the id as the message; the target is never read.
        throw new NoSuchFieldError(Integer.toString(id));
    }
}
