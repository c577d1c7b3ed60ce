/*
 * Orders UI components by where a string read from each one appears in a list taken from a
 * LayoutTab, and places components whose string is absent after the listed ones. compare reads the
 * tab and a fallback list through MemberResolver, then subtracts the two positions. It fetches
 * each component's string and the tab's list through call sites built once by the bootstrap PU.
 * The nested CallSiteLinkage has five cells, one for each of the four call points plus one for the
 * bootstrap handle. Each cell caches either the linked site or the error from linking it.
 */
package com.zaldator.web.handler;

import com.zaldator.web.config.LayoutTab;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;

class CustomLayoutHandlerClosure4 implements Comparator<UIComponent>
{
    /**
     * These fields are set only by the constructor; compare reaches instance state solely through
     * MemberResolver lookups on this object.
     */
    final LayoutTab tab;
    final List childrenList;
    final CustomLayoutHandler handler;
    
    CustomLayoutHandlerClosure4(final CustomLayoutHandler handler, final LayoutTab tab, final List childrenList) {
        this.handler = handler;
        this.tab = tab;
        this.childrenList = childrenList;
    }
    
    @Override
    public int compare(final UIComponent uiComponent, final UIComponent uiComponent2) {
        // Both operands read the tab through the same MemberResolver key and search its list with
        // indexOf, which gives -1 when the string is absent. Each operand uses its own pair of
        // call-site slots built from the same member keys.
        final int index = getTabIds((LayoutTab)MemberResolver.getFieldValue((Object)this, 1644391134)).indexOf(getComponentId(uiComponent));
        final int index2 = getOtherTabIds((LayoutTab)MemberResolver.getFieldValue((Object)this, 1644391134)).indexOf(getOtherComponentId(uiComponent2));
        // A -1 index is replaced by the size of the list read under the second key, so an unlisted
        // component sorts after every listed index below that size. Example: tab list [x, y, z]
        // and fallback size 4; compare(z, w) with w unlisted gives 2 - 4 = -2, so z comes first.
        // Two unlisted components give 4 - 4 = 0. Both terms are non-negative, so the subtraction
        // cannot overflow.
        return ((index >= 0) ? index : ((List)MemberResolver.getFieldValue((Object)this, 526740200)).size()) - ((index2 >= 0) ? index2 : ((List)MemberResolver.getFieldValue((Object)this, 526740200)).size());
    }
    
    // Bootstrap method: resolves the member encoded in base 32 and binds it as a constant call site.
    private static Object PU(final Object lookup, final Object memberKey, final Object siteType) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // memberKey is read as a base-32 int, so "1f" gives 47. A malformed key's
            // NumberFormatException is wrapped by site. asType fixes the site type so that the
            // later invokeExact calls match.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberResolver.findMethod(Integer.valueOf((String) memberKey, 32)))
                    .asType((MethodType) siteType));
        }
        catch (ClassNotFoundException | IllegalAccessException ex) {
            // Access failures leave as BootstrapMethodError, which site rethrows unchanged.
            throw new BootstrapMethodError((Throwable)ex);
        }
    }
    
    private static String getComponentId(final Object component) {
        // Slot 0 holds the first operand's string site, linked on first use and shared across
        // instances.
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(0);
        if (callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), (Object)MethodHandles.lookup(), "-mpd53p", stringSiteType()), null);
            }
            catch (LinkageError linkageError) {
                callSiteLinkage = CallSiteLinkage.keep(0, null, linkageError);
            }
        }
        try {
            // invokeExact requires exactly (Object)String; site has already checked this against
            // stringSiteType.
            return (String)((CallSite)callSiteLinkage.get()).getTarget().invokeExact(component);
        }
        catch (final Throwable t) {
            // pass rethrows the Throwable as it is, even checked ones; the throw keyword only
            // satisfies the compiler.
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static MethodHandle bootstrapHandle() {
        // Slot 1 caches the handle to PU, which all four call points use to link their sites.
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(1);
        if (callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CustomLayoutHandlerClosure4.class, "PU", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                // Reflective lookup failures are converted to a LinkageError and cached, so later
                // calls rethrow the same error.
                callSiteLinkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(ex));
            }
            catch (LinkageError linkageError) {
                callSiteLinkage = CallSiteLinkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)callSiteLinkage.get();
    }
    
    private static MethodType bootstrapType() {
        // Must equal PU's (Object, Object, Object)Object signature, or findStatic fails.
        return MethodType.methodType((Class)Object.class, new Class[] { Object.class, Object.class, Object.class });
    }
    
    private static MethodType stringSiteType() {
        return MethodType.methodType((Class)String.class, new Class[] { Object.class });
    }
    
    private static List getTabIds(final Object tab) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(2);
        if (callSiteLinkage == null) {
            try {
                // Slot 2 links the list accessor for the first operand, with type (Object)List.
                callSiteLinkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), (Object)MethodHandles.lookup(), "kumqmv", listSiteType()), null);
            }
            catch (LinkageError linkageError) {
                callSiteLinkage = CallSiteLinkage.keep(2, null, linkageError);
            }
        }
        try {
            return (List)((CallSite)callSiteLinkage.get()).getTarget().invokeExact(tab);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static MethodType listSiteType() {
        return MethodType.methodType((Class)List.class, new Class[] { Object.class });
    }
    
    private static String getOtherComponentId(final Object component) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(3);
        if (callSiteLinkage == null) {
            try {
                // Slot 3 uses the same member key as slot 0, so the second operand gets a
                // separately cached site for the same target.
                callSiteLinkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), (Object)MethodHandles.lookup(), "-mpd53p", stringSiteType()), null);
            }
            catch (LinkageError linkageError) {
                callSiteLinkage = CallSiteLinkage.keep(3, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage.get()).getTarget().invokeExact(component);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static List getOtherTabIds(final Object tab) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(4);
        if (callSiteLinkage == null) {
            try {
                // Slot 4 mirrors slot 2 for the second operand.
                callSiteLinkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), (Object)MethodHandles.lookup(), "kumqmv", listSiteType()), null);
            }
            catch (LinkageError linkageError) {
                callSiteLinkage = CallSiteLinkage.keep(4, null, linkageError);
            }
        }
        try {
            return (List)((CallSite)callSiteLinkage.get()).getTarget().invokeExact(tab);
        }
        catch (final Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }
    
    private static final class CallSiteLinkage
    {
        /**
         * One cell per call point, indexed 0 to 4; each stays null until that point first links.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells;
        final Object value;
        final LinkageError error;
        
        CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        static CallSiteLinkage keep(final int cell, final Object value, final LinkageError error) {
            // Only the first compareAndSet from null succeeds; racing threads discard their own
            // results and all return the stored entry.
            CallSiteLinkage.cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return (CallSiteLinkage)CallSiteLinkage.cells.get(cell);
        }
        
        Object get() {
            // A cached linking error is rethrown on every access, so a broken call point fails the
            // same way each time.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        static Object site(final MethodHandle methodHandle, final Object... args) {
            try {
                // Invokes the bootstrap with (lookup, key, type) and accepts only a CallSite whose
                // target type equals args[2].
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
                // Errors pass through unchanged; any other throwable, including the checks'
                // ClassCastException or WrongMethodTypeException, becomes BootstrapMethodError.
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                // Rejects a bootstrap with fewer than two parameters or without a leading Lookup,
                // then casts its result to the class in args[2] through identity.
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
            // A LinkageError cause is returned directly; the exception types checked below are
            // distinct, so at most one replaces the IncompatibleClassChangeError default.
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
            // Links the underlying cause, or the reflective exception when it has none.
            linkageError.initCause(ex.getCause() == null ? ex : ex.getCause());
            return linkageError;
        }
        
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            // Type erasure makes the cast to T a no-op, so t is thrown unchanged and the method
            // never returns.
            throw (T) t;
        }
        
        static {
            // Five slots matching indices 0 to 4 above; any index outside this range throws
            // IndexOutOfBoundsException.
            cells = new AtomicReferenceArray<CallSiteLinkage>(5);
        }
    }
}
