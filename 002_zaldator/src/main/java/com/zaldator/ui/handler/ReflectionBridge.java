package com.zaldator.ui.handler;

import java.lang.reflect.Method;

/**
 * Resolves the members that the hidden call sites of this package name by id. No id table is
 * held here, so every id is unknown and fails the way ReflectionHelper fails on an unknown id.
 */
final class ReflectionBridge {

    private ReflectionBridge() {
    }

    /**
     * Throws at once for every id, with the id in decimal as the message.
     */
    static Method findMethod(int id) {
        throw new NoSuchMethodError(Integer.toString(id));
    }

    static Object getFieldValue(Object target, int id) {
        throw new NoSuchFieldError(Integer.toString(id));
    }

    static Object getStaticFieldValue(int id) {
        throw new NoSuchFieldError(Integer.toString(id));
    }

    /**
     * Same as getStaticFieldValue, so it throws NoSuchFieldError too.
     */
    static Object getStaticField(int id) {
        return getStaticFieldValue(id);
    }

    /**
     * Reads a static field, not a method, so it throws NoSuchFieldError and not NoSuchMethodError.
     */
    static Object resolve(int id) {
        return getStaticFieldValue(id);
    }

    static void setStaticFieldValue(int id, Object value) {
        throw new NoSuchFieldError(Integer.toString(id));
    }
}
