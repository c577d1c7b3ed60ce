/*
 * Gathers a string from each matching component of a JSF tree walk into a list tied to a
 * CustomLayoutHandler. visit tests each component with a predicate. On a match it casts the
 * component to FluidPanel, reads a string from it, and adds that string to the List returned for
 * the handler object that MemberResolver reads from this callback. Each helper call goes through a
 * ConstantCallSite that is built on first use: the bootstrap sT turns a base-32 key into a Method
 * through MemberResolver. The nested CallSiteLinkage keeps the first stored site, or linking
 * error, in one slot per call point, and later calls reuse it.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.component.fluidpanel.FluidPanel;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;

class CustomLayoutHandlerClosure3 implements VisitCallback
{
    final CustomLayoutHandler handler;
    
    CustomLayoutHandlerClosure3(final CustomLayoutHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public VisitResult visit(final VisitContext visitContext, final UIComponent uiComponent) {
        // The starting result is a static value read through MemberResolver, and it is returned
        // unchanged for components the predicate rejects.
        VisitResult visitResult = (VisitResult)MemberResolver.getStaticFieldValue(10578810);
        if (isFluidPanel(uiComponent)) {
            // A match requires the component to be a FluidPanel, or the cast throws
            // ClassCastException; the list is obtained for the object that MemberResolver reads
            // from this callback, cast to CustomLayoutHandler.
            getPanels((CustomLayoutHandler)MemberResolver.getFieldValue((Object)this, -35165468)).add(getPanelName((FluidPanel)uiComponent));
            // A matching component switches the result to a second static value read through
            // MemberResolver.
            visitResult = (VisitResult)MemberResolver.getStaticFieldValue(-9606261);
        }
        return visitResult;
    }
    
    // Bootstrap method: resolves the member encoded in base 32 and binds it as a constant call site.
    private static Object sT(final Object lookup, final Object memberKey, final Object siteType) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The key is parsed as a base-32 int, so "v" gives 31 and "-10" gives -32. A malformed
            // key throws NumberFormatException, which site wraps in BootstrapMethodError. asType
            // adapts the unreflected Method to the exact site type, so invokeExact at the call
            // point matches.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberResolver.findMethod(Integer.valueOf((String) memberKey, 32)))
                    .asType((MethodType) siteType));
        }
        catch (ClassNotFoundException | IllegalAccessException ex) {
            // This is an Error, so site lets it through without wrapping it again.
            throw new BootstrapMethodError((Throwable)ex);
        }
    }
    
    private static boolean isFluidPanel(final Object component) {
        // Slot 0 holds the predicate's call site, built on first use and shared by every instance
        // of this class.
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(0);
        if (callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), (Object)MethodHandles.lookup(), "-1627545", predicateType()), null);
            }
            catch (LinkageError linkageError) {
                // A failed link is stored as well, so each later call rethrows the same
                // LinkageError instead of retrying.
                callSiteLinkage = CallSiteLinkage.keep(0, null, linkageError);
            }
        }
        try {
            // invokeExact needs a target of exactly (Object)boolean; site has already compared the
            // target type with predicateType, and the boolean cast with an Object argument
            // produces that type.
            return (boolean)((CallSite)callSiteLinkage.get()).getTarget().invokeExact(component);
        }
        catch (final Throwable t) {
            // pass rethrows the Throwable unwrapped, checked or not; the throw keyword here only
            // satisfies the compiler.
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static MethodHandle bootstrapHandle() {
        // Slot 1 caches the handle to sT that all three call points use to link their sites.
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(1);
        if (callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CustomLayoutHandlerClosure3.class, "sT", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                // Reflective lookup failures are converted to the matching LinkageError before
                // being stored.
                callSiteLinkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(ex));
            }
            catch (LinkageError linkageError) {
                callSiteLinkage = CallSiteLinkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)callSiteLinkage.get();
    }
    
    private static MethodType bootstrapType() {
        // Must equal sT's (Object, Object, Object)Object signature, or findStatic fails.
        return MethodType.methodType((Class)Object.class, new Class[] { Object.class, Object.class, Object.class });
    }
    
    private static MethodType predicateType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class });
    }
    
    private static String getPanelName(final Object panel) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(2);
        if (callSiteLinkage == null) {
            try {
                // Slot 2 follows the predicate's pattern, but the site must have type
                // (Object)String.
                callSiteLinkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), (Object)MethodHandles.lookup(), "15ugqmn", stringSiteType()), null);
            }
            catch (LinkageError linkageError) {
                callSiteLinkage = CallSiteLinkage.keep(2, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage.get()).getTarget().invokeExact(panel);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static MethodType stringSiteType() {
        return MethodType.methodType((Class)String.class, new Class[] { Object.class });
    }
    
    private static List getPanels(final Object handler) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(3);
        if (callSiteLinkage == null) {
            try {
                // Slot 3 requires type (Object)List, matching the List cast used with invokeExact
                // below.
                callSiteLinkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), (Object)MethodHandles.lookup(), "-1g0l58r", listSiteType()), null);
            }
            catch (LinkageError linkageError) {
                callSiteLinkage = CallSiteLinkage.keep(3, null, linkageError);
            }
        }
        try {
            return (List)((CallSite)callSiteLinkage.get()).getTarget().invokeExact(handler);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static MethodType listSiteType() {
        return MethodType.methodType((Class)List.class, new Class[] { Object.class });
    }
    
    private static final class CallSiteLinkage
    {
        /**
         * Indexed 0 to 3 in this class; each cell stays null until its call point is first linked.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells;
        final Object value;
        final LinkageError error;
        
        CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        static CallSiteLinkage keep(final int cell, final Object value, final LinkageError error) {
            // compareAndSet from null keeps only the first entry; a thread that loses a race drops
            // its own result and returns the stored one, so every caller sees the same site or
            // error.
            CallSiteLinkage.cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return (CallSiteLinkage)CallSiteLinkage.cells.get(cell);
        }
        
        Object get() {
            // The callers store either a value or an error, never both, and a stored error is
            // rethrown on every get.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        static Object site(final MethodHandle methodHandle, final Object... args) {
            try {
                // Calls the bootstrap with (lookup, key, type), then rejects any result that is
                // not a CallSite or whose target type differs from the requested type in args[2].
                final Object invokeWithArguments = methodHandle.invokeWithArguments(args);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)CallSite.class.cast(invokeWithArguments)).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                // Errors such as LinkageError propagate as they are, while other throwables are
                // wrapped in BootstrapMethodError, including the ClassCastException and
                // WrongMethodTypeException raised above.
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                // Accepts only a bootstrap with two or more parameters whose first is Lookup. It
                // then passes the bootstrap's result through identity for the class in args[2],
                // which casts it to that class.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)args[2]).invoke(bootstrap.invokeWithArguments(args));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static LinkageError failure(final ReflectiveOperationException ex) {
            // A LinkageError cause is returned as it is. Otherwise the exception type selects
            // IllegalAccessError, NoSuchMethodError or NoSuchFieldError, and any other reflective
            // exception, such as ClassNotFoundException, becomes IncompatibleClassChangeError.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            // The new error's cause is the original cause when one exists, else the reflective
            // exception itself.
            linkageError.initCause(ex.getCause() == null ? ex : ex.getCause());
            return linkageError;
        }
        
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            // The cast to T is erased, which bypasses the checked-exception rule so t is thrown
            // unchanged; the method never returns normally.
            throw (T) t;
        }
        
        static {
            // Four slots: predicate, bootstrap handle, string site and list site.
            cells = new AtomicReferenceArray<CallSiteLinkage>(4);
        }
    }
}
