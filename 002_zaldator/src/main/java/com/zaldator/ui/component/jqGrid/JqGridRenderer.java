/*
 * Renders a grid component as an HTML container plus a client-side option object, and reads back
 * the paging, sorting, search and tree-expansion values the client posts. decode copies those
 * request parameters into the JqGrid, and queues a JqGridEvent when an action command is present.
 * encodeEnd writes the markup and then the register script. createOption adds client behaviors and
 * a "tableOption" JSON object, built from the component's option attributes and a colModel array
 * that genColSetting fills one column at a time.
 */
package com.zaldator.ui.component.jqGrid;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * The client side renderer for the JqGrid.
 *
 * @see com.zaldator.ui.component.jqGrid.JqGrid
 */
@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.jqGrid")
public class JqGridRenderer extends CawCoreRenderer {
    /**
     * To decode an HTTP request to the JqGrid component.
     *
     * @param context   {@link FacesContext}
     * @param component {@link UIComponent}
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);

        if (!shouldDecode(component)) {
            return;
        }

        String clientId = component.getClientId(context);
        Map<String, String> requestParameterMap = context.getExternalContext()
                .getRequestParameterMap();
        // The grid reads its parameters only when the request carries a parameter named by its own
        // client id, so requests aimed at other components leave its paging and sort state
        // untouched.
        if (requestParameterMap.get(clientId) != null) {
            String action = requestParameterMap.get("cawfaces.actionCommand");

            JqGrid table = (JqGrid) component;
            // Each value is applied only when present, so missing parameters keep the grid's
            // previous value; a non-numeric "rows" or "page" makes Integer.parseInt throw
            // NumberFormatException.
            if (requestParameterMap.containsKey("rows"))
                table.setRowNum(Integer.parseInt(requestParameterMap
                        .get("rows")));
            if (requestParameterMap.containsKey("page"))
                table.setPage(Integer.parseInt(requestParameterMap.get("page")));
            if (requestParameterMap.containsKey("sidx"))
                table.setSortname(requestParameterMap.get("sidx"));
            if (requestParameterMap.containsKey("sord"))
                table.setSortorder(requestParameterMap.get("sord"));
            if (requestParameterMap.containsKey("searchText"))
                table.setSearchText(RenderUtil.decodeReqParamBase64(requestParameterMap.get("searchText").trim()));
            if (requestParameterMap.containsKey("nodeid"))
                table.setExpandId(ConvertLib.toLong(requestParameterMap.get("nodeid")));
            if (requestParameterMap.containsKey("firstLoad"))
                table.setFirstLoad(ConvertLib.toBoolean(requestParameterMap.get("firstLoad")));

            // The event carries the action name and the "longReqKey" parameter, which is null when
            // the client did not send it.
            if (action != null) {
                component.queueEvent(new JqGridEvent(component, action, requestParameterMap.get("longReqKey")));
            }
        }

        // Behaviors are decoded whether or not the grid's own parameter was present.
        decodeBehaviors(context, component);
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // The markup is flushed before the register script is emitted.
        encodeMarkup(context, component);
        encodeRegisterScript(context, component);
    }

    /**
     * To render the start tag and attribute definitions for a Jqgrid component.
     *
     * @param context   {@link FacesContext}
     * @param component {@link UIComponent}
     * @throws IOException Error create DOM element or write DOM to document pipeline.
     */
    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        JqGrid table = (JqGrid) component;

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        createComponentDiv(builder, context, component)
                .addClass("jqgrid-table");

        // The search box holds an input plus clear and search icon spans, and their texts come
        // from the "jqgrid.search" and "jqgrid.clear" messages.
        if (table.isSearchable()) {
            builder.startElement("div").addClass("searchBox")
                    .startElement("input").addClass("form-control searchInput")
                    .setAttribute("placeholder", CawGlobal.getMess("jqgrid.search"))
                    .addStyle("width", "100%")
                    .startElement("span").addClass("cicon-delete clearSearch")
                    .setAttribute("title", CawGlobal.getMess("jqgrid.clear"))
                    .endElement("span")
                    .startElement("span").addClass("cicon-search enableSearch")
                    .setAttribute("title", CawGlobal.getMess("jqgrid.search"))
                    .endElement("span")
                    .endElement("div");
        }

        // The table element takes its id, class and style from the "table" part of the component,
        // so its id differs from the container's client id.
        builder.startElement("table").addClass(getStyleClass(component, "table"))
                .setAttribute("style", getStyle(component, "table"))
                .setAttribute("id", getClientId(context, component, "table"))
                .appendAttribute("bhTarget").endElement("table");

        // The pager div is written only when paging is supported.
        if (table.isSupportPage())
            builder.startElement("div").addClass("jqgrid-pager").endElement("div");

        builder.endElement("div");

        builder.flush();
    }

    /**
     * Builds the options for a JqGrid.
     *
     * @see JqGridRenderer#createTableOption(CawRenderBuilder, FacesContext, UIComponent)
     * @see CawCoreRenderer#buildClientBehavior(CawRenderBuilder, FacesContext, javax.faces.component.behavior.ClientBehaviorHolder)
     */
    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // Base options come first, then the client behaviors, then the grid's own tableOption.
        super.createOption(builder, context, component);
        buildClientBehavior(builder, context, (ClientBehaviorHolder) component);
        createTableOption(builder, context, component);
    }

    private void createTableOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        JqGrid table = (JqGrid) component;
        JsonOptionBuilder jsonBuilder = new JsonOptionBuilder();
        jsonBuilder.option();

        JqGrid.OptionPropertyKey[] optionKeys = JqGrid.OptionPropertyKey.values();

        // Every OptionPropertyKey is looked up in the attribute map, and keys with no attribute
        // set are left out of the JSON.
        for (JqGrid.OptionPropertyKey o : optionKeys) {
            Object val = component.getAttributes().get(o.getKey());
            if (val != null) {
                switch (o) {
                    case rowList:
                        // rowList is stored as an int[]; Arrays.toString turns {10, 20, 30} into
                        // "[10, 20, 30]", which is written through nativeAttr rather than attr.
                        jsonBuilder.nativeAttr(o.getKey(), Arrays.toString((int[]) val));
                        break;
                    case regional:
                        // regional is skipped here because it is written exactly once after the
                        // loop, from table.getRegional().
                        break;
                    default:
                        // Numbers and booleans keep their JSON type; any other value is written as
                        // its toString().
                        if (val instanceof Number)
                            jsonBuilder.attr(o.getKey(), (Number) val);
                        else if (val instanceof Boolean)
                            jsonBuilder.attr(o.getKey(), Boolean.valueOf((Boolean) val));
                        else
                            jsonBuilder.attr(o.getKey(), val.toString());
                }
            }
        }

        jsonBuilder.attr("regional", table.getRegional());

        // Regular columns go in first and fixed columns are appended after them; genColSetting
        // returns null for a column with an empty name, and such columns are dropped.
        JSONArray colModel = new JSONArray();
        Iterator columns = table.getColumnsIterator();

        JqGridCol col;
        JSONObject colSetting;
        while (columns.hasNext()) {
            col = (JqGridCol) columns.next();
            colSetting = this.genColSetting(table, col);
            if (colSetting != null) {
                colModel.add(colSetting);
            }
        }

        List<JqGridCol> fixedColumns = table.getFixedColumns();
        if (fixedColumns != null && !fixedColumns.isEmpty()) {
            for (JqGridCol fixedCol : fixedColumns) {
                colSetting = this.genColSetting(table, fixedCol);
                if (colSetting != null) {
                    colModel.add(colSetting);
                }
            }
        }
        jsonBuilder.nativeAttr("colModel", colModel.toJSONString());

        // An explicit asyncGetCount attribute wins and is converted with ConvertLib.toBoolean.
        // Without one, the key is written as true only when a model exists and reports async
        // counting; otherwise it is omitted.
        if (table.getAttributes().get("asyncGetCount") == null) {
            JqGridModel model = table.getModel();
            if (model != null && model.isAsyncGetCount()) {
                jsonBuilder.attr("asyncGetCount", Boolean.valueOf(true));
            }
        } else {
            jsonBuilder.attr("asyncGetCount", Boolean.valueOf(ConvertLib.toBoolean(table.getAttributes().get("asyncGetCount"))));
        }

        builder.addOption("tableOption", jsonBuilder.endOption().build(), true);
    }

    /**
     * Builds one colModel entry. label is copied into both "label" and "htitle". Optional keys are
     * added only when set, so the client falls back to its own defaults, while "sortable" and
     * "title" are always written.
     */
    private JSONObject genColSetting(JqGrid table, JqGridCol col) {
        if (StringLib.isEmpty(col.getName())) {
            return null;
        } else {
            JSONObject colSetting = new JSONObject();
            colSetting.put("name", col.getName());
            colSetting.put("label", col.getLabel());
            colSetting.put("htitle", col.getLabel());
            if (!StringLib.isEmpty(col.getAlign())) {
                colSetting.put("align", col.getAlign());
            }

            if (!StringLib.isEmpty(col.getFormatter())) {
                colSetting.put("formatter", col.getFormatter());
            }

            if (col.getFormatoptions() != null) {
                colSetting.put("formatoptions", col.getFormatoptions());
            }

            if (!StringLib.isEmpty(col.getClasses())) {
                colSetting.put("classes", col.getClasses());
            }

            if (!StringLib.isEmpty(col.getSorttype())) {
                colSetting.put("sorttype", col.getSorttype());
            }

            if (col.getWidth() > 0) {
                colSetting.put("width", Integer.valueOf(col.getWidth()));
            }

            if (col.isFrozen()) {
                colSetting.put("frozen", Boolean.valueOf(true));
            }

            if (col.isHidden()) {
                colSetting.put("hidden", Boolean.valueOf(true));
            }

            if (!col.isResizable()) {
                colSetting.put("resizable", Boolean.valueOf(false));
            }

            // A grid that is not sortable forces every column to false; for example, a column with
            // sortable=true in such a grid still gets "sortable": false.
            if (!table.isSortable()) {
                colSetting.put("sortable", Boolean.valueOf(false));
            } else {
                colSetting.put("sortable", Boolean.valueOf(col.isSortable()));
            }

            if (!StringLib.isEmpty(col.getCellattr())) {
                colSetting.put("cellattr", col.getCellattr());
            }

            if (col.getExtraAttr() != null && !col.getExtraAttr().isEmpty()) {
                colSetting.put("extraAttr", col.getExtraAttr());
            }

            if (col.isKey()) {
                colSetting.put("key", Boolean.valueOf(true));
            }
            // title is always false for every column.
            colSetting.put("title", Boolean.valueOf(false));
            return colSetting;
        }
    }


    @Override
    protected String convertToDomEvent(String behaviorEvent) {
        // Only the two row events are renamed, case-insensitively: for example, "onclickrow"
        // becomes "jqGridCellSelect". Any other name passes through unchanged.
        if (behaviorEvent.equalsIgnoreCase("onDblClickRow")) {
            behaviorEvent = "jqGridDblClickRow";
        } else if (behaviorEvent.equalsIgnoreCase("onClickRow")) {
            behaviorEvent = "jqGridCellSelect";
        }

        return behaviorEvent;
    }

    @Override
    protected String getExtraBehaviorScript(String event, UIComponent component) {
        // The comparison can be exact because convertToDomEvent has already normalised these
        // names. The row handlers get table bound to this and rowID taken from arguments[1]; every
        // other event gets an empty string.
        return !event.equals("jqGridDblClickRow") && !event.equals("jqGridCellSelect") ? "" : "var table = this, rowID = arguments[1];";
    }
}
