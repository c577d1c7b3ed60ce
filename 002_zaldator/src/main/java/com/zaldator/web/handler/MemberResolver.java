package com.zaldator.web.handler;

import java.lang.reflect.Method;

/**
 * Resolves the methods and fields that the hidden call sites of this package name by member id,
 * as ui.application.ReflectionHelper does for its own package. The table of ids is not part of
 * the source, so no id resolves here: every lookup fails the way ReflectionHelper fails on an
 * unknown id, with a NoSuchMethodError or NoSuchFieldError that names the id.
 */
final class MemberResolver {

    private MemberResolver() {
    }

    static Method findMethod(int id) {
        throw new NoSuchMethodError(Integer.toString(id));
    }

    /**
     * Delegates so that both names fail with the same NoSuchMethodError.
     */
    static Method resolveMethod(int id) {
        return findMethod(id);
    }

    static Object getField(Object target, int id) {
        throw new NoSuchFieldError(Integer.toString(id));
    }

    /**
     * Every field read here ends in getField. The static ones pass a null target.
     */
    static Object getFieldValue(Object target, int id) {
        return getField(target, id);
    }

    static Object getStatic(int id) {
        return getField(null, id);
    }

    static Object getStaticFieldValue(int id) {
        return getField(null, id);
    }

    /**
     * Throws directly. It is an Error, not an Exception, so catch (Exception) does not stop it.
     */
    static void putStatic(int id, Object value) {
        throw new NoSuchFieldError(Integer.toString(id));
    }
}
