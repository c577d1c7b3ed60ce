package com.zaldator.web.handler;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class M18CordchatHander {

    /**
     * Links the site in cell 222 on first use, then invokes it. Two threads may both run the
     * bootstrap, but keep hands both the same cell.
     */
    private static void linkSite221(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(222);
        if (linked == null) {
            try {
                // The name string goes to the bootstrap unchanged. The MethodType here must match
                // the argument and return types of the invokeExact call below, or site rejects it.
                linked = CallSiteCell.keep(222, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                // A failed link is cached too, so later calls rethrow it without calling the
                // bootstrap again.
                linked = CallSiteCell.keep(222, null, error);
            }
        }
        // invokeExact checks the call's static types exactly: (Object, int, Object, Object)
        // returning void. Changing a parameter type or adding a cast breaks the call with
        // WrongMethodTypeException.
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second, third, fourth);
        }
        catch (Throwable thrown) {
            // Anything the target throws, checked or not, is rethrown unchanged.
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String linkSite222(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(223);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(223, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", objectStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(223, null, error);
            }
        }
        try {
            // The String cast is part of the exact (Object)String signature and is needed for
            // invokeExact to match.
            return (String)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite223(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(224);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(224, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(224, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second, third, fourth);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite224(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(225);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(225, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(225, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second, third, fourth);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Same pattern, cell 226. The raw List cast must stay List, not a subtype, to match the linked
     * type.
     */
    private static List linkSite225(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(226);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(226, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ign55m", objectListType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(226, null, error);
            }
        }
        try {
            return (List)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static int linkSite226(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(227);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(227, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1foqr4m", objectIntType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(227, null, error);
            }
        }
        try {
            // The int cast keeps the return primitive. Casting to Integer would ask for
            // (Object)Integer and fail.
            return (int)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite227(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(228);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(228, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1b8cr4n", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(228, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Several sites share this name and type but each keeps its own cell, 229 here, and so its own
     * CallSite.
     */
    private static String linkSite228(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(229);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(229, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(229, null, error);
            }
        }
        try {
            // Symbolic type is (Object, int, Object)String. The int must stay unboxed at the call.
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite229(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(230);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(230, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "89ur50", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(230, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String linkSite230(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(231);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(231, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(231, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String linkSite231(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(232);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(232, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(232, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static boolean linkSite232(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(233);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(233, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", objectBooleanType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(233, null, error);
            }
        }
        try {
            // The boolean cast makes the exact type (Object)boolean.
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite233(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(234);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(234, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "e3gr4q", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(234, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Links cell 235 with the (Object, Object)Object type built below.
     */
    private static Object linkSite234(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(235);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(235, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "40r51", twoObjectObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(235, null, error);
            }
        }
        try {
            // The (Object) cast looks redundant, but without a cast invokeExact would expect a
            // void return and fail against the (Object, Object)Object target.
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Builds (Object, Object)Object for linkSite234, 238, 247 and 251. A change here must be
     * matched by their invokeExact casts.
     */
    private static MethodType twoObjectObjectType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String linkSite235(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(236);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(236, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(236, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static boolean linkSite236(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(237);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(237, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", objectBooleanType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(237, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite237(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(238);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(238, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-6al4r5", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(238, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static Object linkSite238(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(239);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(239, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "40r51", twoObjectObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(239, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite239(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(240);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(240, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1ov2r54", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(240, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static List linkSite240(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(241);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(241, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1f8h55l", objectListType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(241, null, error);
            }
        }
        try {
            return (List)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static int linkSite241(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(242);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(242, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1foqr4m", objectIntType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(242, null, error);
            }
        }
        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite242(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(243);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(243, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-9f74qr", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(243, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String linkSite243(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(244);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(244, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(244, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String linkSite244(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(245);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(245, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(245, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static boolean linkSite245(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(246);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(246, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", objectBooleanType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(246, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite246(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(247);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(247, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1g354r2", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(247, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static Object linkSite247(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(248);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(248, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "40r51", twoObjectObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(248, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static String linkSite248(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(249);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(249, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(249, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static boolean linkSite249(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(250);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(250, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", objectBooleanType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(250, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite250(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(251);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(251, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1f0l4r1", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(251, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static Object linkSite251(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(252);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(252, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "40r51", twoObjectObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(252, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    private static void linkSite252(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(253);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(253, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "iber58", twoObjectVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(253, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * An inner (non-static) class, allowed to hold this field only because it is a compile-time
     * constant.
     */
    public class SyncType {
        /**
         * Being a constant, the value is copied into classes that read it when they are compiled.
         * Changing it requires recompiling those readers as well.
         */
        public static final String NON_EMPLOYEE_USER = "non-employee-user";
    }

    // Lazily links the class's dynamic call sites and caches each result, or its linkage error, per cell.
    private static final class CallSiteCell {
        /**
         * One slot per call site. Each linkSite method uses the slot one above its own number, so
         * linkSite252 uses 253, the last valid index. An index outside 0..253 makes the array
         * throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteCell> cells = new AtomicReferenceArray<>(254);
        final Object value;
        final LinkageError error;

        CallSiteCell(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first cell stored for a key survives. The return reads the slot back, so racing
         * threads all use that winner, even if a slower thread linked successfully. A failure
         * stored first is permanent for the life of the class.
         */
        static CallSiteCell keep(final int key, final Object value, final LinkageError error) {
            // compareAndSet returns false when the slot is already filled. The new cell is then
            // dropped rather than overwriting the one other threads may already be using.
            cells.compareAndSet(key, null, new CallSiteCell(value, error));
            return cells.get(key);
        }

        /**
         * Rethrows the same cached LinkageError instance on every call. A site that failed to link
         * is never retried and fails identically each time it is invoked.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args must be (lookup, name, type), so args[2] is the MethodType the caller will pass to
         * invokeExact.
         */
        static Object site(MethodHandle bootstrap, final Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) throw new ClassCastException();
                // The target type must equal the requested type exactly. A target typed
                // (Object)Object for a site asking (Object)String is rejected here, not at the
                // first call.
                if (!((CallSite)site).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return site;
            } catch (Error error2) {
                throw error2;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Resolves a constant instead of a call site. args[2] must be a Class, and the bootstrap
         * result is converted to it.
         */
        static Object constant(MethodHandle bootstrap, final Object... args) {
            try {
                // The bootstrap must take a Lookup first and at least two parameters in total.
                // Otherwise it fails before being invoked.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                // invoke on the identity handle applies the usual MethodHandle conversions, so a
                // result that does not fit args[2] throws and ends up as a BootstrapMethodError.
                return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error2) {
                throw error2;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to the matching linkage error. A cause that is already a
         * LinkageError is returned as is and gets no new wrapper.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            // IncompatibleClassChangeError is the default. The checks below replace it for the
            // three specific exception kinds.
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
            // The new error has no cause yet, so initCause cannot throw here. The original cause
            // is kept where there is one, and the exception itself is used otherwise.
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }

        /**
         * T is inferred as RuntimeException at the call sites. This lets checked Throwables from
         * invokeExact escape without wrapping or a throws clause. The method never returns; the
         * return type only lets callers write "throw pass(...)" so the compiler sees the branch
         * end.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable cause) throws T {
            throw (T)cause;
        }
    }
}
