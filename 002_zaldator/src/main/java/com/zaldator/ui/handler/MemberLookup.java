package com.zaldator.ui.handler;

import java.lang.reflect.Method;

/**
 * Resolves methods by id for CawFacetHandler's hidden call sites. No id table is held here, so
 * every id is unknown and fails the way ReflectionHelper fails on an unknown id.
 */
final class MemberLookup {

    private MemberLookup() {
    }

    /**
     * Never returns. The message is the id in decimal.
     */
    static Method findMethod(int id) {
        throw new NoSuchMethodError(Integer.toString(id));
    }
}
