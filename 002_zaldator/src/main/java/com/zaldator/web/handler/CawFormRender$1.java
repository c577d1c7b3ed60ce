/*
 * Builds, at class initialization, a table that maps ViewType ordinals to the case numbers 1 to 5.
 * The static initializer creates an int array with one slot per ViewType constant and stores it
 * through MemberAccessor.setField under a numeric id. It reads the array back by that same id and
 * writes each case number at the ordinal of a constant fetched through MemberAccessor.getField.
 * The values array and the five ordinals come from call sites linked on first use through xw,
 * which turns a base-32 name into a method id. Linked sites and link errors are cached in a
 * seven-slot atomic array, and the first stored outcome per slot wins.
 */
package com.zaldator.web.handler;

import com.zaldator.core.share.app.ViewType;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

class CawFormRender$1 {
    static int[] $SwitchMap$com$zaldator$core$share$app$ViewType;

    // Fills the ViewType switch map; constants missing at runtime are skipped.
    static {
        // The array length comes from the values call in cell 0, so every ordinal of the running
        // ViewType has a slot. Slots not written below stay 0, which equals none of the case
        // numbers 1 to 5.
        MemberAccessor.setField(1207397141, new int[((ViewType[]) viewTypeValues()).length]);
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant leaves only
        // that slot at 0. Only NoSuchFieldError is caught: any other error, such as a cached link
        // failure, escapes the initializer.
        try {
            ((int[]) MemberAccessor.getField(1207397141))[ordinalOf1((ViewType) MemberAccessor.getField(-312644850))] = 1;
        } catch (NoSuchFieldError e) {}
        // Worked example: if the constant fetched here has ordinal 4, slot 4 receives 2. The case
        // numbers are distinct, so each mapped constant stays distinguishable.
        try {
            ((int[]) MemberAccessor.getField(1207397141))[ordinalOf2((ViewType) MemberAccessor.getField(1402890840))] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) MemberAccessor.getField(1207397141))[ordinalOf3((ViewType) MemberAccessor.getField(-773100967))] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ((int[]) MemberAccessor.getField(1207397141))[ordinalOf4((ViewType) MemberAccessor.getField(1165126226))] = 4;
        } catch (NoSuchFieldError e) {}
        // With five constants of ordinals 0 to 4 and all fetches succeeding, every slot ends
        // non-zero; any further constants keep 0.
        try {
            ((int[]) MemberAccessor.getField(1207397141))[ordinalOf5((ViewType) MemberAccessor.getField(-1147377069))] = 5;
        } catch (NoSuchFieldError e) {}
    }

    // Bootstrap for the call sites below: resolves a base-32 member id to a constant call site.
    private static Object xw(Object lookup, Object name, Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name is parsed in radix 32 into an int id, and the found Method is unreflected
            // with the caller's lookup. asType then adapts it to the exact requested type, so the
            // type check in site passes and the wrappers' invokeExact calls match.
            return new ConstantCallSite(
                ((MethodHandles.Lookup)lookup).unreflect(
                    MemberAccessor.findMethod(Integer.valueOf((String)name, 32))
                ).asType((MethodType)type)
            );
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so the calling wrapper caches it in that
            // wrapper's cell.
            throw new BootstrapMethodError(e);
        }
    }

    private static Object viewTypeValues() {
        // Cell 0 holds a site of type ()Object that is invoked with no arguments; the static
        // initializer casts its result to ViewType[].
        FormRenderCallSiteLinkage linkage = FormRenderCallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                // bootstrapHandle() runs first; a cached error from it is caught below and cached
                // again under cell 0.
                linkage = FormRenderCallSiteLinkage.keep(0,
                    FormRenderCallSiteLinkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "tsmqok", viewTypeValuesType()), null);
            } catch (LinkageError e) {
                linkage = FormRenderCallSiteLinkage.keep(0, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget()
                .invokeExact();
        } catch (Throwable t) {
            throw FormRenderCallSiteLinkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 caches the handle to xw itself, and every other cell's link attempt depends on
        // it.
        FormRenderCallSiteLinkage linkage = FormRenderCallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                // findStatic requires xw to be declared with exactly three Object parameters and
                // an Object result. Renaming it or changing its signature turns every link into a
                // cached NoSuchMethodError.
                linkage = FormRenderCallSiteLinkage.keep(1,
                    MethodHandles.lookup().findStatic(
                        CawFormRender$1.class, "xw", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = FormRenderCallSiteLinkage.keep(1, null, FormRenderCallSiteLinkage.failure(e));
            } catch (LinkageError e) {
                linkage = FormRenderCallSiteLinkage.keep(1, null, e);
            }
        }
        // A failed lookup rethrows the cached error here on every later call.
        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(
            Object.class, new Class[] {Object.class, Object.class, Object.class});
    }

    private static MethodType viewTypeValuesType() {
        return MethodType.methodType(
            Object.class, new Class[] {});
    }

    private static int ordinalOf1(Object constant) {
        // ordinalOf1 to ordinalOf5 link the same name with type (Object)int, but each owns a cell,
        // 2 to 6 in order. A failure in one is therefore cached only for that one.
        FormRenderCallSiteLinkage linkage = FormRenderCallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = FormRenderCallSiteLinkage.keep(2,
                    FormRenderCallSiteLinkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1p96qof", ordinalType()), null);
            } catch (LinkageError e) {
                linkage = FormRenderCallSiteLinkage.keep(2, null, e);
            }
        }
        try {
            // The int cast fixes the expected return type to primitive int, matching ordinalType;
            // casting to Integer instead would make invokeExact throw WrongMethodTypeException.
            return (int) ((CallSite) linkage.get()).getTarget()
                .invokeExact(constant);
        } catch (Throwable t) {
            throw FormRenderCallSiteLinkage.pass(t);
        }
    }

    private static MethodType ordinalType() {
        return MethodType.methodType(
            Integer.TYPE, new Class[] {Object.class});
    }

    private static int ordinalOf2(Object constant) {
        FormRenderCallSiteLinkage linkage = FormRenderCallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = FormRenderCallSiteLinkage.keep(3,
                    FormRenderCallSiteLinkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1p96qof", ordinalType()), null);
            } catch (LinkageError e) {
                linkage = FormRenderCallSiteLinkage.keep(3, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget()
                .invokeExact(constant);
        } catch (Throwable t) {
            throw FormRenderCallSiteLinkage.pass(t);
        }
    }

    private static int ordinalOf3(Object constant) {
        FormRenderCallSiteLinkage linkage = FormRenderCallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = FormRenderCallSiteLinkage.keep(4,
                    FormRenderCallSiteLinkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1p96qof", ordinalType()), null);
            } catch (LinkageError e) {
                linkage = FormRenderCallSiteLinkage.keep(4, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget()
                .invokeExact(constant);
        } catch (Throwable t) {
            throw FormRenderCallSiteLinkage.pass(t);
        }
    }

    private static int ordinalOf4(Object constant) {
        FormRenderCallSiteLinkage linkage = FormRenderCallSiteLinkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = FormRenderCallSiteLinkage.keep(5,
                    FormRenderCallSiteLinkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1p96qof", ordinalType()), null);
            } catch (LinkageError e) {
                linkage = FormRenderCallSiteLinkage.keep(5, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget()
                .invokeExact(constant);
        } catch (Throwable t) {
            throw FormRenderCallSiteLinkage.pass(t);
        }
    }

    private static int ordinalOf5(Object constant) {
        FormRenderCallSiteLinkage linkage = FormRenderCallSiteLinkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = FormRenderCallSiteLinkage.keep(6,
                    FormRenderCallSiteLinkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1p96qof", ordinalType()), null);
            } catch (LinkageError e) {
                linkage = FormRenderCallSiteLinkage.keep(6, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget()
                .invokeExact(constant);
        } catch (Throwable t) {
            throw FormRenderCallSiteLinkage.pass(t);
        }
    }

    private static final class FormRenderCallSiteLinkage {
        static final AtomicReferenceArray<FormRenderCallSiteLinkage> cells =
            new AtomicReferenceArray<>(7);

        final Object value;

        final LinkageError error;

        FormRenderCallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static FormRenderCallSiteLinkage keep(int i, Object value, LinkageError error) {
            // The slot is written only while it is empty, so concurrent linkers all return the
            // outcome that was stored first.
            cells.compareAndSet(i, null, 
                new FormRenderCallSiteLinkage(value, error));
            return cells.get(i);
        }

        Object get() {
            if (this.error != null) {
                // A stored error is rethrown on every call, so a failed link is never attempted
                // again.
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object value = bootstrap.invokeWithArguments(arguments);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the expected MethodType; a target of any other type is rejected
                // before it can be cached.
                if (!((CallSite) value).getTarget().type()
                        .equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap
                        .type()
                        .parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            // An existing LinkageError cause is returned directly.
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError)e.getCause();
            }
            // IncompatibleClassChangeError is the fallback. For example, an IllegalAccessException
            // with message m becomes IllegalAccessError(m), whose cause is that exception unless
            // it already had a cause.
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        // Rethrows any throwable without declaring it.
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }
}
