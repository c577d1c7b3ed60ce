/*
 * Applies stored view extensions to the current component. It reads a code from the attribute map
 * of the view root, then fetches the List that lookupCache returns for the name "extensionCache"
 * and that code. Each usable action name of each ViewExtension is then applied with the context
 * and the parent component. apply holds the control flow, and each helper invokes a method that
 * MemberAccessor.findMethod resolves from a base-32 key, through a lazily linked ConstantCallSite
 * held in one slot of CallSiteLinkage.cells. Linking failures are cached per slot and rethrown on
 * later calls.
 */
package com.zaldator.web.handler;

import com.zaldator.core.share.app.ViewExtension;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;

public class CawExtensionHandler implements FaceletHandler {

    /**
     * Actions run in list order: all names of the first extension, then those of the next. A null
     * or empty action list skips that extension without stopping the loop.
     */
    @Override
    public void apply(FaceletContext ctx, UIComponent parent) throws IOException {

        // The view root comes from the method linked in slot 2, given both the FaceletContext and
        // the parent.
        UIViewRoot root = findViewRoot(ctx, parent);

        // A missing code, or one that isIgnoredCode accepts, makes the whole call a no-op.
        String code = (String) getAttributes(root).get("com.zaldator.web.extensionCode");
        if (code == null || isIgnoredCode(code)) return;

        // The cache is queried with the fixed name "extensionCache" and the code. The cast treats
        // the result as a List of ViewExtension, which the loop below relies on.
        List<ViewExtension> pakExtensionCache = (List) lookupCache("extensionCache", code);
        // A null list and an empty list both end the call, since size() <= 0 can only mean empty.
        if (pakExtensionCache == null || pakExtensionCache.size() <= 0) return;

        for (ViewExtension extension : pakExtensionCache) {
            List<String> actions = getExtensionActions(extension);

            if (actions == null || actions.size() <= 0) continue;

            for (String extensionName : actions) {
                // Null names are skipped before isIgnoredName, so that helper never receives null.
                if (extensionName == null) continue;

                if (isIgnoredName(extensionName)) continue;

                // Each remaining name is applied with the same ctx and parent, so several
                // extensions can act on one parent in turn.
                applyExtensionAction(ctx, parent, extensionName);
            }
        }
    }

    // Bootstrap: binds a call site to the member identified by a base-32 encoded key.
    private static Object ln(Object lookup, Object memberKey, Object type) {
        try {
            if(false) {
                throw new ClassNotFoundException();
            } else {
                // The key is parsed with radix 32, where digits run 0-9, then a-v, and a leading
                // minus is allowed; for example, "-1b" gives -(1×32+11) = -43. The Method found
                // for that int becomes a handle through the caller's lookup, is adapted by asType
                // to the site's Object-based type, and is fixed in a ConstantCallSite.
                return new ConstantCallSite(((java.lang.invoke.MethodHandles.Lookup)lookup).unreflect(MemberAccessor.findMethod(Integer.valueOf((String)memberKey, 32))).asType((MethodType)type));
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // Only checked reflection failures are caught here. Unchecked ones reach
            // CallSiteLinkage.site, which wraps them as BootstrapMethodError.
            throw new BootstrapMethodError(e);
        }
    }

    private static Map getAttributes(Object root) {
        // Slot 0 is linked on first use with key "-jef57f" and type (Object)Map. Later calls reuse
        // the cached site or rethrow its cached error.
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(0);
        if(linked == null) {
            LinkageError failure;
            try {
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapFromObjectType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(0, (Object)null, failure);
            }
        }

        try {
            // The (Map) cast keeps the invokeExact call type equal to (Object)Map; without it the
            // call fails with WrongMethodTypeException.
            return (Map)((CallSite)linked.get()).getTarget().invokeExact(root);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Slot 1 caches the bootstrap handle for ln, which every other slot uses when it links.
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(1);
        if(linked == null) {
            LinkageError failure;
            try {
                linked = CallSiteLinkage.keep(1, (Object)MethodHandles.lookup().findStatic(CawExtensionHandler.class, "ln", bootstrapType()), (LinkageError)null);
            } catch (ReflectiveOperationException error) {
                // A failed lookup of ln is turned into the matching LinkageError and cached, so
                // every later link attempt rethrows it.
                failure = CallSiteLinkage.failure(error);
                linked = CallSiteLinkage.keep(1, (Object)null, failure);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(1, (Object)null, failure);
            }
        }

        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType mapFromObjectType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    private static UIViewRoot findViewRoot(Object ctx, Object parent) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(2);
        if(linked == null) {
            LinkageError failure;
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "166qqog", viewRootType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(2, (Object)null, failure);
            }
        }

        try {
            // Two Object arguments plus the UIViewRoot cast give exactly (Object,
            // Object)UIViewRoot, the type that site checked at link time.
            return (UIViewRoot)((CallSite)linked.get()).getTarget().invokeExact(ctx, parent);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType viewRootType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(UIViewRoot.class, parameters);
    }

    private static boolean isIgnoredCode(Object code) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(3);
        if(linked == null) {
            LinkageError failure;
            try {
                // Links key "1bhaqe0" with type (Object)boolean; isIgnoredName links the same key
                // again in slot 6.
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "1bhaqe0", booleanType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(3, (Object)null, failure);
            }
        }

        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(code);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType booleanType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static Object lookupCache(Object cacheName, Object code) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(4);
        if(linked == null) {
            LinkageError failure;
            try {
                // Slot 4 takes two Objects and returns Object, and apply casts the result to List.
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "-1bcl57m", objectPairType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(4, (Object)null, failure);
            }
        }

        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(cacheName, code);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType objectPairType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static List getExtensionActions(Object extension) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(5);
        if(linked == null) {
            LinkageError failure;
            try {
                // Slot 5 returns a raw List that apply iterates as action names for one extension.
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "15m4qob", listType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(5, (Object)null, failure);
            }
        }

        try {
            return (List)((CallSite)linked.get()).getTarget().invokeExact(extension);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType listType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    private static boolean isIgnoredName(Object extensionName) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(6);
        if(linked == null) {
            LinkageError failure;
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "1bhaqe0", booleanType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(6, (Object)null, failure);
            }
        }

        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(extensionName);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void applyExtensionAction(Object ctx, Object parent, Object extensionName) {
        CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(7);
        if(linked == null) {
            LinkageError failure;
            try {
                // Slot 7 links a site of type (Object, Object, Object)void.
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site((MethodHandle)bootstrapHandle(), MethodHandles.lookup(), "mdaqnr", voidTripleType()), (LinkageError)null);
            } catch (LinkageError error) {
                failure = error;
                linked = CallSiteLinkage.keep(7, (Object)null, failure);
            }
        }

        // The call below has no cast, so its symbolic return type is void, matching
        // voidTripleType.
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(ctx, parent, extensionName);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType voidTripleType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    // Caches each linked call site (or its linkage failure) once per slot.
    private static final class CallSiteLinkage {
        /**
         * Eight slots, indices 0 to 7, one per linked member, each index fixed in its helper.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray(8);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            // Only an empty slot is filled, so the first stored entry wins and racing callers all
            // receive it.
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return (CallSiteLinkage)cells.get(cell);
        }

        Object get() {
            // A cached error is thrown on every call, so a slot that failed to link never retries.
            if(this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // The bootstrap result must be a CallSite whose target type equals arguments[2]. A
                // mismatch becomes BootstrapMethodError in the catch below.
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
                // Rejects bootstraps with fewer than two parameters or without a Lookup first,
                // then converts the result to the Class in arguments[2] through an identity
                // handle.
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
            // Picks the LinkageError subtype from the exception. A LinkageError cause is reused;
            // otherwise the result is IllegalAccessError, NoSuchMethodError or NoSuchFieldError
            // for the matching exception, and IncompatibleClassChangeError for any other type.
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

                // Keeps the original cause, or the exception itself when it has none.
                error.initCause(thrown.getCause() == null?thrown:thrown.getCause());
            }

            return error;
        }

        /**
         * Rethrows any Throwable, checked or not, unchanged. The RuntimeException return type
         * exists only so callers can write throw pass(...).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
