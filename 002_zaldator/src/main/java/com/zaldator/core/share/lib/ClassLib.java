/*
 * Reflection and copying helpers that load classes through the thread's context class loader.
 * copyObject takes a serialization round trip for Serializable objects, reading back through
 * LoaderObjectInputStream. Other objects go through the fastjson copy in deepCopyObject. The bean
 * accessors find public getters and setters by name. The private box maps primitive classes to
 * their wrappers, so a setter with a primitive parameter still matches a boxed value and
 * isNumberType accepts int or double.
 */
package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Reflection and copying helpers.
 */
public class ClassLib {

    /** Loads the class through the thread's class loader (the web application's). */
    public static Class<?> forName(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // A thread may have no context loader; then this class's own loader is used.
        return Class.forName(className, true, loader != null ? loader : ClassLib.class.getClassLoader());
    }

    /**
     * A deep copy: through Java serialization when the object is Serializable, else through
     * fastjson as its own class.
     */
    @SuppressWarnings("unchecked")
    public static <T> T copyObject(T obj) {
        if (obj == null) {
            return null;
        }
        // The test is on the runtime object only; a Serializable object holding a non-serializable
        // field fails in writeObject with an IOException, rethrown below as IllegalStateException.
        if (obj instanceof Serializable) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(obj);
                }
                // Reading back through the context loader lets classes that only the web
                // application's loader sees resolve.
                try (ObjectInputStream in = new LoaderObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                    return (T) in.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cannot copy " + obj.getClass().getName(), e);
            }
        }
        // The copy is made as the object's runtime class, not as T's erasure.
        return (T) deepCopyObject(obj, obj.getClass());
    }

    /** A deep copy as the given class, through fastjson. */
    public static <T> T deepCopyObject(Object obj, Class<T> cls) {
        if (obj == null) {
            return null;
        }
        // With reference detection off, fastjson writes an object that is reached twice in full
        // each time instead of as a "$ref" marker, so the copy holds two separate objects there.
        return JSON.parseObject(JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect), cls);
    }

    /** The bean property's value, read through its getter. */
    public static Object getSimpleValue(Object obj, String property) {
        // For "userCode" this tries getUserCode() and then isUserCode(); an empty property name
        // throws StringIndexOutOfBoundsException at charAt(0).
        String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                // getMethod sees only public methods, inherited ones included, so a non-public
                // getter counts as missing and the next prefix is tried.
                return obj.getClass().getMethod(prefix + name).invoke(obj);
            } catch (NoSuchMethodException e) {
                // try the next prefix
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot read " + property, e);
            }
        }
        throw new IllegalArgumentException("no property " + property + " in " + obj.getClass().getName());
    }

    /** Sets the bean property through its one-argument setter. */
    public static void setValueByProperty(Object value, Object obj, String property) {
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        // The first public one-argument setter whose boxed parameter type accepts the value wins,
        // so an Integer 5 matches setAge(int). A null value matches whichever overload getMethods
        // lists first.
        for (Method method : obj.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterCount() == 1
                    && (value == null || box(method.getParameterTypes()[0]).isInstance(value))) {
                try {
                    method.invoke(obj, value);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot set " + property, e);
                }
            }
        }
        throw new IllegalArgumentException("no setter for " + property + " in " + obj.getClass().getName());
    }

    public static boolean isStringType(Class<?> cls) {
        return cls == String.class;
    }

    public static boolean isBooleanClass(Class<?> cls) {
        return cls == Boolean.class || cls == boolean.class;
    }

    public static boolean isIntegerClass(Class<?> cls) {
        return cls == Integer.class || cls == int.class;
    }

    public static boolean isLongClass(Class<?> cls) {
        return cls == Long.class || cls == long.class;
    }

    public static boolean isDoubleType(Class<?> cls) {
        return cls == Double.class || cls == double.class || cls == Float.class || cls == float.class;
    }

    /** Any number, boxed or primitive. */
    public static boolean isNumberType(Class<?> cls) {
        // box turns int into Integer, so primitive numeric classes pass; boolean and char box to
        // non-Number wrappers and fail.
        return cls != null && Number.class.isAssignableFrom(box(cls));
    }

    /** java.util.Date and its subclasses (java.sql.Date, Time, Timestamp). */
    public static boolean isDateType(Class<?> cls) {
        return cls != null && Date.class.isAssignableFrom(cls);
    }

    public static boolean isSqlTimeClass(Class<?> cls) {
        return cls == java.sql.Time.class;
    }

    private static Class<?> box(Class<?> cls) {
        if (!cls.isPrimitive()) {
            return cls;
        }
        if (cls == int.class) {
            return Integer.class;
        } else if (cls == long.class) {
            return Long.class;
        } else if (cls == double.class) {
            return Double.class;
        } else if (cls == float.class) {
            return Float.class;
        } else if (cls == boolean.class) {
            return Boolean.class;
        } else if (cls == short.class) {
            return Short.class;
        } else if (cls == byte.class) {
            return Byte.class;
        } else if (cls == char.class) {
            return Character.class;
        }
        // Only void.class is left among the primitives at this point.
        return Void.class;
    }

    /** Resolves classes through the thread's class loader, so web-application classes are found. */
    private static class LoaderObjectInputStream extends ObjectInputStream {
        LoaderObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        /**
         * The context loader is tried first without initializing the class; if it cannot find the
         * class, or the thread has no loader, the stream's default resolution is used.
         */
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null) {
                try {
                    return Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    // fall back to the default resolution
                }
            }
            return super.resolveClass(desc);
        }
    }
}
