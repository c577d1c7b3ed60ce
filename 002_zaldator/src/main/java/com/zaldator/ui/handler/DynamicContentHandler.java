/*
 * Builds one container component per included DynamicContent entry of a parent while Facelets
 * builds the tree, then runs the handler's nested handler. applyNextHandler reads the entry list
 * from the parent and looks for an earlier container by a mark id, or else makes a new one. It
 * then scopes EL variables for the entry while the entry's content is applied into the container,
 * and adds the container to the parent. Framework calls go through private static bridges. On
 * first use, each bridge resolves a method from a base-32 token via sY and caches the call site,
 * or the linkage error, in one of the 27 slots of CallSiteLinkage.cells.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.component.CawComponentContainer;
import com.zaldator.ui.config.DynamicContent;
import com.sun.faces.facelets.el.VariableMapperWrapper;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.el.VariableMapper;
import javax.faces.FacesException;
import javax.faces.component.TransientStateHelper;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;

public class DynamicContentHandler extends ComponentHandler {

    public DynamicContentHandler(ComponentConfig config) {
        super(config);
    }

    /**
     * Entries run first, each in its own container. The nested handler is applied to the parent
     * after the loop, or at once when there are no entries.
     */
    @Override
    public void applyNextHandler(FaceletContext ctx, UIComponent parent) throws IOException, FacesException, ELException {
        // The unchecked cast assumes the value under "content" is a List of DynamicContent. A
        // missing key gives null and takes the early return; a value of another type fails at the
        // loop with ClassCastException.
        List<DynamicContent> contentList = (List<DynamicContent>) getAttributes(parent).get("content");
        if (contentList == null || contentList.size() <= 0) {
            // finally apply next handler to the created instance
            ((FaceletHandler) ReflectionBridge.getFieldValue(this, -1242890863)).apply(ctx, parent);
            return;
        }

        for (DynamicContent content : contentList) {
            // An entry whose isIncluded is false gets no lookup and no container, and a container
            // made for it on an earlier pass is not touched here.
            if (!content.isIncluded()) {
                continue;
            }

            try {
                // getMarkId and findChild are protected and can be overridden, but the key they
                // produce must match what doNewComponentActions stores on new containers, or
                // reused containers are never found.
                String markId = getMarkId(ctx, content);

                // ecaCreated becomes true only when findChild returned an existing container;
                // childrenModified is read only in that case.
                boolean ecaCreated = false;
                boolean childrenModified = false;

                // The cast throws ClassCastException if a component of another type is found under
                // the same mark.
                CawComponentContainer container = (CawComponentContainer) findChild(ctx, parent, markId);
                if (container != null) {
                    ecaCreated = true;
                    doExistingComponentActions(container);
                } else {
                    // A new container gets "div" through setRendererType and a Boolean "rendered"
                    // expression on the EL variable content, so each entry's own rendered flag
                    // decides whether its container shows.
                    container = new CawComponentContainer(true);
                    setRendererType(container, "div");
                    setAttribute(container, "rendered", createValueExpression(getExpressionFactory(ctx), ctx, "#{content.rendered}", Boolean.class));
                    // doNewComponentActions runs before setId, so contentInit receives the
                    // container before its id is set from the entry.
                    doNewComponentActions(ctx, markId, container, content);
                    setId(container, content.getId());
                }

                // Stored on both paths, so a reused container always holds this pass's entry
                // object rather than one from an earlier pass.
                getTransientStateHelper(container).putTransient("content", content);

                if (ecaCreated) {
                    // Read before cleanup and before content is applied; together with ecaCreated,
                    // it decides at the end whether the container is added again.
                    childrenModified = isParentChildrenModified(parent);
                    // Runs only for a reused container, before applyContent fills it again.
                    doOrphanedChildCleanup(container);
                }

                // The original mapper is kept so it can be put back. The wrapper gives this entry
                // its own layer for the variables set below.
                VariableMapper orig = getVariableMapper(ctx);
                setVariableMapper(ctx, new VariableMapperWrapper(orig));

                // This is set before the entry's map. setMappedVariable uses the same token and
                // type as setVariable, so a map key named content is applied after this and
                // replaces it.
                setVariable(ctx, "content", content);

                Map<String, Object> content_variableMap = content.getVariableMap();
                // A null or empty variable map adds nothing.
                if (content_variableMap != null && content_variableMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : content_variableMap.entrySet()) {
                        setMappedVariable(ctx, entry.getKey(), entry.getValue());
                    }
                }

                // The finally puts the original mapper back even when applying fails, so one
                // entry's variables stay out of the next entry and the nested handler.
                try {
                    applyContent(ctx, container, content.getContent());
                } finally {
                    restoreVariableMapper(ctx, orig);
                }

                // The helper skips the add when the container was reused and the parent carries
                // the children-modified marker.
                addComponentToView(ctx, parent, container, ecaCreated, childrenModified);
            } catch (IOException exception) {
                throw new FacesException(exception);
            }
        }

        // finally apply next handler to the created instance
        ((FaceletHandler) ReflectionBridge.getFieldValue(this, -1242890863)).apply(ctx, parent);
    }

    /**
     * Any non-null value under the marker key counts as modified. The map comes from the same
     * token and type as getAttributes, cached in its own cell.
     */
    private boolean isParentChildrenModified(UIComponent parent) {
        return getModificationAttributes(parent).get("com.sun.faces.facelets.MARK_CHILDREN_MODIFIED") != null;
    }

    /**
     * Stores the mark id that findChild looks for on later passes, then lets the entry fill the
     * fresh container.
     */
    protected void doNewComponentActions(FaceletContext ctx, String markId, UIComponent container, DynamicContent content) {
        getMarkAttributes(container).put("com.sun.faces.facelets.MARK_ID", markId);

        content.contentInit(ctx, container);
    }

    private void doOrphanedChildCleanup(UIComponent container) {
        clearOrphanedChildren(container);
    }

    /**
     * A reused container under a parent marked as modified is left in place; every other case goes
     * to the protected overload.
     */
    private void addComponentToView(FaceletContext ctx, UIComponent parent, UIComponent container, boolean ecaCreated, boolean childrenModified) {
        if (ecaCreated && childrenModified) {
            return;
        }
        addComponentToView(ctx, parent, container, ecaCreated);
    }

    /**
     * During a partial request, a reused non-transient container is added with the partial-request
     * flag set to false, and the flag is set to true afterward. New or transient containers are
     * added with the flag untouched. Example: partial request, reused, non-transient gives false,
     * then addComponent, then true.
     */
    protected void addComponentToView(FaceletContext ctx, UIComponent parent, UIComponent container, boolean ecaCreated) {
        FacesContext faces = getFacesContext(ctx);

        boolean partialRequest = isPartialRequest(faces);
        boolean childTransient = isTransient(container);

        if (partialRequest && ecaCreated && !childTransient) {
            setPartialRequest(faces, false);
        }

        addComponent(ctx, parent, container);

        if (partialRequest && ecaCreated && !childTransient) {
            resetPartialRequest(faces, true);
        }
    }

    protected void doExistingComponentActions(UIComponent container) {
        refreshComponent(container);
    }

    protected String getMarkId(FaceletContext ctx, DynamicContent content) {
        return createMarkId(ctx, content.getId());
    }

    /**
     * The faces context comes from getFacesContextForLookup, which uses the same token and type as
     * getFacesContext but its own cell.
     */
    protected UIComponent findChild(FaceletContext ctx, UIComponent parent, String markId) {
        return findComponent(getFacesContextForLookup(ctx), parent, markId);
    }

    // bridges

    // Resolves an encoded method id into a constant call site of the requested type.
    private static Object sY(Object caller, Object token, Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The token is a signed base-32 integer; for example "10" gives 32. A malformed token
            // throws NumberFormatException, which site wraps in BootstrapMethodError, and the
            // bridge then caches it.
            int mid = Integer.valueOf((String) token, 32);
            Method method = ReflectionBridge.findMethod(mid);
            // Unreflecting with the caller's lookup checks access as DynamicContentHandler. asType
            // adapts the handle to the bridge's Object-based type, and the ConstantCallSite fixes
            // that target for the life of the cell.
            return new ConstantCallSite(((MethodHandles.Lookup) caller).unreflect(method).asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so the calling bridge catches and caches it.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Every bridge follows the same steps. It reads its own cell and links on first use through
     * site, with this class's lookup, a token and a type. It keeps the first stored result, then
     * invokes the target. invokeExact needs the static types to match the requested type exactly:
     * here one Object in and a cast to Map out. Changing the cast or the argument types throws
     * WrongMethodTypeException.
     */
    private static Map getAttributes(Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                // A LinkageError from linking is cached in cell 0, so every later call rethrows
                // that same error instead of linking again.
                linkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", mapGetterType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(0, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (Map) site.getTarget().invokeExact(component);
        } catch (Throwable cause) {
            // pass rethrows any Throwable unchanged, checked or not, so the target's own
            // exceptions reach the caller without wrapping.
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 1 holds the handle to sY itself, not a call site. Every other bridge calls this first,
     * so a failure cached here is rethrown by all of them.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                MethodType type = bootstrapType();
                // bootstrapType must stay in step with sY's three Object parameters and Object
                // return, or findStatic fails.
                MethodHandle handle = MethodHandles.lookup().findStatic(DynamicContentHandler.class, "sY", type);
                linkage = CallSiteLinkage.keep(1, handle, null);
            } catch (ReflectiveOperationException err) {
                // A reflective failure is turned into the matching LinkageError before it is
                // cached.
                LinkageError error = CallSiteLinkage.failure(err);
                linkage = CallSiteLinkage.keep(1, null, error);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(1, null, err);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Matches site, which passes the lookup, the token and the MethodType as the three arguments.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType mapGetterType() {
        return MethodType.methodType(Map.class, Object.class);
    }

    /**
     * Cell 2; the target takes two Objects and returns nothing, so it is invoked with exactly two
     * Object arguments.
     */
    private static void setRendererType(Object container, Object rendererType) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "grvv58", twoObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(2, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(container, rendererType);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType twoObjectsVoidType() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    /**
     * Cell 3; three Object arguments and no result.
     */
    private static void setAttribute(Object container, Object name, Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "pmpv5o", threeObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(3, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(container, name, value);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType threeObjectsVoidType() {
        return MethodType.methodType(void.class, Object.class, Object.class, Object.class);
    }

    /**
     * Cell 4; four Object arguments, with the result cast to ValueExpression to match
     * createValueExpressionType's return.
     */
    private static ValueExpression createValueExpression(Object arg1, Object arg2, Object arg3, Object arg4) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-19ro0qh", createValueExpressionType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(4, null, err);
            }
        }
        try {
            CallSite site = (CallSite) linkage.get();
            return (ValueExpression) site.getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType createValueExpressionType() {
        return MethodType.methodType(ValueExpression.class, Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * Cell 5; one Object in, with the cast to ExpressionFactory matching expressionFactoryType.
     */
    private static ExpressionFactory getExpressionFactory(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1v2nv07", expressionFactoryType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(5, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (ExpressionFactory) site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType expressionFactoryType() {
        return MethodType.methodType(ExpressionFactory.class, Object.class);
    }

    /**
     * Cell 6; shares twoObjectsVoidType with setRendererType but links a different token.
     */
    private static void setId(Object component, Object id) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "18d1v5r", twoObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(6, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(component, id);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 7; the result cast must stay TransientStateHelper to match transientStateType.
     */
    private static TransientStateHelper getTransientStateHelper(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "gjlvce", transientStateType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(7, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (TransientStateHelper) site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType transientStateType() {
        return MethodType.methodType(TransientStateHelper.class, Object.class);
    }

    /**
     * Cell 8; one Object in, with VariableMapper out.
     */
    private static VariableMapper getVariableMapper(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1b5lvcd", variableMapperType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(8, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (VariableMapper) site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType variableMapperType() {
        return MethodType.methodType(VariableMapper.class, Object.class);
    }

    /**
     * Cell 9; restoreVariableMapper links the same token and type in cell 13, so both resolve
     * alike but are cached apart.
     */
    private static void setVariableMapper(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1los0jk", twoObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(9, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(arg1, arg2);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 10; setMappedVariable links the same token and type in cell 11.
     */
    private static void setVariable(Object arg1, Object arg2, Object arg3) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1c8a0jd", threeObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(10, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static void setMappedVariable(Object arg1, Object arg2, Object arg3) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1c8a0jd", threeObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(11, null, err);
            }
        }
        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 12; the only bridge that declares IOException, which pass lets reach applyNextHandler's
     * catch unchanged.
     */
    private static void applyContent(Object arg1, Object arg2, Object arg3) throws IOException {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1p7s0je", threeObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(12, null, err);
            }
        }
        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static void restoreVariableMapper(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1los0jk", twoObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(13, null, err);
            }
        }
        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(arg1, arg2);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 14; same token and type as getAttributes.
     */
    private static Map getModificationAttributes(Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", mapGetterType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(14, null, err);
            }
        }
        try {
            CallSite site = (CallSite) linkage.get();
            return (Map) site.getTarget().invokeExact(component);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 15; same token and type as getAttributes and getModificationAttributes.
     */
    private static Map getMarkAttributes(Object component) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", mapGetterType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(15, null, err);
            }
        }
        try {
            CallSite site = (CallSite) linkage.get();
            return (Map) site.getTarget().invokeExact(component);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 16; one Object in, with no result.
     */
    private static void clearOrphanedChildren(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3p20jg", objectVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(16, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType objectVoidType() {
        return MethodType.methodType(void.class, Object.class);
    }

    /**
     * Cell 17; the cast to FacesContext matches facesContextType.
     */
    private static FacesContext getFacesContext(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(17, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (FacesContext) site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType facesContextType() {
        return MethodType.methodType(FacesContext.class, Object.class);
    }

    /**
     * Cell 18; the result is cast to primitive boolean to match Boolean.TYPE, and casting to
     * Boolean would fail invokeExact.
     */
    private static boolean isPartialRequest(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ims0j9", booleanObjectType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(18, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (boolean) site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType booleanObjectType() {
        return MethodType.methodType(Boolean.TYPE, Object.class);
    }

    /**
     * Cell 19; same type as isPartialRequest, with a different token.
     */
    private static boolean isTransient(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "fpvcm", booleanObjectType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(19, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (boolean) site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 20; the second parameter is primitive boolean per objectBooleanVoidType.
     * resetPartialRequest links the same token and type in cell 22.
     */
    private static void setPartialRequest(Object context, boolean arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", objectBooleanVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(20, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(context, arg2);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType objectBooleanVoidType() {
        return MethodType.methodType(void.class, Object.class, boolean.class);
    }

    /**
     * Cell 21; three Object arguments: context, parent and container, in that order.
     */
    private static void addComponent(Object context, Object parent, Object container) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ajvvcl", threeObjectsVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(21, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(context, parent, container);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static void resetPartialRequest(Object context, boolean arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", objectBooleanVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(22, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(context, arg2);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 23; one Object in, with no result.
     */
    private static void refreshComponent(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jfi0jc", objectVoidType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(23, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * Cell 24; two Objects in, with a String out per stringType.
     */
    private static String createMarkId(Object context, Object id) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-b300ld", stringType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(24, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (String) site.getTarget().invokeExact(context, id);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, Object.class, Object.class);
    }

    /**
     * Cell 25; three Objects in, with a UIComponent out per findComponentType.
     */
    private static UIComponent findComponent(Object arg1, Object arg2, Object arg3) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19ltv4r", findComponentType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(25, null, err);
            }
        }

        try {
            CallSite site = (CallSite) linkage.get();
            return (UIComponent) site.getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    private static MethodType findComponentType() {
        return MethodType.methodType(UIComponent.class, Object.class, Object.class, Object.class);
    }

    /**
     * Cell 26, the last slot in the array.
     */
    private static FacesContext getFacesContextForLookup(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
            } catch (LinkageError err) {
                linkage = CallSiteLinkage.keep(26, null, err);
            }
        }
        try {
            CallSite site = (CallSite) linkage.get();
            return (FacesContext) site.getTarget().invokeExact(arg1);
        } catch (Throwable cause) {
            throw CallSiteLinkage.pass(cause);
        }
    }

    /**
     * One slot's outcome: either the linked value or the LinkageError from linking, fixed when
     * created.
     */
    private static final class CallSiteLinkage {
        /**
         * The 27 slots, indexed 0 to 26, are all in use: slot 1 holds the bootstrap handle and
         * each other slot serves one bridge. Adding a bridge needs the array grown.
         */
        static final AtomicReferenceArray<DynamicContentHandler.CallSiteLinkage> cells;

        final Object value;
        final LinkageError error;

        static {
            cells = new AtomicReferenceArray<DynamicContentHandler.CallSiteLinkage>(27);
        }

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, and the slot is read back. Threads that link at
         * the same time therefore all use the first stored result and drop their own.
         */
        static DynamicContentHandler.CallSiteLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new DynamicContentHandler.CallSiteLinkage(value, error));
            return cells.get(index);
        }

        /**
         * A cached error is thrown again on every call; nothing retries linking.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * The arguments are the lookup, the token and the type, so arguments[2] is the requested
         * MethodType. The target's type must equal it exactly, or a WrongMethodTypeException is
         * raised and wrapped. Errors pass through as they are; anything else becomes
         * BootstrapMethodError.
         */
        static Object site(MethodHandle handle, Object... arguments) {
            try {
                Object result = handle.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
                return result;
            } catch (Error err) {
                throw err;
            } catch (Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        /**
         * The handle must take at least two parameters with a Lookup first. The result is passed
         * through identity for the Class in arguments[2], which casts or unboxes it to that class.
         */
        static Object constant(MethodHandle handle, Object... arguments) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                Object result = handle.invokeWithArguments(arguments);
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(result);
            } catch (Error err) {
                throw err;
            } catch (Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        /**
         * Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause
         * is that exception. A cause that is already a LinkageError is returned as is, and other
         * failures without a matching type become IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException err) {
            if (err.getCause() instanceof LinkageError) return (LinkageError) err.getCause();
            LinkageError result = new IncompatibleClassChangeError(err.getMessage());
            if (err instanceof IllegalAccessException) result = new IllegalAccessError(err.getMessage());
            if (err instanceof NoSuchMethodException) result = new NoSuchMethodError(err.getMessage());
            if (err instanceof NoSuchFieldException) result = new NoSuchFieldError(err.getMessage());
            return (LinkageError) result.initCause(err.getCause() == null ? err : err.getCause());
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

}
