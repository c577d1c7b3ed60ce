/*
 * Wraps another PartialViewContextFactory so that each partial view context it returns is a
 * CawPartialViewContext around a context built from a factory read through ReflectionHelper. The
 * inner call goes through a method handle that is linked on first use. Linking runs Eq, which
 * parses a base-32 name and binds the method ReflectionHelper finds for it in a ConstantCallSite.
 * CallSiteLinkage keeps the bootstrap handle and the call site, or the LinkageError met while
 * making them, in two atomic cells so later calls reuse the first outcome.
 */
package com.zaldator.ui.application;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.context.FacesContext;
import javax.faces.context.PartialViewContext;
import javax.faces.context.PartialViewContextFactory;

public class CawPartialViewContextFactory extends PartialViewContextFactory {

    /**
     * Stored by the constructor, but neither method below reads this field; both fetch a factory
     * through ReflectionHelper.
     */
    private PartialViewContextFactory wrapped;

    public CawPartialViewContextFactory(PartialViewContextFactory wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public PartialViewContext getPartialViewContext(FacesContext context) {
        // Fetches the factory under key -572729323, builds a context from it and the FacesContext
        // through the linked call site, then wraps that context.
        return new CawPartialViewContext(linkPartialViewContext((PartialViewContextFactory) ReflectionHelper.getFieldValue(this, -572729323), context));
    }

    @Override
    public PartialViewContextFactory getWrapped() {
        return (PartialViewContextFactory) ReflectionHelper.getFieldValue(this, -572729323);
    }

    // Bootstrap method: resolves the target from a base-32 encoded method id.
    private static Object Eq(Object lookup, Object name, Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name is parsed in radix 32 into an id for findMethod, and asType adapts the
            // handle to the requested call site type.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionHelper.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    private static PartialViewContext linkPartialViewContext(Object arg0, Object arg1) {
        // Cell 0 caches the linked call site, or the error from linking it.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-16ha9vc", partialViewContextType()), null);
            } catch (LinkageError error) {
                // Caching the error makes every later call rethrow the same LinkageError instead
                // of retrying.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs exactly (Object, Object)PartialViewContext, which the Object
            // parameters and the cast supply.
            return (PartialViewContext) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            // Rethrows anything from the target unchanged, checked exceptions included.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodHandle bootstrapHandle() {
        CallSiteLinkage callSite = CallSiteLinkage.cells.get(1);
        if (callSite == null) {
            try {
                callSite = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawPartialViewContextFactory.class, "Eq", factoryCallSiteType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are turned into the matching LinkageError before
                // being stored.
                callSite = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                callSite = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) callSite.get();
    }

    private static MethodType factoryCallSiteType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType partialViewContextType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(PartialViewContext.class, parameters);
    }

    private static final class CallSiteLinkage {

        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(2);

        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            CallSiteLinkage site = new CallSiteLinkage(value, error);
            // If another thread stored first, compareAndSet fails and that thread's entry is
            // returned, so all callers share one outcome.
            cells.compareAndSet(cell, null, site);
            return cells.get(cell);
        }

        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... stuff) {
            try {
                Object site = bootstrap.invokeWithArguments(stuff);
                // stuff[2] is the requested MethodType; the site's target must match it exactly.
                if (!(site instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals(stuff[2]))
                    throw new WrongMethodTypeException();
                return site;
            } catch (Error e) {
                // Errors pass through as they are, while other throwables are wrapped in
                // BootstrapMethodError.
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... stuff) {
            try {
                // Requires at least two bootstrap parameters with a Lookup first, and casts the
                // result to the class in stuff[2].
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                Object value = bootstrap.invokeWithArguments(stuff);
                return MethodHandles.identity((Class<?>) stuff[2]).invoke(value);
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError)
                return (LinkageError) cause.getCause();
            // IncompatibleClassChangeError is the default, and the checks below replace it, e.g.
            // NoSuchMethodException becomes NoSuchMethodError with the same message.
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException)
                error = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException)
                error = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException)
                error = new NoSuchFieldError(cause.getMessage());
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
            // The cast to T is unchecked, so e is thrown as is, and the return type lets callers
            // write throw pass(e).
            throw (T) e;
        }

    }

}
