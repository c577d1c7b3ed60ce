/*
 * Lets a user edit the column layout of an editable grid inside a dialog and send that layout back
 * to the caller or to the server. On startup it builds an in-memory SqlTable with one row per grid
 * column from the "tableFormat" and "stdFormat" dialog parameters, and shows it in the "format"
 * EditTable through tableData. The inner listener decides which rows and cells are visible or
 * editable. Buttons either reset to the standard layout, copy another user's saved layout, push
 * this layout to other users or mark a default owner, all through REST calls and a user lookup
 * dialog. The Apply button closes the dialog with the JSON built by genConf. initStdMap must run
 * before initTableData, because column rows without their own "colName" take their labels from
 * stdMap.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.button.CommandButton;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * View-scoped, so the table, the language selection and the other fields below keep their values
 * across the ajax requests made while the dialog stays open.
 */
@ManagedBean
@ViewScoped
public class TableFormatBean extends ViewBean {

    private static final long serialVersionUID = 1L;
    /**
     * One row per grid column, using the schema built in controllerInitialized. Rows are addressed
     * from 1 to size(), as the loops in genConf and valueChange show.
     */
    SqlTable table;
    TableData tableData;
    String tableName = "";
    String module = "";
    /**
     * Selected language codes. A localeField column is shown only when its name ends with "_" plus
     * one of these codes.
     */
    String[] langGroup = new String[0];
    /**
     * Uid of the user whose layout is the server-side default for this table, loaded by
     * setDefaultUid and changed by setDefault.
     */
    long defUserId = 0L;
    Long beId = 0L;
    boolean showGroup = false;
    /**
     * Becomes true in initTableData once any column is a localeField. It controls whether the
     * language picker is rendered and how tall the dialog is.
     */
    boolean showLang = false;
    boolean showHeight = true;
    boolean formatFooter;
    boolean editable;
    /**
     * Taken from the incoming format and passed back unchanged in formatApply, so the caller can
     * match the result to its grid.
     */
    String key;
    int height;
    int rows;
    /**
     * iniHeight and iniLangGroup hold the starting height and the user's default languages, which
     * the formatLoadSetting button restores.
     */
    int iniHeight;
    String[] iniLangGroup = new String[0];
    /**
     * Standard column definitions passed in by the caller. stdMap indexes them by column "name"
     * for label fallback and for the editability rules in the listener.
     */
    JSONArray stdFormat = new JSONArray();
    Map<String, JSONObject> stdMap = new HashMap<>();

    /**
     * Builds the table schema and the listener first, then reads the dialog parameters only when
     * the controller is a DialogController. The showLang check has to come after initTableData,
     * because that is the call that sets showLang.
     */
    @Override
    public void controllerInitialized(ViewController controller) {
        super.controllerInitialized(controller);
        table = new SqlTable();
        table.addField(new SqlTableField("groupName", String.class));
        table.addField(new SqlTableField("fieldName", String.class));
        table.addField(new SqlTableField("name", String.class));
        table.addField(new SqlTableField("width", Integer.class));
        table.addField(new SqlTableField("show", Boolean.class));
        table.addField(new SqlTableField("frozenCol", Boolean.class));
        table.addField(new SqlTableField("sortable", Boolean.class));
        // "cansort" is not shown as a setting of its own. It decides whether the "sortable" and
        // "filter" cells may be edited, in isCellEditable.
        table.addField(new SqlTableField("cansort", Boolean.class));
        table.addField(new SqlTableField("filter", Boolean.class));
        table.addField(new SqlTableField("resizable", Boolean.class));
        table.addField(new SqlTableField("summary", Integer.class));
        table.addField(new SqlTableField("sysColumn", Boolean.class));
        table.addField(new SqlTableField("localeField", Boolean.class));
        // Holds the text "true" or "false". The loadData filter and isRowVisible use it to hide
        // rows for system columns.
        table.addField(new SqlTableField("match", String.class));
        // Every row gets 99 in initTableData, so this second sort key in formatApply never
        // separates two rows.
        table.addField(new SqlTableField("sortorder", Integer.class));
        table.addField(new SqlTableField("textAlign", String.class));
        tableData = new TableData(table);
        tableData.addListener(new ActionListener());
        if (controller instanceof DialogController) {
            tableName = ConvertLib.toString(getParam("tableName"));
            module = ConvertLib.toString(getParam("module"));
            beId = ConvertLib.toLong(getParam("beId"));
            showGroup = ConvertLib.toBoolean(getParam("showGroup"));
            JSONObject format = JSON.parseObject(ConvertLib.toString(getParam("tableFormat")));
            stdFormat = JSON.parseArray(ConvertLib.toString(getParam("stdFormat")));
            showHeight = ConvertLib.toBoolean(getParam("showHeight"));
            initStdMap(stdFormat);
            initTableData(format);
            if(!showLang) {
                WebUtil.setRendered(false, "langGroup");
            }
            iniHeight = ConvertLib.toInteger(getParam("tableHeight"));
            // The reset value comes from the user's default language group, not from the incoming
            // format's own "langGroup".
            iniLangGroup = getLangGroup(getUserDefaultGroup());
        }
        // Per-user settings decide whether the load-from-other, apply-to-other and set-as-default
        // controls are rendered. The current default owner is only fetched from the server when
        // set-as-default is enabled.
        UserSettingDto set = UserLib.getSetting(CawContext.getUser().getUid());
        if (set != null) {
            WebUtil.setRendered(set.isEditTableColSetupLoadOther(), "formatLoadOther");
            WebUtil.setRendered(set.isEditTableColSetupApplyToOther(), "formatApplyToOther");
            WebUtil.setRendered(set.isEditTableColSetupSetAsDefault(), "defUserId", "setAsDefault");
            if(set.isEditTableColSetupSetAsDefault()) {
                setDefaultUid(module, tableName, beId);
            }
        }
        WebUtil.focusComponent("formatCancel");
    }

    public Object getParam(String paramName) {
        return ((DialogController)this.controller).getParam(paramName);
    }

    /**
     * Starts at 510, adds 30 when the height input is shown, and adds space for the language
     * checkboxes laid out four per line. For example, with 6 languages the code computes 6/4.0 +
     * 1.0 = 2.5 and passes it to MathLib.ceil. Each unit of the result adds 16 * 1.5 = 24 pixels.
     */
    public int getDialogHeight() {
        int height = 510;
        if (this.showHeight) {
            height += 30;
        }
        if (this.showLang) {
            height = (int)(height + MathLib.ceil(this.getLangItemList().size() / 4.0 + 1.0) * 16.0 * 1.5);
        }
        return height;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isShowHeight() {
        return showHeight;
    }

    /**
     * Keeps only the message languages that are not expired and are flagged as i18n. The size of
     * this list drives the extra height in getDialogHeight.
     */
    public List<MyMessLang> getLangItemList() {
        List<MyMessLang> langList = new ArrayList<>();
        for (MyMessLang lang : WebUtil.getMessLang().values()) {
            if (!lang.isExpired() && lang.isI18nLang()) {
                langList.add(lang);
            }
        }
        return langList;
    }

    /**
     * A null array leaves the map empty. If two entries share a "name", the later one replaces the
     * earlier one.
     */
    private void initStdMap(JSONArray stdFormat) {
        if (stdFormat != null) {
            for( int i = 0; i < stdFormat.size(); i++) {
                JSONObject col = stdFormat.getJSONObject(i);
                stdMap.put(col.getString("name"), col);
            }
        }
    }

    /**
     * Reads the top-level settings and then delegates the column list to the JSONArray overload.
     * "editable" defaults to true when the key is absent.
     */
    private void initTableData(JSONObject format) {
        setFormatFooter(format.getString("formatFooter").equals("true"));
        editable = format.containsKey("editable") ? format.getString("editable").equals("true") : true;
        key = format.getString("key");
        height = format.getIntValue("height");
        rows = format.getIntValue("rows");
        // A missing or empty "langGroup" falls back to the user's default group. When parsing
        // yields null, the current langGroup is left as it is.
        String orgLangGroup = format.containsKey("langGroup") ? format.getString("langGroup") : "";
        if (StringLib.isEmpty(orgLangGroup)) {
            orgLangGroup = getUserDefaultGroup();
        }
        String[] groupOptionList = getLangGroup(orgLangGroup);
        if (groupOptionList != null) {
            setLangGroup(groupOptionList);
        }
        // Takes the column list from "colModel" when present, otherwise from "format", which is
        // the key genConf writes.
        initTableData(format.containsKey("colModel") ? format.getJSONArray("colModel") : format.getJSONArray("format"));
    }

    /**
     * Returns JSON array text, not an array. It is the three built-in codes unless the user's
     * setting has a non-empty language group.
     */
    public String getUserDefaultGroup() {
        String orgLangGroup = "[\"en\", \"zh-CN\", \"zh-TW\"]";
        UserSettingDto dto = UserLib.getSetting(CawContext.getUser().getUid());
        if (dto != null && !StringLib.isEmpty(dto.getLangGroup())) {
            orgLangGroup= dto.getLangGroup();
        }
        return orgLangGroup;
    }

    /**
     * Parses a JSON array of strings into a String[]. It returns null when the parse yields null,
     * and callers such as initTableData check for that.
     */
    public String[] getLangGroup(String langGroupStr) {
        List<String> groupOptionList = JSON.parseArray(langGroupStr, String.class);
        if (groupOptionList != null) {
            return groupOptionList.toArray(new String[groupOptionList.size()]);
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the rows from a column array, one row per element, in array order. Group and label
     * come from the element when it carries "colName", otherwise from the stdMap entry with the
     * same name. When neither applies, they stay unset.
     */
    private void initTableData(JSONArray colModel) {
        tableData.clear();
        for (int i = 0; i < colModel.size(); i++) {
            JSONObject col = colModel.getJSONObject(i);
            int rec = table.addRow();
            String colName = ConvertLib.toString(col.get("name"));
            table.setValue(rec, "name", colName);
            if (col.containsKey("colName")) {
                table.setValue(rec, "groupName", col.get("groupName"));
                // The placeholder "EMPTY" column and the action column both get the fixed label
                // "tableAction".
                if (colName.equals("EMPTY") || colName.equals("tableAction")) {
                    table.setValue(rec, "fieldName", "tableAction");
                } else {
                    String fieldName = ConvertLib.toString(col.get("colName"));
                    // Selection columns with an empty label get the localized "edittable.select"
                    // text, so the row is not blank in the editor.
                    if(StringLib.isEmpty(fieldName) && ( "tableSelectAll".equals(colName) || "selected".equals(colName))){
                        fieldName = CawGlobal.getMess("edittable.select");
                    }
                    table.setValue(rec, "fieldName", fieldName);
                }
            } else if (stdMap.containsKey(colName)) {
                JSONObject stdCol = stdMap.get(colName);
                table.setValue(rec, "groupName", stdCol.get("groupName"));
                if (colName.equals("EMPTY") || colName.equals("tableAction"))
                    table.setValue(rec, "fieldName", "tableAction");
                else {
                    String fieldName = ConvertLib.toString(stdCol.get("colName"));
                    if(StringLib.isEmpty(fieldName) && ("tableSelectAll".equals(colName) || "selected".equals(colName))){
                        fieldName = CawGlobal.getMess("edittable.select");
                    }
                    table.setValue(rec, "fieldName", fieldName);
                }
            }
            table.setValue(rec, "width", col.get("width"));
            // The grid stores "hidden", but the editor shows the opposite as "show". genConf turns
            // it back.
            table.setValue(rec, "show", !ConvertLib.toBoolean(col.get("hidden")));
            table.setValue(rec, "frozenCol", col.get("frozen"));
            table.setValue(rec, "sortable", col.get("sortable"));
            table.setValue(rec, "cansort", col.get("cansort"));
            table.setValue(rec, "filter", col.get("filter"));
            table.setValue(rec, "resizable", col.get("resizable"));
            table.setValue(rec, "summary", col.get("summary"));
            table.setValue(rec, "textAlign", col.get("textAlign"));
            table.setValue(rec, "sysColumn", ConvertLib.toBoolean(col.get("sysColumn")));
            // Stores the text form of the inverted sysColumn flag, so a non-system column gets
            // "true" and stays visible, while a system column gets "false".
            table.setValue(rec, "match", ConvertLib.toString(!ConvertLib.toBoolean(col.get("sysColumn"))));
            boolean localeField = ConvertLib.toBoolean(col.get("localeField"));
            // Once set, showLang stays true. Reloading a layout with no locale columns does not
            // clear it.
            if (localeField && !showLang) {
                showLang = true;
            }
            table.setValue(rec, "localeField", localeField);
            table.setValue(rec, "sortorder", 99);
        }
    }

    public TableData getTableData() {
        return tableData;
    }


    public boolean isFormatFooter() {
        return formatFooter;
    }

    public void setFormatFooter(boolean formatFooter) {
        this.formatFooter = formatFooter;
    }

    /**
     * Turns the rows back into the grid configuration JSON. It also changes state: formatFooter is
     * reset and then set true only if some row has a summary above 0. Consecutive rows with the
     * same non-empty groupName become one column-group header. For example, groups A, A, "", B
     * give {start col1, A, 2 columns} and {start col4, B, 1 column}. The empty group closes A
     * without opening a header of its own.
     */
    private JSONObject genConf() {
        JSONObject object = new JSONObject();
        object.put("editable", editable);
        object.put("height", height);
        object.put("rows", rows);
        // Stored as JSON text rather than as an array, matching how initTableData reads it back
        // with getString and parses it.
        object.put("langGroup", JSON.toJSONString(getLangGroup()));
        JSONArray format = new JSONArray();
        JSONArray colGroup = new JSONArray();
        String groupStr = "";
        int numberOfColumns = 1;
        JSONObject groupObject = null;
        setFormatFooter(false);
        for (int i = 1; i <= table.size(); i++) {
            JSONObject col = new JSONObject();
            col.put("groupName", table.getString(i, "groupName"));
            col.put("name", table.getString(i, "name"));
            col.put("textAlign", table.getString(i, "textAlign"));
            col.put("width", table.getInteger(i, "width"));
            col.put("hidden", !table.getBoolean(i, "show"));
            col.put("frozen", table.getBoolean(i, "frozenCol"));
            col.put("sortable", table.getBoolean(i, "sortable"));
            col.put("cansort", table.getBoolean(i, "cansort"));
            col.put("filter", table.getBoolean(i, "filter"));
            col.put("resizable", table.getBoolean(i, "resizable"));
            col.put("sysColumn", table.getBoolean(i, "sysColumn"));
            col.put("summary", table.getInteger(i, "summary"));
            if (table.getInteger(i, "summary") > 0) {
                this.setFormatFooter(true);
            }
            format.add(col);
            // When the group changes, any open header is closed with its count before a new header
            // is opened. Blank groups leave groupObject null, so they add nothing.
            if (!groupStr.equals(table.getString(i, "groupName"))) {
                if (groupObject != null) {
                    groupObject.put("numberOfColumns", numberOfColumns);
                    colGroup.add(groupObject);
                    groupStr = "";
                }
                if (StringLib.isEmpty(table.getString(i,"groupName"))) {
                    groupObject = null;
                } else {
                    groupStr = table.getString(i,"groupName");
                    groupObject = new JSONObject();
                    groupObject.put("startColumnName", table.getString(i, "name"));
                    groupObject.put("titleText", CawGlobal.getMess(groupStr));
                    numberOfColumns = 1;
                }
            } else {
                numberOfColumns++;
            }
        }
        // Closes the last header, which the loop only closes when a later row has a different
        // group.
        if (groupObject != null) {
            groupObject.put("numberOfColumns", numberOfColumns);
            colGroup.add(groupObject);
        }
        object.put("formatFooter", this.isFormatFooter());
        object.put("format", format);
        object.put("colGroupHeader", colGroup);
        return object;
    }

    /**
     * Single-select user lookup. The dialog name doubles as the "from" value that lookupParameter
     * and dialogCallback branch on.
     */
    private void copyOtherSetting() {
        this.browseData("user", false,"copyOtherSetting");
    }

    /**
     * Multi-select user lookup. Its result is a list, which dialogCallback handles in the
     * "multiLookup" branch.
     */
    private void applyToOther() {
        this.browseData("user", true, "multiLookup");
    }

    public String[] getLangGroup() {
        return langGroup;
    }

    public void setLangGroup(String[] langGroup) {
        this.langGroup = langGroup;
    }

    public long getDefUserId() {
        return defUserId;
    }

    public void setDefUserId(long defUserId) {
        this.defUserId = defUserId;
    }


    /**
     * Opens the shared lookup page with the lookup type, the selection mode and the origin. It
     * also passes the current view state as "pvs", so the lookup can return to this view's
     * callbacks.
     */
    private void browseData(String lookupType , boolean multiSelect, String dialogName) {
        CawDialog dialog = new CawDialog("/view/dialog/lookup.faces", dialogName);
        dialog.addRequestParam("lookupType", lookupType);
        dialog.addRequestParam("multiSelect", multiSelect);
        dialog.addRequestParam("from", dialogName);
        dialog.addRequestParam("pvs", FacesUtil.getViewState());
        WebUtil.showDialog(dialog);
    }

    // Doubles single quotes so a value can sit inside an SQL string literal.
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Adds an extra condition to the user lookup. For copying, it keeps only other users who have
     * a saved layout in edittablecfg for the same table, module and beId. For multi-select, it
     * just excludes the current user. The "#type#" marker names the lookup's own table in the
     * condition text.
     */
    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        if (event.getLookupAction().getFrom().equals("copyOtherSetting")) {
            StParameter param = (StParameter) event.getSource();
            FormatCond cond = new FormatCond();
            cond.setCondString(" exists (select 1 from edittablecfg where ownerUid <> " + CawContext.getUser().getUid() + " and tableName = '" + escapeSqlLiteral(tableName) + "' and module = '" + escapeSqlLiteral(module) +"' and beId = " + beId + " and #" + event.getLookupAction().getLookupType() +"#.id = ownerUid)");
            param.getAppendConds().add(cond);
        } else if (event.getLookupAction().getFrom().equals("multiLookup")) {
            StParameter param = (StParameter) event.getSource();
            FormatCond cond = new FormatCond();
            cond.setCondString(" #" + event.getLookupAction().getLookupType() +"#.id <>" + CawContext.getUser().getUid());
            param.getAppendConds().add(cond);
        }
    }

    /**
     * Runs when the close status is OK or when any result came back. The copy branch fetches the
     * chosen user's layout, and the multi-select branch posts this layout for every selected user.
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        Object result = dialog.getReturn().getResult();
        if(dialog.getCloseStatus() == DialogObject.DialogStatus.OK || result!=null) {
            if (dialog.getDialogName().equals("copyOtherSetting")) {
                RestfulWs ws = WsFactory.createWS("editTable/format", WsType.get);
                ws.addQueryParam("module", module);
                ws.addQueryParam("tableName", tableName);
                ws.addQueryParam("beId", beId  + "");
                ws.addQueryParam("userId", ((JSONObject) result).get("id") + "");
                HttpResponse response = ws.sendRequest();
                // An "error_id" header that converts to 0 is treated as success. In that case only
                // the first entry of "data.values" is used.
                if (ConvertLib.toInteger(response.getHeaders("error_id")) == 0) {
                    Map<String, String> responseMap = WsFactory.resolveResponseAsMap(response);
                    if (responseMap.containsKey("data")) {
                        JSONObject defObject = JSON.parseObject(responseMap.get("data"));
                        JSONArray dataList = JSON.parseArray(defObject.getString("values"));
                        if (dataList.size() > 0) {
                            JSONObject obj = dataList.getJSONObject(0);
                            height = obj.getIntValue("height");
                            langGroup = getLangGroup(obj.getString("langGroup"));
                            WebUtil.update("tableHeight", "langGroup");
                            // Rebuilds the rows from the copied "format" array and then reloads
                            // the client grid, because the row set has been replaced.
                            initTableData(JSON.parseArray(obj.getString("format")));
                            FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid(\""
                                    + WebUtil.getFacesId("format") + "\", false);");
                        }
                    }
                }
            } else if (dialog.getDialogName().equals("multiLookup")) {
                List<Long> userList = new ArrayList<>();
                for (StLookupDto dto : (List<StLookupDto>) result) {
                    userList.add(dto.getId());
                }
                // genConf also recomputes formatFooter as it builds the body, which goes out
                // together with the target user ids, module, table and beId.
                JSONObject format = genConf();
                format.put("userDto", userList);
                format.put("module", module);
                format.put("tableName", tableName);
                format.put("beId", beId);
                RestfulWs ws = WsFactory.createWS("editTable/batchUpdateFormat", WsType.post);
                ws.setObject(format);
                HttpResponse response = ws.sendRequest();
                if (ConvertLib.toInteger(response.getHeaders("error_id")) != 0) {
                    MessageUtil.postMessage(CawGlobal.getMess("saveFail"));
                } else {
                    MessageUtil.postMessage(CawGlobal.getMess("saveSuccess"));
                }
            }
        }
    }

    /**
     * Handles three sources: the footer checkbox, the language picker and edits to frozenCol cells
     * in the "format" grid.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        if (vce.getComponent().getId().equals("formatFooter")) {
            this.setFormatFooter((boolean) vce.getNewValue());
        } else if (vce.getComponent().getId().equals("langGroup")) {
            EditTable eTable = (EditTable)WebUtil.findComponent("format");
            boolean updateModel = false;
            // For each localeField row, the row is first hidden and then shown again if its name
            // ends with "_" plus a selected code. For example, "desc_zh-CN" stays visible while
            // "zh-CN" is selected. The client grid is only refreshed when at least one such row
            // exists.
            for (int rec = 1; rec <= table.size(); rec++) {
                String fieldName = table.getValueStr(rec, "name");
                if (table.getBoolean(rec, "localeField")) {
                    eTable.fireTableRowUpdate(eTable.getModel().getRowId(rec));
                    table.setValue(rec, "show", false);
                    updateModel = true;
                    for (String langKey : getLangGroup()) {
                        if (fieldName.endsWith("_" + langKey)) {
                            table.setValue(rec, "show", true);
                            break;
                        }
                    }
                }
            }
            if (updateModel) {
                FacesUtil.getAssistant().execute("EditTable.partialUpdate('" + eTable.getClientId() + "', "
                        + eTable.getModel().getTableData(eTable, new HashMap<>()) + ");");
            }
        } else if (vce.getComponent().getId().equals("format")) {
            EditTable eTable = (EditTable)vce.getComponent();
            // Keeps frozen rows together at the top of the grid. Checking frozenCol moves the row
            // up until the row above it is frozen. For example, with rows 1 and 2 frozen, checking
            // row 5 moves it to 4 and then to 3. Unchecking moves the row down past every frozen
            // row below it.
            if (eTable.getCellColumnName().equals("frozenCol")) {
                int rec = getTableData().getRowIndex(eTable.getCellRowid());
                if (Boolean.parseBoolean(vce.getNewValue().toString())) {
                    int i = rec;
                    while(i > 1 && !table.getBoolean(i - 1, "frozenCol")) {
                        String rowId = getTableData().getRowId(i);
                        eTable.fireTableRowUpdate(getTableData().getRowId(i - 1));
                        getTableData().moveRowData(rowId, i - 1);
                        i--;
                    }
                } else {
                    for (int i = rec; i < table.size() && table.getBoolean(i + 1, "frozenCol"); i++) {
                        String rowId = getTableData().getRowId(i);
                        eTable.fireTableRowUpdate(getTableData().getRowId(i + 1));
                        getTableData().moveRowData(rowId, i + 1);
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the id of the clicked CommandButton. Other components are ignored.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if (vae.getComponent() instanceof CommandButton) {
            CommandButton button = (CommandButton) vae.getComponent();
            if (button.getId().equals("formatCancel")) {
                ((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
            } else if (button.getId().equals("formatLoadSetting")) {
                // Resets to the caller's standard columns, the starting height and the user's
                // default languages. It then reapplies the same locale visibility rule as the
                // language picker, because initTableData alone shows every column that is not
                // hidden.
                initTableData(this.stdFormat);
                height = iniHeight;
                langGroup = iniLangGroup;
                for (int rec = 1; rec <= table.size(); rec++) {
                    String fieldName = table.getValueStr(rec, "name");
                    if (table.getBoolean(rec, "localeField")) {
                        table.setValue(rec, "show", false);
                        for (String langKey : getLangGroup()) {
                            if (fieldName.endsWith("_" + langKey)) {
                                table.setValue(rec, "show", true);
                                break;
                            }
                        }
                    }
                }
                FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid(\""
                        + WebUtil.getFacesId("format") + "\", false);");
                WebUtil.update("tableHeight", "langGroup");
            } else if (button.getId().equals("setAsDefault")) {
                this.setDefault(module, tableName, beId);
            } else if (button.getId().equals("formatLoadOther")) {
                copyOtherSetting();
            } else if (button.getId().equals("formatApplyToOther")) {
                applyToOther();
            } else if (button.getId().equals("formatApply")) {
                formatApply();
            }
        }
    }

    /**
     * Sorts with frozenCol descending as the first key and sortorder ascending as the second,
     * before building the result. The dialog then closes with OK, returning the configuration
     * together with "commandAction" and the original key.
     */
    private void formatApply() {
        List<SortField> sortFields = new ArrayList<>();
        SortField sortField1 = new SortField();
        sortField1.setFieldName("frozenCol");
        sortField1.setAscending(false);
        sortFields.add(sortField1);
        SortField sortField2 = new SortField();
        sortField2.setFieldName("sortorder");
        sortField2.setAscending(true);
        sortFields.add(sortField2);
        SqlTableLib.sort(sortFields, table);
        JSONObject object = genConf();
        object.put("commandAction", "formatApply");
        object.put("key", key);
        ((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, object);
    }

    /**
     * Records the current user as the default layout owner for this module, table and beId. The
     * field and its display are only updated when the server reports success.
     */
    private void setDefault(String moduleName, String tableName, long beId) {
        long userId = CawContext.getUser().getUid();
        RestfulWs ws = WsFactory.createWS("editTable/formatUser", WsType.post);
        ws.addQueryParam("module", moduleName);
        ws.addQueryParam("tableName", tableName);
        ws.addQueryParam("beId", beId + "");
        ws.addQueryParam("userId", userId + "");
        HttpResponse response = ws.sendRequest();
        if (WsLib.isResponseOK(response)) {
            setDefUserId(userId);
            WebUtil.update("defUserId");
        }
    }

    /**
     * Reads the current default owner. defUserId is left unchanged when the call fails or the
     * reply has no "userId".
     */
    private void setDefaultUid(String moduleName, String tableName, long beId) {
        RestfulWs ws = WsFactory.createWS("editTable/formatUser", WsType.get);
        ws.addQueryParam("module", moduleName);
        ws.addQueryParam("tableName", tableName);
        ws.addQueryParam("beId", beId + "");
        HttpResponse response = ws.sendRequest();
        if (WsLib.isResponseOK(response)) {
            Map<String, String> responseMap = WsFactory.resolveResponseAsMap(response);
            if (responseMap.containsKey("userId")) {
                setDefUserId(ConvertLib.toLong(responseMap.get("userId")));
            }
        }
    }

    /**
     * Held by tableData, so it implements Serializable to be stored along with the view-scoped
     * bean.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean beforeAction(TableAction action) {
            // On load, filters the client grid to rows whose "match" value is "true", which hides
            // system columns.
            if (action.getActionType().equals(TableAction.ActionType.loadData)) {
                List array = new ArrayList();
                Map map = new HashMap();
                map.put("value", "true");
                array.add(map);
                FacesAssistant.getCurrentInstance().execute("EditTable.doFilterDataByColName(\"" + WebUtil.getFacesId("format")
                        + "\",\""
                        + "match"
                        + "\", " + JSON.toJSONString(array)
                        + ");"
                );
            } else if (action.getActionType().equals(TableAction.ActionType.addRow)) {
                return false;
            } else if (action.getActionType().equals(TableAction.ActionType.delRow)) {
                return false;
            } else if (action.getActionType().equals(TableAction.ActionType.upRow)) {
                // Moving a row up or down is refused when it would cross the line between frozen
                // and unfrozen rows. For example, a row just below the last frozen row cannot move
                // up.
                int curIndex = tableData.getRowIndex(action.getEditTable().getCellRowid());
                if (curIndex > 1 && (table.getBoolean(curIndex - 1, "frozenCol") != table.getBoolean(curIndex, "frozenCol"))) {
                    return false;
                }
            } else if (action.getActionType().equals(TableAction.ActionType.downRow)) {
                int curIndex = tableData.getRowIndex(action.getEditTable().getCellRowid());
                if (table.getBoolean(curIndex + 1, "frozenCol") != table.getBoolean(curIndex, "frozenCol")) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isRowVisible(String tableName, int rowIndex) {
            return ConvertLib.toBoolean(table.getValue(rowIndex, "match"));
        }

        @Override
        public boolean isCellVisible(String tableName, String columnName) {
            // The group column is shown only when the caller passed showGroup.
            if (columnName.equals("groupName")) {
                return showGroup;
            }
            return true;
        }

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            // A negative summary value locks the cell. Values of 0 or more can be edited.
            if (columnName.equals("summary")) {
                return table.getInteger(rowIndex, "summary") >= 0;
            } else if (columnName.equals("textAlign")) {
                String field = table.getValueStr(rowIndex, "name");
                if (stdMap.containsKey(field)) {
                    JSONObject obj = stdMap.get(field);
                    if (obj.containsKey("textAlign")) {
                        return !StringLib.isEmpty(obj.getString("textAlign"));
                    }
                }
                return false;
            } else if (columnName.equals("sortable") || columnName.equals("filter")) {
                return table.getBoolean(rowIndex, "cansort");
            }  else if (columnName.equals("show")) {
                String field = table.getValueStr(rowIndex, "name");
                if (stdMap.containsKey(field)) {
                    JSONObject obj = stdMap.get(field);
                    if (obj.containsKey("required")) {
                        return !ConvertLib.toBoolean(obj.get("required"));
                    }
                }
            }
            return true;
        }
    }
}
