/*
 * Includes a layout page into a component tree while a wrapped EL variable mapper is in place.
 * apply reads the context's VariableMapper through a lazily linked method handle, installs a
 * VariableMapperWrapper around it through a second handle, includes layoutPath under the given
 * component through a third, and in a finally block passes the original mapper back through a
 * fourth. Each handle is created once by bootstrapping Gu, which resolves its target from a
 * base-32 number. Each handle is cached in a slot of CallSiteLinker.cells, which all instances
 * share, and slot 1 holds the bootstrap handle itself.
 */
package com.zaldator.web.handler;

import com.sun.faces.facelets.el.VariableMapperWrapper;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.VariableMapper;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletException;
import javax.faces.view.facelets.FaceletHandler;

public class LayoutCenterHandler implements FaceletHandler {
    /**
     * Built once in the static block by string concatenation, giving
     * /view/function/customLayout.xhtml.
     */
    private static final String layoutPath;

    static {
        {
            layoutPath = "/view" + "/".concat("fun" + "ction/cust" + "omLayo" + "ut".concat(".x".concat("html")));
        }
        ;
    }

    public LayoutCenterHandler() {
    }

    @Override
    public void apply(FaceletContext faceletContext, UIComponent uiComponent) throws IOException {
        // The original mapper is kept in a local so the finally block can reinstate it, and the
        // wrapper is built on top of it rather than replacing it.
        VariableMapper origMapper = getVariableMapper(faceletContext);
        VariableMapperWrapper wrapper = new VariableMapperWrapper(origMapper);
        setVariableMapper(faceletContext, wrapper);

        try {
            // the linked call does not declare IOException, so this keeps the catch clause legal
            if (false) {
                throw (IOException) null;
            }
            // IOException can reach the catch below because CallSiteLinker.pass rethrows whatever
            // the linked target throws without wrapping it.
            includeLayout(faceletContext, uiComponent, layoutPath);
        } catch (IOException e) {
            throw new FaceletException("load customLayout.xhtml error");
        } finally {
            // Runs whether the include succeeds or throws, so the wrapper is taken out again in
            // both cases.
            restoreVariableMapper(faceletContext, origMapper);
        }

    }

    // Bootstrap for the call sites below: resolves the target from a base-32 encoded id.
    private static Object Gu(Object lookup, Object encodedId, Object type) {
        // Integer.valueOf with radix 32 accepts a leading minus sign, so ids like -md1580 parse.
        // asType adapts the unreflected method to the requested type, which site then compares for
        // equality.
        try {
            // the resolver does not declare ClassNotFoundException, so this keeps the catch clause legal
            if (false) {
                throw (ClassNotFoundException) null;
            }
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberAccessor.findMethod(Integer.valueOf((String) encodedId, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    private static VariableMapper getVariableMapper(Object context) {
        // Slot 0 holds this call site. On first use it is linked with the lookup, the encoded id
        // and the type (Object)VariableMapper. A LinkageError is stored rather than thrown, so
        // every later call rethrows the same error from get.
        CallSiteLinker linked = CallSiteLinker.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-md1580", mapperType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to match the site type exactly. The cast to
            // VariableMapper and the single Object argument give (Object)VariableMapper, so
            // changing either fails with WrongMethodTypeException.
            return (VariableMapper) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinker linked = CallSiteLinker.cells.get(1);
        if (linked == null) {
            try {
                // Gu must be found with exactly the type (Object,Object,Object)Object. A
                // reflective failure is turned into a LinkageError by failure so it can be cached
                // like the others.
                linked = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(LayoutCenterHandler.class, "Gu", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters;
        parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);

    }

    private static MethodType mapperType() {
        Class[] parameters;
        parameters = new Class[]{Object.class};
        return MethodType.methodType(VariableMapper.class, parameters);

    }

    private static void setVariableMapper(Object context, Object mapper) {
        CallSiteLinker linked = CallSiteLinker.cells.get(2);
        if (linked == null) {
            try {
                // Uses the same encoded id and type as restoreVariableMapper, so slots 2 and 4
                // resolve to the same target but are linked and cached separately.
                linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1nj557v", setMapperType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(context, mapper);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType setMapperType() {
        Class[] parameters;
        parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);

    }

    private static void includeLayout(Object context, Object parent, Object path) {
        CallSiteLinker linked = CallSiteLinker.cells.get(3);
        if (linked == null) {
            try {
                // Typed (Object,Object,Object)void, matching the void statement-form invokeExact
                // below with three Object arguments.
                linked = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "mdaqnr", includeType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(context, parent, path);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType includeType() {
        Class[] parameters;
        parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);

    }

    private static void restoreVariableMapper(Object context, Object mapper) {
        CallSiteLinker linked = CallSiteLinker.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1nj557v", setMapperType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(context, mapper);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    // Caches each linked call site (or its linkage failure) once per slot.
    private static final class CallSiteLinker {
        /**
         * One slot per call site: 0 reads the mapper, 1 holds the bootstrap handle, 2 sets, 3
         * includes and 4 restores. The length must cover the highest slot used.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(5);
        final Object value;
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinker keep(int cell, Object value, LinkageError error) {
            // Only the first writer for a slot wins. A thread that loses the race gets the
            // winner's entry from the read below, so all threads share one entry per slot.
            cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                // A cached linkage failure is thrown again on every use, and linkage is not
                // retried.
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                // Errors, including BootstrapMethodError thrown by Gu, pass through unchanged,
                // while any other throwable is wrapped below.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Requires a bootstrap that takes at least two parameters with Lookup first. The
                // result goes through identity of the class in arguments[2], which casts it to
                // that class or throws ClassCastException.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as is. Otherwise the exception
            // type picks the error: a NoSuchMethodException with no cause becomes a
            // NoSuchMethodError whose cause is the exception itself. A type matched by none of the
            // checks, such as ClassNotFoundException, becomes an IncompatibleClassChangeError.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            } else {
                LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return error;
            }
        }

        // Rethrows any throwable unchecked.
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // T is inferred as RuntimeException at each call, so callers need no throws clause.
            // The RuntimeException return type lets callers write throw pass(...), which shows the
            // compiler the path ends there even though this line always throws.
            throw (T) thrown;
        }
    }
}
