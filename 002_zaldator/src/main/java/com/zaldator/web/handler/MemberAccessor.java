package com.zaldator.web.handler;

import java.lang.reflect.Method;

/**
 * Resolves the methods and fields that the hidden call sites of this package name by member id,
 * as ui.application.ReflectionHelper does for its own package. The table of ids is not part of
 * the source, so no id resolves here: every lookup fails the way ReflectionHelper fails on an
 * unknown id, with a NoSuchMethodError or NoSuchFieldError that names the id.
 */
final class MemberAccessor {

    private MemberAccessor() {
    }

    /**
     * Callers must still handle the declared ClassNotFoundException. The failure comes as a
     * NoSuchMethodError, an Error that catch (Exception) does not stop.
     */
    static Method findMethod(int id) throws ClassNotFoundException {
        throw new NoSuchMethodError(Integer.toString(id));
    }

    static Method resolveMethod(int id) {
        throw new NoSuchMethodError(Integer.toString(id));
    }

    static Object getFieldValue(Object target, int id) {
        throw new NoSuchFieldError(Integer.toString(id));
    }

    /**
     * Every read variant below ends in getFieldValue, so each fails with the same NoSuchFieldError
     * naming the id. The static variants pass a null target.
     */
    static Object getField(Object target, int id) {
        return getFieldValue(target, id);
    }

    static Object readField(Object target, int id) {
        return getFieldValue(target, id);
    }

    static Object getStaticFieldValue(int id) {
        return getFieldValue(null, id);
    }

    static Object getField(int id) {
        return getFieldValue(null, id);
    }

    static Object getStaticField(int id) {
        return getFieldValue(null, id);
    }

    static Object readStaticField(int id) {
        return getFieldValue(null, id);
    }

    static Object resolveConstant(int id) {
        return getFieldValue(null, id);
    }

    static void setFieldValue(Object target, int id, Object value) {
        throw new NoSuchFieldError(Integer.toString(id));
    }

    /**
     * Both setters go through setFieldValue with a null target and fail the same way.
     */
    static void setField(int id, Object value) {
        setFieldValue(null, id, value);
    }

    static void setStaticFieldValue(int id, Object value) {
        setFieldValue(null, id, value);
    }
}
