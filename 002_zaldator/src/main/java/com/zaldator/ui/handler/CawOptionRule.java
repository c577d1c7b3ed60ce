/*
 * A Facelets MetaRule that turns tag attributes into Metadata which writes each attribute into a
 * per-component options map. applyRule checks the target against CawFormComponent.class and the
 * name against "option-" through linked call sites. It returns LiteralAttributeMetadata for
 * attributes that the cell-3 helper reports as literal, and ValueExpressionMetadata for the rest.
 * Both Metadata types fetch a map from the component, look up the options map under a key derived
 * from a CawUI.CawFacesPropertyKeys constant, create and register that map when it is missing,
 * then store the attribute. Every helper call goes through a call site that is linked on first use
 * and cached in one shared 16-cell array: cells 0–4 for the rule itself, 5–10 for
 * ValueExpressionMetadata and 11–15 for LiteralAttributeMetadata.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.util.CawUI;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;

public class CawOptionRule extends MetaRule {

    public static CawOptionRule instance;

    static {
        // Runs once at class initialization and hands a new rule instance to
        // MemberAccess.setStatic under a numeric id.
        MemberAccess.setStatic(-1336935138, new CawOptionRule());
    }

    /**
     * Carries an attribute name and its literal string, both fixed when applyRule matched, and
     * writes them into the options map of each component it is applied to.
     */
    static final class LiteralAttributeMetadata extends Metadata {

        private final String name;
        private final String value;

        public LiteralAttributeMetadata(String name, String value) {
            this.value = value;
            this.name = name;
        }

        @Override
        public void applyMetadata(FaceletContext ctx, Object instance) {
            // The instance must be a UIComponent; any other target fails here with
            // ClassCastException before any map is touched.
            UIComponent c = (UIComponent) instance;
            Map<String, Map<String, Object>> properties = getProperties(c);
            // The key comes from a CawUI.CawFacesPropertyKeys constant fetched by id and run
            // through the cell-11 call site; a null result means this component has no options map
            // yet.
            Map<String, Object> optionsMap = properties.get(propertyKey((CawUI.CawFacesPropertyKeys) MemberAccess.getStatic(1833499806)));
            if (optionsMap == null) {
                // Created lazily, so components without any matching attribute never get an
                // options map.
                optionsMap = new HashMap<>(5);
                Map propsOf = getPropertiesOf(c);
                // This is the counterpart of the lookup above: it uses the same constant id and
                // the same call-site name and type for both the map and the key, so the new map is
                // stored where the next applyMetadata call on this component will read it.
                propsOf.put(propertyKeyName((CawUI.CawFacesPropertyKeys) MemberAccess.getStatic(1833499806)), optionsMap);
            }
            // Stores the literal string under the key read through MemberAccess.getField. Applying
            // a second attribute that yields the same key replaces the earlier value.
            optionsMap.put((String) MemberAccess.getField(this, 587267229), (String) MemberAccess.getField(this, 1931410588));
        }

        /**
         * Bootstrap method for this class's call sites. It receives a lookup, a name string and
         * the requested MethodType, and returns a call site bound to the method that
         * MemberAccess.findMethod gives for that name.
         */
        private static Object uj(Object p0, Object p1, Object p2) {
            try {
                // keeps the ClassNotFoundException catch legal
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                String name = (String) p1;
                // The name string is parsed as a base-32 integer. A string that is not valid base
                // 32 throws NumberFormatException, which CallSiteLinkage.site wraps in
                // BootstrapMethodError.
                MethodHandle mh = ((MethodHandles.Lookup) p0).unreflect(MemberAccess.findMethod(Integer.valueOf(name, 32)));
                MethodType mt = (MethodType) p2;
                // Adapts the found method to the exact requested type, such as (Object)String. If
                // the method's parameters or return cannot be converted, asType throws
                // WrongMethodTypeException.
                MethodHandle adapter = mh.asType(mt);
                // A ConstantCallSite never changes target, so a cell that has been linked once
                // always calls the same method.
                return new ConstantCallSite(adapter);
            } catch (IllegalAccessException | ClassNotFoundException iae) {
                throw new BootstrapMethodError(iae);
            }
        }

        /**
         * Links on first use into cell 11 and then reuses that link. Two threads racing here may
         * both link, but keep stores only the first result and both callers use it.
         */
        private static String propertyKey(final Object p0) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
            if (linkage == null) {
                try {
                    // CallSiteLinkage.site receives the lookup, the name string and the type as
                    // the three bootstrap arguments, and the type is also checked against the
                    // linked target.
                    linkage = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "iq3vav", stringFromObjectType()), null);
                } catch (final LinkageError error) {
                    // Link failures are stored in the cell too, so later calls rethrow the same
                    // error instead of linking again.
                    linkage = CallSiteLinkage.keep(11, null, error);
                }
            }
            try {
                // invokeExact requires the call's symbolic type to match the target exactly. Here
                // that is an Object argument and a String return, which is why p0 is declared as
                // Object and the result is cast to String. Changing either one makes the call
                // throw WrongMethodTypeException.
                return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
            } catch (final Throwable thrown) {
                // Rethrows whatever the target threw, checked exceptions included, unchanged; the
                // throw keyword only satisfies the compiler.
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }

        /**
         * Caches in cell 12 a handle to the static uj method, which is then used as the bootstrap
         * for cells 11, 13, 14 and 15.
         */
        private static MethodHandle bootstrapHandle() {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(12, MethodHandles.lookup().findStatic(LiteralAttributeMetadata.class, "uj", bootstrapType()), null);
                } catch (final ReflectiveOperationException error) {
                    // Reflective lookup exceptions are converted into a LinkageError so that they
                    // fit the error slot of a cell.
                    linkage = CallSiteLinkage.keep(12, null, CallSiteLinkage.failure(error));
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(12, null, error);
                }
            }
            // If the lookup failed, get rethrows the stored error here, on the first call and on
            // every later one.
            return (MethodHandle) linkage.get();
        }

        private static MethodType bootstrapType() {
            // Matches uj's signature of three Objects returning Object; findStatic needs this
            // exact type.
            return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class });
        }

        private static MethodType stringFromObjectType() {
            return MethodType.methodType(String.class, new Class[] { Object.class });
        }

        /**
         * Cell 13. The returned map is used as a map from key strings to per-key maps; no generic
         * check is made at the call.
         */
        private static Map getProperties(final Object p0) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", mapFromObjectType()), null);
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(13, null, error);
                }
            }
            try {
                return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
            } catch (final Throwable thrown) {
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }

        private static MethodType mapFromObjectType() {
            return MethodType.methodType(Map.class, new Class[] { Object.class });
        }

        /**
         * Cell 14. It links with the same name and type as propertyKey but has its own cell, so
         * each of the two call points links separately.
         */
        private static String propertyKeyName(final Object p0) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "iq3vav", stringFromObjectType()), null);
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(14, null, error);
                }
            }
            try {
                return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
            } catch (final Throwable thrown) {
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }

        /**
         * Cell 15. It links the same name and type as getProperties, in a separate cell.
         */
        private static Map getPropertiesOf(final Object p0) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", mapFromObjectType()), null);
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(15, null, error);
                }
            }
            try {
                return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
            } catch (final Throwable thrown) {
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }
    }

    /**
     * Stores an expression rather than a string: for each component it is applied to, it builds a
     * ValueExpression from the tag attribute, the current FaceletContext and the expected type.
     */
    static final class ValueExpressionMetadata extends Metadata {

        private final String name;
        private final TagAttribute attr;
        /**
         * Expected result type handed to the expression factory; applyRule always passes
         * String.class.
         */
        private final Class type;

        public ValueExpressionMetadata(String name, Class type, TagAttribute attr) {
            this.name = name;
            this.attr = attr;
            this.type = type;
        }

        @Override
        public void applyMetadata(FaceletContext ctx, Object instance) {
            UIComponent c = (UIComponent) instance;
            Map<String, Map<String, Object>> properties = getProperties(c);
            Map<String, Object> optionsMap = properties.get(propertyKey((CawUI.CawFacesPropertyKeys) MemberAccess.getStatic(1833499806)));
            if (optionsMap == null) {
                optionsMap = new HashMap<>(5);
                Map propsOf = getPropertiesOf(c);
                propsOf.put(propertyKeyName((CawUI.CawFacesPropertyKeys) MemberAccess.getStatic(1833499806)), optionsMap);
            }
            // The expression is built anew on every application, using that call's ctx, so each
            // component gets its own ValueExpression instance.
            optionsMap.put((String) MemberAccess.getField(this, 1163787427),
                    valueExpression((TagAttribute) MemberAccess.getField(this, 2133327010), ctx, (Class) MemberAccess.getField(this, -520618847)));
        }

        /**
         * Same bootstrap logic as uj. It is found by name in this class and serves cells 5 and 7
         * to 10.
         */
        private static Object WN(Object p0, Object p1, Object p2) {
            try {
                // keeps the ClassNotFoundException catch legal
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                String name = (String) p1;
                MethodHandle mh = ((MethodHandles.Lookup) p0).unreflect(MemberAccess.findMethod(Integer.valueOf(name, 32)));
                MethodType mt = (MethodType) p2;
                MethodHandle adapter = mh.asType(mt);
                return new ConstantCallSite(adapter);
            } catch (IllegalAccessException | ClassNotFoundException iae) {
                throw new BootstrapMethodError(iae);
            }
        }

        /**
         * Cell 5, with the same name and type as the key helpers in the literal variant.
         */
        private static String propertyKey(final Object p0) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "iq3vav", stringFromObjectType()), null);
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(5, null, error);
                }
            }
            try {
                return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
            } catch (final Throwable thrown) {
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }

        /**
         * Cell 6 holds the handle to WN. It must link before any of cells 5 or 7 to 10 can link,
         * because each of those passes this handle to site.
         */
        private static MethodHandle bootstrapHandle() {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(6, MethodHandles.lookup().findStatic(ValueExpressionMetadata.class, "WN", bootstrapType()), null);
                } catch (final ReflectiveOperationException error) {
                    linkage = CallSiteLinkage.keep(6, null, CallSiteLinkage.failure(error));
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(6, null, error);
                }
            }
            return (MethodHandle) linkage.get();
        }

        private static MethodType bootstrapType() {
            return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class });
        }

        private static MethodType stringFromObjectType() {
            return MethodType.methodType(String.class, new Class[] { Object.class });
        }

        /**
         * Cell 7; the component's properties map.
         */
        private static Map getProperties(final Object p0) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", mapFromObjectType()), null);
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(7, null, error);
                }
            }
            try {
                return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
            } catch (final Throwable thrown) {
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }

        private static MethodType mapFromObjectType() {
            return MethodType.methodType(Map.class, new Class[] { Object.class });
        }

        /**
         * Cell 8; the key used when registering a new options map.
         */
        private static String propertyKeyName(final Object p0) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "iq3vav", stringFromObjectType()), null);
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(8, null, error);
                }
            }
            try {
                return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
            } catch (final Throwable thrown) {
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }

        /**
         * Cell 9; the map into which a new options map is put.
         */
        private static Map getPropertiesOf(final Object p0) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", mapFromObjectType()), null);
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(9, null, error);
                }
            }
            try {
                return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
            } catch (final Throwable thrown) {
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }

        /**
         * Cell 10, the only three-argument site in this class. It is called with the tag
         * attribute, the context and the type, in that order.
         */
        private static ValueExpression valueExpression(final Object p0, final Object p1, final Object p2) {
            CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
            if (linkage == null) {
                try {
                    linkage = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-rpi0lp", valueExpressionType()), null);
                } catch (final LinkageError error) {
                    linkage = CallSiteLinkage.keep(10, null, error);
                }
            }
            try {
                // The symbolic type is three Objects returning ValueExpression, matching
                // valueExpressionType, so all three parameters stay declared as Object.
                return (ValueExpression) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1, p2);
            } catch (final Throwable thrown) {
                throw CallSiteLinkage.<RuntimeException>pass(thrown);
            }
        }

        private static MethodType valueExpressionType() {
            return MethodType.methodType(ValueExpression.class, new Class[] { Object.class, Object.class, Object.class });
        }
    }

    @Override
    public Metadata applyRule(String name, TagAttribute attribute, MetadataTarget meta) {
        // Both call-site checks must return true. The second check is only reached when the first
        // passes, because && stops early.
        if (targetIsComponent(meta, CawFormComponent.class) && startsWithPrefix(name, "option-")) {
            if (!isLiteral(attribute)) {
                // The expression type is fixed to String here, whatever the attribute holds.
                return new ValueExpressionMetadata(name, String.class, attribute);
            } else {
                // The literal string is read once, when the rule is applied, and copied into the
                // Metadata.
                return new LiteralAttributeMetadata(name, literalValue(attribute));
            }
        }
        return null;
    }

    // Lazily linked call sites, one cell per site; a failed link is kept and rethrown on each use.
    private static final class CallSiteLinkage {

        /**
         * Sixteen cells, indices 0 to 15. Each index is used by exactly one helper method in this
         * document, and a cell is written only while it is still null.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(16);

        /**
         * Holds the linked result, a CallSite or MethodHandle. It is only meaningful when error is
         * null.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null makes the first stored linkage win. Reading the cell back means
         * a caller that loses the race gets the winner's result, not its own.
         */
        static CallSiteLinkage keep(final int cell, final Object value, final LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Stored failures surface here on every use, so one bad link keeps failing in the same
         * way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with lookup, name and type, and accepts only a CallSite whose target
         * type equals the requested type, arguments[2].
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    // These two checks throw exceptions that are not Errors, so they come out
                    // wrapped in BootstrapMethodError, which is a LinkageError, and the callers
                    // store them in the cell.
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (final Error error) {
                throw error;
            } catch (final Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (final Error error) {
                throw error;
            } catch (final Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective exception to the nearest linkage error. For example, a
         * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
         * exception.
         */
        static LinkageError failure(final ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as it is, with no new wrapper.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // This is the fallback for types not tested below, such as ClassNotFoundException. The
            // three instanceof checks cover disjoint types, so at most one of them replaces the
            // default.
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause is the original cause when there is one, otherwise the exception itself,
            // so the stack trace always leads back to the lookup failure.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * T is inferred as RuntimeException at each call, so the compiler asks for no throws
         * clause, yet the real Throwable, checked or not, is thrown unchanged.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Bootstrap for the rule's own cells 0, 2, 3 and 4, with the same steps as uj and WN.
     */
    private static Object iC(Object p0, Object p1, Object p2) {
        try {
            // keeps the ClassNotFoundException catch legal
            if (false) {
                throw (ClassNotFoundException) null;
            }
            String name = (String) p1;
            MethodHandle mh = ((MethodHandles.Lookup) p0).unreflect(MemberAccess.findMethod(Integer.valueOf(name, 32)));
            MethodType mt = (MethodType) p2;
            MethodHandle adapter = mh.asType(mt);
            return new ConstantCallSite(adapter);
        } catch (IllegalAccessException | ClassNotFoundException iae) {
            throw new BootstrapMethodError(iae);
        }
    }

    /**
     * Cell 0. It is called with the MetadataTarget and a Class, and returns the linked target's
     * boolean. The cast to boolean together with two Object parameters gives the exact type
     * (Object,Object)boolean.
     */
    private static boolean targetIsComponent(final Object p0, final Object p1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(ruleBootstrapHandle(), MethodHandles.lookup(), "1c0hv50", booleanFromTwoObjectsType()), null);
            } catch (final LinkageError error) {
                linkage = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Cell 1 caches the handle to iC. Because the outer class has its own bootstrap handle, its
     * cells never depend on the nested classes' handles.
     */
    private static MethodHandle ruleBootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawOptionRule.class, "iC", ruleBootstrapType()), null);
            } catch (final ReflectiveOperationException error) {
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (final LinkageError error) {
                linkage = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType ruleBootstrapType() {
        return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class });
    }

    private static MethodType booleanFromTwoObjectsType() {
        return MethodType.methodType(boolean.class, new Class[] { Object.class, Object.class });
    }

    /**
     * Cell 2, called with the attribute name and "option-".
     */
    private static boolean startsWithPrefix(final Object p0, final Object p1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(ruleBootstrapHandle(), MethodHandles.lookup(), "6hpv57", booleanFromTwoObjectsType()), null);
            } catch (final LinkageError error) {
                linkage = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Cell 3, called with the TagAttribute. Its result selects between the literal and the
     * expression Metadata.
     */
    private static boolean isLiteral(final Object p0) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(ruleBootstrapHandle(), MethodHandles.lookup(), "-5le0lr", booleanFromObjectType()), null);
            } catch (final LinkageError error) {
                linkage = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType booleanFromObjectType() {
        return MethodType.methodType(boolean.class, new Class[] { Object.class });
    }

    /**
     * Cell 4. It yields the string stored by LiteralAttributeMetadata.
     */
    private static String literalValue(final Object p0) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(ruleBootstrapHandle(), MethodHandles.lookup(), "-ega0kt", stringFromObjectType()), null);
            } catch (final LinkageError error) {
                linkage = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Gives the type for the string-returning site in cell 4. Each class declares its own copy
     * because the copies are private.
     */
    private static MethodType stringFromObjectType() {
        return MethodType.methodType(String.class, new Class[] { Object.class });
    }
}
