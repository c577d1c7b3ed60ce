/*
 * A dialog opens when a kanban card moves from a source status to a target status. It shows the
 * move in its title, builds one editor row for each configured block-move field the user may edit,
 * and returns those rows to the opener on updateAll. initialized must run first: it reads the
 * params and then calls updateTitle, initAvailableFields and initUpdateFields in that order.
 * Component ids end in a row number n, and events on them are routed to updateFields.get(n - 1)
 * and that row's handler.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.dto.BatchUpdateDto;
import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.bean.util.UpdateColumnHandlerUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.kanban.BlockMoveField;
import com.zaldator.kanban.KanbanCfgDto;
import com.zaldator.kanban.StatusOrder;
import com.zaldator.logging.CawLog;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.handler.UpdateColumnHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "kanbanUpdate")
@ViewScoped
public class KanbanUpdateBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    private String menuCode = "";
    private String moduleName = "";

    private long beId = 0;
    private String source = "";
    private String target = "";
    private JSONObject row = new JSONObject();

    /**
     * Maps a field key to its display label. The key is the bare column for the main table and
     * "table.column" for sub tables, plus "_lang" for i18n columns. It also acts as the filter
     * initUpdateFields uses to decide which block-move fields get a row.
     */
    private Map<String, String> fieldMess = new HashMap<>();
    /**
     * Used as a set: each required non-i18n column key is mapped to itself.
     */
    private Map<String, String> fieldRequired = new HashMap<>();

    /**
     * Row n of the dialog sits at position n - 1. Every path in initUpdateFields that adds a row
     * also advances index, except the break that ends the loop, so row numbers stay in step with
     * list positions.
     */
    private List<BatchUpdateDto> updateFields = new ArrayList<BatchUpdateDto>();

    private KanbanCfgDto cfg = new KanbanCfgDto();

    @PostConstruct
    public void initBean() {
    }

    @Override
    public void initialized() {

        // The opener must pass beId, menuCode, moduleName, cfg, source, target and row. beId is
        // unboxed to a long here.
        beId = (long) this.getController().getParam("beId");
        menuCode = (String) this.getController().getParam("menuCode");
        moduleName = (String) this.getController().getParam("moduleName");

        cfg = (KanbanCfgDto) this.getController().getParam("cfg");
        source = (String) this.getController().getParam("source");
        target = (String) this.getController().getParam("target");
        row = (JSONObject) this.getController().getParam("row");

        // The order matters: initUpdateFields skips any field missing from fieldMess, which
        // initAvailableFields fills first.
        this.updateTitle();
        this.initAvailableFields();
        this.initUpdateFields();
    }

    private void updateTitle() {
        // The status order whose value equals source sets "from", and the one equal to target sets
        // "to", both as translated messages. Because of the else-if, a status equal to both only
        // sets "from".
        for (final StatusOrder so : cfg.getStatusOrders()) {
            if (so.getStatusValue().equals(source)) {
                this.controller.setVariable("from", CawGlobal.getMess(so.getMess()));
            } else if (so.getStatusValue().equals(target)) {
                this.controller.setVariable("to", CawGlobal.getMess(so.getMess()));
            }
        }
        // The title and subtitle come from the row fields named in the kanban config.
        this.controller.setVariable("title", row.getString(cfg.getTitleField()));
        this.controller.setVariable("subtitle", row.getString(cfg.getSubTitleField()));
    }

    /**
     * Walks the module's tables, keeping the main table and any table whose cpnType is empty. For
     * each dictionary column the user may edit, it records a label in fieldMess. It does nothing
     * when the module is not found.
     */
    public void initAvailableFields() {
        final MessInfo info = MessLib.getMessInfo();
        final Module m = CawGlobal.getModule(moduleName);
        final FrameRight frameRight = WebUtil.getFrameRight(menuCode, beId);
        if (m != null) {
            // Matches a #code# token: text between two '#' signs that contains no quotes, ';',
            // ':', ',' or parentheses. It is used to tell whether a column's mess already contains
            // such a token.
            final Pattern innerP = Pattern.compile("#([^#';:,()\"]*)#");
            for (final Map.Entry<String, MdTable> entry : m.getTable().entrySet()) {
                if (!entry.getKey().equals(m.getMainTable()) && !StringLib.isEmpty(entry.getValue().getCpnType())) {
                    continue;
                } else {
                    final DdTable ddTable = CawGlobal.getDDTable(entry.getKey());
                    if (ddTable == null)
                        continue;
                    boolean withI18n = false;
                    // The i18n label keys are built only for tables that have the
                    // MessLib.i18nField column.
                    if (ddTable.getColumn().containsKey(MessLib.i18nField)) {
                        withI18n = true;
                    }
                    // Main-table keys and labels get no prefix. For a sub table, for example table
                    // "item" with column "qty", the key becomes "item.qty" and the label is
                    // prefixed with "#<table mess># - ".
                    String pkey = entry.getKey() + ".";
                    String pmess = "";
                    if (entry.getKey().equals(m.getMainTable())) {
                        pkey = "";
                    } else {
                    	DdTable dt = CawGlobal.getDDTable(entry.getKey());
                        pmess = "#" + dt.getMess() + "# - ";
                    }
                    final Map<String, FieldRight> rightMap = (Map) frameRight.getFieldRights().get(entry.getKey());
                    for (final Map.Entry<String, DdColumn> columnEntry : ddTable.getColumn().entrySet()) {
                        final DdColumn ddColumn = columnEntry.getValue();
                        if (ddColumn.getName().equals("birthday")) {
                        	CawLog.info("ssdd");
                        }
                        // System, built-in and identity columns are never offered for update.
                        if (ddColumn.isSys() || ddColumn.isBuildin() || ddColumn.isIdentity()) {
                            continue;
                        } else {
                            final String colName = ddColumn.getName();
                            // The expired columns are dropped only when the module skips expired
                            // records.
                            if (("expired".equals(colName) || "expiredUid".equals(colName)
                                    || "expiredDate".equals(colName)) && m.isSkipExpired()) {
                                continue;
                            }
                            // When rights exist for the table, a column is kept if it has no right
                            // entry or its right equals FieldRight.editable; any other right drops
                            // it. When the table has no rights, every column passes this check.
                            if (rightMap != null) {
                                final FieldRight right = rightMap.get(columnEntry.getKey());
                                if (right == null || FieldRight.editable.equals(right)) {
                                } else {
                                    continue;
                                }
                            }
                            String messCode = "";
                            // An i18n column yields one key per language; for example, column
                            // "remark" with language key "en" gives "remark_en". The label is the
                            // column mess plus "(language description)", with the mess wrapped in
                            // '#' when it contains no #code# token. These keys are never recorded
                            // as required.
                            if (ddColumn.isI18nField() && withI18n && MessLib.isUseI18n(entry.getKey(), ddColumn.getName())) {
                                for (final MyMessLang lang : info.getI18nLangList()) {
                                    final String colKey = pkey + ddColumn.getName() + "_" + lang.getKey();
                                    if (innerP.matcher(ddColumn.getMess()).find()) {
                                        messCode = ddColumn.getMess() + "(" + lang.getDesc() + ")";
                                    } else {
                                        messCode = "#" + ddColumn.getMess() + "# " + "(" + lang.getDesc() + ")";
                                    }
                                    fieldMess.put(colKey, pmess + messCode);
                                }
                            } else {
                                // Non-i18n keys use the column map key, and the label is the raw
                                // column mess.
                                final String colKey = pkey + columnEntry.getKey();
                                fieldMess.put(colKey, pmess + columnEntry.getValue().getMess());
                                if (ddColumn.isRequired()) {
                                    fieldRequired.put(colKey, colKey);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the card's entity through the entity/read web service and builds one row per
     * configured block-move field that has a label in fieldMess. Each editor is prefilled with the
     * entity's current value. A failed call or an empty body returns with updateFields left empty.
     */
    private void initUpdateFields() {

        updateFields.clear();

        final WsParameter param = WsLib.createWsParam("entity/read/" + moduleName, WsType.get);
        param.addQueryParam("menuCode", menuCode);
        param.addQueryParam("id", row.getString("id"));

        final JSONObject jsonParam = new JSONObject();
        // Tags the read with the audit action kanbanUpdate.
        jsonParam.put("audit_action", "kanbanUpdate");
        param.addQueryParam("param", jsonParam.toJSONString());

        final HttpResponse response = WsLib.callWs(param);

        if (!WsLib.isResponseOK(response)) {
            return;
        }

        final String entityJson = WsLib.resolveResponse(response);

        if (StringLib.isEmpty(entityJson))
            return;

        final SqlEntity entity = JSON.parseObject(entityJson, SqlEntity.class);

        // Row numbers start at 1 to match the suffixes of the newValue_ and newValueDiv_ component
        // ids.
        int index = 1;
        for (final BlockMoveField field : cfg.getBlockMoveFields()) {

            // A field with no label in fieldMess, for example one without edit rights, gets
            // neither a row nor a row number.
            if (!fieldMess.containsKey(field.getFieldName())) {
                continue;
            }

            final BatchUpdateDto bud = new BatchUpdateDto();
            bud.setRow(index);
            bud.setFiledName(field.getFieldName());

            // The row is added before its editor is set up. A field whose table or column is not
            // found still appears as a row, but without a dto or handler.
            updateFields.add(bud);

            final Module m = CawGlobal.getModule(moduleName);
            if (m != null) {

                String tableName = m.getMainTable();
                String fieldName = field.getFieldName();

                // a "table.field" name points at a field of a sub table
                if (field.getFieldName().indexOf('.') > 0) {
                    tableName = field.getFieldName().substring(0, field.getFieldName().indexOf('.'));
                    fieldName = field.getFieldName().substring(field.getFieldName().indexOf('.') + 1);
                }

                final DdTable table = CawGlobal.getDDTable(tableName);
                if (table != null) {

                    UpdateColumnHandler handler = null;

                    // Strips a language suffix, e.g. "remark_en" becomes "remark", to find the
                    // dictionary column; only the first '_' counts, and a column name that itself
                    // holds '_' is kept whole.
                    if (fieldName.indexOf('_') > 0 && !table.getColumn().containsKey(fieldName)) {
                        fieldName = fieldName.substring(0, fieldName.indexOf('_'));
                    }

                    final DdColumn col = table.getColumn().get(fieldName);
                    if (col != null) {

                        // Current values come from the entity's data for the field's own table.
                        final SqlTable sqlTable = entity.getData(tableName);
                        // A table without data keeps this row without an editor; index still
                        // advances so the next field gets its own row number.
                        if (sqlTable == null) {
                            index++;
                            continue;
                        }

                        // The dto id "newValue_" + index matches the component id that valueChange
                        // and lookupParameter parse back into the row number.
                        final UpdateColumnHandlerDto dto = new UpdateColumnHandlerDto("newValue_" + index);
                        dto.addParam("module", moduleName);
                        dto.addParam("menuCode", menuCode);

                        bud.setDto(dto);

                        // The column's "handler" param is tried first, with a handler derived from
                        // the column's default pattern as the fallback. With neither, the row
                        // keeps its dto but has no editor page.
                        final String handlerType = col.getParam("handler");
                        if (handlerType != null && !handlerType.isEmpty()) {
                            handler = UpdateColumnHandlerUtil.getHandler(handlerType);
                        }

                        if (handler == null) {
                            handler = UpdateColumnHandlerUtil.getHandlerFromPattern(col.getDefPattern());
                        }

                        if (handler != null) {

                            bud.setNewValueHandler(handler);

                            // The handler's default value is set first and is replaced only when
                            // the entity holds a non-empty current value.
                            dto.setNewValue(handler.getDefValue(col));

                            // Only row 1 of the table is read, so a sub table prefills from its
                            // first record alone.
                            final Object currentValue = sqlTable.getValue(1, fieldName);
                            if (currentValue != null
                                    && !StringLib.isEmpty(StringLib.objToString(currentValue))) {

                                final CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
                                // For a lookup pattern, the stored value is converted to a long id
                                // and resolved into a StLookupDto. A date pattern takes the raw
                                // Date object. Any other pattern takes the value as Serializable.
                                if (pattern != null && (pattern) instanceof LookupPattern) {
                                    final StLookupDto dtovalue = StLookupLib.getDto(pattern.getCode(),
                                            ConvertLib.toLong(currentValue));
                                    dto.setNewValue(dtovalue);
                                } else if (pattern != null && (pattern) instanceof DatePattern) {
                                    final Date curDate = (Date) sqlTable.getObject(1, fieldName);
                                    dto.setNewValue(curDate);
                                } else {
                                    dto.setNewValue((Serializable) sqlTable.getValue(1, fieldName));
                                }
                            }

                            // The handler sets up the controller for this dto before its page
                            // source is attached to the row.
                            handler.initControllerParam(col, dto);
                            bud.setPageSrc(handler.getPageSource());

                        }

                        // Clears newValue on every row whose column was found, whether or not a
                        // handler was set.
                        bud.setNewValue("");
                    }
                }
            } else {
                // Without the module, no field can be resolved, so the loop stops after adding
                // this bare row.
                break;
            }

            index++;
        }
    }

    @Override
    public void valueChange(final ValueChangeEvent vce) {

        // The row number is the text after the last '_'. For example, "updateAction_3" re-renders
        // "newValueDiv_3", and "newValue_3" passes the change to the handler and dto at position
        // 2.
        String idStr = vce.getComponent().getId();
        if (idStr != null && idStr.startsWith("updateAction_")) {
            idStr = idStr.substring(idStr.lastIndexOf('_') + 1);
            final int index = ConvertLib.toInteger(idStr);
            WebUtil.update("newValueDiv_" + index);
        } else if (idStr != null && idStr.startsWith("newValue_")) {
            idStr = idStr.substring(idStr.lastIndexOf('_') + 1);
            final int index = ConvertLib.toInteger(idStr);
            final BatchUpdateDto batchUpdateDto = updateFields.get(index - 1);
            final UpdateColumnHandler handler = batchUpdateDto.getNewValueHandler();
            if (handler != null) {
                handler.valueChange(vce, batchUpdateDto.getDto());
            }
        }
    }

    @Override
    public void lookupParameter(final LookupDecorateEvent event) {
        // Lookups in a newValue_n component get the menu code, and then row n's handler adds its
        // own parameters.
        super.lookupParameter(event);
        if (event.getComponentId().startsWith("newValue_")) {
            final StParameter stParam = (StParameter) event.getSource();
            stParam.setMenu(menuCode);

            if (event.getComponentId().indexOf('_') > 0) {
                final String idStr = event.getComponentId()
                        .substring(event.getComponentId().lastIndexOf('_') + 1);
                final int index = ConvertLib.toInteger(idStr);
                final BatchUpdateDto batchUpdateDto = updateFields.get(index - 1);
                final UpdateColumnHandler handler = batchUpdateDto.getNewValueHandler();
                if (handler != null) {
                    handler.lookupParameter(event, batchUpdateDto.getDto());
                }
            }
        }
    }

    @Override
    public void actionPerformed(final ViewActionEvent vae) {
        // The base handling runs first. langChanged then re-translates the from/to labels,
        // updateAll returns the whole updateFields list as the OK result, close cancels with no
        // result, and refreshForm re-renders updatePanel.
        super.actionPerformed(vae);
        final String actionCommand = vae.getActionCommand();
        if ("langChanged".equals(actionCommand)) {
            this.updateTitle();
        } else if ("updateAll".equals(actionCommand)) {
            this.getController().closeDialog(DialogObject.DialogStatus.OK, updateFields);
        } else if ("close".equals(actionCommand)) {
            this.getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("refreshForm".equals(actionCommand)) {
            WebUtil.update("updatePanel");
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);
    }

    public String getDialogTitle() {
        // The dialog title is the translated message for the code "kanbanUpdate".
        return CawGlobal.getMess("kanbanUpdate");
    }

    public List<BatchUpdateDto> getUpdateFields() {
        return updateFields;
    }

    public void setUpdateFields(List<BatchUpdateDto> updateFields) {
        this.updateFields = updateFields;
    }

    private DialogController getController() {
        return (DialogController) this.controller;
    }

    public KanbanCfgDto getCfg() {
        return cfg;
    }

    public void setCfg(KanbanCfgDto cfg) {
        this.cfg = cfg;
    }

    public Map<String, String> getFieldMess() {
        return fieldMess;
    }

    public void setFieldMess(Map<String, String> fieldMess) {
        this.fieldMess = fieldMess;
    }

    public Map<String, String> getFieldRequired() {
        return fieldRequired;
    }

    public void setFieldRequired(Map<String, String> fieldRequired) {
        this.fieldRequired = fieldRequired;
    }

}
