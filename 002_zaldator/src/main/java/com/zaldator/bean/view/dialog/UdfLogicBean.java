/*
 * Backs a view-scoped JSF dialog that edits the value-change rules saved for one module: a main
 * record plus the row table "ulvaluechange", where each row maps a source table and column to a
 * target table and column and says how the target value is made (a fixed string, another entity
 * field, or a formula). initialized resolves the module code, asks a web service for the saved
 * record id, and creates or reads the record; afterAction then calls prepareData to build the
 * table choices, the formula variables and the TableData wrapper with its row listener. Selecting
 * a row copies it into currentRule, the detail form edits currentRule, and valueChange writes each
 * edit back to the row whose index equals currentRule's priority. initInfo2 renders an explanatory
 * sentence into the controller variable "info2". Column, lookup-tree and footer-variable lists are
 * cached per table name for the life of the view.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogModuleAction;
import com.zaldator.bean.view.module.DialogModuleBaseBean;
import com.zaldator.bean.view.module.udflogic.UlValuechange;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.handler.EntityHandler;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ListLib;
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
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StCol;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udflogic.UdfLogicLib;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Registered as the view-scoped managed bean named udfLogic, so the cached option maps and
 * currentRule last as long as the dialog view does; the inner listener and the dialog callbacks
 * are Serializable so they can be stored with the view.
 */
@ManagedBean(name = "udfLogic")
@ViewScoped
public class UdfLogicBean extends DialogModuleBaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Choices for the source and target table cells: a leading "--" entry with an empty value,
     * then the module's non-system tables that have dictionary metadata, then the extra tables.
     * initTableOption refills this same list object in place.
     */
    private List<ComboOption> tableOption = new ArrayList<>(); // 表單
    /**
     * Cache of plain source-column lists keyed by table name. getColumnOption uses one of three
     * caches depending on its flags and fills each list once, so later metadata changes are not
     * picked up while the view lives.
     */
    private Map<String, List<ComboOption>> columnOptionMap = new HashMap<>();
    /**
     * Cache of target-column lists keyed by table name; these lists leave out the module's code
     * field.
     */
    private Map<String, List<ComboOption>> targetColumnOptionMap = new HashMap<>();
    /**
     * Cache of column lists keyed by table name that also carry per-language i18n variants; both
     * the source-field selector and the edit-table column cells read from it.
     */
    private Map<String, List<ComboOption>> fieldColumnOptionMap = new HashMap<>();
    /**
     * Lookup field trees keyed by lookup pattern code, filled by getFieldLookupItems and reused by
     * initInfo2.
     */
    private Map<String, TreeComboData> treeMap = new HashMap<>();
    /**
     * Editable copy of the selected rule row. Its priority is the 1-based index of the row it
     * mirrors; 0 means no row is bound, so detail edits then stay in this object only.
     */
    private UlValuechange currentRule = new UlValuechange();
    /**
     * Formula-editor variables for the module's tables that have no component type, built in
     * prepareData; showFormula adds the footer-table variables on top of a copy of this list.
     */
    private List<VariableOption> items = null;
    /**
     * Formula variables for footer tables (tables with a non-empty component type), built once per
     * table name by getFooterNode.
     */
    private Map<String, List<VariableOption>> footNodeMap = new HashMap<>();
    /**
     * Rebuilt on every afterAction around the entity's current ulvaluechange SqlTable, with a
     * fresh ActionListener attached.
     */
    private TableData ulvaluechange; // udf_logic.ulvaluechange
    /**
     * Set from the request parameter "module", falling back to the dialog controller parameter.
     * Used for all metadata lookups; some methods instead read the main row's code column, which
     * afterAction sets to this value on create.
     */
    private String currentModule = "";  // 功能代碼

    /**
     * Runs on view setup. Request parameters take precedence over controller parameters for both
     * module and menuCode. The stored record id decides between creating a new record and reading
     * the saved one.
     */
    @Override
    public void initialized() {
        setModule("udfLogic");
        currentModule = FacesUtil.getRequestParamMap().get("module");
        if (StringLib.isEmpty(currentModule)) {
            currentModule = (String) ((DialogController) controller).getParam("module");
        }
        setMenuCode(FacesUtil.getRequestParamMap().get("menuCode"));
        if (StringLib.isEmpty(getMenuCode())) {
            setMenuCode((String) ((DialogController) controller).getParam("menuCode"));
        }
        // 查詢設置的id,若無數據則構建一條新的數據
        long id = getSettingId(currentModule); // udf_logic.udf_logic中該功能代碼的main表id
        setId(id);
        // An id of 0, meaning no stored record or a failed service call, takes the create path;
        // afterAction for create then stamps the module code into the main row.
        if (getId() == 0) {
            createRecordAction();
        } else {
            readRecordAction();
        }

        // Runs after create or read so it sees the loaded rows; an empty table gets one blank row
        // so the edit table has a line to fill in. beforeAction drops such rows again on save if
        // no source table was chosen.
        SqlTable ulTable = getEntity().getData("ulvaluechange");
        if (ulTable.size() == 0) {
            ulTable.addRow();
        }

        // info2 is later rewritten by initInfo2; info1 is only reset here.
        controller.setVariable("info1", "");
        controller.setVariable("info2", "");
    }

    /**
     * Calls the udfLogic/getInfoId/<module> web service with GET. An OK response body is converted
     * with ConvertLib.toLong; any other response yields 0, which callers treat as no stored
     * record.
     */
    protected long getSettingId(String module) {
        WsParameter wsParam = WsLib.createWsParam("udfLogic/getInfoId/" + module, WsType.get);
        HttpResponse response = WsLib.callWs(wsParam);

        if (WsFactory.isResponseOK(response)) {
            return ConvertLib.toLong(WsFactory.resolveResponse(response));
        }
        return 0L;
    }

    @Override
    public void beforeAction(DialogModuleAction.DialogActionType action) {
        super.beforeAction(action);
        if (DialogModuleAction.DialogActionType.save.equals(action)) {
            // 儲存前，自動清除無效的行記錄
            SqlTable ulTable = getEntity().getData("ulvaluechange");
            // Indexes are collected first and removed in one deleteRows call after the loop, so no
            // rows are deleted while the table is still being iterated.
            Set<Integer> removeIndexs = new HashSet<>();
            for (int i : ulTable) {
                if (StringLib.isEmpty(ulTable.getString(i, "srcTable"))) {
                    removeIndexs.add(i);
                }
            }
            if (!removeIndexs.isEmpty()) {
                ulTable.deleteRows(removeIndexs);
            }

            // 重設排序
            for (int i = 1; i <= ulTable.size(); i++) {
                ulTable.setInteger(i, "priority", i);
            }
        }
    }

    @Override
    public void afterAction(DialogModuleAction.DialogActionType action) {
        super.afterAction(action);
        if (DialogModuleAction.DialogActionType.create.equals(action)) {
            getEntity().getMainData().setString(1, "code", currentModule);
        }

        prepareData();
    }

    // 初始化數據
    private void prepareData() {
        // 加上條件標題,並將數據上吊到ulvaluechange
        initCondition();
        ulvaluechange = new TableData(entity.getData("ulvaluechange"));
        ulvaluechange.addListener(new ActionListener());
        String moduleName = getEntity().getMainData().getString(1, "code");
        Module module = CawGlobal.getModule(moduleName);
        if (module == null) {
            return;
        }
        initTableOption(moduleName, tableOption); // 加載當前功能下的所有表
        // Passing 0 replaces currentRule with a new empty rule, so no row is bound after a create,
        // read or save.
        initCurrenRule(0);
        items = getMyItems(moduleName);
        // Refreshes the edit table so it shows the rebuilt wrapper and condition labels.
        WebUtil.update("ulvaluechange");
    }

    /**
     * Adds a "condition" text column that tells whether a row's condRule and footerCond filters
     * are both empty (message condition.includedAll) or not (condition.filtered). The early return
     * means only the first call labels the rows; actionPerformed relabels them on language change
     * and after the condition dialog.
     */
    private void initCondition() {
        SqlTable sqlTable = entity.getData("ulvaluechange");
        if (sqlTable.getField("condition") != null) {
            return;
        }
        sqlTable.addField(new SqlTableField("condition", String.class));
        // 将条件文本补充进 ulvaluechange 表
        for (int i : sqlTable) {
            String conditionJsonString = sqlTable.getString(i, "condRule");
            String footerCond = sqlTable.getString(i, "footerCond");
            if (StLookupLib.isEmptyFilter(conditionJsonString) && StLookupLib.isEmptyFilter(footerCond)) {
                sqlTable.setString(i, "condition", CawGlobal.getMess("condition.includedAll"));
            } else {    // 设置过滤 条件
                sqlTable.setString(i, "condition", CawGlobal.getMess("condition.filtered"));
            }
        }
    }

    /**
     * @param rowIndex 行編號
     */
    private void initCurrenRule(int rowIndex) {
        if (rowIndex > 0) { // 根据行号 赋值
            SqlTable ulTable = getEntity().getData("ulvaluechange");
            currentRule.setCondRule(ulTable.getString(rowIndex, "condRule"));
            currentRule.setDesc(ulTable.getString(rowIndex, "desc"));
            currentRule.setId(ulTable.getLong(rowIndex, "id"));
            currentRule.setPriority(rowIndex);
            currentRule.setSrcTable(ulTable.getString(rowIndex, "srcTable"));
            currentRule.setSrcColumn(ulTable.getString(rowIndex, "srcColumn"));
            currentRule.setTarTable(ulTable.getString(rowIndex, "tarTable"));
            currentRule.setTarColumn(ulTable.getString(rowIndex, "tarColumn"));
            currentRule.setValueType(ulTable.getString(rowIndex, "valueType"));
            currentRule.setSetValue(ulTable.getString(rowIndex, "setValue"));
            currentRule.setFiledTable(ulTable.getString(rowIndex, "filedTable"));
            currentRule.setFiledColumn(ulTable.getString(rowIndex, "filedColumn"));
            currentRule.setFiledLookupColumn(ulTable.getString(rowIndex, "filedLookupColumn"));
            currentRule.setFormula(ulTable.getString(rowIndex, "formula"));
            currentRule.setUseChangeInWeb(ulTable.getBoolean(rowIndex, "useChangeInWeb"));
            currentRule.setUseChangeInRule(ulTable.getBoolean(rowIndex, "useChangeInRule"));
            currentRule.setUseInCreate(ulTable.getBoolean(rowIndex, "useInCreate"));
            currentRule.setUpdateAfterRead(ulTable.getBoolean(rowIndex, "updateAfterRead"));
            currentRule.setUseInSave(ulTable.getBoolean(rowIndex, "useInSave"));
            currentRule.setUpdateWhenEmpty(ulTable.getBoolean(rowIndex, "updateWhenEmpty"));

            // An empty numColculation cell leaves currentRule's current value in place instead of
            // clearing it.
            String numColculation = ulTable.getString(rowIndex, "numColculation");
            if (!StringLib.isEmpty(numColculation)) {
                currentRule.setNumColculation(numColculation);
            }

            // A target table whose module metadata has a component type counts as a footer table:
            // only then is the row's tarFooterCondRule loaded. Other targets, and targets unknown
            // to the module, get the footer flag off and an empty footer rule.
            String tarTableName = currentRule.getTarTable();
            Module module = CawGlobal.getModule(currentModule);
            MdTable mdTable = module.getTable().get(tarTableName);
            if (mdTable == null || mdTable.getCpnType().isEmpty()) {
                currentRule.setTarFooter(false);
                currentRule.setTarFooterCondRule("");
            } else {
                currentRule.setTarFooter(true);
                currentRule.setTarFooterCondRule(ulTable.getString(rowIndex, "tarFooterCondRule"));
            }

            // 只判斷是否自己表的自己業務
            if (module.getMainTable().equals(currentRule.getSrcTable()) && "id".equals(currentRule.getSrcColumn())) {
                // For this main-table id rule the row's updateAfterSave is read, and when it is on
                // the value settings are forced to copy the source table's id as an entity field,
                // matching what valueChange does when the flag is switched on.
                currentRule.setMainTableKeyId(true);
                currentRule.setUpdateAfterSave(ulTable.getBoolean(rowIndex, "updateAfterSave"));
                if (currentRule.isUpdateAfterSave()) {
                    currentRule.setValueType("entityField");
                    currentRule.setFiledTable(currentRule.getSrcTable());
                    currentRule.setFiledColumn("id");
                    currentRule.setSetValue("");
                    currentRule.setFiledLookupColumn("");
                    currentRule.setFormula("");
                }
            } else {
                // Any other rule cannot use updateAfterSave, whatever the row holds.
                currentRule.setMainTableKeyId(false);
                currentRule.setUpdateAfterSave(false);
            }
        } else {
            currentRule = new UlValuechange();
        }

        // An empty footer filter shows the "included all" text, any other filter the "filtered"
        // text.
        if (StLookupLib.isEmptyFilter(currentRule.getTarFooterCondRule())) {
            currentRule.setTarFooterCondInfo(CawGlobal.getMess("condition.includedAll"));
        } else { // 设置过滤 条件
            currentRule.setTarFooterCondInfo(CawGlobal.getMess("condition.filtered"));
        }

        WebUtil.update("footerUpdateCond");
    }

    // ==========供公式编辑器使用
    private List<VariableOption> getMyItems(String moduleName) {
        List<VariableOption> nodes = new ArrayList<>();
        Module module = CawGlobal.getModule(moduleName);
        if (module == null) {
            return nodes;
        }
        for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
            MdTable mdTable = entry.getValue();
            // Tables with a component type are footer tables and are left to getFooterNode.
            if (!mdTable.getCpnType().isEmpty()) {
                continue;
            }
            initVariableOption(entry.getKey(), module, nodes);
        }

        return nodes;
    }

    /**
     * Clears and refills toption in place, so a list object already bound to the page stays the
     * same. An unknown module leaves it empty, without even the "--" entry.
     */
    private void initTableOption(String moduleName, List<ComboOption> toption) {
        toption.clear();

        Module module = CawGlobal.getModule(moduleName);
        if (module == null) {
            return;
        }

        Set<String> tables = new HashSet<>();

        // A leading "--" entry with an empty value lets the user leave the cell unset.
        ComboOption combo = new ComboOption();
        combo.setLabel("--");
        combo.setValue("");
        toption.add(combo);

        for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
            // System tables and tables without a data-dictionary entry are never offered.
            if (EntityLib.isSysTable(entry.getKey())) {
                continue;
            }

            DdTable ddTable = CawGlobal.getDDTable(entry.getKey());
            if (ddTable == null) {
                continue;
            }

            // The tables set keeps a table name from being listed twice, and extra tables whose
            // names match a module table are skipped.
            if (tables.contains(entry.getKey())) {
                // 主表和子表不一樣時 會拿主表代碼
                continue;
            }

            MessComboOption myCombo = new MessComboOption();
            myCombo.setDescription(ddTable.getMess());
            myCombo.setMessCode(ddTable.getMess());
            myCombo.setValue(entry.getKey());
            toption.add(myCombo);
            tables.add(entry.getKey());
        }

        // 追加額外表
        Map<String, String> extraTables = UdfLogicLib.getExtraTable(moduleName);
        for (Map.Entry<String, String> entry : extraTables.entrySet()) {
            if (tables.contains(entry.getKey())) {
                // 主表和子表不一樣時 會拿主表代碼
                continue;
            }

            MessComboOption myCombo = new MessComboOption();
            myCombo.setDescription(entry.getValue());
            myCombo.setMessCode(entry.getValue());
            myCombo.setValue(entry.getKey());
            toption.add(myCombo);
        }
    }

    /**
     * Returns column choices for a table from one of three caches: target columns when tarField is
     * set, otherwise source columns with or without i18n variants. A cached list is returned as it
     * is; otherwise a new list is stored in the cache and then filled. Returns null for an empty
     * table name or an unknown module.
     */
    public List<ComboOption> getColumnOption(String tableName, boolean tarField, boolean withi18nField) {
        if (StringLib.isEmpty(tableName)) {
            return null;
        }

        Module module = CawGlobal.getModule(currentModule);
        if (module == null) {
            return null;
        }

        List<ComboOption> columnOption = null;
        if (tarField) {
            columnOption = targetColumnOptionMap.get(tableName);
        } else {
            if (withi18nField) {
                columnOption = fieldColumnOptionMap.get(tableName);
            } else {
                columnOption = columnOptionMap.get(tableName);
            }
        }
        if (columnOption != null) {
            return columnOption;
        }

        // The list is put in its cache before it is filled, and later calls in the same view get
        // this very object back.
        columnOption = new ArrayList<>();
        if (tarField) {
            targetColumnOptionMap.put(tableName, columnOption);
        } else {
            if (withi18nField) {
                fieldColumnOptionMap.put(tableName, columnOption);
            } else {
                columnOptionMap.put(tableName, columnOption);
            }
        }

        ComboOption combo = new ComboOption();
        combo.setLabel("--");
        combo.setValue("");
        columnOption.add(combo);

        MessInfo info = MessLib.getMessInfo();
        String codeFiled = EntityLib.getCodeField(module);
        // Columns come from UdfLogicLib.getAllCols, which can also serve extra tables that have no
        // module metadata; withI18n records whether the table carries the MessLib i18n field.
        Map<String, DdColumn> colMap = UdfLogicLib.getAllCols(currentModule, tableName);
        boolean withI18n = colMap.containsKey(MessLib.i18nField);
        // Visibility rule: a non-empty udfUpdate setting decides alone, letting the column through
        // only when it converts to true; without that setting, built-in columns are hidden.
        for (DdColumn col : colMap.values()) {
            String udfUpdate = col.getUdfUpdate();
            if (!StringLib.isEmpty(udfUpdate)) {
                if (!ConvertLib.toBoolean(udfUpdate)) {
                    continue;
                }
            } else {
                if (col.isBuildin()) {
                    continue;
                }
            }

            // Target lists leave out the field that EntityLib.getCodeField names for the module.
            if (tarField) {
                // 目標欄位不顯示編號欄位
                if (codeFiled.equals(col.getName())) {
                    continue;
                }
            }

            MessComboOption myCombo = new MessComboOption();
            myCombo.setDescription(col.getMess());
            myCombo.setMessCode(col.getMess());
            myCombo.setValue(col.getName());
            columnOption.add(myCombo);
            // i18n variants are added only when requested, when the column is an i18n field, the
            // table carries the i18n field, and MessLib enables i18n for that column.
            if (!withi18nField) {
                continue;
            }

            if (!col.isI18nField()) {
                continue;
            }

            if (!withI18n) {
                continue;
            }

            if (!MessLib.isUseI18n(tableName, col.getName())) {
                continue;
            }

            // One entry per language, valued column plus underscore plus language key; a column
            // "name" and language key "k" give "name_k", which initInfo2 splits back at the first
            // underscore.
            for (MyMessLang lang : info.getI18nLangList()) {
                myCombo = new MessComboOption();
                myCombo.setValue(col.getName() + "_" + lang.getKey());
                myCombo.setMessCode("#" + col.getMess() + "# (" + lang.getDesc() + ")");
                columnOption.add(myCombo);
            }
        }

        // Sorted by value in ascending order; the "--" entry's empty value sorts ahead of any
        // column name in plain string order.
        ListLib.sortObjectList(columnOption, "value", true);
        return columnOption;
    }

    // 源字段
    public List<ComboOption> getFieldColumnOption(String tableName) {
        List<ComboOption> options = getColumnOption(tableName, false, true);
        if (options == null) {
            return null;
        }

        boolean isSameModule = false;
        Module module = CawGlobal.getModule(currentModule);
        // isSameModule ends up true when the table belongs to this module, so multi-lookup
        // expansion then runs only for the module's own tables.
        if (module.getTable().containsKey(tableName)) {
            isSameModule = true;
        }

        List<ComboOption> result = new ArrayList<>();
        Map<String, DdColumn> colMap = UdfLogicLib.getAllCols(currentModule, tableName);
        for (ComboOption option : options) {
            DdColumn ddCol = colMap.get(option.getValue());
            // Multi-lookup columns never appear as themselves: they are either expanded into
            // lookup entries or dropped.
            if (ddCol != null && !StringLib.isEmpty(ddCol.getMultiLookup())) {
                if (!isSameModule) {
                    continue;
                }

                DdColumn multiLookupCol = colMap.get(ddCol.getMultiLookup());
                if (multiLookupCol == null) {
                    continue;
                }

                // Only an OptionsPattern on the companion column yields entries; its items' values
                // are read as pattern codes, and only those resolving to a LookupPattern are kept.
                CawPattern pattern = CawGlobal.getPattern(multiLookupCol.getDefPattern());
                if (!(pattern instanceof OptionsPattern)) {
                    continue;
                }

                OptionsPattern optionsPattern = (OptionsPattern) pattern;
                for (OptionItem optionItem : optionsPattern.getItems()) {
                    CawPattern pa = CawGlobal.getPattern(optionItem.getValue());
                    if (pa == null) {
                        continue;
                    }

                    if (!(pa instanceof LookupPattern)) {
                        continue;
                    }

                    // Pattern codes in the column's skip set are left out.
                    if (ddCol.getSkipMultiLookupSet().contains(optionItem.getValue())) {
                        continue;
                    }

                    MessComboOption comboOption = new MessComboOption();
                    comboOption.setMessCode(optionItem.getLabel());
                    // Values take the form multiLookup_<column>_<pattern>; getFieldLookupItems,
                    // initInfo2 and isNumColShow split them on underscores and accept only exactly
                    // three parts, taking the pattern code from the third.
                    comboOption.setValue("multiLookup_" + option.getValue() + "_" + optionItem.getValue());
                    result.add(comboOption);
                }
            } else {
                result.add(option);
            }
        }

        return result;
    }

    /**
     * Opens the formula editor with the module variables plus the footer variables for the current
     * rule's tables, expecting a string result. The callback runs once the dialog closes: on OK
     * the returned JSON's formula goes into currentRule and, when a row is bound (priority above
     * 0), into that row, and the formula input is refreshed.
     */
    public void showFormula() {
        List<VariableOption> nodes = new ArrayList<>();
        // Copied into a new list so that adding footer variables does not grow the shared items
        // list.
        nodes.addAll(items);

        List<VariableOption> footNodes = getFooterNode();
        if (footNodes != null) {
            nodes.addAll(footNodes);
        }

        FormulaUtil.openEditor(currentRule.getFormula(), nodes, null, FormulaReturnType.STRING.getValue(), true,
                (CawDialog d) -> {
                    if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                        JSONObject ob = (JSONObject) d.getReturn().getResult();
                        currentRule.setFormula(ob.getString("formula"));
                        if (currentRule.getPriority() > 0) {
                            SqlTable ulTable = getEntity().getData("ulvaluechange");
                            ulTable.setString(currentRule.getPriority(), "formula", currentRule.getFormula());
                        }

                        WebUtil.update("formulaInputText");
                    }
                });
    }

    /**
     * Collects variables for the source table when it is a footer table, and for the target table
     * when it is a different footer table, building each table's list once and caching it in
     * footNodeMap. Returns null when the module is unknown or both table names are empty.
     */
    private List<VariableOption> getFooterNode() {
        String moduleName = getEntity().getMainData().getString(1, "code");
        Module module = CawGlobal.getModule(moduleName);
        if (module == null) {
            return null;
        }

        String srcTable = currentRule.getSrcTable();
        String tarTable = currentRule.getTarTable();
        if (StringLib.isEmpty(tarTable) && StringLib.isEmpty(srcTable)) {
            return null;
        }

        MdTable srcMdTable = module.getTable().get(srcTable);
        MdTable tarMdTable = module.getTable().get(tarTable);
        List<VariableOption> nodes = new ArrayList<>();
        if (srcMdTable != null && !srcMdTable.getCpnType().isEmpty()) {
            List<VariableOption> srcNodes = footNodeMap.get(srcTable);
            if (srcNodes == null) {
                srcNodes = new ArrayList<>();
                // The list is cached before initVariableOption fills it; a table that adds no
                // variables stays cached as an empty list.
                footNodeMap.put(srcTable, srcNodes);
                // 初始数据结构
                initVariableOption(srcTable, module, srcNodes);
            }

            nodes.addAll(srcNodes);
        }

        // Comparing the MdTable objects keeps a table that is both source and target from being
        // added twice; the target is only looked at when the source table is known to the module.
        if (srcMdTable != null && !srcMdTable.equals(tarMdTable)) {
            if (tarMdTable != null && !tarMdTable.getCpnType().isEmpty()) {
                List<VariableOption> tarNodes = footNodeMap.get(tarTable);
                if (tarNodes == null) {
                    tarNodes = new ArrayList<>();
                    footNodeMap.put(tarTable, tarNodes);
                    // 初始数据结构
                    initVariableOption(tarTable, module, tarNodes);
                }

                nodes.addAll(tarNodes);
            }
        }

        return nodes;
    }

    /**
     * Appends formula variables for every column of a table. Main-table columns are named by
     * column name alone, other tables' as table_column; lookup columns add _c and _d variables
     * labelled with core.code and core.desc, and i18n columns add one per language. A table with
     * neither a dictionary entry nor an extra-table entry adds nothing.
     */
    private void initVariableOption(String tableName, Module module, List<VariableOption> nodes) {
        DdTable ddTable = CawGlobal.getDDTable(tableName);
        String tableMess = null;
        if (ddTable == null) {
            // Tables outside the data dictionary are accepted only if UdfLogicLib lists them as
            // extra tables, and their label is the message code it gives.
            Map<String, String> extraTable = UdfLogicLib.getExtraTable(currentModule);
            if (!extraTable.containsKey(tableName)) {
                return;
            }
            tableMess = extraTable.get(tableName);
        } else {
            tableMess = ddTable.getMess();
        }

        MessInfo info = MessLib.getMessInfo();
        Map<String, DdColumn> colMap = UdfLogicLib.getAllCols(currentModule, tableName);
        boolean withI18n = colMap.containsKey(MessLib.i18nField);
        for (DdColumn col : colMap.values()) {
            String keyValue = null;
            // Example: column "c" of a non-main table "t" gives "t_c", and if c has a lookup
            // pattern also "t_c_c" and "t_c_d".
            if (tableName.equals(module.getMainTable())) {
                // 主表不需要覆写表名
                keyValue = col.getName();
            } else {
                keyValue = tableName + "_" + col.getName();
            }

            VariableOption vo = new VariableOption();
            vo.setName(keyValue);
            // The sub text joins the resolved table label and column label with a dot.
            vo.setSubText(CawGlobal.getMess(tableMess) + "." + CawGlobal.getMess(col.getMess()));
            vo.setHelpText("");
            nodes.add(vo);
            CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
            if (pattern instanceof LookupPattern) {
                vo = new VariableOption();
                vo.setName(keyValue + "_c");
                vo.setSubText(
                        CawGlobal.getMess(tableMess) + "." + CawGlobal.getMess(col.getMess()) + "."
                                + CawGlobal.getMess("core.code"));
                vo.setHelpText("");
                nodes.add(vo);
                vo = new VariableOption();
                vo.setName(keyValue + "_d");
                vo.setSubText(
                        CawGlobal.getMess(tableMess) + "." + CawGlobal.getMess(col.getMess()) + "."
                                + CawGlobal.getMess("core.desc"));
                vo.setHelpText("");
                nodes.add(vo);
            }

            // The i18n conditions are the same as in getColumnOption, so the editor offers the
            // same language variants as the column selectors.
            if (!col.isI18nField()) {
                continue;
            }

            if (!withI18n) {
                continue;
            }

            if (!MessLib.isUseI18n(tableName, col.getName())) {
                continue;
            }

            for (MyMessLang lang : info.getI18nLangList()) {
                vo = new VariableOption();
                vo.setName(keyValue + "_" + lang.getKey());
                vo.setSubText(CawGlobal.getMess("#" + col.getMess() + "# (" + lang.getDesc() + ")"));
                vo.setHelpText("");
                nodes.add(vo);
            }
        }
    }
    // ======================

    public TreeComboData getFieldLookupItems(String fieldTable, String fieldColumn) {
        if (StringLib.isEmpty(fieldTable) || StringLib.isEmpty(fieldColumn)) {
            return null;
        }

        CawPattern pattern = null;
        if (fieldColumn.startsWith("multiLookup_")) {
            String[] tempArr = fieldColumn.split("_");
            if (tempArr.length != 3) {
                return null;
            }
            pattern = CawGlobal.getPattern(tempArr[2]);
        } else {
            Map<String, DdColumn> fieldTableColMap = UdfLogicLib.getAllCols(currentModule, fieldTable);
            DdColumn column = fieldTableColMap.get(fieldColumn);
            if (column == null) {
                return null;
            }
            pattern = CawGlobal.getPattern(column.getDefPattern());
        }

        if (pattern == null) {
            return null;
        }

        if (!(pattern instanceof LookupPattern)) {
            return null;
        }

        // Trees are cached by pattern code, so two columns that share a lookup pattern share one
        // tree object.
        TreeComboData treeModule = treeMap.get(pattern.getCode());
        if (treeModule != null) {
            return treeModule;
        }

        treeModule = new TreeComboData();
        // A "--" leaf with an empty parent comes first so the user can choose no lookup column;
        // initInfo2 treats "--" like an empty choice.
        MessTreeComboNode emptyNode = new MessTreeComboNode("--", "", "--", "--");
        emptyNode.setOption("folder", false);
        treeModule.addNode(emptyNode);
        SearchFormatSrc formatData = StLookupLib.getFormatSrc(pattern.getCode());
        List<SearchField> fields = formatData.getShowFields();
        if (fields != null && !fields.isEmpty()) {
            for (SearchField field : fields) {
                // Folder nodes pass null as the last constructor argument, leaf nodes their key;
                // both record the field's pattern and a folder flag as node options.
                if (field.isFolder()) {
                    MessTreeComboNode treeNode = new MessTreeComboNode(field.getKey(), field.getParentKey(),
                            field.getMess(), null);
                    treeNode.setOption("pattern", field.getPattern());
                    treeNode.setOption("folder", true);
                    treeModule.addNode(treeNode);
                } else {
                    MessTreeComboNode treeNode = new MessTreeComboNode(field.getKey(), field.getParentKey(),
                            field.getMess(), field.getKey());
                    treeNode.setOption("pattern", field.getPattern());
                    treeNode.setOption("folder", false);
                    treeModule.addNode(treeNode);
                }
            }
        }

        treeMap.put(pattern.getCode(), treeModule);
        return treeModule;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("ulvaluechange".equals(vae.getComponent().getId())) {
            EditTable eTable = (EditTable) vae.getComponent();
            // rowIndex is captured by the dialog callback below, so the result is written to the
            // row index that was clicked.
            int rowIndex = eTable.getCellRow();
            if ("condition".equals(actionCommand)) {
                // The condition dialog gets the row's two filters and the module code; on OK its
                // JSON result supplies condRule and footerCond, which are written to the row, and
                // the row's condition label and display are refreshed. A null result changes
                // nothing.
                CawDialog dialog = CawDialog.createDialog("/view/dialog/conditionSetting.faces");
                dialog.addParam("condRule", ulvaluechange.getTable().getString(rowIndex, "condRule"));
                dialog.addParam("footerCond", ulvaluechange.getTable().getString(rowIndex, "footerCond"));
                dialog.addParam("module", getEntity().getMainData().getString(1, "code"));
                dialog.setCallback(new DialogCallback() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void processAction(CawDialog dialog) {
                        if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                            Object result = dialog.getReturn().getResult();
                            if (result != null) {
                                JSONObject conditionData = (JSONObject) result;
                                String condRule = conditionData.getString("condRule");
                                String footerCond = conditionData.getString("footerCond");
                                SqlTable ulTable = getEntity().getData("ulvaluechange");
                                ulTable.setString(rowIndex, "condRule", condRule);
                                ulTable.setString(rowIndex, "footerCond", footerCond);
                                if (StLookupLib.isEmptyFilter(condRule) &&
                                        StLookupLib.isEmptyFilter(footerCond)) {
                                    ulTable.setString(rowIndex, "condition", CawGlobal.getMess("condition.includedAll"));
                                } else {
                                    ulTable.setString(rowIndex, "condition", CawGlobal.getMess("condition.filtered"));
                                }
                                ModuleUtil.updateEditTableRow("ulvaluechange", rowIndex);
                            }
                        }
                    }
                });
                WebUtil.showDialog(dialog);
            } else if (actionCommand.equals("rowSelectEvent")) {
                // Row selection binds currentRule to the clicked row, rebuilds info2 and refreshes
                // the detail area.
                initCurrenRule(rowIndex);
                initInfo2();
                WebUtil.update("fileValueDiv");
            }
        } else if ("udfLogicToolbar".equals(vae.getComponent().getId())) {
            if ("close".equals(actionCommand)) {
                // 關閉
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
            } else if ("save".equals(actionCommand)) {
                // After saveRecordAction the whole view is refreshed and the client-side modified
                // flag cleared.
                saveRecordAction();
                WebUtil.update("mainView");
                setModified(false);
            } else if ("refresh".equals(actionCommand)) {
                // Reloads by the same create-or-read test on the record id as initialized, then
                // clears the modified flag.
                if (getId() == 0) {
                    createRecordAction();
                } else {
                    readRecordAction();
                }
                WebUtil.update("mainView");
                setModified(false);
            }  else if ("clearSetup".equals(actionCommand)) {
                // 清空設置
                entity.getMainData().setBoolean(1, "enableValueChange", false);
                WebUtil.update("udflogic_enableValueChange");
                // Clear setup turns off enableValueChange and removes every rule row; currentRule
                // is reset and the page marked modified only when there were rows to remove.
                SqlTable data = entity.getData("ulvaluechange");
                if (data.size() > 0) {
                    data.clear();
                    currentRule = new UlValuechange();
                    setModified(true);
                    WebUtil.update("basicInfo_tab", "fileValueDiv");
                }
            }
        } else if ("langChanged".equals(vae.getActionCommand())) {
            // 语言变更时 更新变更规则条件文字
            SqlTable sqlTable = entity.getData("ulvaluechange");
            // Same labelling as initCondition, repeated here because initCondition does nothing
            // once the condition column exists, so new message texts would otherwise not appear.
            for (int i : sqlTable) {
                String conditionJsonString = sqlTable.getString(i, "condRule");
                String footerCond = sqlTable.getString(i, "footerCond");
                if (StLookupLib.isEmptyFilter(conditionJsonString) && StLookupLib.isEmptyFilter(footerCond)) {
                    sqlTable.setString(i, "condition", CawGlobal.getMess("condition.includedAll"));
                } else {
                    sqlTable.setString(i, "condition", CawGlobal.getMess("condition.filtered"));
                }
            }
            initInfo2();
        }
    }

    /**
     * Runs client script that calls window.udfLogic.setModified with the flag only when that
     * object exists, so a page without it ignores the call.
     */
    private void setModified(boolean modified) {
        FacesUtil.getAssistant().execute("if(window.udfLogic){window.udfLogic.setModified(" + modified + ");}");
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);

        String id = vce.getComponent().getId();
        SqlTable ulTable = getEntity().getData("ulvaluechange");
        if (vce.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vce.getComponent();
            int rowIndex = eTable.getCellRow();

            if ("srcTable".equals(eTable.getCellColumnName()) || "srcColumn".equals(eTable.getCellColumnName())
                    || "tarTable".equals(eTable.getCellColumnName())
                    || "tarColumn".equals(eTable.getCellColumnName())) {
                // Clearing the column stops a column of the previously chosen table from staying
                // on the row.
                if ("srcTable".equals(eTable.getCellColumnName())) {
                    ulTable.setString(rowIndex, "srcColumn", "");
                } else if ("tarTable".equals(eTable.getCellColumnName())) {
                    ulTable.setString(rowIndex, "tarColumn", "");
                    ulTable.setString(rowIndex, "tarFooterCondRule", "");
                }
                initCurrenRule(rowIndex);
                initInfo2();
                WebUtil.update("fileValueDiv");
            }
        } else if ("valueType".equals(id)) {
            // A new value type invalidates every value setting, and the aggregation in currentRule
            // goes back to sum.
            currentRule.setSetValue("");
            currentRule.setFiledTable("");
            currentRule.setFiledColumn("");
            currentRule.setFiledLookupColumn("");
            currentRule.setFormula("");
            currentRule.setNumColculation("sum");

            if (currentRule.getPriority() > 0) {
                // The row gets the new value type and the cleared fields so that row and
                // currentRule agree.
                ulTable.setString(currentRule.getPriority(), "valueType", currentRule.getValueType());
                ulTable.setString(currentRule.getPriority(), "setValue", "");
                ulTable.setString(currentRule.getPriority(), "filedTable", "");
                ulTable.setString(currentRule.getPriority(), "filedColumn", "");
                ulTable.setString(currentRule.getPriority(), "filedLookupColumn", "");
                ulTable.setString(currentRule.getPriority(), "formula", "");
            }

            initInfo2();
            WebUtil.update("setValueDiv", "filedColumnDiv", "filedLookupColumnDiv", "info2", "numColculationDiv");
        } else if ("setValue".equals(id)) {
            if (currentRule.getPriority() > 0) {
                ulTable.setString(currentRule.getPriority(), "setValue", currentRule.getSetValue());
            }

            initInfo2();
            WebUtil.update("info2");
        } else if ("filedTable".equals(id)) {
            // A new field table invalidates the chosen field column and lookup column.
            currentRule.setFiledColumn("");
            currentRule.setFiledLookupColumn("");

            if (currentRule.getPriority() > 0) {
                ulTable.setString(currentRule.getPriority(), "filedTable", currentRule.getFiledTable());
                ulTable.setString(currentRule.getPriority(), "filedColumn", "");
                ulTable.setString(currentRule.getPriority(), "filedLookupColumn", "");
            }

            initInfo2();
            WebUtil.update("filedColumnDiv", "filedLookupColumnDiv", "info2", "numColculationDiv");
        } else if ("filedColumn".equals(id)) {
            // A new field column invalidates the lookup column and resets aggregation to sum, in
            // currentRule and in the bound row.
            currentRule.setFiledLookupColumn("");
            currentRule.setNumColculation("sum");

            if (currentRule.getPriority() > 0) {
                ulTable.setString(currentRule.getPriority(), "filedColumn", currentRule.getFiledColumn());
                ulTable.setString(currentRule.getPriority(), "filedLookupColumn", "");
                ulTable.setString(currentRule.getPriority(), "numColculation", "sum");
            }

            initInfo2();
            WebUtil.update("filedLookupColumnDiv", "info2", "numColculationDiv");
        } else if ("filedLookupColumn".equals(id)) {
            // A new lookup column resets aggregation to sum, since the numeric check in
            // isNumColShow depends on the lookup column.
            currentRule.setNumColculation("sum");

            if (currentRule.getPriority() > 0) {
                ulTable.setString(currentRule.getPriority(), "filedLookupColumn", currentRule.getFiledLookupColumn());
                ulTable.setString(currentRule.getPriority(), "numColculation", "sum");
            }

            initInfo2();
            WebUtil.update("info2", "numColculationDiv");
        } else if ("udflogic_enableValueChange".equals(id)) {
            // 把變更規則設置里邊的數據都重置
            currentRule = new UlValuechange();
            WebUtil.update("mainForm");
        } else if ("udflogic_formula".equals(id)) {
            // The formula typed into the input is mirrored into the bound row, as showFormula does
            // for editor results.
            if (currentRule.getPriority() > 0) {
                ulTable.setString(currentRule.getPriority(), "formula", currentRule.getFormula());
            }

            initInfo2();
            WebUtil.update("info2");
        } else if ("useChangeInWeb".equals(id)) {
            if (currentRule.getPriority() > 0) {
                ulTable.setBoolean(currentRule.getPriority(), "useChangeInWeb", currentRule.isUseChangeInWeb());
            }
        } else if ("useChangeInRule".equals(id)) {
            if (currentRule.getPriority() > 0) {
                ulTable.setBoolean(currentRule.getPriority(), "useChangeInRule", currentRule.isUseChangeInRule());
            }
        } else if ("numColculation".equals(id)) {
            if (currentRule.getPriority() > 0) {
                ulTable.setString(currentRule.getPriority(), "numColculation", currentRule.getNumColculation());
            }
        } else if ("useInCreate".equals(id)) {
            if (currentRule.getPriority() > 0) {
                ulTable.setBoolean(currentRule.getPriority(), "useInCreate", currentRule.isUseInCreate());
            }
        } else if ("updateAfterRead".equals(id)) {
            if (currentRule.getPriority() > 0) {
                ulTable.setBoolean(currentRule.getPriority(), "updateAfterRead", currentRule.isUpdateAfterRead());
            }
        } else if ("useInSave".equals(id)) {
            if (currentRule.getPriority() > 0) {
                ulTable.setBoolean(currentRule.getPriority(), "useInSave", currentRule.isUseInSave());
            }
        } else if ("updateWhenEmpty".equals(id)) {
            if (currentRule.getPriority() > 0) {
                ulTable.setBoolean(currentRule.getPriority(), "updateWhenEmpty", currentRule.isUpdateWhenEmpty());
            }
        } else if ("updateAfterSave".equals(id)) {
            // Turning updateAfterSave on forces the id mapping. The flag itself is written to the
            // selected row whether it is turned on or off.
            if (currentRule.isUpdateAfterSave()) {
                currentRule.setValueType("entityField");
                currentRule.setFiledTable(currentRule.getSrcTable());
                currentRule.setFiledColumn("id");
                currentRule.setFiledLookupColumn("");
                currentRule.setSetValue("");
                currentRule.setFormula("");

                if (currentRule.getPriority() > 0) {
                    ulTable.setString(currentRule.getPriority(), "valueType", "entityField");
                    ulTable.setString(currentRule.getPriority(), "filedTable", currentRule.getSrcTable());
                    ulTable.setString(currentRule.getPriority(), "filedColumn", "id");
                    ulTable.setString(currentRule.getPriority(), "filedLookupColumn", "");
                    ulTable.setString(currentRule.getPriority(), "setValue", "");
                    ulTable.setString(currentRule.getPriority(), "formula", "");
                }

                initInfo2();
            }

            // Written after the forced mapping, so on the row the flag is stored along with the id
            // mapping it requires.
            if (currentRule.getPriority() > 0) {
                ulTable.setBoolean(currentRule.getPriority(), "updateAfterSave", currentRule.isUpdateAfterSave());
            }

            WebUtil.update("updateMethod");
        }

        setModified(true);
    }

    /**
     * True only for a main-table id rule with updateAfterSave on, the case in which the value
     * settings are forced to the id mapping.
     */
    public boolean updateMethodDisable() {
        return currentRule.isMainTableKeyId() && currentRule.isUpdateAfterSave();
    }

    // ====================操作說明========================
    private String getColLabel(String colLabel) {
        return "<" + colLabel + ">";
    }

    /**
     * Wraps a table label in braces for the info2 sentence, so X becomes {X}.
     */
    private String getTableLabel(String tableLabel) {
        return "{" + tableLabel + "}";
    }

    /**
     * Writes a readable explanation of currentRule into controller variable info2, or an empty
     * string whenever any part cannot be resolved. A message template is picked by value type: %3
     * takes the quoted fixed string, %4 and %5 the source field and its table, %6 the lookup
     * column, and %1 and %2 the target column and table for every type.
     */
    private void initInfo2() {
        if (StringLib.isEmpty(currentRule.getTarTable()) || StringLib.isEmpty(currentRule.getTarColumn())
                || StringLib.isEmpty(currentRule.getSrcTable()) || StringLib.isEmpty(currentRule.getSrcColumn())) {
            controller.setVariable("info2", "");
            return;
        }

        String tarTableMess = null;
        // Tables outside the data dictionary count only if UdfLogicLib lists them as extra tables,
        // in which case their label is the message code it gives.
        DdTable tarTable = CawGlobal.getDDTable(currentRule.getTarTable());
        if (tarTable == null) {
            Map<String, String> extraTableMap = UdfLogicLib.getExtraTable(currentModule);
            if (!extraTableMap.containsKey(currentRule.getTarTable())) {
                controller.setVariable("info2", "");
                return;
            }

            tarTableMess = extraTableMap.get(currentRule.getTarTable());
        } else {
            tarTableMess = tarTable.getMess();
        }

        MessInfo info = MessLib.getMessInfo();
        Map<String, DdColumn> tarTableColMap = UdfLogicLib.getAllCols(currentModule, currentRule.getTarTable());
        DdColumn tarDdColumn = tarTableColMap.get(currentRule.getTarColumn());

        String tarColumnMess = null;
        // A target column missing from the dictionary is read as an i18n variant: text before the
        // first underscore is the base column, the rest the language key, and the table must carry
        // the i18n field. For example "title_k" splits into "title" and "k".
        if (tarDdColumn == null) {
            if (!tarTableColMap.containsKey(MessLib.i18nField)) {
                controller.setVariable("info2", "");
                return;
            }

            int index = currentRule.getTarColumn().indexOf('_');
            if (index < 0) {
                controller.setVariable("info2", "");
                return;
            }

            String columnName = currentRule.getTarColumn().substring(0, index);
            String key = currentRule.getTarColumn().substring(index + 1);
            MyMessLang lang = info.getLang(key);
            tarDdColumn = tarTableColMap.get(columnName);
            if (lang == null || tarDdColumn == null) {
                controller.setVariable("info2", "");
                return;
            }

            tarColumnMess = CawGlobal.getMess("#" + tarDdColumn.getMess() + "#(" + lang.getDesc() + ")");
        } else {
            tarColumnMess = CawGlobal.getMess(tarDdColumn.getMess());
        }

        String info2 = null;
        // Value types other than string, entityField and formula leave info2 empty.
        switch (currentRule.getValueType()) {
            case "string":
                info2 = CawGlobal.getMess("ul.stringInfo");
                info2 = info2.replace("%3", "\"" + currentRule.getSetValue() + "\"");
                break;
            case "entityField":
                if (StringLib.isEmpty(currentRule.getFiledTable())
                        || StringLib.isEmpty(currentRule.getFiledColumn())) {
                    controller.setVariable("info2", "");
                    return;
                }

                String fieldTableMess = null;
                DdTable fieldTable = CawGlobal.getDDTable(currentRule.getFiledTable());
                if (fieldTable == null) {
                    Map<String, String> extraTableMap = UdfLogicLib.getExtraTable(currentModule);
                    if (!extraTableMap.containsKey(currentRule.getFiledTable())) {
                        controller.setVariable("info2", "");
                        return;
                    }

                    fieldTableMess = extraTableMap.get(currentRule.getFiledTable());
                } else {
                    fieldTableMess = fieldTable.getMess();
                }

                // The field column label is taken from the option list the field selector shows,
                // so multi-lookup values resolve to their lookup pattern labels.
                List<ComboOption> options = getFieldColumnOption(currentRule.getFiledTable());
                if (options == null) {
                    controller.setVariable("info2", "");
                    return;
                }

                String fieldColumnMess = null;
                for (ComboOption option : options) {
                    if (currentRule.getFiledColumn().equals(option.getValue())) {
                        fieldColumnMess = ((MessComboOption) option).getMessCode();
                        break;
                    }
                }

                if (fieldColumnMess == null) {
                    controller.setVariable("info2", "");
                    return;
                }

                // An empty lookup column or the "--" placeholder uses the template without %6.
                if (StringLib.isEmpty(currentRule.getFiledLookupColumn())
                        || "--".equals(currentRule.getFiledLookupColumn())) {
                    info2 = CawGlobal.getMess("ul.filedInfo1");
                } else {
                    CawPattern pattern = null;
                    if (currentRule.getFiledColumn().startsWith("multiLookup_")) {
                        String[] tempArr = currentRule.getFiledColumn().split("_");
                        if (tempArr.length != 3) {
                            controller.setVariable("info2", "");
                            return;
                        }
                        pattern = CawGlobal.getPattern(tempArr[2]);
                    } else {
                        Map<String, DdColumn> fieldTableColMap = UdfLogicLib.getAllCols(currentModule, currentRule.getFiledTable());
                        DdColumn ddCol = fieldTableColMap.get(currentRule.getFiledColumn());
                        if (ddCol != null) {
                            pattern = CawGlobal.getPattern(ddCol.getDefPattern());
                        }
                    }

                    if (pattern == null) {
                        controller.setVariable("info2", "");
                        return;
                    }

                    if (!(pattern instanceof LookupPattern)) {
                        controller.setVariable("info2", "");
                        return;
                    }

                    // The lookup pattern must have search info whose source st info exists before
                    // the sentence is built.
                    StSearchInfo searchInfo = CawGlobal.getSearchInfo(pattern.getCode());
                    if (searchInfo == null) {
                        controller.setVariable("info2", "");
                        return;
                    }

                    StInfo stInfo = CawGlobal.getStInfo(searchInfo.getSrcSt());
                    if (stInfo == null) {
                        controller.setVariable("info2", "");
                        return;
                    }

                    String filedLookupColumn = null;
                    // The lookup column label is the name of the tree node whose key equals the
                    // stored lookup column.
                    TreeComboData treeComboData = getFieldLookupItems(currentRule.getFiledTable(),
                            currentRule.getFiledColumn());
                    for (ZTreeSimpleNode node : treeComboData.getNode()) {
                        if (node.getKey().equals(currentRule.getFiledLookupColumn())) {
                            filedLookupColumn = node.getName();
                            break;
                        }
                    }

                    if (StringLib.isEmpty(filedLookupColumn)) {
                        controller.setVariable("info2", "");
                        return;
                    }

                    info2 = CawGlobal.getMess("ul.filedInfo2");
                    info2 = info2.replace("%6", getColLabel(CawGlobal.getMess(filedLookupColumn)));
                }

                info2 = info2.replace("%4", getColLabel(CawGlobal.getMess(fieldColumnMess)));
                info2 = info2.replace("%5", getTableLabel(CawGlobal.getMess(fieldTableMess)));
                break;
            case "formula":
                info2 = CawGlobal.getMess("ul.formulaInfo");
                break;
            default:
                controller.setVariable("info2", "");
                return;
        }

        // Placeholders are replaced as plain text; a template that lacks one keeps its text
        // unchanged.
        info2 = info2.replace("%1", getColLabel(tarColumnMess)).replace("%2",
                getTableLabel(CawGlobal.getMess(tarTableMess)));
        controller.setVariable("info2", info2);
    }

    /**
     * Decides whether the aggregation (numColculation) choice is shown. For entity-field rules the
     * field table must be a footer table of the module, not the main table and not the target
     * table, and the chosen value must be numeric. For formula rules the source table must meet
     * the same table conditions and the target column must be numeric. Any other value type or
     * missing piece hides it.
     */
    public boolean isNumColShow() {
        Module module = CawGlobal.getModule(currentModule);
        if (module == null) {
            return false;
        }

        if ("entityField".equals(currentRule.getValueType())) {
            if (StringLib.isEmpty(currentRule.getTarTable()) || StringLib.isEmpty(currentRule.getFiledTable())) {
                return false;
            }

            // The field table must be one of the module's tables with a component type; extra
            // tables not in the module fail here.
            MdTable mdTable = module.getTable().get(currentRule.getFiledTable());
            if (mdTable == null) {
                return false;
            }

            if (StringLib.isEqual(module.getMainTable(), currentRule.getFiledTable())) {
                return false;
            }

            if (StringLib.isEmpty(mdTable.getCpnType())) {
                return false;
            }

            if (StringLib.isEqual(currentRule.getTarTable(), currentRule.getFiledTable())) {
                return false;
            }

            DdTable fieldTable = CawGlobal.getDDTable(currentRule.getFiledTable());
            if (fieldTable == null) {
                Map<String, String> extraTableMap = UdfLogicLib.getExtraTable(currentModule);
                if (!extraTableMap.containsKey(currentRule.getFiledTable())) {
                    return false;
                }
            }

            if (StringLib.isEmpty(currentRule.getFiledColumn())) {
                return false;
            }

            CawPattern fieldPattern = null;
            // A multi-lookup value takes its pattern from the third part, as in
            // getFieldLookupItems.
            if (currentRule.getFiledColumn().startsWith("multiLookup_")) {
                String[] tempArr = currentRule.getFiledColumn().split("_");
                if (tempArr.length != 3) {
                    return false;
                }
                fieldPattern = CawGlobal.getPattern(tempArr[2]);
            } else {
                Map<String, DdColumn> fieldTableColMap = UdfLogicLib.getAllCols(currentModule, currentRule.getFiledTable());
                DdColumn fieldDdColumn = fieldTableColMap.get(currentRule.getFiledColumn());
                if (fieldDdColumn == null) {
                    return false;
                }

                fieldPattern = CawGlobal.getPattern(fieldDdColumn.getDefPattern());
            }

            if (fieldPattern == null) {
                return false;
            }

            // For a lookup field the value counts as numeric when the chosen lookup column is a
            // column of the search source's st info with a NumberPattern; a plain field needs a
            // NumberPattern itself.
            if (fieldPattern instanceof LookupPattern) {
                StSearchInfo search = CawGlobal.getSearchInfo(fieldPattern.getCode());
                if (search == null) {
                    return false;
                }

                StInfo stInfo = CawGlobal.getStInfo(search.getSrcSt());
                if (stInfo == null) {
                    return false;
                }

                CawPattern stColPattern = null;
                if (StringLib.isEmpty(currentRule.getFiledLookupColumn())) {
                    return false;
                }

                StCol stCol = stInfo.getCols().get(currentRule.getFiledLookupColumn());
                if (stCol == null) {
                    return false;
                }

                stColPattern = CawGlobal.getPattern(stCol.getPattern());
                if (!(stColPattern instanceof NumberPattern)) {
                    return false;
                }
            } else if (!(fieldPattern instanceof NumberPattern)) {
                return false;
            }
        } else if ("formula".equals(currentRule.getValueType())) {
            // Formula rules check the source table, not a field table, against the footer
            // conditions.
            if (StringLib.isEmpty(currentRule.getTarTable()) || StringLib.isEmpty(currentRule.getSrcTable())) {
                return false;
            }

            MdTable mdTable = module.getTable().get(currentRule.getSrcTable());
            if (mdTable == null) {
                return false;
            }

            if (StringLib.isEqual(module.getMainTable(), currentRule.getSrcTable())) {
                return false;
            }

            if (StringLib.isEmpty(mdTable.getCpnType())) {
                return false;
            }

            if (StringLib.isEqual(currentRule.getTarTable(), currentRule.getSrcTable())) {
                return false;
            }

            DdTable tarTable = CawGlobal.getDDTable(currentRule.getTarTable());
            if (tarTable == null) {
                Map<String, String> extraTableMap = UdfLogicLib.getExtraTable(currentModule);
                if (!extraTableMap.containsKey(currentRule.getTarTable())) {
                    return false;
                }
            }

            Map<String, DdColumn> tarTableColMap = UdfLogicLib.getAllCols(currentModule, currentRule.getTarTable());
            DdColumn tarDdColumn = tarTableColMap.get(currentRule.getTarColumn());
            if (tarDdColumn == null) {
                return false;
            }

            // The formula result is aggregated only when the target column itself has a
            // NumberPattern.
            CawPattern fieldPattern = CawGlobal.getPattern(tarDdColumn.getDefPattern());
            if (!(fieldPattern instanceof NumberPattern)) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }
    // ==================================

    public UlValuechange getCurrentRule() {
        return currentRule;
    }

    public void setCurrentRule(UlValuechange currentRule) {
        this.currentRule = currentRule;
    }

    /**
     * Returns the shared list that initTableOption refills in place.
     */
    public List<ComboOption> getTableOption() {
        return tableOption;
    }

    // ==========供欄位選擇時使用==============
    public List<ComboOption> getFiledTableOption() {
        List<EntityHandler> handlers = EntityHandlerLib.getHanlders(currentModule);
        List<DdTable> adTables = new ArrayList<>();
        if (handlers != null && currentRule.getSrcTable().equals(currentRule.getTarTable())) {
            for (EntityHandler handler : handlers) {
                List<DdTable> handlerTables = handler.getExtraTableSrc(currentModule, currentRule.getSrcTable());
                if (handlerTables != null) {
                    adTables.addAll(handlerTables);
                }
            }
        }

        if (adTables.isEmpty()) {
            return tableOption;
        }

        List<ComboOption> myOption = new ArrayList<>();
        initTableOption(currentModule, myOption);
        for (DdTable dt : adTables) {
            MessComboOption myCombo = new MessComboOption();
            myCombo.setDescription(dt.getMess());
            // Extra handler tables are labelled with their message followed by " - " and the table
            // name.
            myCombo.setMessCode(MessLib.concat(new String[]{dt.getMess()}) + " - " + dt.getName());
            myCombo.setValue(dt.getName());
            myOption.add(myCombo);
        }

        return myOption;
    }
    // =====================================================

    public TableData getUlvaluechange() {
        return ulvaluechange;
    }

    public void setUlvaluechange(TableData ulvaluechange) {
        this.ulvaluechange = ulvaluechange;
    }

    /**
     * Listener on the rule edit table. It unbinds currentRule after row moves, copies and deletes,
     * because its priority may then point at another row, and gives new rows their defaults. It
     * also locks column cells until a table is chosen and supplies the combo options for table and
     * column cells.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public void afterAction(TableAction action) {
            if (TableAction.ActionType.downRow.equals(action.getActionType())
                    || TableAction.ActionType.upRow.equals(action.getActionType())
                    || TableAction.ActionType.dupRow.equals(action.getActionType())
                    || TableAction.ActionType.delRow.equals(action.getActionType())) {
                initCurrenRule(0);
                WebUtil.update("fileValueDiv");
                setModified(true);
            } else if (TableAction.ActionType.addBeforeRow.equals(action.getActionType())
                    || TableAction.ActionType.addRow.equals(action.getActionType())) {
                // getNewIndex gives the index of the inserted row; new rows get the "included all"
                // label and both useChangeIn flags on.
                int row = action.getEditTable().getNewIndex();
                ulvaluechange.getTable().setString(row, "condition", CawGlobal.getMess("condition.includedAll"));
                ulvaluechange.getTable().setBoolean(row, "useChangeInWeb", true);
                ulvaluechange.getTable().setBoolean(row, "useChangeInRule", true);
                setModified(true);
            }
        }

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            // Only srcColumn and tarColumn cells are restricted; each stays locked until its table
            // cell on the same row is filled.
            if (!columnName.equals("srcColumn") && !columnName.equals("tarColumn")) {
                return true;
            }

            SqlTable ulTable = getEntity().getData("ulvaluechange");
            if (columnName.equals("srcColumn")) {
                if (StringLib.isEmpty(ulTable.getString(rowIndex, "srcTable"))) {
                    return false;
                }
            } else if (columnName.equals("tarColumn")) {
                if (StringLib.isEmpty(ulTable.getString(rowIndex, "tarTable"))) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public List<com.zaldator.ui.component.OptionItem> getComboOption(String tableName, int rowIndex,
                String columnName) {
            List<com.zaldator.ui.component.OptionItem> result = new ArrayList<>();
            // Column cells get the target list or the source list for the row's table, and table
            // cells get tableOption provided the main row's code names a module; any other cell
            // gets null.
            if (!columnName.equals("srcTable") && !columnName.equals("tarTable")) {
                if (!columnName.equals("srcColumn") && !columnName.equals("tarColumn")) {
                    return null;
                }

                // 源字段或是目標字段
                SqlTable ulTable = getEntity().getData("ulvaluechange");
                String table = null;
                if (columnName.equals("srcColumn")) {
                    table = ulTable.getString(rowIndex, "srcTable");
                } else if (columnName.equals("tarColumn")) {
                    table = ulTable.getString(rowIndex, "tarTable");
                }

                if (StringLib.isEmpty(table)) {
                    return null;
                }

                // For tarColumn the target cache is used, which leaves out the code field.
                boolean tarFiled = false;  // 目标字段不可显示编号字段
                if (columnName.equals("tarColumn")) {
                    tarFiled = true;
                }

                // The column cells always request the list with i18n variants, so the source cell
                // shares the cache used by getFieldColumnOption.
                boolean i18nField = false;
                i18nField = true;

                List<ComboOption> columnOption = getColumnOption(table, tarFiled, i18nField);
                if (columnOption != null) {
                    result.addAll(columnOption);
                }

                return result;
            }

            // 表標籤
            String moduleName = getEntity().getMainData().getString(1, "code");
            Module module = CawGlobal.getModule(moduleName);
            if (module == null) {
                return null;
            }

            // Copied into a new list so the caller gets its own list rather than the shared
            // tableOption.
            result.addAll(tableOption);
            return result;
        }
    }

    /**
     * Opens the condition dialog for the footer filter of the current rule's target table, passing
     * that table as moduleFooter. On OK a non-null JSON result supplies condRule, which goes into
     * currentRule and into the bound row when priority is above 0; the summary text is then
     * recomputed and footerUpdateCond refreshed.
     */
    public void footerUpdateCondition() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/conditionSetting.faces");
        dialog.addParam("condRule", currentRule.getTarFooterCondRule());
        dialog.addParam("module", getEntity().getMainData().getString(1, "code"));
        dialog.addParam("moduleFooter", currentRule.getTarTable());
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                    Object result = dialog.getReturn().getResult();
                    if (result != null) {
                        // The row index is read when the dialog closes, so the result goes to
                        // whatever row currentRule is bound to at that moment.
                        int rowIndex = currentRule.getPriority();
                        JSONObject conditionData = (JSONObject) result;
                        String condRule = conditionData.getString("condRule");
                        currentRule.setTarFooterCondRule(condRule);
                        if (rowIndex > 0) {
                            ulvaluechange.getTable().setString(rowIndex, "tarFooterCondRule", condRule);
                        }

                        if (StLookupLib.isEmptyFilter(currentRule.getTarFooterCondRule())) {
                            currentRule.setTarFooterCondInfo(CawGlobal.getMess("condition.includedAll"));
                        } else {
                            currentRule.setTarFooterCondInfo(CawGlobal.getMess("condition.filtered"));
                        }

                        WebUtil.update("footerUpdateCond");
                    }
                }
            }
        });
        WebUtil.showDialog(dialog);
    }
}
