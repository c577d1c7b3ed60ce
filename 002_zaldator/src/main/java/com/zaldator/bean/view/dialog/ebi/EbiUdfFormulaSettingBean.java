/*
 * Backs a dialog where the user edits a table of user-defined formula fields for one builder code,
 * and picks date fields and formula types (year, quarter, month, week, day) that become generated
 * rows in that same table. initialized loads the saved rows into orgData, copies them into the
 * editable tableData, and reads from the rows which date formulas already exist, locking those
 * owned by other users who did not allow edit by all. Cell edits, the date selections and the
 * expression editor callback all change tableData while keeping dateFormulaMap, dateFormula and
 * modifiedFormula in step. On OK the rows are validated, removed saved rows are deleted and new or
 * changed rows are sent through web service calls, and then the dialog closes with the table.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.bean.view.module.ebi.EbiWebUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class EbiUdfFormulaSettingBean extends DialogBean {

    private static final long serialVersionUID = 9131089696618196123L;

    /**
     * Editable copy of the loaded rows, and the table that every edit, generated date formula and
     * save works on.
     */
    private TableData tableData;
    private String ebiBuilderCode = "";
    private JSONArray dataItems = null;
    private long userId = 0;
    /**
     * Rows as loaded when the dialog opened; the save compares their ids with tableData to find
     * rows the user deleted.
     */
    private SqlTable orgData = null;
    /**
     * Ids of saved rows (id > 0) changed in this dialog; the save sends only these existing rows,
     * plus every new row.
     */
    private Set<Long> modifiedFormula = new HashSet<>();

    /**
     * Names of the date fields currently selected for generated formulas, which are also the keys
     * the user chose in dateFormulaMap.
     */
    private List<String> dateFormula = ListLib.newList();
    /**
     * Maps each date field name from dataItems to its label message code.
     */
    private Map<String, String> dateFields = new HashMap<>();
    /**
     * Date fields offered for selection, filled only on the first genDateFormulaInfo pass.
     */
    private List<ComboOption> dateFieldOptions = ListLib.newList();
    // {field: [week, month]}
    private Map<String, Object> dateFormulaMap = new HashMap<>();

    /**
     * Per date field, the formula types whose rows belong to another user and are not editable by
     * all; these are never generated, removed or offered.
     */
    private Map<String, Set<String>> disabledMap = new HashMap<>();

    /**
     * Options from the ebiDateFormulaType pattern; getDateOption filters them per field.
     */
    private List<ComboOption> dateOption = null; // for date formula type


    @Override
    protected void initialized() {
        // The caller passes the builder code, the output fields and, for the expression editor, a
        // pattern map.
        ebiBuilderCode = (String) getController().getParam("ebiBuilderCode");
        dataItems = (JSONArray) getController().getParam("dataItems");
        userId = CawContext.getUser().getUid();
        // orgData holds this user's saved formulas for the builder code as returned by EbiWebUtil.
        orgData = EbiWebUtil.getUdfFormulas(userId, ebiBuilderCode);
        initDateOption();

        SqlTable uiData = orgData.genEmptyTable();
        // Rows are copied into a separate table so orgData keeps the loaded state; each new uiData
        // row is expected to get the same index i as its source row.
        for (int i : orgData) {
            uiData.addRow();
            SqlTableLib.copyRow(i, orgData, i, uiData);
        }
        tableData = new TableData(uiData);
        tableData.addListener(new ActionListener());
        // Only data items whose iconSkin is "date" become date fields, keyed by fieldName with
        // their messCode as label.
        for (int i = 0; i < dataItems.size(); i++) {
            JSONObject field = dataItems.getJSONObject(i);
            if ("date".equals(field.getString("iconSkin"))) {
                String fieldName = field.getString("fieldName");
                dateFields.put(fieldName, field.getString("messCode"));
            }
        }

        // Called with init true only here, so locked types are recorded in disabledMap and
        // dateFieldOptions is built once.
        genDateFormulaInfo(true);
    }

    private void initDateOption() {
        CawPattern pattern = CawGlobal.getPattern("ebiDateFormulaType");
        dateOption = WebUtil.getComboOptions(pattern);
    }

    /**
     * Rebuilds dateFormulaMap and dateFormula by matching each row's formula exactly against the
     * five templates for each date field. For field orderDate, the formula (MONTH("orderDate") +
     * 2) / 3 gives type quart, and under integer division month 5 yields 7 / 3 = 2. Any other
     * text, even with different spacing, is not treated as a date formula.
     */
    private void genDateFormulaInfo(boolean init) {
        dateFormulaMap.clear();
        dateFormula.clear();
        SqlTable uiData = tableData.getTable();
        for (String fieldName : dateFields.keySet()) {
            for (int i : uiData) {
                String formulaType = "";
                String formula = uiData.getString(i, "formula");
                if (StringLib.isEqual("YEAR(\"" + fieldName + "\")", formula)) {
                    formulaType = "year";
                } else if (StringLib.isEqual("(MONTH(\"" + fieldName + "\") + 2) / 3", formula)) {
                    formulaType = "quart";
                } else if (StringLib.isEqual("MONTH(\"" + fieldName + "\")", formula)) {
                    formulaType = "month";
                } else if (StringLib.isEqual("WEEK(\"" + fieldName + "\")", formula)
                        || StringLib.isEqual("REPORTWEEK(\"" + fieldName + "\")", formula)) {
                    formulaType = "week";
                } else if (StringLib.isEqual("DAY(\"" + fieldName + "\")", formula)) {
                    formulaType = "day";
                }
                if (StringLib.isNotEmpty(formulaType)) {
                    // Only on init, a matching row that is not editable by all and was created by
                    // someone else locks that type for the field.
                    if (init && !uiData.getBoolean(i, "editByAll")
                            && uiData.getLong(i, "createUid") != userId) {
                        if (!disabledMap.containsKey(fieldName)) {
                            disabledMap.put(fieldName, new HashSet<>());
                        }
                        disabledMap.get(fieldName).add(formulaType);
                    }
                    Set<String> disabledSet = disabledMap.get(fieldName);
                    // Locked types stay out of dateFormulaMap, so the user cannot deselect them
                    // and updateDateFormula keeps their rows.
                    if (disabledSet != null && disabledSet.contains(formulaType)) {
                        continue;
                    }
                    List<String> formulaTypes = (List<String>) dateFormulaMap.get(fieldName);
                    if (!dateFormulaMap.containsKey(fieldName)) {
                        formulaTypes = ListLib.newList();
                        dateFormulaMap.put(fieldName, formulaTypes);
                    }
                    formulaTypes.add(formulaType);
                }
            }
        }
        // Selected fields become exactly the fields that have at least one unlocked generated
        // formula.
        dateFormula.addAll(dateFormulaMap.keySet());
        if (init) {
            for (Map.Entry<String, String> entry : dateFields.entrySet()) {
                String fieldName = entry.getKey();
                Set<String> disabledSet = disabledMap.get(fieldName);
                // Five is the number of formula types, so a field whose types are all locked by
                // other users is not offered at all.
                if (disabledSet == null || disabledSet.size() < 5) {
                    MessComboOption op = new MessComboOption();
                    op.setValue(fieldName);
                    op.setMessCode(entry.getValue());
                    dateFieldOptions.add(op);
                }
            }
        }
    }

    /**
     * A row is editable when it is new (id 0), marked editable by all, or created by the current
     * user; isCellEditable and isActionEnable both rely on this.
     */
    private boolean checkEditable(int rowIndex) {
        SqlTable table = tableData.getTable();
        long id = table.getLong(rowIndex, "id");
        if (id != 0 && !table.getBoolean(rowIndex, "editByAll")
                && table.getLong(rowIndex, "createUid") != userId) {
            return false;
        }
        return true;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // Three components route here: a cell of the formula table, the date field selection and
        // the formula type selection.
        if ("ebiUdfFormula".equals(vce.getComponent().getId())) {
            setModified(true);
            EditTable eTable = (EditTable) vce.getSource();
            int rowIndex = eTable.getCellRow();
            boolean updateRow = false;
            // Clearing viewByAll also clears editByAll, since isCellEditable only lets editByAll
            // be edited while viewByAll is set.
            if ("viewByAll".equals(eTable.getCellColumnName())
                    && !ConvertLib.toBoolean(vce.getNewValue())) {
                tableData.getTable().setBoolean(rowIndex, "editByAll", false);
                updateRow = true;
            }
            // The row is redrawn only when this handler changed a value besides the edited cell.
            if (tableData.getTable().getLong(rowIndex, "lastModifyUid") != userId) {
                tableData.getTable().setLong(rowIndex, "lastModifyUid", userId);
                updateRow = true;
            }
            if (updateRow) {
                ModuleUtil.updateEditTableRow(eTable, rowIndex);
            }
            // New rows have id 0 and are always sent on save, so only saved rows need to be
            // tracked as changed.
            long id = tableData.getTable().getLong(rowIndex, "id");
            if (id > 0) {
                modifiedFormula.add(id);
            }
            // A renamed field also renames the stored expression, keeping expJson's name in step
            // with the fieldName column.
            if ("fieldName".equals(eTable.getCellColumnName())) {
                String expJson = tableData.getTable().getString(rowIndex, "expJson");
                if (!StringLib.isEmpty(expJson)) {
                    JSONObject exp = JSON.parseObject(expJson);
                    exp.put("name", vce.getNewValue());
                    tableData.getTable().setString(rowIndex, "expJson", exp.toJSONString());
                }
            }
        } else if ("dateFields".equals(vce.getComponent().getId())) {
            // remove useless formula field
            Set<String> needRemove = new HashSet<>();
            // Drops formula-type selections for date fields the user just deselected, so
            // updateDateFormula deletes their generated rows.
            for (String datefield : dateFormulaMap.keySet()) {
                if (!dateFormula.contains(datefield)) {
                    needRemove.add(datefield);
                }
            }
            for (String datefield : needRemove) {
                dateFormulaMap.remove(datefield);
            }

            // A newly selected field starts with an empty type array, which generates no rows
            // until types are picked.
            for (String dateField : dateFormula) {
                if (!dateFormulaMap.containsKey(dateField)) {
                    dateFormulaMap.put(dateField, new String[0]);
                }
            }
            updateDateFormula(); // update formula list

            WebUtil.update("formulaTab", "formulaTypeContainer");
        } else if ("dateFormulaType".equals(vce.getComponent().getId())) {
            // The type selection for a field has changed, so generated rows are added or removed
            // to match it.
            updateDateFormula();
            WebUtil.update("formulaTab");
        }
    }

    /**
     * Makes the table agree with the current selections: generated rows whose field or type is no
     * longer selected are deleted, unless locked, and each selected type without a row gets one
     * from EbiWebUtil.addDateFormula. For example, with orderDate selected as [month, week] and
     * rows for YEAR and MONTH, the YEAR row is deleted, the MONTH row is kept and a WEEK row is
     * added.
     */
    private void updateDateFormula() {
        Map<String, List<String>> orgDateFormula = new HashMap<>();
        SqlTable uiData = tableData.getTable();
        for (ComboOption op : dateFieldOptions) {
            String fieldName = (String) op.getValue();
            // Rows are indexed from 1 here, and the size is reread on each pass because rows may
            // be deleted in the loop.
            for (int i = 1; i <= uiData.size(); i++) {
                String formula = uiData.getString(i, "formula");
                String formulaType = "";
                if (StringLib.isEqual("YEAR(\"" + fieldName + "\")", formula)) {
                    formulaType = "year";
                } else if (StringLib.isEqual("(MONTH(\"" + fieldName + "\") + 2) / 3", formula)) {
                    formulaType = "quart";
                } else if (StringLib.isEqual("MONTH(\"" + fieldName + "\")", formula)) {
                    formulaType = "month";
                } else if (StringLib.isEqual("WEEK(\"" + fieldName + "\")", formula)
                        || StringLib.isEqual("REPORTWEEK(\"" + fieldName + "\")", formula)) {
                    formulaType = "week";
                } else if (StringLib.isEqual("DAY(\"" + fieldName + "\")", formula)) {
                    formulaType = "day";
                }
                if (StringLib.isNotEmpty(formulaType)) {
                    // Values may be a String array or a List, depending on what filled the map, so
                    // both forms are read into one list.
                    Object formulaTypes = dateFormulaMap.get(fieldName);
                    List<String> formuleTypeList = ListLib.newList();
                    if (formulaTypes != null) {
                        if (formulaTypes.getClass().isArray()) {
                            String[] formulaTypeArray = (String[]) formulaTypes;
                            if (formulaTypeArray.length > 0) {
                                for (String type : formulaTypeArray) {
                                    formuleTypeList.add(type);
                                }
                            }
                        } else if (formulaTypes instanceof Collection) {
                            formuleTypeList = (List<String>) formulaTypes;
                        }
                    }
                    // A row that is still wanted is recorded as present, so the second loop does
                    // not generate a duplicate.
                    if (dateFormula.contains(fieldName) && formuleTypeList.contains(formulaType)) {
                        if (!orgDateFormula.containsKey(fieldName)) {
                            orgDateFormula.put(fieldName, ListLib.newList());
                        }
                        orgDateFormula.get(fieldName).add(formulaType);
                    } else {
                        Set<String> disabledSet = disabledMap.get(fieldName);
                        // Rows of locked types stay even when the field is deselected, because the
                        // current user may not remove them.
                        if (disabledSet == null || !disabledSet.contains(formulaType)) {
                            uiData.deleteRow(i);
                            // Deleting shifts later rows up by one, so the same index is checked
                            // again.
                            i--;
                        }
                    }
                }
            }
        }

        // Second pass adds a generated row for each selected type with no row found above,
        // labelled with the field's message code.
        for (Map.Entry<String, Object> entry : dateFormulaMap.entrySet()) {
            Object formulaTypes = entry.getValue();
            String fieldName = entry.getKey();
            if (formulaTypes.getClass().isArray()) {
                String[] formulaTypeArray = (String[]) formulaTypes;
                if (formulaTypeArray.length > 0) {
                    for (String formulaType : formulaTypeArray) {
                        if (!(orgDateFormula.containsKey(fieldName) && orgDateFormula.get(fieldName).contains(formulaType))) {
                            EbiWebUtil.addDateFormula(uiData, fieldName, getDateFieldMess(fieldName), formulaType, userId, ebiBuilderCode);
                        }
                    }
                }
            } else if (formulaTypes instanceof Collection) {
                List<String> formuleTypeList = (List<String>) formulaTypes;
                if (formuleTypeList.size() > 0) {
                    for (String formulaType : formuleTypeList) {
                        if (!(orgDateFormula.containsKey(fieldName) && orgDateFormula.get(fieldName).contains(formulaType))) {
                            EbiWebUtil.addDateFormula(uiData, fieldName, getDateFieldMess(fieldName), formulaType, userId, ebiBuilderCode);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        // The dialog closes only after a successful save, returning the edited table; otherwise it
        // stays open with the posted errors.
        if ("ok".equals(vae.getActionCommand())) {
            if (saveUdfFormula()) {
                getController().closeDialog(DialogObject.DialogStatus.OK, tableData.getTable());
            }
        } else if ("cancel".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("editFormulaButton".equals(vae.getActionCommand())) {
            // Remembers the clicked row in a controller variable because dialogCallback receives
            // only the editor dialog, not the row.
            EditTable eTable = (EditTable) vae.getSource();
            int rowIndex = eTable.getCellRow();
            controller.setVariable("curEditIndex", rowIndex);
            CawDialog dialog = new CawDialog("/view/dialog/query/SqlExpEditor.faces", "sqlExpEditor");
            // The editor gets the current formula text, the output fields it may reference and the
            // caller's pattern map.
            dialog.addParam("formula", tableData.getTable().getString(rowIndex, "formula"));
            dialog.addParam("outputFields", dataItems);
            dialog.addParam("patternMap", getController().getParam("patternMap"));
            WebUtil.showDialog(dialog);
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);
        CawDialog dialog = (CawDialog) vae.getSource();
        String dialogName = dialog.getDialogName();
        // Results are applied only when the expression editor closed with OK; other closes leave
        // the row unchanged.
        if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
            if ("sqlExpEditor".equals(dialogName)) {
                setModified(true);
                Map<String, Object> returnMap = (Map<String, Object>) dialog.getReturn().getResult();
                SqlExpression exp = (SqlExpression) returnMap.get("formula");
                // Row saved by the editFormulaButton action before the editor was opened.
                int rowIndex = (Integer) controller.getVariable("curEditIndex");
                String name = tableData.getTable().getString(rowIndex, "fieldName");
                // The expression takes the row's field name before it is serialized, matching the
                // renaming done in valueChange.
                if (StringLib.isNotEmpty(name)) {
                    exp.setName(name);
                }
                tableData.getTable().setString(rowIndex, "formula", exp.getExpression());
                tableData.getTable().setString(rowIndex, "expJson", JSON.toJSONString(exp));
                tableData.getTable().setString(rowIndex, "pattern", (String) returnMap.get("pattern"));
                tableData.getTable().setString(rowIndex, "iconSkin", (String) returnMap.get("iconSkin"));
                if (tableData.getTable().getLong(rowIndex, "lastModifyUid") != userId) {
                    tableData.getTable().setLong(rowIndex, "lastModifyUid", userId);
                }
                long id = tableData.getTable().getLong(rowIndex, "id");
                if (id > 0) {
                    modifiedFormula.add(id);
                }

                // The new formula may now match, or no longer match, a date template, so the date
                // selections are rebuilt without touching the locks.
                genDateFormulaInfo(false);

                ModuleUtil.updateEditTableRow("ebiUdfFormula", rowIndex);
                WebUtil.update("dateTab");
            }
        }
    }

    /**
     * Validates the table and returns false after posting the errors if any check fails.
     * Otherwise, it deletes the saved rows the user removed and sends the new and changed rows. It
     * then returns true so the dialog can close, or false if either request fails.
     */
    private boolean saveUdfFormula() {
        // Any check failure stops the save before the table is changed or any request is sent.
        List<CheckMsg> msgs = checkFormula();
        if (msgs.isEmpty()) {
            List<String> keyFieldList = new ArrayList<>();
            keyFieldList.add("fieldName");
            keyFieldList.add("formula");
            // Rows with both fieldName and formula empty, which checkFormula skipped, are dropped
            // before saving.
            tableData.removeEmptyRow(keyFieldList);

            SqlTable curData = tableData.getTable();
            SqlTable saveData = curData.genEmptyTable();
            Set<Long> curIds = new HashSet<>();
            Date curTime = DateLib.getCurTime();
            // curIds collects every saved id still in the table, so ids in orgData but missing
            // here are deleted below.
            for (int i : curData) {
                long id = curData.getLong(i, "id");
                if (id > 0) {
                    curIds.add(id);
                    if (modifiedFormula.contains(id)) {
                        // An existing row is sent only if it was changed, and it is stamped with
                        // the save time and the current user.
                        int rowIndex = saveData.addRow();
                        SqlTableLib.copyRow(i, curData, rowIndex, saveData);
                        saveData.setObject(rowIndex, "lastModifyDate", curTime);
                        saveData.setLong(rowIndex, "lastModifyUid", userId);
                    }
                } else if (id == 0) {
                    // A new row gets create and modify stamps for the current user plus the
                    // builder code before it is sent.
                    int rowIndex = saveData.addRow();
                    SqlTableLib.copyRow(i, curData, rowIndex, saveData);
                    saveData.setObject(rowIndex, "lastModifyDate", curTime);
                    saveData.setObject(rowIndex, "createDate", curTime);
                    saveData.setLong(rowIndex, "lastModifyUid", userId);
                    saveData.setLong(rowIndex, "createUid", userId);
                    saveData.setString(rowIndex, "ebiCode", ebiBuilderCode);
                }
            }
            // delete removed udfFormula
            String deleteIds = "";
            // Builds a comma-separated id list, so deleting loaded rows 5 and 8 gives "5,8".
            for (int i : orgData) {
                long id = orgData.getLong(i, "id");
                if (!curIds.contains(id)) {
                    if (StringLib.isNotEmpty(deleteIds)) {
                        deleteIds = deleteIds + ",";
                    }
                    deleteIds = deleteIds + id;
                }
            }
            // The delete request runs first; if it fails, nothing is saved and the dialog stays
            // open.
            if (StringLib.isNotEmpty(deleteIds)) {
                RestfulWs ws = WsFactory.createWS("ebiUdfFormula/deleteEbiUdfFormula", WsType.delete);
                ws.addQueryParam("ids", deleteIds);
                HttpResponse response = ws.sendRequest();
                if (!WsFactory.isResponseOK(response)) {
                    return false;
                }
            }

            // Changed and new rows go as one JSON table in a single put request.
            if (saveData.size() > 0) {
                RestfulWs ws = WsFactory.createWS("ebiUdfFormula/saveEbiUdfFormula", WsType.put);
                ws.addQueryParam("tableJson", JSON.toJSONString(saveData));
                HttpResponse response = ws.sendRequest();
                if (!WsFactory.isResponseOK(response)) {
                    return false;
                }
            }
            // Both requests succeeded, or were not needed.
            return true;
        } else {
            for (CheckMsg msg : msgs) {
                // Each check result becomes one error message: its summary plus the row numbers it
                // collected.
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("ebiUdfFormulaSettingForm"), FacesMessage.SEVERITY_ERROR,
                        msg.getInfo(), CawGlobal.getMess("rowNo") + " : " + msg.getInfo_desc());
            }
        }
        return false;
    }

    /**
     * Checks every row and returns at most one message per kind of problem (missing field name,
     * reserved name, missing formula, duplicate names), each listing the row numbers involved. For
     * rows 2 and 5 sharing a name and rows 3 and 7 sharing another, the duplicate message lists
     * groups such as "[2, 5], [3, 7]", in whatever order the map yields them.
     */
    private List<CheckMsg> checkFormula() {
        List<CheckMsg> msgs = ListLib.newList();
        CheckMsg fieldNameEmptyMsg = null;
        CheckMsg formulaEmptyMsg = null;
        CheckMsg reserveMsg = null; // for field name reserve
        CheckMsg dupFieldNameMsg = null;
        Map<String, Set<Integer>> fieldNameMap = new HashMap<String, Set<Integer>>();
        SqlTable data = tableData.getTable();
        for (int i : data) {
            String fieldName = data.getString(i, "fieldName");
            String formula = data.getString(i, "formula");
            if (StringLib.isEmpty(fieldName)) {
                // A row with neither a name nor a formula counts as empty and is not reported.
                if (StringLib.isEmpty(formula)) {
                    continue;
                }
                if (fieldNameEmptyMsg == null) {
                    fieldNameEmptyMsg = new CheckMsg();
                    msgs.add(fieldNameEmptyMsg);
                    fieldNameEmptyMsg.setInfo(CawGlobal.getMess("#ebi.fieldName##ebiFormula.emptyError#"));
                }
                // Row numbers are appended comma-separated into the same message, so rows 1 and 4
                // give "1, 4".
                if (StringLib.isNotEmpty(fieldNameEmptyMsg.getInfo_desc())) {
                    fieldNameEmptyMsg.setInfo_desc(fieldNameEmptyMsg.getInfo_desc() + ", ");
                }
                fieldNameEmptyMsg.setInfo_desc(fieldNameEmptyMsg.getInfo_desc() + i);
            } else {
                // The name "length" is reserved; such rows are reported and left out of the
                // duplicate check.
                if ("length".equals(fieldName)) {
                    if (reserveMsg == null) {
                        reserveMsg = new CheckMsg();
                        msgs.add(reserveMsg);
                        reserveMsg.setInfo(CawGlobal.getMess("ebi.formulaNameReserved") + " length");
                    }
                    if (StringLib.isNotEmpty(reserveMsg.getInfo_desc())) {
                        reserveMsg.setInfo_desc(reserveMsg.getInfo_desc() + ", ");
                    }
                    reserveMsg.setInfo_desc(reserveMsg.getInfo_desc() + i);
                } else {
                    if (!fieldNameMap.containsKey(fieldName)) {
                        fieldNameMap.put(fieldName, new HashSet<>());
                    }
                    fieldNameMap.get(fieldName).add(i);
                }
            }
            // The formula check runs on every non-empty row, so one row can be reported both for
            // its name and for a missing formula.
            if (StringLib.isEmpty(formula)) {
                if (formulaEmptyMsg == null) {
                    formulaEmptyMsg = new CheckMsg();
                    msgs.add(formulaEmptyMsg);
                    formulaEmptyMsg.setInfo(CawGlobal.getMess("#formula##ebiFormula.emptyError#"));
                }
                if (StringLib.isNotEmpty(formulaEmptyMsg.getInfo_desc())) {
                    formulaEmptyMsg.setInfo_desc(formulaEmptyMsg.getInfo_desc() + ", ");
                }
                formulaEmptyMsg.setInfo_desc(formulaEmptyMsg.getInfo_desc() + i);
            }
        } // end for (int i : data)

        String info = "";
        for (Set<Integer> rowNos : fieldNameMap.values()) {
            // Only names used in more than one row produce a duplicate group.
            if (rowNos.size() > 1) {
                if (dupFieldNameMsg == null) {
                    dupFieldNameMsg = new CheckMsg();
                    msgs.add(dupFieldNameMsg);
                    dupFieldNameMsg.setInfo(CawGlobal.getMess("ebiFormula.dupField"));
                }
                String sameRows = "";
                for (Integer rowNo : rowNos) {
                    if (!StringLib.isEmpty(sameRows)) {
                        sameRows = sameRows + ", ";
                    }
                    sameRows = sameRows + rowNo;
                }
                sameRows = "[" + sameRows + "]";
                if (StringLib.isNotEmpty(info)) {
                    info = info + ", ";
                }
                info = info + sameRows;
            }
        }
        if (dupFieldNameMsg != null) {
            dupFieldNameMsg.setInfo_desc(info);
        }
        return msgs;
    }

    public TableData getTableData() {
        return tableData;
    }

    public void setTableData(TableData tableData) {
        this.tableData = tableData;
    }

    public List<String> getDateFormula() {
        return dateFormula;
    }

    public void setDateFormula(List<String> dateFormula) {
        this.dateFormula = dateFormula;
    }

    public List<ComboOption> getDateFields() {
        return dateFieldOptions;
    }

    public Map<String, Object> getDateFormulaMap() {
        return dateFormulaMap;
    }

    public void setDateFormulaMap(Map<String, Object> dateFormulaMap) {
        this.dateFormulaMap = dateFormulaMap;
    }

    /**
     * Returns the label message code of an offered date field, or "" when the field is not
     * offered; every option is built as a MessComboOption.
     */
    public String getDateFieldMess(String fieldName) {
        for (ComboOption op : dateFieldOptions) {
            if (StringLib.isEqual(fieldName, (String) op.getValue())) {
                return ((MessComboOption) op).getMessCode();
            }
        }
        return "";
    }

    /**
     * Returns the formula type options for a field without the types locked for it, comparing each
     * option value with the locked type strings.
     */
    public List<ComboOption> getDateOption(String fieldName) {
        List<ComboOption> result = ListLib.newList();
        for (ComboOption option : dateOption) {
            Set<String> disabledSet = disabledMap.get(fieldName);
            if (disabledSet != null && disabledSet.contains(option.getValue())) {
                continue;
            }
            result.add(option);
        }
        return result;
    }

    /**
     * Table callbacks that enforce row ownership and keep the dialog state current after row
     * actions.
     */
    class ActionListener implements TableActionListener {
        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            // Rows locked by checkEditable are read-only in every column.
            if (!checkEditable(rowIndex)) {
                return false;
            }
            // Edit by all can only be granted on a row already visible to all; formula is set only
            // through the expression editor, and the user columns are maintained by this bean.
            if ("editByAll".equals(columnName)) {
                return tableData.getTable().getBoolean(rowIndex, "viewByAll");
            } else if ("formula".equals(columnName)
                    || "lastModifyUid".equals(columnName)
                    || "createUid".equals(columnName)) {
                return false;
            }
            return true;
        }

        @Override
        public boolean isActionEnable(String tableName, int rowIndex, String columnName, String action) {
            // Row actions such as delete or duplicate are enabled only on rows the user may edit.
            return checkEditable(rowIndex);
        }

        @Override
        public void afterAction(TableAction action) {
            if (TableAction.ActionType.delRow.equals(action.getActionType())) {
                // A deleted row may have been a generated date formula, so the date selections are
                // rebuilt.
                genDateFormulaInfo(false);
                setModified(true);
                WebUtil.update("dateTab");
            } else if (TableAction.ActionType.dupRow.equals(action.getActionType())) {
                int index = action.getEditTable().getNewIndex();

                // The copy is stamped as the current user's own, so checkEditable treats it as
                // editable.
                tableData.getTable().setLong(index, "lastModifyUid", userId);
                tableData.getTable().setLong(index, "createUid", userId);
                setModified(true);
            } else if (TableAction.ActionType.addBeforeRow.equals(action.getActionType())
                    || TableAction.ActionType.addRow.equals(action.getActionType())
                    || TableAction.ActionType.upRow.equals(action.getActionType())
                    || TableAction.ActionType.downRow.equals(action.getActionType())) {
                setModified(true);
            }
        }
    }
}
