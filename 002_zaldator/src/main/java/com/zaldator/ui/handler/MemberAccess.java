package com.zaldator.ui.handler;

import java.lang.reflect.Method;

/**
 * Resolves members by id for CawOptionRule's hidden call sites. No id table is held here, so
 * every id is unknown and fails the way ReflectionHelper fails on an unknown id.
 */
final class MemberAccess {

    private MemberAccess() {
    }

    /**
     * Each member here throws at once, whatever the id or target. The message is the id in
     * decimal, so 42 gives "42".
     */
    static Method findMethod(int id) {
        throw new NoSuchMethodError(Integer.toString(id));
    }

    static Object getField(Object target, int id) {
        throw new NoSuchFieldError(Integer.toString(id));
    }

    static Object getStatic(int id) {
        throw new NoSuchFieldError(Integer.toString(id));
    }

    static void setStatic(int id, Object value) {
        throw new NoSuchFieldError(Integer.toString(id));
    }
}
