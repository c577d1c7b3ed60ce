/*
 * Turns a Facelets tag attribute written as $[...] or #[...] into a list value and sets it on a
 * component property. applyRule matches the attribute text against a bracket pattern. On a hit it
 * returns a LiteralPropertyMetadata holding the property's write method and the text inside the
 * brackets. On first use applyMetadata splits that text on commas, converts it to the setter's
 * first parameter type (an array, a collection or Object[]), caches the result and invokes the
 * setter. Most calls go through private static wrappers that share one shape: each links a call
 * site once, keeps it in its own slot of CallSiteLinkage.cells and invokes it with invokeExact. A
 * failed link is cached as well, so that slot throws the same LinkageError on every later call.
 */
package com.zaldator.ui.handler;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ExpressionFactory;
import javax.faces.FacesException;
import javax.faces.convert.ConverterException;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagAttributeException;

/**
 * A MetaRule that only claims attributes whose text matches the bracket pattern. It has no
 * instance fields, so one shared instance, created in the static block, can serve every tag.
 */
public class CawComponentRule extends MetaRule {
    public static CawComponentRule instance;
    /**
     * The pattern compiled in the static block is written, and later read back by applyRule,
     * through ReflectionBridge under the same integer key, so the write and the read must keep
     * using that same key.
     */
    public static Pattern arrayPattern;

    static {
        // Class initialisation hands one new rule instance to ReflectionBridge under an integer
        // key rather than assigning a field by name.
        ReflectionBridge.setStaticFieldValue(755236153, new CawComponentRule());
        // The regex [$#]\[(.*)\] matches a $ or # followed by a bracketed list. The greedy group 1
        // runs to the last closing bracket, so #[a, b] captures a, b and #[[x]] captures [x].
        // compilePattern links through cell 0 here, so a linking failure makes initialisation of
        // CawComponentRule fail.
        ReflectionBridge.setStaticFieldValue(-1429406372, compilePattern("[$#]\\[(.*)\\]"));
    }

    public CawComponentRule() {
    }

    /**
     * Builds a matcher from the pattern read back from ReflectionBridge and the attribute's text
     * from getAttributeValue, and lets find decide whether this rule applies. Returning null tells
     * the Facelets ruleset that this rule does not handle the attribute, which leaves it to other
     * rules.
     */
    public Metadata applyRule(String targetName, TagAttribute tagAttribute, MetadataTarget metadataTarget) {
        Matcher matcher = matcherFor((Pattern) ReflectionBridge.getStaticFieldValue(-1429406372), getAttributeValue(tagAttribute));
        if (find(matcher)) {
            // The write method is resolved from the metadata target by property name before the
            // list text is taken. Both are handed to LiteralPropertyMetadata, and no conversion
            // happens until the metadata is applied.
            Method method = findWriteMethod(metadataTarget, targetName);
            // Group 1 is the text between the brackets, without the $ or # prefix and without the
            // brackets.
            String list = groupValue(matcher, 1);
            return new CawComponentRule.LiteralPropertyMetadata(method, tagAttribute, list);
        } else {
            return null;
        }
    }

    /**
     * Holds one attribute's setter, its raw list text and, after the first application, the
     * converted argument. When the same tag is applied to many components, the conversion
     * therefore runs once per metadata object.
     */
    static final class LiteralPropertyMetadata extends Metadata {
        static {
            // Stores the negation of desiredAssertionStatus for the outer class under an integer
            // key, which convertArrayValue reads back before its null-array check. The block runs
            // during this class's initialisation, so the flag is set before any instance can
            // exist.
            ReflectionBridge.setStaticFieldValue(781843458,
                    !desiredAssertionStatus(CawComponentRule.class));
        }

        /**
         * The setter called by applyMetadata; its first parameter type selects the conversion
         * path.
         */
        private final Method method;
        /**
         * Kept only to tie failures to the attribute in TagAttributeException.
         */
        private final TagAttribute attribute;
        /**
         * The text from inside the brackets, still unsplit.
         */
        private final String values;
        /**
         * One-element argument array for the setter, built lazily. It is null until the first
         * applyMetadata call and is reused by every later call.
         */
        private Object[] value;

        /**
         * Only stores the parts. A malformed list or an element that cannot be converted shows up
         * at the first applyMetadata, not here.
         */
        public LiteralPropertyMetadata(Method method, TagAttribute attribute, String values) {
            this.method = method;
            this.attribute = attribute;
            this.values = values;
        }

        /**
         * Converts on the first call, then invokes the setter on the given component with the
         * cached argument. The outer catch passes anything that escapes, including the
         * TagAttributeException built below, back out unchanged through sneakyThrow.
         */
        public void applyMetadata(FaceletContext ctx, Object instance) {
            try {
                // The split, the parameter lookup and the element conversion run only while value
                // is still null, which means the first call for this object.
                if (value == null) {
                    // split receives the separator pattern \s*,\s* and its result is cast to
                    // String[]. As a separator that pattern absorbs spaces on both sides of each
                    // comma, so a , b,c gives a, b and c.
                    String[] result = (String[]) split(values, "\\s*,\\s*");
                    // Only the first parameter type is used. The cast and index 0 require the
                    // write method to take at least one parameter.
                    Class<?> type = ((Class<?>[]) getParameterTypes(method))[0];
                    // The converted value becomes the sole argument, matching a single-parameter
                    // setter.
                    value = new Object[]{convertManyValues(ctx, type, result)};
                }

                try {
                    // the call site declares no checked exceptions; this lets the handler below compile
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // invokeMethod receives the method, the target component and the cached
                    // argument array.
                    invokeMethod(method, instance, value);
                } catch (InvocationTargetException e) {
                    // The InvocationTargetException is unwrapped through getTargetException, so
                    // the attribute error carries the setter's own failure rather than the
                    // reflective wrapper.
                    throw new TagAttributeException(attribute, getTargetException(e));
                } catch (Exception e) {
                    // Any other exception from the invocation is attached to the attribute as it
                    // is.
                    throw new TagAttributeException(attribute, e);
                }
            } catch (Throwable thrown) {
                // Throwables leave the method unchanged even though the method declares no throws
                // clause; nothing here is wrapped a second time.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Chooses the container by the setter's parameter type. Arrays convert directly. Types
         * accepted by isCollectionType are filled from an Object[] conversion. Types accepted by
         * isObjectType against Object receive an Object[]. The array test runs first, so an array
         * type never reaches the collection or Object tests, and any other type ends in
         * FacesException.
         */
        protected Object convertManyValues(FaceletContext ctx, Class type, String[] values) {
            if (isArray(type)) {
                return convertArrayValue(ctx, type, values);
            } else if (isCollectionType(Collection.class, type)) {
                // Collection elements are converted with Object as the component type, so each
                // string goes through coerceToType with Object.class rather than any element type
                // the collection declares.
                Object[] collectionencodedAsArray = (Object[]) ((Object[]) convertArrayValue(ctx, Object[].class, values));
                Collection collection = null;
                // Only a concrete class is instantiated; isAbstract checks the modifier bits
                // returned by getModifiers.
                if (!isInterface(type) && !isAbstract(getModifiers(type))) {
                    try {
                        // A failing construction is swallowed and leaves collection null, so
                        // bestGuess supplies one instead. Errors are not caught here and still
                        // propagate.
                        collection = (Collection) newInstance(type);
                    } catch (Exception e) {
                    }
                }

                if (collection == null) {
                    // Reached for interfaces, abstract classes and classes whose construction
                    // failed. The element count sizes a hash set or list.
                    collection = bestGuess(type, collectionencodedAsArray.length);
                }

                Object[] array = collectionencodedAsArray;
                int length = collectionencodedAsArray.length;

                // Elements are added in list order. A set target may end up holding fewer elements
                // than the list had when converted values are equal.
                for (int i = 0; i < length; ++i) {
                    Object o = array[i];
                    collection.add(o);
                }

                return collection;
            } else if (isObjectType(Object.class, type)) {
                // An Object-typed parameter receives an Object[] built the same way as the
                // collection elements.
                return convertArrayValue(ctx, Object[].class, values);
            } else {
                // Any parameter type outside the three accepted kinds ends conversion here, before
                // the setter is called.
                throw new FacesException("Target model Type is no a Collection or Array");
            }
        }

        /**
         * Picks a concrete collection when the target type cannot be instantiated. SortedSet is
         * tested before the plain Set test, so when both would accept a type the TreeSet wins.
         * Anything not accepted as a sorted set, queue or set falls through to ArrayList. size
         * only presizes the HashSet and the ArrayList.
         */
        protected Collection bestGuess(Class<? extends Collection> type, int size) {
            if (isSortedSetType(SortedSet.class, type)) {
                // TreeSet uses natural ordering here, so the converted elements must be mutually
                // comparable or adding them throws.
                return new TreeSet();
            } else if (isQueueType(Queue.class, type)) {
                return new LinkedList();
            } else {
                // Example: with three elements and a type that isSetType accepts, the result is a
                // HashSet with initial capacity 3; otherwise it is an ArrayList with capacity 3.
                return (Collection) (isSetType(Set.class, type) ? new HashSet(size) : new ArrayList(size));
            }
        }

        /**
         * Builds an array whose component type is that of type and converts each string into it. A
         * String component returns the split strings themselves, and a null list yields an empty
         * array of the component type. Any other component type gets a fresh array filled element
         * by element.
         */
        private Object convertArrayValue(FaceletContext ctx, Class type, String[] values) throws ConverterException {
            // A null list counts as zero elements, which also sizes the empty array returned
            // below.
            int len = null != values ? values.length : 0;
            Class componentType = getComponentType(type);
            // The same String[] produced by the split is returned and then cached by
            // applyMetadata, so it is shared by every later setter call.
            if (isStringType(componentType, String.class)) {
                return values;
            } else {
                Object array;
                try {
                    // Any failure to create the array is reported as a ConverterException, so
                    // callers see a single conversion failure type.
                    array = newArray(componentType, len);
                } catch (Exception e) {
                    throw new ConverterException(e);
                }

                if (null == values) {
                    return array;
                } else {
                    // The flag comes from this class's static block. When it is false and no array
                    // was created, an AssertionError stops the conversion.
                    if (!(Boolean) ReflectionBridge.getStaticFieldValue(781843458) && null == array) {
                        throw new AssertionError();
                    } else {
                        // Primitive component types are handled one kind per branch, each
                        // comparing the component type with a class read from ReflectionBridge. In
                        // each branch every element is coerced to the boxed type through the
                        // context's ExpressionFactory, unboxed, and stored at the same index.
                        if (isPrimitive(componentType)) {
                            int i;
                            // In the boolean branch each string goes to coerceToBoolean with
                            // Boolean.class, booleanValue unboxes the result and setBooleanElement
                            // stores it.
                            if (isBooleanType(componentType, (Class) ReflectionBridge.getStaticFieldValue(-124716032))) {
                                for (i = 0; i < len; ++i) {
                                    setBooleanElement(array, i, booleanValue(coerceToBoolean(getExpressionFactory(ctx), values[i], Boolean.class)));
                                }
                            } else if (isByteType(componentType, (Class) ReflectionBridge.getStaticFieldValue(-87753717))) {
                                // Bytes follow the same coerce, unbox and store steps with
                                // Byte.class and the byte wrappers.
                                for (i = 0; i < len; ++i) {
                                    setByteElement(array, i, byteValue(coerceToByte(getByteExpressionFactory(ctx), values[i], Byte.class)));
                                }
                            } else if (isDoubleType(componentType, (Class) ReflectionBridge.getStaticFieldValue(-558760952))) {
                                // Doubles follow the same steps with Double.class and the double
                                // wrappers.
                                for (i = 0; i < len; ++i) {
                                    setDoubleElement(array, i, doubleValue(coerceToDouble(getDoubleExpressionFactory(ctx), values[i], Double.class)));
                                }
                            } else if (isFloatType(componentType, (Class) ReflectionBridge.getStaticFieldValue(-1010500243))) {
                                // Floats follow the same steps with Float.class and the float
                                // wrappers.
                                for (i = 0; i < len; ++i) {
                                    setFloatElement(array, i, floatValue(coerceToFloat(getFloatExpressionFactory(ctx), values[i], Float.class)));
                                }
                            } else if (isIntType(componentType, (Class) ReflectionBridge.getStaticFieldValue(1121254770))) {
                                // Ints follow the same steps with Integer.class and the int
                                // wrappers.
                                for (i = 0; i < len; ++i) {
                                    setIntElement(array, i, intValue(coerceToInteger(getIntExpressionFactory(ctx), values[i], Integer.class)));
                                }
                            } else if (isCharType(componentType, (Class) ReflectionBridge.getStaticFieldValue(-169345673))) {
                                // Chars follow the same steps with Character.class and the char
                                // wrappers.
                                for (i = 0; i < len; ++i) {
                                    setCharElement(array, i, charValue(coerceToCharacter(getCharExpressionFactory(ctx), values[i], Character.class)));
                                }
                            } else if (isShortType(componentType, (Class) ReflectionBridge.getStaticFieldValue(-235143820))) {
                                // Shorts follow the same steps with Short.class and the short
                                // wrappers.
                                for (i = 0; i < len; ++i) {
                                    setShortElement(array, i, shortValue(coerceToShort(getShortExpressionFactory(ctx), values[i], Short.class)));
                                }
                            } else if (isLongType(componentType, (Class) ReflectionBridge.getStaticFieldValue(998112633))) {
                                // Longs follow the same steps with Long.class and the long
                                // wrappers.
                                for (i = 0; i < len; ++i) {
                                    setLongElement(array, i, longValue(coerceToLong(getLongExpressionFactory(ctx), values[i], Long.class)));
                                }
                            }
                        } else {
                            // For a reference component type each string is coerced straight to
                            // that type and stored without unboxing.
                            for (int i = 0; i < len; ++i) {
                                setElement(array, i, coerceToType(getElementExpressionFactory(ctx), values[i], componentType));
                            }
                        }

                        // Returned as Object so that primitive and reference arrays share one
                        // return path.
                        return array;
                    }
                }
            }
        }

        /**
         * Bootstrap for the nested class's call sites. The name is parsed as a base-32 integer,
         * ReflectionBridge.findMethod turns that integer into a Method, and the unreflected handle
         * is fixed in a ConstantCallSite. A name that is not valid base-32 throws
         * NumberFormatException, which createCallSite wraps in BootstrapMethodError.
         */
        private static Object Ua(Object lookup, Object name, Object type) {
            try {
                // the lookup helper declares no ClassNotFoundException; this lets the handler below compile
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                // asType adapts the target's real signature to the wrapper's requested type. A
                // signature that asType cannot bridge throws WrongMethodTypeException here, which
                // createCallSite also wraps.
                return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
            } catch (IllegalAccessException | ClassNotFoundException e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Throws any Throwable without a throws clause: T is inferred as an unchecked type at each
         * call and the cast is unchecked, so nothing is checked at run time. It never returns. The
         * RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
         * sees the branch end.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Cell 7 wrapper, called only from the static block with the outer class and returning a
         * primitive boolean. It shows the shape that every wrapper in this class repeats.
         */
        private static boolean desiredAssertionStatus(Object type) {
            // Once a cell holds an entry, later calls skip linking and go straight to the cached
            // site or error.
            CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
            if (linked == null) {
                try {
                    // Linking passes uaBootstrap, this class's lookup, the name string and the
                    // call type. createCallSite then requires the site's type to equal
                    // booleanFromObject exactly.
                    linked = CallSiteLinkage.store(7, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-g3s0l3", booleanFromObject()), null);
                } catch (LinkageError error) {
                    // The error is stored in the cell, so later calls rethrow the same
                    // LinkageError instead of retrying the link.
                    linked = CallSiteLinkage.store(7, null, error);
                }
            }
            try {
                // invokeExact needs the call's static type to equal the site type. The Object
                // argument and the (boolean) cast make (Object)boolean, which matches
                // booleanFromObject. Changing either one would throw WrongMethodTypeException.
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(type);
            } catch (Throwable thrown) {
                // linked.get() may throw the cached LinkageError; that error, and anything the
                // target throws, is rethrown unchanged.
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 8 holds a MethodHandle rather than a call site: the static method Ua, shared as the
         * bootstrap for cells 7 and 9 through 69.
         */
        private static MethodHandle uaBootstrap() {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
            if (linked == null) {
                try {
                    // findStatic needs Ua's declared type to equal coerceType exactly, which it
                    // does: three Object parameters and an Object result.
                    linked = CallSiteLinkage.store(8, MethodHandles.lookup().findStatic(LiteralPropertyMetadata.class, "Ua", coerceType()), null);
                } catch (ReflectiveOperationException error) {
                    // Reflective failures are translated into the matching LinkageError, so the
                    // cell holds the same kind of error that a failed link would leave.
                    linked = CallSiteLinkage.store(8, null, CallSiteLinkage.toLinkageError(error));
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(8, null, error);
                }
            }
            return (MethodHandle) linked.get();
        }

        /**
         * The type (Object, Object, Object)Object, used both to find Ua and for the coerceTo
         * wrappers' call sites.
         */
        private static MethodType coerceType() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
            return MethodType.methodType(Object.class, parameters);
        }

        /**
         * The type (Object)boolean, shared by the one-argument predicates and by booleanValue.
         */
        private static MethodType booleanFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Boolean.TYPE, parameters);
        }

        /**
         * Cell 9 wrapper taking two Object arguments and returning Object; applyMetadata casts the
         * result to String[].
         */
        private static Object split(Object text, Object regex) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(9, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-113g0vg", objectPairType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(9, null, error);
                }
            }
            try {
                return ((CallSite) linked.get()).getTarget().invokeExact(text, regex);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, Object)Object used by split.
         */
        private static MethodType objectPairType() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
            return MethodType.methodType(Object.class, parameters);
        }

        /**
         * Cell 10 wrapper whose Object result applyMetadata casts to Class<?>[].
         */
        private static Object getParameterTypes(Object method) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(10, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-la00va", objectFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(10, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(method);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)Object, reused by newInstance's call site.
         */
        private static MethodType objectFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Object.class, parameters);
        }

        /**
         * Cell 11 wrapper. The arguments travel as a declared Object[], matching invokeType's
         * third parameter, and invokeExact would reject a differently typed array variable.
         */
        private static Object invokeMethod(Object method, Object target, Object[] arguments) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(11, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-1j4o0vb", invokeType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(11, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(method, target, arguments);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, Object, Object[])Object used by invokeMethod.
         */
        private static MethodType invokeType() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object[].class};
            return MethodType.methodType(Object.class, parameters);
        }

        /**
         * Cell 12 wrapper. The result is typed Throwable so applyMetadata can hand it straight to
         * TagAttributeException.
         */
        private static Throwable getTargetException(Object exception) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(12, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1utdv8r", throwableFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(12, null, error);
                }
            }
            try {
                return (Throwable) ((CallSite) linked.get()).getTarget().invokeExact(exception);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)Throwable used by getTargetException.
         */
        private static MethodType throwableFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Throwable.class, parameters);
        }

        /**
         * Cell 13 wrapper and the first test in convertManyValues.
         */
        private static boolean isArray(Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(13, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-qn80n6", booleanFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(13, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 14 wrapper, called with Collection.class first and the parameter type second. It
         * links the same name string and the same (Object, Object)boolean type as isSortedSetType,
         * isQueueType and isSetType, but each keeps its own cell.
         */
        private static boolean isCollectionType(Object base, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(14, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1bcpv9r", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(14, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(base, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, Object)boolean shared by every two-argument type test.
         */
        private static MethodType booleanFromObjectPair() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
            return MethodType.methodType(Boolean.TYPE, parameters);
        }

        /**
         * Cell 15 wrapper. An interface type is never passed to newInstance.
         */
        private static boolean isInterface(Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(15, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-1olm0n7", booleanFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(15, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 16 wrapper taking primitive int modifiers, so the site type is (int)boolean and a
         * boxed Integer argument would not match invokeExact.
         */
        private static boolean isAbstract(int modifiers) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(16, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "mnjv8v", booleanFromInt()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(16, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(modifiers);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (int)boolean used only by isAbstract.
         */
        private static MethodType booleanFromInt() {
            Class<?>[] parameters = new Class<?>[]{Integer.TYPE};
            return MethodType.methodType(Boolean.TYPE, parameters);
        }

        /**
         * Cell 17 wrapper returning primitive int, which is passed straight to isAbstract.
         */
        private static int getModifiers(Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(17, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "9m7v8o", intFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(17, null, error);
                }
            }
            try {
                return (int) ((CallSite) linked.get()).getTarget().invokeExact(type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)int, also used by intValue.
         */
        private static MethodType intFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Integer.TYPE, parameters);
        }

        /**
         * Cell 18 wrapper. Whatever it throws reaches convertManyValues, where Exception
         * subclasses are swallowed and Errors are not.
         */
        private static Object newInstance(Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(18, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "14t7uvu", objectFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(18, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 19 wrapper. It links the same name string as isStringType and the ten primitive
         * kind tests, all typed (Object, Object)boolean.
         */
        private static boolean isObjectType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(19, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(19, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 20 wrapper; bestGuess calls it first so that sorted sets are matched before plain
         * sets.
         */
        private static boolean isSortedSetType(Object base, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(20, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1bcpv9r", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(20, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(base, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 21 wrapper; a type it accepts gets a LinkedList.
         */
        private static boolean isQueueType(Object base, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(21, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1bcpv9r", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(21, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(base, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 22 wrapper choosing between HashSet and ArrayList.
         */
        private static boolean isSetType(Object base, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(22, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1bcpv9r", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(22, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(base, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 23 wrapper. The result is typed Class so convertArrayValue can use it as the
         * component type without a cast.
         */
        private static Class getComponentType(Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(23, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "svnuvs", classFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(23, null, error);
                }
            }
            try {
                return (Class) ((CallSite) linked.get()).getTarget().invokeExact(type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)Class used by getComponentType.
         */
        private static MethodType classFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Class.class, parameters);
        }

        /**
         * Cell 24 wrapper. Here the component type comes first and String.class second, the
         * reverse of the order used with isCollectionType.
         */
        private static boolean isStringType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(24, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(24, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 25 wrapper; the length travels as a primitive int to match objectFromObjectInt.
         */
        private static Object newArray(Object componentType, int length) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(25, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "8mbv03", objectFromObjectInt()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(25, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(componentType, length);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int)Object used by newArray.
         */
        private static MethodType objectFromObjectInt() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE};
            return MethodType.methodType(Object.class, parameters);
        }

        /**
         * Cell 26 wrapper that splits convertArrayValue into the per-kind primitive branches and
         * the reference path.
         */
        private static boolean isPrimitive(Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(26, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-1ag00vv", booleanFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(26, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 27 wrapper, the first of the primitive kind tests in the branch chain.
         */
        private static boolean isBooleanType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(27);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(27, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(27, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 28 wrapper whose site type has a void return.
         */
        private static void setBooleanElement(Object array, int index, boolean element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(28);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(28, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-u1m0vs", voidFromObjectIntBoolean()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(28, null, error);
                }
            }
            // The call stands as a statement, so its type has a void return. Assigning or casting
            // its result would change that type and fail invokeExact.
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, boolean)void used by setBooleanElement.
         */
        private static MethodType voidFromObjectIntBoolean() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Boolean.TYPE};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 29 wrapper that unboxes coerceToBoolean's result to a primitive boolean.
         */
        private static boolean booleanValue(Object boxed) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(29);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(29, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-3ic0vr", booleanFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(29, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(boxed);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 30 wrapper. The same name string and coerceType are linked in cells 30, 35, 40, 45,
         * 50, 55, 60, 65 and 68, one cell per coerce wrapper.
         */
        private static Object coerceToBoolean(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(30);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(30, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(30, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 31 wrapper. The same name string is linked in cells 36, 41, 46, 51, 56, 61, 66 and
         * 69. The loops call it once per element rather than once per array.
         */
        private static ExpressionFactory getExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(31);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(31, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(31, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)ExpressionFactory shared by every factory getter.
         */
        private static MethodType expressionFactoryFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(ExpressionFactory.class, parameters);
        }

        /**
         * Cell 32 wrapper testing for the byte kind.
         */
        private static boolean isByteType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(32);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(32, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(32, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 33 wrapper; like every set wrapper, it is invoked as a void statement.
         */
        private static void setByteElement(Object array, int index, byte element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(33);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(33, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "126jv09", voidFromObjectIntByte()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(33, null, error);
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, byte)void used by setByteElement.
         */
        private static MethodType voidFromObjectIntByte() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Byte.TYPE};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 34 wrapper; the (byte) cast on its call must stay, because it fixes the return type
         * that invokeExact checks.
         */
        private static byte byteValue(Object boxed) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(34);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(34, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-1aq60vm", byteFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(34, null, error);
                }
            }
            try {
                return (byte) ((CallSite) linked.get()).getTarget().invokeExact(boxed);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)byte used by byteValue.
         */
        private static MethodType byteFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Byte.TYPE, parameters);
        }

        /**
         * Cell 35 wrapper, given Byte.class as the requested type.
         */
        private static Object coerceToByte(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(35);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(35, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(35, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 36 wrapper, which supplies the factory for the byte loop.
         */
        private static ExpressionFactory getByteExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(36);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(36, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(36, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 37 wrapper testing for the double kind.
         */
        private static boolean isDoubleType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(37);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(37, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(37, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 38 wrapper storing a primitive double.
         */
        private static void setDoubleElement(Object array, int index, double element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(38);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(38, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-17mk0ki", voidFromObjectIntDouble()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(38, null, error);
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, double)void used by setDoubleElement.
         */
        private static MethodType voidFromObjectIntDouble() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Double.TYPE};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 39 wrapper that unboxes to double.
         */
        private static double doubleValue(Object boxed) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(39);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(39, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1edlv0f", doubleFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(39, null, error);
                }
            }
            try {
                return (double) ((CallSite) linked.get()).getTarget().invokeExact(boxed);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)double used by doubleValue.
         */
        private static MethodType doubleFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Double.TYPE, parameters);
        }

        /**
         * Cell 40 wrapper, given Double.class.
         */
        private static Object coerceToDouble(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(40);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(40, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(40, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 41 wrapper, which supplies the factory for the double loop.
         */
        private static ExpressionFactory getDoubleExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(41);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(41, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(41, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 42 wrapper testing for the float kind.
         */
        private static boolean isFloatType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(42);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(42, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(42, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 43 wrapper storing a primitive float.
         */
        private static void setFloatElement(Object array, int index, float element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(43);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(43, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-ggk0kd", voidFromObjectIntFloat()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(43, null, error);
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, float)void used by setFloatElement.
         */
        private static MethodType voidFromObjectIntFloat() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Float.TYPE};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 44 wrapper that unboxes to float.
         */
        private static float floatValue(Object boxed) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(44);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(44, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "15p3vbc", floatFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(44, null, error);
                }
            }
            try {
                return (float) ((CallSite) linked.get()).getTarget().invokeExact(boxed);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)float used by floatValue.
         */
        private static MethodType floatFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Float.TYPE, parameters);
        }

        /**
         * Cell 45 wrapper, given Float.class.
         */
        private static Object coerceToFloat(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(45);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(45, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(45, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 46 wrapper, which supplies the factory for the float loop.
         */
        private static ExpressionFactory getFloatExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(46);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(46, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(46, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 47 wrapper testing for the int kind.
         */
        private static boolean isIntType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(47);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(47, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(47, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 48 wrapper storing a primitive int.
         */
        private static void setIntElement(Object array, int index, int element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(48);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(48, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-185e0kg", voidFromObjectIntInt()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(48, null, error);
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, int)void used by setIntElement.
         */
        private static MethodType voidFromObjectIntInt() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Integer.TYPE};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 49 wrapper that unboxes to int; its site type comes from intFromObject.
         */
        private static int intValue(Object boxed) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(49);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(49, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "119dvbh", intFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(49, null, error);
                }
            }
            try {
                return (int) ((CallSite) linked.get()).getTarget().invokeExact(boxed);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 50 wrapper, given Integer.class.
         */
        private static Object coerceToInteger(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(50);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(50, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(50, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 51 wrapper, which supplies the factory for the int loop.
         */
        private static ExpressionFactory getIntExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(51);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(51, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(51, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 52 wrapper testing for the char kind.
         */
        private static boolean isCharType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(52);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(52, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(52, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 53 wrapper storing a primitive char.
         */
        private static void setCharElement(Object array, int index, char element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(53);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(53, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-nho0kb", voidFromObjectIntChar()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(53, null, error);
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, char)void used by setCharElement.
         */
        private static MethodType voidFromObjectIntChar() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Character.TYPE};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 54 wrapper that unboxes to char.
         */
        private static char charValue(Object boxed) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(54);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(54, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-1q680ka", charFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(54, null, error);
                }
            }
            try {
                return (char) ((CallSite) linked.get()).getTarget().invokeExact(boxed);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)char used by charValue.
         */
        private static MethodType charFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Character.TYPE, parameters);
        }

        /**
         * Cell 55 wrapper, given Character.class.
         */
        private static Object coerceToCharacter(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(55);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(55, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(55, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 56 wrapper, which supplies the factory for the char loop.
         */
        private static ExpressionFactory getCharExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(56);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(56, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(56, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 57 wrapper testing for the short kind.
         */
        private static boolean isShortType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(57);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(57, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(57, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 58 wrapper storing a primitive short.
         */
        private static void setShortElement(Object array, int index, short element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(58);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(58, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "f7rvbq", voidFromObjectIntShort()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(58, null, error);
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, short)void used by setShortElement.
         */
        private static MethodType voidFromObjectIntShort() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Short.TYPE};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 59 wrapper that unboxes to short.
         */
        private static short shortValue(Object boxed) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(59);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(59, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-124a0k5", shortFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(59, null, error);
                }
            }
            try {
                return (short) ((CallSite) linked.get()).getTarget().invokeExact(boxed);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)short used by shortValue.
         */
        private static MethodType shortFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Short.TYPE, parameters);
        }

        /**
         * Cell 60 wrapper, given Short.class.
         */
        private static Object coerceToShort(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(60);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(60, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(60, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 61 wrapper, which supplies the factory for the short loop.
         */
        private static ExpressionFactory getShortExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(61);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(61, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(61, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 62 wrapper, the last test in the primitive branch chain.
         */
        private static boolean isLongType(Object left, Object right) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(62);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(62, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "-du0103", booleanFromObjectPair()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(62, null, error);
                }
            }
            try {
                return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 63 wrapper storing a primitive long.
         */
        private static void setLongElement(Object array, int index, long element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(63);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(63, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "tflvbv", voidFromObjectIntLong()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(63, null, error);
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, long)void used by setLongElement.
         */
        private static MethodType voidFromObjectIntLong() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Long.TYPE};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 64 wrapper that unboxes to long.
         */
        private static long longValue(Object boxed) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(64);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(64, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "2c5vbo", longFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(64, null, error);
                }
            }
            try {
                return (long) ((CallSite) linked.get()).getTarget().invokeExact(boxed);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object)long used by longValue.
         */
        private static MethodType longFromObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class};
            return MethodType.methodType(Long.TYPE, parameters);
        }

        /**
         * Cell 65 wrapper, given Long.class.
         */
        private static Object coerceToLong(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(65);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(65, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(65, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 66 wrapper, which supplies the factory for the long loop.
         */
        private static ExpressionFactory getLongExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(66);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(66, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(66, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 67 wrapper storing a reference element, used by the non-primitive path.
         */
        private static void setElement(Object array, int index, Object element) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(67);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(67, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1j3rvau", voidFromObjectIntObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(67, null, error);
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(array, index, element);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * The type (Object, int, Object)void used by setElement.
         */
        private static MethodType voidFromObjectIntObject() {
            Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE, Object.class};
            return MethodType.methodType(Void.TYPE, parameters);
        }

        /**
         * Cell 68 wrapper. Its type argument is the array's component type, which is Object for
         * collection and Object[] targets.
         */
        private static Object coerceToType(Object factory, Object text, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(68);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(68, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1hppv06", coerceType()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(68, null, error);
                }
            }
            try {
                return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory, text, type);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }

        /**
         * Cell 69 wrapper, the highest index in use; cells holds 70 slots, so 69 is the last valid
         * index.
         */
        private static ExpressionFactory getElementExpressionFactory(Object context) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(69);
            if (linked == null) {
                try {
                    linked = CallSiteLinkage.store(69, CallSiteLinkage.createCallSite(uaBootstrap(), MethodHandles.lookup(), "1v2nv07", expressionFactoryFromObject()), null);
                } catch (LinkageError error) {
                    linked = CallSiteLinkage.store(69, null, error);
                }
            }
            try {
                return (ExpressionFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
            } catch (Throwable thrown) {
                throw CallSiteLinkage.sneakyThrow(thrown);
            }
        }
    }

    /**
     * Bootstrap for the outer class's call sites in cells 0 and 2 through 6, built the same way as
     * Ua: base-32 name, findMethod, unreflect, asType, then a ConstantCallSite.
     */
    private static Object iD(Object lookup, Object name, Object type) {
        try {
            // the lookup helper declares no ClassNotFoundException; this lets the handler below compile
            if (false) {
                throw (ClassNotFoundException) null;
            }
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
        } catch (IllegalAccessException | ClassNotFoundException e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Cell 0 wrapper, reached from the static block. Its cached site or error therefore exists
     * before any applyRule call.
     */
    private static Pattern compilePattern(Object regex) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage
                        .store(0, CallSiteLinkage.createCallSite(iDBootstrap(), MethodHandles.lookup(), "9advb6", patternType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.store(0, null, error);
            }
        }
        try {
            return (Pattern) ((CallSite) linked.get()).getTarget().invokeExact(regex);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.sneakyThrow(thrown);
        }
    }

    /**
     * Cell 1 holds the method handle for iD, which serves as the bootstrap for every outer-class
     * wrapper.
     */
    private static MethodHandle iDBootstrap() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.store(1, MethodHandles.lookup().findStatic(CawComponentRule.class, "iD", iDType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinkage.store(1, null, CallSiteLinkage.toLinkageError(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.store(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * The type (Object, Object, Object)Object; findStatic needs iD's declared type to equal it.
     */
    private static MethodType iDType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * The type (Object)Pattern used by compilePattern.
     */
    private static MethodType patternType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(Pattern.class, parameters);
    }

    /**
     * Cell 2 wrapper returning a Matcher built from the pattern and the attribute text.
     */
    private static Matcher matcherFor(Object pattern, Object input) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage
                        .store(2, CallSiteLinkage.createCallSite(iDBootstrap(), MethodHandles.lookup(), "121jvb2", matcherType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.store(2, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(pattern, input);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.sneakyThrow(thrown);
        }
    }

    /**
     * The type (Object, Object)Matcher used by matcherFor.
     */
    private static MethodType matcherType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Matcher.class, parameters);
    }

    /**
     * Cell 3 wrapper reading the tag attribute's text as a String.
     */
    private static String getAttributeValue(Object attribute) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage
                        .store(3, CallSiteLinkage.createCallSite(iDBootstrap(), MethodHandles.lookup(), "-ega0kt", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.store(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(attribute);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.sneakyThrow(thrown);
        }
    }

    /**
     * The type (Object)String used by getAttributeValue.
     */
    private static MethodType stringType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 4 wrapper whose boolean result decides whether applyRule returns metadata or null.
     */
    private static boolean find(Object matcher) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage
                        .store(4, CallSiteLinkage.createCallSite(iDBootstrap(), MethodHandles.lookup(), "-1k140kv", findType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.store(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(matcher);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.sneakyThrow(thrown);
        }
    }

    /**
     * The type (Object)boolean used by find.
     */
    private static MethodType findType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Cell 5 wrapper taking the metadata target and the property name and returning a Method.
     */
    private static Method findWriteMethod(Object target, Object name) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.store(5, CallSiteLinkage.createCallSite(iDBootstrap(), MethodHandles.lookup(), "-1d240l0", findWriteMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.store(5, null, error);
            }
        }
        try {
            return (Method) ((CallSite) linked.get()).getTarget().invokeExact(target, name);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.sneakyThrow(thrown);
        }
    }

    /**
     * The type (Object, Object)Method used by findWriteMethod.
     */
    private static MethodType findWriteMethodType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Method.class, parameters);
    }

    /**
     * Cell 6 wrapper; the group index travels as a primitive int.
     */
    private static String groupValue(Object matcher, int group) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.store(6, CallSiteLinkage.createCallSite(iDBootstrap(), MethodHandles.lookup(), "1ju1vb7", groupValueType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.store(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(matcher, group);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.sneakyThrow(thrown);
        }
    }

    /**
     * The type (Object, int)String used by groupValue.
     */
    private static MethodType groupValueType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Integer.TYPE};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * A per-slot cache of linking results. Every store call in this class passes either a value or
     * an error, never both.
     */
    private static final class CallSiteLinkage {
        /**
         * Seventy slots, indexed 0 to 69. Each wrapper owns one fixed index, and two wrappers
         * sharing an index would receive each other's call site.
         */
        static final AtomicReferenceArray<CawComponentRule.CallSiteLinkage> cells = new AtomicReferenceArray(70);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null means the first writer wins, and a thread that lost the race
         * gets the winner's entry back. For example, if two threads link cell 9 at once, both
         * build a site but only one is stored, and both return that one.
         */
        static CawComponentRule.CallSiteLinkage store(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the cached error on every call, so a slot that failed to link keeps failing in
         * the same way.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * arguments holds the lookup, the name and the type, and index 2 must be the MethodType
         * the caller will invoke with. A result that is not a CallSite, or whose target type
         * differs, is rejected. Errors pass through unchanged, and other throwables, including
         * those two rejections, become BootstrapMethodError, a LinkageError that the caller then
         * caches.
         */
        static Object createCallSite(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Variant for constant values. The bootstrap must take at least two parameters with a
         * Lookup first. Its result passes through an identity handle for the class in
         * arguments[2], so a value of another type fails the conversion and comes out as
         * BootstrapMethodError.
         */
        static Object createConstant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise IncompatibleClassChangeError is the
         * default, replaced by IllegalAccessError, NoSuchMethodError or NoSuchFieldError for the
         * matching exception type; those types are distinct, so at most one replacement applies.
         */
        static LinkageError toLinkageError(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            } else {
                Object error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                ((LinkageError) error).initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                // initCause has just recorded the original exception, or its cause when it has
                // one. For example, a NoSuchMethodException with no cause becomes a
                // NoSuchMethodError caused by that exception.
                return (LinkageError) error;
            }
        }

        /**
         * Same unchecked rethrow as the nested class's sneakyThrow; it never returns, and the
         * RuntimeException return type only lets callers write throw in front of it.
         */
        static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
