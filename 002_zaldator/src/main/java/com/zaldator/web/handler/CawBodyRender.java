/*
 * Finishes a JSF body element by wrapping another Renderer, and uses a new BodyRenderer when the
 * given one is null. encodeEnd either hands the work to the superclass, or encodes each component
 * that a lookup returns for "body" and then closes the element; after that it can add a script
 * block when the response is still open and the debug checks pass. Almost every call goes through
 * a private static helper. On first use the helper links a ConstantCallSite through the bootstrap
 * vP and stores the call site, or the linkage error, in its own slot of the shared
 * CallSiteLinkage.cells array. Later calls reuse that slot, so a link that failed once fails the
 * same way on every later call.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.web.component.RenderWrap;
import com.sun.faces.renderkit.html_basic.BodyRenderer;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class CawBodyRender extends RenderWrap {
    /**
     * After the constructor this field is never null, because a null argument is replaced before
     * it is stored.
     */
    private Renderer wrapped;
    /**
     * Set once in the constructor from the class-name prefix check.
     */
    private boolean isPrimefaces = false;

    /**
     * Stores the renderer, then reads a renderer back through MemberAccessor and passes it through
     * getClassOf, getClassName and startsWith. For example, a renderer whose runtime class name
     * begins with org.primefaces. gives true, and any other class gives false.
     */
    public CawBodyRender(Renderer wrapped) {
        this.wrapped = wrapped;
        // The default must be stored before the check below runs, because that check reads the
        // renderer back from this instance.
        if (wrapped == null) {
            this.wrapped = new BodyRenderer();
        }
        // On the first construction this links cells 3, 2 and 0. If any of those links fails, the
        // error is thrown here and again from every later construction.
        isPrimefaces = startsWith(getClassName(getClassOf((Renderer) MemberAccessor.getField(this, 1073048176))), "org.primefaces.");
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // The boolean read through MemberAccessor chooses the path: true delegates the whole body
        // end to the superclass, and false writes it inline below.
        if ((Boolean) MemberAccessor.getField(this, 969894516)) {
            super.encodeEnd(context, component);
        } else {
            ResponseWriter writer = getResponseWriter(context);
            // Components returned for the "body" key are encoded in list order. An empty list
            // writes only the closing tag.
            ListIterator iterator = findComponents(getViewRoot(context), context, "body").listIterator();
            while (iterator.hasNext()) {
                encodeChild((UIComponent) iterator.next(), context);
            }
            // The closing tag comes after the loop so that the children's output stays inside the
            // element.
            endElement(writer, "body");
        }

        // Because of short-circuit evaluation, isDebugEnabled and the configuration lookup are
        // skipped when the response is already complete, so nothing is added to a finished
        // response.
        if (!isResponseComplete(context) && isDebugEnabled()) {
            JSFConfiguration configuration = getJsfConfiguration();
            // The parameter is fetched by MemberAccessor as a static field. The script block is
            // written only when the configuration reports this parameter as enabled.
            if (isParameterEnabled(configuration, (JSFConfiguration.JSFContextInitParameter) MemberAccessor.getStaticField(483223996))) {
                // Uses the same member id as getResponseWriter, but is linked and cached
                // separately in cell 13.
                ResponseWriter writer = getScriptWriter(context);
                // The null third argument is passed through as a plain Object; the call-site type
                // accepts it.
                startElement(writer, "script", null);
                // Taken in order, the three literal pieces form a jQuery window load handler that
                // assigns window.DEBUG.endTime. Reordering the calls would break the script text.
                writeLoadHandlerStart(writer, "$(window).load(function() {\n");
                writeEndTimeLine(writer, "window.DEBUG.endTime = new Date();\n");
                writeLoadHandlerEnd(writer, "});\n");
                endScriptElement(writer, "script");
            }
        }
    }

    @Override
    public Renderer getWrapped() {
        // Reads through MemberAccessor with the same id that the constructor's class check uses,
        // instead of reading the field directly.
        return (Renderer) MemberAccessor.getField(this, 1073048176);
    }

    /**
     * Bootstrap for the call sites below: resolves the member whose id is given in base 32
     * and wraps it in a constant call site of the requested type.
     * @param lookup MethodHandles.Lookup object
     * @param type member id, base 32
     * @param methodType MethodType of the call site
     * @return ConstantCallSite bound to the resolved member
     */
    private static Object vP(Object lookup, Object type, Object methodType) {
        try {
            // This throw never runs. It makes ClassNotFoundException a checked exception the try
            // block can raise, which Java requires for the catch clause below to compile.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Parses the id string as a base-32 integer, finds the member, unreflects it and
            // adapts it with asType to the requested call-site type. The ConstantCallSite means
            // the target never changes after linking. A type mismatch in asType is not caught
            // here; it reaches CallSiteLinkage.site, which wraps it.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberAccessor.findMethod(Integer.valueOf((String) type, 32))).asType((MethodType) methodType));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so the calling helper stores it in its cell.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * This is the pattern every helper follows. Read the cell; if it is empty, link through
     * bootstrapHandle and vP and store the result or the LinkageError with keep. Then invoke the
     * target with invokeExact. The static argument and result types must match the stored
     * MethodType exactly, here (Object,Object)void, so changing a parameter to a narrower type
     * would throw WrongMethodTypeException.
     */
    private static void writeLoadHandlerStart(Object writer, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                // bootstrapHandle is called inside this try, so a cached bootstrap failure is also
                // caught and stored in cell 15.
                linked = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "qsiqdn", voidBinaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(writer, text);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, including checked exceptions, without
            // wrapping it.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 12. The nullary call with a JSFConfiguration cast matches configNullaryType, as
     * invokeExact requires.
     */
    private static JSFConfiguration getJsfConfiguration() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-lpr5id", configNullaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }

        try {
            return (JSFConfiguration) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 18. It links the same member id as endElement, with the same void two-argument shape.
     */
    private static void endScriptElement(Object writer, Object element) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14beqdp", voidBinaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(writer, element);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 16 shares its member id with cells 15 and 17, and each cell links on its own.
     */
    private static void writeEndTimeLine(Object writer, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "qsiqdn", voidBinaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(writer, text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 14 is the only three-argument void shape (voidTernaryType). A null argument passes
     * through unchanged.
     */
    private static void startElement(Object writer, Object element, Object component) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "16jsqdm", voidTernaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(writer, element, component);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }


    /**
     * Cell 11. The result must be cast to primitive boolean to match Boolean.TYPE; a cast to
     * Boolean would give a different type and invokeExact would fail.
     */
    private static boolean isParameterEnabled(Object configuration, Object parameter) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-icv5i3", booleanBinaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(configuration, parameter);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 10, with no arguments. It runs only when isResponseComplete returned false.
     */
    private static boolean isDebugEnabled() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qi35ie", booleanNullaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }


    /**
     * @param context FacesContext
     * @return boolean
     */
    private static boolean isResponseComplete(Object context) {
        // Cell 9. A single Object argument with a primitive boolean result (booleanUnaryType).
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", booleanUnaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * End Element
     * @param writer ResponseWriter
     * @param element element name
     */
    private static void endElement(Object writer, Object element) {
        // Cell 8. It shares its member id with endScriptElement in cell 18.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14beqdp", voidBinaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(writer, element);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * encode child
     * @param child UIComponent
     * @param context FacesContext
     */
    private static void encodeChild(Object child, Object context) {
        // Cell 7. encodeEnd calls this once per component, but linking happens only on the first
        // call; later calls only read the cell.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-q315i8", voidBinaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(child, context);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Get ViewRoot
     * @param context FacesContext
     * @return UIViewRoot
     */
    private static UIViewRoot getViewRoot(Object context) {
        // Cell 6. Its result is the first argument to findComponents.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ih55ci", viewRootUnaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }

        try {
            return (UIViewRoot) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * @param uiViewRoot UIViewRoot
     * @param context FacesContext
     * @param target target name
     * @return List of UIComponent
     */
    private static List findComponents(Object uiViewRoot, Object context, Object target) {
        // Cell 5. The List returned is raw, so encodeEnd casts each element to UIComponent as it
        // reads it.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1996qjf", listTernaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }

        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(uiViewRoot, context, target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * @param context FacesContext
     * @return ResponseWriter
     */
    private static ResponseWriter getResponseWriter(Object context) {
        // Cell 4. The writer it returns is what endElement receives in encodeEnd.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "190iqjl", responseWriterUnaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }

        try {
            return (ResponseWriter) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * @param context FacesContext
     * @return ResponseWriter
     */
    private static ResponseWriter getScriptWriter(Object context) {
        // Cell 13. It uses the same member and type as cell 4 but keeps its own cache entry.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "190iqjl", responseWriterUnaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }

        try {
            return (ResponseWriter) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 17 writes the last of the three script pieces.
     */
    private static void writeLoadHandlerEnd(Object writer, Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "qsiqdn", voidBinaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(writer, text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }


    /**
     * Handle of the bootstrap method vP, looked up once and cached.
     */
    private static MethodHandle bootstrapHandle() {
        // Cell 1 caches the bootstrap handle itself, so findStatic runs at most once per
        // successful link.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawBodyRender.class, "vP", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // ReflectiveOperationException is not a LinkageError, so failure converts it
                // before it can be stored.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }

        // If the lookup failed, this rethrows the stored error on every call. Each helper then
        // catches it and stores it in its own cell too.
        return (MethodHandle) linked.get();
    }

    /**
     * return the method type of the bootstrap method vP
     * @return MethodType
     */
    private static MethodType bootstrapType() {
        // Must match vP's signature, (Object,Object,Object)Object. If the two differ, findStatic
        // fails and the resulting NoSuchMethodError is cached in cell 1.
        Class<?>[] parameters = new Class[] { Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * These builders each describe one call-site shape. Every parameter is Object, and vP's asType
     * adapts the resolved member to it.
     */
    private static MethodType listTernaryType() {
        Class<?>[] parameters = new Class[] { Object.class, Object.class, Object.class };
        return MethodType.methodType(List.class, parameters);
    }

    private static MethodType viewRootUnaryType() {
        Class<?>[] parameters = new Class[] { Object.class };
        return MethodType.methodType(UIViewRoot.class, parameters);
    }

    private static MethodType responseWriterUnaryType() {
        Class<?>[] parameters = new Class[] { Object.class };
        return MethodType.methodType(ResponseWriter.class, parameters);
    }

    private static MethodType classUnaryType() {
        Class<?>[] parameters = new Class[] { Object.class };
        return MethodType.methodType(Class.class, parameters);
    }

    private static MethodType stringUnaryType() {
        Class<?>[] parameters = new Class[] { Object.class };
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Shared by cells 0 and 11, because both take two arguments and return a primitive boolean.
     */
    private static MethodType booleanBinaryType() {
        Class<?>[] parameters = new Class[] { Object.class, Object.class };
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Shared by the two-argument void helpers in cells 7, 8, 15, 16, 17 and 18.
     */
    private static MethodType voidBinaryType() {
        Class<?>[] parameters = new Class[] { Object.class, Object.class };
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static MethodType booleanUnaryType() {
        Class<?>[] parameters = new Class[] { Object.class };
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static MethodType configNullaryType() {
        Class<?>[] parameters = new Class[0];
        return MethodType.methodType(JSFConfiguration.class, parameters);
    }

    private static MethodType booleanNullaryType() {
        Class<?>[] parameters = new Class[0];
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static MethodType voidTernaryType() {
        Class<?>[] parameters = new Class[] { Object.class, Object.class, Object.class };
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 2. The constructor passes this String to startsWith.
     */
    private static String getClassName(Object type) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1u7iqfa", stringUnaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(type);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 0. The constructor calls it with the class name and the "org.primefaces." prefix.
     */
    private static boolean startsWith(Object text, Object prefix) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1p78qfb", booleanBinaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(text, prefix);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 3. It receives the renderer read through MemberAccessor and returns its class.
     */
    private static Class getClassOf(Object target) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1e66qjh", classUnaryType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }

        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Per-call-site cache: each cell holds either the linked value or the linkage error.
     */
    private static final class CallSiteLinkage {
        /**
         * Each of the 19 slots, indices 0 to 18, belongs to exactly one helper or to the bootstrap
         * handle.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray(19);
        /**
         * The callers here build each entry with either a value and a null error, or a null value
         * and an error.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot. When two threads link at once, the first store
         * wins, and both return the stored entry instead of their own.
         */
        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                // The same error instance is rethrown on every call, so one linkage failure
                // disables that helper for the rest of the class's life.
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * The arguments are the lookup, the id string and the requested MethodType, in that order.
         */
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
                throw error;
            } catch (Throwable thrown) {
                // The ClassCastException and WrongMethodTypeException thrown above land here and
                // come out as BootstrapMethodError.
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as it is, without wrapping.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // The default is IncompatibleClassChangeError; the checks below replace it for
            // specific exception types.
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

            // For example, a NoSuchMethodException with no cause becomes a NoSuchMethodError whose
            // cause is that exception.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Rethrows any throwable without declaring it.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call sites, so checked exceptions pass
            // through without being declared. Because the return type is declared, callers can
            // write throw pass(...) and the compiler treats the path as ended.
            throw (T) thrown;
        }
    }
}
