/*
 * Implements a Facelets tag handler, annotated with the tag name viewVariable, that acts only when
 * its parent is the view root. It reads the tag's name and value attributes and passes them to a
 * variable-setting step on the facelet context. Unless the response is complete, it repeats that
 * step against a ViewData object found in the view map. Each private static helper forwards its
 * arguments through a lazily linked CallSite whose target comes from the bootstrap method Va,
 * which resolves a method through MethodIndex and wraps it in a ConstantCallSite. Linked call
 * sites, and any linkage failures, are cached per slot in a shared array inside CallSiteLinkage.
 * Slot 1 holds the bootstrap handle, which each other slot needs before it can link.
 */
package com.zaldator.web.handler;

import com.zaldator.bean.view.ViewData;
import com.zaldator.ui.config.CawTagHandler;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;

/**
 * Handler for view scoped variable tag.
 */
@CawTagHandler(tagName = "viewVariable")
public class ViewVariableHandler extends TagHandlerImpl {

    /**
     * Creates the handler for the {@code viewVariable} tag.
     *
     * @param config tag config for the tag
     */
    public ViewVariableHandler(final TagConfig config) {
        super(config);
    }

    /**
     * Sets the variable on the facelet context and, unless the response is complete, on the view data
     * stored in the view map.
     */
    @Override
    public void apply(final FaceletContext ctx, final UIComponent parent) throws IOException {
        // For any parent other than a UIViewRoot the method does nothing at all, so the tag only
        // has effect at the top of the component tree.
        if (parent instanceof UIViewRoot) {
            final TagAttribute name = getAttribute("name");
            final TagAttribute value = getAttribute("value");

            // The boolean from isLiteral picks one of two paths: a direct value set with a
            // resolved name and literal string, or an expression registered on the context's
            // VariableMapper.
            if (isLiteral(value)) {
                setLiteralVariable(ctx, resolveName(name, ctx), getLiteralValue(value));
            } else {
                // The ValueExpression returned here is discarded; only the call's effect matters.
                // The mapper is passed as a plain Object because every helper takes Object
                // parameters to match its call site type exactly.
                setVariableExpression(getVariableMapper(ctx),
                        resolveVariableName(name, ctx),
                        resolveExpression(value, ctx, Object.class));
            }

            // This gate affects only the view-data step below; the facelet variable set above is
            // applied whether or not the response is complete.
            if (!isResponseComplete(getFacesContext(ctx))) {
                // If nothing is stored under this key, data is null and the view-data step is
                // skipped. A value of another type under the key would fail the cast with
                // ClassCastException.
                final ViewData data = (ViewData) getViewMap(getFacesContextFromView(ctx)).get("com.zaldator.web.viewData");

                if (data != null) {
                    // The literal test is repeated through its own cached slot, 13, rather than
                    // reusing the result computed for the first branch.
                    if (isLiteralValue(value)) {
                        setViewValue(data, resolveNameForView(name, ctx), getLiteralValueForView(value));
                    } else {
                        setViewExpression(data, resolveNameForExpression(name, ctx), resolveExpressionForView(value, ctx, Object.class));
                    }
                }
            }
        }
    }

    /**
     * Bootstrap method for every helper's call site; its three Object parameters receive, in
     * order, a Lookup, a String name and a MethodType, as passed by linkCallSite.
     */
    private static Object Va(Object lookup, Object name, Object type) {
        try {
            // keeps ClassNotFoundException a valid catch below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name is parsed in radix 32, where digits run 0-9 then a-v and a leading minus
            // sign gives a negative number. The resolved method is unreflected with the caller's
            // lookup and adapted with asType to the requested type. Wrapping it in a
            // ConstantCallSite fixes the target for the life of the call site.
            return new java.lang.invoke.ConstantCallSite(((java.lang.invoke.MethodHandles.Lookup) lookup).unreflect(MethodIndex.resolve(Integer.valueOf((String) name, 32))).asType((java.lang.invoke.MethodType) type));
        } catch (java.lang.ClassNotFoundException | java.lang.IllegalAccessException e) {
            // Reflective failures leave as BootstrapMethodError, which linkCallSite rethrows
            // unchanged because it is an Error.
            throw new java.lang.BootstrapMethodError(e);
        }
    }

    /**
     * Each helper in this class follows the same pattern. It reads its cached slot, links and
     * stores a CallSite on first use, then invokes the target with invokeExact.
     */
    private static boolean isLiteral(Object value) {
        CallSiteLinkage result_;
        // Fast path: once any thread has stored a result for slot 0, linking is never attempted
        // again.
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                // The arguments reach Va as lookup, name, type; linkCallSite later compares the
                // target's type to the third of them.
                result_ = CallSiteLinkage.keep(0, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", objectToBooleanType()), null);
            } catch (java.lang.LinkageError linkageError) {
                // Caching the failure means every later call rethrows this same LinkageError from
                // get() instead of retrying the link.
                result_ = CallSiteLinkage.keep(0, null, linkageError);
            }
        }
        try {
            // invokeExact needs the call's static types to match the target exactly, here
            // (Object)boolean. That is why the parameter is Object and the result is cast straight
            // to boolean.
            return (boolean) ((CallSite) result_.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable throwable) {
            // Any throwable from the target, checked or not, propagates unchanged; sneakyThrow
            // only lets this method end without a return statement.
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 1 caches a handle to Va rather than a call site. Every other slot's first link goes
     * through this method, so a failure cached here blocks all of them.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                // MethodHandles.lookup() here is this class's own lookup, which is what allows
                // findStatic to reach the private method Va.
                linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(ViewVariableHandler.class, "Va", bootstrapType()), null);
            } catch (java.lang.ReflectiveOperationException reflectiveOperationException) {
                // Reflective lookup failures are converted to a LinkageError so they can be cached
                // and rethrown like any other linkage failure.
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.toLinkageError(reflectiveOperationException));
            } catch (java.lang.LinkageError linkageError) {
                linkage = CallSiteLinkage.keep(1, null, linkageError);
            }
        }
        return (java.lang.invoke.MethodHandle) linkage.get();
    }

    /**
     * Must match Va's declared signature (Object, Object, Object)Object exactly, or findStatic
     * fails with NoSuchMethodException.
     */
    private static java.lang.invoke.MethodType bootstrapType() {
        java.lang.Class<?>[] parameterTypes = {Object.class, Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(Object.class, parameterTypes);
    }

    /**
     * Shared by slots 0, 9 and 13; only slots 0 and 13 also share the same name string and
     * therefore resolve the same target.
     */
    private static java.lang.invoke.MethodType objectToBooleanType() {
        java.lang.Class<?>[] parameterTypes = {Object.class};
        return java.lang.invoke.MethodType.methodType(boolean.class, parameterTypes);
    }

    /**
     * Slot 2; the void target is invoked for its effect with the context, name and value in that
     * order.
     */
    private static void setLiteralVariable(Object ctx, Object name, Object value) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(2, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1b41586", setVariableType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(2, null, linkageError);
            }
        }
        try {
            ((CallSite) result_.get()).getTarget().invokeExact(ctx, name, value);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Shared by slots 2, 14 and 17, the three void three-argument call sites, each of which has
     * its own name string.
     */
    private static java.lang.invoke.MethodType setVariableType() {
        java.lang.Class<?>[] parameterTypes = {Object.class, Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Slot 3 uses the same name string and type as slots 7, 15 and 18, so all four resolve the
     * same target, yet each links and caches separately.
     */
    private static java.lang.String resolveName(Object name, Object ctx) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(3, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", nameType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(3, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) result_.get()).getTarget().invokeExact(name, ctx);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    private static java.lang.invoke.MethodType nameType() {
        java.lang.Class<?>[] parameterTypes = {Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Slot 4 shares its name string and type with slot 16.
     */
    private static java.lang.String getLiteralValue(Object value) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(4, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1v9gqfd", objectToStringType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(4, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) result_.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    private static java.lang.invoke.MethodType objectToStringType() {
        java.lang.Class<?>[] parameterTypes = {Object.class};
        return java.lang.invoke.MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Slot 5; the call site returns a ValueExpression, which the caller in apply discards.
     */
    private static javax.el.ValueExpression setVariableExpression(Object ctx, Object name, Object value) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(5, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "jj0qvc", expressionType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(5, null, linkageError);
            }
        }
        try {
            return (javax.el.ValueExpression) ((CallSite) result_.get()).getTarget().invokeExact(ctx, name, value);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Shared by slots 5, 8 and 19. The names differ between slot 5 and slots 8 and 19, so the
     * targets differ despite the common type.
     */
    private static java.lang.invoke.MethodType expressionType() {
        java.lang.Class<?>[] parameterTypes = {Object.class, Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(javax.el.ValueExpression.class, parameterTypes);
    }

    /**
     * Slot 6; its result is passed on as the first argument of the slot 5 call.
     */
    private static javax.el.VariableMapper getVariableMapper(Object ctx) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(6, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-md1580", variableMapperType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(6, null, linkageError);
            }
        }
        try {
            return (javax.el.VariableMapper) ((CallSite) result_.get()).getTarget().invokeExact(ctx);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    private static java.lang.invoke.MethodType variableMapperType() {
        java.lang.Class<?>[] parameterTypes = {Object.class};
        return java.lang.invoke.MethodType.methodType(javax.el.VariableMapper.class, parameterTypes);
    }

    /**
     * Slot 7, linked independently of slot 3 although both use the same name and type.
     */
    private static java.lang.String resolveVariableName(Object name, Object ctx) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(7, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", nameType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(7, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) result_.get()).getTarget().invokeExact(name, ctx);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 8; apply passes Object.class as the third argument, and slot 19 is linked the same way.
     */
    private static javax.el.ValueExpression resolveExpression(Object value, Object ctx, Object expectedType) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(8, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1beqf7", expressionType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(8, null, linkageError);
            }
        }
        try {
            return (javax.el.ValueExpression) ((CallSite) result_.get()).getTarget().invokeExact(value, ctx, expectedType);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 9; same type as slots 0 and 13 but a different name string, so a different target.
     */
    private static boolean isResponseComplete(Object c) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(9, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", objectToBooleanType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(9, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) result_.get()).getTarget().invokeExact(c);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 10 shares its name and type with slot 12. Both receive the same FaceletContext in
     * apply, once for the response check and once for the view map.
     */
    private static javax.faces.context.FacesContext getFacesContext(Object ctx) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(10, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", objectToFacesContextType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(10, null, linkageError);
            }
        }
        try {
            return (javax.faces.context.FacesContext) ((CallSite) result_.get()).getTarget().invokeExact(ctx);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    private static java.lang.invoke.MethodType objectToFacesContextType() {
        java.lang.Class<?>[] parameterTypes = {Object.class};
        return java.lang.invoke.MethodType.methodType(javax.faces.context.FacesContext.class, parameterTypes);
    }

    /**
     * Slot 11; the raw Map result is read with the fixed view-data key in apply.
     */
    private static java.util.Map getViewMap(Object context) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(11, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", objectToMapType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(11, null, linkageError);
            }
        }
        try {
            return (java.util.Map) ((CallSite) result_.get()).getTarget().invokeExact(context);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    private static java.lang.invoke.MethodType objectToMapType() {
        java.lang.Class<?>[] parameterTypes = {Object.class};
        return java.lang.invoke.MethodType.methodType(java.util.Map.class, parameterTypes);
    }

    /**
     * Slot 12, a separately cached link of the same target as slot 10.
     */
    private static javax.faces.context.FacesContext getFacesContextFromView(Object c) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(12, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", objectToFacesContextType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(12, null, linkageError);
            }
        }
        try {
            return (javax.faces.context.FacesContext) ((CallSite) result_.get()).getTarget().invokeExact(c);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 13, linked with the same name and type as slot 0 but cached on its own.
     */
    private static boolean isLiteralValue(Object value) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(13, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1nuj5gt", objectToBooleanType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(13, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) result_.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 14; receives the ViewData object, a resolved name and a literal string.
     */
    private static void setViewValue(Object data, Object name, Object value) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(14, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-1mht50j", setVariableType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(14, null, linkageError);
            }
        }
        try {
            ((CallSite) result_.get()).getTarget().invokeExact(data, name, value);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 15, one of the four slots sharing the name string used by slot 3.
     */
    private static java.lang.String resolveNameForView(Object name, Object c) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(15, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", nameType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(15, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) result_.get()).getTarget().invokeExact(name, c);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 16, a separately cached link of the slot 4 target.
     */
    private static java.lang.String getLiteralValueForView(Object value) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(16);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(16, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1v9gqfd", objectToStringType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(16, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) result_.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 17; receives the ViewData object, a resolved name and a ValueExpression.
     */
    private static void setViewExpression(Object data, Object name, Object value) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(17);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(17, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "qb6qv6", setVariableType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(17, null, linkageError);
            }
        }
        try {
            ((CallSite) result_.get()).getTarget().invokeExact(data, name, value);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 18, the last of the four slots sharing slot 3's name string.
     */
    private static java.lang.String resolveNameForExpression(Object name, Object c) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(18);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(18, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "-vs55gk", nameType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(18, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) result_.get()).getTarget().invokeExact(name, c);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Slot 19, a separately cached link of the slot 8 target.
     */
    private static javax.el.ValueExpression resolveExpressionForView(Object value, Object c, Object expectedType) {
        CallSiteLinkage result_;
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(19);
        if (linkage != null)
            result_ = linkage;
        else {
            try {
                result_ = CallSiteLinkage.keep(19, CallSiteLinkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "1beqf7", expressionType()), null);
            } catch (java.lang.LinkageError linkageError) {
                result_ = CallSiteLinkage.keep(19, null, linkageError);
            }
        }
        try {
            return (javax.el.ValueExpression) ((CallSite) result_.get()).getTarget().invokeExact(value, c, expectedType);
        } catch (java.lang.Throwable throwable) {
            throw CallSiteLinkage.sneakyThrow(throwable);
        }
    }

    /**
     * Holds one cached outcome per slot: either a linked value or the LinkageError raised while
     * linking it, never both in the cases the callers create.
     */
    private static final class CallSiteLinkage {
        /**
         * Twenty slots, indexed 0 to 19. Every index is used by exactly one method, so a new
         * helper needs a larger array and an unused index.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinkage>(20);
        final Object value;
        final java.lang.LinkageError error;

        CallSiteLinkage(Object value, java.lang.LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only stores when the slot is still null, so if two threads link at once
         * the first store wins. Each caller then returns what is actually in the slot, possibly
         * discarding its own result, so all threads share one CallSite.
         */
        static CallSiteLinkage keep(int index, Object value, java.lang.LinkageError error) {
            CallSiteLinkage.cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return CallSiteLinkage.cells.get(index);
        }

        /**
         * Rethrows the cached failure on every call, making a failed link permanent for that slot.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap handle with the given arguments and checks the result before it is
         * cached.
         */
        static Object linkCallSite(java.lang.invoke.MethodHandle bootstrapHandle, Object... args) {
            try {
                Object callSite = bootstrapHandle.invokeWithArguments(args);
                // A bootstrap result that is not a CallSite is rejected here. Because
                // ClassCastException is not an Error, the catch below wraps it in
                // BootstrapMethodError.
                if (!(callSite instanceof java.lang.invoke.CallSite)) {
                    throw new java.lang.ClassCastException();
                }
                // args[2] is the requested MethodType. A target of any other type is rejected,
                // which keeps the later invokeExact casts valid; this WrongMethodTypeException is
                // likewise wrapped below.
                if (!((java.lang.invoke.CallSite) callSite).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return callSite;
            } catch (java.lang.Error e) {
                throw e;
            } catch (java.lang.Throwable t) {
                throw new java.lang.BootstrapMethodError(t);
            }
        }

        static Object linkConstant(java.lang.invoke.MethodHandle bootstrapHandle, Object... args) {
            try {
                if (bootstrapHandle.type().parameterCount() < 2 || bootstrapHandle.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new java.lang.BootstrapMethodError();
                }
                return MethodHandles.identity((java.lang.Class<?>) args[2]).invoke(bootstrapHandle.invokeWithArguments(args));
            } catch (java.lang.Error e) {
                throw e;
            } catch (java.lang.Throwable t) {
                throw new java.lang.BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError subtype so bootstrapHandle can
         * cache it like any other linkage failure.
         */
        @SuppressWarnings("all")
        static java.lang.LinkageError toLinkageError(java.lang.ReflectiveOperationException cause) {
            java.lang.LinkageError error;
            // If the reflective exception already wraps a LinkageError, that error is reused as is
            // rather than wrapped again.
            if (cause.getCause() instanceof java.lang.LinkageError) {
                error = (java.lang.LinkageError) cause.getCause();
            } else {
                // IncompatibleClassChangeError is the fallback. Each later check replaces it only
                // for its own exception type, and since those types are unrelated at most one
                // replacement applies.
                error = new java.lang.IncompatibleClassChangeError(cause.getMessage());
                if (cause instanceof java.lang.IllegalAccessException) {
                    error = new java.lang.IllegalAccessError(cause.getMessage());
                }
                if (cause instanceof java.lang.NoSuchMethodException) {
                    error = new java.lang.NoSuchMethodError(cause.getMessage());
                }
                if (cause instanceof java.lang.NoSuchFieldException) {
                    error = new java.lang.NoSuchFieldError(cause.getMessage());
                }
                // The underlying cause is kept when present; otherwise the reflective exception
                // itself becomes the cause, so the original message and stack remain reachable.
                error.initCause(cause.getCause() == null ? cause : cause.getCause());
            }
            return error;
        }

        /**
         * T is inferred as RuntimeException at each call site, so checked throwables are rethrown
         * without being declared. The unchecked cast has no runtime effect, and the return type
         * lets callers write throw so no return is needed afterwards.
         */
        @SuppressWarnings("unchecked")
        static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(java.lang.Throwable t) throws T {
            throw (T) t;
        }
    }
}
