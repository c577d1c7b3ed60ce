/*
 * Clears session entries tied to a view when its view map is about to be destroyed. processEvent
 * passes only PreDestroyViewMapEvent on to onViewDestroy. onViewDestroy gets the view root, a map
 * read from that root, the current context's map and the root's transient state, each through a
 * private helper that links a method-handle call site on first use. Each linked site, or the
 * LinkageError from linking it, is stored in one slot of CallSiteLinkage.cells, so a failed link
 * is thrown again on every later call rather than retried.
 */
package com.zaldator.ui.application;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.TransientStateHelper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.PreDestroyViewMapEvent;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;

public class ViewDestroyListener implements SystemEventListener {

    /**
     * isListenerForSource already limits sources to UIViewRoot, and this method also ignores every
     * event type other than PreDestroyViewMapEvent.
     */
    public void processEvent(SystemEvent event) throws AbortProcessingException {
        if( event instanceof PreDestroyViewMapEvent ){
            onViewDestroy( event);
        }

    }

    @SuppressWarnings("unchecked")
    private void onViewDestroy( SystemEvent event ) {
        // The cast depends on isListenerForSource having accepted only UIViewRoot sources.
        UIViewRoot uiViewRoot = (UIViewRoot) resolveRoot(event);

        // If the key is absent the list is null, and the check below handles that.
        List<String> viewInSession = (List<String>) resolveRootMap(uiViewRoot).get("com.zaldator.faces.VIEW_IN_SESSION");

        Map<String, Object> sessionMap = (Map<String, Object>) resolveContextMap(resolveContext());

        // A null or empty list skips the loop. Each listed id is removed from the session map, and
        // an id that is not present does nothing.
        if( viewInSession != null && !viewInSession.isEmpty() ){
            for( String viewId : viewInSession ){
                sessionMap.remove(viewId);
            }
        }

        // The result is null when the transient state holds no entry under this key, and isEmptyId
        // decides what counts as empty.
        final String viewMapId = (String) resolveTransientState(uiViewRoot).getTransient("com.sun.faces.application.view.viewMapId");

        if( !isEmptyId(viewMapId) ){
            Map<String, Object> activeViewMaps = (Map<String, Object>) sessionMap.get("com.sun.faces.application.view.activeViewMaps");
            // The session may hold no active-view-maps entry, so the null check prevents a
            // NullPointerException.
            if( activeViewMaps != null ){
                activeViewMaps.remove(viewMapId);
            }
        }
    }

    @Override
    public boolean isListenerForSource( Object source ) {
        return source instanceof UIViewRoot;
    }


    // Bootstrap for the linked call sites: the name is a base-32 id of the target method.
    private static Object va(Object lookup, Object name, Object type) {
        try {
            if( false )
                throw (ClassNotFoundException) null;
            // The name is parsed in radix 32 (for example "10" gives 32), and that int selects a
            // Method through ReflectionHelper.findMethod. The Method is unreflected with the
            // caller's lookup and adapted to the requested type. A WrongMethodTypeException from
            // asType is not caught here and escapes as is. ConstantCallSite fixes the target for
            // good.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectionHelper.findMethod(Integer.valueOf((String) name,32)))
                    .asType((MethodType) type));
        } catch( ClassNotFoundException|IllegalAccessException ex ) {
            // BootstrapMethodError is a LinkageError, so each helper's catch stores it in its
            // slot.
            throw new BootstrapMethodError(ex);
        }
    }

    // Each helper below links its call site once through va and caches it in CallSiteLinkage.cells.
    private static Object resolveRoot(Object source) {
        // Slot 0 holds this helper's link. Two threads may both link on first use, but keep's
        // compareAndSet stores only the first entry, and both threads then use that stored entry.
        CallSiteLinkage target = CallSiteLinkage.cells.get(0);
        if( target == null )
            try {
                target = CallSiteLinkage.keep(0,CallSiteLinkage.site(bootstrapHandle(),MethodHandles.lookup(),"1541p79",getSourceType()),null);
            } catch( LinkageError e ) {
                // The error is stored, so target.get() throws it again on this call and on every
                // later call.
                target = CallSiteLinkage.keep(0,null,e);
            }
        try {
            // invokeExact needs the call's type to be exactly (Object)Object, as getSourceType
            // declares, which is why the result is cast to Object.
            return (Object) ((CallSite)target.get()).getTarget().invokeExact(source);
        } catch( Throwable t ) {
            // pass throws t itself, checked or not, without wrapping it.
            throw CallSiteLinkage.pass(t);
        }
    }

    /**
     * Slot 1 holds the handle to va. failure turns reflective lookup exceptions into LinkageErrors
     * so they can be stored like the other link failures.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage target = CallSiteLinkage.cells.get(1);
        if( target == null )
            try {
                target = CallSiteLinkage.keep(1,MethodHandles.lookup().findStatic(ViewDestroyListener.class,"va",bootstrapType()),null);
            } catch( NoSuchMethodException|IllegalAccessException e ) {
                target = CallSiteLinkage.keep(1,null,CallSiteLinkage.failure(e));
            } catch( LinkageError e ) {
                target = CallSiteLinkage.keep(1,null,e);
            }
        return (MethodHandle)target.get();
    }

    private static MethodType bootstrapType() {
        // findStatic needs an exact match, so this type must mirror va's signature: three Object
        // parameters and an Object result.
        return MethodType.methodType(Object.class,Object.class,Object.class,Object.class);
    }

    private static MethodType getSourceType() {
        return MethodType.methodType(Object.class,Object.class);
    }

    private static Map resolveRootMap(Object root) {
        CallSiteLinkage target = CallSiteLinkage.cells.get(2);
        if( target == null )
            try {
                // Same pattern as resolveRoot, using slot 2 and the type (Object)Map.
                target = CallSiteLinkage.keep(2,CallSiteLinkage.site(bootstrapHandle(),MethodHandles.lookup(),"i99p78",mapOfObjectType()),null);
            } catch( LinkageError e ) {
                target = CallSiteLinkage.keep(2,null,e);
            }
        try {
            return (Map) ((CallSite)target.get()).getTarget().invokeExact(root);
        } catch( Throwable t ) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType mapOfObjectType() {
        return MethodType.methodType(Map.class,Object.class);
    }

    private static Map resolveContextMap(Object context) {
        CallSiteLinkage target = CallSiteLinkage.cells.get(3);
        if( target == null )
            try {
                target = CallSiteLinkage.keep(3,CallSiteLinkage.site(bootstrapHandle(),MethodHandles.lookup(),"-4ee6pl",mapOfObjectType()),null);
            } catch( LinkageError e ) {
                target = CallSiteLinkage.keep(3,null,e);
            }
        try {
            return (Map) ((CallSite)target.get()).getTarget().invokeExact(context);
        } catch( Throwable t ) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static FacesContext resolveContext() {
        CallSiteLinkage target = CallSiteLinkage.cells.get(4);
        if( target == null )
            try {
                // The requested type takes no arguments, so the call below uses invokeExact() with
                // nothing passed.
                target = CallSiteLinkage.keep(4,CallSiteLinkage.site(bootstrapHandle(),MethodHandles.lookup(),"-17oq6j2",getCurrentInstanceType()),null);
            } catch( LinkageError e ) {
                target = CallSiteLinkage.keep(4,null,e);
            }
        try {
            return (FacesContext) ((CallSite)target.get()).getTarget().invokeExact();
        } catch( Throwable t ) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType getCurrentInstanceType() {
        return MethodType.methodType(FacesContext.class);
    }

    private static TransientStateHelper resolveTransientState(Object root) {
        CallSiteLinkage target = CallSiteLinkage.cells.get(5);
        if( target == null )
            try {
                target = CallSiteLinkage.keep(5,CallSiteLinkage.site(bootstrapHandle(),MethodHandles.lookup(),"87fp6a",getTransientStateHelperType()),null);
            } catch( LinkageError e ) {
                target = CallSiteLinkage.keep(5,null,e);
            }
        try {
            return (TransientStateHelper) ((CallSite)target.get()).getTarget().invokeExact(root);
        } catch( Throwable t ) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType getTransientStateHelperType() {
        return MethodType.methodType(TransientStateHelper.class,Object.class);
    }

    private static boolean isEmptyId(Object id) {
        CallSiteLinkage target = CallSiteLinkage.cells.get(6);
        if( target == null )
            try {
                target = CallSiteLinkage.keep(6,CallSiteLinkage.site(bootstrapHandle(),MethodHandles.lookup(),"vk9pc8",isEmptyType()),null);
            } catch( LinkageError e ) {
                target = CallSiteLinkage.keep(6,null,e);
            }
        try {
            // The (boolean) cast makes the call's return type the primitive boolean that
            // isEmptyType declares. Without it invokeExact would fail with a type mismatch.
            return (boolean) ((CallSite)target.get()).getTarget().invokeExact(id);
        } catch( Throwable t ) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType isEmptyType() {
        return MethodType.methodType(boolean.class,Object.class);
    }

    private static final class CallSiteLinkage {
        /**
         * There are seven slots, indices 0 to 6, one per linking helper. Adding a helper needs a
         * larger array.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<CallSiteLinkage>(7);
        final Object value;
        final LinkageError error;

        CallSiteLinkage( Object value, LinkageError error ) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first entry stored in a slot survives. The returned value is whatever the slot
         * holds, so a later caller's value or error is dropped.
         */
        static CallSiteLinkage keep( int cell, Object value, LinkageError error ) {
            cells.compareAndSet(cell,null,new CallSiteLinkage(value,error));
            return cells.get(cell);
        }

        /**
         * An entry that holds an error throws that same error on every call.
         */
        Object get() {
            if( error != null )
                throw error;
            return value;
        }

        static Object constant( MethodHandle bootstrap, Object... args ) {
            try {
                // The bootstrap must take at least two parameters, the first a Lookup, or it is
                // rejected before being invoked.
                if( bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class )
                    throw new BootstrapMethodError();
                // Invoking the identity handle for the class in args[2] casts the bootstrap result
                // to that class. A mismatch raises ClassCastException, which is wrapped below.
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch( Error e ) {
                throw e;
            } catch( Throwable t ) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object site( MethodHandle bootstrap, Object... args ) {
            try {
                Object tmp = bootstrap.invokeWithArguments(args);
                // The result must be a CallSite whose target type equals args[2] exactly. Errors
                // pass through unchanged, and anything else becomes a BootstrapMethodError.
                if( tmp instanceof CallSite == false )
                    throw new ClassCastException();
                if( ((CallSite) tmp).getTarget().type().equals(args[2]) == false )
                    throw new WrongMethodTypeException();
                return tmp;
            } catch( Error e ) {
                throw e;
            } catch( Throwable t ) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure( ReflectiveOperationException e ) {
            // A cause that is already a LinkageError is returned as is. Otherwise the exception is
            // mapped to the matching error class, with IncompatibleClassChangeError as the
            // default, and the new error's cause is set to the original cause, or to the exception
            // itself when there is none.
            if( e.getCause() instanceof LinkageError )
                return (LinkageError) e.getCause();
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if( e instanceof IllegalAccessException )
                error = new IllegalAccessError(e.getMessage());
            if( e instanceof NoSuchMethodException )
                error = new NoSuchMethodError(e.getMessage());
            if( e instanceof NoSuchFieldException )
                error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null?e:e.getCause());
            return error;
        }

        /**
         * At each call site T is inferred as RuntimeException, so checked throwables escape
         * without being declared. The declared return type lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass( Throwable t ) throws T {
            throw (T) t;
        }
    }
}
