/*
 * Decodes the Ajax parameters sent by the client table and writes the table markup. On decode, it
 * copies paging, sorting and search values into the component and queues a `BsTableEvent` when an
 * action command is present. On encode, it writes a wrapper div holding a table with only a header
 * row, along with data attributes and a JSON `tableOption` built from the component's non-default
 * options. Header cells come from the component's column iterator. Behavior event names are
 * translated into Bootstrap Table event strings for the client script.
 */
package com.zaldator.ui.component.bsTable;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.bsTable")
public class BootstrapTableRenderer extends CawCoreRenderer {

    /**
     * Table values are read only when the request carries a parameter named after this component's
     * client id. Each value is applied only if its own key is present, so missing keys leave the
     * earlier values unchanged.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);
        if (!shouldDecode(component)) {
            return;
        }
        String clientId = component.getClientId(context);
        Map<String, String> requestParameterMap =
            context.getExternalContext().getRequestParameterMap();

        if (requestParameterMap.get(clientId) != null) {
            String action = requestParameterMap.get("cawfaces.actionCommand");
            BootstrapTable table = (BootstrapTable) component;
            // The page size goes into saved state, while the page number, sort and search values
            // go into transient state.
            if (requestParameterMap.containsKey("pageSize")) {
                table.setPageSize(Integer.parseInt(requestParameterMap.get("pageSize")));
            }
            if (requestParameterMap.containsKey("pageNumber")) {
                table.setPageNo(Integer.parseInt(requestParameterMap.get("pageNumber")));
            }
            if (requestParameterMap.containsKey("sortName")) {
                table.setSortField(requestParameterMap.get("sortName").trim());
            }
            if (requestParameterMap.containsKey("sortOrder")) {
                table.setSortOrder(requestParameterMap.get("sortOrder").trim());
            }
            if (requestParameterMap.containsKey("searchText")) {
                table.setSearchText(requestParameterMap.get("searchText").trim());
            }
            // Without `cawfaces.actionCommand`, values are still copied, but no event is queued
            // for the load listener.
            if (action != null) {
                component.queueEvent(new BsTableEvent(component, action));
            }
        }
        // Behaviors are decoded whenever `shouldDecode` passes, even if the table parameters are
        // absent.
        decodeBehaviors(context, component);
    }

    /**
     * Only validates the arguments here. All output is written in `encodeEnd`.
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
        encodeScript(context, component);
    }

    /**
     * Writes a div containing a table whose header row holds a checkbox cell when multi-select is
     * on, followed by one cell per column. No body rows are written here.
     */
    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        BootstrapTable table = (BootstrapTable) component;

        createComponentDiv(builder, context, component)
            .addClass("bootstrap-table");

        // The table gets its own client id, derived with the `table` suffix, so it is distinct
        // from the wrapper div.
        builder.startElement("table")
            .setAttribute("id", getClientId(context, component, "table"))
            .appendAttribute("bhTarget");
        if (table.isResizable()) {
            builder.setData("resizable", true);
        }
        if (table.isColumnReorderable()) {
            builder.setData("reorderable-columns", true);
        }
        // `getSortOption` returns `[]` when no column qualifies.
        String sortOption = table.getSortOption();
        if (!StringLib.isEmpty(sortOption)) {
            builder.setData("sort-priority", sortOption);
        }
        createOption(builder, context, component);

        builder.startElement("thead");
        builder.startElement("tr");

        if (table.isMultiSelect()) {
            builder.startElement("th");
            builder.setData("field", "selected");
            builder.setData("checkbox", true);
            builder.endElement("th");
        }
        Iterator<BsColumn> columns = table.getColumnsIterator();
        while (columns.hasNext()) {
            BsColumn column = columns.next();
            builder.startElement("th");
            builder.setData("field", column.getName());
            // Width is written only when positive, with the table's unit appended: 150 with `px`
            // gives `150px`.
            int width = column.getWidth();
            if (width > 0) {
                builder.setData("width", width + table.getWType());
            }
            if (column.isSortable()) {
                builder.setData("sortable", true);
            }
            if (!StringLib.isEmpty(column.getAlign())) {
                builder.setData("align", column.getAlign());
            }
            if (column.isBool()) {
                builder.setData("formatter", "$.CawFaces.bsTable.checkboxFormatter");
            }
            if (!StringLib.isEmpty(column.getMess())) {
                builder.setData("mess", column.getMess());
            }
            // The title becomes the cell's content, after all of its data attributes have been
            // set.
            builder.append(column.getTitle());
            builder.endElement("th");
        }

        builder.endElement("tr");
        builder.endElement("thead");

        builder.endElement("table");

        builder.endElement("div");
        builder.flush();
    }

    /**
     * Common options are written first, then client behaviors, then the table-specific
     * `tableOption` JSON.
     */
    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        buildClientBehavior(builder, context, (ClientBehaviorHolder) component);
        createTableOption(builder, context, component);
    }

    /**
     * Goes through every `OptionPropertyKey` and writes each value that is non-null and different
     * from its default, under the client name from `getKey`.
     */
    private void createTableOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        JsonOptionBuilder jsonBuilder = new JsonOptionBuilder();

        jsonBuilder.option();

        for (BootstrapTable.OptionPropertyKey option : BootstrapTable.OptionPropertyKey.values()) {
            // The attribute map resolves these names through the component's getters, so
            // `getLanguage`'s fallback and `getHeight`'s default apply here.
            Object value = component.getAttributes().get(option.name());
            if (value == null || value.equals(option.getDefaultObject())) {
                continue;
            }
            switch (option) {
                case responseHandler:
                    jsonBuilder.nativeAttr(option.getKey(), (String) value);
                    break;
                // For example, `{10, 25, 50}` becomes `[10, 25, 50]`, which is passed to
                // `nativeAttr` just as `responseHandler` is.
                case pageList:
                    jsonBuilder.nativeAttr(option.getKey(), Arrays.toString((int[]) value));
                    break;
                default:
                    // All other options are written as Number, Boolean or string, depending on the
                    // value's runtime type.
                    if (value instanceof Number) {
                        jsonBuilder.attr(option.getKey(), (Number) value);
                    } else if (value instanceof Boolean) {
                        jsonBuilder.attr(option.getKey(), (Boolean) value);
                    } else {
                        jsonBuilder.attr(option.getKey(), value.toString());
                    }
                    break;
            }
        }
        builder.addOption("tableOption", jsonBuilder.endOption().build(), true);
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        encodeRegisterScript(context, component);
    }

    /**
     * Matches case-insensitively and returns the quoted Bootstrap Table event string. Any name not
     * listed here is returned unchanged.
     */
    @Override
    protected String convertToDomEvent(String behaviorEvent) {
        if (behaviorEvent.equalsIgnoreCase("onDblClickRow")) {
            behaviorEvent = "'dbl-click-row.bs.table'";
        } else if (behaviorEvent.equalsIgnoreCase("onLoadComplete")) {
            behaviorEvent = "'load-complete.bs.table'";
        } else if (behaviorEvent.equalsIgnoreCase("onLoadError")) {
            behaviorEvent = "'load-error.bs.table'";
        } else if (behaviorEvent.equalsIgnoreCase("onLoadSuccess")) {
            behaviorEvent = "'load-success.bs.table'";
        }

        return behaviorEvent;
    }

    @Override
    protected String getExtraBehaviorScript(String event, UIComponent component) {
        // Compares against the quoted string produced by `convertToDomEvent`. For double-click, it
        // exposes `this`, `event` and `arguments` as variables for the behavior script. Other
        // events get no extra script.
        if (event.equals("'dbl-click-row.bs.table'")) {
            return "var table=this, tableEvent = event, tableArgs = arguments;";
        } else {
            return "";
        }
    }
}
