/*
 * Registers a tag's nested Facelets handler under an ExtensionAction key, in a shared map kept in
 * the attributes of the current faces context. The key is built from the tag's "target" attribute
 * and, when one is given, its "action" attribute. apply holds the control flow, and every other
 * helper forwards its arguments to a method that MemberAccessor.findMethod resolves from a base-32
 * key, through a lazily linked ConstantCallSite. Each helper owns one slot of
 * CallSiteLinkage.cells, links it through the bootstrap Ir on first use, and reuses the stored
 * site afterwards. Linkage failures are stored too, so a slot that failed once throws the same
 * LinkageError on every later call.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.config.CawTagHandler;
import com.zaldator.web.config.ExtensionAction;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;

@CawTagHandler(tagName = "extendComponent")
public class CawComponentExtensionHandler extends TagHandlerImpl {

    /**
     * The config supplies the tag attributes that getAttribute looks up in apply.
     */
    public CawComponentExtensionHandler(TagConfig config) {
        super(config);
    }

    /**
     * Stores the nested handler for later use and never applies it itself. Each call appends one
     * entry, so applying the same tag twice adds the same handler twice to the list.
     */
    public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
        TagAttribute targetAttr = getAttribute("target");

        // Without a target attribute the tag registers nothing and returns before any map access.
        if (targetAttr == null) {
            return;
        }

        // The target string comes from the method linked in slot 0. A null result, or one that
        // isInvalidTarget rejects, ends the call with nothing registered.
        String target = readTarget(targetAttr, ctx);
        if (target == null || isInvalidTarget(target)) {
            return;
        }

        // The key is built from the target first, and its extension type is changed below only
        // when a usable action is given.
        ExtensionAction action = new ExtensionAction(target);

        TagAttribute actAttr = getAttribute("action");

        // An absent action attribute leaves the ExtensionAction exactly as constructed.
        if (actAttr == null) {
            // do nothing
        }
        else {
            String strAction = readAction(actAttr,ctx);
            // A null or rejected action string is skipped the same way, so the tag still registers
            // under the target-only key.
            if (strAction == null || isInvalidAction(strAction)) {
                // do nothing
            } else {
                // The raw string is normalized first, then the result is parsed into an
                // ExtensionType, and only then is it written onto the key. This way the key
                // reaches its final state before it is used for the map lookup below.
                setExtensionType(action, parseExtensionType(normalizeAction(strAction)));
            }
        }

        // The shared map is reached through the FaceletContext's FacesContext and the attribute
        // map that getAttributes returns for it. apply expects an earlier step to have stored a
        // Map under the key read on the next line, since that value is used directly.
        Map attrs = getAttributes(facesContextOf(ctx));
        Map<ExtensionAction, List<FaceletHandler>> extendViewMap
                = (Map) attrs.get("com.zaldator.web.faces.extensionUI");


        // The lookup relies on the map's own key matching for ExtensionAction, so tags that
        // produce an equal key share one handler list.
        List<FaceletHandler> handlers = extendViewMap.get(action);

        // The first tag for a key creates and stores a fresh list, so later tags with the same key
        // append to it instead of replacing it.
        if (handlers == null) {
            handlers = new ArrayList<>();
            extendViewMap.put(action, handlers);
        }

        // The stored handler is whatever MemberAccessor.getFieldValue returns for this instance
        // and the given numeric key. Any value that is not a FaceletHandler fails this cast with
        // ClassCastException.
        FaceletHandler nextHandler = (FaceletHandler)MemberAccessor.getFieldValue(this, -718902844);

        // Handlers are appended in call order, so the list keeps them in the order their tags were
        // applied.
        handlers.add(nextHandler);
    }

    // Bootstrap: binds a call site to the member identified by a base-32 encoded key.
    private static Object Ir(Object lookup, Object memberKey, Object type) {
        try {
            if(false) {
                throw new ClassNotFoundException();
            } else {
                // Integer.valueOf with radix 32 reads digits 0-9, then a-v, with an optional
                // leading minus; for example, "1a" gives 1×32+10 = 42. The int selects the Method,
                // unreflect turns it into a handle through the caller's lookup, and asType adapts
                // it to the site's Object-based type so the helpers' invokeExact calls match.
                // ConstantCallSite fixes the target, so each slot resolves its method once.
                return new ConstantCallSite(((java.lang.invoke.MethodHandles.Lookup)lookup).unreflect(MemberAccessor.findMethod(Integer.valueOf((String)memberKey, 32))).asType((MethodType)type));
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // Only checked reflection failures are wrapped here. An unchecked one, such as a
            // WrongMethodTypeException from asType, reaches CallSiteLinkage.site, which wraps it
            // the same way.
            throw new BootstrapMethodError(e);
        }
    }

    private static String readTarget(Object target, Object ctx) {
        // Slot 0 is linked only while it is still null, so linking normally happens once, and
        // concurrent first callers converge on whichever entry keep stored first.
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(0);
        if(linked == null) {
            LinkageError failure;
            try {
                // The bootstrap receives this class's lookup, the key string and the expected type
                // (Object, Object)String. site rejects any result whose target type differs from
                // that type.
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", stringFromPairType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                // A linking failure is cached in place of the site, so later calls rethrow it from
                // get instead of retrying.
                linked = CallSiteLinkage.keep(0, (Object)null, failure);
            }
        }

        try {
            // invokeExact needs the call's symbolic type to match exactly. Two Object arguments
            // plus the String cast give (Object, Object)String, the site's type, and dropping the
            // cast would fail with WrongMethodTypeException.
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target, ctx);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw unchanged, checked exceptions included,
            // without wrapping them.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Slot 1 holds the bootstrap handle itself rather than a call site, and every helper's
        // linking step shares it.
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(1);
        if(linked == null) {
            LinkageError failure;
            try {
                // findStatic looks up Ir with type (Object, Object, Object)Object, which matches
                // the three arguments site passes through invokeWithArguments.
                linked = CallSiteLinkage.keep(1, (Object)MethodHandles.lookup().findStatic(CawComponentExtensionHandler.class, "Ir", bootstrapType()), (LinkageError)null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup errors are converted into the matching LinkageError before
                // being cached, so get can throw them without declaring a checked exception.
                failure = CallSiteLinkage.failure(error);
                linked = CallSiteLinkage.keep(1, (Object)null, failure);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(1, (Object)null, failure);
            }
        }

        // Throws the cached error if the lookup failed; otherwise returns the handle.
        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType stringFromPairType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean isInvalidTarget(Object target) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(2);
        if(linked == null) {
            LinkageError failure;
            try {
                // Follows the same linking steps as slot 0, but with key "1bhaqe0" and type
                // (Object)boolean. isInvalidAction links this same key separately in slot 4.
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "1bhaqe0", booleanSiteType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(2, (Object)null, failure);
            }
        }

        try {
            // The (boolean) cast makes the call's return type primitive boolean, matching
            // Boolean.TYPE in booleanSiteType.
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType booleanSiteType() {
        Class[] parameters = new Class[]{Object.class};
        // Boolean.TYPE is primitive boolean rather than the wrapper, so the site returns an
        // unboxed value.
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static String readAction(Object action, Object ctx) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(3);
        if(linked == null) {
            LinkageError failure;
            try {
                // Uses the same key and type as readTarget but its own slot 3, so the method is
                // linked a second time into a separate site.
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", stringFromPairType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(3, (Object)null, failure);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(action, ctx);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean isInvalidAction(Object action) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(4);
        if(linked == null) {
            LinkageError failure;
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "1bhaqe0", booleanSiteType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(4, (Object)null, failure);
            }
        }

        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(action);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void setExtensionType(Object action, Object extensionType) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(5);
        if(linked == null) {
            LinkageError failure;
            try {
                // Slot 5 links a site of type (Object, Object)void.
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "-19375i5", voidSiteType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(5, (Object)null, failure);
            }
        }

        // The call below has no cast, so its symbolic return type is void, matching voidSiteType.
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(action, extensionType);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType voidSiteType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static ExtensionAction.ExtensionType parseExtensionType(Object strAction) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(6);
        if(linked == null) {
            LinkageError failure;
            try {
                // Slot 6 returns ExtensionAction.ExtensionType, and the cast at the call keeps the
                // invokeExact type exact.
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "-1bt75i6", extensionTypeSiteType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(6, (Object)null, failure);
            }
        }

        try {
            return (ExtensionAction.ExtensionType)((CallSite)linked.get()).getTarget().invokeExact(strAction);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType extensionTypeSiteType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(ExtensionAction.ExtensionType.class, parameters);
    }

    private static String normalizeAction(Object strAction) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(7);
        if(linked == null) {
            LinkageError failure;
            try {
                // Slot 7 maps one Object to a String; in apply, its result feeds
                // parseExtensionType.
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "vccqe1", stringFromObjectType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(7, (Object)null, failure);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(strAction);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType stringFromObjectType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static Map getAttributes(Object ctx) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(8);
        if(linked == null) {
            LinkageError failure;
            try {
                // Slot 8 returns a raw Map, from which apply reads the shared extension map.
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(8, (Object)null, failure);
            }
        }

        try {
            return (Map)((CallSite)linked.get()).getTarget().invokeExact(ctx);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType mapType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    private static FacesContext facesContextOf(Object ctx) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(9);
        if(linked == null) {
            LinkageError failure;
            try {
                // Slot 9, the last of the ten cells, produces the FacesContext that apply passes
                // to getAttributes.
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(9, (Object)null, failure);
            }
        }

        try {
            return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact(ctx);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType facesContextType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(FacesContext.class, parameters);
    }

    // Caches each linked call site (or its linkage failure) once per slot.
    private static final class CallSiteLinkage {
        /**
         * Ten slots, indices 0 to 9, one per linked member. Each index is fixed in its helper, so
         * a new helper needs a larger array and an unused index.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray(10);
        /**
         * Callers store either a value (a CallSite or, in slot 1, a MethodHandle) with a null
         * error, or a null value with an error.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet succeeds only on an empty slot, so the first entry stored wins and a
            // losing racer gets that entry back instead of its own.
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return (CallSiteLinkage)cells.get(cell);
        }

        Object get() {
            // A stored error is thrown on every call, which makes a failed link permanent for the
            // life of the class.
            if(this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // Checks that the bootstrap result is a CallSite whose target type equals
                // arguments[2], the expected MethodType. Either mismatch is wrapped below as
                // BootstrapMethodError.
                if(!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if(!((CallSite)made).getTarget().type().equals(arguments[2])) {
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
                // Accepts only bootstraps with at least two parameters and a Lookup first. The
                // result is passed through an identity handle on the Class in arguments[2], which
                // casts or unboxes it to that type.
                if(bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    Object made = bootstrap.invokeWithArguments(arguments);
                    return MethodHandles.identity((Class)arguments[2]).invoke(made);
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            LinkageError error;
            // A LinkageError cause is reused as is. Otherwise the exception type picks the error:
            // IllegalAccessException gives IllegalAccessError, NoSuchMethodException gives
            // NoSuchMethodError, NoSuchFieldException gives NoSuchFieldError, and anything else
            // gives IncompatibleClassChangeError.
            if(thrown.getCause() instanceof LinkageError) {
                error = (LinkageError)thrown.getCause();
            } else {
                error = new IncompatibleClassChangeError(thrown.getMessage());
                if(thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if(thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if(thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                // The new error's cause is the original cause when one exists, else the exception
                // itself, so the reflective failure's stack is kept.
                error.initCause(thrown.getCause() == null?thrown:thrown.getCause());
            }

            return error;
        }

        /**
         * The unchecked cast to T lets a checked Throwable leave without a throws clause. The
         * RuntimeException return type lets callers write throw pass(...) so the compiler sees the
         * branch end, though the method always throws.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
