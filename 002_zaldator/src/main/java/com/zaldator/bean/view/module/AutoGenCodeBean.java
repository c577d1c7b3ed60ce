/*
 * A JSF view-scoped bean that edits how codes are generated automatically for one module. It keeps
 * three things: a default rule list (`rules`, saved as JSON in the main record's defaultRule
 * field), a table of conditional rule rows that each carry their own JSON settings, and a table of
 * serial-number ranges read from a web service. prepareData reads the code column's text pattern
 * to get the maximum length and the upper-case flag, then builds the date options, the field tree,
 * the rule previews and the serial-number list, in that order. UI events arrive through
 * valueChange, actionPerformed and dialogCallback; these change the rules and rows, or call the
 * autoGenCode web services for previews, duplicate checks and serial-number maintenance. Before
 * save, the rule list is validated and serialized, empty conditional rows are dropped and
 * priorities are renumbered. The bean also acts as the quick-look grid's model, paging over the
 * modules checked in the quick-look tree.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.tp.tree.QuickTreeModuleBean;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.dto.gencode.GenCodeDataType;
import com.zaldator.core.share.dto.gencode.GenCodeRule;
import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.button.CommandButton;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.event.TreeSearchBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.apache.http.HttpResponse;

/**
 * Registered under the name "autoGenCode", which the page scripts also use as a client object name
 * (autoGenCode.refreshQuickLook, autoGenCode.openModuleSetting). Its state lives for the view, so
 * the rule lists and tables below survive across AJAX requests of one page.
 */
@ManagedBean(name = "autoGenCode")
@ViewScoped
public class AutoGenCodeBean extends QuickTreeModuleBean implements JqGridModel, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The entity's "autogencoderule" sub-table. initRuleSettingTable adds the display columns
     * settingLength, preview and condRuleButton to it. Row numbers are used from 1 to size()
     * throughout.
     */
    private SqlTable ruleSettingTable;

    /**
     * Holds the date and datetime columns flagged isGenRuleDate, from the module's tables that
     * have no component type. Each value is "table.column". getDefaultGenCodeDate falls back to
     * the first entry, so the list is filled by initDateOption before any default rule is built.
     */
    private List<ComboOption> genCodeDateOptions = new ArrayList<>();

    private List<ComboOption> frequencyDayOptions = new ArrayList<>();

    /**
     * The default rule list shown in the rules table, in code order. beforeSave serializes it to
     * defaultRule, and beforeSaveAction checks its total length and its serial-number count.
     */
    private List<GenCodeRule> rules = new ArrayList<>();

    /**
     * Filled by versionCompare with the rules of a compared revision, only when that revision's
     * defaultRule differs from the one it is compared with.
     */
    private List<GenCodeRule> oldDefRules = new ArrayList<>();

    /**
     * Tree of the module's fields. It is used for the entityField rule's initial value, for
     * formula variables in showFormula, and as the field list sent to the rule detail dialog.
     */
    private TreeComboData items = null;

    /**
     * Serial-number rows returned by the service, with extra reuse and delete columns. When a
     * search call fails the field keeps its previous value.
     */
    private SqlTable serialNoTable;

    /**
     * Name of the module's code column, taken from EntityLib.getCodeField in prepareData.
     */
    private String codeField = "";

    /**
     * Maximum code length. It is reset to 10 on each prepareData and overwritten by the code
     * column's TextPattern length when one exists. It drives genOneRowRule's layout and the length
     * check before saving.
     */
    private int codeLen = 10;

    /**
     * True when the code column's TextPattern is upper case. Rules then get uperLower 1, except
     * serialNo rules, which get 0.
     */
    private boolean codeUpper = false;

    /**
     * Ids parsed from the ";"-separated sysAssignBeList field, for example "3;7" becomes [3, 7].
     * It is written back only when isShowBeList is true.
     */
    private List<Long> sysAssignBeList = new ArrayList<>();

    /**
     * True when no specific ids are chosen. Ticking it in the UI clears sysAssignBeList.
     */
    private boolean allsysAssignBeList = true;

    public AutoGenCodeBean() {
        initName("autoGenCode", "code");
    }

    /**
     * After base initialization, hooks the two edit tables and publishes view variables. If the
     * request names an existing module whose getSettingId is positive, it opens that setting on
     * the module tab and selects the module's node in the client tree.
     */
    @Override
    protected void initialized() {
        super.initialized();

        // needCount "true" makes the next getTableData ask the service for a total row count; a
        // successful load sets it back to "false".
        controller.setVariable("needCount", "true");
        controller.setVariable("defRules", (Serializable) rules);
        controller.setVariable("showOldDefRules", false);
        // The rule table listener fills defaults into new rows; the serial-number listener decides
        // which delete cells can be edited.
        getTableModel("autogencoderule").addListener(new ActionListener());
        getTableModel("serialno").addListener(new SerialnoActionListener());

        if (StringLib.isEmpty(getTabTitle())) {
            setTabTitle("autoGenCode");
        }

        // Only the module name from the request is used; unknown modules (getModule returns null)
        // skip the auto-selection.
        String moduleName = FacesUtil.getRequestParamMap().get("moduleName");
        Module module = CawGlobal.getModule(moduleName);
        if (module != null) {
            long id = getSettingId(moduleName);
            if (id > 0) {
                controller.setVariable("activeTab", "mTab");
                controller.setVariable("lastModule", moduleName);
                getModuleController().setId(id);
                // The name goes inside a single-quoted JavaScript string, so it is passed through
                // escapeJs first.
                FacesUtil.getAssistant().execute("treeRecord.selectTree('" + escapeJs(moduleName) + "');");
            }
        }
    }

    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                case '>':
                case '&':
                case '\u2028':
                case '\u2029':
                    sb.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Loads the default rules and prepares the conditional rows for display. It depends on
     * prepareData having set codeUpper and codeLen, and on initDateOption having filled
     * genCodeDateOptions, because genOneRowRule may call getDefaultGenCodeDate.
     */
    private void initRuleSettingTable() {
        ruleSettingTable = getEntity().getSubDatas().get("autogencoderule");
        ruleSettingTable.addField(new SqlTableField("settingLength", Integer.class));
        ruleSettingTable.addField(new SqlTableField("preview", String.class));

        // An empty defaultRule means no rules were saved yet, so a default layout from
        // genOneRowRule is used instead.
        String defaultRule = getEntity().getMainData().getString(1, "defaultRule");
        rules.clear();
        if (!StringLib.isEmpty(defaultRule)) {
            List<GenCodeRule> ruleList = JSON.parseArray(defaultRule, GenCodeRule.class);
            // Normalizes the case flags of rules loaded from JSON to match the current upper-case
            // setting of the code column.
            if (codeUpper) {
                ruleDataFix(ruleList);
            }
            // The list is cleared and refilled rather than replaced, so the same object stays in
            // the field.
            rules.addAll(ruleList);
        } else {
            rules.addAll(genOneRowRule());
        }

        // With dynamicSerialNo on, every serialNo rule gets an empty replenish value.
        if (getEntity().getMainData().getBoolean(1, "dynamicSerialNo") && rules != null) {
            for (GenCodeRule rule : rules) {
                if (rule.getDt().equals(GenCodeDataType.serialNo)) {
                    rule.setReplenish("");
                }
            }
        }

        // Rebuilt from the module named in the main record's code field, so it follows the module
        // being edited.
        items = getMyItems(getMainData().getString(1, "code"));

        // settingLength must be filled before initPreviews, which sends an empty string for rows
        // whose length is 0.
        if (ruleSettingTable.size() > 0) {
            initSettingLength();
            initPreviews();
        }

        ruleSettingTable.addField(new SqlTableField("condRuleButton", String.class));
        // Iterates the table's row numbers. Each row is labelled includedAll only when both
        // condRule and footerCond are empty filters; otherwise it is labelled filtered.
        for (int i : ruleSettingTable) {
            String conds = ruleSettingTable.getString(i, "condRule");
            String footerCond = ruleSettingTable.getString(i, "footerCond");
            if (StLookupLib.isEmptyFilter(conds) && StLookupLib.isEmptyFilter(footerCond)) {
                ruleSettingTable.setString(i, "condRuleButton", CawGlobal.getMess("condition.includedAll"));
            } else {
                ruleSettingTable.setString(i, "condRuleButton", CawGlobal.getMess("condition.filtered"));
            }
        }
    }

    /**
     * Changes the given rules in place: type "serialNo" gets uperLower 0 and every other type gets
     * 1. It is called only when codeUpper is true.
     */
    private void ruleDataFix(List<GenCodeRule> rules) {
        for (GenCodeRule rule : rules) {
            if ("serialNo".equals(rule.getType())) {
                rule.setUperLower(0);
            } else {
                rule.setUperLower(1);
            }
        }
    }

    /**
     * Opens the advanced section ("normal") when at least one conditional row exists, otherwise
     * returns "collapsed".
     */
    public String showAdvRuleSetting() {
        return ruleSettingTable.size() > 0 ? "normal" : "collapsed";
    }

    @Override
    public boolean filterModule(Module module, MenuItemConfig menuCfg) {
        if (!module.isUseAutoGenCode()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the field tree for a module. Main-table columns sit at the root and are keyed by
     * column name. Each other table gets a folder node keyed by table name, holding "table.column"
     * keys. Tables with a component type and columns marked skipLookup are left out. An unknown
     * module yields an empty tree.
     */
    private TreeComboData getMyItems(String moduleName) {
        TreeComboData data = new TreeComboData();
        Module module = CawGlobal.getModule(moduleName);

        if (module != null) {

            // -- Add Tables
            for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
                MdTable mdTable = entry.getValue();

                // Component tables (non-empty cpnType) are skipped.
                if (!mdTable.getCpnType().isEmpty()) {
                    continue;
                }

                String pKey = "";

                String tableName = entry.getKey();
                DdTable ddTable = CawGlobal.getDDTable(tableName);


                // Folder nodes are added only for tables other than the main one, and they carry a
                // null value. pKey stays "" for main-table columns, which puts them at the root.
                if (!tableName.equals(module.getMainTable())) {
                    pKey = tableName;
                    data.addNode(new TreeComboNode(pKey, "", CawGlobal.getMess(ddTable.getMess()), null));
                }

                // -- Add field
                for (DdColumn col : ddTable.getColumn().values()) {
                    if (col.isSkipLookup()) {
                        continue;
                    }

                    String keyValue = null;
                    if (tableName.equals(module.getMainTable())) {
                        keyValue = col.getName();
                    } else {
                        keyValue = tableName + "." + col.getName();
                    }

                    CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
                    // A lookup column gives an id node. When it checks lookup values or has a
                    // multi-lookup, it also gives code and description nodes. For example, a
                    // sub-table column t.c gives t.c, then t.c_c with value t.c.c, then t.c_d with
                    // value t.c.d.
                    if (pattern instanceof LookupPattern) {

                        String mess = StringLib.getMessCode(col.getMess(), "ID", false);
                        data.addNode(new TreeComboNode(keyValue, pKey, CawGlobal.getMess(mess), keyValue));

                        if (col.isCheckLookupVal() || !StringLib.isEmpty(col.getMultiLookup())) {
                            mess = StringLib.getMessCode(col.getMess(), "#core.code#", false);
                            data.addNode(new TreeComboNode(keyValue + "_c", pKey, CawGlobal.getMess(mess), keyValue + ".c"));

                            mess = StringLib.getMessCode(col.getMess(), "#core.desc#", false);
                            data.addNode(new TreeComboNode(keyValue + "_d", pKey, CawGlobal.getMess(mess), keyValue + ".d"));
                        }

                    } else {
                        data.addNode(new TreeComboNode(keyValue, pKey, CawGlobal.getMess(col.getMess()), keyValue));
                    }
                }

            }

        }


        return data;
    }

    /**
     * Builds a default rule layout that fits codeLen. Below 4: a single serial number of length
     * codeLen. From 4 to 6: a serial number of length 4. At 7 or 8: a fixed string plus the serial
     * number. From 9 up: fixed string, two-digit year, two-digit month and serial number, where
     * the date parts need the module to use BE or to have a gen-code date. Example: codeLen 10
     * with type "PO" gives PO + 2 + 2 + 4 = 10.
     */
    private List<GenCodeRule> genOneRowRule() {
        List<GenCodeRule> ruleDtos = new ArrayList<>();

        boolean withDate = true;
        boolean withStr = true;
        int snLength = 4;

        // The module is not null-checked here; the caller paths are prepareData and a new rule
        // row, where a module is expected.
        Module module = CawGlobal.getModule(getMainData().getString(1, "code"));
        if (codeLen < 7) {
            if (codeLen < 4) {
                snLength = codeLen;
            }
            withDate = false;
            withStr = false;
        } else if (codeLen < 9) {
            withDate = false;
        }

        GenCodeRule dto = new GenCodeRule();
        if (withStr) {
            dto.setType("specialStr");
            String genCodeType = module.getGenCode_Type();
            int length = 3;
            // Without a configured gen-code type, the upper-cased module code is used as the fixed
            // string with a fixed length of 3. Otherwise the length equals the configured string's
            // length.
            if (StringLib.isEmpty(genCodeType)) {
                genCodeType = getMainData().getString(1, "code").toUpperCase();
            } else {
                length = genCodeType.length();
            }
            dto.setRuleStr(genCodeType);
            dto.setReturnType(FormulaReturnType.STRING.getValue());
            dto.setItcDir("left");
            dto.setReplenish("0");
            dto.setLength(length);
            if (codeUpper) {
                dto.setUperLower(1);
            }
            ruleDtos.add(dto);
        }

        // Year and month rules both take their date field from getDefaultGenCodeDate, for example
        // "mainTable.tDate".
        if (withDate && (module.isUseBe() || !StringLib.isEmpty(module.getGenCode_Date()))) {
            dto = new GenCodeRule();
            dto.setType("year_gcDate");
            dto.setRuleStr(getDefaultGenCodeDate());
            dto.setReturnType(FormulaReturnType.STRING.getValue());
            dto.setItcDir("right");
            dto.setLength(2);
            dto.setReplenish("0");
            if (codeUpper) {
                dto.setUperLower(1);
            }
            ruleDtos.add(dto);

            dto = new GenCodeRule();
            dto.setType("month_gcDate");
            dto.setRuleStr(getDefaultGenCodeDate());
            dto.setReturnType(FormulaReturnType.STRING.getValue());
            dto.setItcDir("right");
            dto.setLength(2);
            dto.setReplenish("0");
            if (codeUpper) {
                dto.setUperLower(1);
            }
            ruleDtos.add(dto);
        }

        // The serial number is always the last rule. It starts from "1" and is left-padded with
        // "0" to snLength.
        dto = new GenCodeRule();
        dto.setType("serialNo");
        dto.setRuleStr("1");
        dto.setReturnType(FormulaReturnType.STRING.getValue());
        dto.setItcDir("right");
        dto.setLength(snLength);
        dto.setReplenish("0");
        if (codeUpper) {
            dto.setUperLower(1);
        }
        ruleDtos.add(dto);

        return ruleDtos;
    }

    /**
     * Picks the date field for date-part rules. The order is: the module's configured gen-code
     * date, then tDate if the main table has it, then createDate. If the chosen column is not date
     * or datetime, the first genCodeDateOptions value is used; otherwise the result is
     * "mainTable.column".
     */
    private String getDefaultGenCodeDate() {
        String key = getMainData().getString(1, "code");
        Module module = CawGlobal.getModule(key);
        DdTable ddTable = CawGlobal.getDDTable(module.getMainTable());
        String defGenCode = module.getGenCode_Date();
        if (StringLib.isEmpty(defGenCode)) {
            if (ddTable.getColumn().containsKey("tDate")) {
                defGenCode = "tDate";
            } else {
                defGenCode = "createDate";
            }
        }

        DdColumn column = ddTable.getColumn().get(defGenCode);
        if (!"date".equals(column.getType()) && !"datetime".equals(column.getType())) {
            defGenCode = (String) genCodeDateOptions.get(0).getValue();
        } else {
            defGenCode = module.getMainTable() + "." + defGenCode;
        }

        return defGenCode;
    }

    /**
     * When no range is stored yet, it defaults to the current calendar year from January 1 to
     * December 31. The range is stored in snFrom and snTo so that later refreshes and dialog
     * callbacks reuse it.
     */
    private void initSerialNoTable(String module) {
        Date startDate = (Date) controller.getVariable("snFrom");
        Date endDate = (Date) controller.getVariable("snTo");
        if (startDate == null || endDate == null) {
            Calendar cal = Calendar.getInstance();
            int CurrentYear = cal.get(Calendar.YEAR);

            String startDateStr = CurrentYear + "-01-01";
            String endDateStr = CurrentYear + "-12-31";

            startDate = DateFormatLib.str2Date(startDateStr, "yyyy-MM-dd");
            endDate = DateFormatLib.str2Date(endDateStr, "yyyy-MM-dd");

            controller.setVariable("snFrom", startDate);
            controller.setVariable("snTo", endDate);
        }

        searchSerialNo(module, startDate, endDate);
    }

    /**
     * Fetches the module's serial-number rows for the date range. The end date is moved forward
     * one day before it is sent, so a range ending on the last day of a year is sent with the
     * first day of the next year.
     */
    private void searchSerialNo(String module, Date startDate, Date endDate) {
        if (endDate != null) {
            endDate = DateLib.dateAdd(endDate, 1, DatePart.Day);
        }

        // Adds a search key derived from the main record, so the service can narrow the list to
        // this setting.
        final String sk = GenCodeSetting.getSearchKey(getMainData());
        WsParameter wsParam = WsLib.createWsParam("autoGenCode/serialNo/list", WsType.get);
        wsParam.addQueryParam("module", module);
        wsParam.addQueryParam("startDate", DateFormatLib.date2Str(startDate, "yyyy-MM-dd"));
        wsParam.addQueryParam("endDate", DateFormatLib.date2Str(endDate, "yyyy-MM-dd"));
        wsParam.addQueryParam("searchKey", sk);

        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            serialNoTable = WsFactory.resolveResponseAsSqlTable(response);
            // Display columns for the reuse and delete buttons; SerialnoActionListener controls
            // whether delete can be edited.
            serialNoTable.addField(new SqlTableField("reuse", String.class));
            serialNoTable.addField(new SqlTableField("delete", String.class));
        }
    }

    /**
     * For each conditional row, sums the lengths of the rules in its settings JSON into
     * settingLength. Example: rules of length 2, 2 and 4 give 8; empty settings give 0.
     */
    private void initSettingLength() {
        for (int i = 1; i <= ruleSettingTable.size(); i++) {
            int length = 0;
            String settingJsonString = ruleSettingTable.getString(i, "settings");
            if (!StringLib.isEmpty(settingJsonString)) {
                List<GenCodeRule> settings = JSON.parseArray(settingJsonString, GenCodeRule.class);
                if (codeUpper) {
                    ruleDataFix(settings);
                }
                for (int j = 0; j < settings.size(); j++) {
                    length += settings.get(j).getLength();
                }
            }
            ruleSettingTable.setInteger(i, "settingLength", length);
        }
    }

    /**
     * Fetches every row's preview in one service call. One list entry is sent per row, with "" for
     * zero-length rows, so that list index i-1 lines up with row i when the previews are written
     * back.
     */
    private void initPreviews() {
        List<String> ruleDetailList = new ArrayList<>();

        for (int i = 1; i <= ruleSettingTable.size(); i++) {
            if (ruleSettingTable.getInteger(i, "settingLength") == 0) {
                ruleDetailList.add("");
            } else {
                String rulesJSON = ruleSettingTable.getString(i, "settings");
                // When codeUpper is set, the JSON is re-serialized after ruleDataFix, so the
                // preview uses the corrected case flags.
                if (codeUpper && StringLib.isNotEmpty(rulesJSON)) {
                    List<GenCodeRule> rules = JSON.parseArray(rulesJSON, GenCodeRule.class);
                    ruleDataFix(rules);
                    rulesJSON = JSON.toJSONString(rules);
                }
                ruleDetailList.add(rulesJSON);
            }
        }

        if (ruleDetailList.isEmpty()) {
            return;
        }

        WsParameter wsParam = WsLib.createWsParam("autoGenCode/previewList", WsType.get);
        wsParam.addQueryParam("ruleDetailList", JSON.toJSONString(ruleDetailList));
        wsParam.addQueryParam("html", ConvertLib.toString(true));
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            // Assumes the service returns one preview per row, in the order the rows were sent.
            List<String> previewList = JSON.parseArray(WsFactory.resolveResponse(response), String.class);
            for (int i = 1; i <= ruleSettingTable.size(); i++) {
                ruleSettingTable.setString(i, "preview", previewList.get(i - 1));
            }
        }
    }

    /**
     * Refreshes the preview of a single row after its settings change, with the same case handling
     * as initPreviews. On failure the old preview is kept.
     */
    private void initPreview(int row) {
        String rulesJSON = ruleSettingTable.getString(row, "settings");
        if (codeUpper && StringLib.isNotEmpty(rulesJSON)) {
            List<GenCodeRule> rules = JSON.parseArray(rulesJSON, GenCodeRule.class);
            ruleDataFix(rules);
            rulesJSON = JSON.toJSONString(rules);
        }

        WsParameter wsParam = WsLib.createWsParam("autoGenCode/previewCode", WsType.get);
        wsParam.addQueryParam("ruleDetailStr", rulesJSON);
        wsParam.addQueryParam("html", ConvertLib.toString(true));
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            ruleSettingTable.setString(row, "preview", WsFactory.resolveResponse(response));
        }
    }

    /**
     * Rebuilds genCodeDateOptions from scratch. Only date or datetime columns flagged
     * isGenRuleDate count. The label is also stored under "mess" in the option's data map.
     */
    private void initDateOption(Module module) {
        genCodeDateOptions.clear();
        for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
            MdTable mdTable = entry.getValue();
            if (!StringLib.isEmpty(mdTable.getCpnType())) {
                continue;
            }

            DdTable ddTable = CawGlobal.getDDTable(mdTable.getName());
            for (Map.Entry<String, DdColumn> columnEntry : ddTable.getColumn().entrySet()) {
                DdColumn column = columnEntry.getValue();
                if ("date".equals(column.getType()) || "datetime".equals(column.getType())) {
                    if (!column.isGenRuleDate()) {
                        continue;
                    }
                } else {
                    continue;
                }

                ComboOption option = new ComboOption();
                option.setType("option");
                option.setLabel(CawGlobal.getMess(column.getMess()));
                option.setValue(ddTable.getName() + "." + column.getName());

                Map<String, Object> data = new HashMap<>();
                data.put("mess", option.getLabel());
                option.setData(data);

                genCodeDateOptions.add(option);
            }
        }

    }

    /**
     * On a new record, sets allowBeCodeDup to true only when the module's code duplication level
     * is "BE". The flag is left as it is when the module is unknown.
     */
    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);

        SqlTable mData = getEntity().getMainData();
        if (mData != null && mData.size() > 0) {
            String moduleName = mData.getString(1, "code");

            Module module = CawGlobal.getModule(moduleName);
            if (module != null) {
                if ("BE".equals(module.getCodeDupLevel())) {
                    mData.setBoolean(1, "allowBeCodeDup", true);
                } else {
                    mData.setBoolean(1, "allowBeCodeDup", false);
                }
            }

        }
    }

    /**
     * Loads everything the form needs for the module named in the main record's code field. The
     * order matters: code length and case come first, then the date options, then the rules and
     * previews, then the BE flags, and the serial numbers last.
     */
    @Override
    protected void prepareData() {
        boolean isNew = 0 == getMainData().getLong(1, "id");
        String key = getMainData().getString(1, "code");
        Module module = CawGlobal.getModule(key);

        // Resets to defaults before the module check, so values from a previously opened module do
        // not remain when the new one is unknown or has no text pattern.
        codeLen = 10;
        codeUpper = false;
        if (module == null) {
            return;
        }

        codeField = EntityLib.getCodeField(module);
        DdTable ddTable = CawGlobal.getDDTable(module.getMainTable());
        if (ddTable != null) {
            DdColumn ddCol = ddTable.getColumn().get(codeField);
            if (ddCol != null) {
                CawPattern myPattern = CawGlobal.getPattern(ddCol.getDefPattern());
                if (myPattern != null && myPattern instanceof TextPattern) {
                    codeLen = ((TextPattern) myPattern).getLength();
                    codeUpper = ((TextPattern) myPattern).isUpperCase();
                }
            }
        }

        // Parses the ";"-separated id string. An empty result means all BE entries are allowed
        // (allsysAssignBeList = true).
        sysAssignBeList.clear();
        String sablStr = getMainData().getString(1, "sysAssignBeList");
        if (!StringLib.isEmpty(sablStr)) {
            String[] sablArray = sablStr.split(";");
            if (sablArray.length > 0) {
                for (String sablIdStr : sablArray) {
                    sysAssignBeList.add(ConvertLib.toLong(sablIdStr));
                }
            }
        }
        if (sysAssignBeList.isEmpty()) {
            allsysAssignBeList = true;
        } else {
            allsysAssignBeList = false;
        }

        // Must run before initRuleSettingTable, because default date rules fall back to the first
        // date option.
        this.initDateOption(module);
        initRuleSettingTable();
        boolean showBe = module.showBeOption();
        controller.setVariable("beDis", showBe);

        // New records default to per-BE serial numbers when the option is shown. When the option
        // is hidden the flag is always forced off.
        if (isNew && showBe) {
            getMainData().setBoolean(1, "beSerialNo", true);
        }
        if (!showBe) {
            getMainData().setBoolean(1, "beSerialNo", false);
        }

        // The duplication setting is shown only when the BE option is visible and the module
        // defines a duplication level.
        if (!showBe || StringLib.isEmpty(module.getCodeDupLevel()) ) {
            controller.setVariable("codeDupDis", false);
        } else {
            controller.setVariable("codeDupDis", true);
        }

        DefaultTreeNode treeNode = getNodeByModule(key);
        setTabTitle(treeNode.getTreeNodeMessCode());
        initSerialNoTable(key);
    }

    /**
     * Stops the save with an error when the rule list has more than one serialNo rule, or when the
     * summed rule length is positive and above codeLen. Example: lengths 3, 2, 2 and 4 sum to 11,
     * which is rejected for codeLen 10 with the message "… : 10".
     */
    @Override
    protected boolean beforeSaveAction(ModuleAction action) {
        if (rules != null && rules.size() > 0) {
            int ruleLen = 0;
            int snCount = 0;
            for (GenCodeRule gcr : rules) {
                if ("serialNo".equals(gcr.getType())) {
                    snCount++;
                }
                ruleLen += gcr.getLength();
            }

            if (snCount > 1) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("multiSerialNo"), false, true);
                return false;
            }

            if (ruleLen > 0 && ruleLen > codeLen) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("overMaxCodeLen") + " : " + codeLen, false, true);
                return false;
            }
        }
        return super.beforeSaveAction(action);
    }

    /**
     * Writes the rule list back as defaultRule JSON. It then removes conditional rows that have no
     * settings and renumbers the rest, so the table order becomes their priority.
     */
    @Override
    public void beforeSave(ModuleAction action) {
        super.beforeSave(action);

        if (rules != null) {
            getMainData().setString(1, "defaultRule", JSON.toJSONString(rules));
        }

        // A row counts for deletion when its settingLength is 0, meaning no settings were defined
        // for it.
        ITableDelete delete = new TableDeleteAdapter(ruleSettingTable) {
            @Override
            public boolean condition() {
                return ruleSettingTable.getInteger(srcRow, "settingLength") == 0;
            }
        };
        delete.action();


        // Priorities run from 1 to n in the current row order.
        for (int i = 1; i <= ruleSettingTable.size(); i++) {
            ruleSettingTable.setInteger(i, "priority", i);
        }

        // The BE id list is stored only when it is visible in the form (see isShowBeList);
        // otherwise the field is cleared.
        if (isShowBeList()) {
            getMainData().setString(1, "sysAssignBeList", StringLib.concatLong(sysAssignBeList, ";"));
        } else {
            getMainData().setString(1, "sysAssignBeList", "");
        }
    }

    /**
     * Validates only the replenish field of serialNo rules. A number serial number accepts an
     * empty value or "0", and an alphabet serial number accepts an empty value or "@". Every other
     * component passes.
     */
    @Override
    public boolean validateValue(ValidateEvent ve) {
        String compId = ve.getComponent().getId();

        if ("replenish".equals(compId)) {
            GenCodeRule rule = (GenCodeRule) FacesUtil.getInteratorVar(ve.getComponent());
            if (rule != null && rule.getDt().equals(GenCodeDataType.serialNo)) {
                String replenish = ve.getNewValue().toString();
                if (StringLib.isNotEmpty(replenish)) {
                    if (rule.getSerialNoType().equals("number") && !replenish.equals("0")) {
                        return false;
                    } else if (rule.getSerialNoType().equals("alphabet") && !replenish.equals("@")) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Dispatches on the id of the component whose value changed. Most branches only re-render a
     * panel. Others change dependent fields, ask the service about duplicate codes, or reset a
     * rule's defaults after its type changes.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        if ("autogencode_serialNoFrequency".equals(id)) {
            // Turning on the frequency option seeds srcDate with a fixed base date when none is
            // set yet.
            if (getMainData().getObject(1, "srcDate") == null) {
                getMainData().setObject(1, "srcDate", DateFormatLib.createDate("2001-01-01", "yyyy-MM-dd"));
            }
            WebUtil.update("frequency");
        } else if ("autogencode_useAutoGen".equals(id)) {
            WebUtil.update("mainContentView");
        } else if ("autogencode_sysAssignOnly".equals(id)) {
            // System-only assignment needs auto-generation, so useAutoGen is switched on and the
            // main view is re-rendered.
            if (getMainData().getBoolean(1, "sysAssignOnly") && !getMainData().getBoolean(1, "useAutoGen")) {
                getMainData().setBoolean(1, "useAutoGen", true);
                WebUtil.update("mainContentView");
            }
            WebUtil.update("gencode_check_panel");
        } else if ("allsysAssignBeList".equals(id)) {
            if (allsysAssignBeList) {
                sysAssignBeList.clear();
            }
            WebUtil.update("gencode_check_panel");
        } else if ("autogencode_allowBeCodeDup".equals(id)) {
            if (!getMainData().getBoolean(1, "allowBeCodeDup")) {
                Module m = CawGlobal.getModule(getMainData().getString(1, "code"));
                if (m == null || m.isSkipSysBC()) {
                    return;
                }
                WsParameter wsParam = WsLib.createWsParam("autoGenCode/checkCodeDup", WsType.get);
                wsParam.addQueryParam("module", getMainData().getString(1, "code"));
                HttpResponse response = WsLib.callWs(wsParam);
                if (WsLib.isResponseOK(response)) {
                    String info = JSON.parseObject(WsLib.resolveResponse(response), String.class);
                    if ("DUP".equals(info)) {
                        MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("ss.notallowDupCode"), false, true);
                        getMainData().setBoolean(1, "allowBeCodeDup", true);
                        WebUtil.update("autogencode_allowBeCodeDup");
                    }
                }
            }
        } else if ("autogencode_frequencyDatePart".equals(id)) {
            WebUtil.update("frequency");
        } else if ("type".equals(id)) {
            GenCodeRule rule = (GenCodeRule) FacesUtil.getInteratorVar(vce.getComponent());
            if (rule != null) {
                switch (rule.getType()) {
                    case "year_gcDate":
                    case "month_gcDate":
                    case "day_gcDate":
                        rule.setRuleStr(getDefaultGenCodeDate());
                        break;
                    case "entityField":
                        TreeComboData data = getItems();
                        if (data.getNode().size() > 0) {
                            String value = (String) data.getNode().get(0).getValue();
                            rule.setRuleStr(value);
                        } else {
                            rule.setRuleStr(null);
                        }
                        break;
                    case "serialNo":
                        rule.setSerialNoType("number");
                        rule.setReplenish("0");
                        rule.setUperLower(0);
                        rule.setDiffSN(false);
                        break;
                    default:
                        rule.setRuleStr("");
                        break;
                }
                // After the reset, non-serial rules follow the code column's upper-case setting.
                if (codeUpper && !"serialNo".equals(rule.getType())) {
                    rule.setUperLower(1);
                }
            }
        } else if ("serialNoCombo".equals(id)) {
            GenCodeRule rule = (GenCodeRule) FacesUtil.getInteratorVar(vce.getComponent());
            if (rule != null) {
                if ("number".equals(rule.getSerialNoType())) {
                    rule.setReplenish("0");
                } else if ("alphabet".equals(rule.getSerialNoType())) {
                    rule.setReplenish("@");
                }
            }
        } else if ("autogencoderule".equals(id)) {
            EditTable editTable = (EditTable) vce.getComponent();
            int index = editTable.getCellRow();

            updateModifyInfo(id, index, ruleSettingTable);
        }
    }

    /**
     * Records who changed the row and when, then re-renders only that row of the named edit table.
     */
    private void updateModifyInfo(String editTableId, int index, SqlTable data) {
        data.setLong(index, "lastModifyUid", CawContext.getUser().getUid());
        data.setObject(index, "lastModifyDate", DateLib.getCurTime());

        ModuleUtil.updateEditTableRow(editTableId, index);
    }

    /**
     * Runs in two passes. The first handles commands that do not depend on the component. The
     * second dispatches on the component type: edit table cells, command buttons, the toolbar, and
     * finally langChanged when none of those matched.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();


        // Forces a recount, because the set of modules or their settings may have changed.
        if ("quickRefresh".equals(actionCommand)) {
            controller.setVariable("needCount", "true");
            FacesAssistant.getCurrentInstance().execute("autoGenCode.refreshQuickLook();");
        } else if ("langChanged".equals(actionCommand)) {
            // handled after the component checks below
        } else if ("quickLookOpen".equals(actionCommand)) {
            Map<String, String> reqMap = FacesUtil.getContext().getExternalContext().getRequestParameterMap();
            String moduleName = reqMap.get("module");
            this.openModuleSetting(moduleName);
            controller.setVariable("lastModule", moduleName);
            FacesUtil.getAssistant().execute("autoGenCode.openModuleSetting('" + escapeJs(moduleName) + "');");
        } else if ("orderRulesTable".equals(actionCommand)) {
            String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
            String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");

            if (!StringLib.isEmpty(reqOrgIndex) && !StringLib.isEmpty(reqNewIndex)) {
                int orgIndex = ConvertLib.toInteger(reqOrgIndex);
                int newIndex = ConvertLib.toInteger(reqNewIndex);

                // Moves a rule in the zero-based list, with both indexes checked against the
                // current size. Example: for [A,B,C,D], orgIndex 0 and newIndex 2 remove A to give
                // [B,C,D], then insert it at 2 to give [B,C,A,D].
                if (orgIndex >= 0 && orgIndex < rules.size() &&
                    newIndex >= 0 && newIndex < rules.size()) {

                    GenCodeRule data = rules.remove(orgIndex);
                    if (data != null) {
                        rules.add(newIndex, data);
                    }
                    WebUtil.update("rulesTable");
                }
            }
        } else if ("batchUpdate".equals(actionCommand)) {
            // The batch-update dialog receives every checked, visible, non-folder module in the
            // quick-look tree.
            CawDialog dialog = CawDialog.createDialog("/view/dialog/autoGenCodeBatchUpdate.faces");
            Set<String> moduleSet = new HashSet<>();
            getAllCheckModule(getQuickLookTree(), moduleSet);
            dialog.addParam("moduleSet", moduleSet);
            WebUtil.showDialog(dialog);
        }

        if (vae.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vae.getComponent();
            int rowIndex = eTable.getCellRow();

            // The row index goes to the dialog and comes back in its result, so dialogCallback can
            // update the same row.
            if ("condRuleButton".equals(actionCommand)) {
                String condRule = ruleSettingTable.getString(rowIndex, "condRule");
                String desc = ruleSettingTable.getString(rowIndex, "desc");

                CawDialog dialog = CawDialog.createDialog("/view/dialog/conditionSetting.faces");
                dialog.addParam("condRule", condRule);
                dialog.addParam("footerCond", ruleSettingTable.getString(rowIndex, "footerCond"));
                dialog.addParam("desc", desc);
                dialog.addParam("rowIndex", rowIndex);
                dialog.addParam("module", getMainData().getString(1, "code"));
                WebUtil.showDialog(dialog);
            } else if ("settingsButton".equals(actionCommand)) {
                String settings = ruleSettingTable.getString(rowIndex, "settings");

                JSONObject settingData = new JSONObject();
                settingData.put("settings", settings);
                settingData.put("rowIndex", rowIndex);
                settingData.put("codeUpper", codeUpper);
                settingData.put("codeLen", codeLen);

                CawDialog dialog = CawDialog.createDialog("/view/dialog/ruleDetail.faces");
                dialog.addParam("settingData", settingData);
                dialog.addParam("genCodeDateOptions", genCodeDateOptions);
                dialog.addParam("module", getMainData().getString(1, "code"));
                dialog.addParam("items", getItems());
                dialog.addParam("dynamicSerialNo", getEntity().getMainData().getBoolean(1, "dynamicSerialNo"));
                WebUtil.showDialog(dialog);
            } else if ("reuse".equals(actionCommand)) {
                CawDialog dialog = CawDialog.createDialog("/view/dialog/serialNoReuse.faces");
                dialog.addParam("snId", serialNoTable.getLong(rowIndex, "id"));
                dialog.addParam("numberNs", ConvertLib.toLong(serialNoTable.getString(rowIndex, "nextSerialNo")) > 0);
                WebUtil.showDialog(dialog);
            } else if ("rowEdite".equals(actionCommand)) {
                CawDialog dialog = CawDialog.createDialog("/view/dialog/serialNoEdit.faces");
                dialog.addParam("snId", serialNoTable.getLong(rowIndex, "id"));
                dialog.addParam("fromDate", serialNoTable.getObject(rowIndex, "fromDate"));
                dialog.addParam("toDate", serialNoTable.getObject(rowIndex, "toDate"));
                dialog.addParam("inactive", serialNoTable.getBoolean(rowIndex, "inactive"));
                dialog.addParam("nextSerialNo", serialNoTable.getString(rowIndex, "nextSerialNo"));
                WebUtil.showDialog(dialog);
            } else if ("delete".equals(actionCommand)) {
                long id = serialNoTable.getLong(rowIndex, "id");
                WsParameter param = WsLib.createWsParam("autoGenCode/deleteSerialno", WsType.delete);
                param.addQueryParam("id", ConvertLib.toString(id));
                HttpResponse resp = WsLib.callWs(param);
                if (!WsLib.isResponseOK(resp)) {
                    List<CheckMsg> msgs = WsLib.getError(resp);
                    for (CheckMsg msg : msgs) {
                        WebMessage message = MessageUtil.createMessage(msg);
                        message.setAutoClose(false);
                        MessageUtil.postMessage(message);
                    }
                }

                Date startDate = (Date) controller.getVariable("snFrom");
                Date endDate = (Date) controller.getVariable("snTo");
                searchSerialNo(getMainData().getString(1, "code"), startDate, endDate);
                WebUtil.update("serialNoSearchTable");
            }
        } else if (vae.getComponent() instanceof CommandButton) {
            if ("addSn".equals(actionCommand)) {
                // A missing "modified" request parameter is treated as "false".
                String modified = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("modified");
                if (modified == null) {
                    modified = "false";
                }

                CawDialog dialog = CawDialog.createDialog("/view/dialog/serialNoAddRow.faces");
                dialog.addParam("module", getMainData().getString(1, "code"));
                dialog.addParam("beSerialNo", getMainData().getBoolean(1, "beSerialNo"));
                dialog.addParam("modified", modified);
                WebUtil.showDialog(dialog);
            } else if ("snTableRefresh".equals(actionCommand)) {
                Date startDate = (Date) controller.getVariable("snFrom");
                Date endDate = (Date) controller.getVariable("snTo");
                searchSerialNo(getMainData().getString(1, "code"), startDate, endDate);
                WebUtil.update("serialNoSearchTable");
            } else if ("deleteRule".equals(actionCommand) || "addRule".equals(actionCommand)) {
                GenCodeRule rule = (GenCodeRule) FacesUtil.getInteratorVar(vae.getComponent());
                if (rule != null) {
                    boolean update = true;
                    if ("deleteRule".equals(actionCommand)) {
                        if (rules.size() > 1) {
                            rules.remove(rule);
                        } else {
                            update = false;
                        }
                    } else {
                        int index = FacesUtil.getInteratorIndex(vae.getComponent());
                        GenCodeRule newRule = new GenCodeRule();
                        if (codeUpper) {
                            newRule.setUperLower(1);
                        }
                        rules.add(index + 1, newRule);
                    }

                    if (update) {
                        WebUtil.update("defaultRule_panel");
                        FacesUtil.getAssistant().execute("myFrame.setModified(true);");
                    }
                }
            } else if ("rulePreview".equals(actionCommand)) {

                // The preview HTML is escaped because it is placed inside a double-quoted
                // JavaScript string, then written into the elements with class preValue_ik.
                String updateJs = "$('.preValue_ik').html(\"" + escapeJs(getPreviewString()) + "\")";
                FacesAssistant.getCurrentInstance().execute(updateJs);
                return;
            }
        } else if (vae.getComponent().getId().equals("toolbar")) {
            if ("quickLook".equals(actionCommand)) {
                CawDialog dialog = CawDialog.createDialog("/view/dialog/ruleQuickLook.faces");
                SqlTable mData = getEntity().getMainData();
                dialog.addParam("moduleName", mData.getString(1, "code"));
                WebUtil.showDialog(dialog);
            }
        } else if ("langChanged".equals(actionCommand)) {
            // Rebuilds all data so the labels use the new language, then asks the client tree to
            // re-trigger its event if it exists.
            prepareData();
            FacesUtil.getAssistant().execute("if(treeRecord) {treeRecord.handleTreeTriggerEvent();}");
        }
    }

    /**
     * Walks the tree depth first and collects the keys of checked, visible leaf nodes. Empty keys
     * and a null root add nothing.
     */
    private void getAllCheckModule(DefaultTreeNode pn, Set<String> moduleSet) {
        if (pn == null) {
            return;
        }

        if (pn.isChecked() && !pn.isFolder() && !pn.isHidden()) {
            String module = pn.getTreeNodeKey();
            if (!StringLib.isEmpty(module)) {
                moduleSet.add(module);
            }
        }

        if (pn.getChildren() != null) {
            for (DefaultTreeNode node : pn.getChildren()) {
                getAllCheckModule(node, moduleSet);
            }
        }
    }

    /**
     * Opens the formula editor on a rule, with the field tree as variables. The return type
     * defaults to STRING. The callback writes the edited formula and return type back only when
     * the dialog closes with OK.
     */
    public void showFormula(GenCodeRule dto) {
        if (StringLib.isEmpty(dto.getReturnType())) {
            dto.setReturnType(FormulaReturnType.STRING.getValue());
        }

        List<VariableOption> userDatas = FormulaUtil.getFormulaVarList(items.getNode());
        FormulaUtil.openEditor(dto.getRuleStr(), userDatas, null, dto.getReturnType(), false, d -> {
            if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                JSONObject ob = (JSONObject) d.getReturn().getResult();
                dto.setRuleStr(ob.getString("formula"));
                dto.setReturnType(ob.getString("returnType"));
                WebUtil.update("rulesbody");
            }
        });
    }

    /**
     * Sends the current default rules to the preview service as JSON. Returns "" when the call
     * fails.
     */
    private String getPreviewString() {
        WsParameter wsParam = WsLib.createWsParam("autoGenCode/previewCode", WsType.get);
        wsParam.addQueryParam("ruleDetailStr", JSON.toJSONString(rules));
        wsParam.addQueryParam("html", ConvertLib.toString(true));
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            return WsFactory.resolveResponse(response);
        }

        return "";
    }

    /**
     * Handles dialog results by dialog name. Most branches act only when the dialog was closed
     * with OK. The batch-update branch refreshes the tree icons whatever the close status.
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);
        CawDialog dialog = (CawDialog) vae.getSource();

        if ("conditionSetting".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Object result = dialog.getReturn().getResult();

                if (result != null) {
                    JSONObject conditionData = (JSONObject) result;

                    int rowIndex = conditionData.getInteger("rowIndex");
                    String condRule = conditionData.getString("condRule");
                    String footerCond = conditionData.getString("footerCond");

                    // The label logic here matches initRuleSettingTable, so the button text stays
                    // consistent after editing.
                    ruleSettingTable.setString(rowIndex, "desc", conditionData.getString("desc"));
                    ruleSettingTable.setString(rowIndex, "condRule", condRule);
                    ruleSettingTable.setString(rowIndex, "footerCond", footerCond);

                    if (StLookupLib.isEmptyFilter(condRule) && StLookupLib.isEmptyFilter(footerCond)) {
                        ruleSettingTable.setString(rowIndex, "condRuleButton", CawGlobal.getMess("condition.includedAll"));
                    } else {
                        ruleSettingTable.setString(rowIndex, "condRuleButton", CawGlobal.getMess("condition.filtered"));
                    }

                    updateModifyInfo("autogencoderule", rowIndex, ruleSettingTable);
                    FacesUtil.getAssistant().execute("myFrame.setModified(true);");
                }
            }
        } else if ("ruleDetail".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Object result = dialog.getReturn().getResult();
                if (result != null) {
                    JSONObject settingData = (JSONObject) result;
                    // The dialog's reported length becomes settingLength. A length of 0 makes the
                    // row a candidate for removal in beforeSave.
                    int rowIndex = settingData.getInteger("rowIndex");
                    String settings = settingData.getString("settings");
                    int length = settingData.getInteger("length");

                    ruleSettingTable.setString(rowIndex, "settings", settings);
                    ruleSettingTable.setInteger(rowIndex, "settingLength", length);
                    initPreview(rowIndex);

                    updateModifyInfo("autogencoderule", rowIndex, ruleSettingTable);
                    FacesUtil.getAssistant().execute("myFrame.setModified(true);");
                }
            }
        } else if ("serialNoAddRow".equals(dialog.getDialogName()) || "serialNoEdit".equals(dialog.getDialogName())) {
            // After a serial-number row is added or edited, the list is reloaded with the range
            // stored in snFrom and snTo.
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Date startDate = (Date) controller.getVariable("snFrom");
                Date endDate = (Date) controller.getVariable("snTo");
                searchSerialNo(getMainData().getString(1, "code"), startDate, endDate);
                WebUtil.update("serialNoSearchTable");
            }
        } else if ("ruleQuickLook".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                String key = ConvertLib.toString(dialog.getReturn().getResult());

                if (key != null) {
                    // Opens the chosen module's setting and selects its node in the client tree;
                    // the key is escaped for the single-quoted JavaScript string.
                    openModuleSetting(key);
                    FacesUtil.getAssistant().execute("treeRecord.selectTree('" + escapeJs(key) + "');");
                }
            }
        } else if (StringLib.isEqual("versionCompare", dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                versionCompare((JSONObject) dialog.getReturn().getResult());
            }
        } else if ("autoGenCodeBatchUpdate".equals(dialog.getDialogName())) {
            // Recomputes which modules have settings and updates the leaf icons in both the main
            // tree and the quick-look tree.
            Set<String> settleds = getSettledMenu();
            handleTreeWithData(getRoot(), settleds);
            handleTreeWithData(getQuickLookTree(), settleds);
            WebUtil.update("module_quick_tree", "module_tree");
        }
    }

    /**
     * Recursively updates leaf icons: "withdata" for modules that have a setting and "" for those
     * that do not. Folders are only descended into.
     */
    private void handleTreeWithData(DefaultTreeNode treeRoot, Set<String> settleds) {
        if (treeRoot == null) {
            return;
        }

        for (DefaultTreeNode children : treeRoot.getChildren()) {
            if (children.isFolder()) {
                handleTreeWithData(children, settleds);
            } else {
                // refresh the icon only where it no longer matches whether the module has a setting
                if (!(settleds.contains(children.getTreeNodeKey())) ^ StringLib.isEmpty(children.getTreeNodeIcon())) {
                    children.setTreeNodeIcon(settleds.contains(children.getTreeNodeKey()) ? "withdata" : "");
                }
            }
        }
    }

    /**
     * Checking a tree node and searching the tree both force a recount and refresh the quick-look
     * grid.
     */
    public void handlerTreeChecked(TreeBehaviorEvent event) {
        controller.setVariable("needCount", "true");
        FacesAssistant.getCurrentInstance().execute("autoGenCode.refreshQuickLook();");
    }

    public void handleTreeSearch(TreeSearchBehaviorEvent event) {
        controller.setVariable("needCount", "true");
        FacesAssistant.getCurrentInstance().execute("autoGenCode.refreshQuickLook();");
    }

    /**
     * Compares the defaultRule of two revisions of the current record. The "compare" revision is
     * the current record's iRev: its data is taken from memory when it equals the compared
     * revision, and read from the service otherwise. The "compared" revision is always read. A
     * revision equal to latestIRev is requested as "0". If either read fails, nothing changes.
     */
    private void versionCompare(JSONObject comparedVersion) {
        int compareIRev = CawBeanUtil.getMainData().getInteger(1, "iRev");
        String comparedIRev = comparedVersion.getString("iRev");
        String latestIRev = comparedVersion.getString("latestIRev");
        SqlEntity compareEntity = null;
        SqlEntity comparedEntity = null;

        // Reuses the entity already loaded rather than reading it again.
        if (compareIRev == ConvertLib.toInteger(comparedIRev)) {
            compareEntity = getModuleController().getEntity();
        } else {
            WsParameter ws = WsLib.createWsParam("entity/read/" + getModuleController().getModule(), WsType.get);
            ws.addQueryParam("menuCode", getModuleController().getMenuCode());
            ws.addQueryParam("id", ConvertLib.toString(getModuleController().getId()));
            ws.addQueryParam("iRev", compareIRev == ConvertLib.toInteger(latestIRev) ? "0" : ConvertLib.toString(compareIRev));
            HttpResponse response = WsLib.callWs(ws);
            if (WsFactory.isResponseOK(response)) {
                String entryJson = WsFactory.resolveResponse(response);
                if (!FacesUtil.isEmpty(entryJson)) {
                    compareEntity = JSON.parseObject(entryJson, SqlEntity.class);
                }
            }

        }


        WsParameter ws = WsLib.createWsParam("entity/read/" + getModuleController().getModule(), WsType.get);
        ws.addQueryParam("menuCode", getModuleController().getMenuCode());
        ws.addQueryParam("id", ConvertLib.toString(getModuleController().getId()));
        ws.addQueryParam("iRev", comparedIRev.equals(latestIRev) ? "0" : comparedIRev);
        HttpResponse response = WsLib.callWs(ws);
        if (WsFactory.isResponseOK(response)) {
            String entryJson = WsFactory.resolveResponse(response);
            if (!FacesUtil.isEmpty(entryJson)) {
                comparedEntity = JSON.parseObject(entryJson, SqlEntity.class);
            }
        }

        if (compareEntity == null || comparedEntity == null) {
            return;
        }

        if (compareEntity.getMainData() == null || comparedEntity.getMainData() == null) {
            return;
        }

        String defaultRule1 = compareEntity.getMainData().getString(1, "defaultRule");
        String defaultRule2 = comparedEntity.getMainData().getString(1, "defaultRule");

        // Equal JSON text hides the old-rules panel. Otherwise the compared revision's rules are
        // shown, or an empty list when its defaultRule is blank.
        oldDefRules.clear();
        if (StringLib.isEqual(defaultRule1, defaultRule2))

        {
            controller.setVariable("showOldDefRules", false);
        } else {
            if (!StringLib.isEmpty(defaultRule2)) {
                // Replaces the list object with a freshly parsed one, with case flags corrected
                // when codeUpper is set.
                oldDefRules = JSON.parseArray(defaultRule2, GenCodeRule.class);
                if (codeUpper) {
                    ruleDataFix(oldDefRules);
                }
            }
            controller.setVariable("showOldDefRules", true);
        }
        WebUtil.

                update("oldDefRulePanel");
    }


    /**
     * Before the record is created, read, refreshed or saved, hides any revision comparison so it
     * never shows against different data.
     */
    @Override
    public void processModuleAction(ModuleAction action) {
        super.processModuleAction(action);
        if (ModuleAction.EventType.before == action.getEventType()) {
            switch (action.getActionType()) {
                case create:
                case read:
                case refresh:
                case save:
                case saveAs:
                case saveAsDraft:
                    controller.setVariable("showOldDefRules", false);
                    WebUtil.update("oldDefRulePanel");
                    break;
                default:
                    break;
            }
        }
    }

    public SqlTable getRuleSettingTable() {
        return ruleSettingTable;
    }

    public void setRuleSettingTable(SqlTable ruleSettingTable) {
        this.ruleSettingTable = ruleSettingTable;
    }

    public List<ComboOption> getGenCodeDateOptions() {
        return genCodeDateOptions;
    }

    public void setGenCodeDateOptions(List<ComboOption> genCodeDateOptions) {
        this.genCodeDateOptions = genCodeDateOptions;
    }

    public List<ComboOption> getFrequencyDayOptions() {
        return frequencyDayOptions;
    }

    public void setFrequencyDayOptions(List<ComboOption> frequencyDayOptions) {
        this.frequencyDayOptions = frequencyDayOptions;
    }

    public SqlTable getSerialNoTable() {
        return serialNoTable;
    }

    public void setSerialNoTable(SqlTable serialNoTable) {
        this.serialNoTable = serialNoTable;
    }

    /**
     * The BE id list is shown only for system-only assignment in modules that offer the BE option;
     * beforeSave also uses this to decide whether to keep the list.
     */
    public boolean isShowBeList() {
        if (getMainData().getBoolean(1, "sysAssignOnly")) {
            String key = getMainData().getString(1, "code");
            Module module = CawGlobal.getModule(key);
            if (module != null && module.showBeOption()) {
                return true;
            }
        }
        return false;
    }

    public boolean isUseRule() {
        return getMainData().getBoolean(1, "useAutoGen");
    }

    public boolean isUseCycel() {
        return getMainData().getBoolean(1, "serialNoFrequency");
    }

    public boolean isCodeUpper() {
        return codeUpper;
    }

    public List<GenCodeRule> getRules() {
        return rules;
    }

    public void setRules(List<GenCodeRule> rules) {
        this.rules = rules;
    }

    public TreeComboData getItems() {
        return items;
    }

    public void setItems(TreeComboData items) {
        this.items = items;
    }

    public List<GenCodeRule> getOldDefRules() {
        return oldDefRules;
    }

    public void setOldDefRules(List<GenCodeRule> oldDefRules) {
        this.oldDefRules = oldDefRules;
    }

    /**
     * The bean itself supplies the quick-look grid data through getTableData.
     */
    public JqGridModel getQuickViewTableModel() {
        return this;
    }

    /**
     * Returns one page of quick-look rows as grid JSON. The 1-based inclusive rows sent are
     * (page-1)*size+1 to page*size; page 3 of 20 gives rows 41 to 60. With no checked modules it
     * returns zero records and a single page. On a failed call it returns null.
     */
    @Override
    public String getTableData(JqGrid jqGrid) {
        int pageNo = jqGrid.getPage();
        int size = jqGrid.getRowNum();

        int startRow = (pageNo - 1) * size + 1;
        int endRow = pageNo * size;
        List<String> checkModule = new ArrayList<>();
        for (DefaultTreeNode node : getQuickLookTree().getAllChild()) {
            if (!node.isFolder() && node.isChecked() && !node.isHidden()) {
                checkModule.add(node.getTreeNodeKey());
            }
        }

        if (checkModule.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("total", 1);
            jsonObject.put("records", 0);
            return jsonObject.toJSONString();
        }

        WsParameter wsParam = WsLib.createWsParam("autoGenCode/getQuickLookTable", WsType.get);

        wsParam.addQueryParam("moduleArrayJson", JSON.toJSONString(checkModule));
        wsParam.addQueryParam("startRow", ConvertLib.toString(startRow));
        wsParam.addQueryParam("endRow", ConvertLib.toString(endRow));

        // The total count is requested only after needCount was set to "true". Each successful
        // call sets it back to "false", and the count from the totalRows header is cached in
        // quickViewCount for later pages.
        boolean needCount = ConvertLib.toBoolean(controller.getVariable("needCount"));
        wsParam.addQueryParam("needCount", ConvertLib.toString(needCount));
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            controller.setVariable("needCount", "false");
            SqlTable data = WsLib.resolveResponseAsSqlTable(response);

            JSONObject jsonObject = new JSONObject();
            if (data != null && data.size() > 0) {
                JSONArray values = new JSONArray();
                for (int i = 1; i <= data.size(); i++) {
                    JSONObject value = new JSONObject();
                    value.put("moduleName", data.getString(i, "moduleName"));
                    value.put("module", data.getString(i, "module"));
                    value.put("sysAssignOnly", data.getBoolean(i, "sysAssignOnly"));
                    value.put("priority", data.getInteger(i, "priority"));
                    value.put("enterDesc", data.getString(i, "enterDesc"));
                    value.put("length", data.getInteger(i, "length"));
                    value.put("preview", data.getString(i, "preview"));

                    long lastModifyUid = data.getLong(i, "lastModifyUid");
                    // The modifier is shown by the code from the simpleUser lookup, with id and
                    // lookup name passed as extra cell data; rows without a positive uid get no
                    // user.
                    if (lastModifyUid > 0) {
                        StLookupDto userDto = StLookupLib.getDto("simpleUser", lastModifyUid);
                        value.put("lastModifyUser", userDto.getCode());
                        JSONObject expData = new JSONObject();
                        expData.put("id", lastModifyUid);
                        expData.put("lookup", "simpleUser");
                        value.put("_lastModifyUser_data", expData);
                    }

                    Date lastModifyDate = (Date) data.getObject(i, "lastModifyDate");
                    value.put("lastModifyDate", DateLib.dateTimeToString(lastModifyDate));

                    values.add(value);
                }
                jsonObject.put("rows", values);
            }

            if (needCount) {
                controller.setVariable("quickViewCount", WsFactory.resolveResponseHeader(response, "totalRows"));
            }

            int totalCount = ConvertLib.toInteger(controller.getVariable("quickViewCount"));
            jsonObject.put("records", totalCount);
            double totalPage = 1;
            if (totalCount != 0) {
                // The factors of 10 cancel out, so this is ceil(count / rowNum): 45 records at 20
                // per page give 3 pages. A count of 0 still reports 1 page.
                totalPage = MathLib.ceil((double) totalCount * 10 / (jqGrid.getRowNum() * 10));
            }

            jsonObject.put("total", totalPage);
            jsonObject.put("page", jqGrid.getPage());

            return jsonObject.toJSONString();
        }

        return null;
    }

    public List<Long> getSysAssignBeList() {
        return sysAssignBeList;
    }

    public void setSysAssignBeList(List<Long> sysAssignBeList) {
        this.sysAssignBeList = sysAssignBeList;
    }

    public boolean isAllsysAssignBeList() {
        return allsysAssignBeList;
    }

    public void setAllsysAssignBeList(boolean allsysAssignBeList) {
        this.allsysAssignBeList = allsysAssignBeList;
    }


    /**
     * When a row is added before or after another in the conditional table, fills it with the
     * default layout from genOneRowRule. It also stores the summed length of that layout, fetches
     * its preview and labels it as including all records.
     */
    class ActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 3421370843775386261L;

        @Override
        public void afterAction(TableAction action) {
            if (TableAction.ActionType.addBeforeRow.equals(action.getActionType()) ||
                TableAction.ActionType.addRow.equals(action.getActionType())) {
                List<GenCodeRule> dtos = genOneRowRule();
                int ruleLen = 0;
                for (GenCodeRule dto : dtos) {
                    ruleLen += dto.getLength();
                }
                // getNewIndex is the row just inserted; the settings must be written before
                // initPreview, which reads them from the row.
                int row = action.getEditTable().getNewIndex();
                ruleSettingTable.setString(row, "settings", JSON.toJSONString(dtos));
                ruleSettingTable.setInteger(row, "settingLength", ruleLen);
                initPreview(row);
                ruleSettingTable.setString(row, "condRuleButton", CawGlobal.getMess("condition.includedAll"));
            }
        }
    }

    /**
     * Makes the delete cell editable only for rows created by a user that are not in use.
     */
    class SerialnoActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 3421370843775386261L;

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            if ("delete".equals(columnName) && (!serialNoTable.getBoolean(rowIndex, "userCreate") || serialNoTable.getBoolean(rowIndex, "using"))) {
                return false;
            }
            return true;
        }
    }
}
