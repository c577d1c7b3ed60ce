/*
 * Decides how Facelets applies "style-" and "styleClass-" tag attributes to components when a rule
 * test against CawFormComponent succeeds. The attribute becomes either a fixed string put into the
 * component's attribute map or a String-typed value expression set on the component. Every helper
 * call goes through a call site that is linked lazily: a bootstrap method turns a base-32 id into
 * a Method through ReflectionBridge and binds it to a ConstantCallSite. The result of each link,
 * or its LinkageError, is cached once in a shared AtomicReferenceArray slot, so later calls reuse
 * it without linking again.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.component.CawFormComponent;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;

public class CawStyleRule extends MetaRule {
    public static CawStyleRule instance;

    static {
        // Runs once, during class initialization, before any rule method can be called; it passes
        // a new rule object and a numeric id to ReflectionBridge, which decides what receives the
        // object.
        ReflectionBridge.setStaticFieldValue(1730149695, new CawStyleRule());
    }

    @Override
    public Metadata applyRule(String name, TagAttribute tagAttribute, MetadataTarget meta) {
        if (!matchesComponent(meta, CawFormComponent.class)) {
            return null;
        }
        if (startsWithStyle(name, "style-") || startsWithStyleClass(name, "styleClass-")) {
            if (!CawStyleRule.isLiteral(tagAttribute)) {
                return new ValueExpressionMetadata(name, String.class, tagAttribute);
            } else {
                return new LiteralAttributeMetadata(name, CawStyleRule.literalValue(tagAttribute));
            }
        } else {
            return null;
        }
    }

    /**
     * Holds one name and fixed value pair taken from a literal tag attribute and puts it into each
     * component this metadata is applied to.
     */
    static final class LiteralAttributeMetadata extends Metadata {
        private final String name;
        private final String value;

        public LiteralAttributeMetadata(String name, String value) {
            this.value = value;
            this.name = name;
        }

        @Override
        public void applyMetadata(FaceletContext faceletContext, Object instance) {
            // The key and value are read back through ReflectionBridge by numeric id rather than
            // from the fields directly; both are cast to String before they go into the attribute
            // map returned for the component.
            getAttributes((UIComponent) instance).put(
                    (String) ReflectionBridge.getFieldValue(this, 485948581),
                    (String) ReflectionBridge.getFieldValue(this, 1016790180)
            );
        }

        // Bootstrap: resolves the target method from its base-32 id and binds it to a constant call site.
        private static Object wH(final Object lookup, final Object method, final Object descriptor) {
            try {
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                final MethodHandle target = ((MethodHandles.Lookup) lookup).unreflect(
                        ReflectionBridge.findMethod(Integer.valueOf((String) method, 32))
                );
                return new ConstantCallSite(target.asType((MethodType) descriptor));
            } catch (ClassNotFoundException | IllegalAccessException failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Uses cache slot 9. On the first call the site is linked with the wH bootstrap. A
         * LinkageError is stored in the slot too, so every later call rethrows that same error
         * without trying to link again. invokeExact needs the static call type (Object)Map to
         * match the site's type exactly, which is why the parameter is Object and the result is
         * cast to Map.
         */
        private static Map getAttributes(Object component) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
            if (linked == null) {
                linked: {
                    try {
                        linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(literalHandle(), MethodHandles.lookup(), "-12uo0kr", getAttributesType()),
                                null);
                        break linked;
                    } catch (LinkageError failure) {
                        linked = CallSiteLinkage.keep(9, null, failure);
                    }
                    break linked;
                }
            }
            try {
                return (Map) ((CallSite) linked.get()).getTarget().invokeExact(component);
            } catch (Throwable failure) {
                // pass rethrows any Throwable from the target unchanged, including checked
                // exceptions, so the original failure reaches the caller without being wrapped.
                throw CallSiteLinkage.pass(failure);
            }
        }

        /**
         * Uses cache slot 10 to find and keep the static wH bootstrap handle. Reflective failures
         * are turned into matching LinkageErrors, so a missing method, for example, is cached and
         * then rethrown as NoSuchMethodError.
         */
        private static MethodHandle literalHandle() {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
            if (linked == null) {
                try {
                    final MethodType type = literalBootstrapType();
                    linked = CallSiteLinkage.keep(10,
                            MethodHandles.lookup().findStatic(LiteralAttributeMetadata.class, "wH", type),
                            null);
                } catch (ReflectiveOperationException failure) {
                    linked = CallSiteLinkage.keep(10, null, CallSiteLinkage.failure(failure));
                } catch (LinkageError failure) {
                    linked = CallSiteLinkage.keep(10, null, failure);
                }
            }
            return (MethodHandle) linked.get();
        }

        /**
         * Three Object parameters returning Object is the exact type that findStatic must match
         * against the wH declaration; if either one changes alone, the lookup fails with
         * NoSuchMethodException.
         */
        private static MethodType literalBootstrapType() {
            final Class<?>[] parameters = new Class[3];
            parameters[0] = Object.class;
            parameters[1] = Object.class;
            parameters[2] = Object.class;
            return MethodType.methodType(Object.class, parameters);
        }

        private static MethodType getAttributesType() {
            final Class<?>[] parameters = new Class[1];
            parameters[0] = Object.class;
            return MethodType.methodType(Map.class, parameters);
        }
    }

    /**
     * Defers the attribute's value to an expression built from the stored TagAttribute when the
     * metadata is applied, with the expected type String set by applyRule.
     */
    static final class ValueExpressionMetadata extends Metadata {
        private final String name;
        private final TagAttribute attr;
        private final Class type;

        public ValueExpressionMetadata(String name, Class type, TagAttribute attr) {
            this.name = name;
            this.attr = attr;
            this.type = type;
        }

        @Override
        public void applyMetadata(FaceletContext ctx, Object instance) {
            // Runs in nested order: the three field values are read through ReflectionBridge by
            // numeric id, the expression is created from the TagAttribute, context and type, and
            // then it is set on the component under the name.
            ValueExpressionMetadata.setValueExpression((UIComponent) instance, (String) ReflectionBridge.getFieldValue(
                    this,
                    569310379
            ), ValueExpressionMetadata.createValueExpression((TagAttribute) ReflectionBridge.getFieldValue(
                    this,
                    -1100809046
            ), ctx, (Class) ReflectionBridge.getFieldValue(
                    this,
                    1802632361
            )));
        }

        // Bootstrap: resolves the target method from its base-32 id and binds it to a constant call site.
        private static Object UL(final Object lookup, final Object method, final Object descriptor) {
            try {
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                final MethodHandle target = ((MethodHandles.Lookup) lookup).unreflect(
                        ReflectionBridge.findMethod(Integer.valueOf((String) method, 32))
                );
                return new ConstantCallSite(target.asType((MethodType) descriptor));
            } catch (ClassNotFoundException | IllegalAccessException failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Uses cache slot 6. invokeExact with no cast on the result requires the site type to be
         * exactly (Object,Object,Object)void, which is what setValueType builds.
         */
        private static void setValueExpression(Object component, Object name, Object valueExpression) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
            if (linked == null) {
                linked: {
                    try {
                        linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(valueHandle(), MethodHandles.lookup(), "17mpv5j", setValueType()),
                                null);
                        break linked;
                    } catch (LinkageError failure) {
                        linked = CallSiteLinkage.keep(6, null, failure);
                    }
                    break linked;
                }
            }
            try {
                ((CallSite) linked.get()).getTarget().invokeExact(
                        component,
                        name,
                        valueExpression
                );
            } catch (Throwable failure) {
                throw CallSiteLinkage.pass(failure);
            }
        }

        /**
         * Uses cache slot 7, and both setValueExpression and createValueExpression link through
         * it. Once this slot holds an error, neither of them can link.
         */
        private static MethodHandle valueHandle() {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
            if (linked == null) {
                try {
                    final MethodType type = valueBootstrapType();
                    linked = CallSiteLinkage.keep(7,
                            MethodHandles.lookup().findStatic(ValueExpressionMetadata.class, "UL", type),
                            null);
                } catch (ReflectiveOperationException failure) {
                    linked = CallSiteLinkage.keep(7, null, CallSiteLinkage.failure(failure));
                } catch (LinkageError failure) {
                    linked = CallSiteLinkage.keep(7, null, failure);
                }
            }
            return (MethodHandle) linked.get();
        }

        private static MethodType valueBootstrapType() {
            final Class<?>[] parameters = new Class[3];
            parameters[0] = Object.class;
            parameters[1] = Object.class;
            parameters[2] = Object.class;
            return MethodType.methodType(Object.class, parameters);
        }

        private static MethodType setValueType() {
            final Class<?>[] parameters = new Class[3];
            parameters[0] = Object.class;
            parameters[1] = Object.class;
            parameters[2] = Object.class;
            return MethodType.methodType(void.class, parameters);
        }

        /**
         * Uses cache slot 8. The result is cast to ValueExpression, so the linked target must
         * return exactly ValueExpression; the check in site rejects any other return type with
         * WrongMethodTypeException.
         */
        private static ValueExpression createValueExpression(Object attr, Object ctx, Object type) {
            CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
            if (linked == null) {
                linked: {
                    try {
                        linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(valueHandle(), MethodHandles.lookup(), "-rpi0lp", createValueExpressionType()),
                                null);
                        break linked;
                    } catch (LinkageError failure) {
                        linked = CallSiteLinkage.keep(8, null, failure);
                    }
                    break linked;
                }
            }
            try {
                return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(
                        attr,
                        ctx,
                        type
                );
            } catch (Throwable failure) {
                throw CallSiteLinkage.pass(failure);
            }
        }

        private static MethodType createValueExpressionType() {
            final Class<?>[] parameters = new Class[3];
            parameters[0] = Object.class;
            parameters[1] = Object.class;
            parameters[2] = Object.class;
            return MethodType.methodType(ValueExpression.class, parameters);
        }
    }

    // Bootstrap: resolves the target method from its base-32 id and binds it to a constant call site.
    private static Object Dn(final Object lookup, final Object method, final Object descriptor) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            final MethodHandle target = ((MethodHandles.Lookup) lookup).unreflect(
                    ReflectionBridge.findMethod(Integer.valueOf((String) method, 32))
            );
            return new ConstantCallSite(target.asType((MethodType) descriptor));
        } catch (ClassNotFoundException | IllegalAccessException failure) {
            throw new BootstrapMethodError(failure);
        }
    }

    /**
     * Uses cache slot 0. The Class argument is passed as Object because the exact call type must
     * be (Object,Object)boolean to match ruleType.
     */
    private static boolean matchesComponent(Object meta, Object type) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            linked: {
                try {
                    linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(ruleHandle(), MethodHandles.lookup(), "1c0hv50", ruleType()),
                            null);
                    break linked;
                } catch (LinkageError failure) {
                    linked = CallSiteLinkage.keep(0, null, failure);
                }
                break linked;
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(
                    meta,
                    type
            );
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Uses cache slot 1. If the Dn lookup fails, the cached error is thrown from every call site
     * that needs this handle, and each of those call sites then caches the error in its own slot
     * as well.
     */
    private static MethodHandle ruleHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                final MethodType type = ruleBootstrapType();
                linked = CallSiteLinkage.keep(1,
                        MethodHandles.lookup().findStatic(CawStyleRule.class, "Dn", type),
                        null);
            } catch (ReflectiveOperationException failure) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(failure));
            } catch (LinkageError failure) {
                linked = CallSiteLinkage.keep(1, null, failure);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType ruleBootstrapType() {
        final Class<?>[] parameters = new Class[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Object.class;
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType ruleType() {
        final Class<?>[] parameters = new Class[2];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Uses cache slot 2 with the test string as the first argument and the prefix as the second.
     */
    private static boolean startsWithStyle(Object text, Object helper) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            linked: {
                try {
                    linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(ruleHandle(), MethodHandles.lookup(), "6hpv57", ruleType()),
                            null);
                    break linked;
                } catch (LinkageError failure) {
                    linked = CallSiteLinkage.keep(2, null, failure);
                }
                break linked;
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(
                    text,
                    helper
            );
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Uses cache slot 3. It links the same id as startsWithStyle, but in its own slot, so the two
     * links are cached separately.
     */
    private static boolean startsWithStyleClass(Object text, Object helper) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            linked: {
                try {
                    linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(ruleHandle(), MethodHandles.lookup(), "6hpv57", ruleType()),
                            null);
                    break linked;
                } catch (LinkageError failure) {
                    linked = CallSiteLinkage.keep(3, null, failure);
                }
                break linked;
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(
                    text,
                    helper
            );
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    /**
     * Uses cache slot 4 with a one-argument (Object)boolean type; its answer chooses which
     * Metadata class applyRule builds.
     */
    private static boolean isLiteral(Object tagAttribute) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            check: {
                try {
                    linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(ruleHandle(), MethodHandles.lookup(), "-5le0lr", isLiteralType()),
                            null);
                    break check;
                } catch (LinkageError failure) {
                    linked = CallSiteLinkage.keep(4, null, failure);
                }
                break check;
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(tagAttribute);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static MethodType isLiteralType() {
        final Class<?>[] parameters = new Class[1];
        parameters[0] = Object.class;
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Uses cache slot 5; the String it returns becomes the fixed value stored in
     * LiteralAttributeMetadata.
     */
    private static String literalValue(Object tagAttribute) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            value: {
                try {
                    linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(ruleHandle(), MethodHandles.lookup(), "-ega0kt", literalValueType()),
                            null);
                    break value;
                } catch (LinkageError failure) {
                    linked = CallSiteLinkage.keep(5, null, failure);
                }
                break value;
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(tagAttribute);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static MethodType literalValueType() {
        final Class<?>[] parameters = new Class[1];
        parameters[0] = Object.class;
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Immutable result of one link attempt: either a value or an error. A null value with a null
     * error is still a valid entry, and get returns null for it.
     */
    private final static class CallSiteLinkage {
        /**
         * Eleven slots, indexed 0 to 10, and each index belongs to exactly one helper method in
         * this class.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(11);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, so when two threads link at the same time the
         * first entry stored wins. Each caller then gets that entry back from the slot rather than
         * its own, so every thread uses one shared result.
         */
        static CallSiteLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args must be in the order lookup, name, type, because args[2] is compared with the
         * site's target type. A bootstrap that returns a non-CallSite object, or a site whose type
         * differs even in a single parameter, fails here. Errors pass through unchanged, and any
         * other Throwable is wrapped in BootstrapMethodError so that callers catching LinkageError
         * also catch it.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!(((CallSite) callSite).getTarget().type()).equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Works like site but accepts only a bootstrap whose first parameter is
         * MethodHandles.Lookup and which takes at least two parameters. The bootstrap's result is
         * passed through identity for the class in args[2], which casts it to that class.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * If the reflective failure's cause is already a LinkageError, that cause is returned as
         * is. Otherwise IllegalAccessException becomes IllegalAccessError, NoSuchMethodException
         * becomes NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, and anything
         * else becomes IncompatibleClassChangeError. The new error's cause is the original
         * exception's cause, or the exception itself when it has none.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                error = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(failure.getMessage());
            }
            error.initCause(failure.getCause() == null ? failure : failure.getCause());
            return error;
        }

        /**
         * Because T is inferred as an unchecked type at each call, this throws checked exceptions
         * without declaring them. It never returns normally; the RuntimeException return type only
         * lets callers write it after "throw".
         */
        static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
            throw (T) failure;
        }
    }

}
