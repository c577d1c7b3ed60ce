/*
 * Renders an EditTable component as a grid placeholder and handles the requests the grid sends
 * back. A full render writes a div holding a toolbar, a table whose attributes carry JSON and
 * key:value option strings for the table, its column groups, each column and its pattern, and an
 * optional pager div. A partial update writes a small JSON object instead, holding the row
 * position and row data taken from the table model. On postback, decode passes the request's
 * clientId_tableAction and clientId_actionCommand parameters to processEvent. processEvent records
 * the current cell, converts submitted cell values, and then answers directly, completes or skips
 * phases, or queues events on the component. Column Option objects are changed in place while
 * rendering, and a readyStatus marker keeps per-type defaults from being assigned twice.
 */
package com.zaldator.web.component.edittable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.convert.DateConverter;
import com.zaldator.web.component.edittable.convert.DefaultColumnConverter;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.event.AutoCompleteInputEvent;
import com.zaldator.web.component.edittable.event.AutoCompleteLookupEvent;
import com.zaldator.web.component.edittable.event.AutoCompleteMessEvent;
import com.zaldator.web.component.edittable.event.AutoCompleteTableEvent;
import com.zaldator.web.component.edittable.event.TableActionEvent;
import com.zaldator.web.component.edittable.interfaces.ITableConfig;
import com.zaldator.web.component.edittable.interfaces.TableModel;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.sun.faces.context.FacesContextImpl;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.faces.application.ProjectStage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;
import javax.faces.render.FacesRenderer;

/**
 * EditTableRenderer class. Base on jqGrid, which is a 3rd party table component,
 * write specific renderer to generate jqGrid element, and register event listeners and callbacks to jqGrid.<br>
 * Key responsibilities:<br>
 * 1, Generate jqGrid HTML markup.
 * 2, Generate JavaScript and register to bean component, in order to response JavaScript calls to trigger bean's binding method.
 * 3, Generate partial page update data, which used to update table data without re-load whole page.
 * 4, Decode HTTP request before calling JSF lifecycle.<br>
 * @see CawCoreRenderer
 * @see EditTable
 */
@FacesRenderer(
        componentFamily = "com.macfaces.component",
        rendererType = "com.zaldator.faces.editTable"
)
public class EditTableRenderer extends CawCoreRenderer {

    /**
     * Event processing runs only when the request names this table. Behaviours attached to the
     * component are decoded either way, after any table event has been handled.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        // Both arguments are required. A null fails here, before any request parameter is read.
        if (null == context || null == component) {
            throw new NullPointerException();
        }
        final Map<String, String> params = FacesUtil.getRequestParamMap(context);
        String clientId = component.getClientId(context);
        final EditTable table = (EditTable) component;
        // Processing events/behaviours fired
        if (params.containsKey(component.getClientId(context)) || params.containsKey(clientId + "_tableAction")) {
            processEvent(context, table, params);
        }
        decodeBehaviors(context, component);
    }

    /**
     * Returning true makes JSF call encodeChildren instead of encoding children itself.
     * encodeChildren writes nothing, so child components of the table produce no output through
     * this renderer.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        // The null check is the only work done here. Column definitions are read from the
        // component's option maps in encodeEnd, not from child rendering.
        if (context == null || component == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Only checks its arguments. All markup and partial data are written in encodeEnd, so nothing
     * is emitted before the table's options are complete.
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        this.rendererParamsNotNull(context, component);
    }

    /**
     * Chooses between three outcomes. A model flagged noRight writes nothing. A non-partial
     * request with no model update string writes the full markup and script. Anything else writes
     * a partial JSON payload through the partial response writer.
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        final Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        EditTable eTable = (EditTable)component;
        // Stays empty when the table has no model. With no model, a non-partial request always
        // takes the full-render path.
        String udfUpdatedData = "";
        //When set noRight=true, do nothing
        if(eTable.getModel() != null){
            // With noRight set, the component writes no markup and no partial data at all, for
            // full and partial requests alike.
            if(eTable.getModel().isNoRight()){
                return;
            }
            udfUpdatedData = eTable.getModel().getUpdateJSONData();
        }
        // A full render needs both conditions. If the model supplies an update string, even a
        // non-partial request answers with the JSON payload rather than markup.
        if (!eTable.isPartialUpdate() && StringLib.isEmpty(udfUpdatedData)) {
            encodeMarkup(context, component);
            encodeScript(context, component);
            return;
        }
        final ResponseWriter partialWriter = context.getPartialViewContext().getPartialResponseWriter();
        partialWriter.write("{");
        // Produces, for example, {"rowOption" : "before","updateData" : <data>} when
        // getRowOption() is true, and "after" otherwise. The data part is written raw, so it must
        // already be valid JSON text.
        partialWriter.write("\"rowOption\" : \"" + ((eTable.getRowOption()) ? "before" : "after") + "\",");
        partialWriter.write("\"updateData\" : ");
        // The model's own update string takes priority. Only when it is empty are rows fetched
        // through responseForData, which asks the model for the table data using the request
        // parameters.
        if(StringLib.isEmpty(udfUpdatedData)){
            this.responseForData(partialWriter, (EditTable)component, params);
        }else{
            partialWriter.write(udfUpdatedData);
        }
        partialWriter.write(("}"));
    }

    /**
     * Encode markup, which is HTML elemenet. If the component is a container which
     * component not inside HTML table body, please override this method.
     *
     * @param context
     * @param component
     * @throws IOException
     */
    protected void encodeMarkup(FacesContext context, UIComponent component)
            throws IOException {
        // Builds the outer container, then writes the toolbar, the table and the pager in that
        // order inside it. The order fixes the order of the elements in the output.
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        final String clientId = ((EditTable)component).getClientId(context);
        builder.startElement("div").setAttribute("id", clientId).setAttribute("crole", "editTable").addClass("ui-jqgridTable");
        // A sub-grid starts hidden, via an inline display:none on the container.
        if(((EditTable) component).getIsSubGrid()){
        	builder.addStyle("display", "none");
        }
        this.encodebar(clientId, builder, context, component);
        this.encodeTable(clientId, builder, context, component);
        this.encodePager(clientId, builder, context, component);
        builder.endElement("div");
        // The builder collects the output. Flushing here writes the whole container to the
        // response in one step.
        builder.flush();
    }

    /**
     * Prase components event listeners and generate JavaScript, and then register them to
     * HtmlRenderBuilder.
     *
     * @param context
     * @param component
     * @throws IOException
     */
    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        // Delegates to encodeRegisterScript, which this class inherits. Subclasses can override
        // encodeScript to add script output around that call.
        this.encodeRegisterScript(context, component);
    }

    protected void encodebar(String clientId,
                             CawRenderBuilder builder,
                             FacesContext context,
                             UIComponent component) throws IOException {
        // The toolbar div gets the id clientId:topToolbar. Each icon written by encodeBasicToolbar
        // appends its own suffix to that id, for example clientId:topToolbar:addRow.
        builder.startElement("div").addClass("caw-fs-component").addClass("table-toolbar-div").addClass(this.getStyleClass(component, "toolbar"));
        builder.setAttribute("id", clientId + ":topToolbar").markPart("toolbar");
        this.encodeBasicToolbar(clientId, builder, context, component);
        builder.endElement("div");
    }

    /**
     * Writes one focusable span per toolbar icon. Each span has a localized title taken from
     * CawGlobal.getMess. Which icons appear depends on the table flags, the read-only state and
     * the current user's settings.
     */
    protected void encodeBasicToolbar(String clientId,
                                      CawRenderBuilder builder,
                                      FacesContext context,
                                      UIComponent component) throws IOException {
        EditTable eTable = (EditTable)component;
        // The add-row icon needs the showAddRowIcon flag and a table that is not read-only.
        if(eTable.getShowAddRowIcon() && !eTable.getReadonly()){
            builder.startElement("span").setAttribute("id", clientId + ":topToolbar:addRow");
            builder.addClass("cf-marquee-plus caw-fs-info table-fixTitle");
            builder.setAttribute("tabindex", 0);
            builder.setAttribute("title", CawGlobal.getMess("addRow"));
            builder.endElement("span");
        }
        // The auto-fit icon has no condition, so every table gets it.
        builder.startElement("span").setAttribute("id", clientId + ":topToolbar:autoFit");
        builder.addClass("edittable-auto_adjust_columns caw-fs-info table-fixTitle");
        builder.setAttribute("tabindex", 0);
        builder.setAttribute("title", CawGlobal.getMess("edittable.autofit"));
        builder.endElement("span");
        // Excel export is offered only on top-level grids. Sub-grids never show it.
        if(!((EditTable)component).getIsSubGrid()){
        builder.startElement("span").setAttribute("id", clientId + ":topToolbar:excelExport");
        builder.addClass("edittable-export_excel caw-fs-info table-fixTitle");
        builder.setAttribute("tabindex", 0);
        builder.setAttribute("title", CawGlobal.getMess("edittable.exportExcel"));
        builder.endElement("span");
        }
        // The user's settings are looked up by uid on every render. A null result simply hides the
        // column-setup icon.
        final UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
        //edittable column setup
        if(userSetting != null && userSetting.isEditTableColSetup() && ((EditTable)component).getSupportFormat() && !eTable.getReadonly()){
            builder.startElement("span").setAttribute("id", clientId + ":topToolbar:columnSetting");
            builder.addClass("edittable-columns_setting caw-fs-info table-fixTitle");
            builder.setAttribute("tabindex", 0);
            builder.setAttribute("title", CawGlobal.getMess("editTable.formatConf"));
            builder.endElement("span");
        }

        // batch update
        if(((EditTable)component).getBatchUpdate() && !eTable.getReadonly()) {
            builder.startElement("span").setAttribute("id", clientId + ":topToolbar:batchUpdate");
            builder.addClass("cicon-change caw-fs-info table-fixTitle");
            builder.setAttribute("tabindex", 0);
            builder.setAttribute("title", CawGlobal.getMess("editTable.batchUpdate"));
            builder.endElement("span");
        }
    }

    protected void encodeTable(String clientId,
                               CawRenderBuilder builder,
                               FacesContext context,
                               UIComponent component) throws IOException {
        // The table's data-options attribute is built first, by buildTableOption. Then the header
        // follows: an optional group row from buildColumnGroupModel, then one row of column
        // headers from buildColumnModel.
        builder.startElement("table").setAttribute("id", clientId);
        builder.addClass("caw-fs-component").addClass(((EditTable)component).getStyleClass()).addStyle(((EditTable)component).getStyle())
                .setAttribute("crole", ((EditTable)component).getRole()).setAttribute("tableName", ((EditTable)component).getTableName());
        this.buildTableOption(clientId, builder, context, (EditTable)component);
        builder.startElement("thead");
        this.buildColumnGroupModel(builder, (EditTable)component);
        this.buildColumnModel(builder, (EditTable)component);
        builder.endElement("thead");
        builder.endElement("table");
    }

    /**
     * Collects the table-wide options into one JSON object, stored as the data-options attribute.
     * Later puts overwrite earlier keys, so the precedence runs as follows. Fixed values and the
     * saved format come first. Reflected table properties and model options follow. Then come
     * rowNum and rowList, and last buildOtherOption. Any exception is logged, and it leaves the
     * attribute unset because setAttribute is never reached.
     */
    public void buildTableOption(String clientId, CawRenderBuilder builder, FacesContext context, EditTable table) {
        final JSONObject tableOptions = new JSONObject();
        try {
            tableOptions.put("cawObj", "cawTable");
            tableOptions.put("key", CawContext.getUser().getKey());
            String acceptStr = CawGlobal.getDmsSetting().getImgAllowTypes();
            String[] accept = new String[0];
            if(!StringLib.isEmpty(acceptStr)) {
                // Splits a comma list and trims whitespace around each comma: "jpg, png ,gif"
                // gives ["jpg","png","gif"]. An empty setting yields an empty array, never [""].
                accept = CawGlobal.getDmsSetting().getImgAllowTypes().split("\\s*,\\s*");
            }
            tableOptions.put("imageAccept", accept);
            tableOptions.put("imageMaxSize", FileLib.getSizeInKB(CawGlobal.getDmsSetting().getImgSize(), CawGlobal.getDmsSetting().getImgSizeUnit()));
            tableOptions.put("wsURL", CawGlobal.getWsURL());
            tableOptions.put("encodeReqParam", WebUtil.isNeedEncodeReqParam());
            // With format support, the model's default configuration for this table name and menu
            // code supplies tableFormat and height. It also resets the component height and stores
            // the configuration's key as the model's format key. With no configuration, the format
            // key is cleared to an empty string.
            if(table.getModel() != null && table.getSupportFormat()){
                ITableConfig tableConfig = table.getModel().getDefaultConfig(table.getTableName(), table.getMenuCode());
                if(tableConfig != null) {
                    tableOptions.put("tableFormat", table.configToJSON(tableConfig));
                    tableOptions.put("height", tableConfig.getHeight());
                    table.resetHeight(tableConfig.getHeight());
                    table.getModel().setFormatKey(tableConfig.getKey());
                }else{
                    table.getModel().setFormatKey("");
                }
            }
            // Each listed property is read through a getter found by reflection: "rowNum" becomes
            // getRowNum. getDeclaredMethod searches only the table's own class. A missing getter
            // throws, and the catch below ends option building. Only String, Integer and Boolean
            // values are copied, so null or other types are silently skipped.
            for (String key : table.getTablePropList()) {
                String name = key.substring(0, 1).toUpperCase() + key.substring(1);
                Method m = table.getClass().getDeclaredMethod("get" + name);
                Object value = m.invoke(table);
                if (value != null && (value instanceof String || value instanceof Integer || value instanceof Boolean)) {
                    tableOptions.put(key, value);
                }
            }
            //For Sub-Grid - Does not need loding data from Server when start up
            int rows =  table.getRows();
            if(table.getIsSubGrid()){
                table.setRows(0);
                rows = rows == 0 ? 1 : rows;
            }
            if (table.getModelOption() != null) {
                for (String key : table.getModelOption().getAttributeKeys()) {
                    Object value = table.getModelOption().getAttributeValue(key);
                    // Model option values whose text is "true" or "false", in any case, become
                    // real booleans. The JSON then holds true rather than the string "true". Every
                    // other value is stored as it is.
                    if(isIn(ConvertLib.toString(value).toLowerCase(), "true", "false")) {
                        value = ConvertLib.toBoolean(value);
                    }
                    tableOptions.put(key, value);
                }
            }
            tableOptions.put("rowNum", table.getRowNum());
            tableOptions.put("rowList", table.getRowList());
            this.buildOtherOption(clientId, context, table, tableOptions);
            // The whole JSON object becomes one attribute string. This call must come after
            // buildOtherOption, or the pager, cell URL and shortcut keys would be missing.
            builder.setAttribute("data-options", tableOptions.toJSONString());
            table.setRows(rows);
        } catch (Exception e) {
            CawLog.logException(e);
        }
    }

    /**
     * Adds the options that come from the request and the model rather than from component
     * properties. Because it runs last in buildTableOption, any key it sets overrides an earlier
     * one with the same name.
     */
    public void buildOtherOption(String clientId, FacesContext context, EditTable table, JSONObject otherOptions) {
        if (table.getPaging()) {
            // The pager id here must match the div id written by encodePager,
            // clientId:jqGridPager. Otherwise the pager would not find its element.
            otherOptions.put("pager", clientId + ":jqGridPager");
        }
        // Cell edits are submitted remotely to the current view's action URL. The server receives
        // them through decode and processEvent.
        otherOptions.put("cellurl", this.getActionURL(context));
        otherOptions.put("cellsubmit","remote");
        otherOptions.put("cellEdit",true);
        // loadData is false without a model. Otherwise it follows the model's isAppendData flag.
        if(table.getModel() == null){
            otherOptions.put("loadData",false);
        }else{
            otherOptions.put("loadData",table.getModel().isAppendData());
        }
        if(table.getShowTopSummary()){
            otherOptions.put("sdivOption","top");
        }
        // The view state is included only when the context is the JSF reference implementation's
        // FacesContextImpl. Other context types get no viewState key.
        if (context instanceof FacesContextImpl) {
            otherOptions.put("viewState", FacesUtil.getViewState());
        }
        this.buildShortCut(table,otherOptions);
    }

    /**
     * Gathers keyboard shortcuts at four levels: 1 for table-wide functions, 2 for row and cell
     * navigation, 3 for action-column buttons and 4 for button columns. The list is stored as a
     * JSON string inside the options, so the shortCut value is text, not a nested array.
     */
    public void buildShortCut(EditTable table, JSONObject otherOptions) {
        final JSONArray shortCutList = new JSONArray();
        addSystemShortCut(table, shortCutList);
        addSystemRowShortCut(table, shortCutList);
        addRowActionShortCut(table, shortCutList);
        addRowButtonShortCut(table, shortCutList);
        otherOptions.put("shortCut", shortCutList.toJSONString());
    }

    /**
     * Adds the table-level shortcuts: excel export and column auto-fit always, plus the format
     * dialog trigger when the user has column setup enabled. Unlike the toolbar icon, this check
     * does not look at format support or the read-only state.
     */
    private void addSystemShortCut(EditTable table, JSONArray shortCutList){
        JSONObject shortCut;
        // system short cut
        shortCut = new JSONObject();
        shortCut.put("shiftKey", true);
        shortCut.put("ctrlKey", true);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 69);
        shortCut.put("level", 1);
        shortCut.put("funcName", "excelExport");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", true);
        shortCut.put("ctrlKey", true);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 70);
        shortCut.put("level", 1);
        shortCut.put("funcName", "fitColumnWidth");
        shortCutList.add(shortCut);

        final UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
        if (userSetting != null && userSetting.isEditTableColSetup()) {
            shortCut = new JSONObject();
            shortCut.put("shiftKey", true);
            shortCut.put("ctrlKey", true);
            shortCut.put("altKey", false);
            shortCut.put("keyCode", 83);
            shortCut.put("level", 1);
            shortCut.put("funcName", "EditTable.triggerFormatEvent");
            shortCutList.add(shortCut);
        }
    }

    /**
     * Adds the level 2 row and cell shortcuts, all without alt except the last. Several key codes
     * repeat with different modifiers. Code 38 with ctrl maps to editPrevTable and without it to
     * editPrevRow. Code 40 likewise splits between editNextTable and editNextRow. Code 9 maps to
     * tabNextCell without shift and to tabPrevCell with it. These entries are added whether or not
     * the table is read-only.
     */
    private void addSystemRowShortCut(EditTable table, JSONArray shortCutList){
        JSONObject shortCut;
        // system row short cut
        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", true);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 73);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.doAddRow");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", true);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 74);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.doBeforeAddRow");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", true);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 75);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.doDelRow");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", true);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 38);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.editPrevTable");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", true);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 40);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.editNextTable");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 37);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.editPrevCell");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 38);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.editPrevRow");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 39);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.editNextCell");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 40);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.editNextRow");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 33);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.viewPrevPage");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 34);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.viewNextPage");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 9);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.tabNextCell");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", true);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 9);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.tabPrevCell");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", true);
        shortCut.put("ctrlKey", true);
        shortCut.put("altKey", false);
        shortCut.put("keyCode", 67);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.doDupCol");
        shortCutList.add(shortCut);

        shortCut = new JSONObject();
        shortCut.put("shiftKey", false);
        shortCut.put("ctrlKey", false);
        shortCut.put("altKey", true);
        shortCut.put("keyCode", 67);
        shortCut.put("level", 2);
        shortCut.put("funcName", "EditTable.doDupRow");
        shortCutList.add(shortCut);
    }

    /**
     * Builds level 3 shortcuts from the buttons of tableAction columns. It reads the
     * editTable.navButton list, which processAction later removes from the column.
     * buildTableOption runs before buildColumnModel in encodeTable, so the list is still present
     * here. The first action column without a button list ends the whole method, not just that
     * column.
     */
    private void addRowActionShortCut(EditTable table, JSONArray shortCutList) {
        final Map<String, Option> columnMap = table.getColumnOption();
        for (String key : table.getColumnKey()){
            // Each key from getColumnKey must have an entry in getColumnOption. A missing entry
            // would fail on getName().
            final Option column = columnMap.get(key);
            if(column.getName().equals("tableAction")){
                final List<Option> actionButton = (List)column.get("editTable.navButton");
                if(actionButton == null){
                    return;
                }
                for(final Option action : actionButton){
                    final String actionShortCut = ConvertLib.toString(action.getAttributeValue("shortCut"));
                    if(StringLib.isEmpty(actionShortCut)){
                        continue;
                    }
                    JSONObject shortCut = new JSONObject();
                    shortCut.put("shiftKey", false);
                    shortCut.put("ctrlKey", false);
                    shortCut.put("altKey", false);
                    shortCut.put("level", 3);
                    shortCut.put("funcName", ConvertLib.toString(action.getAttributeValue("columnName")));
                    boolean matchKeyCode = false;
                    // The shortcut text is split on single spaces, and tokens are matched without
                    // regard to case. For "Ctrl Shift K", ctrlKey and shiftKey become true and
                    // keyCode is getKeyCode("K"). Tokens longer than one character that are not
                    // modifiers are ignored. If several single-character tokens appear, the last
                    // one wins.
                    final String[] keyList = actionShortCut.split(" ");
                    for (String keyCode : keyList) {
                        if (keyCode.toUpperCase().equals("SHIFT")) {
                            shortCut.put("shiftKey", true);
                        } else
                        if (keyCode.toUpperCase().equals("CTRL")) {
                            shortCut.put("ctrlKey", true);
                        } else
                        if (keyCode.toUpperCase().equals("ALT")) {
                            shortCut.put("altKey", true);
                        } else
                        if (keyCode.length() == 1) {
                            shortCut.put("keyCode", getKeyCode(keyCode.toUpperCase()));
                            matchKeyCode = true;
                        }
                    }
                    // A shortcut is kept only if some one-character token was seen. A single
                    // non-letter token still counts, and it gives keyCode 0 because getKeyCode
                    // returns 0 for it.
                    if (matchKeyCode) {
                        shortCutList.add(shortCut);
                    }
                }
            }
        }
    }

    /**
     * Builds level 4 shortcuts for tableColumn entries whose edittype is cawButton. It parses
     * their shortCut attribute exactly as the action-button method does. Here a column without a
     * shortcut is skipped with continue, so the loop always visits every column.
     */
    private void addRowButtonShortCut(EditTable table, JSONArray shortCutList){
        final Map<String, Option> columnMap = table.getColumnOption();
        for (String key : table.getColumnKey()){
            final Option column = columnMap.get(key);
            if(column.getName().equals("tableColumn") &&
            		ConvertLib.toString(column.getAttributeValue("edittype")).equals("cawButton")
            	){
                final String actionShortCut = ConvertLib.toString(column.getAttributeValue("shortCut"));
                if(StringLib.isEmpty(actionShortCut)){
                    continue;
                }
                JSONObject shortCut = new JSONObject();
                shortCut.put("shiftKey", false);
                shortCut.put("ctrlKey", false);
                shortCut.put("altKey", false);
                shortCut.put("level", 4);
                shortCut.put("funcName", ConvertLib.toString(column.getAttributeValue("columnName")));
                boolean matchKeyCode = false;
                final String[] keyList = actionShortCut.split(" ");
                for (String keyCode : keyList) {
                    if (keyCode.toUpperCase().equals("SHIFT")) {
                        shortCut.put("shiftKey", true);
                    } else
                    if (keyCode.toUpperCase().equals("CTRL")) {
                        shortCut.put("ctrlKey", true);
                    } else
                    if (keyCode.toUpperCase().equals("ALT")) {
                        shortCut.put("altKey", true);
                    } else
                    if (keyCode.length() == 1) {
                        shortCut.put("keyCode", getKeyCode(keyCode.toUpperCase()));
                        matchKeyCode = true;
                    }
                }
                if (matchKeyCode) {
                    shortCutList.add(shortCut);
                }
            }
        }
    }

    /**
     * Maps a single upper-case letter to a key code, running consecutively from 65 for "A" to 90
     * for "Z". Any other string gives 0, including digits, lower-case letters and longer text.
     * Callers upper-case the token first, so "q" arrives as "Q" and yields 81.
     */
    private int getKeyCode(String key) {
        int keyCode = 0;
        switch (key) {
            case "A":
                keyCode = 65;
                break;
            case "B":
                keyCode = 66;
                break;
            case "C":
                keyCode = 67;
                break;
            case "D":
                keyCode = 68;
                break;
            case "E":
                keyCode = 69;
                break;
            case "F":
                keyCode = 70;
                break;
            case "G":
                keyCode = 71;
                break;
            case "H":
                keyCode = 72;
                break;
            case "I":
                keyCode = 73;
                break;
            case "J":
                keyCode = 74;
                break;
            case "K":
                keyCode = 75;
                break;
            case "L":
                keyCode = 76;
                break;
            case "M":
                keyCode = 77;
                break;
            case "N":
                keyCode = 78;
                break;
            case "O":
                keyCode = 79;
                break;
            case "P":
                keyCode = 80;
                break;
            case "Q":
                keyCode = 81;
                break;
            case "R":
                keyCode = 82;
                break;
            case "S":
                keyCode = 83;
                break;
            case "T":
                keyCode = 84;
                break;
            case "U":
                keyCode = 85;
                break;
            case "V":
                keyCode = 86;
                break;
            case "W":
                keyCode = 87;
                break;
            case "X":
                keyCode = 88;
                break;
            case "Y":
                keyCode = 89;
                break;
            case "Z":
                keyCode = 90;
                break;
            default:
                keyCode = 0;
                break;
        }
        return keyCode;
    }


    /**
     * Asks the view handler for the action URL of the current view id. The URL is then passed
     * through encodeActionURL, so the external context can rewrite it before it becomes the
     * cellurl option.
     */
    protected String getActionURL(FacesContext context) {
        final String actionURL = context.getApplication().getViewHandler()
                .getActionURL(context, context.getViewRoot().getViewId());
        return context.getExternalContext().encodeActionURL(actionURL);
    }

    /**
     * Writes an optional first header row for column groups. Each group's cell spans the group's
     * rendered sub-columns. The data-options value names the span and the first rendered field,
     * for example colspan:2,startfield:'qty'. A null or empty group list writes no row at all.
     */
    public void buildColumnGroupModel(CawRenderBuilder builder, EditTable table){
        List<Option> groupList =  table.getColumnGroup();
        if(groupList != null && groupList.size() > 0){
            final Map<String, Option> columnMap = table.getColumnOption();
            builder.startElement("tr").addClass("group");
            for(Option option : groupList){
                int subSize = 0;
                String startFieldName = "";
                // The editTable.columns attribute must hold a List of Option. Each sub-field's
                // columnName must also be a key in the column option map, or the rendered lookup
                // fails.
                List<Option> subFields = (List)option.getAttributeValue("editTable.columns");
                for(Option subField : subFields){
                    String subFieldName = ConvertLib.toString(subField.getAttributeValue("columnName"));
                    // Only the rendered attribute decides whether a sub-column counts, with true
                    // as the default. The fieldRight and model visibility checks that
                    // buildColumnModel applies are not made here.
                    if(!ConvertLib.toBoolean(columnMap.get(subFieldName).getAttributeValue("rendered", true))){
                        continue;
                    }
                    subSize++;
                    if(StringLib.isEmpty(startFieldName)){
                        startFieldName = subFieldName;
                    }
                }
                // A group whose sub-columns are all unrendered gets no header cell, so no empty
                // spanning cell appears.
                if(subSize == 0){
                    continue;
                }
                builder.startElement("th");
                StringBuilder dataOptions = new StringBuilder();
                dataOptions.append("colspan:").append(subSize).append(",");
                dataOptions.append("startfield:").append("'").append(startFieldName).append("'");
                builder.setAttribute("data-options", dataOptions.toString());
                // A message key in mess-label takes priority over label. Either one is translated
                // through CawGlobal.getMess before it is written as the cell text.
                if(option.eval("mess-label") !=null){
                    builder.append(CawGlobal.getMess((String)option.getAttributeValue("mess-label")));
                }else{
                    builder.append(CawGlobal.getMess((String)option.getAttributeValue("label")));
                }
                builder.endElement("th");
            }
            builder.endElement("tr");
        }
    }

    /**
     * Writes one header cell per visible column, in getColumnKey order. Options named tableColumn
     * go to processColumn and tableAction to processAction. Options with any other name are
     * skipped silently.
     */
    public void buildColumnModel(CawRenderBuilder builder, EditTable table) {
        builder.startElement("tr");
        final Map<String, Option> columnMap = table.getColumnOption();
        for (String key : table.getColumnKey()){
            final Option column = columnMap.get(key);
            // not rendered or no rights to access or require
            if(!(boolean)column.getAttributeValue("rendered", true)
                || ConvertLib.toString(column.getAttributeValue("fieldRight")).equals(FieldRight.hidden.toString())
                || (table.getModel() != null && !table.getModel().isCellVisible(table.getTableName(), key))){
                continue;
            }
            if(column.getName().equals("tableColumn")){
                processColumn(builder, column, table);
            }else if(column.getName().equals("tableAction")){
                processAction(builder, column, table);
            }
        }
        builder.endElement("tr");
    }

    /**
     * Renders the action column's header cell. The cell's data-options describe the column, and
     * its actions attribute lists the buttons. Defaults are filled in only when absent: columnName
     * tableAction, a translated label, datamess tableAction and width 100. summary is always -1
     * and functionCell always "true".
     */
    protected void processAction(CawRenderBuilder builder, Option column, EditTable table) {
        column.addAttribute("edittype", "cawAction");
        // Per-type defaults run once per Option. The readyStatus marker stays on the shared
        // Option, so later renders skip assignColumnProperty.
        if (!column.eval("readyStatus", "").equals("ready")) {
            this.assignColumnProperty(column, table);
            column.put("readyStatus", "ready");
        }
        final StringBuilder actionStr = new StringBuilder();
        final List<Option> actionButton = (List)column.get("editTable.navButton");
        if(actionButton == null){
            return;
        }
        builder.startElement("th");
        // The button list is removed before resolveOption serialises the column, which keeps it
        // out of data-options. Shortcut collection reads this list, so it has to happen before
        // this point.
        column.removeAttribute("editTable.navButton");
        column.addAttribute("functionCell", "true");
        column.addAttribute("summary", -1);
        if (column.eval("columnName") == null) {
            column.addAttribute("columnName", "tableAction");
            column.addAttribute("label", CawGlobal.getMess("tableAction"));
            column.addAttribute("datamess", "tableAction");
        }
        if (column.eval("width") == null) {
            column.addAttribute("width", 100);
        }
        builder.setAttribute("data-options", this.fixOptionStr(this.resolveOption(column)));
        // Each button becomes one brace-wrapped option string, and the buttons are joined by
        // commas with the last comma trimmed: {columnName:"edit",tooltip:"Edit"},{...}. The
        // tooltip comes from the title key if present, otherwise from the label key, translated in
        // both cases.
        for (Option button : actionButton){
            actionStr.append("{");
            if(button.containsAttribute("title")){
                button.addAttribute("tooltip",CawGlobal.getMess(ConvertLib.toString(button.getAttributeValue("title"))));
            }else if(button.containsAttribute("label")) {
                button.addAttribute("tooltip", CawGlobal.getMess(ConvertLib.toString(button.getAttributeValue("label"))));
            }
            actionStr.append(this.fixOptionStr(this.resolveOption(button)));
            actionStr.append("},");
        }
        builder.setAttribute("actions", this.fixOptionStr(actionStr.toString()));
        builder.append(CawGlobal.getMess("tableAction"));
        builder.endElement("th");
    }

    /**
     * Renders one data column's header cell. The order matters: buildColumnOption settles edittype
     * to a known type before buildColumnPattern reads it. The remaining builders each add one
     * attribute to the same th element, and the translated label becomes the cell text.
     */
    protected void processColumn(CawRenderBuilder builder, Option column, EditTable table) {
        if (!column.eval("readyStatus", "").equals("ready")) {
            this.assignColumnProperty(column, table);
            column.put("readyStatus", "ready");
        }
        // This runs on every render, unlike the once-only type defaults. It copies the mess-label
        // or label key into label and datamess, because resolveOption never writes mess-label or
        // mess-title.
        this.assignDefaultAttribute(column, table.getTableName());
        builder.startElement("th");
        // columnOption
        this.buildColumnOption(builder, column, table);
        this.buildColumnPattern(builder, column, table);
        // editRules
        this.buildColumnEditRules(builder, column, table);
        // editOption
        this.buildColumnEditOptions(builder, column, table);
        // formatOption
        this.buildColumnFormatOptions(builder, column, table);
        // editEvent
        this.buildColumnEvents(builder, column, table);
        builder.append(CawGlobal.getMess((String)column.getAttributeValue("label")));
        builder.endElement("th");
    }

    /**
     * Fills in column defaults and serialises the column into the cell's data-options. Attributes
     * are written back into the shared Option, so later code sees the settled values. That later
     * code includes buildColumnPattern and the request-time event handling.
     */
    public void buildColumnOption(CawRenderBuilder builder, Option column, EditTable table) {
        // An unknown or empty edittype is stored back as cawText, so every later check in this
        // method and in buildColumnPattern compares against a known type.
        column.addAttribute("edittype", resolveEditType((String)column.getAttributeValue("edittype")));
        String edittype = (String)column.getAttributeValue("edittype");
        // summary is -1 for non-numeric columns. Numeric columns get 0, or the code the table
        // derives from a mathOp attribute when one is present.
        if (edittype.equals("cawNum")) {
            if (column.getAttributeValue("mathOp") != null) {
                column.addAttribute("summary", table.getSummaryByMathOp((String)column.getAttributeValue("mathOp")));
            } else {
                column.addAttribute("summary", 0);
            }
        } else {
            column.addAttribute("summary", -1);
        }
        // set editable is false, when set editTable with default disableStatus and not sepecify editable attribute of column
        if (column.eval("editable") == null) {
            // When editable is not given, it takes the table's default status. The listed types
            // stay editable even when that default is false.
            column.addAttribute("editable", table.getDefStatus() || this.isIn(edittype, "cawButton", "cawMemo", "cawSubGrid", "cawFile", "cawPhoto", "cawColor"));
        }
        if (column.eval("sysColumn") == null) {
            column.addAttribute("sysColumn", false);
        }
        // A system column is always hidden, even if hidden was set to false.
        if (ConvertLib.toBoolean(column.getAttributeValue("sysColumn", false))) {
            column.addAttribute("hidden", true);
        }
        //Check for SubGrid
        if(edittype.equals("cawSubGrid") && column.eval("subGridId") != null){
            table.setHasSubGrid(true);
        }
        if (column.eval("width") == null) {
            column.addAttribute("width", EditTable.defColumnWidth);
        }
        // In a tree grid, the expand column becomes the non-editable tree field. This needs a
        // non-null getExpandColumn(). Numeric columns sort as numeric and text or date columns as
        // String, while other types keep any sorttype they already have.
        if (table.getTreeGrid()) {
            if (table.getExpandColumn().equals(column.getAttributeValue("columnName"))) {
                column.put("editable", false);
                column.addAttribute("treeField", true);
            }
            if (edittype.equals("cawNum")) {
                column.addAttribute("sorttype", "numeric");
            } else if (this.isIn(edittype, "cawText", "cawDate")) {
                column.addAttribute("sorttype", "String");
            }
        }
        if (edittype.equals("cawSelect") && column.eval("selectType") == null) {
            column.addAttribute("selectType", "input");
        }
        if (edittype.equals("cawSelect") && column.eval("showCode") == null) {
            column.addAttribute("showCode", "true");
        }
        if (edittype.equals("cawNum") && column.eval("showColor") == null) {
            column.addAttribute("showColor", false);
        }
        if(edittype.equals("cawButton") && column.eval("useBtnClass") == null){
            column.addAttribute("useBtnClass", true);
        }
        // cawMess columns are forced read-only, overriding an explicit editable value.
        if(edittype.equals("cawMess")){
            column.addAttribute("editable", false);
        }
        
        // for tree combo
        if(column.eval("treeOption") != null && column.getAttributeValue("treeOption") instanceof TreeComboData){
        	column.addAttribute("treeItems", ((TreeComboData) column.getAttributeValue("treeOption")).toTreeJson());
        }
        final String columnOptions = this.fixOptionStr(this.resolveOption(column));
        builder.setAttribute("data-options", columnOptions);
    }

    /**
     * Serialises the column's editTable.editRules option, when present, into the editrules
     * attribute. Columns without rules get no attribute.
     */
    public void buildColumnEditRules(CawRenderBuilder builder, Option column, EditTable table) {
        final Option editRules = (Option)column.get("editTable.editRules");
        if(editRules != null) {
            final String rules = this.fixOptionStr(this.resolveOption(editRules));
            builder.setAttribute("editrules", rules);
        }
    }
    
    /**
     * Serialises editTable.editOption into the editoptions attribute. A List under comboOption is
     * first expanded into three array literals. A TreeComboData under treeOption is converted only
     * when comboOption is set but is not a List.
     */
    public void buildColumnEditOptions(CawRenderBuilder builder, Option column, EditTable table) {
        final Option editOptions = (Option)column.get("editTable.editOption");
        if(editOptions != null) {
        	
            // combo
            if(editOptions.eval("comboOption") != null){
                if(editOptions.getAttributeValue("comboOption") instanceof List){
                        try {
                                // The arrays use single quotes, and only rendered items are
                                // included. For a rendered item Yes/1 enabled and a rendered item
                                // No/0 disabled, the result is option ['Yes','No'], optionValue
                                // ['1','0'] and optionDisabled ['false','true']. With no rendered
                                // item, "[" is too short to trim, so each array becomes "[]".
                                String options = "[", optionValue = "[", optionDisabled = "[";
                                final List<OptionItem> comboList = (List<OptionItem>) editOptions.getAttributeValue("comboOption");
                                for (OptionItem option : comboList) {
                                    if(option.isRendered()){
                                        // Labels are translated by default. showMess set to false
                                        // writes the raw label text instead. Both forms are
                                        // escaped with encodeHtml.
                                        if (ConvertLib.toBoolean(editOptions.getAttributeValue("showMess", true))) {
                                            options += "'" + encodeHtml(CawGlobal.getMess(option.getLabel())) + "'" + ",";
                                        } else {
                                            options += "'" + encodeHtml(option.getLabel()) + "'" + ",";
                                        }
                                        optionValue += "'" + encodeHtml(ConvertLib.toString(option.getValue())) + "'" + ",";
                                        optionDisabled += "'" + option.isDisabled() + "'" + ",";
                                    }
                                }
                                if (options.length() > 1) {
                                        options = options.substring(0, options.length() - 1);
                                }
                                if (optionValue.length() > 1) {
                                        optionValue = optionValue.substring(0, optionValue.length() - 1);
                                }
                                if (optionDisabled.length() > 1) {
                                        optionDisabled = optionDisabled.substring(0, optionDisabled.length() - 1);
                                }
                                options = options + "]";
                                optionValue = optionValue + "]";
                                optionDisabled = optionDisabled + "]";
                                editOptions.addAttribute("option", options);
                                editOptions.addAttribute("optionValue", optionValue);
                                editOptions.addAttribute("optionDisabled", optionDisabled);
                        } catch (Exception e) {}
                } else if (editOptions.eval("treeOption") != null && editOptions.getAttributeValue("treeOption") instanceof TreeComboData) {
                	editOptions.addAttribute("treeItems", ((TreeComboData) editOptions.getAttributeValue("treeOption")).toTreeJson());
                }
            }
            final String option = this.fixOptionStr(this.resolveOption(editOptions));
            builder.setAttribute("editoptions", option);
        }
    }

    /**
     * Escapes a string placed inside a quoted array literal. The ampersand is replaced first so
     * that the entities added afterwards are not escaped a second time; e.g. a<b&c becomes
     * a&lt;b&amp;c. Backslash, newline and tab are turned into their backslash escapes. Empty or
     * null input is returned unchanged.
     */
    public String encodeHtml(String str) {
        if(!StringLib.isEmpty(str)) {
            str = str.replace("&", "&amp;").replace("<", "&lt;").replace(">","&gt;").replace("'", "&apos;")
                .replace("\\", "\\\\").replaceAll("\"", "&quot;").replace("\n","\\n").replace("\r\\n", "").replace("\t","\\t");
        }
        return str;
    }

    /**
     * Builds the cawPattern attribute from the column's pattern and attribute overrides, and
     * collects a tooltip along the way. In the Development project stage, or when the user shows
     * field info, the tooltip starts with tableName.columnName, for example ORDERS.qty. Otherwise
     * it holds only the bracketed constraint.
     */
    public void buildColumnPattern(CawRenderBuilder builder, Option column, EditTable table) {
        final JsonOptionBuilder jsonBuilder = new JsonOptionBuilder();
        final String edittype = (String)column.getAttributeValue("edittype");
        String toolTip = "";
        UserController userController = WebUtil.getUserController();
        if(FacesUtil.getContext().isProjectStage(ProjectStage.Development)
                || (userController != null && userController.isShowFieldInfo())){
            toolTip = table.getTableName() + "." + column.getAttributeValue("columnName");
        }
        // Only these six types get pattern-based settings. Every other type gets just the tooltip.
        if (this.isIn(edittype, "cawText", "cawNum", "cawLookup", "cawCombo", "cawDate", "cawTime")) {
            // The pattern is resolved from the table, the column name and the column's pattern
            // attribute. Each branch then checks the pattern's class and falls back to column
            // attributes alone when it is null or of another type.
            final CawPattern pattern = WebUtil.getPattern(table.getTableName(),
                    (String)column.getAttributeValue("columnName"), (String)column.getAttributeValue("pattern"));
            // TEXT TYPE
            if (edittype.equals("cawText")) {
                jsonBuilder.attr("ctype","String");
                if (pattern != null && pattern instanceof TextPattern) {
                    final TextPattern textPattern = (TextPattern) pattern;
                    Integer length = textPattern.getLength();
                    // A pattern length of -1 means unlimited and becomes Integer.MAX_VALUE.
                    // Without a column maxlength override, that value is then emitted as maxlength
                    // and in the tooltip.
                    if (length == -1) {
                        length = Integer.MAX_VALUE;
                    }
                    // The column's mask overrides the pattern's mask. If aliasPattern matches, its
                    // first group is emitted as alias; otherwise the whole mask is emitted as
                    // mask.
                    final String mask = ConvertLib.toString(getColumnAttr(column, "mask", textPattern.getMask()));
                    if (!StringLib.isEmpty(mask)) {
                        final Matcher m = EditTable.aliasPattern.matcher(mask);
                        if (m.find()) {
                            jsonBuilder.attr("alias", m.group(1));
                        } else {
                            jsonBuilder.attr("mask",mask);
                        }
                    }
                    // for old design
                    jsonBuilder.attr("regex", ConvertLib.toString(getColumnAttr(column, "regex", textPattern.getRegex())));
                    jsonBuilder.attr("upperCase", ConvertLib.toBoolean(getColumnAttr(column, "upperCase", textPattern.isUpperCase())));
                    jsonBuilder.attr("trim", ConvertLib.toBoolean(getColumnAttr(column, "trim", textPattern.isTrim())));
                    // for new design with Option
                    ColumnOptionBuilder.buildMaskTextOption(jsonBuilder, column);
                    //maxlength
                    length = ConvertLib.toInteger(getColumnAttr(column, "maxlength", length));
                    if (length > 0) {
                        jsonBuilder.attr("maxlength", length);
                        ColumnOptionBuilder.buildMaxLengthOption(jsonBuilder, column);
                        toolTip += "[CHAR" + length + "]";
                    }
                } else {
                    final String mask = ConvertLib.toString(getColumnAttr(column, "mask", ""));
                    if (!StringLib.isEmpty(mask)) {
                        final Matcher m = EditTable.aliasPattern.matcher(mask);
                        if (m.find()) {
                            jsonBuilder.attr("alias", m.group(1));
                        } else {
                            jsonBuilder.attr("mask",mask);
                        }
                    }
                    // for old design
                    jsonBuilder.attr("regex", ConvertLib.toString(getColumnAttr(column, "regex", "")));
                    jsonBuilder.attr("upperCase", ConvertLib.toBoolean(getColumnAttr(column, "upperCase", false)));
                    jsonBuilder.attr("trim", ConvertLib.toBoolean(getColumnAttr(column, "trim", false)));
                    // for new design with Option
                    ColumnOptionBuilder.buildMaskTextOption(jsonBuilder, column);
                    //maxlength
                    int length = ConvertLib.toInteger(getColumnAttr(column, "maxlength", 0));
                    if (length > 0) {
                        jsonBuilder.attr("maxlength", length);
                        ColumnOptionBuilder.buildMaxLengthOption(jsonBuilder, column);
                        toolTip += "[CHAR" + length + "]";
                    }
                }
            } else
                // NUM TYPE
            if (edittype.equals("cawNum")) {
                jsonBuilder.attr("ctype","Num");
                if (pattern != null && pattern instanceof NumberPattern) {
                    final NumberPattern numPattern = (NumberPattern) pattern;
                    // The column attributes length and Decimal override the pattern, and
                    // integerDigits is their difference. length 10 with Decimal 2 gives
                    // integerDigits 8.
                    int length = ConvertLib.toInteger(this.getColumnAttr(column, "length", numPattern.getLength()));
                    int decimal = ConvertLib.toInteger(this.getColumnAttr(column, "Decimal", numPattern.getDecimal()));
                    jsonBuilder.attr("length", length);
                    jsonBuilder.attr("digits", decimal);
                    jsonBuilder.attr("integerDigits", length - decimal);
                    jsonBuilder.attr("max", ConvertLib.toDouble(getColumnAttr(column, "max",
                            numPattern.getMax())));
                    jsonBuilder.attr("min", ConvertLib.toDouble(getColumnAttr(column, "min",
                            numPattern.getMin())));
                    // With noSep on, thousandSeparator is forced to empty, unless the column sets
                    // a separator of its own.
                    if(ConvertLib.toBoolean(getColumnAttr(column, "noSep", numPattern.isNoSep()))){
                        if(column.eval("thousandSeparator") == null){
                            jsonBuilder.attr("thousandSeparator", "", null);
                        }
                    }
                    // for new design with Option
                    ColumnOptionBuilder.buildMaskNumberOption(jsonBuilder, column);
                    // The tooltip shows the range with trailing zeros removed by repDoubleVal. min
                    // 0.0 and max 9999.50 give [0->9999.5].
                    toolTip += "["
                            +  this.repDoubleVal(getColumnAttr(column, "min", numPattern.getMin()))
                            + "->"
                            +  this.repDoubleVal(getColumnAttr(column, "max", numPattern.getMax()))
                            + "]";
                } else {
                    int length = ConvertLib.toInteger(this.getColumnAttr(column, "length", 0));
                    int decimal = ConvertLib.toInteger(this.getColumnAttr(column, "Decimal", 0));
                    jsonBuilder.attr("length", length);
                    jsonBuilder.attr("digits", decimal);
                    jsonBuilder.attr("integerDigits", length - decimal);
                    jsonBuilder.attr("max", ConvertLib.toDouble(getColumnAttr(column, "max", 0.0)));
                    jsonBuilder.attr("min", ConvertLib.toDouble(getColumnAttr(column, "min", 0.0)));
                    if(ConvertLib.toBoolean(getColumnAttr(column, "noSep", false))){
                    	if(column.eval("thousandSeparator") == null){
                        	jsonBuilder.attr("thousandSeparator", "", null);
                    	}
                    }
                    // for new design with Option
                    ColumnOptionBuilder.buildMaskNumberOption(jsonBuilder, column);
                    toolTip += "["
                            + this.repDoubleVal(getColumnAttr(column, "min", 0))
                            + "->"
                            + this.repDoubleVal(getColumnAttr(column, "max", 0))
                            + "]";
                }
            } else
            // COMBO
            if (edittype.equals("cawCombo")) {
                // These combo arrays use double quotes and include every pattern item. Labels are
                // always translated, and both labels and values are escaped with encodeHtml.
                if (pattern != null && pattern instanceof OptionsPattern) {
                    final OptionsPattern comboPattern = (OptionsPattern) pattern;
                    final List<com.zaldator.core.share.meta.pattern.OptionItem> items = comboPattern.getItems();
                    String options = "[", optionValue = "[";
                    for (com.zaldator.core.share.meta.pattern.OptionItem item : items) {
                        options += "\"" + (encodeHtml(CawGlobal.getMess(item.getLabel()))) + "\"" + ",";
                        optionValue += "\"" + (encodeHtml(item.getValue())) + "\"" + ",";
                    }
                    if (options.length() > 1) {
                        options = options.substring(0, options.length() - 1);
                    }
                    if (optionValue.length() > 1) {
                        optionValue = optionValue.substring(0, optionValue.length() - 1);
                    }
                    options += "]";
                    optionValue += "]";
                    jsonBuilder.attr("option", options);
                    jsonBuilder.attr("optionValue", optionValue);
                }
            } else if (edittype.equals("cawLookup")) {
                if (pattern != null && pattern instanceof LookupPattern) {
                    final LookupPattern lookupPattern = (LookupPattern) pattern;
                    // The lookup type comes from the column attribute, then the pattern code, then
                    // an empty string. It is also written back to the column, where the lookupType
                    // checks below and later requests read it.
                    jsonBuilder.attr("lookupType", getColumnAttr(column, "lookupType", lookupPattern.getCode()).toString());
                    column.put("lookupType", getColumnAttr(column, "lookupType", lookupPattern.getCode()).toString());
                } else if (pattern != null) {
                    jsonBuilder.attr("lookupType", getColumnAttr(column, "lookupType", pattern.getCode()).toString());
                    column.put("lookupType", getColumnAttr(column, "lookupType", pattern.getCode()).toString());
                } else {
                    jsonBuilder.attr("lookupType", getColumnAttr(column, "lookupType", "").toString());
                    column.put("lookupType", getColumnAttr(column, "lookupType", "").toString());
                }
                column.put("multiSelect", column.getAttributeValue("multiSelect", false));
                column.put("showCode", column.getAttributeValue("showCode", false));
                // Free-text lookups get a maximum length. It comes from the column's maxlength,
                // else from the data-dictionary column length. A missing or zero dictionary length
                // gives 0, and a length of -1 emits no limit.
                if(ConvertLib.toBoolean(column.getAttributeValue("allowAnyValue"))){
                    int defLength = 0;
                    final DdColumn col = WebUtil.getColumn(table.getTableName(), ConvertLib.toString(column.getAttributeValue("columnName")));
                    if(col != null && col.getLength() != 0){
                        defLength = col.getLength();
                    }
                    if(defLength != -1){
                        jsonBuilder.attr("maxlength", ConvertLib.toInteger(getColumnAttr(column, "maxlength", defLength)));
                        ColumnOptionBuilder.buildMaxLengthOption(jsonBuilder, column);
                    }
                }
                // With a lookup type, the search definition decides showNameCard. The model, if
                // any, supplies the menuCode for that type, and the tooltip gains the suffix
                // [type].
                if(!StringLib.isEmpty(ConvertLib.toString(column.get("lookupType")))){
                    final StSearchInfo info = CawGlobal.getSearchInfo(ConvertLib.toString(column.get("lookupType")));
                    if(info != null){
                        jsonBuilder.attr("showNameCard", info.isNameCardSupport());
                    }
                    // need to find menuCode
                    if(table.getModel() != null){
                        jsonBuilder.attr("menuCode", table.getModel().getMenuCodeByLookupType(ConvertLib.toString(column.get("lookupType"))));
                    }
                    toolTip += "[" + column.get("lookupType") + "]";
                }
            } else
                // DATE TYPE
            if (edittype.equals("cawDate")) {
                // The tooltip shows the column format or the default date format. maskAlias is the
                // default format and is emitted only when the column sets neither format nor mask.
                toolTip += "[" + column.getAttributeValue("format", DateConverter.getDefaultDateFormat()).toString() + "]";
                String dateFormat = DateConverter.getDefaultDateFormat();
                if(column.eval("format") == null && column.eval("mask") == null){
                    jsonBuilder.attr("maskAlias", dateFormat);
                }
                jsonBuilder.attr("format", ConvertLib.toString(column.getAttributeValue("format", dateFormat)));
                // minView defaults to "0" and is passed to DateConverter.getMinViewMode. Its
                // result becomes minViewMode.
                jsonBuilder.attr("minViewMode", DateConverter.getMinViewMode(column.getAttributeValue("minView","0").toString()));
                ColumnOptionBuilder.buildMaskDateOption(jsonBuilder, column);
            } else 
            // TIME TYPE
            if (edittype.equals("cawTime")) {
            	ColumnOptionBuilder.buildMaskTimeOption(jsonBuilder, column);
            } //cawTime
        }
        // The tooltip is always added. If the builder still returns empty text, a literal empty
        // tooltip is used, so cawPattern is never blank.
        jsonBuilder.attr("tooltip", toolTip);
        String buildStr = jsonBuilder.build();
        if(StringLib.isEmpty(buildStr)){
            buildStr = " tooltip:'' ";
        }
        builder.setAttribute("cawPattern", buildStr);
    }

    /**
     * Reads the attribute through get and falls back to the default only when the value is null.
     * An empty string or false from the column still wins over the pattern.
     */
    public Object getColumnAttr(Option column, String attrKey, Object defaultValue) {
        Object value = column.get(attrKey);
        value = value == null ? defaultValue : value;
        return value;
    }

    /**
     * Trims trailing zeros only when a dot appears after the first character. "12.500" becomes
     * "12.5", "3.000" becomes "3", "100" stays "100" because it has no dot, and ".50" stays as it
     * is.
     */
    private String repDoubleVal(Object value){
        String val = ConvertLib.toString(value);
        if(val.indexOf('.') > 0){
            while(val.endsWith("0")){
                val = val.substring(0, val.length() - 1);
           }
           if(val.endsWith(".")){
              val = val.substring(0, val.length() - 1);
           }
        }
        return val;
    }

    /**
     * Serialises editTable.formatOption into formatoptions. formatter and unformat are also copied
     * into attributes of their own, and they still appear inside the formatoptions string, because
     * resolveOption includes every key.
     */
    public void buildColumnFormatOptions(CawRenderBuilder builder, Option column, EditTable table) {
        final Option formatOptions = (Option)column.get("editTable.formatOption");
        if (formatOptions != null) {
            if (formatOptions.eval("formatter") != null) {
                builder.setAttribute("formatter", formatOptions.getAttributeValue("formatter"));
            }
            if (formatOptions.eval("unformat") != null) {
                builder.setAttribute("unformat", formatOptions.getAttributeValue("unformat"));
            }
            final String option = this.fixOptionStr(this.resolveOption(formatOptions));
            builder.setAttribute("formatoptions", option);
        }
    }

    /**
     * Serialises each event option in braces, joined by " ,". Two events {a:1} and {b:2} give
     * "{a:1} ,{b:2} ," before trimming, and "{a:1} ,{b:2} " after fixOptionStr removes the final
     * comma.
     */
    public void buildColumnEvents(CawRenderBuilder builder, Option column, EditTable table) {
        final List<Option> editEvent = (List)column.get("editTable.editEvent");
        if (editEvent != null) {
            String events = "";
            for (Option o : editEvent) {
                events = events + "{"+ this.fixOptionStr(this.resolveOption(o)) + "} ,";
            }
            events = this.fixOptionStr(events);
            builder.setAttribute("bindEvents", events);
        }
    }

    protected void encodePager(String clientId, CawRenderBuilder builder, FacesContext context,
            UIComponent component) throws IOException {
        // Writes the pager placeholder only for paged tables. Its id matches the pager option set
        // in buildOtherOption.
        if (((EditTable)component).getPaging()) {
            builder.startElement("div").setAttribute("id", (clientId + ":jqGridPager")).endElement("div");
        }
    }

    /**
     * A column without a non-empty columnName is left untouched. Otherwise label and datamess both
     * receive the mess-label key, or the label key when mess-label is missing. The label is
     * translated only when the cell text is written, but titlemess is translated right here.
     */
    private void assignDefaultAttribute(Option column, String tableName){
        if(column.eval("columnName") == null || StringLib.isEmpty(ConvertLib.toString(column.getAttributeValue("columnName")))){
            return;
        }
        if(column.eval("mess-label") != null){
            column.addAttribute("datamess", ConvertLib.toString(column.getAttributeValue("mess-label")));
            column.addAttribute("label", ConvertLib.toString(column.getAttributeValue("mess-label")));
        }else if(column.eval("label") != null){
            column.addAttribute("label", ConvertLib.toString(column.getAttributeValue("label")));
            column.addAttribute("datamess", ConvertLib.toString(column.getAttributeValue("label")));
        }
        if(column.eval("mess-title") != null){
            column.addAttribute("titlemess", CawGlobal.getMess(ConvertLib.toString(column.getAttributeValue("mess-title"))));
        }
    }

    /**
     * Dispatches on the raw edittype before buildColumnOption normalises it. An empty or unknown
     * type therefore gets no per-type defaults here, even though it later renders as cawText. Only
     * the lookup handler sets anything; the others are empty protected methods that a subclass can
     * override.
     */
    private void assignColumnProperty(Option column, EditTable table) {
        String edittype = (String)column.getAttributeValue("edittype", "");
        if (!StringLib.isEmpty(edittype)) {
            if (edittype.equals("cawLookup")) {
                this.assignLookupProperty(column, table);
            } else if (edittype.equals("cawText")) {
                this.assignTextProperty(column, table);
            } else if (edittype.equals("cawCheckbox")) {
                this.assignCheckboxProperty(column, table);
            } else if (edittype.equals("cawDate")) {
                this.assignDateProperty(column, table);
            } else if (edittype.equals("cawButton")) {
                this.assignButtonProperty(column, table);
            } else if (edittype.equals("cawCombo")) {
                this.assignComboProperty(column, table);
            } else if(edittype.equals("cawAction")){
            	this.assignActionProperty(column, table);
            }
        }
    }

    /**
     * Fills in lookup defaults only where a value is missing: single select, code hidden, no
     * select-all, selectStatus, the code field shown, and no free values.
     */
    protected void assignLookupProperty(Option column, EditTable table) {
        if (column.eval("multiSelect") == null) {
            column.put("multiSelect", false);
        }
        if (column.eval("showCode") == null) {
            column.put("showCode", false);
        }
        if (column.eval("selectAll") == null) {
            column.put("selectAll", false);
        }
        if (column.eval("selectStatus") == null) {
            column.put("selectStatus", "selectStatus");
        }
        if(column.eval("lookupShowField") == null){
            column.put("lookupShowField", "code");
        }
        if(column.eval("allowAnyValue") == null){
            column.put("allowAnyValue", false);
        }
    }

    protected void assignTextProperty(Option column, EditTable table) {

    }

    protected void assignCheckboxProperty(Option column, EditTable table) {

    }

    protected void assignDateProperty(Option column, EditTable table) {

    }

    protected void assignButtonProperty(Option column, EditTable table) {

    }

    protected void assignComboProperty(Option column, EditTable table) {

    }

    protected void assignActionProperty(Option column, EditTable table) {

    }

    /**
     * Exact, case-sensitive comparison against each key. An empty key list or a null name returns
     * false, and every key must be non-null.
     */
    protected boolean isIn(String name, String ... keys){
        for(String key : keys){
            if(key.equals(name)){
                return true;
            }
        }
        return false;
    }

    /**
     * Removes one trailing comma, but only from strings longer than one character. "a,," becomes
     * "a," and "," alone stays as it is. The argument must not be null.
     */
    public String fixOptionStr(String optionStr) {
        if (optionStr.length() > 1 && optionStr.endsWith(",")) {
            optionStr = optionStr.substring(0, optionStr.length() - 1);
        }
        return optionStr;
    }

    /**
     * Serialises every attribute under its own name, with no key excluded or renamed.
     */
    public String resolveOption(Option option) {
        return this.resolveOption(option, null, null);
    }

    /**
     * Serialises an option as a loose key:value list with a trailing comma, e.g.
     * width:100,editable:true,label:"Qty",. Numbers and booleans are written bare. Strings and
     * other objects are quoted, with inner double quotes escaped; non-string objects that are null
     * are skipped. Keys in excludedKeys are left out, aliasMap can rename keys, and mess-label and
     * mess-title are never emitted.
     */
    public String resolveOption(Option option, Map<String, String> aliasMap, String[] excludedKeys) {
        String optionStr = "";
        if(option != null){
            for(Serializable key : option.getAttributeKeys()){
                if(excludedKeys != null && isIn(ConvertLib.toString(key), excludedKeys)){
                    continue;
                }
                String attributeName = null;
                if (aliasMap != null) {
                    attributeName = aliasMap.get(ConvertLib.toString(key));
                }
                if (attributeName == null) {
                    attributeName = (ConvertLib.toString(key));
                }
                // The check uses the original key, so mapping these names through aliasMap cannot
                // make them appear.
                if (key.equals("mess-label") || key.equals("mess-title")) {
                    continue;
                }
              
                // The declared attribute type, not the runtime value, decides the format. Number
                // and Boolean attributes are written unquoted through string concatenation.
                if(Number.class.isAssignableFrom(option.getAttributeType(key.toString()))){
                	optionStr += (attributeName + ":") + option.getAttributeValue(key.toString());
                }else 
                if (Boolean.class.isAssignableFrom(option.getAttributeType(key.toString()))) {
                	optionStr += (attributeName + ":") + option.getAttributeValue(key.toString());
                }else 
                if(String.class.isAssignableFrom(option.getAttributeType(key.toString()))){
                	String value = ConvertLib.toString(option.getAttributeValue(key.toString()));
                	optionStr += (attributeName + ":\"") + value.replace("\"", "\\\"")  + "\"";
                } else {
                	Object obj = option.getAttributeValue(key.toString());
                	if(obj == null) continue;
                	String text = obj.toString();
                	optionStr += (attributeName + ":\"") + text.replace("\"", "\\\"")  + "\"";
                }
                optionStr += ",";
            }
        }
        return optionStr;
    }

    /**
     * Returns the type unchanged only if it is in EditTable.defEditTypes. Empty, null and unknown
     * values all become cawText, so "cawFoo" renders as a text column.
     */
    protected String resolveEditType(String edittype) {
        if (StringLib.isEmpty(edittype)) {
            return "cawText";
        } else {
            for (String type : EditTable.defEditTypes) {
                if (type.equals(edittype)) {
                    return edittype;
                }
            }
            return "cawText";
        }
    }

    /**
     * Routes one table request. The event comes from clientId_tableAction and the action from
     * clientId_actionCommand. The branches alternate between testing the event and testing the
     * action, so an event matching an earlier branch hides any action branch further down. Each
     * branch either writes a reply, ends the lifecycle, skips to rendering, or queues an event for
     * later phases.
     */
    protected void processEvent(FacesContext context, EditTable table, Map<String, String> params) {
        final String clientId = table.getClientId(context);
        String event = ConvertLib.toString(params.get(clientId + "_tableAction"));
        String action = ConvertLib.toString(params.get(clientId + "_actionCommand"));
        // The current cell is recorded before anything else, so the read-only override and every
        // branch below see this request's cell. A parse failure is logged, and processing
        // continues with the cell info already on the table.
        if("submitData".equals(event) || params.containsKey(clientId + "_cellInfo")){
            try{
                this.setCellInfo(clientId, table, params);
            }catch (Exception e){
                CawLog.logException(e);
            }
        }
        // no need to process any events, if user don't have rights for the table
        boolean isReadOnly = table.getReadonly();
        if(isReadOnly && !StringLib.isEmpty(table.getCellColumnName())){
            final Option col = table.getColumn(table.getCellColumnName());
            if(col != null && ConvertLib.toBoolean(col.getAttributeValue("skipTableStatus", false))){
                isReadOnly = false;
            }
        }
        // A read-only table accepts only the listed read-type events. Every other event ends the
        // response with no processing. A delRow action additionally gets a PartialDelete reply
        // with the text failed, for its client id.
        if (isReadOnly && !this.isIn(event, "openFrame", "filterQuery", TableAction.ActionType.filterData.name(),
                TableAction.ActionType.loadData.name(), TableAction.ActionType.sortData.name(), TableAction.ActionType.exportData.name())) {
            if(action.equals(TableAction.ActionType.delRow.name())){
                try{
                    context.getPartialViewContext().getPartialResponseWriter().write("<PartialDelete id=\""
                        + table.getClientId() + "\">failed</PartialDelete>");
                }catch (IOException e){
                    CawLog.logException(e);
                }
            }
            context.responseComplete();
            return;
        }
        // The lookup result and action command are cleared for every accepted request, so values
        // from a previous request do not leak into this one.
        table.setLookupResult(null);
        table.setActionCommand("");
        // Handles a cell edit. It opens a long-request cache key and reads the old value of the
        // edited cell from the model. It then decodes and converts the submitted value. JSF's
        // later phases compare these through setValue and setSubmittedValue.
        if ("submitData".equals(event)) {
            table.getModel().setLRKey(LongRequestLib.addLrCache());
            Object oldValue = table.getModel().getValueAt(table.getModel().getRowIndex(table.getCellRowid()), table.getCellColumnName(), table.getColumn(table.getCellColumnName()));
            Object fieldValue = params.get("fieldValue");
            if(WebUtil.isNeedEncodeReqParam()){
                fieldValue = RenderUtil.decodeReqParamBase64(ConvertLib.toString(fieldValue));
            }
            Object newValue = getValueToRender(context, table, fieldValue);
            // process lookup
            final Option col = table.getColumn(table.getCellColumnName());
            // An earlier submitAutoComplete request stores a lookup result in the session under
            // the table's client id. It is taken here and removed, so it is used for one edit
            // only; otherwise an empty SqlTable is used.
            if (FacesUtil.getSessionMap(context).containsKey(table.getClientId())) {
                table.setLookupResult((SqlTable)FacesUtil.getSessionMap(context).get(table.getClientId()));
                FacesUtil.getSessionMap(context).remove(table.getClientId());
            } else{
                table.setLookupResult(new SqlTable());
            }
            // For a lookup column whose result has more than one row, the old value is replaced by
            // 0L before being set.
            if (col.getAttributeValue("edittype", "").equals("cawLookup") && table.getLookupResult() != null
                    && table.getLookupResult().size() > 1) {
                // error initialize
                oldValue = 0L;
            }
            table.setValue(oldValue);
            table.setSubmittedValue(newValue);
        } else
        if("longRequestFinished".equals(event)){
            String lrKey = table.getModel().getLRKey();
            if(!StringLib.isEmpty(lrKey)){
                final LongRequestCache lrc = LongRequestLib.get(lrKey);
                if(lrc != null){
                    final List<String> ids = (List)lrc.getResult();
                    ids.remove(clientId);
                    context.getPartialViewContext().getRenderIds().addAll(ids);
                }
                final String script = "EditTable.reloadGrid(\"" + clientId + "\", false);";
                FacesAssistant.getCurrentInstance().execute(script);
                table.getModel().setLRKey("");
            }
        } else
        if ("treeExpand".equals(event)) {
            // Tree expand and collapse store the expanded flag on the cell's row in the model. The
            // response completes immediately, with no further phases and no render.
            table.getModel().setValueAt(true, table.getModel().getRowIndex(table.getCellRowid()), "expanded", null);
            context.responseComplete();
        } else if ("treeCollapse".equals(event)) {
            table.getModel().setValueAt(false, table.getModel().getRowIndex(table.getCellRowid()), "expanded", null);
            context.responseComplete();
        } else if ("lookup".equals(event)) {
            // Opens the model's lookup dialog and skips straight to rendering, bypassing
            // validation and model updates.
            table.getModel().showLookupDialog(table, params);
            context.renderResponse();
        } else if ("query".equals(event)) {
            // Autocomplete is dispatched by the current cell's column. Lookup columns queue a
            // table search when the model gives a lookup type. Select columns queue an event
            // chosen by selectType, which is input, mess or lookup. Everything else just renders.
            // Without a current column name, nothing is done here.
            if(!StringLib.isEmpty(table.getCellColumnName())){
                Option col = table.getColumn(table.getCellColumnName());
                if (col.getAttributeValue("edittype", "").equals("cawLookup")) {
                    String LookupType = table.getModel().getLookupType(table, table.getModel().getRowIndex(table.getCellRowid()), table.getCellColumnName());
                    if (!StringLib.isEmpty(LookupType)) {
                        // extParams must be JSON text containing a query string. The other
                        // branches read the same parameter the same way.
                        JSONObject extParams = JSON.parseObject(ConvertLib.toString(params.get("extParams")));
                        table.queueEvent(new AutoCompleteTableEvent(table, LookupType, extParams.getString("query"), table.getCellColumnName(),
                            table.getModel().getRowIndex(table.getCellRowid())));
                    }else{
                        context.renderResponse();
                    }
                } else if(col.getAttributeValue("edittype", "").equals("cawSelect")){
                    JSONObject extParams = JSON.parseObject(ConvertLib.toString(params.get("extParams")));
                    if(col.getAttributeValue("selectType", "").equals("input")){
                        Object selectInfo = col.getAttributeValue("selectInfo");
                        if(selectInfo != null && selectInfo instanceof InputSelectInfo){
                            table.setSelectInfo((InputSelectInfo) selectInfo);
                        }
                        table.queueEvent(new AutoCompleteInputEvent(table, extParams.getString("query")));
                    } else if(col.getAttributeValue("selectType", "").equals("mess")){
                        table.queueEvent(new AutoCompleteMessEvent(table, extParams.getString("query")));
                    } else if(col.getAttributeValue("selectType", "").equals("lookup")){
                        table.queueEvent(new AutoCompleteLookupEvent(table, extParams.getString("query")));
                    } else {
                        context.renderResponse();
                    }
                } else {
                    context.renderResponse();
                }
            }
        } else if ("submitAutoComplete".equals(event)) {
            try {
                JSONObject extParams = JSON.parseObject(ConvertLib.toString(params.get("extParams")));
                SqlTable lookupResult = null;
                if(WebUtil.isNeedEncodeReqParam()) {
                    lookupResult = JSON.parseObject(RenderUtil.decodeReqParamBase64(extParams.getString("data")),
                        SqlTable.class);
                }else{
                    lookupResult = JSON.parseObject(extParams.getString("data"), SqlTable.class);
                }
                if (lookupResult != null) {
                    FacesUtil.getSessionMap(FacesUtil.getContext()).put(table.getClientId(), lookupResult);
                }
            } catch (Exception e) {
                CawLog.error(e);
            }
            context.responseComplete();
        } else if ("showFormatDialog".equals(action)) {
            table.getModel().showTableFormatDialog(table, params);
            context.renderResponse();
        } else if ("showUpdateDialog".equals(action)){
            table.getModel().showBatchUpdateDialog(table, params);
            context.renderResponse();
        } else if ("showCompDialog".equals(action)) {
            table.getModel().showCompDialog(table, params);
            context.renderResponse();
        } else if ("submitFormatEvent".equals(action)) {
            table.getModel().saveTableFormat(table, params);
            context.renderResponse();
        } else if ("filterQuery".equals(event)) {
            // Writes the model's filter result directly into the response, installing the partial
            // response writer if no writer is set. The response then completes, so the JSF render
            // phase does not run.
            try {
                final String resStr = table.getModel().getFilterData(table, params);
                if (context.getResponseWriter() == null) {
                    context.setResponseWriter(context.getPartialViewContext().getPartialResponseWriter());
                }
                final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
                builder.append(resStr);
                builder.flush();
                context.responseComplete();
            } catch (Exception e) {
                CawLog.logException(e);
            }
        } else if ("openFrame".equals(event)) {
            // A frame is opened only when the model returns parameters containing a menu key. Its
            // value names the menu to open.
            final Map<String, Object> param = table.getModel().getOpenFrameParam(table, params);
            if (param != null && param.containsKey("menu")) {
                WebUtil.openFrame(ConvertLib.toString(param.get("menu")), param);
            }
        } else if(this.isIn(event, TableAction.ActionType.loadData.name(), TableAction.ActionType.sortData.name(),
                TableAction.ActionType.filterData.name(), TableAction.ActionType.exportData.name(), TableAction.ActionType.copyExcel.name(),
                TableAction.ActionType.cancleGrid.name(), TableAction.ActionType.submitGrid.name(), TableAction.ActionType.selectAllChange.name(),
                TableAction.ActionType.longRequest.name(), TableAction.ActionType.dupCol.name())){
            // queue toolbar action event
            if(table.getModel() != null && this.isIn(event, TableAction.ActionType.loadData.name(), TableAction.ActionType.selectAllChange.name())){
                table.getModel().setLRKey(LongRequestLib.addLrCache());
            }
            TableActionEvent actionEvent = new TableActionEvent(table, "Toolbar", event, params);
            table.queueEvent(actionEvent);
        } else if(this.isIn(action, TableAction.ActionType.addBeforeRow.name(), TableAction.ActionType.addRow.name(),
                TableAction.ActionType.delRow.name(), TableAction.ActionType.dragRow.name(), TableAction.ActionType.upRow.name(),
                TableAction.ActionType.downRow.name(), TableAction.ActionType.copyRow.name(), TableAction.ActionType.parseRow.name(),
                TableAction.ActionType.dupRow.name(), TableAction.ActionType.submitSubGrid.name())){
            TableActionEvent actionEvent = new TableActionEvent(table, "RowAction", action, params);
            table.queueEvent(actionEvent);
        } else {
            // for button & action
            if(table.getCellColumnName().equals("tableAction")){
                table.setCellColumnName(action);
            }
            table.setActionCommand(action);
            table.queueEvent(new ActionEvent(table));
        }
    }

    /**
     * Converts a submitted cell string into the value the model expects. The column's edittype
     * decides how. Lookups that allow any value, checkboxes, buttons and actions keep the raw
     * value.
     */
    private Object getValueToRender(final FacesContext context, final EditTable table, Object value) {
        Option column = table.getColumn(table.getCellColumnName());
        if (column.getAttributeValue("edittype").equals("cawDate")) {
            // Dates go through the column's converter. A null result becomes
            // DateLib.getEmptyTime() rather than null.
            final Object cvtValue = DateConverter.getConverter(column).getAsObject(context, table, ConvertLib.toString(value));
            if (cvtValue != null) {
                value = cvtValue;
            } else {
                value = DateLib.getEmptyTime();
            }
        } else if (!this.isIn(ConvertLib.toString(column.getAttributeValue("edittype")), "cawLookup", "cawCheckbox", "cawButton", "cawAction")) {
            // Other types are converted to the class the model reports for the current column.
            value = DefaultColumnConverter.convertObject(value, table.getModel().getClass(table.getCellColumnName()));
        } else
        if(column.getAttributeValue("edittype").equals("cawLookup")
                && !(Boolean) column.getAttributeValue("allowAnyValue", false)){
            final JSONObject json = JSON.parseObject(ConvertLib.toString(value));
            value = json.getLong("id");
        }
        return value;
    }

    /**
     * Writes the model's table data for this request. A missing model or null data writes nothing,
     * and a write failure is logged rather than thrown.
     */
    private void responseForData(ResponseWriter writer, EditTable table, Map<String, String> requestMap) {
        final TableModel model = table.getModel();
        if (model == null) {
            return;
        }
        final String data = model.getTableData(table, requestMap);
        if (data != null) {
            try {
                writer.write(data);
            } catch (IOException e) {
                CawLog.logException(e);
            }
        }
    }

    /**
     * Reads the current cell from the clientId_cellInfo JSON when present, for example
     * {"colname":"qty","rowid":"r3","row":2,"col":5,"page":1,"reccount":40}. In that form, missing
     * numeric keys read as 0. Otherwise separate parameters are used, and a missing or non-numeric
     * one throws NumberFormatException, which processEvent logs.
     */
    private void setCellInfo(final String clientId, final EditTable table, final Map<String, String> params) throws Exception{
        if(params.containsKey(clientId + "_cellInfo")){
            final String jsonStr = params.get(clientId + "_cellInfo");
            JSONObject json = JSON.parseObject(jsonStr);
            final String colname = json.getString("colname");
            final String rowid = json.getString("rowid");
            final int row = json.getIntValue("row");
            final int col = json.getIntValue("col");
            final int page = json.getIntValue("page");
            final int reccount = json.getIntValue("reccount");
            table.setCellInfo(colname, rowid, row, col, page, reccount);
        }else{
            String colname = params.get("colname");
            String rowid = params.get("rowid");
            int row = Integer.parseInt(params.get("row"));
            int col = Integer.parseInt(params.get("col"));
            int page = Integer.parseInt(params.get("page"));
            int reccount = Integer.parseInt(params.get("reccount"));
            table.setCellInfo(colname, rowid, row, col, page, reccount);
        }
    }
}
