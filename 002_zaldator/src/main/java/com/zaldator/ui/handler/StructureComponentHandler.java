/*
 * Builds extra child components for a StructureComponent during a Facelets view build, one per
 * ComponentStructure it reports, and then calls a further FaceletHandler obtained through
 * ReflectionBridge. For each structure, applyStructure derives a mark id from the value stored for
 * the parent and from the structure's suffix. It then reuses a component found under that id, or
 * creates an output component tagged with it, and adds the component under the parent unless the
 * parent's children are flagged as modified. A facet-name entry in a map obtained for the parent
 * is set for each structure, removed afterwards, and the caller's value is put back at the end.
 * Attribute maps, component creation, lookups and string building go through private static
 * wrappers that each link a CallSite on first use and cache it, or the LinkageError that linking
 * raised, in a shared AtomicReferenceArray.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.component.StructureComponent;
import com.zaldator.ui.config.ComponentStructure;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.el.ELException;
import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;

/**
 * Handler for StructureComponent tags: applyNextHandler is the one method it overrides, and
 * isStructureComponent lets other code test the marker flag that this handler writes onto the
 * components it creates.
 */
public class StructureComponentHandler extends CawComponentHandler {

    /**
     * Attribute key for the marker flag: doNewStructureActions stores Boolean true under it on
     * each created component, and isStructureComponent reads it back, treating an absent key as
     * false.
     */
    private final static String structureComponent = "structureComponent";

    public StructureComponentHandler(final ComponentConfig config) {
        super(config);
    }

    @Override
    public void applyNextHandler(final FaceletContext context, final UIComponent parent) throws IOException, FacesException, ELException {
        if(parent instanceof StructureComponent) {
            final Collection<ComponentStructure> structures = ((StructureComponent) parent).getStructure();
            if(structures != null && !structures.isEmpty()) {
                final String prevFacetName = (String) getAttributes(parent).get("facelets.FACET_NAME");
                for(ComponentStructure structure : structures) {
                    applyStructure(context, parent, structure);
                }
                // restore the previous facet name
                if(prevFacetName != null) {
                    // Runs only when a value existed before the loop; if it was null, the key
                    // stays absent, as the last applyStructure call left it.
                    getAttributesForRestore(parent).put("facelets.FACET_NAME", prevFacetName);
                }
            }
        }
        // continue with the next handler
        ((FaceletHandler) ReflectionBridge.getFieldValue(this, 1274150283)).apply(context, parent);
    }

    /**
     * Handles one structure in this order: publish its facet name, compute its mark id, reuse or
     * create the matching component, add it when needed, then remove the facet name. The name
     * stays in the map through the lookup, creation and add steps of this structure only.
     */
    private void applyStructure(final FaceletContext context,
                                final UIComponent parent,
                                final ComponentStructure structure) {

        // set the current facet name
        getFacetAttributes(parent).put("facelets.FACET_NAME", getFacetName(structure));

        // get the mark id
        final String markId = getStructureMarkId(context, parent, getMarkSuffix(structure));

        // componentFound and viewChanged decide in addStructure whether the component is added;
        // viewChanged is only computed for a found component and otherwise stays false.
        boolean componentFound = false;
        boolean viewChanged = false;
        // A non-null result means a component with this mark id was found under the parent, so it
        // is reused instead of created.
        UIComponent c = findStructure(context, parent, markId);
        if (c != null) {
            componentFound = true;
            doExistingStructureActions(c);
        } else {
            // New components are created from the Application for the "javax.faces.Output"
            // component type; the mark id and marker are attached before the id and renderer type
            // are copied from the structure.
            c = createComponent(getApplication(getFacesContext(context)), "javax.faces.Output");
            doNewStructureActions(context, markId, c);
            // copy attributes from component structure to the UIComponent
            setComponentId(c, getStructureId(structure));
            setRendererType(c, getRendererType(structure));
        }

        // Only a reused component gets the parent-modified check and the cleanup call; for a new
        // component viewChanged stays false, so addStructure always adds it.
        if (componentFound) {
            // check whether the parent's children were marked as modified
            viewChanged = isParentChildrenModified(parent);
            doOrphanedStructureCleanup(c);
        }

        addStructure(context, parent, c, componentFound, viewChanged);

        // remove the facet name
        getAttributesForCleanup(parent).remove("facelets.FACET_NAME");
    }

    /**
     * Builds the lookup key from an empty StringBuilder fed, in order, the value stored for the
     * parent under the MARK_ID key, the "_" separator and the suffix, then turns it into a String.
     * If each step appends, a parent mark id "m12" and suffix "title" give "m12_title". Two
     * structures with the same suffix under one parent produce the same key.
     */
    private String getStructureMarkId(final FaceletContext context, final UIComponent parent, final String suffix) {
        return builderToString(appendSuffix(appendSeparator(appendMarkId(new StringBuilder(),
        getMarkAttributes(parent)
        .get("com.sun.faces.facelets.MARK_ID")),
        "_"),
        suffix));
    }

    /**
     * Passes the FacesContext, the parent and markId to findMarkedComponent; applyStructure treats
     * a null result as no existing component.
     */
    private UIComponent findStructure(final FaceletContext context,
                                      final UIComponent parent,
                                      final String markId) {
        return findMarkedComponent(getFacesContextForFind(context), parent, markId);
    }

    private void doExistingStructureActions(final UIComponent c) {
        processExistingComponent(c);
    }

    /**
     * Tags a newly created component so a later build can find it: the computed mark id goes under
     * the same MARK_ID key that getStructureMarkId reads from parents, and Boolean true goes under
     * the structureComponent key.
     */
    private void doNewStructureActions(final FaceletContext context,
                                       final String markId,
                                       final UIComponent c) {
        // use a custom MarkId
        getNewAttributes(c).put("com.sun.faces.facelets.MARK_ID", markId);
        // mark the component as a structure component
        getMarkerAttributes(c).put(structureComponent, boxBoolean(true));
    }

    private void doOrphanedStructureCleanup(final UIComponent c) {
        cleanupOrphanedComponent(c);
    }

    /**
     * Any non-null value under MARK_CHILDREN_MODIFIED counts as modified, even Boolean.FALSE; only
     * an absent key or a null value gives false.
     */
    private boolean isParentChildrenModified(final UIComponent parent) {
        return getChildrenAttributes(parent).get("com.sun.faces.facelets.MARK_CHILDREN_MODIFIED") != null;
    }

    /**
     * Skips the add only for a reused component whose parent is flagged as modified. Cases: a new
     * component is added; a reused component with an unmodified parent is re-added with event
     * processing paused; a reused component with a modified parent is left where it is.
     */
    private void addStructure(final FaceletContext context,
                              final UIComponent parent,
                              final UIComponent c,
                              final boolean exists,
                              final boolean viewChanged) {
        if (exists && viewChanged) {
            return;
        } else {
            addStructureToView(context, parent, c, exists);
        }
    }

    /**
     * Event processing is switched off around the add only when it was on, the component already
     * existed and it is not transient. The same condition, built from values saved before the add,
     * decides whether it is switched back on, so a context that started with processing off is
     * never turned on here.
     */
    private void addStructureToView(FaceletContext context,
                                    UIComponent parent,
                                    UIComponent c,
                                    boolean exists) {
        final FacesContext faces = getFacesContextForView(context);
        final boolean processing = isEventProcessingEnabled(faces);
        final boolean transientComp = isTransientComponent(c);
        if (processing && exists && !transientComp) {
            // suspend event processing while re-adding an existing component
            setEventProcessingEnabled(faces, false);
        }
        // add our component
        addChildToView(context, parent, c);
        // re-enable event processing
        if (processing && exists && !transientComp) {
            restoreEventProcessing(faces, true);
        }
    }

    /**
     * Reads the flag through getOrDefault, so a component without the key reports false; a value
     * under the key that is not a Boolean fails the cast with ClassCastException.
     */
    public static boolean isStructureComponent(UIComponent c) {
        return unboxBoolean((Boolean) getStructureAttributes(c).getOrDefault(structureComponent, boxDefaultBoolean(false)));
    }


//<editor-fold defaultstate="collapsed" desc="Call Site Wrapper Methods">
    // bootstrap method: resolves the encoded target and binds it as a constant call site
    private static Object vl(Object $lookup, Object $methodName, Object $type) {
        // Arguments arrive as Object because bootstrapHandle looks this method up with an
        // all-Object type; CallSiteLinkage.site passes the lookup, the encoded name and the
        // MethodType in that order.
        final MethodHandles.Lookup lookup = (MethodHandles.Lookup) $lookup;
        final String methodName = (String) $methodName;
        final MethodType type = (MethodType) $type;
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name is read as a signed base-32 integer and handed to
            // ReflectionBridge.findMethod. The unreflected handle is adapted with asType to the
            // call-site type, so its type equals the one that site checks. A ConstantCallSite
            // fixes the target permanently. A name that is not valid base 32 throws
            // NumberFormatException, which site wraps in BootstrapMethodError.
            return new ConstantCallSite(lookup.unreflect(ReflectionBridge.findMethod(Integer.valueOf(methodName, 32))).asType(type));
        } catch (IllegalAccessException|ClassNotFoundException e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Every wrapper below follows this pattern: read its own cell, and on first use link a call
     * site through the bootstrap with an encoded name and a MethodType, then store it with keep. A
     * LinkageError from linking is stored instead, so every later call rethrows that same error
     * without retrying; other Errors propagate and leave the cell empty.
     */
    private static Map getAttributes(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(0);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(0, null, error);
            }
        }
        // invokeExact needs the call's symbolic type, (Object)Map, to equal the linked target's
        // type; the Object parameter and the (Map) cast must stay as written, or the call fails
        // with WrongMethodTypeException. pass rethrows anything the target throws unchanged.
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Cell 1 caches the handle to vl rather than a call site, and every other cell is linked
     * through it. A failure here, for example NoSuchMethodException converted to NoSuchMethodError
     * by failure, is cached and then also cached in the cell of each wrapper that tries to link.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(1);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(StructureComponentHandler.class, "vl", $linkType$()), null);
            } catch (ReflectiveOperationException error) {
                $l = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) $l.get();
    }

    /**
     * Must match vl's three Object parameters and Object return, or findStatic fails.
     */
    private static MethodType $linkType$() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * Type for the wrappers that take one Object and return a Map; site compares it with the
     * linked target's type.
     */
    private static MethodType $mapType$() {
        return MethodType.methodType(Map.class, Object.class);
    }

    /**
     * Passes the same encoded name and type as getAttributes but keeps its own cell, so the two
     * link and cache separately.
     */
    private static Map getAttributesForRestore(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(2);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(2, null, error);
            }
        }
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Shares its encoded name and type with getMarkSuffix and getStructureId; each of the three
     * keeps its own cell.
     */
    private static String getFacetName(Object structure) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(3);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-b4a0jm", $stringType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(3, null, error);
            }
        }
        try { return (String) ((CallSite) $l.get()).getTarget().invokeExact(structure); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Type for the one-argument wrappers that return a String; their (String) casts on invokeExact
     * must match it.
     */
    private static MethodType $stringType$() {
        return MethodType.methodType(String.class, Object.class);
    }

    /**
     * Cell 4; applyStructure puts the current facet name into the map returned here.
     */
    private static Map getFacetAttributes(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(4);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(4, null, error);
            }
        }
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * The result becomes the last part of the key built by getStructureMarkId.
     */
    private static String getMarkSuffix(Object structure) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(5);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-b4a0jm", $stringType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(5, null, error);
            }
        }
        try { return (String) ((CallSite) $l.get()).getTarget().invokeExact(structure); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Linked with type (Object,Object)UIComponent; applyStructure passes the Application and the
     * component type string, and the (UIComponent) cast is part of the exact type that invokeExact
     * checks.
     */
    private static UIComponent createComponent(Object application, Object componentType) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(6);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1abpvc9", $createComponentType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(6, null, error);
            }
        }
        try { return (UIComponent) ((CallSite) $l.get()).getTarget().invokeExact(application, componentType); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $createComponentType$() {
        return MethodType.methodType(UIComponent.class, Object.class, Object.class);
    }

    /**
     * Cell 7; receives the FacesContext returned by getFacesContext.
     */
    private static Application getApplication(Object facesContext) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(7);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1d7c0mf", $applicationType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(7, null, error);
            }
        }
        try { return (Application) ((CallSite) $l.get()).getTarget().invokeExact(facesContext); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $applicationType$() {
        return MethodType.methodType(Application.class, Object.class);
    }

    /**
     * getFacesContextForFind and getFacesContextForView pass the same encoded name and type but
     * use cells 20 and 27, so each of the three links once on its own.
     */
    private static FacesContext getFacesContext(Object context) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(8);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", $facesContextType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(8, null, error);
            }
        }
        try { return (FacesContext) ((CallSite) $l.get()).getTarget().invokeExact(context); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $facesContextType$() {
        return MethodType.methodType(FacesContext.class, Object.class);
    }

    /**
     * With no result, invokeExact has a void symbolic type that matches $twoObjectsVoidType$;
     * setRendererType uses the same type with a different encoded name.
     */
    private static void setComponentId(Object component, Object id) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(9);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "uthvc8", $twoObjectsVoidType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(9, null, error);
            }
        }
        try { ((CallSite) $l.get()).getTarget().invokeExact(component, id); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $twoObjectsVoidType$() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    private static String getStructureId(Object structure) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(10);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-b4a0jm", $stringType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(10, null, error);
            }
        }
        try { return (String) ((CallSite) $l.get()).getTarget().invokeExact(structure); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static void setRendererType(Object component, Object rendererType) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(11);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mbi0oi", $twoObjectsVoidType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(11, null, error);
            }
        }
        try { ((CallSite) $l.get()).getTarget().invokeExact(component, rendererType); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * The one String wrapper here with its own encoded name; applyStructure passes its result to
     * setRendererType.
     */
    private static String getRendererType(Object structure) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(12);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jo9vcf", $stringType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(12, null, error);
            }
        }
        try { return (String) ((CallSite) $l.get()).getTarget().invokeExact(structure); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Cell 13; applyStructure removes the facet name through the map returned here after the
     * structure has been added.
     */
    private static Map getAttributesForCleanup(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(13);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(13, null, error);
            }
        }
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Ends the key chain in getStructureMarkId; the argument is the StringBuilder that
     * appendSuffix returned.
     */
    private static String builderToString(Object builder) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(14);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1pok0m9", $stringType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(14, null, error);
            }
        }
        try { return (String) ((CallSite) $l.get()).getTarget().invokeExact(builder); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * appendSuffix and appendSeparator pass the same encoded name and type but keep cells 15 and
     * 16; appendMarkId in cell 17 uses a different name with the same type.
     */
    private static StringBuilder appendSuffix(Object builder, Object suffix) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(15);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", $stringBuilderType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(15, null, error);
            }
        }
        try { return (StringBuilder) ((CallSite) $l.get()).getTarget().invokeExact(builder, suffix); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * The StringBuilder return type lets the three append wrappers nest directly inside
     * getStructureMarkId.
     */
    private static MethodType $stringBuilderType$() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static StringBuilder appendSeparator(Object builder, Object separator) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(16);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-btu0mg", $stringBuilderType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(16, null, error);
            }
        }
        try { return (StringBuilder) ((CallSite) $l.get()).getTarget().invokeExact(builder, separator); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static StringBuilder appendMarkId(Object builder, Object markId) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(17);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hdvvc5", $stringBuilderType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(17, null, error);
            }
        }
        try { return (StringBuilder) ((CallSite) $l.get()).getTarget().invokeExact(builder, markId); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Cell 18; getStructureMarkId reads the MARK_ID value from the map returned here for the
     * parent.
     */
    private static Map getMarkAttributes(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(18);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(18, null, error);
            }
        }
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * The three Object arguments come in the order FacesContext, parent, markId, matching
     * $findComponentType$.
     */
    private static UIComponent findMarkedComponent(Object facesContext, Object parent, Object markId) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(19);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19ltv4r", $findComponentType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(19, null, error);
            }
        }
        try { return (UIComponent) ((CallSite) $l.get()).getTarget().invokeExact(facesContext, parent, markId); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $findComponentType$() {
        return MethodType.methodType(UIComponent.class, Object.class, Object.class, Object.class);
    }

    private static FacesContext getFacesContextForFind(Object context) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(20);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", $facesContextType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(20, null, error);
            }
        }
        try { return (FacesContext) ((CallSite) $l.get()).getTarget().invokeExact(context); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Called only for a found component, from doExistingStructureActions, before the
     * parent-modified check.
     */
    private static void processExistingComponent(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(21);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jfi0jc", $objectVoidType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(21, null, error);
            }
        }
        try { ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $objectVoidType$() {
        return MethodType.methodType(void.class, Object.class);
    }

    /**
     * Cell 22; receives the newly created component, and the MARK_ID entry goes into the map it
     * returns.
     */
    private static Map getNewAttributes(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(22);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(22, null, error);
            }
        }
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * The primitive boolean parameter keeps the invokeExact type exactly (boolean)Boolean without
     * autoboxing; boxDefaultBoolean passes the same name and type but keeps cell 34.
     */
    private static Boolean boxBoolean(boolean value) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(23);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "11tlvb4", $booleanBoxType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(23, null, error);
            }
        }
        try { return (Boolean) ((CallSite) $l.get()).getTarget().invokeExact(value); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $booleanBoxType$() {
        return MethodType.methodType(Boolean.class, boolean.class);
    }

    private static Map getMarkerAttributes(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(24);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(24, null, error);
            }
        }
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Called for a found component after isParentChildrenModified has read the flag.
     */
    private static void cleanupOrphanedComponent(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(25);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3p20jg", $objectVoidType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(25, null, error);
            }
        }
        try { ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Cell 26; isParentChildrenModified reads MARK_CHILDREN_MODIFIED from the map returned here.
     */
    private static Map getChildrenAttributes(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(26);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(26, null, error);
            }
        }
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static FacesContext getFacesContextForView(Object context) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(27);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "hbrv9c", $facesContextType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(27, null, error);
            }
        }
        try { return (FacesContext) ((CallSite) $l.get()).getTarget().invokeExact(context); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Returns a primitive boolean; the (boolean) cast on invokeExact is needed for the exact
     * (Object)boolean type.
     */
    private static boolean isEventProcessingEnabled(Object facesContext) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(28);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(28, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ims0j9", $objectBooleanType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(28, null, error);
            }
        }
        try { return (boolean) ((CallSite) $l.get()).getTarget().invokeExact(facesContext); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $objectBooleanType$() {
        return MethodType.methodType(boolean.class, Object.class);
    }

    /**
     * Evaluated on the child before the add; a true result stops addStructureToView from pausing
     * event processing.
     */
    private static boolean isTransientComponent(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(29);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(29, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "fpvcm", $objectBooleanType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(29, null, error);
            }
        }
        try { return (boolean) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * setEventProcessingEnabled and restoreEventProcessing share the encoded name and the
     * (Object,boolean)void type in cells 30 and 32; addStructureToView calls the first with false
     * before the add and the second with true after it.
     */
    private static void setEventProcessingEnabled(Object facesContext, boolean enabled) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(30);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(30, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", $objectBooleanVoidType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(30, null, error);
            }
        }
        try { ((CallSite) $l.get()).getTarget().invokeExact(facesContext, enabled); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $objectBooleanVoidType$() {
        return MethodType.methodType(void.class, Object.class, boolean.class);
    }

    /**
     * Takes the Facelet context, the parent and the child in that order; addStructureToView calls
     * it for every add, whether or not event processing is paused.
     */
    private static void addChildToView(Object context, Object parent, Object child) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(31);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(31, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ajvvcl", $threeObjectsVoidType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(31, null, error);
            }
        }
        try { ((CallSite) $l.get()).getTarget().invokeExact(context, parent, child); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static MethodType $threeObjectsVoidType$() {
        return MethodType.methodType(void.class, Object.class, Object.class, Object.class);
    }

    private static void restoreEventProcessing(Object facesContext, boolean enabled) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(32);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(32, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1kvnvb8", $objectBooleanVoidType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(32, null, error);
            }
        }
        try { ((CallSite) $l.get()).getTarget().invokeExact(facesContext, enabled); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Turns the Boolean from getOrDefault into the primitive that isStructureComponent returns;
     * the argument is declared Object to match $objectBooleanType$.
     */
    private static boolean unboxBoolean(Object value) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(33);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(33, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3ic0vr", $objectBooleanType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(33, null, error);
            }
        }
        try { return (boolean) ((CallSite) $l.get()).getTarget().invokeExact(value); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    private static Boolean boxDefaultBoolean(boolean value) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(34);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "11tlvb4", $booleanBoxType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(34, null, error);
            }
        }
        try { return (Boolean) ((CallSite) $l.get()).getTarget().invokeExact(value); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Last cell, 35; isStructureComponent calls getOrDefault on the map returned here.
     */
    private static Map getStructureAttributes(Object component) {
        CallSiteLinkage $l = CallSiteLinkage.cells.get(35);
        if ($l == null) {
            try {
                $l = CallSiteLinkage.keep(35, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-12uo0kr", $mapType$()), null);
            } catch (LinkageError error) {
                $l = CallSiteLinkage.keep(35, null, error);
            }
        }
        try { return (Map) ((CallSite) $l.get()).getTarget().invokeExact(component); }
        catch (Throwable $t) { throw CallSiteLinkage.pass($t); }
    }

    /**
     * Per-slot cache entry for linked call sites and the bootstrap handle: each instance holds
     * either a value or the LinkageError raised while producing it, and once stored it is never
     * replaced.
     */
    private static final class CallSiteLinkage {
        /**
         * 36 slots, indices 0 to 35, each used by exactly one method above; index 1 holds the
         * bootstrap MethodHandle rather than a CallSite. A new wrapper needs a larger size and an
         * unused index.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells =
            new AtomicReferenceArray<>(36);

        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null keeps the first linkage stored when threads race; the caller
         * gets whatever the cell now holds, which may be another thread's result rather than its
         * own.
         */
        static CallSiteLinkage keep(int i, Object value, LinkageError error) {
            cells.compareAndSet(i, null, new CallSiteLinkage(value, error));
            return cells.get(i);
        }

        /**
         * A stored error is rethrown on every call, so a failed link is never retried; otherwise
         * the value is returned for the caller to cast.
         */
        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        /**
         * Invokes the bootstrap with (lookup, name, type) and checks that the result is a CallSite
         * whose target type equals staticArgs[2], the requested MethodType. Errors, including
         * those from vl, pass through unchanged; anything else, such as the ClassCastException or
         * WrongMethodTypeException thrown here, is wrapped in BootstrapMethodError, so the
         * wrapper's LinkageError catch caches it.
         */
        static Object site(MethodHandle bootstrap, Object... staticArgs) {
            try {
                final Object result = bootstrap.invokeWithArguments(staticArgs);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(staticArgs[2])) throw new WrongMethodTypeException();
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... staticArgs) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) staticArgs[2]).invoke(bootstrap.invokeWithArguments(staticArgs));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to a matching LinkageError. A LinkageError cause is returned
         * as it is; otherwise IllegalAccessException gives IllegalAccessError,
         * NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException gives
         * NoSuchFieldError, and any other kind gives IncompatibleClassChangeError. The new error's
         * cause is the original cause, or the exception itself when it has none.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) result = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) result = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) result = new NoSuchFieldError(e.getMessage());
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        /**
         * Rethrows t unchanged: T is inferred as RuntimeException at each call and the unchecked
         * cast is erased, so a checked Throwable is not wrapped. The return type only lets callers
         * write throw pass(t) so the compiler accepts the catch block.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T)t;
        }
    }
//</editor-fold>
}
