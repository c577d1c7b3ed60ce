/*
 * When the tag's name attribute holds a name not yet in the view map, the handler evaluates an EL
 * expression built from that name. If the result passes a readiness check and is a ViewListener,
 * it is handed the view's controller. Each step reaches the framework through a private static
 * wrapper that links a ConstantCallSite once through the Wn bootstrap, caches it in a numbered
 * cell of CallSiteLinkage, and calls it with invokeExact. All wrappers share that one cell array,
 * so every index belongs to exactly one wrapper. A failed link is cached as well, and later calls
 * to the same wrapper throw it again.
 */
package com.zaldator.ui.handler;

import com.zaldator.bean.view.ViewController;
import com.zaldator.ui.config.CawTagHandler;
import com.zaldator.web.ViewListener;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;

/**
 * The annotation carries the tag name beanDeclare. Apart from the final controllerInitialized
 * call, apply reaches the Faces API only through the static wrappers below.
 */
@CawTagHandler(tagName = "beanDeclare")
public class BeanDeclareHandler extends TagHandlerImpl {


    /**
     * Construct a new tag handler.
     *
     * @param config the tag configuration object
     */
    public BeanDeclareHandler(TagConfig config) {
        super(config);
    }

    /**
     * The parent component is not used, and this method does not pass control to nextHandler, so
     * no nested handlers run from here.
     */
    @Override
    public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
        // Without a name attribute the tag does nothing at all, and none of the wrappers is linked
        // or called.
        TagAttribute nameAttr = this.getAttribute("name");
        if(nameAttr != null) {
            String name = getValue(nameAttr, ctx);
            // A null name, or one that isEmptyName accepts, ends the tag here, before any view
            // root or map is looked up.
            if(name == null || isEmptyName(name)) {return;}

            UIViewRoot viewRoot = getViewRoot(getFacesContext(ctx));
            // A null map is treated like a map that lacks the name, so the bean is evaluated in
            // both cases; when the name is already present, nothing else happens.
            Map<String, Object> attributes = getViewMap(viewRoot, false);
            if(attributes == null || !attributes.containsKey(name)) {
                // Java evaluates arguments from left to right, so the application lookup runs
                // first, then the evaluation context, then the string chain from innermost
                // appendOpen outward. For a name of orderBean, the appends produce #{orderBean},
                // which is evaluated with Object.class as the expected type.
                Object $bean = evaluate(getApplication(getFacesContextForApplication(ctx)), getFacesContextForEvaluation(ctx), toString(appendClose(appendName(appendOpen(new StringBuilder(), "#{"), name), "}")), Object.class);
                // The && chain short-circuits. A null bean skips both checks, isReady runs before
                // the class test, and the test asks whether ViewListener is assignable from the
                // bean's runtime class.
                if(($bean != null) && isReady(getFacesContextForCheck(ctx)) &&
                        (isAssignable(ViewListener.class, getClass($bean)))) {
                    // The controller is looked up only after all three checks pass. A null
                    // controller leaves the bean untouched, and the cast to ViewListener relies on
                    // the assignability check above.
                    ViewController controller = getViewController(getFacesContextForController(ctx));
                    if(controller != null) {
                        ((ViewListener)$bean).controllerInitialized(controller);
                    }
                }
            }
        }
    }

    /**
     * Reads the controller stored under the com.zaldator.web.viewController key. Gives null when
     * there is no view root or the key is absent. A value of another type fails the cast.
     */
    private ViewController getViewController(FacesContext faces) {
        // This uses cell 19, not cell 4 as apply does, although both wrappers link the same key
        // and type.
        UIViewRoot viewRoot = getViewRootForController(faces);
        if(viewRoot == null) {
            return null;
        }
        // This is the one-argument map wrapper in cell 20, separate from the two-argument one in
        // cell 3 used by apply. If it returns null, the get call below throws
        // NullPointerException.
        Map<String, Object> attributes = getViewMap(viewRoot);
        return (ViewController) attributes.get("com.zaldator.web.viewController");
    }

    // Bootstrap for the call sites below; the name is looked up reflectively.
    private static Object Wn(Object lookupObject, Object encodedIndex, Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The JVM-style bootstrap shape applies: lookup, then the site name, then the
            // requested MethodType, all passed in as Object by CallSiteLinkage.site.
            MethodHandles.Lookup lookup = (MethodHandles.Lookup)lookupObject;
            // The key string is parsed as a base-32 integer, and a leading minus gives a negative
            // number; that integer alone selects the reflected Method.
            Method method = ReflectionBridge.findMethod(Integer.valueOf((String) encodedIndex, 32));
            // unreflect gives a direct handle, and asType adapts it to the Object-typed signature
            // the wrapper needs. If that adaptation is impossible, asType throws
            // WrongMethodTypeException. The ConstantCallSite then fixes the target for good.
            return new ConstantCallSite(((lookup.unreflect(method)).asType((MethodType)type)));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so site rethrows it unchanged and the
            // calling wrapper caches it in its cell.
            throw new BootstrapMethodError(e);
        }
    }
    /**
     * Template for every wrapper: read cell 0, link on first use, then invoke. invokeExact demands
     * the exact symbolic type, here two Object arguments and a String result. Changing a parameter
     * type or the cast therefore breaks the call with WrongMethodTypeException.
     */
    private static String getValue(Object attribute, Object context) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(0);
        if(callSiteLinkage == null) {
            try {
                // bootstrapHandle is called inside this try, so a cached failure of the Wn handle
                // surfaces as a LinkageError and is stored in cell 0 too.
                callSiteLinkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-i9k0mi", typeName()), null);
            } catch (LinkageError e) {
                // Storing the error instead of rethrowing means the first caller and every later
                // one get the same error from get().
                callSiteLinkage = CallSiteLinkage.keep(0, null, e);
            }
        }
        try {
            // get() throws the cached LinkageError if there is one. Otherwise the stored
            // ConstantCallSite's fixed target is invoked.
            return (String) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(attribute, context);
        } catch (Throwable e) {
            // pass rethrows the original Throwable unwrapped, checked or not. The throw statement
            // only satisfies the compiler, because pass never returns.
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 1 caches the handle to Wn itself, which every wrapper passes to CallSiteLinkage.site as
     * its bootstrap.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(1);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage =
                        CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(BeanDeclareHandler.class, "Wn", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible Wn throws a ReflectiveOperationException, which
                // failure turns into the matching LinkageError before it is cached.
                callSiteLinkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(1, null, e);
            }
        }
        // If cell 1 holds an error, this throws it to the wrapper that is linking, which then
        // caches it under its own index.
        return (MethodHandle) callSiteLinkage.get();
    }
    private static MethodType bootstrapType() {
        // This type must stay identical to Wn's declared parameters and return type, or findStatic
        // fails.
        Class<?>[] pTypes = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, pTypes);
    }
    private static MethodType typeName() {
        // This matches getValue's invokeExact call: two Object arguments returning String.
        Class<?>[] pTypes = {Object.class, Object.class};
        return MethodType.methodType(String.class, pTypes);
    }
    /**
     * Cell 2 links a one-Object-to-boolean site. The name reaches it as an Object, matching
     * typeBoolean.
     */
    private static boolean isEmptyName(Object name) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(2);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-a260mj", typeBoolean()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(2, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(name);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeBoolean() {
        Class<?>[] pTypes = {Object.class};
        return MethodType.methodType(boolean.class, pTypes);
    }
    /**
     * Cell 3 differs from the one-argument getViewMap in cell 20. The boolean is passed as a
     * primitive, which is why typeMapLookup declares boolean.class.
     */
    private static Map getViewMap(Object viewRoot, boolean create) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(3);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-v040me", typeMapLookup()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(3, null, e);
            }
        }
        try {
            // The result is cast to the raw Map that the MethodType declares; apply then uses it
            // as Map<String, Object> without any check.
            return (Map) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(viewRoot, create);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeMapLookup() {
        Class<?>[] pTypes = {Object.class, boolean.class};
        return MethodType.methodType(Map.class, pTypes);
    }
    /**
     * Cell 4 links the same key and type as cell 19 in getViewRootForController. Each cell still
     * runs the bootstrap once on its own.
     */
    private static UIViewRoot getViewRoot(Object facesContext) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(4);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ehbv9j", typeViewRoot()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(4, null, e);
            }
        }
        try {
            return (UIViewRoot) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeViewRoot() {
        Class<?>[] pTypes = {Object.class};
        return MethodType.methodType(UIViewRoot.class, pTypes);
    }
    /**
     * The key and type in cell 5 are repeated in cells 8, 9, 15 and 18. Each of those wrappers
     * links its own site from identical bootstrap arguments.
     */
    private static FacesContext getFacesContext(Object context) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(5);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", typeFacesContext()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(5, null, e);
            }
        }
        try {
            return (FacesContext) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(context);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeFacesContext() {
        Class<?>[] pTypes = {Object.class};
        return MethodType.methodType(FacesContext.class, pTypes);
    }
    /**
     * Cell 6 takes four Object arguments. The (Object) cast on the result is required, because
     * invokeExact needs the return type in the call to match typeEvaluate exactly.
     */
    private static Object evaluate(Object application, Object facesContext, Object expression, Object expectedType) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(6);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "u5pv9m", typeEvaluate()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(6, null, e);
            }
        }
        try {
            return (Object) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(application, facesContext, expression, expectedType);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeEvaluate() {
        Class<?>[] pTypes = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, pTypes);
    }
    /**
     * Cell 7 returns the Application used for the evaluation step in apply.
     */
    private static Application getApplication(Object facesContext) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(7);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1d7c0mf", typeApplication()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(7, null, e);
            }
        }
        try {
            return (Application) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeApplication() {
        Class<?>[] pTypes = {Object.class};
        return MethodType.methodType(Application.class, pTypes);
    }
    /**
     * Cell 8 serves the application lookup in apply; it is linked separately from cell 5 despite
     * the same key.
     */
    private static FacesContext getFacesContextForApplication(Object context) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(8);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", typeFacesContext()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(8, null, e);
            }
        }
        try {
            return (FacesContext) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(context);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 9 supplies the context argument for evaluation in apply.
     */
    private static FacesContext getFacesContextForEvaluation(Object context) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(9);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", typeFacesContext()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(9, null, e);
            }
        }
        try {
            return (FacesContext) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(context);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 10 turns the assembled builder into the expression text. typeString declares one Object
     * parameter and a String result.
     */
    private static String toString(Object builder) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(10);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1pok0m9", typeString()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(10, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(builder);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeString() {
        Class<?>[] pTypes = {Object.class};
        return MethodType.methodType(String.class, pTypes);
    }
    /**
     * Cells 11, 12 and 13 share one key and typeAppend. Each returns the StringBuilder so the
     * calls in apply can nest.
     */
    private static StringBuilder appendClose(Object builder, Object text) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(11);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", typeAppend()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(11, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeAppend() {
        Class<?>[] pTypes = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, pTypes);
    }
    /**
     * Cell 12 adds the name between the opening and closing parts in apply's chain.
     */
    private static StringBuilder appendName(Object builder, Object text) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(12);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", typeAppend()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(12, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 13 is the innermost call of apply's chain and receives the new StringBuilder directly.
     */
    private static StringBuilder appendOpen(Object builder, Object text) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(13);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", typeAppend()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(13, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 14 reuses typeBoolean with its own key, so it returns a different linked target from
     * isEmptyName's.
     */
    private static boolean isReady(Object facesContext) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(14);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1i3q0mb", typeBoolean()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(14, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 15 supplies the context for the readiness check in apply.
     */
    private static FacesContext getFacesContextForCheck(Object context) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(15);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", typeFacesContext()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(15, null, e);
            }
        }
        try {
            return (FacesContext) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(context);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 16 receives ViewListener.class and the bean's class, both as Object, and returns a
     * boolean.
     */
    private static boolean isAssignable(Object type, Object candidate) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(16);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1bcpv9r", typeAssignable()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(16, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(type, candidate);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeAssignable() {
        Class<?>[] pTypes = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, pTypes);
    }
    /**
     * Cell 17 returns a raw Class; its result goes straight into isAssignable.
     */
    private static Class getClass(Object instance) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(17);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1n1jv9k", typeClass()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(17, null, e);
            }
        }
        try {
            return (Class) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(instance);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeClass() {
        Class<?>[] pTypes = {Object.class};
        return MethodType.methodType(Class.class, pTypes);
    }
    /**
     * Cell 18 feeds getViewController and runs only once the bean has passed all checks in apply.
     */
    private static FacesContext getFacesContextForController(Object context) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(18);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", typeFacesContext()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(18, null, e);
            }
        }
        try {
            return (FacesContext) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(context);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 19 is the last but one index; its view root result is null-checked by
     * getViewController.
     */
    private static UIViewRoot getViewRootForController(Object facesContext) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(19);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ehbv9j", typeViewRoot()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(19, null, e);
            }
        }
        try {
            return (UIViewRoot) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    /**
     * Cell 20 is the highest index, so the cells array needs a length of at least 21.
     */
    private static Map getViewMap(Object viewRoot) {
        CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(20);
        if(callSiteLinkage == null) {
            try {
                callSiteLinkage = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-l5g0m6", typeMap()), null);
            } catch (LinkageError e) {
                callSiteLinkage = CallSiteLinkage.keep(20, null, e);
            }
        }
        try {
            return (Map) ((CallSite) callSiteLinkage.get()).getTarget().invokeExact(viewRoot);
        } catch (Throwable e) {
            throw CallSiteLinkage.<RuntimeException>pass(e);
        }
    }
    private static MethodType typeMap() {
        Class<?>[] pTypes = {Object.class};
        return MethodType.methodType(Map.class, pTypes);
    }
    // Lazily links the call sites and caches each result, or its linkage error, once per cell.
    private static final class CallSiteLinkage {
        final Object value;
        final LinkageError error;
        /**
         * There is one slot for each index 0 to 20 used above. A new wrapper needs an unused index
         * and a larger array.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(21);
        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            // If two threads link the same cell at once, compareAndSet keeps whichever result was
            // stored first. Re-reading the cell makes both callers use that same result.
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }
        Object get() {
            if(error != null) {
                // A cached error is thrown again on every call, so a failed link is never retried.
                throw error;
            }
            return value;
        }
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // The unchecked cast to the erased T lets any Throwable, checked ones included, leave
            // without being wrapped or declared.
            throw (T)t;
        }
        static Object site(MethodHandle h, Object... arr) {
            try {
                // arr holds the lookup, the key and the requested MethodType in that order. This
                // call runs Wn with them.
                final Object result = h.invokeWithArguments(arr);
                if(result instanceof CallSite) {
                    // The check compares the site's target type with the requested type in arr[2],
                    // so a target adapted to any other type is rejected.
                    if(((CallSite)result).getTarget().type().equals(arr[2])) {
                        return result;
                    } else {
                        throw new WrongMethodTypeException();
                    }
                } else {
                    throw new ClassCastException();
                }
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }
        static Object constant(MethodHandle h, Object... arr) {
            try {
                if(h.type().parameterCount() >= 2 && h.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) arr[2]).invoke(h.invokeWithArguments(arr));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }
        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError cause is returned as is. Otherwise IncompatibleClassChangeError is
            // the default, and the later checks replace it; for example, a NoSuchMethodException
            // becomes a NoSuchMethodError.
            if(e.getCause() instanceof LinkageError) {
                return (LinkageError)e.getCause();
            } else {
                LinkageError r = new IncompatibleClassChangeError(e.getMessage());
                if(e instanceof IllegalAccessException) {
                    r = new IllegalAccessError(e.getMessage());
                }
                if(e instanceof NoSuchMethodException) {
                    r = new NoSuchMethodError(e.getMessage());
                }
                if(e instanceof NoSuchFieldException) {
                    r = new NoSuchFieldError(e.getMessage());
                }
                // The new error keeps the original cause, or the reflective exception itself when
                // it has none, so the failure can still be traced.
                r.initCause(e.getCause() != null ? e.getCause() : e);
                return r;
            }
        }
    }
}
