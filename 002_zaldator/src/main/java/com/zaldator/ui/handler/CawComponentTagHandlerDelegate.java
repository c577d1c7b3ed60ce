/*
 * Extends the Facelets component tag handler delegate so that finding, creating, reusing and
 * applying a component also run configured listeners and honour layout attribute flags. Every
 * framework or library call goes through a private static helper, which links a ConstantCallSite
 * on first use, caches it in a shared slot array and then calls its target with invokeExact. Two
 * inheritable thread-locals carry the component created or reused during one apply, from
 * doNewComponentActions or doExistingComponentActions to the end of apply, where each is read and
 * cleared. findChild may attach a component taken from a context map under a parent flagged as a
 * layout panel. A found component flagged for recreation is detached and reported as absent.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.ComponentDelegateListener;
import com.zaldator.ui.component.ComponentHandlerListener;
import com.sun.faces.facelets.tag.jsf.ComponentTagHandlerDelegateImpl;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagAttributes;

/**
 * The owner handler goes both to the superclass and into the field below. The helpers read its
 * tag, tag id, attributes and handler view from that field, not from superclass state.
 */
public class CawComponentTagHandlerDelegate extends ComponentTagHandlerDelegateImpl {

    /**
     * This is the same object passed to super. Every tag lookup in this class goes through it, so
     * a subclass that swaps the owner must keep both views in step.
     */
    private CawComponentHandlerWapper owner;

    /**
     * Holds the component that doNewComponentActions just created, until apply reads it after
     * super.apply and sets it back to null. createMetaRuleset reads the slot in between, so a call
     * at any other moment sees whatever the slot holds then. Because it is inheritable, threads
     * started while it is set begin with the same value.
     */
    private InheritableThreadLocal<UIComponent> onCreatedComponentVar = new InheritableThreadLocal<UIComponent>();
    /**
     * Holds the component reused by doExistingComponentActions. At the end of apply this slot is
     * read and cleared, and the component's custom.layout.panel attribute is dropped.
     */
    private InheritableThreadLocal<UIComponent> existedComponent = new InheritableThreadLocal<UIComponent>();

    /**
     * The owner must be non-null for every later lookup, since each helper passes it straight into
     * a linked target.
     */
    public CawComponentTagHandlerDelegate(final CawComponentHandlerWapper owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * A lookup by the superclass comes first, and only a miss can be filled from the context map.
     * Any hit, from either source, is then tested for the recreate flag, which can turn it back
     * into a miss.
     */
    @Override
    protected UIComponent findChild(final FaceletContext context, final UIComponent parent, final String id) {
        // The FacesContext is fetched once and reused for the dynamic check, the context-attribute
        // map and both adding-flag toggles.
        final FacesContext facesContext = getFacesContext(context);
        UIComponent c = super.findChild(context, parent, id);
        // The fallback runs only when super found nothing and the dynamic check on the
        // FacesContext passes. A component that super found is never replaced by the map entry.
        if (isDynamicEnabled(facesContext) && c == null) {
            // The parent must carry custom.layout.panel as a Boolean true. A missing key falls
            // back to the supplied false, and a value that is not a Boolean fails the cast with
            // ClassCastException.
            if (unboxBoolean((Boolean) getAttributes(parent).getOrDefault("custom.layout.panel", boxBoolean(false)))) {
                // The map under com.zaldator.web.dynamicComponent is keyed by the same id that
                // super.findChild was given. If the map is absent, or the id is not in it, c stays
                // null and the method ends up returning null.
                final Map<String, UIComponent> configMap = (Map<String, UIComponent>) getContextAttributes(facesContext).get("com.zaldator.web.dynamicComponent");
                if (configMap != null) {
                    c = configMap.get(id);
                    if (c != null) {
                        // A map entry that already has a parent is returned where it is and is not
                        // moved under this parent.
                        if (getParent(c) == null) {
                            // The adding flag is saved, forced to false around the add and then
                            // restored. The children list is therefore modified with the flag off,
                            // and afterwards the flag holds its prior value again: true before
                            // gives true after, false gives false.
                            final boolean adding = isAddingDynamic(facesContext);
                            setAddingDynamic(facesContext, false);
                            getChildren(parent).add(c);
                            setAddingDynamic2(facesContext, adding);
                        }
                    }
                }
            }
        }
        // This test applies to a component from super or from the map alike.
        if (c != null) {
            // The key com.zaldator.web.layout.recreate defaults to false when it is missing, so
            // only an explicit true triggers detaching.
            if (unboxBoolean2((Boolean) getAttributes2(c).getOrDefault("com.zaldator.web.layout.recreate", boxBoolean2(false)))) {
                // The component is detached only if it is attached. As in the add above, the
                // adding flag is saved, turned off for the removal and then restored.
                if (getParent2(c) != null) {
                    final boolean adding = isAddingDynamic2(facesContext);
                    setAddingDynamic3(facesContext, false);
                    getChildren2(getParent3(c)).remove(c);
                    setAddingDynamic4(facesContext, adding);
                }
                // Returned even when the component had no parent to detach from, so a flagged
                // component is always reported as absent to the caller.
                return null;
            }
        }
        // Here c is either super's result, the map entry (attached or left where it was), or null.
        return c;
    }

    /**
     * If the owner tag has a markID attribute, a new builder receives the tag id first and the
     * attribute value evaluated in ctx second. Its string, together with ctx, goes to
     * resolveMarkId, whose result is returned. With tag id t1 and value a, the builder receives t1
     * then a.
     */
    protected String getMarkId(final FaceletContext ctx, final UIComponent c) {
        final TagAttribute id = getTagAttribute(owner, "markID");
        // A null from getTagAttribute means the tag has no markID attribute.
        if (id != null) {
            return resolveMarkId(ctx, buildString(append(append2(new StringBuilder(), getTagId(owner)), getAttributeValue(id, ctx))));
        }
        // Without markID, FaceletContext.generateUniqueId makes the id from the owner's tag id.
        return ctx.generateUniqueId(getTagId(owner));
    }

    /**
     * The component is recorded before super runs, so the slot is already set while the superclass
     * handles the new component.
     */
    @Override
    protected void doNewComponentActions(final FaceletContext ctx, final String id, final UIComponent c) {
        setComponent(onCreatedComponentVar, c);
        super.doNewComponentActions(ctx, id, c);

        // The name of every attribute written on the owner tag is collected in the order the
        // helper's array gives them.
        final List<String> attrs = new ArrayList<>();
        // The helper returns Object, and the cast here requires a TagAttribute array.
        for(TagAttribute ta: (TagAttribute[]) getAttributesArray(getTagAttributes(getTag(owner)))) {
            attrs.add(getName(ta));
        }
        // A tag without attributes stores nothing. Readers of com.zaldator.faces.ATTRIBUTES.SET
        // must treat a missing key as an empty list.
        if(attrs.size() > 0) {
            getAttributes3(c).put("com.zaldator.faces.ATTRIBUTES.SET", attrs);
        }
        // The listener list is fetched afresh from the JSFConfiguration on each call. A null or
        // empty list skips notification.
        final List<ComponentDelegateListener> delegateListeners = getDelegateListeners(getJsfConfiguration(getFacesContext2(ctx)));
        if (delegateListeners != null && delegateListeners.size() > 0) {
            for (final ComponentDelegateListener delegateListener : delegateListeners) {
                // Each listener is told in list order and receives the new component and the
                // owner's Tag. An exception from one listener stops the rest.
                delegateListener.onComponentCreated(ctx, c, getTag2(owner));
            }
        }
    }

    /**
     * Does the same job as doNewComponentActions for a component found again, except that no
     * attribute-name list is stored. The component is recorded for cleanup at the end of apply.
     */
    @Override
    protected void doExistingComponentActions(final FaceletContext ctx, final String id, final UIComponent c) {
        // Set before super, mirroring the created-component path.
        setComponent2(existedComponent, c);
        super.doExistingComponentActions(ctx, id, c);

        // Listeners come from the JSFConfiguration of this FacesContext, and a null or empty list
        // skips the loop.
        final List<ComponentDelegateListener> delegateListeners = getDelegateListeners2(getJsfConfiguration2(getFacesContext3(ctx)));
        if (delegateListeners != null && delegateListeners.size() > 0) {
            for (final ComponentDelegateListener delegateListener : delegateListeners) {
                // The hook here is onComponentRetrieved rather than onComponentCreated, with the
                // same component and Tag arguments.
                delegateListener.onComponentRetrieved(ctx, c, getTag3(owner));
            }
        }
    }

    /**
     * Builds on the superclass ruleset. For EditableValueHolder types it adds a CawExpressionRule
     * read from a static field via ReflectionBridge. A component just created that implements
     * CawCompListener may then replace the ruleset with its own.
     */
    @Override
    public MetaRuleset createMetaRuleset(final Class type) {
        // m may be replaced below, so the value returned is not always this object.
        MetaRuleset m = super.createMetaRuleset(type);
        // EditableValueHolder.class is passed first and the handled type second.
        if(isAssignableFrom(EditableValueHolder.class, type)) {
            // The MetaRuleset returned by addExpressionRule is not kept, so the rule has to be
            // added to m itself to take effect.
            addExpressionRule(m, (CawExpressionRule) ReflectionBridge.getStaticField(-863830693));
        }
        // Only the created-component slot is checked, never existedComponent, so a reused
        // component is never asked to decorate the ruleset.
        UIComponent cw = (UIComponent)getComponent(onCreatedComponentVar);
        if(cw != null && cw instanceof CawCompListener) {
            // The listener's result replaces m outright and is what this method returns, even if
            // it is null.
            m = ((CawCompListener)cw).decorateMetaRule(m);
        }
        return m;
    }

    /**
     * The first listener that returns a non-null id passing the empty check wins, and later
     * listeners are not asked. With no listeners, or no usable id, the view root makes the id from
     * suggestedId. Replies of null, an empty id, then x1 give x1.
     */
    protected String createUniqueId(final FaceletContext context, final UIComponent parent, final String suggestedId) {
        final List<ComponentDelegateListener> delegateListeners = getDelegateListeners3(getJsfConfiguration3(getFacesContext4(context)));
        if (delegateListeners != null && delegateListeners.size() > 0) {
            for (final ComponentDelegateListener delegateListener : delegateListeners) {
                final String id = delegateListener.generateId(context, parent, getTag4(owner));
                // The null test runs first, so isEmptyString only ever receives a non-null id.
                if(id != null && !isEmptyString(id)) {
                    return id;
                }
            }
        }
        // This fallback calls the FacesContext and the view root directly instead of through a
        // helper.
        return context.getFacesContext().getViewRoot().createUniqueId(context.getFacesContext(), suggestedId);
    }

    /**
     * The order is: beforeApply on each handler listener, then super.apply, then
     * onComponentInitialized if this instance created a component on this thread, then afterApply,
     * then cleanup of the reused component's flag. An exception from super.apply skips all the
     * later steps and leaves both thread-local slots set.
     */
    @Override
    public void apply(final FaceletContext ctx, final UIComponent c) throws IOException {
        // The handler-listener list is fetched once and used for both the before and after loops,
        // so both see the same list.
        final List<ComponentHandlerListener> handlerListeners = getHandlerListeners(getJsfConfiguration4(getFacesContext5(ctx)));
        if(handlerListeners!=null&&handlerListeners.size()>0) {
            for(final ComponentHandlerListener handlerListener : handlerListeners) {
                // Receives the owner as a ComponentHandler and c, the parent component given to
                // apply.
                handlerListener.beforeApply(ctx, getHandler(owner), c);
            }
        }
        // Children are applied within this call, so their findChild still sees this component's
        // layout-panel flag, which is removed only further down.
        super.apply(ctx, c);
        // Non-null only if doNewComponentActions stored a component since the slot was last
        // cleared.
        final UIComponent c1 = (UIComponent) getComponent2(onCreatedComponentVar);
        if (c1 != null) {
            // The slot is cleared before the listeners run, so a listener that triggers another
            // apply on this thread does not see this component again.
            setComponent3(onCreatedComponentVar, null);
            final List<ComponentDelegateListener> delegateListeners = getDelegateListeners4(getJsfConfiguration5(getFacesContext6(ctx)));
            if (delegateListeners != null && delegateListeners.size() > 0) {
                for (final ComponentDelegateListener delegateListener : delegateListeners) {
                    // Listeners receive the parent c, the created component c1 and the owner's
                    // Tag.
                    delegateListener.onComponentInitialized(ctx, c, c1, getTag5(owner));
                }
            }
        }
        // afterApply runs even when nothing was created, and it runs after the initialized hooks.
        if(handlerListeners!=null&&handlerListeners.size()>0) {
            for(final ComponentHandlerListener handlerListener : handlerListeners) {
                handlerListener.afterApply(ctx, getHandler2(owner), c);
            }
        }
        // Set by doExistingComponentActions. If this handler reused no component, the slot is null
        // and nothing happens.
        final UIComponent c2 = (UIComponent) getComponent3(existedComponent);
        if (c2 != null) {
            // Cleared before the attribute check, so a later exception still leaves the slot
            // empty.
            setComponent4(existedComponent, null);
            // Each of the two map reads uses its own slot. The null test guards the map, and the
            // false default guards a missing key.
            if (getAttributes4(c2) != null
                    && unboxBoolean3((Boolean) getAttributes5(c2).getOrDefault("custom.layout.panel", boxBoolean3(false)))) {
                // Only a true flag is removed. A false one stays on the component.
                getAttributes6(c2).remove("custom.layout.panel");
            }
        }
    }

    // Lazily bootstrapped call sites, cached per slot; a linkage failure is cached and rethrown on each use.
    private static final class CallSiteLinkage {
        /**
         * Has 69 cells, indexed 0 to 68, one per helper. Once a cell holds a linked value or a
         * cached error it is never replaced.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(69);
        /**
         * The linked result: a CallSite for every helper except bootstrapHandle, which keeps a
         * MethodHandle.
         */
        final Object value;
        /**
         * When set, it takes precedence over value in get.
         */
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null lets the first writer win a race. A thread that loses drops its
         * own cell and returns the winner's, so all threads share one result per slot.
         */
        static CallSiteLinkage keep(int ordinal, Object value, LinkageError error) {
            CallSiteLinkage placed = new CallSiteLinkage(value, error);
            cells.compareAndSet(ordinal, null, placed);
            // Reading back after the CAS returns the winner, which may be a cached error even when
            // this thread linked successfully.
            return cells.get(ordinal);
        }

        Object get() {
            // A cached failure is rethrown on every use, so linking is never retried for that
            // slot.
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with lookup, key and MethodType, and returns the result only if it
         * is a CallSite whose target type equals that MethodType exactly.
         */
        static Object site(MethodHandle bootstrap, Object... arg) {
            try {
                // arg holds the Lookup, the key string and the MethodType, in that order, matching
                // the bootstrap's three Object parameters.
                Object cs = bootstrap.invokeWithArguments(arg);
                // A result that is not a CallSite raises ClassCastException. That is caught below
                // and wrapped in BootstrapMethodError.
                if (!(cs instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arg[2] is the type the caller later uses with invokeExact. Checking it here
                // turns a mismatch into one link failure instead of an error on every call.
                if (!((CallSite) cs).getTarget().type().equals(arg[2])) {
                    throw new WrongMethodTypeException();
                }
                return cs;
            } catch (Error ex) {
                throw ex;
            } catch (Throwable t) {
                // Every other Throwable, including the two exceptions thrown above, is wrapped in
                // BootstrapMethodError, which callers then cache.
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters, a Lookup first. It calls the
         * bootstrap and passes the result through an identity handle for class arg[2], which casts
         * the result to that class, or unboxes it for a primitive class.
         */
        static Object constant(MethodHandle bootstrap, Object... arg) {
            try {
                // A bootstrap of the wrong shape fails with BootstrapMethodError before it is ever
                // called.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arg[2]).invoke(bootstrap.invokeWithArguments(arg));
            } catch (Error ex) {
                throw ex;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Turns a reflective lookup failure into a LinkageError. A LinkageError cause is returned
         * as it is. Otherwise IllegalAccessException becomes IllegalAccessError,
         * NoSuchMethodException becomes NoSuchMethodError, NoSuchFieldException becomes
         * NoSuchFieldError, and anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            } else {
                LinkageError er = new IncompatibleClassChangeError(ex.getMessage());
                if (ex instanceof IllegalAccessException) er = new IllegalAccessError(ex.getMessage());
                if (ex instanceof NoSuchMethodException) er = new NoSuchMethodError(ex.getMessage());
                if (ex instanceof NoSuchFieldException) er = new NoSuchFieldError(ex.getMessage());
                // The cause of the new error is the original cause, or the exception itself when
                // it has no cause, so the stack trace keeps the root failure.
                er.initCause(ex.getCause() == null ? ex : ex.getCause());
                return er;
            }
        }

        /**
         * Rethrows any Throwable, checked ones included, without wrapping, by casting to a type
         * parameter that callers let default to an unchecked one. It never returns, and callers
         * write throw pass(e) only so the method has a terminating statement.
         */
        static <T extends Throwable> RuntimeException pass(Throwable ex) throws T {
            throw (T) ex;
        }
    }

    // Bootstrap method, looked up by name in bootstrapHandle()
    private static Object Fe(Object lookup, Object key, Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Parses key as a signed base-32 integer and passes it to ReflectionBridge.findMethod.
            // It then unreflects the returned method with the caller's lookup and adapts it to the
            // requested type. The ConstantCallSite keeps that target for good, and a key that is
            // not valid base 32 throws NumberFormatException, which site wraps in
            // BootstrapMethodError.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup)
                    .unreflect(ReflectionBridge.findMethod(Integer.valueOf((String) key, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException ex) {
            // Access and class failures become BootstrapMethodError here, which site passes on
            // unchanged because it is an Error.
            throw new BootstrapMethodError(ex);
        }
    }

    /**
     * Slot 0. Every helper below follows the same steps. It reads its slot; if the slot is empty
     * it links through bootstrapHandle and site and caches either the call site or the
     * LinkageError; then it calls the target with invokeExact and rethrows any failure unwrapped
     * through pass.
     */
    private static FacesContext getFacesContext(Object faceletContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(0);
        // Two threads may both find the slot empty and both link. keep makes them agree on one
        // result.
        if (cell == null) try {
            cell = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(0, null, error);
        }
        try {
            // The parameter is declared Object so that the static call type is exactly
            // (Object)FacesContext, which invokeExact requires.
            return (FacesContext) ((CallSite) cell.get()).getTarget().invokeExact(faceletContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 1 holds a MethodHandle to Fe, found with findStatic by name and type, rather than a
     * call site. Every helper calls this while linking, so a failure cached here makes each of
     * them fail in turn, and each caches that error in its own slot.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(1);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CawComponentTagHandlerDelegate.class, "Fe", createConstantCallSiteType()), null);
        } catch (ReflectiveOperationException e) {
            // A reflective failure is converted through failure so that it can be cached as a
            // LinkageError.
            cell = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(1, null, error);
        }
        return (MethodHandle) cell.get();
    }

    /**
     * Must match Fe's declared signature, three Objects in and Object out, or findStatic fails.
     */
    private static MethodType createConstantCallSiteType() {
        Class<?>[] parameters = new Class<?>[] {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * The type for slots 0, 36, 41, 48, 53 and 59: one Object in, a FacesContext out.
     */
    private static MethodType facesContextType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(FacesContext.class, parameters);
    }

    /**
     * Slot 2. findChild passes the FacesContext, and a true result enables the context-map
     * fallback.
     */
    private static boolean isDynamicEnabled(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(2);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1i3q0mb", objectToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(2, null, error);
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 2, 3, 8, 12, 16, 50 and 65: one Object in, a primitive boolean out.
     */
    private static MethodType objectToBooleanType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 3. Receives the value of findChild's first lookup of the parent's attribute. A missing
     * key arrives as the default supplied by boxBoolean.
     */
    private static boolean unboxBoolean(Object bo) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(3);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3ic0vr", objectToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(3, null, error);
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(bo);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 4. Supplies the default Boolean for findChild's first lookup. The parameter is a
     * primitive boolean so that it matches (boolean)Boolean exactly.
     */
    private static Boolean boxBoolean(boolean value) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(4);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "11tlvb4", booleanToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(4, null, error);
        }
        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 4, 13 and 66.
     */
    private static MethodType booleanToBooleanType() {
        Class<?>[] parameters = new Class<?>[] {boolean.class};
        return MethodType.methodType(Boolean.class, parameters);
    }

    /**
     * Slot 5. findChild calls getOrDefault on the raw Map returned for the parent.
     */
    private static Map getAttributes(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(5);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", objectToMapType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(5, null, error);
        }
        try {
            return (Map) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 5, 6, 14, 33, 64, 67 and 68: one Object in, a raw Map out.
     */
    private static MethodType objectToMapType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Slot 6. findChild reads the dynamic-component map from the result and casts it without a
     * check to a map from String to UIComponent.
     */
    private static Map getContextAttributes(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(6);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-17j00kl", objectToMapType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(6, null, error);
        }
        try {
            return (Map) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 7. Tests whether the map entry is already attached before findChild adds it.
     */
    private static UIComponent getParent(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(7);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1fji0km", objectToUIComponentType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(7, null, error);
        }
        try {
            return (UIComponent) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 7, 15 and 19.
     */
    private static MethodType objectToUIComponentType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(UIComponent.class, parameters);
    }

    /**
     * Slot 8. Reads the adding flag that findChild saves before the add.
     */
    private static boolean isAddingDynamic(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(8);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-15c20kn", objectToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(8, null, error);
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 9. Shares its link key with slots 11, 17 and 20, but each slot links and caches on its
     * own, so a failure in one leaves the others untouched.
     */
    private static void setAddingDynamic(Object facesContext, boolean value) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(9);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", objectBooleanToVoidType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(9, null, error);
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(facesContext, value);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 9, 11, 17 and 20: an Object and a primitive boolean in, nothing out.
     */
    private static MethodType objectBooleanToVoidType() {
        Class<?>[] parameters = new Class<?>[] {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 10. findChild calls add on the returned raw List to attach the map entry under the
     * parent.
     */
    private static List getChildren(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(10);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1otfvbf", objectToListType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(10, null, error);
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 10, 18, 34, 39, 46, 51 and 57: one Object in, a raw List out.
     */
    private static MethodType objectToListType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Slot 11. Puts back the saved adding flag after the add in findChild.
     */
    private static void setAddingDynamic2(Object facesContext, boolean value) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(11);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", objectBooleanToVoidType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(11, null, error);
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(facesContext, value);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 12. Tests the recreate flag read from the found component.
     */
    private static boolean unboxBoolean2(Object bo) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(12);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3ic0vr", objectToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(12, null, error);
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(bo);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 13. Supplies the false default for the recreate lookup.
     */
    private static Boolean boxBoolean2(boolean value) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(13);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "11tlvb4", booleanToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(13, null, error);
        }
        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 14. Provides the found component's attribute map for the recreate check.
     */
    private static Map getAttributes2(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(14);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", objectToMapType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(14, null, error);
        }
        try {
            return (Map) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 15. A null result skips the detach step, but findChild still returns null.
     */
    private static UIComponent getParent2(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(15);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1fji0km", objectToUIComponentType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(15, null, error);
        }
        try {
            return (UIComponent) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 16. Saves the adding flag before the removal.
     */
    private static boolean isAddingDynamic2(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(16);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-15c20kn", objectToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(16, null, error);
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 17. Forces the adding flag off for the removal.
     */
    private static void setAddingDynamic3(Object facesContext, boolean value) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(17);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", objectBooleanToVoidType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(17, null, error);
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(facesContext, value);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 18. Receives the parent returned by slot 19, and the found component is removed from
     * this list.
     */
    private static List getChildren2(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(18);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1otfvbf", objectToListType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(18, null, error);
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 19. Fetches the parent again for the removal, after slot 15 has confirmed one exists.
     */
    private static UIComponent getParent3(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(19);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1fji0km", objectToUIComponentType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(19, null, error);
        }
        try {
            return (UIComponent) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 20. Restores the saved adding flag after the removal.
     */
    private static void setAddingDynamic4(Object facesContext, boolean value) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(20);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", objectBooleanToVoidType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(20, null, error);
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(facesContext, value);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 21. Takes the owner and the attribute name, in that order, and getMarkId treats a null
     * result as no such attribute.
     */
    private static TagAttribute getTagAttribute(Object cawComponentHandlerWapper, Object name) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(21);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-qgm0lj", objectsToTagAttributeType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(21, null, error);
        }
        try {
            return (TagAttribute) ((CallSite) cell.get()).getTarget().invokeExact(cawComponentHandlerWapper, name);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slot 21: two Objects in, a TagAttribute out.
     */
    private static MethodType objectsToTagAttributeType() {
        Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
        return MethodType.methodType(TagAttribute.class, parameters);
    }

    /**
     * Slot 22. Receives ctx and the joined string, and its result is exactly what getMarkId
     * returns.
     */
    private static String resolveMarkId(Object context, Object markId) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(22);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-b300ld", objectsToStringType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(22, null, error);
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(context, markId);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 22 and 27: two Objects in, a String out.
     */
    private static MethodType objectsToStringType() {
        Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 23. Turns the builder filled in getMarkId into the String passed to resolveMarkId.
     */
    private static String buildString(Object stringBuilder) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(23);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1pok0m9", objectToStringType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(23, null, error);
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(stringBuilder);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 23, 26 and 32: one Object in, a String out.
     */
    private static MethodType objectToStringType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 24. The second append in getMarkId, receiving the evaluated markID value. It shares its
     * key with slot 25.
     */
    private static StringBuilder append(Object stringBuilder, Object string) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(24);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", objectsToStringBuilderType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(24, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(stringBuilder, string);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 24 and 25: two Objects in, a StringBuilder out.
     */
    private static MethodType objectsToStringBuilderType() {
        Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 25. The first append in getMarkId, given a fresh builder and the owner's tag id.
     */
    private static StringBuilder append2(Object stringBuilder, Object tagId) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(25);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", objectsToStringBuilderType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(25, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(stringBuilder, tagId);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 26. Its result prefixes the markID value and also seeds generateUniqueId when there is
     * no markID.
     */
    private static String getTagId(Object handler) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(26);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "d4fvac", objectToStringType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(26, null, error);
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(handler);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 27. Takes the TagAttribute first and the FaceletContext second.
     */
    private static String getAttributeValue(Object tagAttribute, Object faceletContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(27);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-i9k0mi", objectsToStringType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(27, null, error);
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(tagAttribute, faceletContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 28. Stores the new component into onCreatedComponentVar, which is passed as the first
     * argument. It shares its key with slots 38, 56 and 63.
     */
    private static void setComponent(Object threadLocal, Object component) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(28);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(28, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-5fq0lf", objectsToVoidType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(28, null, error);
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(threadLocal, component);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 28, 38, 56 and 63: two Objects in, nothing out.
     */
    private static MethodType objectsToVoidType() {
        Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 29. The result is typed Object, and doNewComponentActions casts it to a TagAttribute
     * array.
     */
    private static Object getAttributesArray(Object tagAttributes) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(29);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(29, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1nnk0la", objectToObjectType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(29, null, error);
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(tagAttributes);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 29, 45, 55 and 62: one Object in, an Object out.
     */
    private static MethodType objectToObjectType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 30. Its TagAttributes result feeds slot 29.
     */
    private static TagAttributes getTagAttributes(Object tag) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(30);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(30, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1f4lvan", objectToTagAttributesType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(30, null, error);
        }
        try {
            return (TagAttributes) ((CallSite) cell.get()).getTarget().invokeExact(tag);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slot 30: one Object in, a TagAttributes out.
     */
    private static MethodType objectToTagAttributesType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(TagAttributes.class, parameters);
    }

    /**
     * Slot 31. Reads the owner's Tag for the attribute-name list. It shares its key with slots 37,
     * 42, 49 and 60.
     */
    private static Tag getTag(Object handler) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(31);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(31, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-163a0lg", objectToTagType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(31, null, error);
        }
        try {
            return (Tag) ((CallSite) cell.get()).getTarget().invokeExact(handler);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 31, 37, 42, 49 and 60: one Object in, a Tag out.
     */
    private static MethodType objectToTagType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(Tag.class, parameters);
    }

    /**
     * Slot 32. Each String it returns is added to the attribute-name list.
     */
    private static String getName(Object tagAttribute) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(32);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(32, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7um0lb", objectToStringType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(32, null, error);
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(tagAttribute);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 33. The attribute-name list is put into the map this returns.
     */
    private static Map getAttributes3(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(33);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(33, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", objectToMapType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(33, null, error);
        }
        try {
            return (Map) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 34. The raw List is iterated as ComponentDelegateListener, so an element of any other
     * type throws ClassCastException in the loop.
     */
    private static List getDelegateListeners(Object jsfConfiguration) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(34);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1g3k0mp", objectToListType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(34, null, error);
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(jsfConfiguration);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 35. Shares its key with slots 40, 47, 52 and 58, each of which is called with a
     * FacesContext.
     */
    private static JSFConfiguration getJsfConfiguration(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(35);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(35, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14dtv90", objectToJsfConfigurationType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(35, null, error);
        }
        try {
            return (JSFConfiguration) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 35, 40, 47, 52 and 58: one Object in, a JSFConfiguration out.
     */
    private static MethodType objectToJsfConfigurationType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(JSFConfiguration.class, parameters);
    }

    /**
     * Slot 36. The FacesContext used to find listeners in doNewComponentActions.
     */
    private static FacesContext getFacesContext2(Object faceletContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(36);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(36, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(36, null, error);
        }
        try {
            return (FacesContext) ((CallSite) cell.get()).getTarget().invokeExact(faceletContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 37. The Tag passed to onComponentCreated.
     */
    private static Tag getTag2(Object handler) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(37);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(37, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-163a0lg", objectToTagType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(37, null, error);
        }
        try {
            return (Tag) ((CallSite) cell.get()).getTarget().invokeExact(handler);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 38. Stores the reused component into existedComponent.
     */
    private static void setComponent2(Object existedComponent, Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(38);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(38, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-5fq0lf", objectsToVoidType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(38, null, error);
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(existedComponent, uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 39. The listener list for onComponentRetrieved.
     */
    private static List getDelegateListeners2(Object jsfConfiguration) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(39);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(39, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1g3k0mp", objectToListType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(39, null, error);
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(jsfConfiguration);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 40. The configuration used in doExistingComponentActions.
     */
    private static JSFConfiguration getJsfConfiguration2(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(40);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(40, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14dtv90", objectToJsfConfigurationType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(40, null, error);
        }
        try {
            return (JSFConfiguration) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 41. The FacesContext used in doExistingComponentActions.
     */
    private static FacesContext getFacesContext3(Object faceletContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(41);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(41, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(41, null, error);
        }
        try {
            return (FacesContext) ((CallSite) cell.get()).getTarget().invokeExact(faceletContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 42. The Tag passed to onComponentRetrieved.
     */
    private static Tag getTag3(Object handler) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(42);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(42, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-163a0lg", objectToTagType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(42, null, error);
        }
        try {
            return (Tag) ((CallSite) cell.get()).getTarget().invokeExact(handler);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 43. createMetaRuleset passes EditableValueHolder.class first and the handled type
     * second.
     */
    private static boolean isAssignableFrom(Object type, Object otherType) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(43);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(43, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1bcpv9r", objectsToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(43, null, error);
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(type, otherType);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slot 43 only: two Objects in, a primitive boolean out.
     */
    private static MethodType objectsToBooleanType() {
        Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 44. Takes the ruleset first and the rule second.
     */
    private static MetaRuleset addExpressionRule(Object metaRuleset, Object rule) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(44);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(44, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-it40m8", objectsToMetaRulesetType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(44, null, error);
        }
        try {
            return (MetaRuleset) ((CallSite) cell.get()).getTarget().invokeExact(metaRuleset, rule);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slot 44: two Objects in, a MetaRuleset out.
     */
    private static MethodType objectsToMetaRulesetType() {
        Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
        return MethodType.methodType(MetaRuleset.class, parameters);
    }

    /**
     * Slot 45. Reads onCreatedComponentVar for createMetaRuleset. It shares its key with slots 55
     * and 62.
     */
    private static Object getComponent(Object threadLocal) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(45);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(45, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cnrvaq", objectToObjectType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(45, null, error);
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(threadLocal);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 46. The listeners asked for ids in createUniqueId.
     */
    private static List getDelegateListeners3(Object jsfConfiguration) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(46);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(46, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1g3k0mp", objectToListType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(46, null, error);
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(jsfConfiguration);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 47. The configuration used in createUniqueId.
     */
    private static JSFConfiguration getJsfConfiguration3(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(47);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(47, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14dtv90", objectToJsfConfigurationType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(47, null, error);
        }
        try {
            return (JSFConfiguration) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 48. The FacesContext used in createUniqueId.
     */
    private static FacesContext getFacesContext4(Object faceletContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(48);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(48, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(48, null, error);
        }
        try {
            return (FacesContext) ((CallSite) cell.get()).getTarget().invokeExact(faceletContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 49. Every id listener receives the same Tag from one call of this helper per listener.
     */
    private static Tag getTag4(Object handler) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(49);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(49, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-163a0lg", objectToTagType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(49, null, error);
        }
        try {
            return (Tag) ((CallSite) cell.get()).getTarget().invokeExact(handler);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 50. A true result makes createUniqueId move on to the next listener.
     */
    private static boolean isEmptyString(Object id) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(50);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(50, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-a260mj", objectToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(50, null, error);
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(id);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 51. Its key differs from the delegate-listener helpers, and apply iterates the list as
     * ComponentHandlerListener.
     */
    private static List getHandlerListeners(Object jsfConfiguration) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(51);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(51, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1c0bv0c", objectToListType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(51, null, error);
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(jsfConfiguration);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 52. The configuration read once per apply for handler listeners.
     */
    private static JSFConfiguration getJsfConfiguration4(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(52);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(52, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14dtv90", objectToJsfConfigurationType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(52, null, error);
        }
        try {
            return (JSFConfiguration) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 53. The FacesContext used at the start of apply.
     */
    private static FacesContext getFacesContext5(Object faceletContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(53);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(53, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(53, null, error);
        }
        try {
            return (FacesContext) ((CallSite) cell.get()).getTarget().invokeExact(faceletContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 54. The owner viewed as a ComponentHandler for beforeApply. It shares its key with slot
     * 61.
     */
    private static ComponentHandler getHandler(Object handler) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(54);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(54, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-4ma0l7", objectToComponentHandlerType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(54, null, error);
        }
        try {
            return (ComponentHandler) ((CallSite) cell.get()).getTarget().invokeExact(handler);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * The type for slots 54 and 61: one Object in, a ComponentHandler out.
     */
    private static MethodType objectToComponentHandlerType() {
        Class<?>[] parameters = new Class<?>[] {Object.class};
        return MethodType.methodType(ComponentHandler.class, parameters);
    }

    /**
     * Slot 55. Reads the created component after super.apply.
     */
    private static Object getComponent2(Object threadLocal) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(55);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(55, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cnrvaq", objectToObjectType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(55, null, error);
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(threadLocal);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 56. Called with null to clear onCreatedComponentVar before the initialized listeners
     * run.
     */
    private static void setComponent3(Object threadLocal, Object component) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(56);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(56, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-5fq0lf", objectsToVoidType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(56, null, error);
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(threadLocal, component);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 57. The listener list for onComponentInitialized, fetched only when a component was
     * created.
     */
    private static List getDelegateListeners4(Object jsfConfiguration) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(57);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(57, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1g3k0mp", objectToListType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(57, null, error);
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(jsfConfiguration);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 58. The configuration read for the initialized listeners.
     */
    private static JSFConfiguration getJsfConfiguration5(Object facesContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(58);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(58, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14dtv90", objectToJsfConfigurationType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(58, null, error);
        }
        try {
            return (JSFConfiguration) ((CallSite) cell.get()).getTarget().invokeExact(facesContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 59. A FacesContext fetched separately from slot 53, though from the same ctx.
     */
    private static FacesContext getFacesContext6(Object faceletContext) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(59);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(59, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", facesContextType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(59, null, error);
        }
        try {
            return (FacesContext) ((CallSite) cell.get()).getTarget().invokeExact(faceletContext);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 60. The Tag passed to onComponentInitialized.
     */
    private static Tag getTag5(Object handler) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(60);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(60, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-163a0lg", objectToTagType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(60, null, error);
        }
        try {
            return (Tag) ((CallSite) cell.get()).getTarget().invokeExact(handler);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 61. The owner viewed as a ComponentHandler for afterApply.
     */
    private static ComponentHandler getHandler2(Object handler) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(61);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(61, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-4ma0l7", objectToComponentHandlerType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(61, null, error);
        }
        try {
            return (ComponentHandler) ((CallSite) cell.get()).getTarget().invokeExact(handler);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 62. Reads existedComponent at the end of apply.
     */
    private static Object getComponent3(Object threadLocal) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(62);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(62, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cnrvaq", objectToObjectType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(62, null, error);
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(threadLocal);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 63. Called with null to clear existedComponent.
     */
    private static void setComponent4(Object existedComponent, Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(63);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(63, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-5fq0lf", objectsToVoidType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(63, null, error);
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(existedComponent, uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 64. Used only for the null test on the reused component's attribute map.
     */
    private static Map getAttributes4(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(64);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(64, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", objectToMapType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(64, null, error);
        }
        try {
            return (Map) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 65. Tests the reused component's custom.layout.panel value.
     */
    private static boolean unboxBoolean3(Object bo) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(65);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(65, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3ic0vr", objectToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(65, null, error);
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(bo);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 66. Supplies the false default for that test.
     */
    private static Boolean boxBoolean3(boolean value) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(66);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(66, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "11tlvb4", booleanToBooleanType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(66, null, error);
        }
        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 67. The map read with getOrDefault in the cleanup check.
     */
    private static Map getAttributes5(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(67);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(67, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", objectToMapType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(67, null, error);
        }
        try {
            return (Map) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }

    /**
     * Slot 68 is the last index the 69-cell array allows, so a new helper needs the array
     * enlarged. This map loses the custom.layout.panel key at the end of apply.
     */
    private static Map getAttributes6(Object uiComponent) {
        CallSiteLinkage cell = CallSiteLinkage.cells.get(68);
        if (cell == null) try {
            cell = CallSiteLinkage.keep(68, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", objectToMapType()), null);
        } catch (LinkageError error) {
            cell = CallSiteLinkage.keep(68, null, error);
        }
        try {
            return (Map) ((CallSite) cell.get()).getTarget().invokeExact(uiComponent);
        } catch (Throwable e) {
            throw CallSiteLinkage.pass(e);
        }
    }
}
