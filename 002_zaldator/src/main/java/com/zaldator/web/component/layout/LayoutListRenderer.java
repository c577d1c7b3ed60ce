/*
 * Renders a layout-list component as a nested HTML list of layout cells and applies the results of
 * layout-editing dialogs. decode either routes a dialog return aimed at this component to one of
 * three callbacks, which change the view's LayoutEntry and queue partial updates, or queues a
 * LayoutChangeEvent carrying the value submitted under the component's client id. Encoding walks
 * the view tree and looks up each cell in the LayoutCell map stored on the view root under the
 * layoutCell key; layout panels become collapsible groups, and UDF and trash containers list their
 * children flat. On a partial update only one cell is re-rendered, and its id is kept as transient
 * state so encodeScript can tell the client-side layoutController which cell changed.
 */
package com.zaldator.web.component.layout;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.fluidpanel.FluidPanel;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LayoutCell;
import com.zaldator.web.config.LayoutEntry;
import com.zaldator.web.config.LayoutFilter;
import com.zaldator.web.config.LayoutPanel;
import com.zaldator.web.config.LayoutWidget;
import com.zaldator.web.config.UdfComponent;
import com.zaldator.web.config.UdfFaces;
import com.zaldator.web.handler.CustomLayoutHandler;
import com.zaldator.web.handler.UDFHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.component.UIViewRoot;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * Binds this renderer to the given component family and renderer type, so any component declaring
 * rendererType com.zaldator.web.layoutList is decoded and encoded here.
 */
@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.layoutList")
public class LayoutListRenderer extends CawCoreRenderer {

    /**
     * A dialogReturn behavior event is handled only when its source is this component's client id,
     * so dialog returns meant for other components in the same request are ignored; any other
     * request that carries a value under the client id becomes a LayoutChangeEvent.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);
        // When shouldDecode rejects the component, no parameters are read and no event is queued.
        if (!shouldDecode(component)) {
            return;
        }
        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        String clientId = component.getClientId(context);
        assert (clientId != null);
        String behaviorEvent = params.get("javax.faces.behavior.event");

        if ("dialogReturn".equals(behaviorEvent)) {
            String behaviorSource = params.get("javax.faces.source");
            if (behaviorSource.equals(clientId)) {
                dialogCallback(context, component, params);
            }
        } else {
            Map<String, String> requestMap = context.getExternalContext().getRequestParameterMap();
            // The value is looked up under the component's own client id; a null value means the
            // component submitted nothing, so no event is queued.
            String newValue = requestMap.get(clientId);
            if (newValue != null) {
                component.queueEvent(new LayoutChangeEvent(component, newValue));

            }
        }
    }

    /**
     * Rebuilds the dialog from the view attribute named by dlgcid, or creates a new one with that
     * id when none is stored, then takes its result from the session map under the dialog id.
     */
    private void dialogCallback(FacesContext context, UIComponent component, Map<String, String> params) {
        CawDialog dialog = null;
        String dialogId = params.get("dlgcid");
        if (dialogId != null) {
            dialog = (CawDialog) WebUtil.getViewAttr(context, dialogId);
        }
        if (dialog == null) {
            dialog = new CawDialog("", params.get("cawfaces.actionCommand"));
            dialog.setDialogID(dialogId);
        }

        DialogObject dialogObject = null;
        Object storeObject = FacesUtil.getSessionMap(context).get(dialog.getDialogID());
        if (storeObject != null && storeObject instanceof DialogObject) {
            dialogObject = (DialogObject) storeObject;
        }
        // With no stored result, the status comes from the dialogStatus parameter and defaults to
        // cancel; it is trimmed and upper-cased before valueOf, so " ok " becomes OK, and a value
        // naming no DialogStatus constant makes valueOf throw IllegalArgumentException.
        if (dialogObject == null) {
            String dialogStatus = params.get("dialogStatus");
            if (FacesUtil.isEmpty(dialogStatus)) {
                dialogStatus = "cancel";
            }
            dialogObject = new DialogObject(
                    DialogObject.DialogStatus.valueOf(dialogStatus.trim().toUpperCase()), null);
        }
        // Once the result is attached, both the view attribute and the session entry for this
        // dialog id are removed, so a later return with the same id cannot pick up this result.
        dialog.setReturn(dialogObject);
        WebUtil.removeViewAttr(context, dialogId);
        FacesUtil.getSessionMap(context).remove(dialogId);

        ViewData viewData = WebUtil.getViewData(context);
        LayoutEntry layout = viewData.getLayoutInfo();

        // Only an OK status changes the layout; any other status stops here after the cleanup
        // above. The dialog name selects the callback, and an unknown name does nothing.
        if (dialogObject.getStatus() == DialogObject.DialogStatus.OK) {
            if ("editComponent".equals(dialog.getDialogName())) {
                editComponentCallback(context, component, dialogObject, layout);
            } else if ("udfComponent".equals(dialog.getDialogName())) {
                udfComponentCallback(context, component, dialogObject, layout);
            } else if ("editUdf".equals(dialog.getDialogName())) {
                editUdfCallback(context, component, dialogObject, layout);
            }
        }
    }

    /**
     * The dialog result is an attribute map. targetID is removed from it first, so it is never
     * applied as an attribute, and it names the UDF component or widget to change.
     */
    private void editComponentCallback(FacesContext context, UIComponent component, DialogObject dialogObject, LayoutEntry layout) {
        @SuppressWarnings("unchecked")
        Map<String, Object> attributes = (Map<String, Object>) dialogObject.getResult();
        if (attributes != null) {
            String targetID = (String) attributes.remove("targetID");
            if (targetID != null && layout != null) {
                UdfComponent udfComp = null;
                // The first UDF component whose name equals the target gets the attributes on its
                // faces; when none matches, the attributes are stored as widget attributes on the
                // layout instead.
                if (layout.hasUdfComponent()) {
                    List<UdfComponent> udfComponents = layout.getUdfComponents();
                    int len = udfComponents.size();
                    for (int i = 0; i < len; i++) {
                        UdfComponent comp = udfComponents.get(i);
                        if (comp.getName().equals(targetID)) {
                            comp.getFaces().setAttributes(attributes);
                            udfComp = comp;
                            break;
                        }
                    }
                }
                if (udfComp == null) {
                    // if not udf update widget
                    layout.setWidgetAttributes(targetID, attributes);
                }
                // The live component in the current view is changed too, so the edit shows without
                // rebuilding the page.
                updateComponent(context, targetID, attributes, layout);
                CustomLayoutHandler.refreshLayout(context);
                // Tab components skip the update by id and the partial update of their list entry;
                // every widget and every other UDF component gets both.
                if (udfComp == null|| !udfComp.isComponent("http://www.cloud-at-work.com", "tab")) {
                    // skip update tab
                    WebUtil.update(targetID);
                    WebUtil.partialUpdate(component, getClientId(context, component, targetID));
                }
                // For UDF components the page script tells layoutController that the layout
                // changed, and only if that controller exists.
                if (udfComp != null) {
                    FacesUtil.getAssistant().execute("if(layoutController) {layoutController.notifyLayoutChanged();}");
                }
            }
        }
    }

    /**
     * The result is a UdfFaces object. targetID, targetAction and id are removed from its
     * attributes before the UdfComponent is built from the same object, so they never become
     * component attributes.
     */
    private void udfComponentCallback(FacesContext context, UIComponent component, DialogObject dialogObject, LayoutEntry layout) {
        if (layout != null) {
            // add udf component
            // see if it is a panel add
            UdfFaces myFaces = (UdfFaces) dialogObject.getResult();
            String targetID = (String) myFaces.getAttributes().remove("targetID");
            String targetAction = (String) myFaces.getAttributes().remove("targetAction");
            String name = (String) myFaces.getAttributes().remove("id");
            UdfComponent udfComp = new UdfComponent(((UdfFaces) dialogObject.getResult()));
            if (!FacesUtil.isEmpty(targetAction)) {
                udfComp.setTargetAction(targetAction);
            }
            // An index of -1 means the new component is appended through addUdfComponent; a
            // non-negative index means it is inserted at that position in the UDF list.
            int index = -1;

            if (targetID != null) {
                // A fluid panel added against a target starts at index 0. If the target names an
                // existing fluid panel at position i, the new panel goes to i + 1 and takes that
                // panel's target and action, which makes it a sibling; for example, a panel at
                // index 2 puts the new one at 3. With no such panel it is inserted at the front.
                if (udfComp.isComponent("http://www.cloud-at-work.com", "fluidPanel")) {
                    // is a fluid panel
                    index = 0;
                    if (layout.hasUdfComponent()) {
                        List<UdfComponent> udfComponents = layout.getUdfComponents();
                        int len = udfComponents.size();
                        for (int i = 0; i < len; i++) {
                            UdfComponent comp = udfComponents.get(i);
                            if (comp.isComponent("http://www.cloud-at-work.com", "fluidPanel") && comp.getName().equals(targetID)) {
                                index = i + 1;
                                targetID = comp.getTarget();
                                targetAction = comp.getTargetAction();
                                break;
                            }
                        }
                    }
                }
                udfComp.setTarget(targetID);
                if (!FacesUtil.isEmpty(targetAction)) {
                    udfComp.setTargetAction(targetAction);
                }
                // A targeted add refreshes the UDF panel, and an untargeted add refreshes the UDF
                // component; the layout is refreshed in both cases.
                UDFHandler.refreshUDFPanel(context);
            } else {
                UDFHandler.refreshUDFComponent(context);
            }
            CustomLayoutHandler.refreshLayout(context);
            udfComp.setName(name);
            if (index < 0) {
                layout.addUdfComponent(udfComp);
                // check if we need add a default tab panel
                if (udfComp.isComponent("http://www.cloud-at-work.com", "tab")) {
                    UdfComponent defaultPanel = new UdfComponent();
                    defaultPanel.setName(udfComp.getName() + "_Panel");
                    defaultPanel.setTarget(udfComp.getName());
                    defaultPanel.setTargetAction("append");
                    UdfFaces faces = new UdfFaces("http://www.cloud-at-work.com", "fluidPanel");
                    faces.setAttribute("tabPanel", true);
                    defaultPanel.setFaces(faces);
                    layout.addUdfComponent(defaultPanel);

                }

            } else {
                // The list may not exist yet, so it is created and attached to the layout before
                // the insert.
                List<UdfComponent> udfComponents = layout.getUdfComponents();
                if (udfComponents == null) {
                    udfComponents = new ArrayList<>();
                    layout.setUdfComponents(udfComponents);
                }
                // An index at or past the end appends instead of inserting, so index 0 on an empty
                // list adds the first element without an IndexOutOfBoundsException.
                if (index >= udfComponents.size()) {
                    udfComponents.add(udfComp);
                } else {
                    udfComponents.add(index, udfComp);
                }
            }
            // Builds the faces id of the new component so that only it is updated. With action
            // "after", the last segment of the target's id is replaced by the new name; for
            // example, with separator ':' the id f:main:p1 becomes f:main:<name>. Otherwise the
            // name is appended below the target id.
            if (targetID != null) {
                if (udfComp.isComponent("http://www.cloud-at-work.com", "fluidPanel")) {
                    String myID = WebUtil.getFacesId(targetID);

                    if (udfComp.getTargetAction().equals("after")) {
                        myID = myID.substring(0, myID.lastIndexOf(UINamingContainer.getSeparatorChar(context)) + 1);
                        myID = myID + udfComp.getName();
                    } else {
                        myID = myID + UINamingContainer.getSeparatorChar(context) + udfComp.getName();
                    }
                    FacesUtil.getAssistant().update(myID);
                } else if (udfComp.isComponent("http://www.cloud-at-work.com", "tab")) {
                    FacesUtil.getAssistant().update(WebUtil.getFacesId(targetID) + UINamingContainer.getSeparatorChar(context) +
                            udfComp.getName());
                }
            }
            // The component list is always updated so the new entry appears in the list.
            WebUtil.update("compList");
        }
    }

    /**
     * The dialog result is the target cell id. A layoutData request parameter, when present, is
     * parsed as a JSON array of LayoutPanel and replaces the layout's panels.
     */
    private void editUdfCallback(FacesContext context, UIComponent component, DialogObject dialogObject, LayoutEntry layout) {
        //edit udf
        String targetID = (String) dialogObject.getResult();
        String submitData = FacesUtil.getRequestParamMap().get("layoutData");
        if (!FacesUtil.isEmpty(submitData)) {
            List<LayoutPanel> layoutPanels = JSON.parseArray(submitData, LayoutPanel.class);
            layout.setPanels(layoutPanels);
        }
        @SuppressWarnings("unchecked")
        Map<String, LayoutCell> cellMap = (Map<String, LayoutCell>) context.getViewRoot().getAttributes().
                get("com.zaldator.web.view.layoutCell");
        CustomLayoutHandler.refreshLayout(context);
        // The cell's entry in this list is always re-rendered by a partial update.
        WebUtil.partialUpdate(component, getClientId(context, component, targetID));
        if (cellMap != null) {
            LayoutCell cell = cellMap.get(targetID);
            if (cell != null) {
                // A cell already in view is updated by its id. Otherwise the inView parameter can
                // move it into view, and the panel whose widget has this layout key is then
                // updated at panel id plus separator plus target id.
                if (cell.isInView()) {
                    WebUtil.update(targetID);
                } else {
                    String inView = FacesUtil.getRequestParamMap(context).get("inView");
                    if (!StringLib.isEmpty(inView)) {
                        cell.setInView(ConvertLib.toBoolean(inView));
                    }
                    if (cell.isInView()) {
                        // move from panel to layout
                        List<LayoutPanel> panels = layout.getPanels();
                        if (panels != null && !panels.isEmpty()) {
                            boolean find = false;
                            // The nested loops stop at the first widget whose layout key matches,
                            // so a key listed under several panels updates only the first of them.
                            for (LayoutPanel panel : panels) {
                                for (LayoutWidget widget : panel.getWidgets()) {
                                    if (widget.getLayoutKey().equals(targetID)) {
                                        FacesUtil.getAssistant().update(WebUtil.getFacesId(panel.getLayoutKey()) +
                                                UINamingContainer.getSeparatorChar(context) + targetID);
                                        find = true;
                                        break;
                                    }
                                }
                                if (find) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Walks the whole view and flags the first component whose id equals the target
                // with the recreate attribute; COMPLETE ends the walk at that match.
                VisitContext visitContext = VisitContext.createVisitContext(context);
                context.getViewRoot().visitTree(visitContext, new VisitCallback() {
                    @Override
                    public VisitResult visit(VisitContext context, UIComponent target) {
                        VisitResult result = VisitResult.ACCEPT;
                        if (target.getId().equals(targetID)) {
                            target.getAttributes().put("com.zaldator.web.layout.recreate", true);
                            result = VisitResult.COMPLETE;
                        }
                        return result;
                    }
                });
            }
        }
    }

    /**
     * Finds the first component whose id equals the widget key and applies the attributes to it,
     * passing the layout id negated; when no such component is found, nothing is changed.
     */
    private void updateComponent(FacesContext context, String widgetKey,
            Map<String, Object> attributes, LayoutEntry layout) {

        UIComponent target = FacesUtil.findComponent(context,
                (facesContext, component) -> component.getId().equals(widgetKey));

        if (target != null) {
            CustomLayoutHandler.customComponent(context, target, attributes, -layout.getId());
        }
    }

    /**
     * Returning true with an empty encodeChildren means child components are never rendered; the
     * list content comes entirely from the view tree walk in encodeMarkup.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        // children are not rendered
    }

    /**
     * Markup must be written before the script, because on a partial update encodeMarkup stores
     * the updateCell transient that encodeScript reads.
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
        encodeScript(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // deleteRight defaults to true when the attribute is absent; the value is cast to Boolean,
        // so it must be a Boolean when it is set.
        boolean deleteRight = (Boolean)component.getAttributes().getOrDefault("deleteRight", true);
        if (FacesUtil.getAssistant().isPartialUpdate(component)) {
            // The partial-update id is expected to start with the component's client id plus one
            // separator character; stripping that prefix leaves the cell id, so f:list:name gives
            // name.
            String partialID = FacesUtil.getAssistant().getParitalUpdateId(component);
            String cellId = partialID.substring(component.getClientId().length() + 1);
            component.getTransientStateHelper().putTransient("updateCell", cellId);
            UIViewRoot root = context.getViewRoot();
            if (root != null) {
                @SuppressWarnings("unchecked")
                Map<String, LayoutCell> cells = (Map<String, LayoutCell>) root.getAttributes().get("com.zaldator.web.view.layoutCell");
                if (cells != null) {
                    LayoutCell cell = cells.get(cellId);
                    // An unknown cell id or a missing cell map renders nothing for this partial
                    // update.
                    if (cell != null) {
                        encodeLayoutCell(context, builder, component, cell, deleteRight, ((LayoutList)component).getFilter());
                    }
                }
            }
        } else {
            // full update
            builder.startElement("ul").setAttribute("id", component.getClientId(context));
            builder.addClass("layout-list list-group");
            LayoutFilter filter = ((LayoutList)component).getFilter();
            encodeLayoutTreeList(builder, context, component, deleteRight, filter);
            builder.endElement("ul");
        }
        builder.flush();
    }

    /**
     * Visits the whole view. A layout panel writes its own cell, then an li with id cellId +
     * "Panel" (or "0" when the cell is missing) holding a ul of its child cells. REJECT stops the
     * walk from going into the panel or container again, so its children are not listed twice.
     */
    private void encodeLayoutTreeList(final CawRenderBuilder builder, final FacesContext context, final UIComponent component,
            final boolean deleteRight, LayoutFilter filter) {
        VisitContext visitContext = VisitContext.createVisitContext(context);
        UIViewRoot root = context.getViewRoot();
        @SuppressWarnings("unchecked")
        final Map<String, LayoutCell> layoutCells = (Map<String, LayoutCell>) root.getAttributes().get("com.zaldator.web.view.layoutCell");
        root.visitTree(visitContext, new VisitCallback() {
            @Override
            public VisitResult visit(VisitContext context, UIComponent target) {
                VisitResult result = VisitResult.ACCEPT;
                if (CustomLayoutHandler.isLayoutPanel(target)) {
                    FluidPanel panel = (FluidPanel)target;
                    String key = panel.getLayoutKey();
                    LayoutCell cell = layoutCells.get(key);
                    encodeLayoutCell(context.getFacesContext(), builder, component, cell, deleteRight, filter);
                    builder.startElement("li").setAttribute("id", (cell == null? "0": cell.getId() + "Panel")).
                            addClass("collapse in panel-group");
                    builder.startElement("ul").addClass("panel-list");
                    for (UIComponent child : target.getChildren()) {
                        cell = layoutCells.get(child.getId());
                        encodeLayoutCell(context.getFacesContext(), builder, component, cell, deleteRight, filter);
                    }
                    builder.endElement("ul").endElement("li");
                    result = VisitResult.REJECT;
                } else if (CustomLayoutHandler.isUdfContainer(target) || CustomLayoutHandler.isTrashContainer(target)) {
                    for (UIComponent child : target.getChildren()) {
                        LayoutCell cell = layoutCells.get(child.getId());
                        encodeLayoutCell(context.getFacesContext(), builder, component, cell, deleteRight, filter);
                    }
                    result = VisitResult.REJECT;
                }
                return result;
            }
        });
    }

    /**
     * A null filter matches every cell. System cells, UDF fields or tables, and UDF components
     * each fail when the filter does not enable their kind. A pattern must match the whole
     * description, because matches() is used rather than find(); for example, "Name.*" matches
     * "Name 1" but not "First Name".
     */
    private boolean isMatched(LayoutCell cell, LayoutFilter filter) {
        if (filter == null) {
            return true;
        }
        if (cell.isOrginal() && !filter.isSystemField()) {
            return false;
        }
        if ((cell.isUdfField() || cell.isUdfTable()) && !filter.isUdfField()) {
            return false;
        }
        if (cell.isUdfComponent() && !filter.isUdfComponent()) {
            return false;
        }
        if (filter.getFilterPattern() != null) {
            if (!filter.getFilterPattern().matcher(cell.getDescription()).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null cell writes nothing. Cells that fail the filter are still written, only marked with
     * the filtered class, so filtering hides them on the client and does not leave them out of the
     * page.
     */
    private void encodeLayoutCell(FacesContext context, CawRenderBuilder builder, UIComponent component, LayoutCell cell, boolean deleteRight, LayoutFilter filter) {
        if (cell == null) {
           return;
        }
        builder.startElement("li").addClass("layout-cell list-group-item");
        if (!isMatched(cell, filter)) {
            builder.addClass("filtered");
        }
        builder.addClass("layout-" + cell.getType().name());
        builder.setData("id", cell.getId());
        builder.setAttribute("id", getClientId(context, component, cell.getId()));
        // data-target is the client id of the cell's component when the cell is in view, or the
        // bare cell id when it is out of view; an in-view cell without a component gets no target.
        if (cell.isInView()) {
            if (cell.getComponent() != null) {
                builder.setData("target", cell.getComponent().getClientId(context));
            }
        } else {
            builder.setData("target", cell.getId());
        }
        // For UDF fields, data-udfid defaults to 0, and data-table is true when the component has
        // no columnName.
        if (cell.isUdfField() && cell.getComponent() != null) {
            builder.setData("udfid", cell.getComponent().getAttributes().getOrDefault("UdfID", 0));
            builder.setData("table", FacesUtil.isEmpty((String)cell.getComponent().getAttributes().get("columnName")));
        }
        builder.setData("width", cell.getColSpan());
        // A positive UDF layout height takes precedence over rowSpan for data-height.
        if (cell.getUdfLayoutHeight() > 0) {
            builder.setData("height", cell.getUdfLayoutHeight());
        } else {
            builder.setData("height", cell.getRowSpan());
        }
        builder.setAttribute("tabindex", "0");
        if (!cell.isInView()) {
            builder.addClass("out-of-view");
        }
        if (!cell.isOrginal()) {
            builder.addClass("layout-udf");
            if (cell.isUdfComponent()) {
                builder.addClass("udf-comp");
            } else if (cell.isUdfField()) {
                builder.addClass("udf-field");
            } else if (cell.isUdfTable()) {
                builder.addClass("udf-table");
            }
        }
        encodeIcon(builder, cell);
        builder.append(cell.getDescription());
        encodeTool(builder, cell, deleteRight);
        builder.endElement("li"); // cell
    }

    /**
     * The status icon shows whether the cell is placed in the view (layout-in) or outside it
     * (layout-out).
     */
    private void encodeIcon(CawRenderBuilder builder, LayoutCell cell) {
        builder.startElement("i").addClass("status-icon");
        if (cell.isInView()) {
            builder.addClass("cicon-layout-in");
        } else {
            builder.addClass("cicon-layout-out");
        }
        builder.endElement("i");
    }

    private void encodeTool(CawRenderBuilder builder, LayoutCell cell, boolean deleteRight) {
        // The tool span is written only for UDF cells, cells that support UDF, and panel cells,
        // which are the cells whose id equals their parent id. The collapse link points at the
        // panel group's li id written by encodeLayoutTreeList.
        if (!cell.isOrginal() || cell.isSupportUdf() || cell.getId().equals(cell.getParentId())) {
            builder.startElement("span").addClass("cell-tool");
            if (cell.getId().equals(cell.getParentId())) {
                // panel, add collapse item
                builder.startElement("a").setAttribute("href", "#" + cell.getParentId() + "Panel").
                        addClass("panel-toggle cell-action cicon-collapse");
                builder.setData("toggle", "collapse");
                builder.setAttribute("aria-expanded", "true");
                builder.setAttribute("title", CawGlobal.getMess("collapse") + " / " + CawGlobal.getMess("expand"));
                builder.endElement("a");
            }
            // udf component or original field can delete from layout by itself, other field need delete from field list
            if (cell.isUdfComponent() || (deleteRight && (cell.isUdfTable() || cell.isUdfField()))) {
                // some component is generate for system, example: tab panel, can't delete
                boolean isTabPanel = false;
                UIComponent component = cell.getComponent();
                if (component != null) {
                    isTabPanel = ConvertLib.toBoolean(component.getAttributes().get("tabPanel"));
                }
                if (!isTabPanel) {
                    builder.startElement("a").setAttribute("href", "#").
                        addClass("cell-action text-danger cicon-delete").
                        setData("action", "delete");
                    builder.setAttribute("title", CawGlobal.getMess("layout.deleteCell"));
                    builder.endElement("a");
                }
            }

            // if support udf, user need edit it generate layout, edit udf
            // original udf field or table, how user to manage
            if (cell.isSupportUdf() || cell.isUdfTable() || cell.isUdfField()) {
                builder.startElement("a").setAttribute("href", "#").
                        addClass("cell-action cell-edit cicon-edit").
                        setData("action", "edit");
                builder.setAttribute("title", CawGlobal.getMess("layout.editCell"));
                builder.endElement("a");
            }
            builder.endElement("span"); // tool
        }
    }

    /**
     * The script runs on document ready and only if layoutController exists. After a partial
     * update it reports the single cell stored by encodeMarkup through _cellUpdate; after a full
     * render it calls listUpdated.
     */
    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        String clientId = component.getClientId(context);
        startScript(builder, clientId);
        builder.append("$(function() {");
        if(FacesUtil.getAssistant().isPartialUpdate(component)) {
            String cellId = (String) component.getTransientStateHelper().getTransient("updateCell");
            builder.append("if(layoutController) { layoutController._cellUpdate('" + cellId + "');}");
        } else {
            builder.append("if(layoutController) { layoutController.listUpdated();}");
        }
        encodeRemoveScript(builder, context, component);
        builder.append("});");
        endScript(builder);
        builder.flush();
    }
}
