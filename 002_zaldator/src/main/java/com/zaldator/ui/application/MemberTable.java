package com.zaldator.ui.application;

import java.lang.reflect.Method;

/**
 * Resolves constants and methods by id for CawViewDeclarationLanguage's hidden call sites. No id
 * table is held here, so every id is unknown and fails the way ReflectionHelper fails on an
 * unknown id.
 */
final class MemberTable {

    private MemberTable() {
    }

    static Object constant(int id) {
        // Every id fails, and the error message is the id.
        throw new NoSuchFieldError(Integer.toString(id));
    }

    static Method method(int id) {
        // Every id fails, and the error message is the id.
        throw new NoSuchMethodError(Integer.toString(id));
    }
}
