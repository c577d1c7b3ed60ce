/*
 * Rewrites Facelets tags: decorate passes values read from the tag, together with two string
 * literals, to two predicate call sites. When both return true, it builds a replacement Tag with a
 * fixed namespace literal; the location, two strings and the attributes come from the input tag's
 * accessors. Each accessor is a private static helper that links a call site on first use through
 * bootstrapHandle and the sE bootstrap. The helper stores the site, or the LinkageError raised
 * while linking, in one of nine slots of CallSiteLinker.cells, and later calls reuse that slot
 * instead of linking again.
 */
package com.zaldator.web.handler;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.view.Location;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttributes;
import javax.faces.view.facelets.TagDecorator;

/**
 * Holds no instance state; all linked call sites live in the static cells array shared by every
 * instance.
 */
public class ViewTagDecorator implements TagDecorator {
    @Override
    public Tag decorate(final Tag tag) {
        // The && short-circuits, so slots 3 and 4 are linked and invoked only after the first
        // predicate returns true.
        if (sameName(localName(tag), "view") && sameNamespace(namespaceOf(tag), "http://java.sun.com/jsf/core")) {
            // Arguments follow the Tag constructor order (location, namespace, local name,
            // qualified name, attributes); only the namespace is a literal, and the other four are
            // read from the input tag through slots 5 to 8.
            return new Tag(locationOf(tag), "http://www.webtags.example", localNameCopy(tag), qualifiedName(tag), attributesOf(tag));
        }
        // A tag failing either test is returned as the same object, unchanged.
        return tag;
    }

    // Bootstrap for the call sites below: resolves the method from a base-32 id and binds it constantly.
    private static Object sE(final Object callSiteClass, final Object method, final Object targetClass) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The id is parsed with radix 32, where a leading minus sign gives a negative value.
            // unreflect runs with the caller's Lookup, so access checks apply to this class.
            // asType adapts the handle to the call site's type, for example (Object,Object)boolean
            // for the predicates, and throws WrongMethodTypeException if no conversion exists.
            return new ConstantCallSite(((MethodHandles.Lookup) callSiteClass).unreflect(MemberAccessor.findMethod(Integer.valueOf((String) method, 32))).asType((MethodType) targetClass));
        } catch (IllegalAccessException | ClassNotFoundException ex) {
            // BootstrapMethodError is a LinkageError, so the helper that triggered linking catches
            // it and caches it in its slot.
            throw new BootstrapMethodError((Throwable)ex);
        }
    }

    /**
     * Slot 0. Links only when the slot is empty; invokeExact requires the target type to be
     * exactly (Object,Object)boolean, which site() has already checked against pairPredicateType.
     */
    private static boolean sameName(final Object value1, final Object value2) {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(0)) == null) {
            try {
                // If two threads link at once, keep's compareAndSet admits only the first result,
                // and both threads continue with the stored entry.
                cur = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", pairPredicateType()), null);
            }
            catch (LinkageError throwable) {
                // The failure is cached, so every later call rethrows this same error from get()
                // without trying to link again.
                cur = CallSiteLinker.keep(0, null, throwable);
            }
        }
        try {
            return (boolean)((CallSite)cur.get()).getTarget().invokeExact(value1, value2);
        }
        catch (Throwable throwable2) {
            // pass rethrows the target's exception unchanged, checked ones included, instead of
            // wrapping it; the throw keyword only satisfies the compiler.
            throw CallSiteLinker.pass(throwable2);
        }
    }

    /**
     * Slot 1 holds the handle to sE, shared by all eight call-site helpers; this class's own
     * Lookup can see the private method.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(1)) == null) {
            try {
                cur = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(ViewTagDecorator.class, "sE", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                // failure turns the reflective exception into a matching LinkageError subtype so
                // it is cached like the others.
                cur = CallSiteLinker.keep(1, null, CallSiteLinker.failure(ex));
            }
            catch (LinkageError throwable) {
                cur = CallSiteLinker.keep(1, null, throwable);
            }
        }
        // Callers invoke this inside their own try, so a cached failure thrown here is also caught
        // and stored in the calling helper's slot.
        return (MethodHandle)cur.get();
    }

    private static MethodType bootstrapType() {
        // Three Object parameters and an Object result match sE's signature exactly, as findStatic
        // requires.
        return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class });
    }

    private static MethodType pairPredicateType() {
        // Boolean.TYPE is primitive boolean, matching the (boolean) casts on the invokeExact
        // results.
        return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class, Object.class });
    }

    /**
     * Slot 2. Uses the same id as localNameCopy, but each helper links and caches its own call
     * site.
     */
    private static String localName(final Object value) {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(2)) == null) {
            try {
                cur = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "2pkqv8", stringType()), null);
            }
            catch (LinkageError throwable) {
                cur = CallSiteLinker.keep(2, null, throwable);
            }
        }
        try {
            return (String)((CallSite)cur.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable2) {
            throw CallSiteLinker.pass(throwable2);
        }
    }

    private static MethodType stringType() {
        // Shared by the four String-returning helpers in slots 2, 4, 6 and 7.
        return MethodType.methodType(String.class, new Class[] { Object.class });
    }

    /**
     * Slot 3. Same id and type as sameName, but a separately linked and cached site.
     */
    private static boolean sameNamespace(final Object value1, final Object value2) {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(3)) == null) {
            try {
                cur = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", pairPredicateType()), null);
            }
            catch (LinkageError throwable) {
                cur = CallSiteLinker.keep(3, null, throwable);
            }
        }
        try {
            return (boolean)((CallSite)cur.get()).getTarget().invokeExact(value1, value2);
        }
        catch (Throwable throwable2) {
            throw CallSiteLinker.pass(throwable2);
        }
    }

    /**
     * Slot 4; the result is the second input to sameNamespace.
     */
    private static String namespaceOf(final Object value) {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(4)) == null) {
            try {
                cur = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "m0mqv9", stringType()), null);
            }
            catch (LinkageError throwable) {
                cur = CallSiteLinker.keep(4, null, throwable);
            }
        }
        try {
            return (String)((CallSite)cur.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable2) {
            throw CallSiteLinker.pass(throwable2);
        }
    }

    /**
     * Slot 5; the invokeExact cast requires a target returning Location, as declared by
     * locationType.
     */
    private static Location locationOf(final Object value) {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(5)) == null) {
            try {
                cur = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1q3950u", locationType()), null);
            }
            catch (LinkageError throwable) {
                cur = CallSiteLinker.keep(5, null, throwable);
            }
        }
        try {
            return (Location)((CallSite)cur.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable2) {
            throw CallSiteLinker.pass(throwable2);
        }
    }

    private static MethodType locationType() {
        return MethodType.methodType(Location.class, new Class[] { Object.class });
    }

    /**
     * Slot 6; its result becomes the replacement tag's local name.
     */
    private static String localNameCopy(final Object value) {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(6)) == null) {
            try {
                cur = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "2pkqv8", stringType()), null);
            }
            catch (LinkageError throwable) {
                cur = CallSiteLinker.keep(6, null, throwable);
            }
        }
        try {
            return (String)((CallSite)cur.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable2) {
            throw CallSiteLinker.pass(throwable2);
        }
    }

    /**
     * Slot 7; its result becomes the replacement tag's qualified name.
     */
    private static String qualifiedName(final Object value) {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(7)) == null) {
            try {
                cur = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-186h50t", stringType()), null);
            }
            catch (LinkageError throwable) {
                cur = CallSiteLinker.keep(7, null, throwable);
            }
        }
        try {
            return (String)((CallSite)cur.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable2) {
            throw CallSiteLinker.pass(throwable2);
        }
    }

    /**
     * Slot 8; the attributes are handed to the new Tag as returned.
     */
    private static TagAttributes attributesOf(final Object value) {
        CallSiteLinker cur;
        if ((cur = CallSiteLinker.cells.get(8)) == null) {
            try {
                cur = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1scaqro", attributesType()), null);
            }
            catch (LinkageError throwable) {
                cur = CallSiteLinker.keep(8, null, throwable);
            }
        }
        try {
            return (TagAttributes)((CallSite)cur.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable2) {
            throw CallSiteLinker.pass(throwable2);
        }
    }

    private static MethodType attributesType() {
        return MethodType.methodType(TagAttributes.class, new Class[] { Object.class });
    }

    // Lazily linked call sites, cached per slot together with any linkage failure.
    private static final class CallSiteLinker
    {
        /**
         * A null slot means that helper has not linked yet; once filled, a slot never changes.
         */
        final static AtomicReferenceArray<CallSiteLinker> cells;
        final Object value;
        /**
         * Each caller of keep passes either a value with a null error, or a null value with an
         * error.
         */
        final LinkageError error;

        CallSiteLinker(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores the entry only if the slot is still null, then returns whatever the slot holds,
         * so the first entry wins, even a cached error.
         */
        static CallSiteLinker keep(final int bit, final Object value, final LinkageError throwable) {
            CallSiteLinker.cells.compareAndSet(bit, null, new CallSiteLinker(value, throwable));
            return CallSiteLinker.cells.get(bit);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * args are (Lookup, id, MethodType). The result must be a CallSite whose target type
         * equals args[2] exactly; otherwise ClassCastException or WrongMethodTypeException is
         * thrown and then wrapped below.
         */
        static Object site(final MethodHandle bootstrap, final Object... args) {
            try {
                final Object site;
                if (!((site = bootstrap.invokeWithArguments(args)) instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return site;
            }
            catch (Error error) {
                // Errors, including BootstrapMethodError from sE, pass through without being
                // wrapped a second time.
                throw error;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2)
                    throw new BootstrapMethodError();
                if (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class) args[2]).invoke(bootstrap.invokeWithArguments(args));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * The checks run in order and override the default IncompatibleClassChangeError, so a
         * NoSuchMethodException from findStatic becomes NoSuchMethodError.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            LinkageError error;
            // A cause that is already a LinkageError is returned as is, without a new wrapper.
            if (ex.getCause() instanceof LinkageError) {
                error = (LinkageError)ex.getCause();
            }
            else {
                error = new IncompatibleClassChangeError(ex.getMessage());
                if (ex instanceof IllegalAccessException) {
                    error = new IllegalAccessError(ex.getMessage());
                }
                if (ex instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(ex.getMessage());
                }
                if (ex instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(ex.getMessage());
                }
                // The new error's cause is the exception's cause when present, otherwise the
                // exception itself.
                error.initCause(ex.getCause() == null ? ex : ex.getCause());
            }
            return error;
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable throwable) throws T {
            // The cast to T is erased, so the original throwable propagates unchanged and no
            // RuntimeException is ever returned.
            throw (T)throwable;
        }

        static {
            // Nine entries match slot indices 0 through 8 used by the helpers.
            cells = new AtomicReferenceArray<CallSiteLinker>(9);
        }
    }
}
