/*
 * Backs a dialog that saves the caller's entity either as a new template or over an existing one.
 * On start it reads the dialog parameters and asks the template/list service which templates the
 * user may update. It builds table and column choices from the module's data dictionary and
 * prepares an editable grid of overwrite rules (table, column, formula, enableWhenAddRow).
 * Choosing update, or looking up a code, loads a stored template through template/read into the
 * same TemplateDto and grid. On confirm the code is checked for duplicates, the entity and grid
 * are written into the TemplateDto, and the dialog closes returning it.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.dto.template.TemplateDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "saveTemplate")
@ViewScoped
public class SaveAsTemplateBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * The DTO edited by the page and returned on confirm; replaced by a fresh one whenever the
     * update type changes.
     */
    private TemplateDto template;

    /**
     * One option per template this user may update, valued by template id; filled only in
     * initUpdateType.
     */
    private List<ComboOption> templateOption = new ArrayList<>();
    private List<ComboOption> updateOption = new ArrayList<>();

    private long beId;
    private String menuCode;
    private SqlEntity entity;

    private TableData tableData = null;
    /**
     * Overwrite rules, one row per rule. The grid shows them through tableData, initTemplateDto
     * refills them from a stored template, and confirm serializes them back to JSON.
     */
    private SqlTable overwriteValSetup = null;

    /**
     * Both stay null when the module named by the moduleName parameter is not found; columnOptions
     * is keyed by table name.
     */
    private List<OptionItem> tableOptions = null;
    private Map<String, List<OptionItem>> columnOptions = null;

    /**
     * Formula variables and the main row's current values, built on the first editFormula and
     * reused after that.
     */
    private List<VariableOption> dataVars = null;
    private Map<String, Object> mainDataMap = null;

    /**
     * Tables whose module component type is "table"; only their rows may set enableWhenAddRow.
     */
    private Set<String> cpntypeTable = new HashSet<>();

    /**
     * Order matters: the parameters must be read before initUpdateType, which queries with
     * menuCode and beId, and initOverwriteTable must run before TableData wraps the grid.
     */
    @Override
    public void initialized() {

        entity = (SqlEntity) getController().getParam("entity");
        beId = (Long) getController().getParam("beId");
        menuCode = (String) getController().getParam("menuCode");

        template = new TemplateDto();
        controller.setVariable("updateType", "new");
        initUpdateType();
        initOptions();
        initOverwriteTable();
        tableData = new TableData(overwriteValSetup);
        tableData.addListener(new ActionListener());

        long templateId = ConvertLib.toLong(getController().getParam("templateId"));
        // The mode switches to update only when templateId matches a listed option. So an id the
        // user may not update, or one not returned by the service, leaves the dialog in new mode.
        if (templateId > 0) {
            for (ComboOption option : templateOption) {
                if (((Long) option.getValue()) == templateId) {
                    template.setId(templateId);
                    initTemplateDto();
                    controller.setVariable("updateType", "update");
                    return;
                }
            }
        }
    }

    private void initOverwriteTable() {
        overwriteValSetup = new SqlTable();
        overwriteValSetup.addField(new SqlTableField("table", String.class));
        overwriteValSetup.addField(new SqlTableField("column", String.class));
        overwriteValSetup.addField(new SqlTableField("formula", String.class));
        overwriteValSetup.addField(new SqlTableField("enableWhenAddRow", Boolean.class));
    }

    /**
     * Lists the saved templates for this menu and business entity and builds the new/update choice
     * from them.
     */
    private void initUpdateType(){
        RestfulWs ws = WsFactory.createWS("template/list", WsType.get);
        ws.addQueryParam("menuCode", menuCode);
        ws.addQueryParam("beId", ConvertLib.toString(beId));

        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            String jsonString = WsFactory.resolveResponse(resp);
            SqlTable data = JSON.parseObject(jsonString, SqlTable.class);

            if (data != null && data.size() > 0) {
                FrameRight frameRight = WebUtil.getFrameRight(menuCode, beId);
                long curUserId = CawContext.getUser().getUid();
                for (int i : data) {
                    // Without the right to update other users' templates, rows created by someone
                    // else are skipped, so only the user's own templates are offered.
                    if (!frameRight.isUpdateOtherTemplate()) {
                        long createUid = data.getLong(i, "createUid");
                        if (curUserId != createUid) {
                            continue;
                        }
                    }

                    String info = data.getString(i, "tpCesc");
                    String code = data.getString(i, "tpCode");

                    // A description "Sales" with code "S1" gives the label "Sales(S1)"; an empty
                    // description shows just the code.
                    if (StringLib.isEmpty(info)) {
                        info = code;
                    } else if (!StringLib.isEmpty(code)) {
                        info = info + "(" + code + ")";
                    }

                    ComboOption option = new ComboOption();
                    option.setLabel(info);
                    option.setValue(data.getLong(i, "id"));
                    templateOption.add(option);
                }
            }
        }

        // "new" is always offered, but "update" only when at least one template was listed. If the
        // service call fails, the user gets just "new".
        MessComboOption option = new MessComboOption();
        option.setMessCode("core.new");
        option.setValue("new");
        updateOption.add(option);

        if (templateOption.size() > 0) {
            option = new MessComboOption();
            option.setMessCode("core.update");
            option.setValue("update");
            updateOption.add(option);
        }
    }

    /**
     * Builds the grid's table choices and the column choices per table, and records the default
     * table and column used for new grid rows.
     */
    private void initOptions() {
        Module module = CawGlobal.getModule((String) getController().getParam("moduleName"));
        if (module == null) return;

        tableOptions = ListLib.newList();
        columnOptions = new HashMap<>();

        MessInfo info = MessLib.getMessInfo();
        for (MdTable mdTable : module.getTable().values()) {
            DdTable ddTable = CawGlobal.getDDTable(mdTable.getName());
            // Tables missing from the data dictionary and system tables are left out of both
            // option lists.
            if (ddTable == null || ddTable.isSys()) continue;

            MessComboOption option = new MessComboOption();
            option.setMessCode(ddTable.getMess());
            option.setValue(ddTable.getName());
            tableOptions.add(option);
            // Set once, so firstTable is the first qualifying table in the module's iteration
            // order.
            if (controller.getVariable("firstTable") == null) {
                controller.setVariable("firstTable", ddTable.getName());
            }

            if ("table".equals(mdTable.getCpnType())) {
                cpntypeTable.add(ddTable.getName());
            }

            // Only tables that have the i18n field get per-language column options.
            boolean withI18n = false;
            if (ddTable.getColumn().containsKey(MessLib.i18nField)) {
                withI18n = true;
            }

            List<OptionItem> colOptions = ListLib.newList();
            for (DdColumn ddColumn : ddTable.getColumn().values()) {
                // Built-in columns are never offered.
                if (ddColumn.isBuildin()) continue;

                if (withI18n && ddColumn.isI18nField() && MessLib.isUseI18n(ddTable.getName(), ddColumn.getName())) {
                    for (MyMessLang lang : info.getI18nLangList()) {
                        MessComboOption colOption = new MessComboOption();
                        // A column "name" with language key "en" becomes option value "name_en",
                        // labelled with the column message and the language description in
                        // brackets.
                        String colKey = ddColumn.getName() + "_" + lang.getKey();
                        colOption.setValue(colKey);
                        colOption.setMessCode("#" + ddColumn.getMess() + "# (" + lang.getDesc() + ")");
                        colOptions.add(colOption);
                    }
                } else {
                    MessComboOption colOption = new MessComboOption();
                    colOption.setMessCode(ddColumn.getMess());
                    colOption.setValue(ddColumn.getName());
                    colOptions.add(colOption);
                }

                // firstColumn is the first non-built-in column of firstTable. It keeps the plain
                // column name even when that column is expanded per language.
                if (controller.getVariable("firstColumn") == null && ddTable.getName().equals(controller.getVariable("firstTable"))) {
                    controller.setVariable("firstColumn", ddColumn.getName());
                }
            }
            columnOptions.put(ddTable.getName(), colOptions);
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actionCommand = vae.getActionCommand();

        // Confirm fills the DTO from the dialog state and returns it. Cancel returns nothing.
        // editFormula opens the formula editor for the clicked grid row.
        if ("confirm".equals(actionCommand)) {
            // The duplicate check runs only when a code is entered, and the current id is sent
            // with it. If the check call itself fails, saving goes ahead unchecked.
            if (StringLib.isNotEmpty(template.getTpCode())) {
                RestfulWs ws = WsFactory.createWS("template/checkDupTpCode", WsType.get);
                ws.addQueryParam("menuCode", menuCode);
                ws.addQueryParam("beId", ConvertLib.toString(beId));
                ws.addQueryParam("tpCode", template.getTpCode());
                ws.addQueryParam("id", ConvertLib.toString(template.getId()));
                HttpResponse response = ws.sendRequest();

                if (WsFactory.isResponseOK(response)) {
                    String jsonString = WsFactory.resolveResponse(response);
                    if (ConvertLib.toBoolean(jsonString)) {
                        MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
                                CawGlobal.getMess("msg.template.dupCode"));
                        return;
                    }
                }
            }

            // The entity is stored as a JSON string in templateInfo.
            template.setTemplateInfo(JSON.toJSONString(entity));
            template.setInfoChange(false);
            long userId = CawContext.getUser().getUid();
            template.setLastModifyUid(userId);
            // A loaded template keeps its original creator; the current user becomes creator only
            // when createUid is still 0.
            if (template.getCreateUid() == 0) {
                template.setCreateUid(userId);
            }
            template.setBeId(beId);
            template.setMenuCode(menuCode);

            // In new mode any id loaded earlier is cleared, so the returned DTO carries id 0.
            if ("new".equals(controller.getVariable("updateType"))) {
                template.setId(0);
            }

            // Each grid row becomes a JSON object with the same four keys initTemplateDto reads
            // back.
            JSONArray jsonArray = new JSONArray();
            for (int i : overwriteValSetup) {
                JSONObject json = new JSONObject();
                json.put("table", overwriteValSetup.getString(i, "table"));
                json.put("column", overwriteValSetup.getString(i, "column"));
                json.put("formula",overwriteValSetup.getString(i, "formula"));
                json.put("enableWhenAddRow",overwriteValSetup.getBoolean(i, "enableWhenAddRow"));
                jsonArray.add(json);
            }
            template.setOverwriteValSetup(jsonArray.toJSONString());

            getController().closeDialog(DialogObject.DialogStatus.OK, template);

        } else if ("cancel".equals(actionCommand)) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("editFormula".equals(actionCommand)) {
            Module module = CawGlobal.getModule((String) getController().getParam("moduleName"));
            if(module == null) return;

            // Variables are built once. They come from the main table's column options, so
            // language-expanded columns appear as separate variables.
            if (dataVars == null) {
                dataVars = ListLib.newList();
                mainDataMap = new HashMap<>();

                SqlTable mainData = entity.getMainData();

                for (OptionItem option : columnOptions.get(module.getMainTable())) {
                    VariableOption vOption = new VariableOption();
                    vOption.setName((String) option.getValue());
                    vOption.setSubText(option.getLabel());
                    vOption.setDescription(option.getLabel());

                    dataVars.add(vOption);

                    // Only names that exist as fields in the main data get a current value, taken
                    // from row 1.
                    if (mainData.isFieldExist(vOption.getName())) {
                        mainDataMap.put(vOption.getName(), mainData.getValue(1, vOption.getName()));
                    }
                }
            }

            EditTable editTable = (EditTable) vae.getComponent();
            // The clicked row index is captured so the editor's callback writes the edited formula
            // back to that same row and refreshes it.
            int index = editTable.getCellRow();
            FormulaUtil.openEditor(overwriteValSetup.getString(index, "formula"), dataVars, mainDataMap, FormulaReturnType.STRING.getValue(), false, d -> {
                // Only an OK close changes the formula; any other close leaves the row as it was.
                if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    JSONObject result = (JSONObject) d.getReturn().getResult();
                    overwriteValSetup.setString(index, "formula", result.getString("formula"));
                    ModuleUtil.updateEditTableRow(editTable, index);
                }
            });
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String compId = vce.getComponent().getId();

        if ("updateType".equals(compId)) {
            // Changing the mode always starts from an empty DTO. In update mode the first listed
            // template is preselected and loaded; with none listed, the id stays 0 and nothing
            // loads.
            template = new TemplateDto();
            if ("update".equals(vce.getNewValue())) {
                if (templateOption.size() > 0) {
                    template.setId((Long) templateOption.get(0).getValue());
                }

                initTemplateDto();
            }
            WebUtil.update("updatePanel");
        } else if ("lookupTpCode".equals(compId)) {
            // A lookup reloads only when the DTO already carries a positive template id.
            if (template.getId() <= 0l) {
                return;
            }
            initTemplateDto();
            WebUtil.update("updatePanel");
        }
    }

    /**
     * Copies selected fields from the stored template into the current DTO and rebuilds the grid
     * from its JSON. A non-positive id or a failed call leaves both unchanged.
     */
    private void initTemplateDto() {
        if (template.getId() <= 0l) {
            return;
        }

        RestfulWs ws = WsFactory.createWS("template/read", WsType.get);
        ws.addQueryParam("id", ConvertLib.toString(template.getId()));
        HttpResponse response = ws.sendRequest();

        if (!WsFactory.isResponseOK(response)) {
            return;
        }

        String entryJson = WsFactory.resolveResponse(response);
        TemplateDto oldDto = JSON.parseObject(entryJson, TemplateDto.class);

        template.setId(oldDto.getId());
        template.setTpCode(oldDto.getTpCode());
        template.setTpDesc(oldDto.getTpDesc());
        template.setInactive(oldDto.isInactive());
        template.setRoleList(oldDto.getRoleList());
        template.setUserList(oldDto.getUserList());
        template.setCreateUid(oldDto.getCreateUid());
        // The grid is cleared first so rows from a previously loaded template do not pile up.
        overwriteValSetup.clear();
        String overwriteValSetupStr = oldDto.getOverwriteValSetup();
        template.setOverwriteValSetup(overwriteValSetupStr);
        if(StringLib.isNotEmpty(overwriteValSetupStr)){
            JSONArray jsonArray=JSON.parseArray(overwriteValSetupStr);
            for (int i=0;i<jsonArray.size();i++) {
                JSONObject json=jsonArray.getJSONObject(i);
                overwriteValSetup.addRow();
                // Rows are written at i+1, so JSON element 0 fills row 1, element 1 fills row 2,
                // and so on.
                overwriteValSetup.setString(i+1, "table", json.getString("table"));
                overwriteValSetup.setString(i+1, "column", json.getString("column"));
                overwriteValSetup.setString(i+1, "formula", json.getString("formula"));
                // getBooleanValue yields false when the key is missing, so older entries without
                // the flag load as disabled.
                overwriteValSetup.setBoolean(i+1, "enableWhenAddRow", json.getBooleanValue("enableWhenAddRow"));
            }
        }

        template.setResetDateFields(oldDto.isResetDateFields());
    }

    /**
     * Grid callbacks that default new rows and decide which cells are editable and which choices
     * each cell offers.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 7147972636838112560L;

        @Override
        public void afterAction(TableAction action) {
            if (TableAction.ActionType.addBeforeRow.equals(action.getActionType()) ||
                    TableAction.ActionType.addRow.equals(action.getActionType())) {
                // Rows added before or after another row start with the default table and column
                // found in initOptions.
                overwriteValSetup.setString(action.getEditTable().getNewIndex(), "table", (String) controller.getVariable("firstTable"));
                overwriteValSetup.setString(action.getEditTable().getNewIndex(), "column", (String) controller.getVariable("firstColumn"));
            }
        }

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            // A column can be picked only after its row has a table. enableWhenAddRow is editable
            // only for rows whose table is a "table" component. Every other cell is always
            // editable.
            if ("column".equals(columnName)) {
                return StringLib.isNotEmpty(overwriteValSetup.getString(rowIndex, "table"));
            } else if ("enableWhenAddRow".equals(columnName)) {
                String table = overwriteValSetup.getString(rowIndex, "table");
                return cpntypeTable.contains(table);
            }
            return true;
        }

        @Override
        public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
            if ("table".equals(columnName)) {
                return tableOptions;
            } else if ("column".equals(columnName)) {
                // Column choices follow the row's table; cells other than table and column get
                // null.
                return columnOptions.get(overwriteValSetup.getString(rowIndex, "table"));
            }
            return null;
        }
    }

    /**
     * Template lookups are narrowed to the current menu by appending a menuCode condition to the
     * search.
     */
    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        if ("template".equals(event.getStSearch())) {
            StParameter param = (StParameter) event.getSource();
            FormatCond cond = new FormatCond();
            cond.setLeftField("menuCode");
            cond.setRightField(menuCode);
            param.getAppendConds().add(cond);
        }
    }

    /**
     * The dialog parameters and closeDialog live on DialogController, so the shared controller is
     * cast here.
     */
    private DialogController getController() {
        return (DialogController) controller;
    }

    public TemplateDto getTemplate() {
        return template;
    }

    public void setTemplate(TemplateDto template) {
        this.template = template;
    }

    public List<ComboOption> getTemplateOption() {
        return templateOption;
    }

    public void setTemplateOption(List<ComboOption> templateOption) {
        this.templateOption = templateOption;
    }

    public List<ComboOption> getUpdateOption() {
        return updateOption;
    }

    public void setUpdateOption(List<ComboOption> updateOption) {
        this.updateOption = updateOption;
    }

    public TableData getTableData() {
        return tableData;
    }

    public void setTableData(TableData tableData) {
        this.tableData = tableData;
    }

}
