package com.zaldator.web.handler;

import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.UdfHelper;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;

import javax.el.ELContext;
import javax.faces.view.facelets.FaceletHandler;

/**
 * Every private static helper below follows one pattern. It takes a fixed slot in
 * CallLinkage.cells, links a call site on first use, and then calls that site's target with the
 * helper's own arguments.
 */
public class CustomLayoutHandler implements FaceletHandler {

    /**
     * Slot 279. The linked target must take exactly (Object) and return boolean, or invokeExact
     * fails.
     */
    static private boolean invokeBoolean(java.lang.Object arg1) {
        // Fast path. Once a slot holds a site or an error, later calls skip bootstrapping.
        CallLinkage linked = CallLinkage.cells.get(279);
        if (linked == null) {
            try {
                // Several threads may get here at once. keep returns whichever entry was stored
                // first, so every caller uses the same site.
                linked = CallLinkage.keep(279, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ikl5hf", typeBooleanObject()), null);
            } catch (LinkageError error) {
                // A failed bootstrap is stored in the slot as well. From then on, every call
                // through this helper rethrows the same LinkageError without linking again.
                linked = CallLinkage.keep(279, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to match the target exactly. The cast to
            // boolean and the single Object argument make up the type checked in site.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            // pass never returns normally; it rethrows thrown unchanged, checked or not. The throw
            // keyword only satisfies the compiler.
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The int parameter stays primitive in the invocation type. Passing an Integer instead would
     * change the type and break invokeExact.
     */
    static private String invokeString(java.lang.Object arg1, int arg2) {
        CallLinkage linked = CallLinkage.cells.get(280);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(280, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19cqqea", typeStringObjectInt()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(280, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private boolean invokeBoolean2(java.lang.Object arg1, java.lang.Object arg2) {
        CallLinkage linked = CallLinkage.cells.get(281);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(281, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", typeBooleanObjectObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(281, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private String invokeString2(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(282);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(282, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-lod56n", typeStringObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(282, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private void invokeVoid(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3, java.lang.Object arg4) {
        CallLinkage linked = CallLinkage.cells.get(283);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(283, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "bvaqp0", typeVoidFourObjects()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(283, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private String invokeString3(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(284);
        if (linked == null) {
            try {
                // The same name and type appear again in slot 287. Each slot is bootstrapped and
                // cached on its own, so the two helpers never share a call site.
                linked = CallLinkage.keep(284, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1e4qm9", typeStringObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(284, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private void invokeVoid3(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3) {
        CallLinkage linked = CallLinkage.cells.get(285);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(285, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1i7f578", typeVoidThreeObjects()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(285, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private String invokeString4(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(286);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(286, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "n68qp2", typeStringObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(286, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private String invokeString5(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(287);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(287, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1e4qm9", typeStringObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(287, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 288. The invocation type comes from typeComponentAttribute: (Object, Object) returning
     * ComponentAttribute.
     */
    static private ComponentAttribute invokeComponentAttribute(java.lang.Object arg1, java.lang.Object arg2) {
        CallLinkage linked = CallLinkage.cells.get(288);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(288, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "2bmqvi", typeComponentAttribute()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(288, null, error);
            }
        }
        try {
            return (ComponentAttribute) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The parameter count and order here must match the arguments passed to invokeExact in
     * invokeComponentAttribute. site rejects any target whose type differs.
     */
    static private java.lang.invoke.MethodType typeComponentAttribute() {
        java.lang.Class[] classArray = new java.lang.Class[2];
        classArray[0] = java.lang.Object.class;
        classArray[1] = java.lang.Object.class;
        return MethodType.methodType(ComponentAttribute.class, classArray);
    }

    static private boolean invokeBoolean3(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(289);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(289, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "18lqqvj", typeBooleanObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(289, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.lang.Object invokeObject(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3) {
        CallLinkage linked = CallLinkage.cells.get(290);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(290, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5i6qvt", typeObjectObjectsThree()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(290, null, error);
            }
        }
        try {
            return (java.lang.Object) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private ELContext invokeElContext(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(291);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(291, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jjt58f", typeElContext()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(291, null, error);
            }
        }
        try {
            return (ELContext) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.lang.invoke.MethodType typeElContext() {
        java.lang.Class[] classArray = new java.lang.Class[1];
        classArray[0] = java.lang.Object.class;
        return MethodType.methodType(ELContext.class, classArray);
    }

    static private java.lang.Class invokeClass(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(292);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(292, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-171r504", typeClass()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(292, null, error);
            }
        }
        try {
            return (java.lang.Class) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.lang.invoke.MethodType typeClass() {
        java.lang.Class[] classArray = new java.lang.Class[1];
        classArray[0] = java.lang.Object.class;
        return MethodType.methodType(java.lang.Class.class, classArray);
    }

    /**
     * The argument is a primitive long while the result is a boxed Long. Both are part of the
     * exact type the target must have.
     */
    static private Long invokeLong(long arg1) {
        CallLinkage linked = CallLinkage.cells.get(293);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(293, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-rif54f", typeLong()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(293, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.util.Map invokeMap(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(294);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(294, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", typeMap()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(294, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private UdfHelper invokeUdfHelper(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(295);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(295, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fuv50a", typeUdfHelper()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(295, null, error);
            }
        }
        try {
            return (UdfHelper) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.lang.invoke.MethodType typeUdfHelper() {
        java.lang.Class[] classArray = new java.lang.Class[1];
        classArray[0] = java.lang.Object.class;
        return MethodType.methodType(UdfHelper.class, classArray);
    }

    static private void invokeVoid2(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3, java.lang.Object arg4) {
        CallLinkage linked = CallLinkage.cells.get(296);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(296, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1lad509", typeVoidFourObjects()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(296, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private UdfHelper invokeUdfHelper2(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(297);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(297, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fuv50a", typeUdfHelper()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(297, null, error);
            }
        }
        try {
            return (UdfHelper) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private boolean invokeBoolean4(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(298);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(298, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jmer00", typeBooleanObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(298, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private boolean invokeBoolean5(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(299);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(299, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", typeBooleanObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(299, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private String invokeString6(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(300);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(300, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "15ugqmn", typeStringObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(300, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private boolean invokeBoolean6(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(301);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(301, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "174r01", typeBooleanObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(301, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.util.Map invokeMap2(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(302);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(302, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", typeMap()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(302, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The argument is a primitive boolean while the result is a boxed Boolean. Slots 306 and 309
     * use the same name and type but link separately.
     */
    static private Boolean invokeBooleanBox(boolean arg1) {
        CallLinkage linked = CallLinkage.cells.get(303);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(303, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", typeBoolean()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(303, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.util.Map invokeMap3(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(304);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(304, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", typeMap()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(304, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private boolean invokeBoolean7(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(305);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(305, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", typeBooleanObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(305, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private Boolean invokeBooleanBox2(boolean arg1) {
        CallLinkage linked = CallLinkage.cells.get(306);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(306, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", typeBoolean()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(306, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.util.Map invokeMap4(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(307);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(307, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", typeMap()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(307, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private boolean invokeBoolean8(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(308);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(308, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", typeBooleanObject()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(308, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private Boolean invokeBooleanBox3(boolean arg1) {
        CallLinkage linked = CallLinkage.cells.get(309);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(309, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", typeBoolean()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(309, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    static private java.util.Map invokeMap5(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(310);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(310, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", typeMap()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(310, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    // Per-cell cache of a bootstrapped call site, or of the linkage error raised while bootstrapping it.
    private static final class CallLinkage {

        /**
         * One slot per helper, indexed 0 to 310. The highest slot used above is 310, so a new
         * helper needs a larger array.
         */
        final static java.util.concurrent.atomic.AtomicReferenceArray<CallLinkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<CallLinkage>(311);
        /**
         * Holds the linked CallSite, or null when bootstrapping failed.
         */
        final Object value;
        /**
         * Non-null only when bootstrapping failed; get rethrows it.
         */
        final LinkageError error;

        CallLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * The first stored entry always wins. A later entry for the same slot, whether a site or
         * an error, is thrown away, and the caller gets the stored one.
         */
        static CallLinkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet succeeds only while the slot is still null, so an entry is never
            // overwritten.
            cells.compareAndSet(cell, null, new CallLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the stored error instead of returning null. This way a failed link is reported
         * each time the helper is called.
         */
        Object get() {
            if (null != error) {
                throw error;
            }
            return value;
        }

        /**
         * Bootstraps one call site. args must be (Lookup, name, MethodType), since args[2] is
         * compared with the target's type.
         */
        static Object site(MethodHandle boot, Object... args) {
            try {
                // invokeWithArguments spreads args into the bootstrap handle's parameters. A count
                // mismatch ends up wrapped below.
                Object builder = boot.invokeWithArguments(args);
                // Anything other than a CallSite is rejected. The callers cast get() to CallSite
                // without checking.
                if (!(builder instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The target must have exactly the requested type. Otherwise each later
                // invokeExact would fail with WrongMethodTypeException instead of failing once
                // here, where it is cached.
                if (!((CallSite) builder).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return builder;
            } catch(java.lang.Error e) {
                throw e;
            } catch(java.lang.Throwable t) {
                // Any checked or runtime exception becomes a BootstrapMethodError. That is a
                // LinkageError, so the callers' catch blocks store it in the slot.
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Resolves a constant value with a bootstrap handle. args[2] is the expected Class, and
         * the result is converted to it.
         */
        static Object constant(MethodHandle boot, Object... args) {
            try {
                // The handle must accept at least two parameters and take a MethodHandles.Lookup
                // first. Anything else fails before the handle is invoked.
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the result through identity for that Class makes invoke check and
                // convert it. A value of the wrong type throws and is wrapped as
                // BootstrapMethodError.
                return MethodHandles.identity((Class<?>)args[2]).invoke(boot.invokeWithArguments(args));
            } catch(java.lang.Error e) {
                // Errors are rethrown as they are; everything else becomes BootstrapMethodError
                // below.
                throw e;
            } catch(java.lang.Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError subtype. A cause that is
         * already a LinkageError is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError)cause.getCause();
            }
            // IncompatibleClassChangeError is the default. The checks below replace it for the
            // three specific exception types.
            LinkageError failure = new java.lang.IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                failure = new java.lang.IllegalAccessError(cause.getMessage());
            }
            // NoSuchMethodException maps to NoSuchMethodError, and NoSuchFieldException to
            // NoSuchFieldError. Each check creates a new error with the same message.
            if (cause instanceof java.lang.NoSuchMethodException) {
                failure = new java.lang.NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof java.lang.NoSuchFieldException) {
                failure = new java.lang.NoSuchFieldError(cause.getMessage());
            }
            // The original exception's cause is attached when it has one; otherwise the exception
            // itself is.
            failure.initCause(null == cause.getCause() ? cause: cause.getCause());
            return failure;
        }

        /**
         * Declared to return RuntimeException so that callers can write "throw pass(...)" and the
         * compiler sees every path ending. T is inferred as an unchecked type at the call site.
         */
        static <T extends java.lang.Throwable> RuntimeException pass(java.lang.Throwable value) throws T {
            // The cast to T is unchecked and erased, so the Throwable is rethrown as it is. A
            // checked exception therefore escapes a helper that declares none.
            throw (T)value;
        }
    }

}
