/*
 * Rebuilds a JSF view's fluid-panel layout from a stored LayoutEntry each time the facelet is
 * applied. apply reads ViewData from a context map and empties each modifiable layout panel. It
 * re-adds the panel's widgets sorted by row and column, each with a FluidInfo kept as transient
 * state, then reorders and hides tab contents and applies stored attribute changes through
 * customComponent. In editing mode apply also builds a map of LayoutCell descriptions on the root
 * and parks unclaimed components in a trash container. startBuildView reads the flag apply leaves
 * on the root and, while editing, registers the layout-center handler in the application's
 * extension map. A large set of private static helpers link a call site once through the UN
 * bootstrap, cache it or its linkage error in the shared CallLinkage table, and invoke it.
 */
package com.zaldator.web.handler;

import com.zaldator.bean.view.ViewData;
import com.zaldator.bean.view.ViewStatus;
import com.zaldator.ui.component.CawComponentContainer;
import com.zaldator.ui.component.tabpanel.Tab;
import com.zaldator.ui.layout.fluid.FluidConstraints;
import com.zaldator.ui.layout.fluid.FluidInfo;
import com.zaldator.web.SystemPropertyExpressionDecorator;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.ExtensionAction;
import com.zaldator.web.config.FacesInfo;
import com.zaldator.web.config.LayoutCell;
import com.zaldator.web.config.LayoutEntry;
import com.zaldator.web.config.LayoutPanel;
import com.zaldator.web.config.LayoutTab;
import com.zaldator.web.config.LayoutWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import com.zaldator.ui.component.fluidpanel.FluidPanel;
import com.zaldator.web.MessAttributeDecorator;
import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.MessConfig;
import com.zaldator.web.config.UdfHelper;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.regex.Matcher;
import javax.el.ELContext;
import javax.faces.component.TransientStateHelper;
import javax.faces.component.visit.VisitContext;

/**
 * One handler instance keeps the layout-center handler and the cached original panel ids across
 * calls, so its fields carry state from one apply to the next.
 */
public class CustomLayoutHandler implements FaceletHandler {

    /**
     * Transient-state key under which resolveCell stores each component's LayoutCell; apply reads
     * it back for panels and widgets to mark their cells modified.
     */
    private static final String CELL = "com.zaldator.layout.cell";
    /**
     * Component attribute holding the stamp customComponent writes from the entry's modify stamp;
     * checkModifyStatus compares it with the entry and removes it when it requests a recreate.
     */
    private static final String MODIFY_SOURCE = "com.zaldator.layout.modify.source";
    /**
     * Attribute put on the trash container when it is created; isTrashContainer tests a component
     * for it.
     */
    private static final String TRASH_MARKED = "com.zaldator.layout.trashContainer";
    /**
     * Serves both as the base of the trash container's facelets mark id and as its component id,
     * so a later build can find the same container again.
     */
    private static final String trashID = "layoutTrash";
    /**
     * Key into the application's extension-handler map; startBuildView appends layoutCenterHandler
     * to the list stored under it. Its extension type comes from a runtime constant.
     */
    private static ExtensionAction layoutCenter = new ExtensionAction("@form",
            (ExtensionAction.ExtensionType) RuntimeFields.lookup(-1255576582));
    /**
     * Created once per handler in the constructor; the same instance is appended to the extension
     * list on every editing build.
     */
    private FaceletHandler layoutCenterHandler;
    /**
     * Original panel ids, filled the first time a non-editing apply meets a stamped layout; later
     * applies on this handler reuse the list without walking the tree again.
     */
    private List<String> orginalPanels = null;
    /**
     * Matches names made of mess- followed by word characters; group 1 is the suffix, so
     * mess-title yields title. It is compiled through compilePattern while the class initialises.
     */
    public static Pattern messPattern = compilePattern("mess-(\\w+)");
    /**
     * Key of the list of cell ids that refreshCell queues and that apply drains when it rebuilds
     * the cell map.
     */
    public static final String cellRefresh = "com.zaldator.web.view.cellRefreshList";

    public CustomLayoutHandler() {
        layoutCenterHandler = new LayoutCenterHandler();
    }

    /**
     * Runs before the tree is built. The tree visit only happens on a postback whose previous
     * apply marked the root as customised, while the handler registration below depends on editing
     * alone.
     */
    public void startBuildView(FaceletContext context, UIViewRoot root) {
        FacesContext facesContext = getFacesContext(context);
        // The same view-data key apply reads, so both phases work from one ViewData object.
        ViewData viewData = (ViewData) getViewDataMap(facesContext).get("com.zaldator.web.viewData");
        LayoutEntry layoutEntry = getBuildLayoutEntry(viewData);
        // Editing state is read once here and handed to the visit closure unchanged.
        boolean viewEditing = isViewInState(viewData, "editing");
        if (isPostback(facesContext) && isCustomedView(context, root)) {
            // Read before the visit so the closure receives one fixed answer for the whole walk.
            boolean restoreLayoutRequired = isRestoreLayoutRequired(facesContext);
            // A fresh map is stored under the dynamic-component key before visiting, so the
            // closure fills this build's map rather than one left from a previous request.
            HashMap dynamicComponents = new HashMap<>();
            getDynamicComponentMap(facesContext).put("com.zaldator.web.dynamicComponent", dynamicComponents);
            // Cell map left on the root by an earlier editing apply; it may be absent and is
            // passed to the closure as is.
            Map layoutCells = (Map) getBuildRootAttributes(root).get("com.zaldator.web.view.layoutCell");
            // The visit context gets no id subset and a hint set from a runtime constant; every
            // per-component decision is left to the closure and the state passed to it here.
            visitBuildTree(root, createBuildVisitContext(facesContext, null, (Set) RuntimeFields.lookup(1837263587)),
                    new CustomLayoutHandlerClosure(this, dynamicComponents, layoutEntry, viewData,
                            restoreLayoutRequired, viewEditing, layoutCells));
        }
        if (viewEditing) {
            // register the layout center handler for the edited form
            Map extHandler = (Map) getApplicationMap(getExtensionFacesContext(context))
                    .get("com.zaldator.web.faces.extensionUI");
            List layoutExtList = (List) extHandler.get(layoutCenter);
            // Get-or-create: the first editing build creates the list. Nothing checks whether the
            // handler is already in it, so each editing build appends the same instance once more.
            if (layoutExtList == null) {
                layoutExtList = new ArrayList<>();
                extHandler.put(layoutCenter, layoutExtList);
            }
            layoutExtList.add(layoutCenterHandler);
        }
    }

    /**
     * Decides whether a previously customised component must be rebuilt; if so it clears the
     * source stamp and sets the recreate attribute. Nothing happens unless the component is marked
     * modified or the view is being edited.
     */
    private void checkModifyStatus(UIComponent component, LayoutEntry entry, ViewStatus status, boolean editing) {
        boolean modified = toBoolean((Boolean) getAttributes(component)
                .getOrDefault("com.zaldator.web.layout.modified", boxBoolean(false)));
        if (modified || editing) {
            // Modified and editing together always recreate; when only one of them holds, the
            // stamps below decide.
            boolean recreate = modified && editing;
            if (!recreate) {
                // Without a layout entry there is nothing to compare the stamp against, so the
                // component is rebuilt.
                if (entry == null) {
                    recreate = true;
                } else {
                    // Stamp that customComponent left on the component; the default 0 applies when
                    // it never ran or the stamp was removed.
                    long source = toLong((Long) getModifyAttributes(component)
                            .getOrDefault(MODIFY_SOURCE, boxLong(0L)));
                    // For one view status held in a runtime constant, the check uses the entry's
                    // source key and edit stamp; for every other status only the modify stamp
                    // counts. Example: another status, stored stamp 5, entry modify stamp 6 gives
                    // a recreate; 5 against 5 keeps the component.
                    if (status == (ViewStatus) RuntimeFields.lookup(-221811989)) {
                        if (toSourceKey(source) != getEntrySourceKey(entry)) {
                            recreate = true;
                        } else if ((source == 0L || source != getEntryEditStamp(entry)) && editing) {
                            recreate = true;
                        }
                    } else if (source != getEntryModifyStamp(entry)) {
                        recreate = true;
                    }
                }
            }
            if (recreate) {
                // Removing the stamp first means the next check reads 0 until customComponent
                // writes a fresh one.
                getSourceAttributes(component).remove(MODIFY_SOURCE);
                getRecreateAttributes(component).put("com.zaldator.web.layout.recreate", boxRecreateFlag(true));
            }
        }
    }

    /**
     * Builds the LayoutCell that describes one component for the layout editor and stores it on
     * the component. Returns null for components whose id was generated.
     */
    private LayoutCell resolveCell(WebFacesConfiguration configuration, UIComponent component, boolean isPanel,
            int parentColumns) {
        // Ids beginning with j_id are the ones JSF generates. Such components get no cell and so
        // no transient CELL entry, which is why apply null-checks widget cells.
        if (startsWithText(getComponentId(component), "j_id")) {
            return null;
        }
        LayoutCell cell = new LayoutCell();
        setCellId(cell, getCellSourceId(component));
        // Panel cells only get a type; size, offset and UDF field data are set for widgets alone.
        if (isPanel) {
            setCellType(cell, (LayoutCell.CellType) RuntimeFields.lookup(-505255057));
        } else {
            // A full-row constraint sets the width to the whole 12-column grid, whatever the
            // parent's column count.
            if (unboxFullRow((Boolean) getFullRowAttributes(component)
                    .getOrDefault(constraintKey((FluidConstraints) RuntimeFields.lookup(1508076217)),
                            boxFullRowDefault(false)))) {
                setFullColumns(cell, 12);
            } else {
                // Scales the span from the parent's column count to 12 columns with integer
                // division. Span 1 of 3 gives 4, span 2 of 5 gives 24/5 = 4, span 1 of 5 gives 2.
                // A parentColumns of 0 throws ArithmeticException.
                setCellColumns(cell,
                        unboxColumns((Integer) getColumnsAttributes(component)
                        .getOrDefault(columnsConstraintKey((FluidConstraints) RuntimeFields.lookup(-298489156)),
                                boxDefaultColumns(1))) * 12 / parentColumns);
            }
            // Rows default to 1 when the constraint is absent.
            setCellRows(cell,
                    unboxRows((Integer) getRowsAttributes(component)
                    .getOrDefault(rowsConstraintKey((FluidConstraints) RuntimeFields.lookup(-58561865)),
                            boxDefaultRows(1))));
            // The offset is copied only when its constraint key is present; otherwise the cell
            // keeps its own default.
            if (getOffsetAttributes(component)
                    .containsKey(offsetConstraintKey((FluidConstraints) RuntimeFields.lookup(-62887231)))) {
                setCellOffset(cell, unboxOffset((Integer) getOffsetValueAttributes(component)
                        .get(offsetValueKey((FluidConstraints) RuntimeFields.lookup(-62887231)))));
            }
            // Widgets take the second cell type from a runtime constant, in contrast to the panel
            // type set above.
            setWidgetCellType(cell, (LayoutCell.CellType) RuntimeFields.lookup(1876323003));
            setUdfField(cell,
                    unboxUdfField((Boolean) getUdfFieldAttributes(component)
                    .getOrDefault("com.zaldator.web.layout.udfField", boxUdfFieldDefault(false))));
            // Only UDF field cells record whether the columnName attribute is missing.
            if (isUdfFieldCell(cell)) {
                setColumnNameMissing(cell, !getColumnNameAttributes(component).containsKey("columnName"));
            }
        }
        // Set for both panels and widgets, unlike the UDF field flag.
        setUdfComponent(cell,
                unboxUdfComponent((Boolean) getUdfComponentAttributes(component)
                .getOrDefault("com.zaldator.web.layout.udfComponent", boxUdfComponentDefault(false))));
        // Runs after type and size are set but before the component is attached; it reads the
        // cell's current description and name.
        resolveCellDescription(configuration, component, cell);
        setCellComponent(cell, component);
        // udfAttribute defaults to the text true, so only a value that parses as false switches
        // the cell's flag off.
        if (isUdfCell(cell) && !parseFlag(toText(getUdfAttributeMap(component).getOrDefault("udfAttribute", "true")))) {
            setCellUdfAttribute(cell, false);
        }
        // Transient state is not saved with the view, so the cell lasts for this request only;
        // apply reads it back under CELL.
        getCellTransientHelper(component).putTransient(CELL, cell);
        return cell;
    }

    /**
     * Sets the cell's label. The component's own label attribute wins when it is non-empty;
     * otherwise the label is the description, taken from the configuration or else the cell's
     * existing one.
     */
    private void resolveCellDescription(WebFacesConfiguration configuration, UIComponent component, LayoutCell cell) {
        // Default attribute name for the label; a configured label key replaces it.
        String labelKey = "label";
        String description = getCellDescription(cell);
        // Without FacesInfo no configuration is looked up, and the label comes only from the label
        // attribute or the cell's existing description.
        FacesInfo info = (FacesInfo) getFacesInfoAttributes(component).get("com.zaldator.web.faces.info");
        if (info != null) {
            ComponentConfig config = findComponentConfig(configuration, info.getNamespace(), info.getTagName(), null);
            if (config != null) {
                if (!isEmptyText(getConfiguredLabelKey(config))) {
                    labelKey = getLabelKey(config);
                }
                if (!isEmptyDescription(getConfigDescription(config))) {
                    // A configured description replaces the cell's own, translated through the
                    // configured key.
                    description = translate(getDescriptionKey(config));
                    // With label appending on, or for fluidPanel components, the cell name is
                    // added in brackets: description Address and name main give Address (main).
                    if (isLabelAppended() || textEquals("fluidPanel", getComponentType(config))) {
                        description = buildText(appendClose(appendCellName(appendOpen(
                                appendDescription(new StringBuilder(), description), " ("), getCellName(cell)),
                                ")"));
                    }
                }
                // The configured component type is recorded whenever a configuration was found,
                // even without a description.
                setCellComponentType(cell, getConfigType(config));
            }
        }
        String label = (String) getLabelAttributes(component).get(labelKey);
        // An empty label falls back to the description worked out above.
        if (isEmptyLabel(label)) {
            label = description;
        }
        setCellLabel(cell, label);
    }

    /**
     * Rearranges the component tree the page already built so it matches the stored layout. Order
     * matters: in edit mode cells are collected before any panel is emptied, and the trash step
     * runs last so it sees which cells the panels claimed.
     */
    @Override
    public void apply(FaceletContext context, UIComponent parent) throws IOException {
        // Every failure, checked or not, reaches the catch at the end and is rethrown unchanged.
        try {
            FacesContext facesContext = getApplyFacesContext(context);
            UIViewRoot root = (UIViewRoot) getViewRoot(context, parent);
            // Cleared here and set true at the end only when a layout entry exists, so
            // isCustomedView in the next build reflects this apply.
            getRootAttributes(root).put("custom.layout.panel", boxCustomPanelReset(false));
            // Warnings from an earlier apply are dropped; warnOriginalChanged adds the attribute
            // again if this pass finds a mismatch.
            getOriginalChangeAttributes(root).remove("com.zaldator.view.layout.originalChanged");

            ViewData viewData = (ViewData) getApplyViewDataMap(facesContext).get("com.zaldator.web.viewData");
            LayoutEntry layoutEntry = getLayoutEntry(viewData);
            // layoutExists needs at least one panel in the entry; it is handed to the
            // cell-collecting closure.
            boolean layoutExists = layoutEntry != null && !getPanels(layoutEntry).isEmpty();
            boolean viewEditing = hasViewFlag(viewData, "editing");

            boolean editing = false;
            // Ids of original panels not yet matched by a stored panel; only filled outside
            // editing.
            List<String> duplicates = new ArrayList<>();
            if (viewEditing) {
                // Cells are collected again when the root has no cell map yet or a layout refresh
                // was requested; otherwise the map from an earlier apply is reused and editing
                // stays false.
                editing = !getCellRootAttributes(root).containsKey("com.zaldator.web.view.layoutCell")
                        || isRefreshLayoutRequired(facesContext);
                if (editing) {
                    // Names come from the entry, or from a default list in a runtime constant when
                    // there is no entry.
                    List<String> ids = layoutEntry != null ? getEntryNames(layoutEntry)
                            : (List<String>) RuntimeFields.lookup(1001351889);
                    WebFacesConfiguration configuration = getWebConfiguration(getConfigurationFacesContext(context));
                    // LinkedHashMap keeps cells in the order the visit meets components, the order
                    // applyTrashComponent later walks.
                    Map<String, LayoutCell> tempLayoutCell = new LinkedHashMap<>();
                    visitTree(root, createVisitContext(facesContext),
                            new CustomLayoutHandlerClosure2(this, configuration, tempLayoutCell, layoutExists, ids));
                    // Stored only after the visit finishes, so a failure during the visit leaves
                    // any earlier map in place.
                    getCellStoreAttributes(root).put("com.zaldator.web.view.layoutCell", tempLayoutCell);
                }
            } else {
                // Outside editing no cell map is kept on the root.
                getCellClearAttributes(root).remove("com.zaldator.web.view.layoutCell");
                // Original panels are only tracked for entries with a positive stamp.
                if (layoutEntry != null && getEntryStamp(layoutEntry) > 0L) {
                    // Filled on the first such apply only; the field holds the result for all
                    // later applies on this handler.
                    if (orginalPanels == null) {
                        orginalPanels = new ArrayList<>();
                        visitOriginalTree(root, createOriginalVisitContext(facesContext),
                                new CustomLayoutHandlerClosure3(this));
                    }
                    // Copied, so the removals below leave the cached list intact.
                    duplicates.addAll(orginalPanels);
                }
            }

            if (layoutEntry != null) {
                // Stored ids are resolved through this identity map; an id with no entry means the
                // component is not in the tree.
                Map<String, UIComponent> componentMap = (Map<String, UIComponent>) getIdentityComponentMap(facesContext)
                        .get("com.zaldator.web.identityComponent");
                for (LayoutPanel panel : (List<LayoutPanel>) getLayoutPanels(layoutEntry)) {
                    UIComponent panelComponent = componentMap.get(getPanelId(panel));
                    // A stored panel that no longer exists is skipped; outside editing this counts
                    // as a change to the original page.
                    if (panelComponent == null) {
                        if (!viewEditing) {
                            warnOriginalChanged(root);
                        }
                        continue;
                    }
                    // Matching a stored panel crosses its original id off the list; ids still
                    // there after the loop trigger the change warning.
                    duplicates.remove(getOriginalPanelId(panel));
                    // Only active, editable fluid panels not sitting directly under a root panel
                    // are rearranged.
                    if (isLayoutPanel(panelComponent)) {
                        // Non-modifiable panels keep their original children and only have their
                        // layout switched off.
                        if (!isModifiable(panel)) {
                            setLayoutEnabled(panelComponent, false);
                            continue;
                        }
                        // The panel's own stored modifications are applied before its children are
                        // replaced.
                        applyModify(facesContext, layoutEntry, panelComponent, getModifyKey(panel));
                        if (viewEditing && editing) {
                            LayoutCell cell = (LayoutCell) getTransientStateHelper(panelComponent).getTransient(CELL);
                            // Marking the cell modified matters for applyTrashComponent, which
                            // only moves cells whose isCellModified check is false.
                            setCellModified(cell, true);
                            setCellModifySource(cell, getCellModifySource(cell));
                        }
                        // remove existing layout children
                        setPartialRendering(facesContext, false);
                        // Emptied with partial rendering switched off, so only the widgets stored
                        // for this panel end up inside it, in sorted order; partial rendering is
                        // switched back on after the widget loop.
                        getChildren(panelComponent).clear();

                        // Marks the panel as rebuilt from the stored layout.
                        getPanelAttributes(panelComponent).put("custom.layout.panel", boxCustomPanel(true));
                        List<LayoutWidget> widgets = getWidgets(panel);
                        // Sorts widgets into row-major order before they are re-added.
                        sortWidgets(widgets, new Comparator<LayoutWidget>() {

                            @Override
                            public int compare(LayoutWidget o1, LayoutWidget o2) {
                                // The row difference is weighted by 12 so it outranks any column
                                // difference below 12: row 1 column 5 against row 2 column 0 gives
                                // -12 + 5 = -7, so the first widget comes first. Columns 12 or
                                // more apart could overturn the row order.
                                return (getWidgetRow(o1) - getComparedWidgetRow(o2)) * 12
                                        + (getWidgetColumn(o1) - getComparedWidgetColumn(o2));
                            }
                        });

                        // Walks the widgets in sorted order, keeping the preceding one to work out
                        // the horizontal gap.
                        for (int i = 0; i < widgets.size(); i++) {
                            LayoutWidget previous = null;
                            LayoutWidget current = widgets.get(i);
                            LayoutWidget next = null;
                            if (i > 0) {
                                previous = widgets.get(i - 1);
                            }
                            if (i < widgets.size() - 1) {
                                next = widgets.get(i + 1);
                            }

                            // A widget whose component is missing is skipped; outside editing that
                            // raises the change warning.
                            UIComponent widgetComponent = componentMap.get(getWidgetId(current));
                            if (widgetComponent != null) {
                                boolean isUDFField = false;
                                // Outside editing, a non-UDF widget whose parent is not a layout
                                // panel has been moved by the page itself; it is left where it is
                                // and the change is flagged.
                                if (!viewEditing) {
                                    isUDFField = isUDFField(widgetComponent) || isUDFComponent(widgetComponent);
                                    if (!isUDFField && getParent(widgetComponent) != null
                                            && !isLayoutPanel(getParentPanel(widgetComponent))) {
                                        warnOriginalChanged(root);
                                        continue;
                                    }
                                }

                                // Adding to the panel's child list moves the component here; under
                                // JSF child-list rules it leaves its previous parent.
                                getPanelChildren(panelComponent).add(widgetComponent);

                                // Carries the widget's stored geometry to the fluid layout, which
                                // finds it under the custom.layout transient key.
                                FluidInfo fi = new FluidInfo(widgetComponent);
                                setFluidSpan(fi, getWidgetSpan(current));
                                setFluidOffset(fi, getWidgetOffset(current));
                                setFluidHeight(fi, getWidgetHeight(current));
                                setFluidWidth(fi, getWidgetWidth(current));
                                setFluidTop(fi, getWidgetTop(current));
                                setFluidLeft(fi, getWidgetLeft(current));
                                // Widget modifications follow the geometry and come before the gap
                                // calculation.
                                applyModify(facesContext, layoutEntry, widgetComponent, getWidgetModifyKey(current));

                                int left;
                                // The first widget in a row takes its start column as gap; later
                                // ones take the distance from the end of the previous widget.
                                // Example: previous at column 2, width 3, ends at 5; current at
                                // column 7 gives gap 2, and directly adjacent widgets give 0.
                                if (previous == null || getPreviousRow(previous) != getCurrentRow(current)) {
                                    left = getStartColumn(current);
                                } else {
                                    left = getCurrentColumn(current)
                                            - (getPreviousColumn(previous) + getPreviousWidth(previous));
                                }
                                setFluidGap(fi, left);
                                if (viewEditing && editing) {
                                    LayoutCell widgetCell = (LayoutCell) getWidgetTransientHelper(widgetComponent)
                                            .getTransient(CELL);
                                    // Null for components resolveCell skipped, such as those with
                                    // generated ids.
                                    if (widgetCell != null) {
                                        markWidgetCellModified(widgetCell, true);
                                        // The widget cell takes its source from the panel that now
                                        // holds it.
                                        setWidgetCellSource(widgetCell, getPanelSource(panel));
                                    }
                                }
                                // Transient, so the FluidInfo is not saved with the view and is
                                // rebuilt on every apply.
                                getLayoutTransientHelper(widgetComponent).putTransient("custom.layout", fi);
                            } else if (!viewEditing) {
                                // Reported only outside editing, like a missing panel.
                                warnOriginalChanged(root);
                            }
                        }
                        // Restored to true rather than to a saved value.
                        resumePartialRendering(facesContext, true);
                    } else if (!viewEditing) {
                        // A stored panel id that resolves to something other than an editable
                        // layout panel is only reported outside editing.
                        warnOriginalChanged(root);
                    }
                }
                // Leftover ids belong to original panels that have no stored counterpart.
                if (!viewEditing && duplicates.size() > 0) {
                    warnOriginalChanged(root);
                }
                // Stored tabs are processed whether or not any panel changed.
                for (LayoutTab tab : (List<LayoutTab>) getTabs(layoutEntry)) {
                    // Children of the tab container, reordered in place by the fourth closure with
                    // the stored tab and the list itself.
                    List<UIComponent> components = getTabChildren(componentMap.get(getTabId(tab)));
                    setTabPartialRendering(facesContext, false);
                    reorderTabChildren(components, new CustomLayoutHandlerClosure4(this, tab, components));
                    resumeTabPartialRendering(facesContext, true);
                    // Components listed in the stored tab content whose rendered expression is a
                    // SystemPropertyExpressionDecorator are switched off and marked
                    // custom-rendered; other rendered expressions are left alone.
                    for (UIComponent tabComponent : components) {
                        // indexOf on the content list only tests whether the component id is
                        // listed.
                        if (getTabContent(tab).indexOf(getTabComponentId(tabComponent)) >= 0) {
                            ValueExpression renderedVE = getExpression(tabComponent, "rendered");
                            if (renderedVE != null && (renderedVE instanceof SystemPropertyExpressionDecorator)) {
                                SystemPropertyExpressionDecorator decorator = (SystemPropertyExpressionDecorator) renderedVE;
                                setRenderEnabled(decorator, boxRendered(false));
                                getTabComponentAttributes(tabComponent).put("customRender", boxCustomRender(true));
                                setTabAttribute(tabComponent, "custom", boxCustomTitle(true), "title");
                            }
                        }
                        // Only Tab instances receive stored modifications; other children are
                        // untouched.
                        if (tabComponent instanceof Tab) {
                            applyModify(facesContext, layoutEntry, tabComponent, getTabModifyKey(tabComponent));
                        }
                    }
                }
                // Read by isCustomedView in the next startBuildView.
                getCustomPanelRootAttributes(root).put("custom.layout.panel", boxCustomView(true));
            }

            // The trash container only exists in edit mode.
            if (viewEditing) {
                applyTrashComponent(context, root, editing);
            }
            // Queued cells are refreshed only on a pass that rebuilt the cell map.
            if (editing) {
                List<String> refreshIds = (List<String>) getCellRefreshSource(facesContext).get(cellRefresh);
                // Ids queued by refreshCell; a duplicate id is refreshed once per occurrence and
                // unknown ids are skipped.
                if (refreshIds != null && !refreshIds.isEmpty()) {
                    Map<String, UIComponent> componentMap = (Map<String, UIComponent>) getRefreshIdentityMap(facesContext)
                            .get("com.zaldator.web.identityComponent");
                    for (String cellId : refreshIds) {
                        UIComponent component = componentMap.get(cellId);
                        if (component != null) {
                            refreshComponent(component);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable itself; the throw keyword here only tells the
            // compiler the path ends.
            throw rethrow(thrown);
        }
    }

    /**
     * Applies an entry's stored attribute changes to a component at most once: missing or empty
     * maps, and components already marked modified, are skipped.
     */
    private void applyModify(FacesContext context, LayoutEntry entry, UIComponent component, String modifyKey) {
        Map modifyMap = getModifyMap(entry, modifyKey);
        if (modifyMap != null && !modifyMap.isEmpty() && !unboxModified((Boolean) getModifiedAttributes(component)
                .getOrDefault("com.zaldator.web.layout.modified", boxModifiedDefault(false)))) {
            // Passes the entry's modify stamp, which customComponent stores on the component as
            // its source stamp.
            customComponent(context, component, modifyMap, getModifyStamp(entry));
        }
    }

    /**
     * Compares the marker attribute with a Boolean held in a runtime constant; a component without
     * the attribute compares that constant with null.
     */
    public static boolean isTrashContainer(UIComponent component) {
        return objectEquals((Boolean) RuntimeFields.lookup(515927075), getTrashAttributes(component).get(TRASH_MARKED));
    }

    /**
     * Same test as isTrashContainer, but on the UDF container attribute and through valueEquals.
     */
    public static boolean isUdfContainer(UIComponent component) {
        return valueEquals((Boolean) RuntimeFields.lookup(515927075),
                getUdfContainerAttributes(component).get("com.zaldator.layout.UDFContainer"));
    }

    /**
     * Gathers components whose cells no stored panel claimed and parks them in a single div
     * container, so they stay in the tree while out of the layout. apply calls this only in edit
     * mode, when the root already holds a cell map or has just received one.
     */
    public void applyTrashComponent(FaceletContext context, UIViewRoot root, boolean editing) throws IOException {
        Map layoutCells = (Map) getTrashRootAttributes(root).get("com.zaldator.web.view.layoutCell");
        FacesContext facesContext = getTrashFacesContext(context);
        Map componentMap = (Map) getTrashIdentityMap(facesContext).get("com.zaldator.web.identityComponent");
        List trashComponents = new ArrayList<>();
        // Cell order follows the LinkedHashMap filled in apply, so trashed components keep the
        // visit order.
        for (Map.Entry cellEntry : (Set<Map.Entry>) layoutCells.entrySet()) {
            // Cells marked modified sit in a panel and stay there; only unclaimed cells that the
            // isCellTrashable check accepts are moved.
            if (!isCellModified((LayoutCell) cellEntry.getValue()) && isCellTrashable((LayoutCell) cellEntry.getValue())) {
                UIComponent component = (UIComponent) componentMap.get(cellEntry.getKey());
                if (component != null) {
                    trashComponents.add(component);
                }
            }
        }
        // With nothing to trash, no container is created or touched.
        if (trashComponents.size() > 0) {
            String trashMarkId = getTrashMarkId(context);
            boolean existing = false;
            boolean childrenModified = false;
            // The container is looked up by its mark id, so a rebuild reuses the one an earlier
            // apply added.
            CawComponentContainer container = (CawComponentContainer) findTrash(context, root, trashMarkId);
            if (container != null) {
                existing = true;
                // An existing container is reset before reuse.
                doExistingComponentActions(container);
            } else {
                container = new CawComponentContainer();
                // A new container renders as a div and carries the mark id, the id layoutTrash and
                // the trash marker.
                setContainerTag(container, "div");
                setContainerEnabled(container, true);
                doNewComponentActions(context, trashMarkId, container);
                setContainerId(container, trashID);
                getContainerAttributes(container).put(TRASH_MARKED, boxTrashMarked(true));
            }
            if (existing) {
                // Only for a reused container: whether the root's children changed during this
                // build decides below whether it is added again.
                childrenModified = isParentChildrenModified(root);
                doOrphanedChildCleanup(container);
            }
            setTrashPartialRendering(facesContext, false);
            // Cleared and refilled with partial rendering switched off, like the panel children in
            // apply.
            getTrashChildren(container).clear();
            getTrashContent(container).addAll(trashComponents);
            resumeTrashPartialRendering(facesContext, true);
            addTrashToView(context, root, container, existing, childrenModified);
        }
    }

    /**
     * Nothing to do after the build; startBuildView and apply hold all the work.
     */
    public void endBuildView(FaceletContext context, UIViewRoot root) {}

    /**
     * True once an apply with a layout entry has set the flag on the root; defaults to false.
     */
    private boolean isCustomedView(FaceletContext context, UIViewRoot root) {
        return unboxCustomLayout((Boolean) getViewAttributes(root)
                .getOrDefault("custom.layout.panel", boxCustomLayoutDefault(false)));
    }

    private String getTrashMarkId(FaceletContext context) {
        return createMarkId(context, trashID);
    }

    private UIComponent findTrash(FaceletContext context, UIComponent component, String markId) {
        return findMarkedComponent(getSearchFacesContext(context), component, markId);
    }

    private void doExistingComponentActions(UIComponent component) {
        resetComponent(component);
    }

    /**
     * Gives a new container the facelets mark-id attribute so a later build can match it, and
     * flags it as a custom layout panel.
     */
    private void doNewComponentActions(FaceletContext context, String markId, UIComponent component) {
        getMarkAttributes(component).put("com.sun.faces.facelets.MARK_ID", markId);
        getNewContainerAttributes(component).put("custom.layout.panel", boxNewContainerFlag(true));
    }

    private void doOrphanedChildCleanup(UIComponent component) {
        removeOrphanedChildren(component);
    }

    /**
     * Only the presence of the facelets children-modified attribute on the root counts, not its
     * value.
     */
    private boolean isParentChildrenModified(UIComponent component) {
        return getMarkChildrenAttributes(component).get("com.sun.faces.facelets.MARK_CHILDREN_MODIFIED") != null;
    }

    private void addTrashToView(FaceletContext context, UIComponent parent, UIComponent trash, boolean existing,
            boolean childrenModified) {
        // A new container is always added; an existing one is added again only when the root's
        // children were not modified during this build.
        if (!existing || !childrenModified) {
            addComponentToView(context, parent, trash, existing);
        }
    }

    private void addComponentToView(FaceletContext context, UIComponent parent, UIComponent child, boolean existing) {
        FacesContext facesContext = getAddFacesContext(context);
        boolean partialRendering = isPartialRendering(facesContext);
        boolean markedChildren = hasMarkedChildren(child);
        // Partial rendering is suspended only when it is on, the container already existed and it
        // has no marked children.
        if (partialRendering && existing && !markedChildren) {
            setAddPartialRendering(facesContext, false);
        }
        includeChild(context, parent, child);
        // Restoring to true is exact, because the condition above required partial rendering to be
        // on.
        if (partialRendering && existing && !markedChildren) {
            restoreAddPartialRendering(facesContext, true);
        }
    }

    /**
     * True when the flag map holds Boolean true, or when isTrueText matches the value under the
     * same key in a second map against the text true.
     */
    private boolean isRefreshLayoutRequired(FacesContext context) {
        return unboxLayoutRefresh((Boolean) getRefreshFlagMap(context)
                .getOrDefault("com.zaldator.web.view.layoutRefresh", boxLayoutRefreshDefault(false)))
                || isTrueText("true", getRefreshValueMap(context).get("com.zaldator.web.view.layoutRefresh"));
    }

    /**
     * Sets the flag isRefreshLayoutRequired reads, so the next editing apply collects layout cells
     * again.
     */
    public static void refreshLayout(FacesContext context) {
        getRefreshRequestMap(context).put("com.zaldator.web.view.layoutRefresh", boxLayoutRefresh(true));
    }

    /**
     * Sets the flag isRestoreLayoutRequired reads; startBuildView hands that answer to its tree
     * visit.
     */
    public static void restoreLayout(FacesContext context) {
        getRestoreRequestMap(context).put("com.zaldator.web.view.layoutRestore", boxLayoutRestore(true));
    }

    /**
     * Same two-source test as isRefreshLayoutRequired, on the restore key.
     */
    public boolean isRestoreLayoutRequired(FacesContext context) {
        return unboxLayoutRestore((Boolean) getRestoreFlagMap(context)
                .getOrDefault("com.zaldator.web.view.layoutRestore", boxLayoutRestoreDefault(false)))
                || isTrueRestoreText("true", getRestoreValueMap(context).get("com.zaldator.web.view.layoutRestore"));
    }

    /**
     * Queues a cell id for refreshing; apply only drains the queue when it rebuilds the cell map.
     * The same id can be queued more than once.
     */
    public static void refreshCell(FacesContext context, String cellId) {
        List refreshIds = (List) getCellRefreshMap(context).get(cellRefresh);
        // Get-or-create: the first call stores a new list under cellRefresh, later calls append to
        // it.
        if (refreshIds == null) {
            refreshIds = new ArrayList<>();
            getCellRefreshStore(context).put(cellRefresh, refreshIds);
        }
        refreshIds.add(cellId);
    }


  /**
   * apply uses this and isUDFComponent to exempt UDF widgets from the moved-component check; both
   * default to false.
   */
  public static boolean isUDFField(UIComponent component) {
    return toBoolean((Boolean)getFieldAttributes(component).getOrDefault("com.zaldator.web.layout.udfField", boxFalseField(false)));
  }

  public static boolean isUDFComponent(UIComponent component) {
    return toBooleanFlag((Boolean)getComponentFlags(component).getOrDefault("com.zaldator.web.layout.udfComponent", boxFalseComponent(false)));
  }

  /**
   * Applies one stored attribute map to a component. The first call saves the configured
   * attributes' original values under org- keys and marks the component modified; every call
   * writes the stored values, routes mess- keys to message attributes, converts strings and stamps
   * the component.
   */
  public static void customComponent(FacesContext facesContext, UIComponent component, Map<String, Object> componentAttrs, long elapsed) {
    if (component == null) {
      return;
    }
    Map<String, Object> componentMap = componentAttributes(component);
    FacesInfo facesInfo = (FacesInfo) componentMap.get("com.zaldator.web.faces.info");
    ComponentConfig componentConfig = null;
    // Without FacesInfo no configuration is found, so nothing is saved under org- keys and no
    // value is converted.
    if(facesInfo != null) {
      componentConfig = findComponentConfig(currentConfiguration(), facesInfo.getNamespace(), facesInfo.getTagName(), null);
    }
    List<MessConfig> messConfigs = null;
    if (componentConfig != null) {
      messConfigs = getMessConfigs(componentConfig);
    }
    Map<String, Object> attributesMap = getAttributeMap(component);
    // The modified flag guards the saving of originals, so later calls never overwrite the first
    // saved values.
    boolean modified=unboxBoolean((Boolean) getComponentMap(component).getOrDefault("com.zaldator.web.layout.modified", boxFalse(false)));
    if(!modified) {
      // Set before the originals are copied.
      getMutableAttributes(component).put("com.zaldator.web.layout.modified", boxTrue(true));
      if (componentConfig != null && getConfigAttributes(componentConfig) != null) {
        for (ComponentAttribute attrConfig : getAttributeConfigs(componentConfig).values()) {
          // Only mapped attributes take part; other configured attributes are left out here.
          if(isAttributeMapped(attrConfig)) {
            String componentName = getAttributeName(attrConfig);
            // An attribute the component already has is saved and the rest of the iteration is
            // skipped.
            if(attributesMap.containsKey(componentName)) {
              ValueExpression ve = findValueExpression(component, componentName);
              // A literal value is copied under org- plus the name, so title Hello gives org-title
              // Hello; an EL-bound attribute keeps its expression under the org- name instead.
              if(ve == null) {
                Object value = attributesMap.get(componentName);
                attributesMap.put(toKey(appendKey(appendOrgPrefix(new StringBuilder(), "org-"), componentName)), value);
              }else {
                setValueExpression(component, toKeyString(appendLabel(appendOrg(new StringBuilder(), "org-"), componentName)), ve);
              }
              continue;
            }
            // For a mapped attribute the component lacks, the configured default becomes the saved
            // original.
            Object defaultVal = getDefaultValue(attrConfig);
            if(defaultVal != null) {
              attributesMap.put(toKeyText(appendText(appendOrgPrefixed(new StringBuilder(), "org-"), componentName)), defaultVal);
            }
            // If the attribute name matches the pattern, a non-blank resolved message replaces the
            // saved default; a blank message keeps the default.
            Matcher messMatcher = matchPattern((Pattern) MemberResolver.getStaticFieldValue(-509449224), componentName);
            if(matchFound(messMatcher)) {
              String messValue = (String) resolveMessage(facesContext, component, "mess", groupOf(messMatcher, 1));
              if(isBlank(messValue)) {
                continue;
              }
              attributesMap.put(toKeyValue(appendValue(appendOrgNamed(new StringBuilder(), "org-"), componentName)), messValue);
            }
          }
        }
      }
    }
    // Each stored attribute is written in turn; componentAttrs is the caller's map, and converted
    // values are written back into it.
    for (Map.Entry<String, Object> attrEntry : componentAttrs.entrySet()) {
      String attrName = attrEntry.getKey();
      Object attrValue = attrEntry.getValue();
      Matcher messMatcher = matchKey((Pattern) MemberResolver.getStaticFieldValue(-509449224), attrName);
      boolean messMatched = false;
      // A matching key is only treated as a message when the configuration lists a message config
      // of that name; the first match wins and stops the search.
      if (isMatched(messMatcher) && messConfigs != null) {
        String messName = groupAt(messMatcher, 1);
        for (MessConfig messConfig : messConfigs) {
          if (!equalsName(getConfigName(messConfig), messName)) {
            continue;
          }
          messMatched = true;
          // A matched message is stored as a message attribute and its target decorated, instead
          // of being written as a plain attribute.
          putMessAttribute(component, "mess", toMessString(attrValue), messName);
          decorate(component, getMessTarget(messConfig), new MessAttributeDecorator(toDecoratorValue(attrValue)));
          break;
        }
      }

      // String values are converted with the attribute's converter when the attribute is
      // configured and not hidden; the result replaces the string in componentAttrs.
      if (attrValue instanceof String && componentConfig != null) {
        ComponentAttribute attrConfig = findAttribute(componentConfig, attrName);
        if (attrConfig != null && !isHidden(attrConfig)) {
          attrValue = convertValue(getApplication(facesContext), attrValue, getConverter(attrConfig));
          componentAttrs.put(attrName, attrValue);
        }
      }

      // Everything not consumed as a message goes into the component's attribute map.
      if (!messMatched) {
        attributesMap.put(attrName, attrValue);
      }
    }

    // Stamps the component with the value passed in; checkModifyStatus compares this stamp with
    // the entry's stamps.
    getModifyAttributes(component).put("com.zaldator.layout.modify.source", toSource(elapsed));

    // Without a configuration or layout spec the component keeps only its attributes.
    if (componentConfig == null || getLayoutSpec(componentConfig) == null) {
      return;
    }

    // Layout-specific customisation runs last, after all attributes are in place.
    applyCustomLayout(getLayoutCustom(componentConfig), facesContext, component, componentAttrs);
  }

  /**
   * Null-safe. A component counts only if it is a FluidPanel that is active, whose parent panel
   * isRootPanel rejects, and whose editable attribute, defaulting to the text true, passes
   * isEditable.
   */
  public static boolean isLayoutPanel(UIComponent component) {
    return component != null
        && component instanceof FluidPanel
        && isLayoutPanelActive((FluidPanel) component)
        && !isRootPanel(getParentPanel((FluidPanel) component))
        && isEditable(getAttributesOf(component).getOrDefault("editable", "true"));
  }
  /**
   * Records on the root that the page no longer matches the stored layout; apply clears the
   * attribute first.
   */
  private void warnOriginalChanged(UIViewRoot root) {
    getViewAttributes(root).put("com.zaldator.view.layout.originalChanged", wrapTrue(true));
  }

  /**
   * Bootstrap for every helper. The name is a member id written in base 32, where a leading minus
   * gives a negative id; MemberResolver.findMethod turns it into a Method, whose handle is adapted
   * to the requested type and fixed in a ConstantCallSite.
   */
  private static Object UN(Object lookup, Object name, Object type) {
    try {
      // The unreachable throw lets the catch clause name ClassNotFoundException, which the
      // compiler would otherwise reject as never thrown.
      if(false)
        throw (ClassNotFoundException) null;
      // A name that is not valid base 32 throws NumberFormatException here; CallLinkage.site wraps
      // it in BootstrapMethodError.
      return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(MemberResolver.findMethod(Integer.valueOf((String)name, 32))).asType((MethodType)type));
    } catch (java.lang.ClassNotFoundException|java.lang.IllegalAccessException e) {
      // Reflection failures become BootstrapMethodError, a LinkageError the calling helper caches.
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * Throws its argument unchanged; the unchecked cast to T lets checked exceptions leave apply
   * without being declared or wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * The exact shape findStatic needs to find UN: three Object parameters and an Object result.
   */
  private static MethodType bootstrapType() {
    Class<?>[] params = {
        /* lookup */ Object.class,
        /* name */ Object.class,
        /* type */ Object.class
    };
    return MethodType.methodType(Object.class, params);
  }

  /**
   * Looks up UN once and keeps its handle in cell 1; unlike the other cells, this one holds a
   * MethodHandle rather than a CallSite.
   */
  private static MethodHandle bootstrapHandle() {
    CallLinkage linked = CallLinkage.cells.get(1);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        MethodType bsmType = bootstrapType();
        // findStatic through this class's own lookup can reach the private UN.
        linked = CallLinkage.keep(1, lookup.findStatic(CustomLayoutHandler.class, "UN", bsmType), null);
      } catch (java.lang.ReflectiveOperationException e) {
        // A ReflectiveOperationException becomes the matching LinkageError and is cached, so every
        // later call fails with it.
        linked = CallLinkage.keep(1, null, CallLinkage.failure(e));
      } catch (java.lang.LinkageError e) {
        linked = CallLinkage.keep(1, null, e);
      }
    }
    // get throws the cached error when the lookup failed.
    MethodHandle mh = (MethodHandle) linked.get();
    return mh;
  }

  /**
   * (Object)Pattern, the exact type compilePattern invokes.
   */
  private static MethodType patternType() {
    Class<?>[] params = {
        Object.class
    };
    return MethodType.methodType(Pattern.class, params);
  }

  /**
   * Cell 0, linked during class initialisation because messPattern calls it. invokeExact needs the
   * call's static types to equal the site type: the argument is declared Object and the result
   * cast to Pattern, matching patternType; changing either throws WrongMethodTypeException.
   */
  private static Pattern compilePattern(Object pattern) {
    CallLinkage linked = CallLinkage.cells.get(0);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(0, CallLinkage.site(bootstrapHandle(), lookup, "-174t5ab", patternType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(0, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Pattern) mh.invokeExact(pattern);
    } catch (Throwable t) {
      // Rethrows whatever the target or get threw, unchanged.
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (Object)FacesContext, the type of every one-argument helper returning a FacesContext.
   */
  private static MethodType facesContextType() {
    Class<?>[] params = {
        Object.class
    };
    return MethodType.methodType(FacesContext.class, params);
  }

  /**
   * Cell 2. Same member id and type as getFacesContext and five later helpers, but linked in its
   * own cell.
   */
  private static FacesContext facesContextOf(Object component) {
    CallLinkage linked = CallLinkage.cells.get(2);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(2, CallLinkage.site(bootstrapHandle(), lookup, "-klt5go", facesContextType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(2, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (FacesContext) mh.invokeExact(component);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (Object)Map, the type of every one-argument helper returning a Map, whatever member id it
   * links.
   */
  private static MethodType mapType() {
    Class<?>[] params = {
        Object.class
    };
    return MethodType.methodType(Map.class, params);
  }

  /**
   * Cell 3. Its member id is shared with getEntryMap, getPropertyMap and several later map
   * helpers, each linked in its own cell.
   */
  private static Map toMap(Object attrs) {
    CallLinkage linked = CallLinkage.cells.get(3);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(3, CallLinkage.site(bootstrapHandle(), lookup, "-29f5gu", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(3, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(attrs);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (Object)LayoutEntry.
   */
  private static MethodType entryType() {
    Class<?>[] params = {
        Object.class
    };
    return MethodType.methodType(LayoutEntry.class, params);
  }

  /**
   * Cell 4; readLayoutEntry links the same member id in cell 101.
   */
  private static LayoutEntry toLayoutEntry(Object layout) {
    CallLinkage linked = CallLinkage.cells.get(4);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(4, CallLinkage.site(bootstrapHandle(), lookup, "-18ud58n", entryType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(4, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (LayoutEntry) mh.invokeExact(layout);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (Object,Object)boolean, used by every two-argument boolean helper, not only entry matching.
   */
  private static MethodType entryMatchType() {
    Class<?>[] params = {
        Object.class,
        Object.class
    };
    return MethodType.methodType(boolean.class, params);
  }

  /**
   * Cell 5; isSame links the same member id in cell 103. The (boolean) cast makes the call type
   * equal entryMatchType.
   */
  private static boolean matchesEntry(Object step, Object layoutId) {
    CallLinkage linked = CallLinkage.cells.get(5);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(5, CallLinkage.site(bootstrapHandle(), lookup, "-d2h58u", entryMatchType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(5, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (boolean) mh.invokeExact(step, layoutId);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (Object)boolean, the type of every one-argument boolean helper.
   */
  private static MethodType booleanType() {
    Class<?>[] params = {
        /* value */ Object.class
    };
    return MethodType.methodType(boolean.class, params);
  }

  /**
   * Cell 6, with a member id no other helper uses.
   */
  private static boolean isPresent(Object value) {
    CallLinkage linked = CallLinkage.cells.get(6);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(6, CallLinkage.site(bootstrapHandle(), lookup, "-clp5gn", booleanType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(6, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (boolean) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 7; same member id and type as toMap, cached separately.
   */
  private static Map getEntryMap(Object layout) {
    CallLinkage linked = CallLinkage.cells.get(7);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(7, CallLinkage.site(bootstrapHandle(), lookup, "-29f5gu", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(7, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(layout);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 8. lookupMap, lookupMapCopy, readMapAgain, getMap and others link the same member id,
   * each in its own cell.
   */
  private static Map toAttributeMap(Object component) {
    CallLinkage linked = CallLinkage.cells.get(8);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(8, CallLinkage.site(bootstrapHandle(), lookup, "-jef57f", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(8, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(component);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (Object,Object,Object)boolean.
   */
  private static MethodType checkMatchType() {
    Class<?>[] params = {
        Object.class,
        Object.class,
        Object.class
    };
    return MethodType.methodType(boolean.class, params);
  }

  /**
   * Cell 9; checkThree and checkThreeAgain link the same member id in cells 108 and 113.
   */
  private static boolean checkMatch(Object returnPattern, Object pattern, Object input) {
    CallLinkage linked = CallLinkage.cells.get(9);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(9, CallLinkage.site(bootstrapHandle(), lookup, "tu8qnd", checkMatchType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(9, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (boolean) mh.invokeExact(returnPattern, pattern, input);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (Object,Object,Object)VisitContext.
   */
  private static MethodType visitContextType() {
    Class<?>[] params = {
        /* facesContext */ Object.class,
        /* ids */ Object.class,
        /* hints */ Object.class
    };
    return MethodType.methodType(VisitContext.class, params);
  }

  /**
   * Cell 10. Overload resolution keeps it apart from createVisitContext(Object), the one-argument
   * form apply calls.
   */
  private static VisitContext createVisitContext(Object facesContext, Object ids, Object hints) {
    CallLinkage linked = CallLinkage.cells.get(10);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(10, CallLinkage.site(bootstrapHandle(), lookup, "1942qnc", visitContextType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(10, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (VisitContext) mh.invokeExact(facesContext, ids, hints);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 11, the same member id as toMap.
   */
  private static Map getPropertyMap(Object profile) {
    CallLinkage linked = CallLinkage.cells.get(11);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(11, CallLinkage.site(bootstrapHandle(), lookup, "-29f5gu", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(11, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(profile);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 12. startBuildView reaches its FacesContext through this helper, passing the
   * FaceletContext.
   */
  private static FacesContext getFacesContext(Object currentHandler) {
    CallLinkage linked = CallLinkage.cells.get(12);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(12, CallLinkage.site(bootstrapHandle(), lookup, "-klt5go", facesContextType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(12, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (FacesContext) mh.invokeExact(currentHandler);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 13. Its member id recurs in isFlagged, isActive, canHandle and other one-argument boolean
   * helpers.
   */
  private static boolean isEnabled(Object panel) {
    CallLinkage linked = CallLinkage.cells.get(13);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(13, CallLinkage.site(bootstrapHandle(), lookup, "-k3j54g", booleanType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(13, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (boolean) mh.invokeExact(panel);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (boolean)Boolean; the primitive parameter means callers must pass a boolean, not a Boolean.
   */
  private static MethodType boxBooleanType() {
    Class<?>[] params = {
        /* value */ boolean.class
    };
    return MethodType.methodType(Boolean.class, params);
  }

  /**
   * Cell 14. Many helpers link this same member id in their own cells; boxBoolean in cell 24 is
   * the copy checkModifyStatus uses.
   */
  private static Boolean boxFlag(boolean value) {
    CallLinkage linked = CallLinkage.cells.get(14);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(14, CallLinkage.site(bootstrapHandle(), lookup, "1jluqi4", boxBooleanType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(14, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Boolean) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 15. Its member id is the most widely shared map id; getAttributes in cell 63 is the copy
   * checkModifyStatus calls.
   */
  private static Map getOptionMap(Object viewRoot) {
    CallLinkage linked = CallLinkage.cells.get(15);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(15, CallLinkage.site(bootstrapHandle(), lookup, "-fe55hk", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(15, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(viewRoot);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (Object)long; the result is primitive, so callers cast with (long).
   */
  private static MethodType longType() {
    Class<?>[] params = {
        /* value */ Object.class
    };
    return MethodType.methodType(long.class, params);
  }

  /**
   * Cell 16, a member id no other helper uses.
   */
  private static long toLongValue(Object value) {
    CallLinkage linked = CallLinkage.cells.get(16);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(16, CallLinkage.site(bootstrapHandle(), lookup, "1jd6qna", longType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(16, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (long)Long.
   */
  private static MethodType boxLongType() {
    Class<?>[] params = {
        /* value */ long.class
    };
    return MethodType.methodType(Long.class, params);
  }

  /**
   * Cell 17. checkModifyStatus boxes the default 0L through it for the stamp lookup; invokeLong
   * links the same member id in cell 293.
   */
  private static Long boxLong(long value) {
    CallLinkage linked = CallLinkage.cells.get(17);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(17, CallLinkage.site(bootstrapHandle(), lookup, "-rif54f", boxLongType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(17, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Long) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 18, the same member id as getOptionMap.
   */
  private static Map getParamMap(Object externalContext) {
    CallLinkage linked = CallLinkage.cells.get(18);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(18, CallLinkage.site(bootstrapHandle(), lookup, "-fe55hk", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(18, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(externalContext);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * (long)long, used only by identityLong.
   */
  private static MethodType identityLongType() {
    Class<?>[] params = {
        /* value */ long.class
    };
    return MethodType.methodType(long.class, params);
  }

  /**
   * Cell 19; takes and returns a primitive long, so no boxing happens on either side.
   */
  private static long identityLong(long value) {
    CallLinkage linked = CallLinkage.cells.get(19);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(19, CallLinkage.site(bootstrapHandle(), lookup, "h4kqrk", identityLongType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(19, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(value);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 20. getSequence, getTimestamp, readLong and readLong191 link the same member id in their
   * own cells.
   */
  private static long getLongValue(Object longObject) {
    CallLinkage linked = CallLinkage.cells.get(20);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(20, CallLinkage.site(bootstrapHandle(), lookup, "1mqeqrl", longType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(20, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(longObject);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 21, getLongValue's member id.
   */
  private static long getSequence(Object seq) {
    CallLinkage linked = CallLinkage.cells.get(21);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(21, CallLinkage.site(bootstrapHandle(), lookup, "1mqeqrl", longType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(21, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(seq);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 22, getLongValue's member id.
   */
  private static long getTimestamp(Object ts) {
    CallLinkage linked = CallLinkage.cells.get(22);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(22, CallLinkage.site(bootstrapHandle(), lookup, "1mqeqrl", longType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(22, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (long) mh.invokeExact(ts);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

  /**
   * Cell 23, the same member id as getOptionMap.
   */
  private static Map getRequestMap(Object context) {
    CallLinkage linked = CallLinkage.cells.get(23);
    if (linked == null) {
      try {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        linked = CallLinkage.keep(23, CallLinkage.site(bootstrapHandle(), lookup, "-fe55hk", mapType()), null);
      } catch (LinkageError e) {
        linked = CallLinkage.keep(23, null, e);
      }
    }
    try {
      MethodHandle mh = ((CallSite)linked.get()).getTarget();
      return (Map) mh.invokeExact(context);
    } catch (Throwable t) {
      throw CallLinkage.pass(t);
    }
  }

    // Each helper links its call site on first use, caches it (or the linkage error) in its own slot,
    // then invokes the site's current target.
    private static Boolean boxBoolean(boolean resolved) {
        // Cell 24. checkModifyStatus boxes false through it as the default of the modified
        // attribute.
        CallLinkage linked = CallLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(24, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(24, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(resolved);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 25, getOptionMap's member id.
     */
    private static Map mapOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(25, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(25, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 26, a two-argument test whose member id appears nowhere else.
     */
    private static boolean matchesPair(Object left, Object right) {
        CallLinkage linked = CallLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(26, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1p78qfb", entryMatchType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(26, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 27; labelOf, readString172 and readStringAgain181 share its member id.
     */
    private static String stringOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(27, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)String for single-argument string helpers.
     */
    private static MethodType objectToStringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 28. The target returns void, so the call is a plain statement without a cast.
     */
    private static void storePair(Object source, Object value) {
        CallLinkage linked = CallLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(28, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-17g554i", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(28, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)void.
     */
    private static MethodType objectPairToVoidType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 29, stringOf's member id.
     */
    private static String labelOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(29, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 30; putValue links the same member id in cell 52.
     */
    private static void setLabel(Object source, Object value) {
        CallLinkage linked = CallLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(30, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-15r15a8", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(30, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 31, isEnabled's member id.
     */
    private static boolean isFlagged(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(31, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(31, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 32; textOf, titleOf, captionOf and tagOf share this member id.
     */
    private static String nameOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(32, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-but5ae", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 33, another copy of the boolean boxing id.
     */
    private static Boolean boxFlag33(boolean resolved) {
        CallLinkage linked = CallLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(33, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(33, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(resolved);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 34, getOptionMap's member id.
     */
    private static Map mapView(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(34);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(34, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(34, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 35; setIndex links the same id in cell 36. The int parameter must stay primitive to
     * match objectIntToVoidType.
     */
    private static void setCount(Object source, int value) {
        CallLinkage linked = CallLinkage.cells.get(35);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(35, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-2lj5ad", objectIntToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(35, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,int)void.
     */
    private static MethodType objectIntToVoidType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 36, setCount's member id.
     */
    private static void setIndex(Object source, int value) {
        CallLinkage linked = CallLinkage.cells.get(36);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(36, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-2lj5ad", objectIntToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 37; slotOf and rankOf share this id. The (int) cast fixes the call's return type to
     * int.
     */
    private static int countOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(37);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(37, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1eb95aa", objectToIntType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(37, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)int.
     */
    private static MethodType objectToIntType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 38, nameOf's member id.
     */
    private static String textOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(38);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(38, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-but5ae", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 39; boxSlot links the same id in cell 44.
     */
    private static Integer boxIndex(int resolved) {
        CallLinkage linked = CallLinkage.cells.get(39);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(39, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14vaqlt", intToIntegerType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(39, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(resolved);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (int)Integer.
     */
    private static MethodType intToIntegerType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Cell 40, getOptionMap's member id.
     */
    private static Map mapFor(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(40);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(40, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(40, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 41, an (Object,int) setter with a member id of its own.
     */
    private static void setSlot(Object source, int value) {
        CallLinkage linked = CallLinkage.cells.get(41);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(41, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-f4j5a0", objectIntToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(41, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 42, countOf's member id.
     */
    private static int slotOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(42);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(42, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1eb95aa", objectToIntType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(42, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 43, nameOf's member id.
     */
    private static String titleOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(43);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(43, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-but5ae", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(43, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 44, boxIndex's member id.
     */
    private static Integer boxSlot(int resolved) {
        CallLinkage linked = CallLinkage.cells.get(44);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(44, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14vaqlt", intToIntegerType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(44, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(resolved);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 45, getOptionMap's member id.
     */
    private static Map mapFrom(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(45);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(45, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(45, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 46, nameOf's member id.
     */
    private static String captionOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(46);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(46, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-but5ae", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(46, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 47, getOptionMap's member id.
     */
    private static Map mapBy(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(47);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(47, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(47, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 48, an (Object,int) setter with a member id of its own.
     */
    private static void setRank(Object source, int value) {
        CallLinkage linked = CallLinkage.cells.get(48);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(48, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "15cuqlq", objectIntToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(48, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 49, countOf's member id.
     */
    private static int rankOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(49);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(49, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1eb95aa", objectToIntType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(49, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 50, nameOf's member id.
     */
    private static String tagOf(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(50);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(50, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-but5ae", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(50, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 51, getOptionMap's member id.
     */
    private static Map mapWith(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(51);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(51, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(51, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 52, setLabel's member id.
     */
    private static void putValue(Object source, Object value) {
        CallLinkage linked = CallLinkage.cells.get(52);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(52, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-15r15a8", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(52, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 53; the boolean parameter must stay primitive to match objectBooleanToVoidType.
     */
    private static void setFlag(Object source, boolean value) {
        CallLinkage linked = CallLinkage.cells.get(53);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(53, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "r4iqm4", objectBooleanToVoidType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(53, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,boolean)void.
     */
    private static MethodType objectBooleanToVoidType() {
        Class<?>[] parameters = {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 54, isEnabled's member id.
     */
    private static boolean isActive(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(54);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(54, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(54, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 55, the boolean boxing id.
     */
    private static Boolean boxActive(boolean resolved) {
        CallLinkage linked = CallLinkage.cells.get(55);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(55, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(55, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(resolved);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 56, getOptionMap's member id.
     */
    private static Map mapAt(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(56);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(56, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(56, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 57, a boolean test whose member id no other helper uses.
     */
    private static boolean isEnabled57(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(57);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(57, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1mi0qm5", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(57, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 58, an (Object,boolean) setter with a member id of its own.
     */
    private static void setEnabled(Object source, boolean value) {
        CallLinkage linked = CallLinkage.cells.get(58);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(58, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1rdaqlu", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(58, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 59, getOptionMap's member id.
     */
    private static Map mapIn(Object candidate) {
        CallLinkage linked = CallLinkage.cells.get(59);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(59, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(59, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(candidate);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 60, a setter with a member id of its own.
     */
    private static void setVisible(Object source, boolean value) {
        CallLinkage linked = CallLinkage.cells.get(60);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(60, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fi35a1", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(60, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(source, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Each private static helper links its call site on first use, caches the result (or the
     * linkage error) in a numbered cell, and invokes the linked target.
     */

    private static boolean canHandle(final Object component) {
        // Cell 61, isEnabled's member id.
        CallLinkage linked = CallLinkage.cells.get(61);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(61, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(61, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 62, the boolean boxing id.
     */
    private static Boolean boxBoolean62(final boolean value) {
        CallLinkage linked = CallLinkage.cells.get(62);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(62, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(62, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 63; checkModifyStatus calls it to read the component's modified attribute.
     */
    private static Map getAttributes(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(63);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(63, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(63, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 64, a two-argument void call with a member id of its own.
     */
    private static void setAttribute(final Object component, final Object parent) {
        CallLinkage linked = CallLinkage.cells.get(64);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(64, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-kqn53g", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(64, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(component, parent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 65, a boolean test with its own member id.
     */
    private static boolean isRendered(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(65);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(65, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ncj59o", booleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(65, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 66, a boolean test with its own member id.
     */
    private static boolean isReadOnly(final Object input) {
        CallLinkage linked = CallLinkage.cells.get(66);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(66, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h51537", booleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(66, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(input);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 67; invokeString3 and invokeString5 link the same member id.
     */
    private static String getPath(final Object column) {
        CallLinkage linked = CallLinkage.cells.get(67);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(67, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1e4qm9", objectToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(column);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 68, getOptionMap's member id.
     */
    private static Map getProperties(final Object column) {
        CallLinkage linked = CallLinkage.cells.get(68);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(68, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(68, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(column);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 69; setHidden links the same member id in cell 90.
     */
    private static void setRendered(final Object column, final boolean value) {
        CallLinkage linked = CallLinkage.cells.get(69);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(69, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1vi0qm2", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(69, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(column, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 70; readTransientState, helperCall154 and helperCall158 share this member id.
     */
    private static TransientStateHelper getStateHelper(final Object column) {
        CallLinkage linked = CallLinkage.cells.get(70);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(70, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", transientStateFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(70, null, error);
            }
        }
        try {
            return (TransientStateHelper) ((CallSite) linked.get()).getTarget().invokeExact(column);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)TransientStateHelper.
     */
    private static MethodType transientStateFromObjectType() {
        final Class<?>[] types = {Object.class};
        return MethodType.methodType(TransientStateHelper.class, types);
    }

    /**
     * Cell 71; getKey and readStringFourth share this member id.
     */
    private static String getName(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(71);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(71, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 72, getOptionMap's member id.
     */
    private static Map getOptions(final Object field) {
        CallLinkage linked = CallLinkage.cells.get(72);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(72, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(72, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(field);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 73; componentConfigSite245 links the same member id and four-argument type in cell 245.
     */
    private static ComponentConfig createConfig(final Object componentId, final Object colspan,
                                                final Object leftLabel, final Object rightLabel) {
        CallLinkage linked = CallLinkage.cells.get(73);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(73, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ptp56m", componentConfigType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(73, null, error);
            }
        }
        try {
            return (ComponentConfig) ((CallSite) linked.get()).getTarget().invokeExact(componentId, colspan, leftLabel, rightLabel);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object,Object,Object)ComponentConfig.
     */
    private static MethodType componentConfigType() {
        final Class<?>[] types = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(ComponentConfig.class, types);
    }

    /**
     * Cell 74; isVisible, isActive93, booleanSite274 and invokeBoolean5 share this member id.
     */
    private static boolean isRemovable(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(74);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(74, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(74, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 75; getLabel links the same member id in cell 76.
     */
    private static String getTitle(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(75);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(75, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "tl6qm3", objectToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(75, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 76, getTitle's member id.
     */
    private static String getLabel(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(76);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(76, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "tl6qm3", objectToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(76, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 77, isRemovable's member id.
     */
    private static boolean isVisible(final Object component) {
        CallLinkage linked = CallLinkage.cells.get(77);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(77, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(77, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 78; getTooltip links the same member id in cell 80, while getStyleClass has its own.
     */
    private static String getStyle(final Object hiddenComponent) {
        CallLinkage linked = CallLinkage.cells.get(78);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(78, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19i0qmc", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(78, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hiddenComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 79, a string getter with its own member id.
     */
    private static String getStyleClass(final Object hiddenComponent) {
        CallLinkage linked = CallLinkage.cells.get(79);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(79, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(79, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hiddenComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 80, getStyle's member id.
     */
    private static String getTooltip(final Object hiddenComponent) {
        CallLinkage linked = CallLinkage.cells.get(80);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(80, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19i0qmc", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(80, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hiddenComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 81, the only helper with a zero-argument boolean target; invokeExact is called with no
     * arguments to match booleanNoArgsType.
     */
    private static boolean isLayoutEnabled() {
        CallLinkage linked = CallLinkage.cells.get(81);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(81, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qi35ie", booleanNoArgsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(81, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * ()boolean; the empty array gives a type with no parameters.
     */
    private static MethodType booleanNoArgsType() {
        final Class<?>[] types = {};
        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Cell 82; compareValues, matchValues and invokeBoolean2 share this member id.
     */
    private static boolean isSameKey(final Object left, final Object right) {
        CallLinkage linked = CallLinkage.cells.get(82);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(82, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", entryMatchType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(82, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 83, a string getter with its own member id.
     */
    private static String getId(final Object childComponent) {
        CallLinkage linked = CallLinkage.cells.get(83);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(83, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-tbn59j", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(83, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(childComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 84; stringSite259, 263, 267 and 275 link the same member id.
     */
    private static String getClientId(final Object hiddenComponent) {
        CallLinkage linked = CallLinkage.cells.get(84);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(84, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(84, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hiddenComponent);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 85. appendPart, appendValue, appendLast and the builderSite helpers link the same
     * member id; each returns the StringBuilder the target returns.
     */
    private static StringBuilder appendTo(final Object hiddenBuilder, final Object uiForm) {
        CallLinkage linked = CallLinkage.cells.get(85);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(85, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(85, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(hiddenBuilder, uiForm);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)StringBuilder.
     */
    private static MethodType stringBuilderFromTwoObjectsType() {
        final Class<?>[] types = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, types);
    }

    /**
     * Cell 86, appendTo's member id.
     */
    private static StringBuilder appendPart(final Object id, final Object radio) {
        CallLinkage linked = CallLinkage.cells.get(86);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(86, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(86, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(id, radio);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 87, appendTo's member id.
     */
    private static StringBuilder appendValue(final Object id, final Object radio) {
        CallLinkage linked = CallLinkage.cells.get(87);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(87, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(87, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(id, radio);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 88, appendTo's member id.
     */
    private static StringBuilder appendLast(final Object id, final Object radio) {
        CallLinkage linked = CallLinkage.cells.get(88);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(88, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(88, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(id, radio);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 89, getName's member id.
     */
    private static String getKey(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(89);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(89, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(89, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 90, setRendered's member id.
     */
    private static void setHidden(final Object tab, final boolean value) {
        CallLinkage linked = CallLinkage.cells.get(90);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(90, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1vi0qm2", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(90, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(tab, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 91, a boolean test with its own member id.
     */
    private static boolean isDisabled(final Object button) {
        CallLinkage linked = CallLinkage.cells.get(91);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(91, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-l4959q", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(91, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(button);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 92, getOptionMap's member id.
     */
    private static Map getParameters(final Object button) {
        CallLinkage linked = CallLinkage.cells.get(92);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(92, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(92, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(button);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 93, isRemovable's member id.
     */
    private static boolean isActive93(final Object tab) {
        CallLinkage linked = CallLinkage.cells.get(93);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(93, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(93, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(tab);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 94, a two-argument void call with its own member id.
     */
    private static void setValue(final Object field, final Object options) {
        CallLinkage linked = CallLinkage.cells.get(94);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(94, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ud559p", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(94, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(field, options);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 95, the FacesContext member id again.
     */
    private static FacesContext getFacesContext95(final Object context) {
        CallLinkage linked = CallLinkage.cells.get(95);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(95, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(95, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 96, returning a UIViewRoot from two arguments.
     */
    private static UIViewRoot createViewRoot(final Object context, final Object mockCtx) {
        CallLinkage linked = CallLinkage.cells.get(96);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(96, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "166qqog", viewRootFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(96, null, error);
            }
        }
        try {
            return (UIViewRoot) ((CallSite) linked.get()).getTarget().invokeExact(context, mockCtx);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)UIViewRoot.
     */
    private static MethodType viewRootFromTwoObjectsType() {
        final Class<?>[] types = {Object.class, Object.class};
        return MethodType.methodType(UIViewRoot.class, types);
    }


    // Each call site is linked on first use, cached in the shared cell table and then invoked.
    private static Boolean boxFlag97(boolean flag) {
        // Cell 97, the boolean boxing id.
        CallLinkage linked = CallLinkage.cells.get(97);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(97, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(97, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 98, toAttributeMap's member id.
     */
    private static Map lookupMap(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(98);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(98, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(98, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 99, toAttributeMap's member id.
     */
    private static Map lookupMapCopy(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(99);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(99, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(99, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 100, toMap's member id.
     */
    private static Map lookupMapOther(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(100);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(100, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(100, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 101, toLayoutEntry's member id.
     */
    private static LayoutEntry readLayoutEntry(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(101);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(101, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-18ud58n", entryType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(101, null, error);
            }
        }
        try {
            return (LayoutEntry) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 102; readEntriesAgain and readEntriesThird share this member id.
     */
    private static List readEntries(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(102);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(102, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5fiqmg", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(102, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)List.
     */
    private static MethodType objectToListType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Cell 103, matchesEntry's member id.
     */
    private static boolean isSame(Object left, Object right) {
        CallLinkage linked = CallLinkage.cells.get(103);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(103, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-d2h58u", entryMatchType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(103, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 104, toAttributeMap's member id.
     */
    private static Map lookupMapThird(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(104);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(104, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(104, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 105, readEntries' member id.
     */
    private static List readEntriesAgain(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(105);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(105, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5fiqmg", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(105, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 106, returning a WebFacesConfiguration from one argument.
     */
    private static WebFacesConfiguration readConfiguration(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(106);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(106, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14beqlg", objectToConfigType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(106, null, error);
            }
        }
        try {
            return (WebFacesConfiguration) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)WebFacesConfiguration.
     */
    private static MethodType objectToConfigType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(WebFacesConfiguration.class, parameters);
    }

    /**
     * Cell 107, the FacesContext member id.
     */
    private static FacesContext openFacesContext(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(107);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(107, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(107, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 108, checkMatch's member id.
     */
    private static boolean checkThree(Object contextManager, Object adjustable, Object component) {
        CallLinkage linked = CallLinkage.cells.get(108);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(108, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "tu8qnd", checkMatchType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(108, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(contextManager, adjustable, component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 109; visitContextAgain links the same member id in cell 114.
     */
    private static VisitContext visitContext(Object contextManager) {
        CallLinkage linked = CallLinkage.cells.get(109);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(109, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "np6qma", objectToVisitContextType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(109, null, error);
            }
        }
        try {
            return (VisitContext) ((CallSite) linked.get()).getTarget().invokeExact(contextManager);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)VisitContext.
     */
    private static MethodType objectToVisitContextType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(VisitContext.class, parameters);
    }

    /**
     * Cell 110, toAttributeMap's member id.
     */
    private static Map lookupMapFourth(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(110);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(110, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(110, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 111, toAttributeMap's member id.
     */
    private static Map lookupMapFifth(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(111);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(111, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(111, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 112, getLongValue's member id.
     */
    private static long readLong(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(112);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(112, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1mqeqrl", longType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(112, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 113, checkMatch's member id.
     */
    private static boolean checkThreeAgain(Object contextManager, Object adjustable, Object component) {
        CallLinkage linked = CallLinkage.cells.get(113);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(113, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "tu8qnd", checkMatchType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(113, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(contextManager, adjustable, component);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 114, visitContext's member id.
     */
    private static VisitContext visitContextAgain(Object contextManager) {
        CallLinkage linked = CallLinkage.cells.get(114);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(114, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "np6qma", objectToVisitContextType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(114, null, error);
            }
        }
        try {
            return (VisitContext) ((CallSite) linked.get()).getTarget().invokeExact(contextManager);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 115, toMap's member id.
     */
    private static Map lookupMapSixth(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(115);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(115, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(115, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 116, readEntries' member id.
     */
    private static List readEntriesThird(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(116);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(116, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5fiqmg", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(116, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 117; readStringAgain, readStringThird and stringCall157 share this member id.
     */
    private static String readString(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(117);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(117, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(117, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 118, readString's member id.
     */
    private static String readStringAgain(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(118);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(118, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(118, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 119, a boolean test with its own member id.
     */
    private static boolean isEnabled119(Object check) {
        CallLinkage linked = CallLinkage.cells.get(119);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(119, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "94qmk", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(119, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(check);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 120, an (Object,boolean) setter with its own member id.
     */
    private static void setFlag120(Object stateHelper, boolean enabled) {
        CallLinkage linked = CallLinkage.cells.get(120);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(120, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-iod59b", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(120, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stateHelper, enabled);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 121, readString's member id.
     */
    private static String readStringThird(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(121);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(121, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(121, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 122, getStateHelper's member id.
     */
    private static TransientStateHelper readTransientState(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(122);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(122, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", transientStateFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(122, null, error);
            }
        }
        try {
            return (TransientStateHelper) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 123; voidBooleanCall155 links the same member id.
     */
    private static void setFlagAgain(Object stateHelper, boolean enabled) {
        CallLinkage linked = CallLinkage.cells.get(123);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(123, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6958v", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(123, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stateHelper, enabled);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 124; voidObjectCall156 links the same member id.
     */
    private static void setPair(Object first, Object second) {
        CallLinkage linked = CallLinkage.cells.get(124);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(124, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1c1t595", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(124, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 125, getName's member id.
     */
    private static String readStringFourth(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(125);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(125, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-igj59d", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(125, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 126. This setter id is the most repeated one, also linked by voidBooleanCall159,
     * voidBooleanCall163, applyObjectFlag, writeFlag, storeFlag and others.
     */
    private static void setFlagThird(Object stateHelper, boolean enabled) {
        CallLinkage linked = CallLinkage.cells.get(126);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(126, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(126, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stateHelper, enabled);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 127; listCall138 and listCall161 share this member id.
     */
    private static List readEntriesFourth(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(127);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(127, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(127, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 128, the boolean boxing id.
     */
    private static Boolean boxFlagAgain(boolean flag) {
        CallLinkage linked = CallLinkage.cells.get(128);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(128, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(128, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 129, getOptionMap's member id.
     */
    private static Map lookupMapSeventh(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(129);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(129, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(129, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 130, a list getter with its own member id.
     */
    private static List readEntriesFifth(Object entry) {
        CallLinkage linked = CallLinkage.cells.get(130);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(130, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1qi8qme", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(130, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(entry);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 131; voidObjectCall164 links the same member id.
     */
    private static void setPairAgain(Object first, Object second) {
        CallLinkage linked = CallLinkage.cells.get(131);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(131, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-h6d59h", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(131, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 132; intCall132, intCall140, intCall147 and intCall148 share this member id.
     */
    private static int readInt(Object owner) {
        CallLinkage linked = CallLinkage.cells.get(132);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(132, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", objectToIntType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(132, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }


        // Each call helper links its call site on first use, caches it (or the linkage failure) by slot, then invokes it.
        private static int intCall132(Object j) {
                // Uses cell 133, not 132. From here to voidObjectCall164 the number in a helper's
                // name does not give its cell, so go by the index passed to cells.get and keep.
                CallLinkage L = CallLinkage.cells.get(133);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(133, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(133, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 134; intCall134, intCall142, intCall149, intCall150 and intCall152 share this
         * member id.
         */
        private static int intCall133(Object j) {
                CallLinkage L = CallLinkage.cells.get(134);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(134, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(134, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 135, intCall133's member id.
         */
        private static int intCall134(Object j) {
                CallLinkage L = CallLinkage.cells.get(135);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(135, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(135, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 136; stringCall146 links the same member id.
         */
        private static String stringCall135(Object j) {
                CallLinkage L = CallLinkage.cells.get(136);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(136, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "c0gr0o", objectToStringType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(136, null, e);
                        }
                }
                try {
                        return (String) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 137, returning a UIComponent; componentCall137 links the same member id in cell
         * 138.
         */
        private static UIComponent componentCall136(Object j) {
                CallLinkage L = CallLinkage.cells.get(137);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(137, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "brsr0p", componentFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(137, null, e);
                        }
                }
                try {
                        return (UIComponent) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }

        /**
         * (Object)UIComponent.
         */
        private static MethodType componentFromObjectType() {
                return MethodType.methodType(UIComponent.class, new Class<?>[]{Object.class});
        }
        /**
         * Cell 138, componentCall136's member id.
         */
        private static UIComponent componentCall137(Object j) {
                CallLinkage L = CallLinkage.cells.get(138);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(138, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "brsr0p", componentFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(138, null, e);
                        }
                }
                try {
                        return (UIComponent) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 139, readEntriesFourth's member id.
         */
        private static List listCall138(Object j) {
                CallLinkage L = CallLinkage.cells.get(139);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(139, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", objectToListType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(139, null, e);
                        }
                }
                try {
                        return (List) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 140, an (Object,int) void call with its own member id.
         */
        private static void voidIntCall139(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(140);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(140, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ier0j", objectIntToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(140, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 141, readInt's member id.
         */
        private static int intCall140(Object j) {
                CallLinkage L = CallLinkage.cells.get(141);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(141, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(141, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 142, an (Object,int) void call with its own member id.
         */
        private static void voidIntCall141(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(142);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(142, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "64er0t", objectIntToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(142, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 143, intCall133's member id.
         */
        private static int intCall142(Object j) {
                CallLinkage L = CallLinkage.cells.get(143);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(143, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(143, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 144; it shares a number with intCall142 but neither its cell nor its member id.
         */
        private static void voidIntCall142(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(144);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(144, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-13kj4v9", objectIntToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(144, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 145; intCall146 links the same member id.
         */
        private static int intCall143(Object j) {
                CallLinkage L = CallLinkage.cells.get(145);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(145, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1lfl4va", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(145, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 146, an (Object,int) void call with its own member id.
         */
        private static void voidIntCall143(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(146);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(146, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ij8r11", objectIntToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(146, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 147; intCall145 and intCall151 link the same member id.
         */
        private static int intCall144(Object j) {
                CallLinkage L = CallLinkage.cells.get(147);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(147, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "l60r10", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(147, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 148, an (Object,int) void call with its own member id.
         */
        private static void voidIntCall144(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(148);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(148, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "pqar0q", objectIntToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(148, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 149, intCall144's member id.
         */
        private static int intCall145(Object j) {
                CallLinkage L = CallLinkage.cells.get(149);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(149, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "l60r10", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(149, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 150, an (Object,int) void call with its own member id.
         */
        private static void voidIntCall145(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(150);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(150, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1nuar0r", objectIntToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(150, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 151, intCall143's member id.
         */
        private static int intCall146(Object j) {
                CallLinkage L = CallLinkage.cells.get(151);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(151, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1lfl4va", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(151, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 152, stringCall135's member id.
         */
        private static String stringCall146(Object j) {
                CallLinkage L = CallLinkage.cells.get(152);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(152, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "c0gr0o", objectToStringType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(152, null, e);
                        }
                }
                try {
                        return (String) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 153, readInt's member id.
         */
        private static int intCall147(Object j) {
                CallLinkage L = CallLinkage.cells.get(153);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(153, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(153, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 154, readInt's member id.
         */
        private static int intCall148(Object j) {
                CallLinkage L = CallLinkage.cells.get(154);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(154, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hr14ve", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(154, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 155, intCall133's member id.
         */
        private static int intCall149(Object j) {
                CallLinkage L = CallLinkage.cells.get(155);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(155, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(155, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 156, intCall133's member id.
         */
        private static int intCall150(Object j) {
                CallLinkage L = CallLinkage.cells.get(156);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(156, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(156, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 157, intCall144's member id.
         */
        private static int intCall151(Object j) {
                CallLinkage L = CallLinkage.cells.get(157);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(157, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "l60r10", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(157, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 158, intCall133's member id.
         */
        private static int intCall152(Object j) {
                CallLinkage L = CallLinkage.cells.get(158);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(158, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1b114v4", objectToIntType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(158, null, e);
                        }
                }
                try {
                        return (int) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 159, an (Object,int) void call with its own member id.
         */
        private static void voidIntCall153(Object j, int i) {
                CallLinkage L = CallLinkage.cells.get(159);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(159, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-csb4us", objectIntToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(159, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, i);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 160, getStateHelper's member id.
         */
        private static TransientStateHelper helperCall154(Object j) {
                CallLinkage L = CallLinkage.cells.get(160);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(160, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", transientStateFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(160, null, e);
                        }
                }
                try {
                        return (TransientStateHelper) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 161, setFlagAgain's member id.
         */
        private static void voidBooleanCall155(Object j, boolean b) {
                CallLinkage L = CallLinkage.cells.get(161);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(161, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6958v", objectBooleanToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(161, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, b);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 162, setPair's member id.
         */
        private static void voidObjectCall156(Object j, Object o) {
                CallLinkage L = CallLinkage.cells.get(162);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(162, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1c1t595", objectPairToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(162, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, o);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 163, readString's member id.
         */
        private static String stringCall157(Object j) {
                CallLinkage L = CallLinkage.cells.get(163);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(163, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1oed59a", objectToStringType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(163, null, e);
                        }
                }
                try {
                        return (String) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 164, getStateHelper's member id.
         */
        private static TransientStateHelper helperCall158(Object j) {
                CallLinkage L = CallLinkage.cells.get(164);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(164, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1h2l53f", transientStateFromObjectType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(164, null, e);
                        }
                }
                try {
                        return (TransientStateHelper) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 165, setFlagThird's member id.
         */
        private static void voidBooleanCall159(Object j, boolean b) {
                CallLinkage L = CallLinkage.cells.get(165);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(165, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", objectBooleanToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(165, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, b);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 166, a list getter with its own member id.
         */
        private static List listCall160(Object j) {
                CallLinkage L = CallLinkage.cells.get(166);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(166, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1hcqr15", objectToListType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(166, null, e);
                        }
                }
                try {
                        return (List) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 167, readEntriesFourth's member id.
         */
        private static List listCall161(Object j) {
                CallLinkage L = CallLinkage.cells.get(167);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(167, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-3qt53m", objectToListType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(167, null, e);
                        }
                }
                try {
                        return (List) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 168, a string getter with its own member id.
         */
        private static String stringCall162(Object j) {
                CallLinkage L = CallLinkage.cells.get(168);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(168, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1mjh4v2", objectToStringType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(168, null, e);
                        }
                }
                try {
                        return (String) ((CallSite) L.get()).getTarget().invokeExact(j);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 169, setFlagThird's member id.
         */
        private static void voidBooleanCall163(Object j, boolean b) {
                CallLinkage L = CallLinkage.cells.get(169);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(169, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", objectBooleanToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(169, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, b);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }
        /**
         * Cell 170, setPairAgain's member id.
         */
        private static void voidObjectCall164(Object j, Object o) {
                CallLinkage L = CallLinkage.cells.get(170);
                if (L == null) {
                        try {
                                L = CallLinkage.keep(170, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-h6d59h", objectPairToVoidType()), null);
                        } catch (LinkageError e) {
                                L = CallLinkage.keep(170, null, e);
                        }
                }
                try {
                        ((CallSite) L.get()).getTarget().invokeExact(j, o);
                } catch (Throwable _t) {
                        throw CallLinkage.pass(_t);
                }
        }


    // Each of these methods links its call site once, caches the outcome (site or linkage error)
    // in CallLinker.cells under its own index, and then invokes the site's current target.

    private static void applyObjectFlag(Object p0, boolean p1) {
        // Cell 171, setFlagThird's member id.
        CallLinkage linked = CallLinkage.cells.get(171);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(171, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(171, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 172, stringOf's member id.
     */
    private static String readString172(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(172);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(172, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(172, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 173, a list getter with its own member id.
     */
    private static List readList(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(173);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(173, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "gpar0v", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(173, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 174, returning a ValueExpression from two arguments; valueExpressionSite258 links the
     * same member id.
     */
    private static ValueExpression makeValueExpression(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(174);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(174, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1c5qqe3", pairToValueExpressionType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(174, null, error);
            }
        }
        try {
            return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)ValueExpression.
     */
    private static MethodType pairToValueExpressionType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(ValueExpression.class, parameters);
    }

    /**
     * Cell 175, a two-argument void call with its own member id.
     */
    private static void applyPair(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(175);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(175, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1722r18", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(175, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 176, the boolean boxing id.
     */
    private static Boolean boxFlag176(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(176);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(176, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(176, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 177, the boolean boxing id.
     */
    private static Boolean boxFlagAgain177(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(177);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(177, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(177, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 178, getOptionMap's member id.
     */
    private static Map readMap(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(178);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(178, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(178, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 179, four Object arguments and no result; invokeVoid links the same member id in cell
     * 283.
     */
    private static void applyQuad(Object p0, Object p1, Object p2, Object p3) {
        CallLinkage linked = CallLinkage.cells.get(179);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(179, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "bvaqp0", quadToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(179, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object,Object,Object)void.
     */
    private static MethodType quadToVoidType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 180, the boolean boxing id.
     */
    private static Boolean boxFlagThird(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(180);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(180, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(180, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 181, stringOf's member id.
     */
    private static String readStringAgain181(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(181);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(181, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mpd53p", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(181, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 182, the boolean boxing id.
     */
    private static Boolean boxFlagFourth(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(182);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(182, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(182, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 183, toAttributeMap's member id.
     */
    private static Map readMapAgain(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(183);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(183, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(183, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 184, toMap's member id.
     */
    private static Map readMapThird(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(184);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(184, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(184, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 185, toMap's member id.
     */
    private static Map readMapFourth(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(185);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(185, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(185, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 186, one argument and no result.
     */
    private static void applySingle(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(186);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(186, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "dimr19", objectToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(186, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)void.
     */
    private static MethodType objectToVoidType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 187, the only helper that returns a Map from two arguments.
     */
    private static Map mapPair(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(187);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(187, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "s0mr12", pairToMapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(187, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)Map.
     */
    private static MethodType pairToMapType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Cell 188, isEnabled's member id.
     */
    private static boolean testObject(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(188);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(188, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(188, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 189, the boolean boxing id.
     */
    private static Boolean boxFlagFifth(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(189);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(189, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(189, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 190, getOptionMap's member id.
     */
    private static Map readMapFifth(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(190);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(190, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(190, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 191, getLongValue's member id.
     */
    private static long readLong191(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(191);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(191, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1mqeqrl", longType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(191, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 192; testPairAgain links the same member id in cell 194.
     */
    private static boolean testPair(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(192);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(192, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "q6sqt0", entryMatchType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(192, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 193, getOptionMap's member id.
     */
    private static Map readMapSixth(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(193);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(193, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(193, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 194, testPair's member id.
     */
    private static boolean testPairAgain(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(194);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(194, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "q6sqt0", entryMatchType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(194, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 195, getOptionMap's member id.
     */
    private static Map readMapSeventh(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(195);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(195, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(195, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 196, toAttributeMap's member id.
     */
    private static Map readMapEighth(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(196);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(196, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(196, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 197, the FacesContext member id.
     */
    private static FacesContext readFacesContext(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(197);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(197, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-klt5go", facesContextType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(197, null, error);
            }
        }
        try {
            return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 198, toMap's member id.
     */
    private static Map readMapNinth(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(198);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(198, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-29f5gu", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(198, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 199, a boolean test with its own member id.
     */
    private static boolean testObjectAgain(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(199);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(199, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "kncqmq", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(199, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 200, a boolean test with its own member id.
     */
    private static boolean testObjectThird(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(200);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(200, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "dqgr1c", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(200, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 201, a two-argument void call with its own member id.
     */
    private static void applyPairAgain(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(201);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(201, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "juqr1d", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(201, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 202, an (Object,boolean) setter with its own member id.
     */
    private static void applyObjectFlagAgain(Object p0, boolean p1) {
        CallLinkage linked = CallLinkage.cells.get(202);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(202, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "f6ar16", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(202, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 203, a two-argument void call with its own member id.
     */
    private static void applyPairThird(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(203);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(203, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-psn4up", objectPairToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(203, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 204, the boolean boxing id.
     */
    private static Boolean boxFlagSixth(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(204);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(204, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(204, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 205, a map getter whose member id no other helper uses.
     */
    private static Map readMapTenth(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(205);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(205, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jcaqtg", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(205, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 206, setFlagThird's member id.
     */
    private static void applyObjectFlagThird(Object p0, boolean p1) {
        CallLinkage linked = CallLinkage.cells.get(206);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(206, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tvl57t", objectBooleanToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(206, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }


	// Each helper links its call site once, caches it under a fixed index, then invokes it.
	private static List readListFirst(Object p0) {
		// Cell 207; readListSecond links the same member id in cell 208.
		CallLinkage linked = CallLinkage.cells.get(207);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(207, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1i1oqth",
						objectToListType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(207,null,error);
			}
		}

		try {
			return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 208, readListFirst's member id.
	 */
	private static List readListSecond(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(208);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(208, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1i1oqth",
						objectToListType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(208,null,error);
			}
		}

		try {
			return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 209, setFlagThird's member id.
	 */
	private static void writeFlag(Object p0, boolean p1) {
		CallLinkage linked = CallLinkage.cells.get(209);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(209, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1tvl57t",
						objectBooleanToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(209,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 210, isEnabled's member id.
	 */
	private static boolean testFlag(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(210);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(210, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-k3j54g",
						booleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(210,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 211, the boolean boxing id.
	 */
	private static Boolean boxFlag211(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(211);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(211, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						boxBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(211,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 212, toAttributeMap's member id.
	 */
	private static Map getMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(212);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(212, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-jef57f",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(212,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 213, returning a String from two arguments.
	 */
	private static String getString(Object p0, Object p1) {
		CallLinkage linked = CallLinkage.cells.get(213);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(213, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-2c957q",
						twoObjectsToStringType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(213,null,error);
			}
		}

		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * (Object,Object)String.
	 */
	private static MethodType twoObjectsToStringType() {
		return MethodType.methodType(String.class, new Class<?>[]{Object.class,Object.class,});
	}

	/**
	 * Cell 214, returning a UIComponent from three arguments.
	 */
	private static UIComponent findComponent(Object p0, Object p1, Object p2) {
		CallLinkage linked = CallLinkage.cells.get(214);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(214, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"197mqo7",
						threeObjectsToUiComponentType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(214,null,error);
			}
		}

		try {
			return (UIComponent) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * (Object,Object,Object)UIComponent.
	 */
	private static MethodType threeObjectsToUiComponentType() {
		return MethodType.methodType(UIComponent.class, new Class<?>[]{Object.class,Object.class,Object.class,});
	}

	/**
	 * Cell 215, the FacesContext member id.
	 */
	private static FacesContext getFacesContext215(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(215);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(215, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-klt5go",
						facesContextType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(215,null,error);
			}
		}

		try {
			return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 216, one argument and no result, with its own member id.
	 */
	private static void disposeObject(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(216);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(216, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1qd6qod",
						objectToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(216,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 217, getOptionMap's member id.
	 */
	private static Map fetchMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(217);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(217, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-fe55hk",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(217,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 218, the boolean boxing id.
	 */
	private static Boolean wrapFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(218);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(218, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						boxBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(218,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 219, getOptionMap's member id.
	 */
	private static Map loadMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(219);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(219, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-fe55hk",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(219,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 220, one argument and no result, with its own member id.
	 */
	private static void releaseObject(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(220);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(220, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1ctj57o",
						objectToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(220,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 221, getOptionMap's member id.
	 */
	private static Map readMap221(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(221);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(221, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-fe55hk",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(221,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 222, the FacesContext member id.
	 */
	private static FacesContext currentFacesContext(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(222);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(222, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-klt5go",
						facesContextType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(222,null,error);
			}
		}

		try {
			return (FacesContext) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 223, a boolean test with its own member id.
	 */
	private static boolean checkFlag(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(223);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(223, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1frv57n",
						booleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(223,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 224, a boolean test with its own member id.
	 */
	private static boolean verifyFlag(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(224);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(224, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"820qo2",
						booleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(224,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 225, setFlagThird's member id.
	 */
	private static void setFlag225(Object p0, boolean p1) {
		CallLinkage linked = CallLinkage.cells.get(225);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(225, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1tvl57t",
						objectBooleanToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(225,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 226, three arguments and no result; actionSite262 and invokeVoid3 have the same type
	 * but other member ids.
	 */
	private static void storeTriple(Object p0, Object p1, Object p2) {
		CallLinkage linked = CallLinkage.cells.get(226);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(226, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1gv357k",
						threeObjectsToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(226,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * (Object,Object,Object)void.
	 */
	private static MethodType threeObjectsToVoidType() {
		return MethodType.methodType(void.class, new Class<?>[]{Object.class,Object.class,Object.class,});
	}

	/**
	 * Cell 227, setFlagThird's member id.
	 */
	private static void storeFlag(Object p0, boolean p1) {
		CallLinkage linked = CallLinkage.cells.get(227);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(227, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-1tvl57t",
						objectBooleanToVoidType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(227,null,error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 228, isEnabled's member id.
	 */
	private static boolean isFlagSet(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(228);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(228, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-k3j54g",
						booleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(228,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 229, the boolean boxing id.
	 */
	private static Boolean asBoxedFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(229);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(229, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						boxBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(229,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 230, toMap's member id.
	 */
	private static Map collectMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(230);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(230, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(230,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 231, isSameKey's member id.
	 */
	private static boolean compareValues(Object p0, Object p1) {
		CallLinkage linked = CallLinkage.cells.get(231);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(231, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-hh156l",
						entryMatchType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(231,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 232; findMap links the same member id in cell 241.
	 */
	private static Map obtainMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(232);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(232, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1ormqt8",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(232,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 233, the boolean boxing id.
	 */
	private static Boolean convertFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(233);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(233, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						boxBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(233,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 234, toMap's member id.
	 */
	private static Map acquireMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(234);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(234, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(234,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 235, the boolean boxing id.
	 */
	private static Boolean toBoxedFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(235);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(235, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						boxBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(235,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 236, toMap's member id.
	 */
	private static Map retrieveMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(236);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(236, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(236,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 237, isEnabled's member id.
	 */
	private static boolean hasFlag(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(237);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(237, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-k3j54g",
						booleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(237,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 238, the boolean boxing id.
	 */
	private static Boolean boxedFlag(boolean p0) {
		CallLinkage linked = CallLinkage.cells.get(238);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(238, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1jluqi4",
						boxBooleanType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(238,null,error);
			}
		}

		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 239, toMap's member id.
	 */
	private static Map lookupMap239(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(239);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(239, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(239,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 240, isSameKey's member id.
	 */
	private static boolean matchValues(Object p0, Object p1) {
		CallLinkage linked = CallLinkage.cells.get(240);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(240, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-hh156l",
						entryMatchType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(240,null,error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 241, obtainMap's member id.
	 */
	private static Map findMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(241);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(241, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"1ormqt8",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(241,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 242, toMap's member id.
	 */
	private static Map resolveMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(242);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(242, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(242,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 243, toMap's member id.
	 */
	private static Map queryMap(Object p0) {
		CallLinkage linked = CallLinkage.cells.get(243);

		if (linked == null) {
			try {
				linked = CallLinkage.keep(243, CallLinkage.site(bootstrapHandle(),
						MethodHandles.lookup(),"-29f5gu",
						mapType()),null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(243,null,error);
			}
		}

		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}


    // Each call site is linked once and kept in its cell; a linkage error is kept there too.
    private static Map mapSite244(Object p0) {
        // Cell 244, getOptionMap's member id.
        CallLinkage linked = CallLinkage.cells.get(244);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(244, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(244, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 245, createConfig's member id.
     */
    private static ComponentConfig componentConfigSite245(Object p0, Object p1, Object p2, Object p3) {
        CallLinkage linked = CallLinkage.cells.get(245);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(245, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ptp56m", componentConfigType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(245, null, error);
            }
        }
        try {
            return (ComponentConfig) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 246, invoked with no arguments to match configurationType.
     */
    private static WebFacesConfiguration configurationSite246() {
        CallLinkage linked = CallLinkage.cells.get(246);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(246, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1bsf4um", configurationType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(246, null, error);
            }
        }
        try {
            return (WebFacesConfiguration) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * ()WebFacesConfiguration.
     */
    private static MethodType configurationType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(WebFacesConfiguration.class, parameters);
    }

    /**
     * Cell 247, a list getter with its own member id.
     */
    private static List listSite247(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(247);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(247, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1brqqlk", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(247, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 248, getOptionMap's member id.
     */
    private static Map mapSite248(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(248);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(248, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(248, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 249, isEnabled's member id.
     */
    private static boolean booleanSite249(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(249);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(249, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(249, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 250, the boolean boxing id.
     */
    private static Boolean boxedBooleanSite250(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(250);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(250, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(250, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 251, getOptionMap's member id.
     */
    private static Map mapSite251(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(251);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(251, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(251, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 252, the boolean boxing id.
     */
    private static Boolean boxedBooleanSite252(boolean p0) {
        CallLinkage linked = CallLinkage.cells.get(252);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(252, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(252, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 253, getOptionMap's member id.
     */
    private static Map mapSite253(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(253);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(253, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(253, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 254; mapSite255 links the same member id in cell 255.
     */
    private static Map mapSite254(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(254);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(254, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "bekr1b", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(254, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 255, mapSite254's member id.
     */
    private static Map mapSite255(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(255);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(255, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "bekr1b", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(255, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 256, a boolean test with its own member id.
     */
    private static boolean booleanSite256(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(256);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(256, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "aicqtk", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(256, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 257, a string getter with its own member id.
     */
    private static String stringSite257(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(257);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(257, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1tgt52b", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(257, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 258, makeValueExpression's member id.
     */
    private static ValueExpression valueExpressionSite258(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(258);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(258, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1c5qqe3", pairToValueExpressionType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(258, null, error);
            }
        }
        try {
            return (ValueExpression) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 259, getClientId's member id.
     */
    private static String stringSite259(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(259);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(259, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(259, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 260, appendTo's member id.
     */
    private static StringBuilder builderSite260(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(260);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(260, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(260, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 261, appendTo's member id.
     */
    private static StringBuilder builderSite261(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(261);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(261, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(261, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 262, three arguments and no result, with its own member id.
     */
    private static void actionSite262(Object p0, Object p1, Object p2) {
        CallLinkage linked = CallLinkage.cells.get(262);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(262, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1lj8qte", threeObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(262, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 263, getClientId's member id.
     */
    private static String stringSite263(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(263);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(263, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(263, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 264, appendTo's member id.
     */
    private static StringBuilder builderSite264(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(264);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(264, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(264, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 265, appendTo's member id.
     */
    private static StringBuilder builderSite265(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(265);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(265, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(265, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 266, Object in and Object out.
     */
    private static Object objectSite266(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(266);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(266, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "thuqtf", objectToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(266, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)Object.
     */
    private static MethodType objectToObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 267, getClientId's member id.
     */
    private static String stringSite267(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(267);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(267, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(267, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 268, appendTo's member id.
     */
    private static StringBuilder builderSite268(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(268);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(268, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(268, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 269, appendTo's member id.
     */
    private static StringBuilder builderSite269(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(269);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(269, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(269, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 270, returning a Matcher from two arguments; matcherSite278 links the same member id.
     */
    private static Matcher matcherSite270(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(270);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(270, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cgcqeg", matcherType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(270, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)Matcher.
     */
    private static MethodType matcherType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Matcher.class, parameters);
    }

    /**
     * Cell 271; invokeBoolean links the same member id in cell 279.
     */
    private static boolean booleanSite271(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(271);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(271, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ikl5hf", booleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(271, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 272, four Object arguments and an Object result.
     */
    private static Object objectSite272(Object p0, Object p1, Object p2, Object p3) {
        CallLinkage linked = CallLinkage.cells.get(272);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(272, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1i4cqvp", fourObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(272, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object,Object,Object)Object.
     */
    private static MethodType fourObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 273, (Object,int)String; invokeString links the same member id in cell 280.
     */
    private static String stringSite273(Object p0, int p1) {
        CallLinkage linked = CallLinkage.cells.get(273);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(273, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19cqqea", objectIntToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(273, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,int)String.
     */
    private static MethodType objectIntToStringType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 274, isRemovable's member id.
     */
    private static boolean booleanSite274(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(274);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(274, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(274, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 275, getClientId's member id.
     */
    private static String stringSite275(Object p0) {
        CallLinkage linked = CallLinkage.cells.get(275);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(275, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", objectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(275, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 276, appendTo's member id.
     */
    private static StringBuilder builderSite276(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(276);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(276, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(276, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 277, appendTo's member id.
     */
    private static StringBuilder builderSite277(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(277);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(277, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", stringBuilderFromTwoObjectsType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(277, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 278, matcherSite270's member id.
     */
    private static Matcher matcherSite278(Object p0, Object p1) {
        CallLinkage linked = CallLinkage.cells.get(278);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(278, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "cgcqeg", matcherType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(278, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }


    /**
     * Cell 279, booleanSite271's member id.
     */
    static private boolean invokeBoolean(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(279);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(279, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1ikl5hf", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(279, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 280, stringSite273's member id; the int argument must stay primitive to match
     * objectIntToStringType.
     */
    static private String invokeString(java.lang.Object arg1, int arg2) {
        CallLinkage linked = CallLinkage.cells.get(280);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(280, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19cqqea", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(280, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 281, isSameKey's member id.
     */
    static private boolean invokeBoolean2(java.lang.Object arg1, java.lang.Object arg2) {
        CallLinkage linked = CallLinkage.cells.get(281);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(281, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", entryMatchType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(281, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 282, a string getter with its own member id.
     */
    static private String invokeString2(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(282);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(282, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-lod56n", objectToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(282, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 283, applyQuad's member id.
     */
    static private void invokeVoid(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3, java.lang.Object arg4) {
        CallLinkage linked = CallLinkage.cells.get(283);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(283, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "bvaqp0", quadToVoidType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(283, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 284, getPath's member id.
     */
    static private String invokeString3(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(284);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(284, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1e4qm9", objectToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(284, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 285, three arguments and no result, with its own member id.
     */
    static private void invokeVoid3(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3) {
        CallLinkage linked = CallLinkage.cells.get(285);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(285, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1i7f578", threeObjectsToVoidType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(285, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 286, a string getter with its own member id.
     */
    static private String invokeString4(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(286);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(286, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "n68qp2", objectToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(286, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 287, getPath's member id.
     */
    static private String invokeString5(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(287);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(287, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1e4qm9", objectToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(287, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 288, returning a ComponentAttribute from two arguments.
     */
    static private ComponentAttribute invokeComponentAttribute(java.lang.Object arg1, java.lang.Object arg2) {
        CallLinkage linked = CallLinkage.cells.get(288);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(288, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "2bmqvi", typeComponentAttribute()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(288, null, error);
            }
        }
        try {
            return (ComponentAttribute) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Built from a raw Class array; the resulting type is the same as with Class<?>[].
     */
    static private java.lang.invoke.MethodType typeComponentAttribute() {
        java.lang.Class[] classArray = new java.lang.Class[2];
        classArray[0] = java.lang.Object.class;
        classArray[1] = java.lang.Object.class;
        return MethodType.methodType(ComponentAttribute.class, classArray);
    }

    /**
     * Cell 289, a boolean test with its own member id.
     */
    static private boolean invokeBoolean3(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(289);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(289, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "18lqqvj", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(289, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 290. Its site type is bootstrapType, the same shape as UN, but the target is whatever
     * member its own id resolves to.
     */
    static private java.lang.Object invokeObject(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3) {
        CallLinkage linked = CallLinkage.cells.get(290);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(290, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "5i6qvt", bootstrapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(290, null, error);
            }
        }
        try {
            return (java.lang.Object) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 291, returning an ELContext from one argument.
     */
    static private ELContext invokeElContext(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(291);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(291, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jjt58f", typeElContext()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(291, null, error);
            }
        }
        try {
            return (ELContext) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)ELContext.
     */
    static private java.lang.invoke.MethodType typeElContext() {
        java.lang.Class[] classArray = new java.lang.Class[1];
        classArray[0] = java.lang.Object.class;
        return MethodType.methodType(ELContext.class, classArray);
    }

    /**
     * Cell 292, returning a Class from one argument.
     */
    static private java.lang.Class invokeClass(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(292);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(292, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-171r504", typeClass()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(292, null, error);
            }
        }
        try {
            return (java.lang.Class) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)Class.
     */
    static private java.lang.invoke.MethodType typeClass() {
        java.lang.Class[] classArray = new java.lang.Class[1];
        classArray[0] = java.lang.Object.class;
        return MethodType.methodType(java.lang.Class.class, classArray);
    }

    /**
     * Cell 293, boxLong's member id.
     */
    static private Long invokeLong(long arg1) {
        CallLinkage linked = CallLinkage.cells.get(293);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(293, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-rif54f", boxLongType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(293, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 294, getOptionMap's member id.
     */
    static private java.util.Map invokeMap(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(294);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(294, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(294, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 295; invokeUdfHelper2 links the same member id in cell 297.
     */
    static private UdfHelper invokeUdfHelper(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(295);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(295, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fuv50a", typeUdfHelper()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(295, null, error);
            }
        }
        try {
            return (UdfHelper) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)UdfHelper.
     */
    static private java.lang.invoke.MethodType typeUdfHelper() {
        java.lang.Class[] classArray = new java.lang.Class[1];
        classArray[0] = java.lang.Object.class;
        return MethodType.methodType(UdfHelper.class, classArray);
    }

    /**
     * Cell 296, four arguments and no result, with a member id of its own.
     */
    static private void invokeVoid2(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3, java.lang.Object arg4) {
        CallLinkage linked = CallLinkage.cells.get(296);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(296, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1lad509", quadToVoidType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(296, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 297, invokeUdfHelper's member id.
     */
    static private UdfHelper invokeUdfHelper2(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(297);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(297, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fuv50a", typeUdfHelper()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(297, null, error);
            }
        }
        try {
            return (UdfHelper) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 298, a boolean test with its own member id.
     */
    static private boolean invokeBoolean4(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(298);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(298, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jmer00", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(298, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 299, isRemovable's member id.
     */
    static private boolean invokeBoolean5(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(299);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(299, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-7qd575", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(299, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 300, a string getter with its own member id.
     */
    static private String invokeString6(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(300);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(300, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "15ugqmn", objectToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(300, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 301, a boolean test with its own member id.
     */
    static private boolean invokeBoolean6(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(301);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(301, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "174r01", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(301, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 302, getOptionMap's member id.
     */
    static private java.util.Map invokeMap2(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(302);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(302, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(302, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 303, the boolean boxing id.
     */
    static private Boolean invokeBooleanBox(boolean arg1) {
        CallLinkage linked = CallLinkage.cells.get(303);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(303, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(303, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 304, toAttributeMap's member id.
     */
    static private java.util.Map invokeMap3(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(304);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(304, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-jef57f", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(304, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 305, isEnabled's member id.
     */
    static private boolean invokeBoolean7(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(305);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(305, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(305, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 306, the boolean boxing id.
     */
    static private Boolean invokeBooleanBox2(boolean arg1) {
        CallLinkage linked = CallLinkage.cells.get(306);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(306, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(306, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 307, getOptionMap's member id.
     */
    static private java.util.Map invokeMap4(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(307);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(307, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(307, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 308, isEnabled's member id.
     */
    static private boolean invokeBoolean8(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(308);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(308, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-k3j54g", booleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(308, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 309, the boolean boxing id.
     */
    static private Boolean invokeBooleanBox3(boolean arg1) {
        CallLinkage linked = CallLinkage.cells.get(309);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(309, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1jluqi4", boxBooleanType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(309, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Cell 310, the last index the 311-slot table allows.
     */
    static private java.util.Map invokeMap5(java.lang.Object arg1) {
        CallLinkage linked = CallLinkage.cells.get(310);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(310, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-fe55hk", mapType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(310, null, error);
            }
        }
        try {
            return (java.util.Map) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    // Per-cell cache of a bootstrapped call site, or of the linkage error raised while bootstrapping it.
    private static final class CallLinkage {

        /**
         * One slot per helper, indices 0 to 310; a new helper needs an unused index below 311, or
         * the array throws IndexOutOfBoundsException. A null slot means the helper has not been
         * linked yet.
         */
        final static java.util.concurrent.atomic.AtomicReferenceArray<CallLinkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<CallLinkage>(311);
        /**
         * A CallSite for ordinary helpers and a MethodHandle for cell 1; null when error is set.
         */
        final Object value;
        /**
         * Set when linking failed; get then throws it on every call, so a failed link is never
         * retried.
         */
        final LinkageError error;

        CallLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, so when two threads link the same cell at once
         * the first entry wins and both get it back; the other thread's site is dropped.
         */
        static CallLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Callers cast the result to CallSite or MethodHandle according to what their cell holds.
         */
        Object get() {
            if (null != error) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap with lookup, name and type, then insists on a CallSite whose target
         * type equals the requested type. Errors pass through; anything else, including the
         * ClassCastException and WrongMethodTypeException raised here, becomes a
         * BootstrapMethodError, which helpers cache as a LinkageError.
         */
        static Object site(MethodHandle boot, Object... args) {
            try {
                Object builder = boot.invokeWithArguments(args);
                if (!(builder instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // args[2] is the MethodType the helper asked for, the third bootstrap argument.
                if (!((CallSite) builder).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return builder;
            } catch(java.lang.Error e) {
                throw e;
            } catch(java.lang.Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters and a Lookup first, runs it, and
         * passes its result through an identity handle for the class in args[2], which casts the
         * result to that class.
         */
        static Object constant(MethodHandle boot, Object... args) {
            try {
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)args[2]).invoke(boot.invokeWithArguments(args));
            } catch(java.lang.Error e) {
                throw e;
            } catch(java.lang.Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to a LinkageError. A LinkageError cause is returned as is;
         * IllegalAccessException, NoSuchMethodException and NoSuchFieldException give
         * IllegalAccessError, NoSuchMethodError and NoSuchFieldError, anything else
         * IncompatibleClassChangeError. Example: NoSuchMethodException with message m gives
         * NoSuchMethodError m.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError)cause.getCause();
            }
            LinkageError failure = new java.lang.IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                failure = new java.lang.IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof java.lang.NoSuchMethodException) {
                failure = new java.lang.NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof java.lang.NoSuchFieldException) {
                failure = new java.lang.NoSuchFieldError(cause.getMessage());
            }
            // The cause becomes the wrapped exception's own cause when it has one, otherwise the
            // exception itself.
            failure.initCause(null == cause.getCause() ? cause: cause.getCause());
            return failure;
        }

        /**
         * Same unchecked-cast rethrow as rethrow; helpers write throw pass(...) so the compiler
         * sees that path end.
         */
        static <T extends java.lang.Throwable> RuntimeException pass(java.lang.Throwable value) throws T {
            throw (T)value;
        }
    }

    // Call sites that this class calls but whose member ids are not in its source: each fails the
    // way an unknown member id fails to resolve.
    private static Map getViewDataMap(Object p0) {
        throw new NoSuchMethodError("getViewDataMap");
    }

    private static LayoutEntry getBuildLayoutEntry(Object p0) {
        throw new NoSuchMethodError("getBuildLayoutEntry");
    }

    private static boolean isViewInState(Object p0, Object p1) {
        throw new NoSuchMethodError("isViewInState");
    }

    private static boolean isPostback(Object p0) {
        throw new NoSuchMethodError("isPostback");
    }

    private static Map getDynamicComponentMap(Object p0) {
        throw new NoSuchMethodError("getDynamicComponentMap");
    }

    private static Map getBuildRootAttributes(Object p0) {
        throw new NoSuchMethodError("getBuildRootAttributes");
    }

    private static Object createBuildVisitContext(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("createBuildVisitContext");
    }

    private static Object getExtensionFacesContext(Object p0) {
        throw new NoSuchMethodError("getExtensionFacesContext");
    }

    private static boolean toBoolean(Object p0) {
        throw new NoSuchMethodError("toBoolean");
    }

    private static Map getModifyAttributes(Object p0) {
        throw new NoSuchMethodError("getModifyAttributes");
    }

    private static long toLong(Object p0) {
        throw new NoSuchMethodError("toLong");
    }

    private static Object toSourceKey(Object p0) {
        throw new NoSuchMethodError("toSourceKey");
    }

    private static Object getEntrySourceKey(Object p0) {
        throw new NoSuchMethodError("getEntrySourceKey");
    }

    private static long getEntryEditStamp(Object p0) {
        throw new NoSuchMethodError("getEntryEditStamp");
    }

    private static long getEntryModifyStamp(Object p0) {
        throw new NoSuchMethodError("getEntryModifyStamp");
    }

    private static Map getSourceAttributes(Object p0) {
        throw new NoSuchMethodError("getSourceAttributes");
    }

    private static Map getRecreateAttributes(Object p0) {
        throw new NoSuchMethodError("getRecreateAttributes");
    }

    private static Object boxRecreateFlag(Object p0) {
        throw new NoSuchMethodError("boxRecreateFlag");
    }

    private static Object getComponentId(Object p0) {
        throw new NoSuchMethodError("getComponentId");
    }

    private static Object getCellSourceId(Object p0) {
        throw new NoSuchMethodError("getCellSourceId");
    }

    private static Object setCellType(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellType");
    }

    private static Map getFullRowAttributes(Object p0) {
        throw new NoSuchMethodError("getFullRowAttributes");
    }

    private static Object constraintKey(Object p0) {
        throw new NoSuchMethodError("constraintKey");
    }

    private static Object boxFullRowDefault(Object p0) {
        throw new NoSuchMethodError("boxFullRowDefault");
    }

    private static boolean unboxFullRow(Object p0) {
        throw new NoSuchMethodError("unboxFullRow");
    }

    private static Object setFullColumns(Object p0, Object p1) {
        throw new NoSuchMethodError("setFullColumns");
    }

    private static Map getColumnsAttributes(Object p0) {
        throw new NoSuchMethodError("getColumnsAttributes");
    }

    private static Object columnsConstraintKey(Object p0) {
        throw new NoSuchMethodError("columnsConstraintKey");
    }

    private static Object boxDefaultColumns(Object p0) {
        throw new NoSuchMethodError("boxDefaultColumns");
    }

    private static int unboxColumns(Object p0) {
        throw new NoSuchMethodError("unboxColumns");
    }

    private static Map getRowsAttributes(Object p0) {
        throw new NoSuchMethodError("getRowsAttributes");
    }

    private static Object rowsConstraintKey(Object p0) {
        throw new NoSuchMethodError("rowsConstraintKey");
    }

    private static Object boxDefaultRows(Object p0) {
        throw new NoSuchMethodError("boxDefaultRows");
    }

    private static Object unboxRows(Object p0) {
        throw new NoSuchMethodError("unboxRows");
    }

    private static Map getOffsetAttributes(Object p0) {
        throw new NoSuchMethodError("getOffsetAttributes");
    }

    private static Object offsetConstraintKey(Object p0) {
        throw new NoSuchMethodError("offsetConstraintKey");
    }

    private static Map getOffsetValueAttributes(Object p0) {
        throw new NoSuchMethodError("getOffsetValueAttributes");
    }

    private static Object offsetValueKey(Object p0) {
        throw new NoSuchMethodError("offsetValueKey");
    }

    private static Object unboxOffset(Object p0) {
        throw new NoSuchMethodError("unboxOffset");
    }

    private static Object setWidgetCellType(Object p0, Object p1) {
        throw new NoSuchMethodError("setWidgetCellType");
    }

    private static Map getUdfFieldAttributes(Object p0) {
        throw new NoSuchMethodError("getUdfFieldAttributes");
    }

    private static Object boxUdfFieldDefault(Object p0) {
        throw new NoSuchMethodError("boxUdfFieldDefault");
    }

    private static Object unboxUdfField(Object p0) {
        throw new NoSuchMethodError("unboxUdfField");
    }

    private static boolean isUdfFieldCell(Object p0) {
        throw new NoSuchMethodError("isUdfFieldCell");
    }

    private static Map getColumnNameAttributes(Object p0) {
        throw new NoSuchMethodError("getColumnNameAttributes");
    }

    private static Map getUdfComponentAttributes(Object p0) {
        throw new NoSuchMethodError("getUdfComponentAttributes");
    }

    private static Object boxUdfComponentDefault(Object p0) {
        throw new NoSuchMethodError("boxUdfComponentDefault");
    }

    private static Object unboxUdfComponent(Object p0) {
        throw new NoSuchMethodError("unboxUdfComponent");
    }

    private static Object setCellComponent(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellComponent");
    }

    private static boolean isUdfCell(Object p0) {
        throw new NoSuchMethodError("isUdfCell");
    }

    private static Map getUdfAttributeMap(Object p0) {
        throw new NoSuchMethodError("getUdfAttributeMap");
    }

    private static Object setCellUdfAttribute(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellUdfAttribute");
    }

    private static TransientStateHelper getCellTransientHelper(Object p0) {
        throw new NoSuchMethodError("getCellTransientHelper");
    }

    private static String getCellDescription(Object p0) {
        throw new NoSuchMethodError("getCellDescription");
    }

    private static Map getFacesInfoAttributes(Object p0) {
        throw new NoSuchMethodError("getFacesInfoAttributes");
    }

    private static ComponentConfig findComponentConfig(Object p0, Object p1, Object p2, Object p3) {
        throw new NoSuchMethodError("findComponentConfig");
    }

    private static Object getConfiguredLabelKey(Object p0) {
        throw new NoSuchMethodError("getConfiguredLabelKey");
    }

    private static String getLabelKey(Object p0) {
        throw new NoSuchMethodError("getLabelKey");
    }

    private static Object getConfigDescription(Object p0) {
        throw new NoSuchMethodError("getConfigDescription");
    }

    private static Object getDescriptionKey(Object p0) {
        throw new NoSuchMethodError("getDescriptionKey");
    }

    private static boolean isLabelAppended() {
        throw new NoSuchMethodError("isLabelAppended");
    }

    private static Object getComponentType(Object p0) {
        throw new NoSuchMethodError("getComponentType");
    }

    private static Object appendDescription(Object p0, Object p1) {
        throw new NoSuchMethodError("appendDescription");
    }

    private static Object getCellName(Object p0) {
        throw new NoSuchMethodError("getCellName");
    }

    private static Object getConfigType(Object p0) {
        throw new NoSuchMethodError("getConfigType");
    }

    private static Map getLabelAttributes(Object p0) {
        throw new NoSuchMethodError("getLabelAttributes");
    }

    private static boolean isEmptyLabel(Object p0) {
        throw new NoSuchMethodError("isEmptyLabel");
    }

    private static Object setCellLabel(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellLabel");
    }

    private static FacesContext getApplyFacesContext(Object p0) {
        throw new NoSuchMethodError("getApplyFacesContext");
    }

    private static Object getViewRoot(Object p0, Object p1) {
        throw new NoSuchMethodError("getViewRoot");
    }

    private static Map getRootAttributes(Object p0) {
        throw new NoSuchMethodError("getRootAttributes");
    }

    private static Object boxCustomPanelReset(Object p0) {
        throw new NoSuchMethodError("boxCustomPanelReset");
    }

    private static Map getOriginalChangeAttributes(Object p0) {
        throw new NoSuchMethodError("getOriginalChangeAttributes");
    }

    private static Map getApplyViewDataMap(Object p0) {
        throw new NoSuchMethodError("getApplyViewDataMap");
    }

    private static LayoutEntry getLayoutEntry(Object p0) {
        throw new NoSuchMethodError("getLayoutEntry");
    }

    private static List getPanels(Object p0) {
        throw new NoSuchMethodError("getPanels");
    }

    private static boolean hasViewFlag(Object p0, Object p1) {
        throw new NoSuchMethodError("hasViewFlag");
    }

    private static Map getCellRootAttributes(Object p0) {
        throw new NoSuchMethodError("getCellRootAttributes");
    }

    private static List<String> getEntryNames(Object p0) {
        throw new NoSuchMethodError("getEntryNames");
    }

    private static Object getConfigurationFacesContext(Object p0) {
        throw new NoSuchMethodError("getConfigurationFacesContext");
    }

    private static Object createVisitContext(Object p0) {
        throw new NoSuchMethodError("createVisitContext");
    }

    private static Map getCellStoreAttributes(Object p0) {
        throw new NoSuchMethodError("getCellStoreAttributes");
    }

    private static Map getCellClearAttributes(Object p0) {
        throw new NoSuchMethodError("getCellClearAttributes");
    }

    private static long getEntryStamp(Object p0) {
        throw new NoSuchMethodError("getEntryStamp");
    }

    private static Object createOriginalVisitContext(Object p0) {
        throw new NoSuchMethodError("createOriginalVisitContext");
    }

    private static Map getIdentityComponentMap(Object p0) {
        throw new NoSuchMethodError("getIdentityComponentMap");
    }

    private static Object getLayoutPanels(Object p0) {
        throw new NoSuchMethodError("getLayoutPanels");
    }

    private static Object getPanelId(Object p0) {
        throw new NoSuchMethodError("getPanelId");
    }

    private static Object getOriginalPanelId(Object p0) {
        throw new NoSuchMethodError("getOriginalPanelId");
    }

    private static boolean isModifiable(Object p0) {
        throw new NoSuchMethodError("isModifiable");
    }

    private static Object setLayoutEnabled(Object p0, Object p1) {
        throw new NoSuchMethodError("setLayoutEnabled");
    }

    private static String getModifyKey(Object p0) {
        throw new NoSuchMethodError("getModifyKey");
    }

    private static TransientStateHelper getTransientStateHelper(Object p0) {
        throw new NoSuchMethodError("getTransientStateHelper");
    }

    private static Object setCellModified(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellModified");
    }

    private static Object getCellModifySource(Object p0) {
        throw new NoSuchMethodError("getCellModifySource");
    }

    private static Object setPartialRendering(Object p0, Object p1) {
        throw new NoSuchMethodError("setPartialRendering");
    }

    private static List getChildren(Object p0) {
        throw new NoSuchMethodError("getChildren");
    }

    private static Map getPanelAttributes(Object p0) {
        throw new NoSuchMethodError("getPanelAttributes");
    }

    private static Object boxCustomPanel(Object p0) {
        throw new NoSuchMethodError("boxCustomPanel");
    }

    private static List<LayoutWidget> getWidgets(Object p0) {
        throw new NoSuchMethodError("getWidgets");
    }

    private static int getWidgetRow(Object p0) {
        throw new NoSuchMethodError("getWidgetRow");
    }

    private static int getComparedWidgetRow(Object p0) {
        throw new NoSuchMethodError("getComparedWidgetRow");
    }

    private static int getWidgetColumn(Object p0) {
        throw new NoSuchMethodError("getWidgetColumn");
    }

    private static int getComparedWidgetColumn(Object p0) {
        throw new NoSuchMethodError("getComparedWidgetColumn");
    }

    private static Object sortWidgets(Object p0, Object p1) {
        throw new NoSuchMethodError("sortWidgets");
    }

    private static Object getWidgetId(Object p0) {
        throw new NoSuchMethodError("getWidgetId");
    }

    private static Object getParent(Object p0) {
        throw new NoSuchMethodError("getParent");
    }

    private static UIComponent getParentPanel(Object p0) {
        throw new NoSuchMethodError("getParentPanel");
    }

    private static List getPanelChildren(Object p0) {
        throw new NoSuchMethodError("getPanelChildren");
    }

    private static Object getWidgetSpan(Object p0) {
        throw new NoSuchMethodError("getWidgetSpan");
    }

    private static Object getWidgetOffset(Object p0) {
        throw new NoSuchMethodError("getWidgetOffset");
    }

    private static Object getWidgetHeight(Object p0) {
        throw new NoSuchMethodError("getWidgetHeight");
    }

    private static Object getWidgetWidth(Object p0) {
        throw new NoSuchMethodError("getWidgetWidth");
    }

    private static Object getWidgetTop(Object p0) {
        throw new NoSuchMethodError("getWidgetTop");
    }

    private static Object getWidgetLeft(Object p0) {
        throw new NoSuchMethodError("getWidgetLeft");
    }

    private static String getWidgetModifyKey(Object p0) {
        throw new NoSuchMethodError("getWidgetModifyKey");
    }

    private static Object getPreviousRow(Object p0) {
        throw new NoSuchMethodError("getPreviousRow");
    }

    private static Object getCurrentRow(Object p0) {
        throw new NoSuchMethodError("getCurrentRow");
    }

    private static int getStartColumn(Object p0) {
        throw new NoSuchMethodError("getStartColumn");
    }

    private static int getCurrentColumn(Object p0) {
        throw new NoSuchMethodError("getCurrentColumn");
    }

    private static int getPreviousColumn(Object p0) {
        throw new NoSuchMethodError("getPreviousColumn");
    }

    private static int getPreviousWidth(Object p0) {
        throw new NoSuchMethodError("getPreviousWidth");
    }

    private static TransientStateHelper getWidgetTransientHelper(Object p0) {
        throw new NoSuchMethodError("getWidgetTransientHelper");
    }

    private static Object markWidgetCellModified(Object p0, Object p1) {
        throw new NoSuchMethodError("markWidgetCellModified");
    }

    private static Object getPanelSource(Object p0) {
        throw new NoSuchMethodError("getPanelSource");
    }

    private static TransientStateHelper getLayoutTransientHelper(Object p0) {
        throw new NoSuchMethodError("getLayoutTransientHelper");
    }

    private static Object resumePartialRendering(Object p0, Object p1) {
        throw new NoSuchMethodError("resumePartialRendering");
    }

    private static Object getTabs(Object p0) {
        throw new NoSuchMethodError("getTabs");
    }

    private static Object getTabId(Object p0) {
        throw new NoSuchMethodError("getTabId");
    }

    private static Object setTabPartialRendering(Object p0, Object p1) {
        throw new NoSuchMethodError("setTabPartialRendering");
    }

    private static Object reorderTabChildren(Object p0, Object p1) {
        throw new NoSuchMethodError("reorderTabChildren");
    }

    private static Object resumeTabPartialRendering(Object p0, Object p1) {
        throw new NoSuchMethodError("resumeTabPartialRendering");
    }

    private static List getTabContent(Object p0) {
        throw new NoSuchMethodError("getTabContent");
    }

    private static Object getTabComponentId(Object p0) {
        throw new NoSuchMethodError("getTabComponentId");
    }

    private static ValueExpression getExpression(Object p0, Object p1) {
        throw new NoSuchMethodError("getExpression");
    }

    private static Object boxRendered(Object p0) {
        throw new NoSuchMethodError("boxRendered");
    }

    private static Map getTabComponentAttributes(Object p0) {
        throw new NoSuchMethodError("getTabComponentAttributes");
    }

    private static Object boxCustomRender(Object p0) {
        throw new NoSuchMethodError("boxCustomRender");
    }

    private static Object boxCustomTitle(Object p0) {
        throw new NoSuchMethodError("boxCustomTitle");
    }

    private static String getTabModifyKey(Object p0) {
        throw new NoSuchMethodError("getTabModifyKey");
    }

    private static Map getCustomPanelRootAttributes(Object p0) {
        throw new NoSuchMethodError("getCustomPanelRootAttributes");
    }

    private static Object boxCustomView(Object p0) {
        throw new NoSuchMethodError("boxCustomView");
    }

    private static Map getCellRefreshSource(Object p0) {
        throw new NoSuchMethodError("getCellRefreshSource");
    }

    private static Map getRefreshIdentityMap(Object p0) {
        throw new NoSuchMethodError("getRefreshIdentityMap");
    }

    private static Object refreshComponent(Object p0) {
        throw new NoSuchMethodError("refreshComponent");
    }

    private static Map getModifyMap(Object p0, Object p1) {
        throw new NoSuchMethodError("getModifyMap");
    }

    private static Map getModifiedAttributes(Object p0) {
        throw new NoSuchMethodError("getModifiedAttributes");
    }

    private static Object boxModifiedDefault(Object p0) {
        throw new NoSuchMethodError("boxModifiedDefault");
    }

    private static boolean unboxModified(Object p0) {
        throw new NoSuchMethodError("unboxModified");
    }

    private static long getModifyStamp(Object p0) {
        throw new NoSuchMethodError("getModifyStamp");
    }

    private static Map getTrashAttributes(Object p0) {
        throw new NoSuchMethodError("getTrashAttributes");
    }

    private static Map getUdfContainerAttributes(Object p0) {
        throw new NoSuchMethodError("getUdfContainerAttributes");
    }

    private static Map getTrashRootAttributes(Object p0) {
        throw new NoSuchMethodError("getTrashRootAttributes");
    }

    private static FacesContext getTrashFacesContext(Object p0) {
        throw new NoSuchMethodError("getTrashFacesContext");
    }

    private static Map getTrashIdentityMap(Object p0) {
        throw new NoSuchMethodError("getTrashIdentityMap");
    }

    private static boolean isCellModified(Object p0) {
        throw new NoSuchMethodError("isCellModified");
    }

    private static boolean isCellTrashable(Object p0) {
        throw new NoSuchMethodError("isCellTrashable");
    }

    private static Object boxTrashMarked(Object p0) {
        throw new NoSuchMethodError("boxTrashMarked");
    }

    private static Object setTrashPartialRendering(Object p0, Object p1) {
        throw new NoSuchMethodError("setTrashPartialRendering");
    }

    private static Object resumeTrashPartialRendering(Object p0, Object p1) {
        throw new NoSuchMethodError("resumeTrashPartialRendering");
    }

    private static Map getViewAttributes(Object p0) {
        throw new NoSuchMethodError("getViewAttributes");
    }

    private static Object boxCustomLayoutDefault(Object p0) {
        throw new NoSuchMethodError("boxCustomLayoutDefault");
    }

    private static boolean unboxCustomLayout(Object p0) {
        throw new NoSuchMethodError("unboxCustomLayout");
    }

    private static String createMarkId(Object p0, Object p1) {
        throw new NoSuchMethodError("createMarkId");
    }

    private static Object getSearchFacesContext(Object p0) {
        throw new NoSuchMethodError("getSearchFacesContext");
    }

    private static Object resetComponent(Object p0) {
        throw new NoSuchMethodError("resetComponent");
    }

    private static Map getMarkAttributes(Object p0) {
        throw new NoSuchMethodError("getMarkAttributes");
    }

    private static Map getNewContainerAttributes(Object p0) {
        throw new NoSuchMethodError("getNewContainerAttributes");
    }

    private static Object boxNewContainerFlag(Object p0) {
        throw new NoSuchMethodError("boxNewContainerFlag");
    }

    private static Object removeOrphanedChildren(Object p0) {
        throw new NoSuchMethodError("removeOrphanedChildren");
    }

    private static Map getMarkChildrenAttributes(Object p0) {
        throw new NoSuchMethodError("getMarkChildrenAttributes");
    }

    private static FacesContext getAddFacesContext(Object p0) {
        throw new NoSuchMethodError("getAddFacesContext");
    }

    private static boolean isPartialRendering(Object p0) {
        throw new NoSuchMethodError("isPartialRendering");
    }

    private static boolean hasMarkedChildren(Object p0) {
        throw new NoSuchMethodError("hasMarkedChildren");
    }

    private static Object setAddPartialRendering(Object p0, Object p1) {
        throw new NoSuchMethodError("setAddPartialRendering");
    }

    private static Object includeChild(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("includeChild");
    }

    private static Object restoreAddPartialRendering(Object p0, Object p1) {
        throw new NoSuchMethodError("restoreAddPartialRendering");
    }

    private static Map getRefreshFlagMap(Object p0) {
        throw new NoSuchMethodError("getRefreshFlagMap");
    }

    private static Object boxLayoutRefreshDefault(Object p0) {
        throw new NoSuchMethodError("boxLayoutRefreshDefault");
    }

    private static boolean unboxLayoutRefresh(Object p0) {
        throw new NoSuchMethodError("unboxLayoutRefresh");
    }

    private static Map getRefreshValueMap(Object p0) {
        throw new NoSuchMethodError("getRefreshValueMap");
    }

    private static Map getRefreshRequestMap(Object p0) {
        throw new NoSuchMethodError("getRefreshRequestMap");
    }

    private static Object boxLayoutRefresh(Object p0) {
        throw new NoSuchMethodError("boxLayoutRefresh");
    }

    private static Map getRestoreRequestMap(Object p0) {
        throw new NoSuchMethodError("getRestoreRequestMap");
    }

    private static Object boxLayoutRestore(Object p0) {
        throw new NoSuchMethodError("boxLayoutRestore");
    }

    private static Map getRestoreFlagMap(Object p0) {
        throw new NoSuchMethodError("getRestoreFlagMap");
    }

    private static Object boxLayoutRestoreDefault(Object p0) {
        throw new NoSuchMethodError("boxLayoutRestoreDefault");
    }

    private static boolean unboxLayoutRestore(Object p0) {
        throw new NoSuchMethodError("unboxLayoutRestore");
    }

    private static Map getRestoreValueMap(Object p0) {
        throw new NoSuchMethodError("getRestoreValueMap");
    }

    private static Map getCellRefreshMap(Object p0) {
        throw new NoSuchMethodError("getCellRefreshMap");
    }

    private static Map getCellRefreshStore(Object p0) {
        throw new NoSuchMethodError("getCellRefreshStore");
    }

    private static Map getFieldAttributes(Object p0) {
        throw new NoSuchMethodError("getFieldAttributes");
    }

    private static Object boxFalseField(Object p0) {
        throw new NoSuchMethodError("boxFalseField");
    }

    private static Map getComponentFlags(Object p0) {
        throw new NoSuchMethodError("getComponentFlags");
    }

    private static Object boxFalseComponent(Object p0) {
        throw new NoSuchMethodError("boxFalseComponent");
    }

    private static boolean toBooleanFlag(Object p0) {
        throw new NoSuchMethodError("toBooleanFlag");
    }

    private static Map<String,Object> componentAttributes(Object p0) {
        throw new NoSuchMethodError("componentAttributes");
    }

    private static Object currentConfiguration() {
        throw new NoSuchMethodError("currentConfiguration");
    }

    private static List<MessConfig> getMessConfigs(Object p0) {
        throw new NoSuchMethodError("getMessConfigs");
    }

    private static Map<String,Object> getAttributeMap(Object p0) {
        throw new NoSuchMethodError("getAttributeMap");
    }

    private static Map getComponentMap(Object p0) {
        throw new NoSuchMethodError("getComponentMap");
    }

    private static Object boxFalse(Object p0) {
        throw new NoSuchMethodError("boxFalse");
    }

    private static boolean unboxBoolean(Object p0) {
        throw new NoSuchMethodError("unboxBoolean");
    }

    private static Map getMutableAttributes(Object p0) {
        throw new NoSuchMethodError("getMutableAttributes");
    }

    private static Object boxTrue(Object p0) {
        throw new NoSuchMethodError("boxTrue");
    }

    private static Object getConfigAttributes(Object p0) {
        throw new NoSuchMethodError("getConfigAttributes");
    }

    private static Map<String, ComponentAttribute> getAttributeConfigs(Object p0) {
        throw new NoSuchMethodError("getAttributeConfigs");
    }

    private static boolean isAttributeMapped(Object p0) {
        throw new NoSuchMethodError("isAttributeMapped");
    }

    private static String getAttributeName(Object p0) {
        throw new NoSuchMethodError("getAttributeName");
    }

    private static ValueExpression findValueExpression(Object p0, Object p1) {
        throw new NoSuchMethodError("findValueExpression");
    }

    private static Object appendOrgPrefix(Object p0, Object p1) {
        throw new NoSuchMethodError("appendOrgPrefix");
    }

    private static Object appendOrg(Object p0, Object p1) {
        throw new NoSuchMethodError("appendOrg");
    }

    private static Object getDefaultValue(Object p0) {
        throw new NoSuchMethodError("getDefaultValue");
    }

    private static Object appendOrgPrefixed(Object p0, Object p1) {
        throw new NoSuchMethodError("appendOrgPrefixed");
    }

    private static Matcher matchPattern(Object p0, Object p1) {
        throw new NoSuchMethodError("matchPattern");
    }

    private static boolean matchFound(Object p0) {
        throw new NoSuchMethodError("matchFound");
    }

    private static Object groupOf(Object p0, Object p1) {
        throw new NoSuchMethodError("groupOf");
    }

    private static boolean isBlank(Object p0) {
        throw new NoSuchMethodError("isBlank");
    }

    private static Object appendOrgNamed(Object p0, Object p1) {
        throw new NoSuchMethodError("appendOrgNamed");
    }

    private static Matcher matchKey(Object p0, Object p1) {
        throw new NoSuchMethodError("matchKey");
    }

    private static boolean isMatched(Object p0) {
        throw new NoSuchMethodError("isMatched");
    }

    private static String groupAt(Object p0, Object p1) {
        throw new NoSuchMethodError("groupAt");
    }

    private static Object getConfigName(Object p0) {
        throw new NoSuchMethodError("getConfigName");
    }

    private static Object toMessString(Object p0) {
        throw new NoSuchMethodError("toMessString");
    }

    private static ValueExpression toDecoratorValue(Object p0) {
        throw new NoSuchMethodError("toDecoratorValue");
    }

    private static Object getMessTarget(Object p0) {
        throw new NoSuchMethodError("getMessTarget");
    }

    private static ComponentAttribute findAttribute(Object p0, Object p1) {
        throw new NoSuchMethodError("findAttribute");
    }

    private static boolean isHidden(Object p0) {
        throw new NoSuchMethodError("isHidden");
    }

    private static Object getApplication(Object p0) {
        throw new NoSuchMethodError("getApplication");
    }

    private static Object getConverter(Object p0) {
        throw new NoSuchMethodError("getConverter");
    }

    private static Object toSource(Object p0) {
        throw new NoSuchMethodError("toSource");
    }

    private static Object getLayoutSpec(Object p0) {
        throw new NoSuchMethodError("getLayoutSpec");
    }

    private static Object getLayoutCustom(Object p0) {
        throw new NoSuchMethodError("getLayoutCustom");
    }

    private static boolean isLayoutPanelActive(Object p0) {
        throw new NoSuchMethodError("isLayoutPanelActive");
    }

    private static Map getAttributesOf(Object p0) {
        throw new NoSuchMethodError("getAttributesOf");
    }

    private static Object wrapTrue(Object p0) {
        throw new NoSuchMethodError("wrapTrue");
    }

    private static Object visitBuildTree(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("visitBuildTree");
    }

    private static Map getApplicationMap(Object p0) {
        throw new NoSuchMethodError("getApplicationMap");
    }

    private static boolean startsWithText(Object p0, Object p1) {
        throw new NoSuchMethodError("startsWithText");
    }

    private static Object setCellId(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellId");
    }

    private static Object setCellRows(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellRows");
    }

    private static Object setCellOffset(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellOffset");
    }

    private static Object setUdfField(Object p0, Object p1) {
        throw new NoSuchMethodError("setUdfField");
    }

    private static Object setUdfComponent(Object p0, Object p1) {
        throw new NoSuchMethodError("setUdfComponent");
    }

    private static boolean isEmptyText(Object p0) {
        throw new NoSuchMethodError("isEmptyText");
    }

    private static boolean isEmptyDescription(Object p0) {
        throw new NoSuchMethodError("isEmptyDescription");
    }

    private static String translate(Object p0) {
        throw new NoSuchMethodError("translate");
    }

    private static boolean textEquals(Object p0, Object p1) {
        throw new NoSuchMethodError("textEquals");
    }

    private static Object appendOpen(Object p0, Object p1) {
        throw new NoSuchMethodError("appendOpen");
    }

    private static Object setCellComponentType(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellComponentType");
    }

    private static WebFacesConfiguration getWebConfiguration(Object p0) {
        throw new NoSuchMethodError("getWebConfiguration");
    }

    private static Object visitTree(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("visitTree");
    }

    private static Object visitOriginalTree(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("visitOriginalTree");
    }

    private static Object setCellModifySource(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellModifySource");
    }

    private static Object setWidgetCellSource(Object p0, Object p1) {
        throw new NoSuchMethodError("setWidgetCellSource");
    }

    private static List<UIComponent> getTabChildren(Object p0) {
        throw new NoSuchMethodError("getTabChildren");
    }

    private static Object setRenderEnabled(Object p0, Object p1) {
        throw new NoSuchMethodError("setRenderEnabled");
    }

    private static Object setTabAttribute(Object p0, Object p1, Object p2, Object p3) {
        throw new NoSuchMethodError("setTabAttribute");
    }

    private static UIComponent findMarkedComponent(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("findMarkedComponent");
    }

    private static Object appendKey(Object p0, Object p1) {
        throw new NoSuchMethodError("appendKey");
    }

    private static Object appendLabel(Object p0, Object p1) {
        throw new NoSuchMethodError("appendLabel");
    }

    private static Object appendText(Object p0, Object p1) {
        throw new NoSuchMethodError("appendText");
    }

    private static Object resolveMessage(Object p0, Object p1, Object p2, Object p3) {
        throw new NoSuchMethodError("resolveMessage");
    }

    private static String toKeyValue(Object p0) {
        throw new NoSuchMethodError("toKeyValue");
    }

    private static boolean equalsName(Object p0, Object p1) {
        throw new NoSuchMethodError("equalsName");
    }

    private static Object putMessAttribute(Object p0, Object p1, Object p2, Object p3) {
        throw new NoSuchMethodError("putMessAttribute");
    }

    private static Object convertValue(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("convertValue");
    }

    private static Object applyCustomLayout(Object p0, Object p1, Object p2, Object p3) {
        throw new NoSuchMethodError("applyCustomLayout");
    }

    private static boolean isRootPanel(Object p0) {
        throw new NoSuchMethodError("isRootPanel");
    }

    private static Object setCellColumns(Object p0, Object p1) {
        throw new NoSuchMethodError("setCellColumns");
    }

    private static Object setColumnNameMissing(Object p0, Object p1) {
        throw new NoSuchMethodError("setColumnNameMissing");
    }

    private static Object toText(Object p0) {
        throw new NoSuchMethodError("toText");
    }

    private static Object appendCellName(Object p0, Object p1) {
        throw new NoSuchMethodError("appendCellName");
    }

    private static boolean objectEquals(Object p0, Object p1) {
        throw new NoSuchMethodError("objectEquals");
    }

    private static boolean valueEquals(Object p0, Object p1) {
        throw new NoSuchMethodError("valueEquals");
    }

    private static boolean isTrueText(Object p0, Object p1) {
        throw new NoSuchMethodError("isTrueText");
    }

    private static boolean isTrueRestoreText(Object p0, Object p1) {
        throw new NoSuchMethodError("isTrueRestoreText");
    }

    private static String toKey(Object p0) {
        throw new NoSuchMethodError("toKey");
    }

    private static Object toKeyString(Object p0) {
        throw new NoSuchMethodError("toKeyString");
    }

    private static String toKeyText(Object p0) {
        throw new NoSuchMethodError("toKeyText");
    }

    private static Object decorate(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("decorate");
    }

    private static boolean isEditable(Object p0) {
        throw new NoSuchMethodError("isEditable");
    }

    private static boolean parseFlag(Object p0) {
        throw new NoSuchMethodError("parseFlag");
    }

    private static Object appendClose(Object p0, Object p1) {
        throw new NoSuchMethodError("appendClose");
    }

    private static Object setValueExpression(Object p0, Object p1, Object p2) {
        throw new NoSuchMethodError("setValueExpression");
    }

    private static String buildText(Object p0) {
        throw new NoSuchMethodError("buildText");
    }

    private static Object setFluidSpan(Object p0, Object p1) {
        throw new NoSuchMethodError("setFluidSpan");
    }

    private static Object setFluidOffset(Object p0, Object p1) {
        throw new NoSuchMethodError("setFluidOffset");
    }

    private static Object setFluidHeight(Object p0, Object p1) {
        throw new NoSuchMethodError("setFluidHeight");
    }

    private static Object setFluidWidth(Object p0, Object p1) {
        throw new NoSuchMethodError("setFluidWidth");
    }

    private static Object setFluidTop(Object p0, Object p1) {
        throw new NoSuchMethodError("setFluidTop");
    }

    private static Object setFluidLeft(Object p0, Object p1) {
        throw new NoSuchMethodError("setFluidLeft");
    }

    private static Object setFluidGap(Object p0, Object p1) {
        throw new NoSuchMethodError("setFluidGap");
    }

    private static Object setContainerTag(Object p0, Object p1) {
        throw new NoSuchMethodError("setContainerTag");
    }

    private static Object setContainerEnabled(Object p0, Object p1) {
        throw new NoSuchMethodError("setContainerEnabled");
    }

    private static Object setContainerId(Object p0, Object p1) {
        throw new NoSuchMethodError("setContainerId");
    }

    private static Map getContainerAttributes(Object p0) {
        throw new NoSuchMethodError("getContainerAttributes");
    }

    private static List getTrashChildren(Object p0) {
        throw new NoSuchMethodError("getTrashChildren");
    }

    private static List getTrashContent(Object p0) {
        throw new NoSuchMethodError("getTrashContent");
    }
}
