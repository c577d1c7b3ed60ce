package com.zaldator.core.share.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the classes that app settings and menus name.
 */
public final class PluginClasses {

    private PluginClasses() {
    }

    /** The class of that name, null when the name is empty or no such class loads. */
    public static Class<?> load(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            // The context class loader finds classes that this thread can see. Passing true runs
            // static initializers, and errors from them are not caught here.
            return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static List<Class<?>> loadAll(List<String> names) {
        List<Class<?>> result = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                Class<?> clazz = load(name);
                // Names that do not load are dropped, so positions in the result need not match
                // positions in names.
                if (clazz != null) {
                    result.add(clazz);
                }
            }
        }
        return result;
    }
}
