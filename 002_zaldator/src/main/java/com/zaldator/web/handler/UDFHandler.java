package com.zaldator.web.handler;

import com.zaldator.bean.view.ViewData;
import com.zaldator.bean.view.ViewStatus;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.restful.UdfFieldRestful;
import com.zaldator.core.share.udf.ModuleUdfField;
import com.zaldator.core.share.udf.UdfField;
import com.zaldator.core.share.udf.UdfTable;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.ui.component.CawComponentContainer;
import com.zaldator.web.config.ExtensionAction;
import com.zaldator.web.config.LayoutEntry;
import com.zaldator.web.config.UdfComponent;
import com.zaldator.web.config.UdfFaces;
import com.zaldator.web.config.UdfFieldComponent;
import com.sun.faces.application.ApplicationAssociate;
import com.sun.faces.facelets.compiler.CompilationMessageHolder;
import com.sun.faces.facelets.tag.TagAttributeImpl;
import com.sun.faces.facelets.tag.TagAttributesImpl;
import com.sun.faces.facelets.tag.TagLibrary;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.view.Location;
import javax.faces.view.facelets.CompositeFaceletHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagHandler;

/**
 * Implements FaceletHandler, so Facelets calls apply with the current context and parent;
 * startBuildView and endBuildView are extra public entry points taking the UIViewRoot. The cache
 * state lives in plain instance fields, none volatile or guarded by a lock.
 */
@SuppressWarnings("all")
public class UDFHandler implements FaceletHandler {
    private static FaceletHandler[] EMPTY_HANDLER = new FaceletHandler[0];


    /**
     * Attribute key that applyUDFComponent sets to true on a container it creates; a container
     * found again on a later pass keeps whatever attributes it already carries.
     */
    public static final String UDF_CONTAINER_MARKED = "com.zaldator.layout.UDFContainer";


    /**
     * Key of the refresh flag that refreshUDFPanel, refreshUDFComponent and refreshUDFField all
     * write and that the three isUDF...Required checks all read, so setting it through any one of
     * them is seen by every check.
     */
    public static final String UDF_PANEL_UPDATE = "com.zaldator.layout.UDF_PANEL_UPDATE";



    /**
     * Holds the same string as UDF_PANEL_UPDATE, so code using either constant reads and writes
     * one attribute.
     */
    public static final String UDF_COMPONENT_UPDATE = "com.zaldator.layout.UDF_PANEL_UPDATE";



    /**
     * Also holds the same string as UDF_PANEL_UPDATE and therefore names that same attribute.
     */
    public static final String UDF_FIELD_UPDATE = "com.zaldator.layout.UDF_PANEL_UPDATE";



    /**
     * Base for the generated mark id in getUdfContainerMarkId; a new container also gets this
     * fixed string, unchanged, as its component id.
     */
    private static final String udfContainerID = "layoutUdfContainer";

    /**
     * Synthetic Facelets location shared by every field and table tag and all their attributes;
     * line and column are 0 because these tags are built from data rather than parsed from a page.
     */
    private static Location udfFieldLocation = new Location("UdfField", 0, 0);

    /**
     * Synthetic location for tags built from layout components, so errors from those tags name
     * UdfComponent rather than a page.
     */
    private static Location udfComponentLocation = new Location("UdfComponent", 0, 0);

    /**
     * Tag library built once per instance in the initializer; every handler this class creates
     * comes from it, and updateUdfComponents and updateUdfFields ask containsTagHandler before
     * creating one.
     */
    private TagLibrary libraray;

    /**
     * Field time key recorded at the end of the last apply, or cleared by resetUdfFieldsHandler;
     * isUdfFieldsUpdated compares the module's current key against it.
     */
    private String udfFieldTimeKey = "";

    /**
     * Layout id and timestamp recorded at the end of the last apply, 0 when there was no entry.
     * isLayoutUpdated compares the current LayoutEntry against this pair, and startBuildView reads
     * the pair without updating it, so between applies it holds the previous pass's values.
     */
    private long layoutId = 0;
    private long layoutTimestamp = 0;

    /**
     * View status recorded at the end of each apply. It starts with a value fetched from
     * MemberTable.getStatic, and isStatusUpdate compares the next status against it by reference.
     */
    private ViewStatus status = (ViewStatus) MemberTable.getStatic(806710441);

    /**
     * Composite of the field and table tag handlers built by updateUdfFields; null when none
     * qualified, in which case applyUDFComponent skips it.
     */
    private CompositeFaceletHandler udfFieldHandler;

    /**
     * Composite of the handlers for layout components whose id passes the empty check, built by
     * updateUdfComponents; null means there is nothing to apply.
     */
    private CompositeFaceletHandler udfComponentHandler;

    /**
     * Per-ExtensionAction handler lists built in startBuildView for components that have ids. The
     * map is kept between builds and is merged into the extension map again on every build while
     * it is non-empty.
     */
    private Map<ExtensionAction, List<FaceletHandler>> udfPanelHandler;

    /**
     * Service reference shared by all instances and set lazily by initEJB; it stays null while
     * lookups fail, so each readUdfFields call tries again.
     */
    private static UdfFieldRestful ufrf;

    {
        // Runs for every new instance before any constructor body: it gets the
        // ApplicationAssociate and its Facelets compiler, then builds the TagLibrary from them. A
        // linkage failure, or an exception from these targets, propagates out of construction.
        libraray = createTagLibrary(getFaceletCompiler(getApplicationAssociate()), new CompilationMessageHolder() {
            // Message holder that stores nothing: prefix messages come back as null and the other
            // callbacks do nothing, so nothing reported through this holder is kept.
            public List<FacesMessage> getNamespacePrefixMessages(FacesContext context, String prefix) {
                return null;
            }

            public void removeNamespacePrefixMessages(String prefix) {
            }

            public void processCompilationMessages(FacesContext context) {
            }
        });
    }

    /**
     * Registers panel extension handlers for the current layout. It rebuilds udfPanelHandler only
     * when something changed and then appends its lists to the extension map. It relies on the
     * layoutId, layoutTimestamp and status recorded by the previous apply and never updates them
     * itself.
     */
    public void startBuildView(FaceletContext ctx, UIViewRoot parent) {

        final FacesContext facesContext = getFacesContextOnBuild(ctx);
        final Map<Object, Object> attrs = getAttributesOnBuild(facesContext);
        // The view data is expected under this fixed attribute key; its layout entry decides
        // everything below.
        ViewData vd = (ViewData) attrs.get("com.zaldator.web.viewData");
        LayoutEntry entry = getLayoutEntryOnBuild(vd);
        // With no entry, or a disabled one, the cached map is dropped, so nothing is merged on
        // this build.
        if (entry == null || !isEnabledOnBuild(entry)) {
            resetUdfPanelHandler();
        } else if (isLayoutUpdated(entry) || isStatusUpdate(getViewStatusOnBuild(vd)) || isUDFPanelUpdateRequired(facesContext)) {
            // A fresh map replaces the old one, so handlers for components removed from the layout
            // do not carry over.
            udfPanelHandler = new HashMap<ExtensionAction, List<FaceletHandler>>();

            // updation
            for (UdfComponent component : (List<UdfComponent>) getUdfComponentsOnBuild(entry)) {
                // Skips components whose id fails either check. isEmptyOnBuild and
                // getComponentIdOnBuild link with the same ids as isEmptyForUpdate and
                // getComponentIdForUpdate, so components with an empty id go to
                // updateUdfComponents instead. An id rejected only by isBlankOnBuild reaches
                // neither place.
                if (isBlankOnBuild(getComponentIdOnBuild(component)) || isEmptyOnBuild(getComponentIdForEmptyCheck(component))) continue;
                UdfFaces faces = getUdfFacesOnBuild(component);
                // A component without a faces description adds nothing and creates no map key.
                if (faces != null) {
                    // The key pairs the component id with its extension type. Components whose
                    // keys are equal by ExtensionAction.equals share one list, in the entry's
                    // component order.
                    ExtensionAction ea = new ExtensionAction(getComponentIdForAction(component), toExtensionType(getExtensionTypeName(component)));
                    List<FaceletHandler> extension = udfPanelHandler.get(ea);
                    // The list for a new key is created here, before any handler exists, so a key
                    // can stay in the map with an empty list.
                    if (extension == null) {
                        extension = new ArrayList<FaceletHandler>();
                        udfPanelHandler.put(ea, extension);
                    }
                    // The synthetic tag carries the component's attributes; the label from
                    // getComponentLabelOnBuild goes into UdfTagConfig alongside it. Unlike the
                    // update methods, no containsTagHandler check runs first.
                    TagHandler tagHandler = libraray.createTagHandler(getTagNamespaceOnBuild(faces), getTagNameOnBuild(faces),
                            new UdfTagConfig(createUdfComponentTag(component, udfComponentLocation), getComponentLabelOnBuild(component)));
                    // A null handler is not added; its key and possibly empty list remain in the
                    // map.
                    if (tagHandler != null) {
                        extension.add(tagHandler);
                    }
                }
            }

        }
        // Runs on every build with a non-empty map, including builds that reused the previous map
        // without rebuilding it.
        if (udfPanelHandler != null && !udfPanelHandler.isEmpty()) {
            // The extension map is read from the context attributes under
            // "com.zaldator.web.faces.extensionUI" and must already be present there; a null map
            // fails at the first get.
            Map<ExtensionAction, List<FaceletHandler>> extensionMap = (Map<ExtensionAction, List<FaceletHandler>>)
                    getAttributesForExtensions(getFacesContextForExtensions(ctx)).get("com.zaldator.web.faces.extensionUI");
            // Appends rather than replaces, so handlers already registered for an equal
            // ExtensionAction stay ahead of these.
            for (Map.Entry<ExtensionAction, List<FaceletHandler>> handler : udfPanelHandler.entrySet()) {
                ExtensionAction ea = handler.getKey();
                List<FaceletHandler> extension = extensionMap.get(ea);
                // Creates the target list for keys the extension map does not hold yet.
                if (extension == null) {
                    extension = new ArrayList<FaceletHandler>();
                    extensionMap.put(ea, extension);
                }
                // Adds the same handler instances that udfPanelHandler still holds; a later build
                // that reuses the map adds them again.
                extension.addAll(handler.getValue());
            }
        }

    }

    /**
     * Does nothing; the handlers added to the extension map in startBuildView are left there.
     */
    public void endBuildView(FaceletContext ctx, UIViewRoot parent) {
    }

    /**
     * Called by Facelets for each application of this handler. It refreshes the field and
     * component composite handlers when their inputs changed, applies them under parent, and then
     * records the status, layout id and timestamp, and field time key for the next call.
     * Exceptions thrown by any linked target, checked or not, pass through unchanged.
     */
    @Override
    public void apply(FaceletContext ctx, UIComponent parent) throws IOException {
        final FacesContext facesContext = getFacesContextOnApply(ctx);
        // The module comes from the FaceletContext attribute "module"; without it, or with UDF
        // disabled, the field branch is skipped and udfFieldHandler keeps whatever it held before.
        Module module = (Module) getContextAttribute(ctx, "module");
        final Map<Object, Object> attrs = getAttributesOnApply(facesContext);
        ViewData vd = (ViewData) attrs.get("com.zaldator.web.viewData");
        LayoutEntry entry = getLayoutEntryOnApply(vd);
        ModuleUdfField moduleField = null;

        if (module != null && isUdfEnabled(module)) {
            // The field service is queried on every apply while the module is enabled, with a null
            // resource key.
            moduleField = readUdfFields(getModuleId(module), null);
            // No service, no data, or an empty field list drops the field handler and its time
            // key.
            if (moduleField == null || getFieldsOnApply(moduleField).isEmpty()) {
                resetUdfFieldsHandler();
            } else if (isUdfFieldsUpdated(moduleField) || isLayoutUpdated(entry) || isStatusUpdate(getViewStatusForStatusCheck(vd)) || isUDFFieldUpdateRequried(facesContext)) {
                // The current status decides whether updateUdfFields uses every module field or
                // only those the layout references.
                updateUdfFields(moduleField, entry, getViewStatusForFieldUpdate(vd));
            }
        }

        // Component handlers depend only on the layout; with no entry, or a disabled one, they are
        // dropped.
        if (entry == null || !isEnabledOnApply(entry)) {
            resetUdfComponentHandler();
        } else if (isLayoutUpdated(entry) || isUDFComponentUpdateRequired(facesContext)) {
            updateUdfComponents(entry);
        }

        // Applies whatever handlers are cached at this point, whether or not they were rebuilt on
        // this call.
        applyUDFComponent(ctx, parent);

        // Recorded only after both branches decided, because isLayoutUpdated and isStatusUpdate
        // above must see the previous pass's values; recording them first would make them report
        // no change.
        status = getViewStatusToKeep(vd);
        if (entry != null) {
            // This overwrites the zeroes that resetUdfComponentHandler may have set, so a disabled
            // entry still records its id and timestamp.
            layoutId = getLayoutIdToKeep(entry);
            layoutTimestamp = getLayoutTimestampToKeep(entry);
        } else {
            // With no entry the pair is zeroed, so a later entry is compared against 0 and counts
            // as changed unless its id and timestamp are both 0.
            layoutId = 0;
            layoutTimestamp = 0;
        }
        if (moduleField != null) {
            // Recorded even when updateUdfFields reset the key, so an unchanged key from the
            // service does not trigger another rebuild on the next call.
            udfFieldTimeKey = getTimeKeyToKeep(moduleField);
        } else {
            udfFieldTimeKey = "";
        }

    }

    /**
     * Clears the field handler together with its time key, so the next call to isUdfFieldsUpdated
     * compares the service key against the cleared value.
     */
    private void resetUdfFieldsHandler() {
        udfFieldTimeKey = "";
        udfFieldHandler = null;
    }

    /**
     * Zeroes the layout pair as well. apply overwrites it at its end, but a startBuildView before
     * that point would compare against id 0.
     */
    private void resetUdfComponentHandler() {
        layoutId = 0;
        layoutTimestamp = 0;
        udfComponentHandler = null;
    }

    /**
     * Clears only the panel map; handlers already merged into the extension map stay there.
     */
    private void resetUdfPanelHandler() {
        udfPanelHandler = null;
    }

    /**
     * Reads the flag from the attribute map and falls back to false when it is absent; a
     * non-Boolean value under the key fails the cast with ClassCastException.
     */
    private boolean isUDFPanelUpdateRequired(FacesContext facesContext) {
        final Map<Object, Object> attrs = getAttributesForPanelCheck(facesContext);
        return unboxPanelFlag((Boolean) attrs.getOrDefault(UDF_PANEL_UPDATE, boxPanelDefault(false)));
    }

    /**
     * Reads the same UDF_PANEL_UPDATE key as isUDFPanelUpdateRequired, with the same false default
     * and the same cast.
     */
    private boolean isUDFComponentUpdateRequired(FacesContext facesContext) {
        final Map<Object, Object> attrs = getAttributesForComponentCheck(facesContext);
        return unboxComponentFlag((Boolean) attrs.getOrDefault(UDF_PANEL_UPDATE, boxComponentDefault(false)));
    }

    /**
     * Again reads UDF_PANEL_UPDATE, so a flag set for panels also makes the field branch of apply
     * rebuild.
     */
    private boolean isUDFFieldUpdateRequried(FacesContext facesContext) {
        final Map<Object, Object> attrs = getAttributesForFieldCheck(facesContext);
        return unboxFieldFlag((Boolean) attrs.getOrDefault(UDF_PANEL_UPDATE, boxFieldDefault(false)));
    }

    /**
     * Returns true only when the new status differs from the recorded one by reference and either
     * of them is the status fetched from MemberTable.getStatic here. With S that status: recorded
     * A and new S gives true, recorded S and new A gives true, recorded A and new B gives false,
     * and recorded S and new S gives false.
     */
    private boolean isStatusUpdate(ViewStatus status) {
        return this.status != status && (this.status == (ViewStatus) MemberTable.getStatic(-221811989)
                || status == (ViewStatus) MemberTable.getStatic(-221811989));
    }

    /**
     * Compares the entry with the recorded pair. With no entry, the result is true only if a
     * positive id was recorded: stored 5 gives true, stored 0 gives false. With an entry, any
     * difference counts: stored (5, 100) against entry (5, 100) gives false, and against (5, 101)
     * gives true.
     */
    private boolean isLayoutUpdated(LayoutEntry entry) {
        if (entry == null) {
            if (layoutId > 0) {
                return true;
            }
        } else if (getLayoutIdToCompare(entry) != layoutId || getLayoutTimestampToCompare(entry) != layoutTimestamp) {
            return true;
        }
        return false;
    }

    /**
     * Returns the negation of isEqualTimeKey on the recorded key and the module's current key, so
     * any mismatch counts as an update.
     */
    private boolean isUdfFieldsUpdated(ModuleUdfField moduleField) {
        return isEqualTimeKey(udfFieldTimeKey, getTimeKeyToCompare(moduleField)) ? false : true;
    }

    /**
     * Rebuilds udfComponentHandler from the entry's components whose id passes the empty check, in
     * list order. Faces that are missing or name a tag unknown to libraray are skipped.
     */
    private void updateUdfComponents(LayoutEntry entry) {
        List<FaceletHandler> handlers = new ArrayList<FaceletHandler>();
        for (UdfComponent component : (List<UdfComponent>) getUdfComponentsForUpdate(entry)) {
            // A component whose id is not empty is skipped here; those are the ones startBuildView
            // turns into panel extensions.
            if (!isEmptyForUpdate(getComponentIdForUpdate(component)))
                // only UDFComponent
                continue;
            UdfFaces faces = getUdfFacesForUpdate(component);
            // containsTagHandler runs before the Tag is built, so faces naming a namespace and tag
            // the library does not know are dropped early.
            if (faces != null && libraray.containsTagHandler(getTagNamespaceForComponentCheck(faces), getTagNameForComponentCheck(faces))) {
                TagHandler tagHandler = libraray.createTagHandler(getTagNamespaceForComponentHandler(faces), getTagNameForComponentHandler(faces),
                        new UdfTagConfig(createUdfComponentTag(component, udfComponentLocation), getComponentLabelForUpdate(component)));
                if (tagHandler != null) {
                    handlers.add(tagHandler);
                }
            }
        }
        // An empty result also zeroes the layout pair through resetUdfComponentHandler.
        if (handlers.isEmpty()) {
            resetUdfComponentHandler(); // no tag needed
        } else {
            // CompositeFaceletHandler applies its handlers in array order, which here is the
            // entry's component order.
            udfComponentHandler = new CompositeFaceletHandler(handlers.toArray(new FaceletHandler[0]));
        }
    }

    /**
     * Chooses the fields and tables to render and turns each one that has non-empty faces JSON,
     * parses, and names a known tag into a handler. All handlers go into one composite, fields
     * before tables. Any failure from the parse or from the tag library propagates to apply.
     */
    private void updateUdfFields(ModuleUdfField moduleField, LayoutEntry entry, ViewStatus status) {
        List<FaceletHandler> handlers = new ArrayList<FaceletHandler>();
        Collection<UdfField> udfFields = null;
        Collection<UdfTable> udfTable = null;

        // For the same status that isStatusUpdate checks (the same MemberTable key), every field
        // and table of the module is used and the layout is ignored.
        if (status == (ViewStatus) MemberTable.getStatic(-221811989)) {
            udfFields  = getAllFields(moduleField);
            udfTable  = getAllTables(moduleField);
        } else if (entry != null && hasFieldComponents(entry)) {
            // Sets drop duplicates when several components reference the same field or table,
            // judged by UdfField and UdfTable equals and hashCode; HashSet iteration order then
            // decides the order of the tags.
            udfFields = new HashSet<UdfField>();
            udfTable = new HashSet<UdfTable>();
            for (UdfFieldComponent component : (List<UdfFieldComponent>) getFieldComponents(entry)) {
                final String tableName = getComponentTableName(component);
                final String columnName = getComponentColumnName(component);
                // A component whose column name is blank refers to a whole table; otherwise it
                // refers to one field of that table.
                if (isBlankColumnName(columnName)) {
                    UdfTable table = findUdfTable(moduleField, tableName);
                    // An unknown table name yields null and is left out without notice.
                    if (table != null) {
                        udfTable.add(table);
                    }
                } else {
                    UdfField field = findUdfField(moduleField, tableName, columnName);
                    // A field that does not match by both table and column name yields null and is
                    // left out.
                    if (field != null) {
                        udfFields.add(field);
                    }
                }
            }
        }
        if (udfFields != null && !udfFields.isEmpty()) {
            for (UdfField field : udfFields) {
                final String facesJson = getFieldFacesJson(field);
                // Fields whose faces JSON is empty by the shared empty check get no tag.
                if (!isEmptyFieldFaces(facesJson)) {
                    // The JSON is parsed into UdfFaces by the two-argument helper; a null result
                    // is skipped by the check below.
                    UdfFaces faces = (UdfFaces) parseFieldFaces(facesJson, UdfFaces.class);
                    if (faces != null && libraray.containsTagHandler(getTagNamespaceForFieldCheck(faces), getTagNameForFieldCheck(faces))) {
                        TagHandler tagHandler = libraray.createTagHandler(getTagNamespaceForFieldHandler(faces), getTagNameForFieldHandler(faces),
                                new UdfTagConfig(createUdfFieldTag(field, faces, udfFieldLocation), getFieldColumnNameForConfig(field)));
                        if (tagHandler != null) {
                            handlers.add(tagHandler);
                        }
                    }
                }
            }
        }
        if (udfTable != null && !udfTable.isEmpty()) {
            for (UdfTable table : udfTable) {
                final String facesJson = getTableFacesJson(table);
                // Tables are treated like fields: empty faces JSON, a null parse result, or an
                // unknown tag skips the table.
                if (!isEmptyTableFaces(facesJson)) {
                    UdfFaces faces = (UdfFaces) parseTableFaces(facesJson, UdfFaces.class);
                    if (faces != null && libraray.containsTagHandler(getTagNamespaceForTableCheck(faces), getTagNameForTableCheck(faces))) {
                        TagHandler tagHandler = libraray.createTagHandler(getTagNamespaceForTableHandler(faces), getTagNameForTableHandler(faces),
                                new UdfTagConfig(createUdfTableTag(table, faces, udfFieldLocation), buildText(appendTableName(appendPrefix(new StringBuilder(), "abc"), getTableNameForConfig(table)))));
                        if (tagHandler != null) {
                            handlers.add(tagHandler);
                        }
                    }
                }
            }
        }
        // With no handler left, the field handler and its time key are cleared; apply then records
        // the module's time key again at its end.
        if (handlers.isEmpty()) {
            resetUdfFieldsHandler();
        } else {
            udfFieldHandler = new CompositeFaceletHandler(handlers.toArray(new FaceletHandler[0]));
        }
    }

    /**
     * Scans the module's field list in order and returns the first field whose table and column
     * names both match by the equality helpers, or null when none does.
     */
    private UdfField findUdfField(ModuleUdfField moduleField, String tableName, String columnName) {
        for (UdfField field : (List<UdfField>) getFieldsToSearch(moduleField)) {
            if (isEqualTableName(getFieldTableNameToSearch(field), tableName) && isEqualColumnName(getFieldColumnNameToSearch(field), columnName)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Scans the module's table list in order and returns the first table with a matching name, or
     * null.
     */
    private UdfTable findUdfTable(ModuleUdfField moduleField, String tableName) {
        for (UdfTable table : (List<UdfTable>) getTablesToSearch(moduleField)) {
            if (isEqualUdfTableName(getTableNameToSearch(table), tableName)) {
                return table;
            }
        }
        return null;
    }

    /**
     * Looks up the service only while ufrf is null. The check and the assignment are not
     * synchronized, so first calls on several threads may each look it up, and the last assignment
     * is the one kept.
     */
    private static void initEJB() {
        if (ufrf == null) {
            try {
                // Looks the service up under "UdfFieldEJB" through the JNDILocator and casts it to
                // UdfFieldRestful; any exception leaves ufrf null, so the next call tries again.
                ufrf = (UdfFieldRestful) lookupService(getJndiLocator(), "UdfFieldEJB", UdfFieldRestful.class);
            } catch (Exception e) {
                // the service stays unset when the lookup fails
            }
        }
    }

    /**
     * Static entry that returns the module's UDF definition parsed from the service's JSON. It
     * returns null when the service is unavailable or when isEmptyJson accepts the reply; parse
     * failures are not caught here.
     */
    public static ModuleUdfField readUdfFields(String moduleId, String resKey) {
        initEJB();
        if (ufrf == null) {
            return null;
        } else {
            // asString turns the service result into a String before the empty check.
            final String json = asString(ufrf.getField(moduleId, resKey));
            if (isEmptyJson(json)) {
                return null;
            } else {
                return (ModuleUdfField) parseModuleUdfField(json, ModuleUdfField.class);
            }
        }
    }

    /**
     * Builds a synthetic Tag for a layout component. The attributes are a UDFComponent="true"
     * marker, an id from the component's label, and then every faces attribute whose name and
     * string value pass the blank checks. Namespace, local name and qualified name come from the
     * component's UdfFaces.
     */
    private Tag createUdfComponentTag(final UdfComponent component, Location location) {

        final List<TagAttribute> attrList = new ArrayList<TagAttribute>();
        attrList.add(new TagAttributeImpl(location, "", "UDFComponent", "UDFComponent", "true"));
        // The label is converted with toStringValue before it becomes the id attribute value.
        attrList.add(new TagAttributeImpl(location, "", "id", "id", toStringValue(getComponentLabelForTag(component))));
        // The faces are fetched again from the component; both callers have already checked them
        // for null before calling.
        UdfFaces faces = getUdfFacesForTag(component);
        for (Map.Entry<String, Object> attr : ((Map<String, Object>) getComponentFacesAttributes(faces)).entrySet()) {
            // Entries with blank names are dropped. Values are converted to strings first, and
            // blank ones are dropped as well, so an attribute left blank in faces is omitted
            // rather than emitted empty.
            if (isBlankComponentAttributeName(attr.getKey())) continue;
            final String attrValue = toComponentAttributeValue(attr.getValue());
            if (!isBlankComponentAttributeValue(attrValue)) {
                attrList.add(new TagAttributeImpl(location, "", attr.getKey(), attr.getKey(), attrValue));
            }
        }

        // The attribute list is copied into an array for TagAttributesImpl, keeping the marker and
        // id ahead of the faces attributes.
        final TagAttributesImpl attrs = new TagAttributesImpl(attrList.toArray(new TagAttribute[0]));
        // The qualified name links with the same id as the tag name helpers, so the Tag's local
        // and qualified names come from the same UdfFaces member.
        return new Tag(location, getTagNamespaceForComponentTag(faces), getTagNameForComponentTag(faces), getQualifiedNameForComponentTag(faces), attrs);
    }

    /**
     * Builds the Tag for one UDF field. The attributes are a UDFField="true" marker, the formatted
     * UdfID, tableName and columnName, and then the faces attributes that pass the filters below.
     * The namespace and names come from the faces parsed by updateUdfFields.
     */
    private Tag createUdfFieldTag(final UdfField field, final UdfFaces faces, Location location) {

        final List<TagAttribute> attrList = new ArrayList<TagAttribute>();
        attrList.add(new TagAttributeImpl(location, "", "UDFField", "UDFField", "true"));
        // The numeric id from getFieldUdfId is turned into text by formatFieldUdfId before it
        // becomes the UdfID attribute.
        attrList.add(new TagAttributeImpl(location, "", "UdfID", "UdfID", formatFieldUdfId(getFieldUdfId(field))));
        attrList.add(new TagAttributeImpl(location, "", "tableName", "tableName", getFieldTableNameForTag(field)));
        attrList.add(new TagAttributeImpl(location, "", "columnName", "columnName", getFieldColumnNameForTag(field)));
        for (Map.Entry<String, Object> attr : ((Map<String, Object>) getFieldFacesAttributes(faces)).entrySet()) {
            // Besides blank names, the faces keys localeSensitive and maxlength are never passed
            // on to field tags.
            if (isBlankFieldAttributeName(attr.getKey()) || isEqualLocaleSensitive("localeSensitive", attr.getKey()) || isEqualMaxlength("maxlength", attr.getKey())) continue;
            final String attrValue = toFieldAttributeValue(attr.getValue());
            // A value that is blank after conversion is left out instead of producing an empty
            // attribute.
            if (!isBlankFieldAttributeValue(attrValue)) {
                attrList.add(new TagAttributeImpl(location, "", attr.getKey(), attr.getKey(), attrValue));
            }
        }

        final TagAttributesImpl attrs = new TagAttributesImpl(attrList.toArray(new TagAttribute[0]));
        return new Tag(location, getTagNamespaceForFieldTag(faces), getTagNameForFieldTag(faces), getQualifiedNameForFieldTag(faces), attrs);
    }

    /**
     * Builds the Tag for a whole table in the same way as createUdfFieldTag. It carries the same
     * UDFField marker, a UdfID and tableName but no columnName, and it keeps every faces attribute
     * with a non-blank name and value, including localeSensitive and maxlength.
     */
    private Tag createUdfTableTag(final UdfTable table, final UdfFaces faces, Location location) {

        final List<TagAttribute> attrList = new ArrayList<TagAttribute>();
        attrList.add(new TagAttributeImpl(location, "", "UDFField", "UDFField", "true"));
        // The table's numeric id is formatted by formatTableUdfId, which links with the same id as
        // formatFieldUdfId.
        attrList.add(new TagAttributeImpl(location, "", "UdfID", "UdfID", formatTableUdfId(getTableUdfId(table))));
        attrList.add(new TagAttributeImpl(location, "", "tableName", "tableName", getTableNameForTag(table)));
        for (Map.Entry<String, Object> attr : ((Map<String, Object>) getTableFacesAttributes(faces)).entrySet()) {
            if (isBlankTableAttributeName(attr.getKey())) continue;
            final String attrValue = toTableAttributeValue(attr.getValue());
            if (!isBlankTableAttributeValue(attrValue)) {
                attrList.add(new TagAttributeImpl(location, "", attr.getKey(), attr.getKey(), attrValue));
            }
        }

        final TagAttributesImpl attrs = new TagAttributesImpl(attrList.toArray(new TagAttribute[0]));
        return new Tag(location, getTagNamespaceForTableTag(faces), getTagNameForTableTag(faces), getQualifiedNameForTableTag(faces), attrs);
    }

    /**
     * Does nothing unless at least one handler is cached. Otherwise it finds the container under
     * parent by its generated mark id, or creates one, applies the field handlers and then the
     * component handlers into it, and adds it to the view unless the rule in addUdfContainerToView
     * says otherwise.
     */
    public void applyUDFComponent(FaceletContext ctx, UIComponent parent) throws IOException {
        if (udfFieldHandler != null || udfComponentHandler != null) {
            // The mark id is generated from the fixed base for this FaceletContext; finding the
            // existing container on a later pass depends on getting the same id again.
            String udfContainerMarkId = getUdfContainerMarkId(ctx);
            boolean changeRenderStaus = false;
            boolean orphanedChildrenRemoveModified = false;
            // A component found under the mark id must be a CawComponentContainer, or this cast
            // throws ClassCastException.
            CawComponentContainer container = (CawComponentContainer) findTrash(ctx, parent, udfContainerMarkId);
            if (container != null) {
                // For a found container, processComponent runs on it first; its children are
                // cleaned up below before the handlers fill it again.
                changeRenderStaus = true;
                doExistingComponentActions(container);
            } else {
                // create new
                container = new CawComponentContainer();
                // A new container is a rendered div, marked with the Facelets mark id and the
                // custom panel flag, and given the fixed component id and the UDF container
                // marker.
                setComponentType(container, "div");
                setRendered(container, true);
                // Stores the mark id under the Facelets MARK_ID key, the same id findTrash
                // searches for on later passes.
                doNewComponentActions(ctx, udfContainerMarkId, container);
                // The component id is the fixed base string, not the generated mark id.
                setId(container, udfContainerID);
                getContainerAttributes(container).put(UDF_CONTAINER_MARKED, boxContainerMark(true)); // marked as UDF panel
            }
            if (changeRenderStaus) {
                // Records whether parent carries the children-modified marker; when it does, the
                // existing container is not added again.
                orphanedChildrenRemoveModified = isParentChildrenModified(parent);
                doOrphanedChildCleanup(container);
            }
            // Field and table handlers are applied into the container before component handlers.
            if (udfFieldHandler != null) {
                applyFieldHandler(udfFieldHandler, ctx, container);
            }

            if (udfComponentHandler != null) {
                applyComponentHandler(udfComponentHandler, ctx, container);
            }
            // Passes the found-or-created state and the parent marker so addUdfContainerToView can
            // decide whether to add the container.
            addUdfContainerToView(ctx, parent, container, changeRenderStaus, orphanedChildrenRemoveModified);
        }
    }

    /**
     * Reads the view root's "custom.layout.panel" attribute, the key doNewComponentActions sets on
     * new containers, and defaults to false when it is absent; ctx is not read.
     */
    private boolean isCustomedView(FaceletContext ctx, UIViewRoot parent) {
        return unboxCustomFlag((Boolean) getViewRootAttributes(parent).getOrDefault("custom.layout.panel", boxCustomDefault(false)));
    }

    /**
     * Static hook for other code: puts true under UDF_PANEL_UPDATE in the FacesContext attribute
     * map so the next startBuildView and apply rebuild. Nothing in this class removes the flag.
     */
    public static void refreshUDFPanel(FacesContext facesContext) {
        final Map<Object, Object> attrs = getAttributesForPanelRefresh(facesContext);
        attrs.put(UDF_PANEL_UPDATE, boxPanelRefresh(true));
    }

    /**
     * Writes the same UDF_PANEL_UPDATE attribute as refreshUDFPanel, so its effect is identical.
     */
    public static void refreshUDFComponent(FacesContext facesContext) {
        final Map<Object, Object> attrs = getAttributesForComponentRefresh(facesContext);
        attrs.put(UDF_PANEL_UPDATE, boxComponentRefresh(true));
    }

    /**
     * Also writes UDF_PANEL_UPDATE; the field, component and panel checks all see it.
     */
    public static void refreshUDFField(FacesContext facesContext) {
        final Map<Object, Object> attrs = getAttributesForFieldRefresh(facesContext);
        attrs.put(UDF_PANEL_UPDATE, boxFieldRefresh(true));
    }

    /**
     * Builds the container's mark id by passing ctx and the fixed base to generateUniqueId.
     */
    private String getUdfContainerMarkId(FaceletContext ctx) {
        return generateUniqueId(ctx, udfContainerID);
    }

    /**
     * Searches under parent for the component with the given mark id, using the FacesContext taken
     * from ctx; null means no container exists yet.
     */
    private UIComponent findTrash(FaceletContext ctx, UIComponent parent, String id) {
        return findComponent(getFacesContextForLookup(ctx), parent, id);
    }

    /**
     * Runs processComponent on a container found from an earlier pass, before its children are
     * cleaned up.
     */
    private void doExistingComponentActions(UIComponent existing) {
        processComponent(existing);
    }

    /**
     * Writes the mark id and the custom panel flag onto a new container; ctx is not read.
     */
    private void doNewComponentActions(FaceletContext ctx, String id, UIComponent curr) {
        getMarkedAttributes(curr).put("com.sun.faces.facelets.MARK_ID", id);
        getCustomPanelAttributes(curr).put("custom.layout.panel", boxCustomPanelMark(true));
    }

    /**
     * Runs cleanupChildren on a container found again, after isParentChildrenModified has been
     * read.
     */
    private void doOrphanedChildCleanup(UIComponent existing) {
        cleanupChildren(existing);
    }

    /**
     * Only presence matters: any non-null value under the marker key counts, even Boolean.FALSE.
     */
    private boolean isParentChildrenModified(
            UIComponent parent) {
        Map<String, Object> attrs = getParentAttributes(parent);
        return attrs.get("com.sun.faces.facelets.MARK_CHILDREN_MODIFIED") != null;
    }

    /**
     * Decision table: a new container is always added; an existing one is added when parent lacks
     * the marker and skipped when parent has it.
     */
    private void addUdfContainerToView(FaceletContext ctx, UIComponent parent, UIComponent curr, boolean existing, boolean removeOrphaned) {
        // if the parent was not modified removing orphaned children, add
        // component to the view
        if (!existing || !removeOrphaned) {
            addComponentToView(ctx, parent, curr, existing);
        }
    }

    /**
     * Hands the container to applyHandlerToView. When the view is being built and an existing
     * container is not rendered, the flag is switched off for the duration of that call.
     */
    private void addComponentToView(FaceletContext ctx, UIComponent parent, UIComponent curr, boolean existing) {
        FacesContext faces = getFacesContextForView(ctx);
        // isBuildingView is whatever getRenderFlag reports for the FacesContext.
        boolean isBuildingView = getRenderFlag(faces);
        boolean isRendered = isRendered(curr);

        // the flag is switched off while an existing, non-rendered container is applied
        if (isBuildingView && existing && !isRendered) {
            setRenderFlagBeforeApply(faces, false);
        }
        applyHandlerToView(ctx, parent, curr);

        // Sets the flag back to true, which equals its earlier value because the same condition
        // required isBuildingView to be true.
        if (isBuildingView && existing && !isRendered) {
            setRenderFlagAfterApply(faces, true);
        }
    }

    /**
     * Bootstrap for every linked helper, reached through getBootstrapHandle. It takes (lookup,
     * encoded id, method type) as Objects and returns a ConstantCallSite whose target is the
     * member named by the id, adapted to the helper's type.
     */
    private static Object cC(Object lookup, Object encodedId, Object type) {
        try {
            // keeps the ClassNotFoundException catch below valid
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Integer.valueOf with radix 32 turns the encoded id into the argument for
            // MemberTable.methodAt. unreflect checks access against the supplied lookup, and
            // asType adapts the handle to the exact type the helper invokes with, inserting casts
            // for its Object parameters.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(MemberTable.methodAt(Integer.valueOf((String) encodedId, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // Only these two checked exceptions are wrapped here; runtime failures such as a
            // malformed id or an incompatible asType reach createCallSite, which wraps them.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Holds one immutable record per helper, stored once in cells. A record holds either a linked
     * value (a CallSite, or the bootstrap MethodHandle) or the LinkageError that linking produced.
     * Because get rethrows that error, a helper whose linking failed fails the same way on every
     * later call.
     */
    private static final class CallSiteLinkage {

        /**
         * The array has 162 cells, indexed by the fixed number each helper passes. A new helper
         * needs an unused index, and the array length must stay above the highest index or get and
         * compareAndSet throw IndexOutOfBoundsException.
         */
        private static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray(162);


        private final Object value;

        private final LinkageError error;

        private CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs a record only while the cell is empty, and the record is then
         * read back from the cell. Threads racing to link the same helper therefore all continue
         * with the first stored record and drop their own.
         */
        private static CallSiteLinkage keep(final int index, final Object value, final LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return (CallSiteLinkage) cells.get(index);
        }

        /**
         * Throws the stored LinkageError if there is one, so callers never see a null value from a
         * failed link.
         */
        private Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with (lookup, encoded id, method type) and accepts only a CallSite
         * whose target type equals the requested type. Anything else becomes
         * WrongMethodTypeException or ClassCastException, which, like every other non-Error
         * throwable, is wrapped in BootstrapMethodError. Errors pass through unchanged, so only
         * LinkageErrors are cached by the helpers' catch blocks, and any other Error leaves the
         * cell empty for a retry.
         */
        private static Object createCallSite(final MethodHandle bootstrap, final Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (result instanceof CallSite) {
                    if (((CallSite) result).getTarget().type().equals(args[2])) {
                        return result;
                    } else {
                        throw new WrongMethodTypeException();
                    }
                } else {
                    throw new ClassCastException();
                }
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap that takes at least two arguments with MethodHandles.Lookup first,
         * calls it, and passes the result through an identity handle for the class in args[2]. A
         * result not assignable to that class fails the invoke; failures are wrapped the same way
         * as in createCallSite.
         */
        private static Object createConstant(final MethodHandle bootstrap, final Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Turns a reflective failure into the matching LinkageError. A LinkageError cause is
         * returned as it is; otherwise IllegalAccessException maps to IllegalAccessError,
         * NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to NoSuchFieldError,
         * and anything else to IncompatibleClassChangeError. For example, a NoSuchMethodException
         * without a cause becomes a NoSuchMethodError with the same message, whose cause is that
         * exception.
         */
        private static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result =
            new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        /**
         * Throws t unchanged under a type parameter the caller infers as unchecked. The cast is
         * erased, so checked exceptions such as IOException escape helpers that declare none. It
         * never returns; the throw at each call site only satisfies the compiler.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Helper pattern shared by every linked helper below. On first use it links cell 0 through the
     * bootstrap with a fixed encoded id and method type, stores the call site or the LinkageError,
     * and then invokes the target with invokeExact. Here the target takes the compiler and the
     * message holder and yields the TagLibrary used by the instance initializer.
     */
    private static TagLibrary createTagLibrary(Object arg1, Object arg2) {
        // A plain read; a null cell means no record has been stored yet, so linking happens here.
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                // Links with a fresh lookup of this class and tagLibraryType; keep may return
                // another thread's record instead of this one.
                linkage = CallSiteLinkage.keep(0, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1jhj4qk", tagLibraryType()), null);
            } catch (LinkageError error) {
                // Caches the failure so that later calls throw the same error without linking
                // again.
                linkage = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static argument types and the cast to match tagLibraryType
            // exactly (Object, Object to TagLibrary); any mismatch throws WrongMethodTypeException
            // at call time.
            return (TagLibrary) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            // Whatever the target throws is rethrown unchanged, including checked exceptions.
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 1 holds the handle to cC, found by findStatic with the (Object, Object, Object) to
     * Object type; every other helper's first call goes through it. Reflective failures are turned
     * into LinkageErrors by failure and cached, so if cC cannot be found, every helper fails with
     * that same error.
     */
    private static MethodHandle getBootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(UDFHandler.class, "cC", objectTripleType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Three Object parameters returning Object; used both to find cC and to link lookupService.
     * Each type builder fixes the exact type its helpers link and invoke with, so it must match
     * their casts.
     */
    private static MethodType objectTripleType() {
        Class[] args = new Class[3];
        args[0] = Object.class;
        args[1] = Object.class;
        args[2] = Object.class;
        return MethodType.methodType(Object.class, args);
    }

    /**
     * Two Object parameters returning TagLibrary, matching the invokeExact call and cast in
     * createTagLibrary.
     */
    private static MethodType tagLibraryType() {
        Class[] args = new Class[2];
        args[0] = Object.class;
        args[1] = Object.class;
        return MethodType.methodType(TagLibrary.class, args);
    }

    /**
     * Cell 2; turns the ApplicationAssociate into the Facelets Compiler that the initializer
     * passes to createTagLibrary.
     */
    private static com.sun.faces.facelets.compiler.Compiler getFaceletCompiler(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(2, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1gl54qt", compilerType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (com.sun.faces.facelets.compiler.Compiler) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning the Facelets Compiler, for cell 2.
     */
    private static MethodType compilerType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(com.sun.faces.facelets.compiler.Compiler.class, args);
    }

    /**
     * Cell 3; takes no arguments and yields the ApplicationAssociate; the initializer calls it
     * first, before the compiler and the library.
     */
    private static ApplicationAssociate getApplicationAssociate() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(3, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1c434qu", applicationAssociateType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (ApplicationAssociate) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * No parameters and an ApplicationAssociate result, for cell 3.
     */
    private static MethodType applicationAssociateType() {
        Class[] args = new Class[0];
        return MethodType.methodType(ApplicationAssociate.class, args);
    }

    /**
     * Cell 4; gets the FacesContext from the FaceletContext in startBuildView. Cells 22, 23, 149
     * and 156 link with the same id and type.
     */
    private static FacesContext getFacesContextOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(4, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning FacesContext, shared by the five FacesContext helpers.
     */
    private static MethodType facesContextType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(FacesContext.class, args);
    }

    /**
     * Cell 5; yields the attribute map in which startBuildView looks up the view data. Cells 21,
     * 25, 39, 42, 45, 142, 144 and 146 link with the same id and type, so every attribute-map read
     * and refresh write goes through one member.
     */
    private static Map getAttributesOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(5, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning a raw Map; callers cast the result or its values as needed.
     */
    private static MethodType mapType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(Map.class, args);
    }

    /**
     * Cell 6; yields the LayoutEntry from the view data during the build. Cell 26 links with the
     * same id for apply.
     */
    private static LayoutEntry getLayoutEntryOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(6, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-18ud58n", layoutEntryType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (LayoutEntry) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning LayoutEntry, for cells 6 and 26.
     */
    private static MethodType layoutEntryType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(LayoutEntry.class, args);
    }

    /**
     * Cell 7; the enabled check on the entry in startBuildView, linked with the same id as
     * isEnabledOnApply (cell 32).
     */
    private static boolean isEnabledOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(7, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1foir5d", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning a primitive boolean, so these helpers cast to boolean with no
     * unboxing step.
     */
    private static MethodType booleanType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(boolean.class, args);
    }

    /**
     * Cell 8; the status passed to isStatusUpdate in startBuildView. Cells 30, 31 and 33 use the
     * same id, so apply compares, passes on and records a value from the same member.
     */
    private static ViewStatus getViewStatusOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(8, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "4e6qs2", viewStatusType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (ViewStatus) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning ViewStatus, shared by the four status helpers.
     */
    private static MethodType viewStatusType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(ViewStatus.class, args);
    }

    /**
     * Cell 9; the entry's component list iterated in startBuildView, linked with the same id as
     * getUdfComponentsForUpdate (cell 50), so both loops walk the same list.
     */
    private static List getUdfComponentsOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(9, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1tigr57", listType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning a raw List; callers cast it to the element type they iterate.
     */
    private static MethodType listType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(List.class, args);
    }

    /**
     * Cell 10; the blank check on component ids. Cells 65, 102, 104, 113, 117, 125 and 127 share
     * its id, so column names and attribute names and values are judged by the same test.
     */
    private static boolean isBlankOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(10, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 11; the component id tested in startBuildView. Cells 13, 15 and 52 share its id, so the
     * key, both checks and updateUdfComponents all see one value.
     */
    private static String getComponentIdOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(11, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "a6cr1g", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning String, the most common helper type here.
     */
    private static MethodType stringType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(String.class, args);
    }

    /**
     * Cell 12; the empty check on component ids. Cells 51, 67, 75 and 96 share its id, so the same
     * test also rejects faces JSON and the service reply.
     */
    private static boolean isEmptyOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(12, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1ol355d", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 13; the id passed to isEmptyOnBuild, read again rather than reusing the value from cell
     * 11.
     */
    private static String getComponentIdForEmptyCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(13, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "a6cr1g", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 14; the component's UdfFaces, null when the component has none. Cells 53 and 100 share
     * its id.
     */
    private static UdfFaces getUdfFacesOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(14, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "djor1h", udfFacesType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (UdfFaces) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning UdfFaces, for the three component faces helpers.
     */
    private static MethodType udfFacesType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(UdfFaces.class, args);
    }

    /**
     * Cell 15; the id that becomes the first part of the ExtensionAction key.
     */
    private static String getComponentIdForAction(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(15, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "a6cr1g", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 16; converts the name from getExtensionTypeName into ExtensionAction.ExtensionType for
     * the key.
     */
    private static ExtensionAction.ExtensionType toExtensionType(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(16, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1bt75i6", extensionTypeType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (ExtensionAction.ExtensionType) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning ExtensionAction.ExtensionType, for cell 16.
     */
    private static MethodType extensionTypeType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(ExtensionAction.ExtensionType.class, args);
    }

    /**
     * Cell 17; the component's extension type name, which toExtensionType converts.
     */
    private static String getExtensionTypeName(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(17, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1me94qm", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 18; the tag namespace for createTagHandler in startBuildView. The ten namespace helpers
     * (cells 18, 54, 56, 69, 71, 77, 79, 105, 118, 128) all share this id.
     */
    private static String getTagNamespaceOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(18, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 19; the tag name for createTagHandler in startBuildView. Cells 55, 57, 70, 72, 78, 80,
     * 106, 119 and 129 share the id, as do the qualified-name cells 107, 120 and 130.
     */
    private static String getTagNameOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(19, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 20; the component label used as the UdfTagConfig label. Cells 58 and 99 share the id,
     * so the same value also becomes the id attribute of component tags.
     */
    private static String getComponentLabelOnBuild(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(20, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1v4or1f", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 21; the attribute map holding the extension map that startBuildView appends to.
     */
    private static Map getAttributesForExtensions(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(21, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(21, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 22; the FacesContext whose attribute map holds the extension map.
     */
    private static FacesContext getFacesContextForExtensions(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(22, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(22, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 23; the FacesContext used by apply for its attribute map and the refresh check.
     */
    private static FacesContext getFacesContextOnApply(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(23, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(23, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 24; reads an attribute from the FaceletContext by name; apply uses it to get "module".
     * The result is cast to Module by the caller.
     */
    private static Object getContextAttribute(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(24, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1oup4s8", objectPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(24, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Two Object parameters returning Object, used for the context attribute read and for the
     * three JSON parse helpers.
     */
    private static MethodType objectPairType() {
        Class[] args = new Class[2];
        args[0] = Object.class;
        args[1] = Object.class;
        return MethodType.methodType(Object.class, args);
    }

    /**
     * Cell 25; the attribute map in which apply looks up the view data.
     */
    private static Map getAttributesOnApply(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(25, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(25, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 26; the LayoutEntry read in apply, from the same member as cell 6.
     */
    private static LayoutEntry getLayoutEntryOnApply(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(26, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-18ud58n", layoutEntryType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(26, null, error);
            }
        }
        try {
            return (LayoutEntry) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 27; the module-level check that gates the whole field branch of apply.
     */
    private static boolean isUdfEnabled(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(27, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "kn6r3p", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(27, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 28; the module id passed to readUdfFields.
     */
    private static String getModuleId(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(28, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1378r3i", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 29; the field list that apply checks for emptiness. Cells 59 and 85 share its id, so
     * the same list is also used for the special status and searched by findUdfField.
     */
    private static List getFieldsOnApply(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(29, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-avt4sd", listType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(29, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 30; the status passed to isStatusUpdate in apply.
     */
    private static ViewStatus getViewStatusForStatusCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(30, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "4e6qs2", viewStatusType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(30, null, error);
            }
        }
        try {
            return (ViewStatus) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 31; the status passed to updateUdfFields to choose between all fields and layout
     * fields.
     */
    private static ViewStatus getViewStatusForFieldUpdate(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(31, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "4e6qs2", viewStatusType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(31, null, error);
            }
        }
        try {
            return (ViewStatus) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 32; the enabled check on the entry in apply, deciding whether component handlers are
     * kept.
     */
    private static boolean isEnabledOnApply(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(32, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1foir5d", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(32, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 33; the status that apply records as the value for the next comparison.
     */
    private static ViewStatus getViewStatusToKeep(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(33, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "4e6qs2", viewStatusType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(33, null, error);
            }
        }
        try {
            return (ViewStatus) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 34; the layout id recorded by apply. It shares its id with getLayoutIdToCompare (cell
     * 46), so the recorded and the compared values come from the same member.
     */
    private static long getLayoutIdToKeep(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(34, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1mqeqrl", longType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(34, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter returning a primitive long.
     */
    private static MethodType longType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(long.class, args);
    }

    /**
     * Cell 35; the layout timestamp recorded by apply, linked like getLayoutTimestampToCompare
     * (cell 47).
     */
    private static long getLayoutTimestampToKeep(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(35, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "160mr3m", longType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(35, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 36; the time key recorded by apply, linked like getTimeKeyToCompare (cell 49).
     */
    private static String getTimeKeyToKeep(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(36, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "p4ir40", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 37; turns the Boolean read from the attribute map into a boolean. Cells 40, 43 and 138
     * share its id.
     */
    private static boolean unboxPanelFlag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(37, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(37, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 38; boxes the false default passed to getOrDefault. Cells 41, 44, 134, 139, 141, 143,
     * 145 and 152 share its id.
     */
    private static Boolean boxPanelDefault(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(38, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(38, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One primitive boolean parameter returning Boolean; the boolean argument must stay primitive
     * to match invokeExact.
     */
    private static MethodType booleanBoxType() {
        Class[] args = new Class[1];
        args[0] = boolean.class;
        return MethodType.methodType(Boolean.class, args);
    }

    /**
     * Cell 39; the attribute map read by isUDFPanelUpdateRequired.
     */
    private static Map getAttributesForPanelCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(39, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(39, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 40; unboxes the component refresh flag.
     */
    private static boolean unboxComponentFlag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(40, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(40, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 41; the boxed false default for the component refresh check.
     */
    private static Boolean boxComponentDefault(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(41, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(41, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 42; the attribute map read by isUDFComponentUpdateRequired.
     */
    private static Map getAttributesForComponentCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(42, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(42, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 43; unboxes the field refresh flag.
     */
    private static boolean unboxFieldFlag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(43, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(43, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 44; the boxed false default for the field refresh check.
     */
    private static Boolean boxFieldDefault(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(44, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(44, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 45; the attribute map read by isUDFFieldUpdateRequried.
     */
    private static Map getAttributesForFieldCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(45, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(45, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 46; the entry's layout id compared with the recorded layoutId.
     */
    private static long getLayoutIdToCompare(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(46, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1mqeqrl", longType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(46, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 47; the entry's timestamp compared with the recorded layoutTimestamp.
     */
    private static long getLayoutTimestampToCompare(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(47, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "160mr3m", longType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(47, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 48; two-argument equality used for time keys. Cells 86, 88, 91, 114 and 115 share its
     * id, so names and attribute keys are compared by the same test.
     */
    private static boolean isEqualTimeKey(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(48, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-hh156l", booleanPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(48, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Two Object parameters returning a primitive boolean, for the equality helpers.
     */
    private static MethodType booleanPairType() {
        Class[] args = new Class[2];
        args[0] = Object.class;
        args[1] = Object.class;
        return MethodType.methodType(boolean.class, args);
    }

    /**
     * Cell 49; the module's current time key, compared against the recorded key.
     */
    private static String getTimeKeyToCompare(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(49, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "p4ir40", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(49, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 50; the entry's component list iterated by updateUdfComponents.
     */
    private static List getUdfComponentsForUpdate(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(50, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1tigr57", listType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(50, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 51; the empty check that selects which components updateUdfComponents keeps.
     */
    private static boolean isEmptyForUpdate(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(51, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1ol355d", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(51, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 52; the component id passed to isEmptyForUpdate.
     */
    private static String getComponentIdForUpdate(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(52, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "a6cr1g", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(52, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 53; the component's UdfFaces in updateUdfComponents; a null result skips the component.
     */
    private static UdfFaces getUdfFacesForUpdate(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(53, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "djor1h", udfFacesType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(53, null, error);
            }
        }
        try {
            return (UdfFaces) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 54; the namespace checked with containsTagHandler in updateUdfComponents.
     */
    private static String getTagNamespaceForComponentCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(54, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(54, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 55; the tag name checked with containsTagHandler in updateUdfComponents.
     */
    private static String getTagNameForComponentCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(55, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(55, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 56; the namespace passed to createTagHandler in updateUdfComponents.
     */
    private static String getTagNamespaceForComponentHandler(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(56, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(56, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 57; the tag name passed to createTagHandler in updateUdfComponents.
     */
    private static String getTagNameForComponentHandler(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(57, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(57, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 58; the component label used for UdfTagConfig in updateUdfComponents.
     */
    private static String getComponentLabelForUpdate(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(58, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1v4or1f", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 59; every module field, used for the special status.
     */
    private static List getAllFields(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(59, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-avt4sd", listType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(59, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 60; every module table, used for the special status. It shares its id with
     * getTablesToSearch (cell 90).
     */
    private static List getAllTables(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(60, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "hmr44", listType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(60, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 61; checks whether the entry has field components; when false and the status is not the
     * special one, no field or table is chosen.
     */
    private static boolean hasFieldComponents(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(61);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(61, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-mhh4rr", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(61, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 62; the entry's field components whose table and column names pick fields and tables.
     */
    private static List getFieldComponents(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(62);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(62, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1kcir3u", listType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(62, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 63; the table name a field component refers to.
     */
    private static String getComponentTableName(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(63);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(63, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1p514s1", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(63, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 64; the column name a field component refers to; when blank, the component selects a
     * table.
     */
    private static String getComponentColumnName(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(64);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(64, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "13v6r48", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(64, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 65; the blank check that decides between table and field lookup.
     */
    private static boolean isBlankColumnName(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(65);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(65, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(65, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 66; the field's faces JSON.
     */
    private static String getFieldFacesJson(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(66);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(66, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-17it4rn", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(66, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 67; the empty check on field faces JSON.
     */
    private static boolean isEmptyFieldFaces(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(67);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(67, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1ol355d", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(67, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 68; parses field faces JSON into the class passed as the second argument. Cells 76 and
     * 97 share its id.
     */
    private static Object parseFieldFaces(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(68);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(68, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "40r51", objectPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(68, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 69; the namespace checked with containsTagHandler for fields.
     */
    private static String getTagNamespaceForFieldCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(69);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(69, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(69, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 70; the tag name checked with containsTagHandler for fields.
     */
    private static String getTagNameForFieldCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(70);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(70, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(70, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 71; the namespace passed to createTagHandler for fields.
     */
    private static String getTagNamespaceForFieldHandler(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(71);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(71, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 72; the tag name passed to createTagHandler for fields.
     */
    private static String getTagNameForFieldHandler(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(72);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(72, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(72, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 73; the field value used as the UdfTagConfig label. Cells 89 and 111 share its id, so
     * it equals the column name searched and the one written into the tag.
     */
    private static String getFieldColumnNameForConfig(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(73);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(73, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1pst4rt", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(73, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 74; the table's faces JSON.
     */
    private static String getTableFacesJson(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(74);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(74, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-17s34rk", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(74, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 75; the empty check on table faces JSON.
     */
    private static boolean isEmptyTableFaces(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(75);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(75, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1ol355d", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(75, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 76; parses table faces JSON into UdfFaces.
     */
    private static Object parseTableFaces(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(76);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(76, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "40r51", objectPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(76, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 77; the namespace checked with containsTagHandler for tables.
     */
    private static String getTagNamespaceForTableCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(77);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(77, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(77, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 78; the tag name checked with containsTagHandler for tables.
     */
    private static String getTagNameForTableCheck(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(78);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(78, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(78, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 79; the namespace passed to createTagHandler for tables.
     */
    private static String getTagNamespaceForTableHandler(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(79);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(79, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(79, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 80; the tag name passed to createTagHandler for tables.
     */
    private static String getTagNameForTableHandler(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(80);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(80, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(80, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 81; turns the StringBuilder holding the table label into a String.
     */
    private static String buildText(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(81);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(81, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "13okqp8", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(81, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Two Object parameters returning StringBuilder, for the two append helpers.
     */
    private static MethodType stringBuilderPairType() {
        Class[] args = new Class[2];
        args[0] = Object.class;
        args[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, args);
    }

    /**
     * Cell 82; appends the table's name to the builder and returns the builder for buildText.
     */
    private static StringBuilder appendTableName(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(82);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(82, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(82, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 83; appends the prefix to the fresh builder; it links with the same id and type as
     * appendTableName.
     */
    private static StringBuilder appendPrefix(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(83);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(83, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(83, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 84; the table name placed in the label. Cells 92 and 123 share its id.
     */
    private static String getTableNameForConfig(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(84);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(84, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1648r4d", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(84, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 85; the module field list scanned by findUdfField.
     */
    private static List getFieldsToSearch(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(85);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(85, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-avt4sd", listType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(85, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 86; the table name comparison in findUdfField.
     */
    private static boolean isEqualTableName(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(86);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(86, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-hh156l", booleanPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(86, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 87; a field's table name in the search, sharing its id with getFieldTableNameForTag
     * (cell 110).
     */
    private static String getFieldTableNameToSearch(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(87);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(87, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "8p4r46", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(87, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 88; the column name comparison in findUdfField; both comparisons must hold for a match.
     */
    private static boolean isEqualColumnName(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(88);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(88, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-hh156l", booleanPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(88, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 89; a field's column name in the search.
     */
    private static String getFieldColumnNameToSearch(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(89);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(89, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1pst4rt", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(89, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 90; the module table list scanned by findUdfTable.
     */
    private static List getTablesToSearch(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(90);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(90, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "hmr44", listType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(90, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 91; the table name comparison in findUdfTable.
     */
    private static boolean isEqualUdfTableName(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(91);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(91, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-hh156l", booleanPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(91, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 92; a table's name in the search.
     */
    private static String getTableNameToSearch(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(92);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(92, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1648r4d", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(92, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 93; looks up a service with the locator, the name and the interface class; initEJB
     * casts the result and catches any failure.
     */
    private static Object lookupService(Object arg1, Object arg2, Object arg3) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(93);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(93, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1b9f4rf", objectTripleType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(93, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * No parameters and a JNDILocator result, for cell 94.
     */
    private static MethodType jndiLocatorType() {
        Class[] args = new Class[0];
        return MethodType.methodType(JNDILocator.class, args);
    }

    /**
     * Cell 94; the locator that initEJB passes to lookupService; failures here are also caught in
     * initEJB.
     */
    private static JNDILocator getJndiLocator() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(94);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(94, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1hpmr4g", jndiLocatorType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(94, null, error);
            }
        }
        try {
            return (JNDILocator) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 95; turns the service reply into the String checked by isEmptyJson.
     */
    private static String asString(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(95);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(95, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "474r4a", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(95, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 96; the empty check on the service reply; when true, readUdfFields returns null.
     */
    private static boolean isEmptyJson(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(96);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(96, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1ol355d", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(96, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 97; parses the service JSON into ModuleUdfField.
     */
    private static Object parseModuleUdfField(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(97);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(97, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "40r51", objectPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(97, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 98; converts the component label into the id attribute value.
     */
    private static String toStringValue(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(98);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(98, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1j7er4b", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(98, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 99; the component label written into the tag's id attribute.
     */
    private static String getComponentLabelForTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(99);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(99, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1v4or1f", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(99, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 100; the UdfFaces read again inside createUdfComponentTag.
     */
    private static UdfFaces getUdfFacesForTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(100);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(100, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "djor1h", udfFacesType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(100, null, error);
            }
        }
        try {
            return (UdfFaces) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 101; the faces attribute map for component tags. Cells 112 and 124 share its id; the
     * caller casts the raw Map to String keys and Object values.
     */
    private static Map getComponentFacesAttributes(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(101);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(101, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1k6p4rc", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(101, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 102; drops component attributes whose names are blank.
     */
    private static boolean isBlankComponentAttributeName(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(102);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(102, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(102, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 103; converts a component attribute value to a String. Cells 116 and 126 share its id.
     */
    private static String toComponentAttributeValue(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(103);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(103, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1e4qm9", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(103, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 104; drops component attributes whose converted values are blank.
     */
    private static boolean isBlankComponentAttributeValue(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(104);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(104, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(104, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 105; the namespace of the component Tag.
     */
    private static String getTagNamespaceForComponentTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(105);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(105, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(105, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 106; the local name of the component Tag.
     */
    private static String getTagNameForComponentTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(106);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(106, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(106, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 107; the qualified name of the component Tag, linked like the tag name helpers.
     */
    private static String getQualifiedNameForComponentTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(107);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(107, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(107, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One primitive long parameter returning String, for the two UdfID formatters.
     */
    private static MethodType longToStringType() {
        Class[] args = new Class[1];
        args[0] = long.class;
        return MethodType.methodType(String.class, args);
    }

    /**
     * Cell 108; formats the field's numeric id for the UdfID attribute; cell 121 shares its id.
     */
    private static String formatFieldUdfId(long arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(108);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(108, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1afv4ri", longToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(108, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 109; the field's numeric id.
     */
    private static long getFieldUdfId(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(109);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(109, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1lu14rb", longType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(109, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 110; the field's table name written into the tableName attribute.
     */
    private static String getFieldTableNameForTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(110);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(110, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "8p4r46", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(110, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 111; the field's column name written into the columnName attribute.
     */
    private static String getFieldColumnNameForTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(111);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(111, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1pst4rt", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(111, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 112; the faces attribute map for field tags.
     */
    private static Map getFieldFacesAttributes(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(112);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(112, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1k6p4rc", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(112, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 113; drops field attributes whose names are blank.
     */
    private static boolean isBlankFieldAttributeName(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(113);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(113, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(113, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 114; compares the attribute key with "localeSensitive" so that key is skipped.
     */
    private static boolean isEqualLocaleSensitive(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(114);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(114, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-hh156l", booleanPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(114, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 115; compares the attribute key with "maxlength" so that key is skipped.
     */
    private static boolean isEqualMaxlength(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(115);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(115, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-hh156l", booleanPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(115, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 116; converts a field attribute value to a String.
     */
    private static String toFieldAttributeValue(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(116);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(116, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1e4qm9", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(116, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 117; drops field attributes whose converted values are blank.
     */
    private static boolean isBlankFieldAttributeValue(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(117);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(117, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(117, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 118; the namespace of the field Tag.
     */
    private static String getTagNamespaceForFieldTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(118);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(118, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(118, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 119; the local name of the field Tag.
     */
    private static String getTagNameForFieldTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(119);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(119, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(119, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 120; the qualified name of the field Tag.
     */
    private static String getQualifiedNameForFieldTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(120);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(120, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(120, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 121; formats the table's numeric id for the UdfID attribute.
     */
    private static String formatTableUdfId(long arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(121);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(121, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1afv4ri", longToStringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(121, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 122; the table's numeric id.
     */
    private static long getTableUdfId(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(122);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(122, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "l5sr4f", longType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(122, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 123; the table name written into the tableName attribute.
     */
    private static String getTableNameForTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(123);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(123, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1648r4d", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(123, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 124; the faces attribute map for table tags.
     */
    private static Map getTableFacesAttributes(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(124);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(124, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1k6p4rc", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(124, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 125; drops table attributes whose names are blank.
     */
    private static boolean isBlankTableAttributeName(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(125);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(125, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(125, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 126; converts a table attribute value to a String.
     */
    private static String toTableAttributeValue(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(126);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(126, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1e4qm9", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(126, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 127; drops table attributes whose converted values are blank.
     */
    private static boolean isBlankTableAttributeValue(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(127);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(127, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(127, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 128; the namespace of the table Tag.
     */
    private static String getTagNamespaceForTableTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(128);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(128, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "of8r1k", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(128, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 129; the local name of the table Tag.
     */
    private static String getTagNameForTableTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(129);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(129, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(129, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 130; the qualified name of the table Tag.
     */
    private static String getQualifiedNameForTableTag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(130);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(130, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1c7ar1l", stringType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(130, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Two Object parameters with a void result; such calls must stay bare statements so their type
     * stays exact.
     */
    private static MethodType voidPairType() {
        Class[] args = new Class[2];
        args[0] = Object.class;
        args[1] = Object.class;
        return MethodType.methodType(void.class, args);
    }

    /**
     * Cell 131; sets the container's element type, called with "div" for new containers.
     */
    private static void setComponentType(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(131);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(131, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "juqr1d", voidPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(131, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * An Object and a primitive boolean with a void result, for setRendered and the render flag
     * setters.
     */
    private static MethodType voidObjectBooleanType() {
        Class[] args = new Class[2];
        args[0] = Object.class;
        args[1] = boolean.class;
        return MethodType.methodType(void.class, args);
    }

    /**
     * Cell 132; marks a new container as rendered.
     */
    private static void setRendered(Object arg1, boolean arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(132);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(132, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "f6ar16", voidObjectBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(132, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 133; sets the new container's component id to the fixed base.
     */
    private static void setId(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(133);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(133, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-psn4up", voidPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(133, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 134; boxes the true stored under UDF_CONTAINER_MARKED.
     */
    private static Boolean boxContainerMark(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(134);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(134, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(134, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 135; the new container's attribute map that receives the UDF marker.
     */
    private static Map getContainerAttributes(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(135);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(135, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jcaqtg", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(135, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 136; applies the field composite to the context and container. It shares its id with
     * applyComponentHandler, and an IOException from it reaches apply unchanged.
     */
    private static void applyFieldHandler(Object arg1, Object arg2, Object arg3) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(136);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(136, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7g1518", voidTripleType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(136, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Three Object parameters with a void result, for the apply helpers.
     */
    private static MethodType voidTripleType() {
        Class[] args = new Class[3];
        args[0] = Object.class;
        args[1] = Object.class;
        args[2] = Object.class;
        return MethodType.methodType(void.class, args);
    }

    /**
     * Cell 137; applies the component composite to the context and container.
     */
    private static void applyComponentHandler(Object arg1, Object arg2, Object arg3) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(137);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(137, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-7g1518", voidTripleType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(137, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 138; unboxes the custom panel flag read by isCustomedView.
     */
    private static boolean unboxCustomFlag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(138);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(138, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(138, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 139; the boxed false default for isCustomedView.
     */
    private static Boolean boxCustomDefault(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(139);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(139, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(139, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 140; the view root's attribute map that isCustomedView reads.
     */
    private static Map getViewRootAttributes(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(140);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(140, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(140, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 141; boxes the true stored by refreshUDFPanel.
     */
    private static Boolean boxPanelRefresh(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(141);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(141, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(141, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 142; the attribute map refreshUDFPanel writes into.
     */
    private static Map getAttributesForPanelRefresh(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(142);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(142, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(142, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 143; boxes the true stored by refreshUDFComponent.
     */
    private static Boolean boxComponentRefresh(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(143);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(143, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(143, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 144; the attribute map refreshUDFComponent writes into.
     */
    private static Map getAttributesForComponentRefresh(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(144);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(144, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(144, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 145; boxes the true stored by refreshUDFField.
     */
    private static Boolean boxFieldRefresh(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(145);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(145, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(145, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 146; the attribute map refreshUDFField writes into.
     */
    private static Map getAttributesForFieldRefresh(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(146);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(146, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(146, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Two Object parameters returning String, for generateUniqueId.
     */
    private static MethodType stringPairType() {
        Class[] args = new Class[2];
        args[0] = Object.class;
        args[1] = Object.class;
        return MethodType.methodType(String.class, args);
    }

    /**
     * Cell 147; derives the container's mark id from the context and the fixed base.
     */
    private static String generateUniqueId(Object arg1, Object arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(147);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(147, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-2c957q", stringPairType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(147, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Three Object parameters returning UIComponent, for findComponent.
     */
    private static MethodType uiComponentTripleType() {
        Class[] args = new Class[3];
        args[0] = Object.class;
        args[1] = Object.class;
        args[2] = Object.class;
        return MethodType.methodType(UIComponent.class, args);
    }

    /**
     * Cell 148; searches parent for the component with the mark id; null leads applyUDFComponent
     * to create a container.
     */
    private static UIComponent findComponent(Object arg1, Object arg2, Object arg3) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(148);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(148, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "197mqo7", uiComponentTripleType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(148, null, error);
            }
        }
        try {
            return (UIComponent) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 149; the FacesContext used by findTrash.
     */
    private static FacesContext getFacesContextForLookup(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(149);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(149, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(149, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 150; processes a found container before its children are cleaned up.
     */
    private static void processComponent(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(150);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(150, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1qd6qod", voidSingleType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(150, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * One Object parameter with a void result, for processComponent and cleanupChildren.
     */
    private static MethodType voidSingleType() {
        Class[] args = new Class[1];
        args[0] = Object.class;
        return MethodType.methodType(void.class, args);
    }

    /**
     * Cell 151; the attribute map that receives the MARK_ID. Cells 153 and 155 share its id.
     */
    private static Map getMarkedAttributes(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(151);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(151, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(151, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 152; boxes the true stored under "custom.layout.panel".
     */
    private static Boolean boxCustomPanelMark(boolean arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(152);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(152, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "1jluqi4", booleanBoxType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(152, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 153; the attribute map that receives the custom panel flag.
     */
    private static Map getCustomPanelAttributes(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(153);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(153, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(153, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 154; cleans up a found container's children before the handlers fill it again.
     */
    private static void cleanupChildren(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(154);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(154, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1ctj57o", voidSingleType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(154, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 155; the parent's attribute map checked for the children-modified marker.
     */
    private static Map getParentAttributes(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(155);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(155, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(155, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 156; the FacesContext whose render flag addComponentToView reads and toggles.
     */
    private static FacesContext getFacesContextForView(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(156);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(156, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(156, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 157; reads the flag that addComponentToView treats as "view is being built".
     */
    private static boolean getRenderFlag(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(157);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(157, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1frv57n", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(157, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 158; whether the container is rendered, one of the three conditions for toggling the
     * flag.
     */
    private static boolean isRendered(Object arg1) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(158);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(158, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "820qo2", booleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(158, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 159; sets the flag before the container is applied. It shares its id with
     * setRenderFlagAfterApply (cell 161), so the same member is switched off and then on.
     */
    private static void setRenderFlagBeforeApply(Object arg1, boolean arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(159);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(159, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", voidObjectBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(159, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 160; applies the container to the parent view; exceptions pass through unchanged.
     */
    private static void applyHandlerToView(Object arg1, Object arg2, Object arg3) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(160);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(160, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1gv357k", voidTripleType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(160, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }

    /**
     * Cell 161; sets the flag back to true after the container has been applied.
     */
    private static void setRenderFlagAfterApply(Object arg1, boolean arg2) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(161);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(161, CallSiteLinkage.createCallSite(getBootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", voidObjectBooleanType()), null);
            } catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(161, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.rethrowUnchecked(t);
        }
    }
}
