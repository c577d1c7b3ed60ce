/*
 * Stores one attribute, supplied by a subclass, into a Map reached through the view root while a
 * Facelets tag is applied, then always applies the FaceletHandler returned by
 * MemberAccessor.readField. Each private static helper links a CallSite lazily on first use
 * through the bootstrap method MN and caches it in its own slot of CallSiteLinkage.cells. Every
 * later call reuses that cached site, or rethrows the cached linkage error. A call site's target
 * type must exactly match the helper's MethodType, or the link fails.
 */
package com.zaldator.web.handler;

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
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.TagConfig;

public abstract class CawViewAttributesHandler extends TagHandlerImpl {

    public CawViewAttributesHandler(TagConfig config) {
        super(config);
    }

    /**
     * The attribute step runs only when shouldSkip returns false and the subclass value is
     * non-null; the handler from MemberAccessor.readField is applied with the same context and
     * parent in every case.
     */
    public void apply(FaceletContext context, UIComponent parent) throws IOException {
        if(!shouldSkip(facesContext(context))) {
            Object value = getAttributeValue(context);
            if(value != null) {
                UIViewRoot root = viewRoot(context, parent);
                // An existing entry under the same key is overwritten; a null value never reaches
                // this line, so a null leaves any earlier entry in place.
                viewAttributes(root).put(getAttributeKey(), value);
            }
        }
        ((FaceletHandler) MemberAccessor.readField(this, -247698865)).apply(context, parent);
    }

    public abstract String getAttributeKey();

    /**
     * Returning null makes apply store nothing for this tag.
     */
    public abstract Object getAttributeValue(FaceletContext context);

    /**
     * Slot 1 caches the handle for MN, shared by all four helpers; a lookup failure is cached too,
     * so every later link attempt rethrows the same error.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage result = CallSiteLinkage.cells.get(1);
        if (result == null) {
            try {
                // The lookup is by exact name and the type from bootstrapType, so renaming MN or
                // changing its parameter types makes every helper fail to link.
                MethodHandle bootstrapHandle = MethodHandles.lookup().findStatic(CawViewAttributesHandler.class, "MN", bootstrapType());
                result = CallSiteLinkage.keep(1, bootstrapHandle, null);
            }
            catch (ReflectiveOperationException ex) {
                result = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(ex));
            }
            catch (LinkageError ex) {
                result = CallSiteLinkage.keep(1, null, ex);
            }
        }
        return (MethodHandle)result.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
    }

    // Looked up by name in bootstrapHandle(); resolves the method encoded as a base-32 id.
    private static Object MN(final Object lookup, final Object name, final Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Integer.valueOf with radix 32 accepts a leading minus sign, so names starting with
            // '-' give negative ids; a malformed name throws NumberFormatException, which site
            // wraps in BootstrapMethodError. asType adapts the resolved method to the requested
            // type, and ConstantCallSite fixes that target permanently.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(
                    MemberAccessor.findMethod(Integer.valueOf((String) name, 32))
            ).asType((MethodType) type));
        }
        catch (ClassNotFoundException | IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Uses slot 0; a LinkageError thrown while linking, including one rethrown from
     * bootstrapHandle, is cached here as well.
     */
    private static boolean shouldSkip(Object o) {
        CallSiteLinkage result = CallSiteLinkage.cells.get(0);
        if (result == null) {
            try {
                Object callSite = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", shouldSkipType());
                result = CallSiteLinkage.keep(0, callSite, null);
            }
            catch (LinkageError ex) {
                result = CallSiteLinkage.keep(0, null, ex);
            }
        }

        try {
            final CallSite cs = (CallSite)result.get();
            // invokeExact needs the call's static type, (Object)boolean, to equal the target type;
            // site has already checked this against shouldSkipType, so changing the cast or the
            // argument type would throw WrongMethodTypeException.
            return (boolean) cs.getTarget().invokeExact(o);
        }
        catch (Throwable x) {
            // Any failure, including a cached LinkageError thrown by get, is rethrown unchanged
            // and not wrapped.
            throw CallSiteLinkage.pass(x);
        }
    }

    private static MethodType shouldSkipType() {
        return MethodType.methodType(boolean.class, Object.class);
    }

    private static FacesContext facesContext(Object o) {
        CallSiteLinkage result = CallSiteLinkage.cells.get(2);
        if (result == null) {
            try {
                Object callSite = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType());
                result = CallSiteLinkage.keep(2, callSite, null);
            }
            catch (LinkageError ex) {
                result = CallSiteLinkage.keep(2, null, ex);
            }
        }

        try {
            final CallSite cs = (CallSite)result.get();
            return (FacesContext) cs.getTarget().invokeExact(o);
        }
        catch (Throwable x) {
            throw CallSiteLinkage.pass(x);
        }
    }

    private static MethodType facesContextType() {
        return MethodType.methodType(FacesContext.class, Object.class);
    }

    private static Map viewAttributes(Object o) {
        CallSiteLinkage result = CallSiteLinkage.cells.get(3);
        if (result == null) {
            try {
                Object callSite = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", viewAttributesType());
                result = CallSiteLinkage.keep(3, callSite, null);
            }
            catch (LinkageError ex) {
                result = CallSiteLinkage.keep(3, null, ex);
            }
        }

        try {
            final CallSite cs = (CallSite)result.get();
            return (Map) cs.getTarget().invokeExact(o);
        }
        catch (Throwable x) {
            throw CallSiteLinkage.pass(x);
        }
    }

    private static MethodType viewAttributesType() {
        return MethodType.methodType(Map.class, Object.class);
    }

    private static UIViewRoot viewRoot(Object o, Object o1) {
        CallSiteLinkage result = CallSiteLinkage.cells.get(4);
        if (result == null) {
            try {
                Object callSite = CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "166qqog", viewRootType());
                result = CallSiteLinkage.keep(4, callSite, null);
            }
            catch (LinkageError ex) {
                result = CallSiteLinkage.keep(4, null, ex);
            }
        }

        try {
            final CallSite cs = (CallSite)result.get();
            return (UIViewRoot) cs.getTarget().invokeExact(o, o1);
        }
        catch (Throwable x) {
            throw CallSiteLinkage.pass(x);
        }
    }

    private static MethodType viewRootType() {
        return MethodType.methodType(UIViewRoot.class, Object.class, Object.class);
    }

    // Caches each linked call site (or its linkage failure) once per slot.
    private static final class CallSiteLinkage {
        /**
         * Slots 0, 2, 3 and 4 hold the call sites for shouldSkip, facesContext, viewAttributes and
         * viewRoot, and slot 1 holds the bootstrap handle, which is why the array has five cells.
         */
        final static AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray(5);

        final Object value;

        final LinkageError error;

        CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs only the first result for a slot; a thread that loses a race
         * drops its own result and returns the winner's, so concurrent first calls all end up
         * using one entry.
         */
        static CallSiteLinkage keep(final int n, final Object o, final LinkageError error) {
            cells.compareAndSet(n, null, new CallSiteLinkage(o, error));
            return cells.get(n);
        }

        /**
         * A failed link stays failed: every call on an entry that holds an error throws that same
         * error instance.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap with (lookup, name, type) and accepts only a CallSite whose target
         * type equals the requested type in array[2].
         */
        static Object site(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error t) {
                throw t;
            }
            catch (Throwable t2) {
                throw new BootstrapMethodError(t2);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters whose first is MethodHandles.Lookup;
         * the result is passed through an identity handle for the class in array[2], which
         * converts it to that type.
         */
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error t) {
                throw t;
            }
            catch (Throwable t2) {
                throw new BootstrapMethodError(t2);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError; for example, a
         * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
         * exception.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            // A cause that is already a LinkageError is returned as it is, without further
            // wrapping.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                error = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(ex.getMessage());
            }
            // The cause is set to the underlying cause when there is one, otherwise to the
            // original exception.
            error.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return error;
        }

        // Rethrows any throwable without declaring it.
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked throwable escape without being declared; the
            // return type only allows callers to write throw pass(x), and the method never
            // actually returns.
            throw (T)thrown;
        }
    }
}
