package com.zaldator.ui.application;

import java.lang.reflect.Method;

/**
 * Resolves methods by id for the hidden call sites of the faces context classes. No id table is
 * held here, so every id is unknown and fails the way ReflectionHelper fails on an unknown id.
 */
final class ReflectionBridge {

    private ReflectionBridge() {
    }

    static Method findMethod(int id) {
        // Every id fails, and the error message is the id.
        throw new NoSuchMethodError(Integer.toString(id));
    }
}
