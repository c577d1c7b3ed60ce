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

public class CustomLayoutHandler implements FaceletHandler {

    private static final String CELL = "com.zaldator.layout.cell";
    private static final String MODIFY_SOURCE = "com.zaldator.layout.modify.source";
    private static final String TRASH_MARKED = "com.zaldator.layout.trashContainer";
    private static final String trashID = "layoutTrash";
    private static ExtensionAction layoutCenter = new ExtensionAction("@form",
            (ExtensionAction.ExtensionType) RuntimeFields.lookup(-1255576582));
    private FaceletHandler layoutCenterHandler;
    private List<String> orginalPanels = null;
    public static Pattern messPattern = compilePattern("mess-(\\w+)");
    public static final String cellRefresh = "com.zaldator.web.view.cellRefreshList";

    public CustomLayoutHandler() {
        layoutCenterHandler = new LayoutCenterHandler();
    }

    public void startBuildView(FaceletContext context, UIViewRoot root) {
        FacesContext facesContext = getFacesContext(context);
        ViewData viewData = (ViewData) getViewDataMap(facesContext).get("com.zaldator.web.viewData");
        LayoutEntry layoutEntry = getBuildLayoutEntry(viewData);
        boolean viewEditing = isViewInState(viewData, "editing");
        // Cells are checked for changes only on postbacks of views already marked as custom.
        if (isPostback(facesContext) && isCustomedView(context, root)) {
            boolean restoreLayoutRequired = isRestoreLayoutRequired(facesContext);
            HashMap dynamicComponents = new HashMap<>();
            getDynamicComponentMap(facesContext).put("com.zaldator.web.dynamicComponent", dynamicComponents);
            Map layoutCells = (Map) getBuildRootAttributes(root).get("com.zaldator.web.view.layoutCell");
            visitBuildTree(root, createBuildVisitContext(facesContext, null, (Set) RuntimeFields.lookup(1837263587)),
                    new CustomLayoutHandlerClosure(this, dynamicComponents, layoutEntry, viewData,
                            restoreLayoutRequired, viewEditing, layoutCells));
        }
        // The layout center handler is added to the shared extension list on every editing build.
        // Repeated builds add it again, since nothing checks for it being present.
        if (viewEditing) {
            // register the layout center handler for the edited form
            Map extHandler = (Map) getApplicationMap(getExtensionFacesContext(context))
                    .get("com.zaldator.web.faces.extensionUI");
            List layoutExtList = (List) extHandler.get(layoutCenter);
            if (layoutExtList == null) {
                layoutExtList = new ArrayList<>();
                extHandler.put(layoutCenter, layoutExtList);
            }
            layoutExtList.add(layoutCenterHandler);
        }
    }

    private void checkModifyStatus(UIComponent component, LayoutEntry entry, ViewStatus status, boolean editing) {
        boolean modified = toBoolean((Boolean) getAttributes(component)
                .getOrDefault("com.zaldator.web.layout.modified", boxBoolean(false)));
        if (modified || editing) {
            // When both modified and editing hold, the component is recreated with no source
            // check.
            boolean recreate = modified && editing;
            if (!recreate) {
                if (entry == null) {
                    recreate = true;
                } else {
                    long source = toLong((Long) getModifyAttributes(component)
                            .getOrDefault(MODIFY_SOURCE, boxLong(0L)));
                    if (status == (ViewStatus) RuntimeFields.lookup(-221811989)) {
                        // Recreates when the stored source belongs to another entry. When the key
                        // matches, a zero or stale edit stamp still forces recreation while
                        // editing.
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
                // The source is dropped together with setting the recreate flag, so the next pass
                // sees the component as having no recorded source.
                getSourceAttributes(component).remove(MODIFY_SOURCE);
                getRecreateAttributes(component).put("com.zaldator.web.layout.recreate", boxRecreateFlag(true));
            }
        }
    }

    private LayoutCell resolveCell(WebFacesConfiguration configuration, UIComponent component, boolean isPanel,
            int parentColumns) {
        // Components with generated "j_id" ids have no stable id to key a layout cell on, so no
        // cell is made for them.
        if (startsWithText(getComponentId(component), "j_id")) {
            return null;
        }
        LayoutCell cell = new LayoutCell();
        setCellId(cell, getCellSourceId(component));
        if (isPanel) {
            setCellType(cell, (LayoutCell.CellType) RuntimeFields.lookup(-505255057));
        } else {
            if (unboxFullRow((Boolean) getFullRowAttributes(component)
                    .getOrDefault(constraintKey((FluidConstraints) RuntimeFields.lookup(1508076217)),
                            boxFullRowDefault(false)))) {
                // A full-row component spans all 12 grid columns whatever its own column setting.
                setFullColumns(cell, 12);
            } else {
                // Rescales the component's column count from the parent grid to the 12-column cell
                // grid. Example: 2 columns in a 4-column parent gives 2 * 12 / 4 = 6. Integer
                // division drops the remainder, and a parentColumns of zero throws.
                setCellColumns(cell,
                        unboxColumns((Integer) getColumnsAttributes(component)
                        .getOrDefault(columnsConstraintKey((FluidConstraints) RuntimeFields.lookup(-298489156)),
                                boxDefaultColumns(1))) * 12 / parentColumns);
            }
            setCellRows(cell,
                    unboxRows((Integer) getRowsAttributes(component)
                    .getOrDefault(rowsConstraintKey((FluidConstraints) RuntimeFields.lookup(-58561865)),
                            boxDefaultRows(1))));
            if (getOffsetAttributes(component)
                    .containsKey(offsetConstraintKey((FluidConstraints) RuntimeFields.lookup(-62887231)))) {
                setCellOffset(cell, unboxOffset((Integer) getOffsetValueAttributes(component)
                        .get(offsetValueKey((FluidConstraints) RuntimeFields.lookup(-62887231)))));
            }
            setWidgetCellType(cell, (LayoutCell.CellType) RuntimeFields.lookup(1876323003));
            setUdfField(cell,
                    unboxUdfField((Boolean) getUdfFieldAttributes(component)
                    .getOrDefault("com.zaldator.web.layout.udfField", boxUdfFieldDefault(false))));
            if (isUdfFieldCell(cell)) {
                setColumnNameMissing(cell, !getColumnNameAttributes(component).containsKey("columnName"));
            }
        }
        setUdfComponent(cell,
                unboxUdfComponent((Boolean) getUdfComponentAttributes(component)
                .getOrDefault("com.zaldator.web.layout.udfComponent", boxUdfComponentDefault(false))));
        resolveCellDescription(configuration, component, cell);
        setCellComponent(cell, component);
        if (isUdfCell(cell) && !parseFlag(toText(getUdfAttributeMap(component).getOrDefault("udfAttribute", "true")))) {
            setCellUdfAttribute(cell, false);
        }
        // Kept as transient state so that apply can fetch the cell from the component later during
        // the same request.
        getCellTransientHelper(component).putTransient(CELL, cell);
        return cell;
    }

    private void resolveCellDescription(WebFacesConfiguration configuration, UIComponent component, LayoutCell cell) {
        String labelKey = "label";
        String description = getCellDescription(cell);
        FacesInfo info = (FacesInfo) getFacesInfoAttributes(component).get("com.zaldator.web.faces.info");
        if (info != null) {
            ComponentConfig config = findComponentConfig(configuration, info.getNamespace(), info.getTagName(), null);
            if (config != null) {
                if (!isEmptyText(getConfiguredLabelKey(config))) {
                    labelKey = getLabelKey(config);
                }
                if (!isEmptyDescription(getConfigDescription(config))) {
                    description = translate(getDescriptionKey(config));
                    if (isLabelAppended() || textEquals("fluidPanel", getComponentType(config))) {
                        description = buildText(appendClose(appendCellName(appendOpen(
                                appendDescription(new StringBuilder(), description), " ("), getCellName(cell)),
                                ")"));
                    }
                }
                setCellComponentType(cell, getConfigType(config));
            }
        }
        String label = (String) getLabelAttributes(component).get(labelKey);
        if (isEmptyLabel(label)) {
            label = description;
        }
        setCellLabel(cell, label);
    }

    @Override
    public void apply(FaceletContext context, UIComponent parent) throws IOException {
        try {
            FacesContext facesContext = getApplyFacesContext(context);
            UIViewRoot root = (UIViewRoot) getViewRoot(context, parent);
            // Clears the custom-panel mark first; it is set to true again near the end only when a
            // layout entry exists.
            getRootAttributes(root).put("custom.layout.panel", boxCustomPanelReset(false));
            getOriginalChangeAttributes(root).remove("com.zaldator.view.layout.originalChanged");

            ViewData viewData = (ViewData) getApplyViewDataMap(facesContext).get("com.zaldator.web.viewData");
            LayoutEntry layoutEntry = getLayoutEntry(viewData);
            boolean layoutExists = layoutEntry != null && !getPanels(layoutEntry).isEmpty();
            boolean viewEditing = hasViewFlag(viewData, "editing");

            boolean editing = false;
            List<String> duplicates = new ArrayList<>();
            if (viewEditing) {
                // Cells are collected again only when none are stored yet on the root or a layout
                // refresh was requested, so ordinary editing postbacks reuse the stored cells.
                editing = !getCellRootAttributes(root).containsKey("com.zaldator.web.view.layoutCell")
                        || isRefreshLayoutRequired(facesContext);
                if (editing) {
                    List<String> ids = layoutEntry != null ? getEntryNames(layoutEntry)
                            : (List<String>) RuntimeFields.lookup(1001351889);
                    WebFacesConfiguration configuration = getWebConfiguration(getConfigurationFacesContext(context));
                    Map<String, LayoutCell> tempLayoutCell = new LinkedHashMap<>();
                    visitTree(root, createVisitContext(facesContext),
                            new CustomLayoutHandlerClosure2(this, configuration, tempLayoutCell, layoutExists, ids));
                    // Stored in a LinkedHashMap so the cells keep the visit order of the tree.
                    getCellStoreAttributes(root).put("com.zaldator.web.view.layoutCell", tempLayoutCell);
                }
            } else {
                getCellClearAttributes(root).remove("com.zaldator.web.view.layoutCell");
                if (layoutEntry != null && getEntryStamp(layoutEntry) > 0L) {
                    // The original panel ids are collected once per handler instance and reused by
                    // later builds.
                    if (orginalPanels == null) {
                        orginalPanels = new ArrayList<>();
                        visitOriginalTree(root, createOriginalVisitContext(facesContext),
                                new CustomLayoutHandlerClosure3(this));
                    }
                    // Panels still left in this list after the loop below have no match in the
                    // layout entry and trigger the original-changed warning.
                    duplicates.addAll(orginalPanels);
                }
            }

            if (layoutEntry != null) {
                Map<String, UIComponent> componentMap = (Map<String, UIComponent>) getIdentityComponentMap(facesContext)
                        .get("com.zaldator.web.identityComponent");
                for (LayoutPanel panel : (List<LayoutPanel>) getLayoutPanels(layoutEntry)) {
                    UIComponent panelComponent = componentMap.get(getPanelId(panel));
                    // A layout panel whose component no longer exists is skipped. Outside editing
                    // this means the view changed since the layout was saved.
                    if (panelComponent == null) {
                        if (!viewEditing) {
                            warnOriginalChanged(root);
                        }
                        continue;
                    }
                    duplicates.remove(getOriginalPanelId(panel));
                    if (isLayoutPanel(panelComponent)) {
                        // A panel that cannot be modified keeps its own children, but its layout
                        // is disabled.
                        if (!isModifiable(panel)) {
                            setLayoutEnabled(panelComponent, false);
                            continue;
                        }
                        applyModify(facesContext, layoutEntry, panelComponent, getModifyKey(panel));
                        if (viewEditing && editing) {
                            LayoutCell cell = (LayoutCell) getTransientStateHelper(panelComponent).getTransient(CELL);
                            setCellModified(cell, true);
                            setCellModifySource(cell, getCellModifySource(cell));
                        }
                        // remove existing layout children
                        setPartialRendering(facesContext, false);
                        // Children are cleared and then added again below in the saved widget
                        // order. Components found in no widget drop out of this panel.
                        getChildren(panelComponent).clear();

                        getPanelAttributes(panelComponent).put("custom.layout.panel", boxCustomPanel(true));
                        List<LayoutWidget> widgets = getWidgets(panel);
                        sortWidgets(widgets, new Comparator<LayoutWidget>() {

                            @Override
                            public int compare(LayoutWidget o1, LayoutWidget o2) {
                                // Orders widgets row-major by weighting the row difference by 12,
                                // so a row step always outweighs any column difference within a
                                // 12-column grid. Example: row 1 col 11 against row 2 col 0 gives
                                // -12 + 11 = -1, so the first sorts earlier. Columns of 12 or more
                                // in one row would break this ordering.
                                return (getWidgetRow(o1) - getComparedWidgetRow(o2)) * 12
                                        + (getWidgetColumn(o1) - getComparedWidgetColumn(o2));
                            }
                        });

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

                            UIComponent widgetComponent = componentMap.get(getWidgetId(current));
                            if (widgetComponent != null) {
                                boolean isUDFField = false;
                                if (!viewEditing) {
                                    isUDFField = isUDFField(widgetComponent) || isUDFComponent(widgetComponent);
                                    // Outside editing, a widget whose current parent is not a
                                    // layout panel means the view no longer matches the saved
                                    // layout, unless it is a UDF field or component.
                                    if (!isUDFField && getParent(widgetComponent) != null
                                            && !isLayoutPanel(getParentPanel(widgetComponent))) {
                                        warnOriginalChanged(root);
                                        continue;
                                    }
                                }

                                // Adding the component moves it under this panel in sorted order;
                                // the FluidInfo below carries its placement.
                                getPanelChildren(panelComponent).add(widgetComponent);

                                FluidInfo fi = new FluidInfo(widgetComponent);
                                setFluidSpan(fi, getWidgetSpan(current));
                                setFluidOffset(fi, getWidgetOffset(current));
                                setFluidHeight(fi, getWidgetHeight(current));
                                setFluidWidth(fi, getWidgetWidth(current));
                                setFluidTop(fi, getWidgetTop(current));
                                setFluidLeft(fi, getWidgetLeft(current));
                                applyModify(facesContext, layoutEntry, widgetComponent, getWidgetModifyKey(current));

                                // Gap before the widget: a row's first widget (or the first widget
                                // overall) takes its start column; a later widget in the same row
                                // takes the space left after the previous widget. Example:
                                // previous at column 2 with width 3 and current at column 7 gives
                                // 7 - (2 + 3) = 2.
                                int left;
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
                                    if (widgetCell != null) {
                                        markWidgetCellModified(widgetCell, true);
                                        setWidgetCellSource(widgetCell, getPanelSource(panel));
                                    }
                                }
                                getLayoutTransientHelper(widgetComponent).putTransient("custom.layout", fi);
                            } else if (!viewEditing) {
                                warnOriginalChanged(root);
                            }
                        }
                        resumePartialRendering(facesContext, true);
                    } else if (!viewEditing) {
                        warnOriginalChanged(root);
                    }
                }
                // Original panels that no saved panel accounted for mean the form has panels the
                // layout does not know about.
                if (!viewEditing && duplicates.size() > 0) {
                    warnOriginalChanged(root);
                }
                for (LayoutTab tab : (List<LayoutTab>) getTabs(layoutEntry)) {
                    // A tab id with no matching component makes the map return null, which is
                    // passed on as is.
                    List<UIComponent> components = getTabChildren(componentMap.get(getTabId(tab)));
                    setTabPartialRendering(facesContext, false);
                    reorderTabChildren(components, new CustomLayoutHandlerClosure4(this, tab, components));
                    resumeTabPartialRendering(facesContext, true);
                    for (UIComponent tabComponent : components) {
                        // Tabs listed in the tab content have their system rendered expression
                        // switched off and are marked as custom-rendered.
                        if (getTabContent(tab).indexOf(getTabComponentId(tabComponent)) >= 0) {
                            ValueExpression renderedVE = getExpression(tabComponent, "rendered");
                            if (renderedVE != null && (renderedVE instanceof SystemPropertyExpressionDecorator)) {
                                SystemPropertyExpressionDecorator decorator = (SystemPropertyExpressionDecorator) renderedVE;
                                setRenderEnabled(decorator, boxRendered(false));
                                getTabComponentAttributes(tabComponent).put("customRender", boxCustomRender(true));
                                setTabAttribute(tabComponent, "custom", boxCustomTitle(true), "title");
                            }
                        }
                        if (tabComponent instanceof Tab) {
                            applyModify(facesContext, layoutEntry, tabComponent, getTabModifyKey(tabComponent));
                        }
                    }
                }
                getCustomPanelRootAttributes(root).put("custom.layout.panel", boxCustomView(true));
            }

            if (viewEditing) {
                // The trash container is applied on every editing build, even when the cells were
                // not collected again this time.
                applyTrashComponent(context, root, editing);
            }
            // Cell refreshes are applied only when the cells were collected again during this
            // request.
            if (editing) {
                List<String> refreshIds = (List<String>) getCellRefreshSource(facesContext).get(cellRefresh);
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
            // Every throwable, checked ones included, leaves this method through the rethrow.
            throw rethrowUnchecked(thrown);
        }
    }

    private void applyModify(FacesContext context, LayoutEntry entry, UIComponent component, String modifyKey) {
        Map modifyMap = getModifyMap(entry, modifyKey);
        // Skips components already flagged as modified, so customizations already applied are not
        // applied a second time.
        if (modifyMap != null && !modifyMap.isEmpty() && !unboxModified((Boolean) getModifiedAttributes(component)
                .getOrDefault("com.zaldator.web.layout.modified", boxModifiedDefault(false)))) {
            customComponent(context, component, modifyMap, getModifyStamp(entry));
        }
    }

    public static boolean isTrashContainer(UIComponent component) {
        return objectEquals((Boolean) RuntimeFields.lookup(515927075), getTrashAttributes(component).get(TRASH_MARKED));
    }

    public static boolean isUdfContainer(UIComponent component) {
        return valueEquals((Boolean) RuntimeFields.lookup(515927075),
                getUdfContainerAttributes(component).get("com.zaldator.layout.UDFContainer"));
    }

    public void applyTrashComponent(FaceletContext context, UIViewRoot root, boolean editing) throws IOException {
        Map layoutCells = (Map) getTrashRootAttributes(root).get("com.zaldator.web.view.layoutCell");
        FacesContext facesContext = getTrashFacesContext(context);
        Map componentMap = (Map) getTrashIdentityMap(facesContext).get("com.zaldator.web.identityComponent");
        List trashComponents = new ArrayList<>();
        for (Map.Entry cellEntry : (Set<Map.Entry>) layoutCells.entrySet()) {
            // Trash holds the cells no saved layout placed and that are trashable, so unplaced
            // components stay in the view.
            if (!isCellModified((LayoutCell) cellEntry.getValue()) && isCellTrashable((LayoutCell) cellEntry.getValue())) {
                UIComponent component = (UIComponent) componentMap.get(cellEntry.getKey());
                if (component != null) {
                    trashComponents.add(component);
                }
            }
        }
        // Nothing is created or changed when no component needs trashing.
        if (trashComponents.size() > 0) {
            String trashMarkId = getTrashMarkId(context);
            boolean existing = false;
            boolean childrenModified = false;
            CawComponentContainer container = (CawComponentContainer) findTrash(context, root, trashMarkId);
            if (container != null) {
                existing = true;
                doExistingComponentActions(container);
            } else {
                container = new CawComponentContainer();
                setContainerTag(container, "div");
                setContainerEnabled(container, true);
                doNewComponentActions(context, trashMarkId, container);
                setContainerId(container, trashID);
                getContainerAttributes(container).put(TRASH_MARKED, boxTrashMarked(true));
            }
            // A reused container has its orphaned children removed before its content is rebuilt.
            if (existing) {
                childrenModified = isParentChildrenModified(root);
                doOrphanedChildCleanup(container);
            }
            // Partial rendering is off while the trash children are rebuilt, so these moves are
            // not tracked as view changes.
            setTrashPartialRendering(facesContext, false);
            getTrashChildren(container).clear();
            getTrashContent(container).addAll(trashComponents);
            resumeTrashPartialRendering(facesContext, true);
            addTrashToView(context, root, container, existing, childrenModified);
        }
    }

    public void endBuildView(FaceletContext context, UIViewRoot root) {}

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

    private void doNewComponentActions(FaceletContext context, String markId, UIComponent component) {
        getMarkAttributes(component).put("com.sun.faces.facelets.MARK_ID", markId);
        getNewContainerAttributes(component).put("custom.layout.panel", boxNewContainerFlag(true));
    }

    private void doOrphanedChildCleanup(UIComponent component) {
        removeOrphanedChildren(component);
    }

    private boolean isParentChildrenModified(UIComponent component) {
        return getMarkChildrenAttributes(component).get("com.sun.faces.facelets.MARK_CHILDREN_MODIFIED") != null;
    }

    private void addTrashToView(FaceletContext context, UIComponent parent, UIComponent trash, boolean existing,
            boolean childrenModified) {
        // An existing container is not added again when the root's children were already marked
        // modified.
        if (!existing || !childrenModified) {
            addComponentToView(context, parent, trash, existing);
        }
    }

    private void addComponentToView(FaceletContext context, UIComponent parent, UIComponent child, boolean existing) {
        FacesContext facesContext = getAddFacesContext(context);
        boolean partialRendering = isPartialRendering(facesContext);
        boolean markedChildren = hasMarkedChildren(child);
        // Partial rendering is paused only when adding an existing container that has no marked
        // children, and is restored afterwards.
        if (partialRendering && existing && !markedChildren) {
            setAddPartialRendering(facesContext, false);
        }
        includeChild(context, parent, child);
        if (partialRendering && existing && !markedChildren) {
            restoreAddPartialRendering(facesContext, true);
        }
    }

    private boolean isRefreshLayoutRequired(FacesContext context) {
        // A refresh counts when requested through a Boolean flag or when the value stored under
        // that key equals "true".
        return unboxLayoutRefresh((Boolean) getRefreshFlagMap(context)
                .getOrDefault("com.zaldator.web.view.layoutRefresh", boxLayoutRefreshDefault(false)))
                || isTrueText("true", getRefreshValueMap(context).get("com.zaldator.web.view.layoutRefresh"));
    }

    public static void refreshLayout(FacesContext context) {
        getRefreshRequestMap(context).put("com.zaldator.web.view.layoutRefresh", boxLayoutRefresh(true));
    }

    public static void restoreLayout(FacesContext context) {
        getRestoreRequestMap(context).put("com.zaldator.web.view.layoutRestore", boxLayoutRestore(true));
    }

    public boolean isRestoreLayoutRequired(FacesContext context) {
        // A restore counts when requested through a Boolean flag or when the value stored under
        // that key equals "true".
        return unboxLayoutRestore((Boolean) getRestoreFlagMap(context)
                .getOrDefault("com.zaldator.web.view.layoutRestore", boxLayoutRestoreDefault(false)))
                || isTrueRestoreText("true", getRestoreValueMap(context).get("com.zaldator.web.view.layoutRestore"));
    }

    public static void refreshCell(FacesContext context, String cellId) {
        // Ids pile up over the request, and duplicates are kept. They are used only during an
        // editing pass in apply.
        List refreshIds = (List) getCellRefreshMap(context).get(cellRefresh);
        if (refreshIds == null) {
            refreshIds = new ArrayList<>();
            getCellRefreshStore(context).put(cellRefresh, refreshIds);
        }
        refreshIds.add(cellId);
    }
}
