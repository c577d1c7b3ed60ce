package com.zaldator.ui.application;

import java.lang.reflect.Method;

/**
 * Resolves methods by id for JSFRegister's hidden call sites. No id table is held here, so every
 * id is unknown and fails the way ReflectionHelper fails on an unknown id.
 */
final class MethodResolver {

    private MethodResolver() {
    }

    static Method resolve(int id) throws ClassNotFoundException {
        // Never returns and never throws ClassNotFoundException; every id ends in a
        // NoSuchMethodError naming it.
        throw new NoSuchMethodError(Integer.toString(id));
    }
}
