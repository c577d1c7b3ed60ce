/*
 * Renders a JSF head element by wrapping another Renderer and adding script output around the
 * superclass rendering. encodeBegin may write a debug timing script, runs the superclass begin,
 * and then, depending on a boolean instance field read through MemberAccessor, renders the view's
 * head component resources itself. encodeEnd writes a script carrying the component ID separator
 * character and, on the same flag, either defers to the superclass or closes the head element
 * directly. Every framework and string call goes through private static helpers that link a call
 * site on first use: OU turns a base-32 key into a method handle, and CallSiteLinkage keeps the
 * linked site or its failure in a per-helper cell of a shared array that later calls reuse.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.web.component.RenderWrap;
import com.sun.faces.renderkit.html_basic.HeadRenderer;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class CawHeadRender extends RenderWrap {

    /**
     * Renderer this wrapper was built around; the constructor replaces a null argument with a new
     * HeadRenderer, so it is never left null after construction.
     */
    private Renderer wrapped;
    /**
     * Result of a prefix test against "org.primefaces." on a class name, computed once in the
     * constructor and not changed afterwards.
     */
    private boolean isPrimefaces = false;

    /**
     * Builds the wrapper; the null fallback is applied before the prefix test below runs, so that
     * test works on an instance whose renderer is already assigned.
     */
    public CawHeadRender(Renderer wrapped) {
        this.wrapped = wrapped;
        if (wrapped == null) {
            this.wrapped = new HeadRenderer();
        }
        // Reads a Renderer through MemberAccessor with the same key getWrapped uses, then passes
        // it through the getClass, getName and startsWith helpers with the literal prefix; each
        // helper links its own call site on this first use.
        isPrimefaces = startsWith(getName(getClass((Renderer) MemberAccessor.readField(this, -366974388))), "org.primefaces.");
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        // The && chain short-circuits, so the debug and configuration helpers run only when the
        // first helper returns false, and the configuration lookup runs only when the debug helper
        // returns true; the parameter argument comes from a static field read through
        // MemberAccessor by key.
        if (!isResponseComplete(context) && isDebugEnabled() && isParameterEnabled(getJsfConfiguration(), (JSFConfiguration.JSFContextInitParameter) MemberAccessor.readStaticField(483223996))) {
            ResponseWriter writer = getResponseWriter(context);
            // The script opens with window.DEBUG || {}, which keeps an existing DEBUG object and
            // only creates one when none exists, then stamps startTime on it.
            startElement(writer, "script", null);
            writeText(writer, "\nwindow.DEBUG = window.DEBUG || {};\n");
            writeText2(writer, "window.DEBUG.startTime = new Date();\n");
            endElement(writer, "script");
        }
        // The superclass begin runs after the optional debug script, so within the same writer
        // that script comes before whatever the superclass writes.
        super.encodeBegin(context, component);
        // The same boolean field is tested again in encodeEnd: when it is false this class renders
        // the head resources here and closes the head element itself, and when it is true both
        // steps are left to the superclass.
        if (!(Boolean) MemberAccessor.readField(this, 1465346637)) {
            encodeHeadResources(context);
        }
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // Checked through its own helper and cell, separately from the one used in encodeBegin.
        if (!isResponseComplete2(context)) {
            encodeFacesInfo(context, component);
        }
        // Same key as the test in encodeBegin, so begin and end take matching branches for as long
        // as the field keeps its value.
        if ((Boolean) MemberAccessor.readField(this, 1465346637)) {
            super.encodeEnd(context, component);
        } else {
            // close the head element directly instead of through the wrapped renderer
            endElement2(getResponseWriter2(context), "head");
        }
    }

    private void encodeShortCutIcon(FacesContext context, UIComponent component) throws IOException {
        final ResponseWriter writer = getResponseWriter3(context);

        startElement2(writer, "link", null);
        writeAttribute(writer, "type", "image/x-icon", null);
        writeAttribute2(writer, "href", "#{resource['img/cloud.icon]}", null);
        writeAttribute3(writer, "rel", "shortcut icon", null);
        endElement3(writer, "link");
    }

    /**
     * Writes nothing when the separator is ':'; for any other separator it writes a script that
     * copies the character into $.CawFaces only when that object exists. With '_' the text is
     * if($.CawFaces) {$.CawFaces.IDSeparatorChar='_';}.
     */
    private void encodeFacesInfo(FacesContext context, UIComponent component) throws IOException {
        // The separator is fetched here and again in the builder chain below, through two
        // different helpers with two separate cells.
        if (getSeparatorChar(context) == ':') {
            return;
        }
        ResponseWriter writer = getResponseWriter4(context);

        startElement3(writer, "script", null);
        // The builder calls nest inside out: append2 adds the opening literal to a fresh
        // StringBuilder, appendChar adds the separator character, append adds the closing "';}",
        // and buildString turns the builder into the final String.
        String jsString = buildString(append(appendChar(append2(new StringBuilder(), "if($.CawFaces) {$.CawFaces.IDSeparatorChar='"), getSeparatorChar2(context)), "';}"));
        writeText3(writer, jsString);
        endElement4(writer, "script");
    }

    /**
     * Fetches the view root, asks it for the component resources targeted at "head", and encodes
     * each one in list order; an empty list writes nothing.
     */
    private void encodeHeadResources(FacesContext context) throws IOException {
        List<UIComponent> resources = getComponentResources(getViewRoot(context), context, "head");
        for (UIComponent resource : resources) {
            encodeAll(resource, context);
        }
    }

    @Override
    public Renderer getWrapped() {
        // Uses the same MemberAccessor key the constructor reads, so both see the same Renderer
        // value.
        return (Renderer) MemberAccessor.readField(this, -366974388);
    }

    // Bootstrap: resolves the base-32 member key to a method and binds it as a constant call site.
    private static Object OU(Object lookup, Object memberKey, Object methodType) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Integer.valueOf with radix 32 turns the key into a signed int, so a key such as "10"
            // gives 32 and a leading minus gives a negative value; the resolved Method is
            // unreflected and asType adapts it to the requested type, so a reference-typed
            // argument can reach a more specific parameter type through casts.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberAccessor.findMethod(Integer.valueOf((String) memberKey, 32)))
                    .asType((MethodType) methodType));
        } catch (ClassNotFoundException | IllegalAccessException exception) {
            // An IllegalAccessException from unreflect becomes a BootstrapMethodError here; other
            // failures, such as a key that is not valid base 32, leave this method unwrapped and
            // are wrapped by CallSiteLinkage.site instead.
            throw new BootstrapMethodError(exception);
        }
    }

    /**
     * Every helper below follows this pattern with its own cell index: read the cell, link and
     * store on first use, then invoke the stored site's target with exactly the declared parameter
     * and return types.
     */
    private static boolean startsWith(Object text, Object prefix) {
        // A null cell means no linking attempt has been stored yet; a non-null cell holds either a
        // CallSite or the LinkageError its linking threw.
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                // Links through the OU handle with this class's lookup, the member key and the
                // requested type; keep stores the result only if the cell is still empty and
                // returns whatever the cell holds.
                linkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1p78qfb", pairToBooleanType()), null);
            } catch (LinkageError error) {
                // The failure is stored as well, so later calls rethrow this same error instead of
                // trying to link again.
                linkage = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's symbolic type to match the target type exactly, here
            // (Object, Object) returning boolean; the (boolean) cast supplies that return type and
            // site has already checked the target against pairToBooleanType.
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(text, prefix);
        } catch (Throwable throwable) {
            // Any Throwable from the target, checked or not, is rethrown unchanged through pass,
            // so an IOException from the writer reaches encodeBegin's callers although this method
            // declares none.
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Supplies the bootstrap handle shared by every other helper, keeping it in cell 1.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                // Looks OU up as a static method of this class with the three-Object signature
                // from bootstrapType; the lookup must match that signature exactly.
                linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawHeadRender.class, "OU", bootstrapType()), null);
            } catch (ReflectiveOperationException failure) {
                // A reflective failure such as a missing or inaccessible OU is turned into the
                // matching LinkageError before being stored.
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(failure));
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(1, null, error);
            }
        }
        // When cell 1 holds an error, get throws it; a caller's catch of LinkageError then stores
        // that same error in the caller's own cell as well.
        return (MethodHandle) linkage.get();
    }

    /**
     * Matches OU's declared signature, three Object parameters returning Object, which findStatic
     * requires.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[] {
            Object.class,
            Object.class,
            Object.class
        });
    }

    /**
     * Shared by startsWith and isParameterEnabled: two Object parameters returning primitive
     * boolean.
     */
    private static MethodType pairToBooleanType() {
        return MethodType.methodType(Boolean.TYPE, new Class<?>[] {
            Object.class,
            Object.class
        });
    }

    private static String getName(Object clazz) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1u7iqfa", objectToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            // The target type is (Object) returning String, matching objectToStringType, which
            // buildString also uses.
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(clazz);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType objectToStringType() {
        return MethodType.methodType(String.class, new Class<?>[] {
            Object.class
        });
    }

    private static Class getClass(Object receiver) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1e66qjh", objectToClassType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            // The raw Class cast gives the symbolic return type Class, which must equal the return
            // type in objectToClassType for invokeExact to succeed.
            return (Class) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType objectToClassType() {
        return MethodType.methodType(Class.class, new Class<?>[] {
            Object.class
        });
    }

    /**
     * Links cell 4; isResponseComplete2 uses the same key and type but cell 13, so the two are
     * linked and cached independently.
     */
    private static boolean isResponseComplete(Object context) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", objectToBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(context);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType objectToBooleanType() {
        return MethodType.methodType(Boolean.TYPE, new Class<?>[] {
            Object.class
        });
    }

    private static boolean isDebugEnabled() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qi35ie", noArgBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            // No arguments, matching noArgBooleanType, which has an empty parameter list and
            // primitive boolean return.
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType noArgBooleanType() {
        return MethodType.methodType(Boolean.TYPE, new Class<?>[] {
        });
    }

    /**
     * The configuration object and parameter are both passed as Object; asType in OU adapts them
     * to whatever parameter types the resolved method has.
     */
    private static boolean isParameterEnabled(Object configuration, Object parameter) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-icv5i3", pairToBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(configuration, parameter);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static JSFConfiguration getJsfConfiguration() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-lpr5id", noArgConfigType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            // The JSFConfiguration cast sets the symbolic return type, which must match
            // noArgConfigType exactly.
            return (JSFConfiguration) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType noArgConfigType() {
        return MethodType.methodType(JSFConfiguration.class, new Class<?>[] {
        });
    }

    /**
     * One of four helpers sharing this key and type (cells 8, 15, 16 and 23); each caller site
     * keeps its own cell.
     */
    private static ResponseWriter getResponseWriter(Object fc) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "190iqjl", objectToResponseWriterType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (ResponseWriter) ((CallSite) linkage.get()).getTarget().invokeExact(fc);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType objectToResponseWriterType() {
        return MethodType.methodType(ResponseWriter.class, new Class<?>[] {
            Object.class
        });
    }

    /**
     * The component argument is passed as null by every caller here; it travels as an Object
     * parameter of tripleToVoidType.
     */
    private static void startElement(Object writer, Object name, Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "16jsqdm", tripleToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name, component);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Three Object parameters with a void return, used by the startElement helpers.
     */
    private static MethodType tripleToVoidType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[] {
            Object.class,
            Object.class,
            Object.class
        });
    }

    private static void writeText(Object writer, Object text) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "qsiqdn", pairToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, text);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Two Object parameters with a void return, shared by the writeText, endElement and encodeAll
     * helpers.
     */
    private static MethodType pairToVoidType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[] {
            Object.class,
            Object.class
        });
    }

    /**
     * Same key and type as writeText but a separate cell, 11, so a linking failure stored for one
     * does not mark the other.
     */
    private static void writeText2(Object writer, Object text) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "qsiqdn", pairToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, text);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void endElement(Object writer, Object name) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14beqdp", pairToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static boolean isResponseComplete2(Object context) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-clp5gn", objectToBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(context);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Used only by encodeEnd's direct close of the head element; cell 14 is separate from the
     * endElement cells 12, 21 and 31.
     */
    private static void endElement2(Object writer, Object name) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14beqdp", pairToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static ResponseWriter getResponseWriter2(Object fc) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "190iqjl", objectToResponseWriterType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (ResponseWriter) ((CallSite) linkage.get()).getTarget().invokeExact(fc);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static ResponseWriter getResponseWriter3(Object fc) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "190iqjl", objectToResponseWriterType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (ResponseWriter) ((CallSite) linkage.get()).getTarget().invokeExact(fc);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void startElement2(Object writer, Object name, Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "16jsqdm", tripleToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name, component);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * The four attribute-writing helpers' cells 18, 19 and 20 share one key and quadToVoidType but
     * link independently.
     */
    private static void writeAttribute(Object writer, Object name, Object value, Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1jip5ck", quadToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name, value, component);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Four Object parameters with a void return, for writer, attribute name, value and component.
     */
    private static MethodType quadToVoidType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[] {
            Object.class,
            Object.class,
            Object.class,
            Object.class
        });
    }

    private static void writeAttribute2(Object writer, Object name, Object value, Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1jip5ck", quadToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name, value, component);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void writeAttribute3(Object writer, Object name, Object value, Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1jip5ck", quadToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name, value, component);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void endElement3(Object writer, Object name) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14beqdp", pairToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(21, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Cells 22 and 30 share this key; encodeFacesInfo calls both, so two call sites are linked for
     * the same lookup.
     */
    private static char getSeparatorChar(Object context) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1sbj5dq", objectToCharType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(22, null, error);
            }
        }
        try {
            // The (char) cast matches the Character.TYPE return in objectToCharType, as
            // invokeExact requires.
            return (char) ((CallSite) linkage.get()).getTarget().invokeExact(context);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * One Object parameter returning primitive char.
     */
    private static MethodType objectToCharType() {
        return MethodType.methodType(Character.TYPE, new Class<?>[] {
            Object.class
        });
    }

    private static ResponseWriter getResponseWriter4(Object fc) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "190iqjl", objectToResponseWriterType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(23, null, error);
            }
        }
        try {
            return (ResponseWriter) ((CallSite) linkage.get()).getTarget().invokeExact(fc);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void startElement3(Object writer, Object name, Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "16jsqdm", tripleToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(24, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name, component);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void writeText3(Object writer, Object text) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "qsiqdn", pairToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(25, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, text);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Shares objectToStringType with getName but uses a different key and its own cell, 26.
     */
    private static String buildString(Object view) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(view);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Cells 27 and 29 share this key and pairToStringBuilderType; each returns a StringBuilder so
     * calls can be nested into one chain.
     */
    private static StringBuilder append(Object builderProvider, Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", pairToStringBuilderType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(27, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builderProvider, value);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Two Object parameters returning StringBuilder, for appending a reference value to a builder.
     */
    private static MethodType pairToStringBuilderType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[] {
            Object.class,
            Object.class
        });
    }

    /**
     * The value stays a primitive char all the way to the target, matching the Character.TYPE
     * parameter without boxing.
     */
    private static StringBuilder appendChar(Object builderProvider, char value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(28, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-156p572", objectCharToStringBuilderType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(28, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builderProvider, value);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * An Object builder plus a primitive char parameter, returning StringBuilder.
     */
    private static MethodType objectCharToStringBuilderType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[] {
            Object.class,
            Character.TYPE
        });
    }

    private static StringBuilder append2(Object builderProvider, Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(29, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", pairToStringBuilderType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(29, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builderProvider, value);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static char getSeparatorChar2(Object context) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(30, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1sbj5dq", objectToCharType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(30, null, error);
            }
        }
        try {
            return (char) ((CallSite) linkage.get()).getTarget().invokeExact(context);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void endElement4(Object writer, Object name) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(31, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14beqdp", pairToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(31, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(writer, name);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Returns a raw List; encodeHeadResources assigns it to List<UIComponent> without a checked
     * conversion, so its element types are not verified here.
     */
    private static List getComponentResources(Object viewRoot, Object context, Object target) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(32, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1996qjf", tripleToListType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(32, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(viewRoot, context, target);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Three Object parameters returning List, for view root, context and target name.
     */
    private static MethodType tripleToListType() {
        return MethodType.methodType(List.class, new Class<?>[] {
            Object.class,
            Object.class,
            Object.class
        });
    }

    /**
     * Cell 33 is read once per encodeHeadResources call, after its first successful link.
     */
    private static UIViewRoot getViewRoot(Object fc) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(33, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ih55ci", objectToViewRootType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(33, null, error);
            }
        }
        try {
            return (UIViewRoot) ((CallSite) linkage.get()).getTarget().invokeExact(fc);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * One Object parameter returning UIViewRoot.
     */
    private static MethodType objectToViewRootType() {
        return MethodType.methodType(UIViewRoot.class, new Class<?>[] {
            Object.class
        });
    }

    /**
     * Called once per head resource; cell 34 is the last of the 35 cells.
     */
    private static void encodeAll(Object component, Object context) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-q315i8", pairToVoidType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(34, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(component, context);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    // Holds each lazily linked call site, or the error its linkage failed with, one cell per site.
    private static final class CallSiteLinkage {
        /**
         * 35 cells indexed 0 to 34, each index used by exactly one helper in this class, with cell
         * 1 reserved for the bootstrap handle.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(35);
        /**
         * The linked object, a CallSite or the bootstrap MethodHandle; null whenever error is set,
         * by the way keep is called here.
         */
        final Object value;
        /**
         * The stored linking failure; when non-null, get throws it instead of returning value.
         */
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty cell, so when two threads link the same cell at once,
         * the first stored result wins and both return that stored instance.
         */
        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the stored error instance itself, so every caller after a failure sees the same
         * error object.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * The arguments are lookup, key and requested MethodType in that order, so arguments[2] is
         * the type the returned site's target must equal.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object value = bootstrap.invokeWithArguments(arguments);
                if (value instanceof CallSite) {
                    // Returns the site only when its target type equals the requested type
                    // exactly; otherwise the WrongMethodTypeException is wrapped by the catch
                    // below.
                    if (!((CallSite) value).getTarget().type().equals(arguments[2])) {
                        throw new WrongMethodTypeException();
                    } else {
                        return value;
                    }
                } else {
                    // A result that is not a CallSite is turned into a ClassCastException, which
                    // the Throwable catch then wraps in a BootstrapMethodError.
                    throw new ClassCastException();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Maps a reflective exception to the LinkageError a failed link would give. A cause that
         * is already a LinkageError is reused; otherwise IncompatibleClassChangeError is the
         * default, replaced by IllegalAccessError, NoSuchMethodError or NoSuchFieldError by
         * exception type. A NoSuchMethodException without a cause becomes a NoSuchMethodError
         * whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            LinkageError error;
            if (failure.getCause() instanceof LinkageError) {
                error = (LinkageError) failure.getCause();
            } else {
                error = new IncompatibleClassChangeError(failure.getMessage());
                if (failure instanceof IllegalAccessException) {
                    error = new IllegalAccessError(failure.getMessage());
                }

                if (failure instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(failure.getMessage());
                }

                if (failure instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(failure.getMessage());
                }

                // The cause is set only on a newly created error, using the exception's own cause
                // when there is one and the exception itself otherwise.
                error.initCause(failure.getCause() == null ? failure : failure.getCause());
            }

            return error;
        }

        /**
         * Through erasure the cast to T is unchecked at runtime, so any Throwable, checked ones
         * included, is thrown unchanged; the RuntimeException return type only lets callers write
         * throw pass(...), and the method never returns normally.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
