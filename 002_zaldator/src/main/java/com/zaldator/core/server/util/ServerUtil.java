package com.zaldator.core.server.util;

import javax.servlet.ServletContext;

/**
 * Class loading for names that configuration files give.
 */
public class ServerUtil {

    /** Loads the class through the web application's class loader. */
    public static Class<?> loadClass(String className, ServletContext sc) throws ClassNotFoundException {
        ClassLoader loader = sc != null ? sc.getClassLoader() : null;
        return loadClass(className, loader);
    }

    /** Loads the class through the thread's class loader, else the one of the given class. */
    public static Class<?> loadClass(String className, Class<?> fallback) throws ClassNotFoundException {
        return loadClass(className, fallback == null ? null : fallback.getClassLoader());
    }

    private static Class<?> loadClass(String className, ClassLoader fallback) throws ClassNotFoundException {
        // The thread's loader comes first. When it misses, the fallback is tried, and with no
        // fallback the miss is thrown. With no thread loader, the fallback is used, else
        // ServerUtil's own loader.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                // Trimmed because names come from configuration text. The class is loaded without
                // being initialised.
                return Class.forName(className.trim(), false, loader);
            } catch (ClassNotFoundException e) {
                if (fallback == null) {
                    throw e;
                }
            }
        }
        return Class.forName(className.trim(), false, fallback != null ? fallback : ServerUtil.class.getClassLoader());
    }
}
