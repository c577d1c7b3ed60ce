/*
 * Registers view listeners from a Facelets tag. apply reads the optional "class" and "value"
 * attributes, turns each into a ViewListener, and adds it to the ViewController stored in the
 * current view map under LISTENER_KEY. Most steps in apply go through private static helpers. On
 * first use, each helper links a CallSite through the uS bootstrap and caches it, or the
 * LinkageError that linking raised, in its own slot of CallSiteLinkage.cells; later calls reuse
 * that slot. Checked exceptions thrown by a linked target pass through CallSiteLinkage.pass
 * unwrapped, which is how apply's catch clauses can receive them.
 */
package com.zaldator.web.handler;

import com.zaldator.bean.view.ViewController;
import com.zaldator.ui.config.CawTagHandler;
import com.zaldator.web.ViewListener;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;

@CawTagHandler(tagName = "viewListener")
public class ViewListenerHandler extends TagHandlerImpl {

    /**
     * LISTENER_KEY is the view-map key under which getViewController expects the ViewController.
     * CLS and VALUE name the two attributes, which apply reads independently, so a tag may give
     * either, both or neither.
     */
    private static final String LISTENER_KEY = "com.zaldator.web.viewController", CLS = "class", VALUE = "value";

    private static Class[] paramTypes;
    private static Object[] params;

    static {
        // Runs once at class initialization, before any apply call, storing an empty Class array
        // and an empty Object array through MemberAccessor under numeric ids.
        MemberAccessor.setStaticFieldValue(-1245090850, new Class[0]);
        MemberAccessor.setStaticFieldValue(-13472801, new Object[0]);
    }

    public ViewListenerHandler(TagConfig config) {
        super(config);
    }

    @Override
    public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
        // When this check on the FacesContext derived from ctx returns true, apply returns before
        // reading either attribute, so nothing is registered.
        if (isExcluded(getFacesContext(ctx))) return;

        String t;
        Class<?> ct;
        Object o;

        TagAttribute cls = getAttribute(CLS);

        // Without a class attribute, apply goes straight to the value branch; with both
        // attributes, up to two listeners get added in one call.
        if (cls != null) {
            t = evaluateAttribute(cls, ctx);
            // The check gets trim(t), while loadClass below gets trimmedName(t). Both helpers pass
            // the same id and call type, yet each is linked and cached in its own cell.
            if (!isEmpty(trim(t))) {
                // A linked target may throw one of these checked exceptions. pass rethrows it
                // unwrapped, so it lands in the matching handler instead of escaping apply.
                try {
                    // never taken; keeps the checked catch clauses below legal
                    if (false) {
                        throw (InstantiationException) null;
                    }
                    if (false) {
                        throw (IllegalAccessException) null;
                    }
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    ct = loadClass(trimmedName(t), ctx);

                    // Only when this check returns true is a ViewController looked up and an
                    // instance created. The cast on that instance throws ClassCastException if the
                    // created object is not a ViewListener.
                    if (isAssignable(ViewListener.class, ct)) {
                        ViewController vc = getViewController(getFacesContextOf(ctx));

                        // Without a ViewController in the view map, nothing is instantiated and
                        // the class attribute has no effect.
                        if (vc != null) {
                            vc.addViewListener((ViewListener) instantiate(ct));
                        }
                    }
                } catch (InstantiationException e) {
                    // Each handler hands the exception to its own linked call site. Unless that
                    // handler throws, apply then continues with the value attribute.
                    onInstantiationError(e);
                } catch (IllegalAccessException e) {
                    onIllegalAccess(e);
                } catch (ClassNotFoundException e) {
                    onClassNotFound(e);
                }
            }
        }

        TagAttribute value = getAttribute(VALUE);

        if (value != null) {
            // Only attributes for which the literal check returns false are evaluated, with
            // ViewListener.class passed as evaluate's third argument.
            if (!isLiteral(value)) {
                o = evaluate(value, ctx, ViewListener.class);

                // A null result skips registration. A non-null result of another type fails the
                // ViewListener cast with ClassCastException.
                if (o != null) {
                    // The FacesContext is fetched again through cell 16 instead of reusing the one
                    // from the class branch.
                    ViewController vc = getViewController(getFacesContextFor(ctx));

                    if (vc != null) {
                        vc.addViewListener((ViewListener) o);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no view root is found, so both callers check for null. Otherwise it
     * returns the view map's entry under LISTENER_KEY, which is null when the key has no entry,
     * and throws ClassCastException if another type is stored there.
     */
    private ViewController getViewController(FacesContext fc) {
        UIViewRoot vr = getViewRoot(fc);

        if (vr == null) return null;

        Map<Object, Object> vm = getViewMap(vr);
        return (ViewController) vm.get(LISTENER_KEY);
    }

    // bootstrap for the call sites below: resolves the target method from its base-32 id
    private static Object uS(Object lookup, Object name, Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // unreflect gives a handle with this lookup's access, and asType adapts it to the
            // requested call type. An instance method gains its receiver as first parameter, so a
            // one-argument type such as (Object)boolean can fit a no-argument instance method.
            // Radix 32 reads digits 0-9 and a-v with an optional minus sign, so "10" yields 32. A
            // mismatch in asType throws WrongMethodTypeException, which site() wraps in
            // BootstrapMethodError.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(
                    MemberAccessor.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so site() rethrows it unchanged and the
            // calling helper caches it in its cell.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * If the cell is empty, a call site for the id is built with type (Object)boolean and kept. A
     * LinkageError from linking is kept instead, so this call and every later one rethrow that
     * same error from get(). If two threads link at once, keep stores only the first result and
     * both use it.
     */
    private static boolean isExcluded(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", booleanCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // The (boolean) cast makes the symbolic type of invokeExact (Object)boolean, exactly
            // the linked target's type. Dropping or changing the cast makes the call throw
            // WrongMethodTypeException at run time.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            // pass never returns normally. The throw keyword only satisfies the compiler; the
            // original throwable, checked or not, is what propagates.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Each call-site helper calls this while linking. If findStatic fails, the error cached here
     * is rethrown from get(), and each helper then caches that same error in its own cell.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                // The requested type must equal uS's declared (Object, Object, Object)Object
                // signature. The lookup belongs to this class, so the private method is
                // accessible.
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(ViewListenerHandler.class, "uS", bootstrapMethodType()), null);
            } catch (ReflectiveOperationException error) {
                // failure maps the reflective exception to a LinkageError so that a single cell
                // type covers both kinds of failure.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Also serves as the call type of evaluate's three-argument site in cell 15.
     */
    private static MethodType bootstrapMethodType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType booleanCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cells 2, 9 and 16 pass the same id and call type. Each is still linked on its own, so the
     * bootstrap can run three times for them.
     */
    private static FacesContext getFacesContext(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            // The cast to FacesContext fixes the call's return type to match facesContextCallType;
            // a target returning another type fails at linking, in site(), not here.
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType facesContextCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(FacesContext.class, parameters);
    }

    /**
     * Two-argument version of the pattern, typed (Object, Object)String, with the attribute first
     * and the context second.
     */
    private static String evaluateAttribute(Object attribute, Object context) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", stringPairCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(attribute, context);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType stringPairCallType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean isEmpty(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String trim(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "vccqe1", stringCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType stringCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * A ClassNotFoundException from the target reaches apply's catch clause through pass
     * unwrapped.
     */
    private static Class loadClass(Object name, Object context) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19d6qun", classPairCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(name, context);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType classPairCallType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Class.class, parameters);
    }

    private static String trimmedName(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "vccqe1", stringCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Argument order matters: apply passes ViewListener.class first and the loaded class second.
     */
    private static boolean isAssignable(Object target, Object source) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1hb0qv0", booleanPairCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, source);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType booleanPairCallType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static FacesContext getFacesContextOf(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Typed (Object)Object; apply casts the result to ViewListener only after it returns.
     */
    private static Object instantiate(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3pb50v", objectCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType objectCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static void onInstantiationError(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "ocgquq", voidCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        // invokeExact here is a statement, so its symbolic return type is void, matching
        // voidCallType; assigning the result would change the type and fail.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType voidCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void onIllegalAccess(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1namqur", voidCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void onClassNotFound(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-9c150s", voidCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean isLiteral(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", booleanCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Three Object arguments in, Object out: the same MethodType as the bootstrap's own.
     */
    private static Object evaluate(Object attribute, Object context, Object type) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "79uqv5", bootstrapMethodType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(attribute, context, type);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static FacesContext getFacesContextFor(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static UIViewRoot getViewRoot(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ih55ci", viewRootCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            return (UIViewRoot) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType viewRootCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(UIViewRoot.class, parameters);
    }

    /**
     * The raw Map result is assigned unchecked to Map<Object, Object> in getViewController.
     */
    private static Map getViewMap(Object arg) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-vp753v", viewMapCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType viewMapCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    // caches each linked call site (or its linkage error) by cell index
    private static final class CallSiteLinkage {
        /**
         * Nineteen slots, indexes 0 to 18, one per helper in this class; an index outside that
         * range throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(19);
        /**
         * Holds the linked result, a CallSite or, in cell 1, the bootstrap MethodHandle, with
         * error null; after a failed link, value is null and error is set.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet writes only into an empty cell, so the first entry stored is permanent.
         * Reading the cell back returns that entry even when this call lost the race.
         */
        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * A cached error is thrown on every call, so a failed link is never retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * The arguments arrive as lookup, name and type, the order uS takes. Index 2 is the
         * requested MethodType, which the new site's target type must equal exactly.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise IllegalAccessException maps to
         * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
         * NoSuchFieldError, and anything else to IncompatibleClassChangeError. For example, a
         * findStatic for a missing method throws NoSuchMethodException, giving NoSuchMethodError.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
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
            // The cause is the exception's own cause when present, otherwise the exception itself,
            // so the reflective failure stays in the stack trace.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        // rethrows any throwable without declaring it
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // T is inferred as RuntimeException at each call, so no throws clause is needed. The
            // cast is erased, so the actual checked exception propagates unchanged.
            throw (T) thrown;
        }
    }
}
