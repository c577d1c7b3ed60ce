/*
 * Extends the Facelets ComponentHandler so that components implementing CawCompListener get
 * callbacks when they are created and populated, and before and after their child handlers are
 * applied. It also adds metadata rules to the ruleset, chosen by component type. The type tests
 * and rule additions are not direct calls. Each private static helper lazily links a CallSite by
 * invoking the bootstrap method AK through a MethodHandle, then invokes that call site's target.
 * Linked call sites, or the LinkageError from a failed link, are cached per slot in
 * CallSiteLinkage.cells; the first stored result wins and is reused by every later call.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.CawOptionComponent;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ELException;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

public class CawComponentHandler extends ComponentHandler {

    /**
     * Constructor
     *
     * @param config
     */
    public CawComponentHandler(final ComponentConfig config) {
        super(config);
    }

    @Override
    protected MetaRuleset createMetaRuleset(final Class type) {
        // The rules below are added to the ruleset the superclass builds. The MetaRuleset each add
        // helper returns is not used, and mrs itself is returned.
        final MetaRuleset mrs = super.createMetaRuleset(type);

        // The three type tests are independent, so one type can receive any mix of the component,
        // style and option rules. Each rule object comes from ReflectionBridge.resolve and is cast
        // to the expected rule class, so a resolution of another class fails here with
        // ClassCastException.
        if (isCawComponent(CawComponent.class, type)) {
            addComponentRule(mrs, (CawComponentRule) ReflectionBridge.resolve(755236153));
        }
        if (isCawFormComponent(CawFormComponent.class, type)) {
            addStyleRule(mrs, (CawStyleRule) ReflectionBridge.resolve(1730149695));
        }
        if (isCawOptionComponent(CawOptionComponent.class, type)) {
            addOptionRule(mrs, (CawOptionRule) ReflectionBridge.resolve(-1336935138));
        }
        // The data rule is added for every type, whatever the three tests above returned.
        addDataRule(mrs, (CawDataRule) ReflectionBridge.resolve(-1981219555));

        return mrs;
    }

    @Override
    public void onComponentCreated(final FaceletContext ctx, final UIComponent c, final UIComponent parent) {
        // Components that do not implement CawCompListener get no callback, and the superclass
        // method is not called.
        if (c instanceof CawCompListener) {
            ((CawCompListener) c).onComponentCreated(ctx, parent);
        }
    }

    @Override
    public void onComponentPopulated(final FaceletContext ctx, final UIComponent c, final UIComponent parent) {
        if (c instanceof CawCompListener) {
            ((CawCompListener) c).onComponentPopulated(ctx, parent);
        }
    }

    @Override
    public void applyNextHandler(final FaceletContext ctx, final UIComponent c) throws IOException, FacesException, ELException  {
        // The instanceof test is done once, so the before and after hooks are always decided by
        // the same result.
        final boolean flag = c instanceof CawCompListener;
        if (flag) {
            ((CawCompListener) c).beforeApplyChild(ctx);
        }
        // There is no finally block, so if the superclass call throws, afterApplyChild is not
        // called.
        super.applyNextHandler(ctx, c);
        if (flag) {
            ((CawCompListener) c).afterApplyChild(ctx);
        }
    }

    /**
     * ReflectionBridge bootstrap for CawComponentHandler, located by name through findStatic.
     * @param lookup lookup
     * @param name name
     * @param type type
     * @return call site
     */
    private static Object AK(final Object lookup, final Object name, final Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name is parsed as a base-32 integer (for example "10" gives 32) and passed to
            // ReflectionBridge.findMethod. The returned method is unreflected through the caller's
            // lookup and adapted with asType to the requested type. It is wrapped in a
            // ConstantCallSite, so its target never changes. A name that is not valid base 32
            // throws NumberFormatException, which site wraps in BootstrapMethodError.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionBridge.findMethod(Integer.valueOf(((String) name), 32))).asType(((MethodType) type)));
        } catch (final ClassNotFoundException | IllegalAccessException e) {
            // Only these reflective failures are wrapped here. A WrongMethodTypeException from
            // asType passes through unchanged.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * ReflectionBridge call-site.
     * @param type type
     * @param candidate candidate
     * @return result
     */
    private static boolean isCawComponent(final Object type, final Object candidate) {
        // Slot 0 caches this test's call site. On the first call it is linked, and a LinkageError,
        // including BootstrapMethodError, is stored so that later calls rethrow it instead of
        // relinking.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // Slots 0, 3 and 5 pass the same name and predicate type, but each slot is linked
                // and cached separately.
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1bcpv9r", predicateType()), null);
            } catch (final LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static types to match the target exactly: two Object arguments
            // and a boolean result. Casting to Boolean instead would throw
            // WrongMethodTypeException.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(type, candidate);
        } catch (final Throwable thrown) {
            // pass rethrows any Throwable unchanged, checked ones included. The throw keyword only
            // satisfies the compiler, since pass never returns.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Bootstrap handle.
     * @return handle
     */
    private static MethodHandle bootstrapHandle() {
        // Slot 1 caches the handle for AK, which every other slot needs before it can link.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawComponentHandler.class, "AK", bootstrapType()), null);
            } catch (final ReflectiveOperationException error) {
                // A reflective failure such as NoSuchMethodException is converted to a
                // LinkageError, so it can be cached and rethrown like the other slots' errors.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (final LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        // If looking up AK failed, get rethrows the same cached error on every call.
        return (MethodHandle) linked.get();
    }

    /**
     * Bootstrap method type.
     * @return type
     */
    private static MethodType bootstrapType() {
        // This must match AK's signature exactly (three Object parameters, Object result).
        // Otherwise findStatic fails and slot 1 caches a NoSuchMethodError.
        final Class<?>[] parameters = { Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Predicate type.
     * @return type
     */
    private static MethodType predicateType() {
        // site checks that the linked target's type equals this type, so it must agree with the
        // invokeExact calls in the three type tests.
        final Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * ReflectionBridge call-site.
     * @param metaRuleset ruleset
     * @param rule rule
     * @return rewritten metadata
     */
    private static MetaRuleset addComponentRule(final Object metaRuleset, final Object rule) {
        // Slot 2 is linked with the same name and rule type as slots 4, 6 and 7.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-it40m8", ruleType()), null);
            } catch (final LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            // The cast to MetaRuleset and the two Object arguments match ruleType exactly, as
            // invokeExact requires.
            return (MetaRuleset) ((CallSite) linked.get()).getTarget().invokeExact(metaRuleset, rule);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Rule type.
     * @return type
     */
    private static MethodType ruleType() {
        // The MetaRuleset result type here must stay in step with the casts in the four add
        // helpers.
        final Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(MetaRuleset.class, parameters);
    }

    /**
     * ReflectionBridge call-site.
     * @param type type
     * @param candidate candidate
     * @return result
     */
    private static boolean isCawFormComponent(final Object type, final Object candidate) {
        // Slot 3. It links and caches the same way as slot 0.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1bcpv9r", predicateType()), null);
            } catch (final LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(type, candidate);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * ReflectionBridge call-site.
     * @param metaRuleset ruleset
     * @param rule rule
     * @return rewritten metadata
     */
    private static MetaRuleset addStyleRule(final Object metaRuleset, final Object rule) {
        // Slot 4. It links and caches the same way as slot 2.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-it40m8", ruleType()), null);
            } catch (final LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (MetaRuleset) ((CallSite) linked.get()).getTarget().invokeExact(metaRuleset, rule);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * ReflectionBridge call-site.
     * @param type type
     * @param candidate candidate
     * @return result
     */
    private static boolean isCawOptionComponent(final Object type, final Object candidate) {
        // Slot 5. It links and caches the same way as slot 0.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1bcpv9r", predicateType()), null);
            } catch (final LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(type, candidate);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * ReflectionBridge call-site.
     * @param metaRuleset ruleset
     * @param rule rule
     * @return rewritten metadata
     */
    private static MetaRuleset addOptionRule(final Object metaRuleset, final Object rule) {
        // Slot 6. It links and caches the same way as slot 2.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-it40m8", ruleType()), null);
            } catch (final LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (MetaRuleset) ((CallSite) linked.get()).getTarget().invokeExact(metaRuleset, rule);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * ReflectionBridge call-site.
     * @param metaRuleset ruleset
     * @param rule rule
     * @return rewritten metadata
     */
    private static MetaRuleset addDataRule(final Object metaRuleset, final Object rule) {
        // Slot 7 is the last index that cells can hold, since its length is 8.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-it40m8", ruleType()), null);
            } catch (final LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (MetaRuleset) ((CallSite) linked.get()).getTarget().invokeExact(metaRuleset, rule);
        } catch (final Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * ReflectionBridge linkage.
     */
    private static final class CallSiteLinkage {

        /** cells */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(8);

        /** bound */
        final Object value;

        /** failure */
        final LinkageError error;

        /**
         * Constructor
         * @param value bound value
         * @param error failure
         */
        CallSiteLinkage(final Object value, final LinkageError error) {
            // In the shown callers, exactly one of value and error is non-null.
            this.value = value;
            this.error = error;
        }

        /**
         * Keep.
         * @param cell cell
         * @param value value
         * @param error failure
         * @return linkage
         */
        static CallSiteLinkage keep(final int cell, final Object value, final LinkageError error) {
            // compareAndSet only replaces null, so the first linkage stored for a cell wins. A
            // thread that loses the race returns the winner's result, which may be a cached error
            // even if its own link succeeded.
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Get.
         * @return value
         */
        Object get() {
            // A cached failure is rethrown as the same instance on every call.
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Lookup a call site.
         * @param bootstrap bootstrap
         * @param arguments arguments
         * @return call site
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                // The arguments are the lookup, the name and the requested MethodType, in the
                // order AK takes them.
                final Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the requested MethodType. AK's asType adaptation makes a
                // successful link pass this check.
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

        /**
         * Lookup a constant.
         * @param bootstrap bootstrap
         * @param arguments arguments
         * @return value
         */
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                // The bootstrap must take at least two parameters, and its first must be a Lookup.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // arguments[2] is used as a Class. The identity handle's invoke casts the
                // bootstrap's result to that class, throwing ClassCastException, wrapped here, on
                // a mismatch.
                return MethodHandles.identity(((Class<?>) arguments[2])).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (final Error error) {
                throw error;
            } catch (final Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Translate a checked reflection failure.
         * @param thrown failure
         * @return error
         */
        static LinkageError failure(final ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as is, not wrapped again.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // IncompatibleClassChangeError is used unless a more specific mapping below applies.
            // For example, a NoSuchMethodException becomes a NoSuchMethodError with the same
            // message.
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
            // The cause is the original cause when there is one, otherwise the reflective
            // exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Pass a failure with its declared checked type.
         * @param thrown failure
         * @param <T> thrown type
         * @return nothing
         * @throws T failure
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
            // The cast to T is erased, so any Throwable is thrown without checked-exception
            // wrapping. The RuntimeException return type lets callers write throw pass(...).
            throw (T) thrown;
        }
    }
}
