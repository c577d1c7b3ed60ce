/*
 * Backs the access-control settings view for one module at a time. The main record keeps the
 * module key in "code" and its super users as a ";"-joined id string, with a rule sub-table and a
 * skip-field sub-table beside it. prepareData must run before any rule action or dialog callback,
 * because it binds ruleTable to the entity's "accesscontrolrule" data. Rule conditions and rights
 * are edited in dialogs, and dialogCallback writes the results back into the same row, stamps it
 * and marks the page modified. Separately, a quick-look grid is fed from quickLookAllData, which a
 * web service fills for every module leaf of the quick-look tree.
 */
package com.zaldator.bean.view.module.accesscontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.decorator.DraftTemplateDecorator;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.tp.tree.QuickTreeModuleBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.ge.AccessControl;
import com.zaldator.core.share.dto.ge.AccessRuleDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.guard.ModuleGuardLib;
import com.zaldator.core.share.lib.AccessLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.VersionCompareUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * JSF keeps one instance per view, so ruleTable, quickLookAllData and the controller variables
 * persist across the requests of that view; hence Serializable.
 */
@ManagedBean(name = "accessControl")
@ViewScoped
public class AccessControlBean extends QuickTreeModuleBean implements JqGridModel, Serializable, DraftTemplateDecorator, VersionCompareDecorator {

    private static final long serialVersionUID = 1L;
    /**
     * Holds the entity's "accesscontrolrule" table as bound in prepareData; it stays null until
     * then, which is why the langChanged branch checks it.
     */
    private SqlTable ruleTable; // the rule table
    /**
     * One row per module from the quick-look service plus a derived "moduleName" column; after
     * initialized it is never null, at worst an empty table.
     */
    private SqlTable quickLookAllData; // record all quick look data

    /**
     * "code" is also the main-data column the rest of this class reads from row 1 as the key of
     * the module being configured.
     */
    public AccessControlBean() {
        super();
        // set the name of the module bean
        this.initName("accessControl", "code");
    }

    /**
     * The listener is attached once per view; the quick-look data is loaded last, after super has
     * run and the tree returned by getQuickLookTree is in use.
     */
    @Override
    protected void initialized() {
        super.initialized();
        // initial the tab, show 'Access control' when as long as it opens this module
        this.setTabTitle("accessControl");

        // register listener to handle the edit table action
        this.getTableModel("accesscontrolrule").addListener(new ActionListener());

        // Init all module in the quick look tree
        this.initQuickLookupAllData();
    }

    /**
     * Sends every non-folder node key as a JSON array, e.g. leaves "a" and "b" give
     * moduleArrayJson=["a","b"], to a GET on accessControl/getQuickLookTable and keeps the
     * returned table; afterSaved calls it again so the grid shows saved values.
     */
    public void initQuickLookupAllData() {
        List<String> allModule = new ArrayList<>();
        for(DefaultTreeNode node: this.getQuickLookTree().getAllChild()) {
            if (!node.isFolder()) {
                allModule.add(node.getTreeNodeKey());
            }
        }
        WsParameter wsParam = WsLib.createWsParam("accessControl/getQuickLookTable", WsType.get);
        wsParam.addQueryParam("moduleArrayJson", JSON.toJSONString(allModule));
        HttpResponse response = WsLib.callWs(wsParam);
        // Any non-OK response falls back to an empty table, so getTableData and
        // handleQuickLookupAllData still run and simply produce no rows.
        if (WsFactory.isResponseOK(response)) {
            quickLookAllData = WsLib.resolveResponseAsSqlTable(response);
        } else {
            quickLookAllData = new SqlTable();
        }
        // Runs even for an empty table so the "moduleName" column always exists.
        this.handleQuickLookupAllData();
    }

    /**
     * Adds "moduleName" only if missing, so repeated calls from langChanged do not add it twice,
     * then fills it with the message text of each row's module in the current language.
     */
    private void handleQuickLookupAllData() {
        // Add moduleName
        if (!quickLookAllData.isFieldExist("moduleName")) {
            quickLookAllData.addField(new SqlTableField("moduleName", String.class));
        }
        // Rows are 1-based; a row whose moduleType resolves to no module keeps its previous
        // moduleName value.
        for (int i=1; i<=quickLookAllData.size(); i++) {
            Module module = CawGlobal.getModule(quickLookAllData.getString(i, "moduleType"));
            if (module != null) {
                quickLookAllData.setString(i, "moduleName", CawGlobal.getMess(module.getMess()));
            }
        }
    }

    /**
     * Exits before touching ruleTable or "userList" when the code names no known module, so both
     * keep whatever values they held before.
     */
    @Override
    protected void prepareData() {
        // get the module which will be access control now
        String key = this.getMainData().getString(1, "code");
        // judge whether the module is valid
        Module module = CawGlobal.getModule(key);
        if(module == null) {
            return;
        }

        DefaultTreeNode treeNode = this.getNodeByModule(key);
        this.setTabTitle(treeNode.getTreeNodeMessCode());

        // init the user list
        ArrayList<Long> superUsers = new ArrayList<Long>();
        SqlTable mData = this.getMainData();
        // superUser is stored as ids joined by ";" with a trailing separator, e.g. "12;34;"; split
        // drops the trailing empty piece, giving [12, 34].
        String superUserStr = mData.getString(1, "superUser");
        if (!StringLib.isEmpty(superUserStr)) {
            for (String idStr: superUserStr.split(";")) {
                superUsers.add(ConvertLib.toLong(idStr));
            }
        }
        // The view edits this list through the controller variable; beforeSave reads it back and
        // rebuilds the superUser string.
        this.controller.setVariable("userList", superUsers);

        // init the rule table
        ruleTable = this.getEntity().getSubDatas().get("accesscontrolrule");
        // Keeps at least one rule row; the table listener does the same when the last row is
        // deleted.
        if (ruleTable.size() == 0) {
            int row = ruleTable.addRow();
            // must set the data dict info, then the added row can response the validation
            SqlTableLib.setRowWithDatadict(ruleTable, row, "accesscontrolrule");
        }
        // add a button field, this is a string field,
        ruleTable.addField(new SqlTableField("condsButton", String.class));
        // Iterating the table yields row indexes.
        for (int i : ruleTable) {
            String conds = ruleTable.getString(i, "conds");
            String footerCond = ruleTable.getString(i, "footerCond");
            // The same label rule appears in the langChanged branch and in dialogCallback; all
            // three must change together.
            if (StLookupLib.isEmptyFilter(conds) && StLookupLib.isEmptyFilter(footerCond)) {
                // if the condition and the footer condition is empty, then show the 'All' in the button.
                // Otherwise, it will tell the user the condition is an advanced condition.
                ruleTable.setString(i, "condsButton", CawGlobal.getMess("condition.includedAll"));
            } else {
                ruleTable.setString(i, "condsButton", CawGlobal.getMess("condition.filtered"));
            }
        }

        // Derives "moduleUseAccess" for the skip-field rows of this entity.
        initModuleUseAccess(this.getEntity());
    }

    /**
     * A true result hides the entry: if super keeps it, it is still hidden when the user lacks the
     * "access" frame right for the menu code.
     */
    @Override
    public boolean filterMenu(Module module, MenuItemConfig menuCfg) {
        // filter the menu as long as it has no access control right
        boolean result = super.filterMenu(module, menuCfg);
        if(!result) {
            result = !WebUtil.withFrameRight(menuCfg.getCode(), "access");
        }
        return result;
    }

    /**
     * Returns true, meaning filtered out, for modules that do not use access control, so only
     * access-controlled modules remain.
     */
    @Override
    public boolean filterModule(Module module, MenuItemConfig menuCfg) {
        // As long as the module use access control, then choose it
        if(!module.isUseAccess()) {
            return true;
        }

        return false;
    }

    /**
     * Edit-table events are dispatched first by the clicked cell's command; every other event is
     * dispatched by its command alone.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();

        if (vae.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable)vae.getComponent();
            // The cell row is the 1-based ruleTable row; it goes to each dialog and comes back in
            // the result so dialogCallback updates the same row.
            int rowIndex = eTable.getCellRow();
            if ("condsButton".equals(actionCommand)) {
                String conds = ruleTable.getString(rowIndex, "conds");
                String desc = ruleTable.getString(rowIndex, "desc");
                // The dialog name "accessCondsSetting" is the one the matching dialogCallback
                // branch tests.
                CawDialog dialog = CawDialog.createDialog("/view/dialog/conditionSetting.faces", "accessCondsSetting");
                dialog.addParam("condRule", conds);
                dialog.addParam("footerCond", ruleTable.getString(rowIndex, "footerCond"));
                dialog.addParam("desc", desc);
                dialog.addParam("rowIndex", rowIndex);
                dialog.addParam("module", this.getMainData().getString(1, "code"));
                // open the modal dialog and do the setting
                WebUtil.showDialog(dialog);

            } else if ("rightsButton".equals(actionCommand)) {
                // The DTO carries rowIndex; on OK the "accessSettingRight" branch of
                // dialogCallback writes its lists back into that row.
                AccessRuleDto rightDto = convertRightDto(rowIndex);

                CawDialog dialog = CawDialog.createDialog("/view/dialog/accessSettingRight.faces");
                dialog.addParam("rightDto", rightDto);

                WebUtil.showDialog(dialog);
            }

        } else if ("quickLookOpen".equals(actionCommand)) {
            // Judge which module will be open when it clicks the quick look tools
            Map<String, String> reqMap = FacesUtil.getContext().getExternalContext().getRequestParameterMap();
            // The module key comes straight from the request parameters and is embedded in a
            // script string below, hence the escaping.
            String module = reqMap.get("module");
            this.openModuleSetting(module);
            // Keeps the last opened module key as a controller variable for the view.
            this.controller.setVariable("lastModule", module);
            // Open the module setting tab which will overlay the origin name
            FacesUtil.getAssistant().execute("accessControl.openModuleSetting('"+ escapeJsString(module)+"');");
        } else if ("langChanged".equals(actionCommand)) {
            // Recomputes module names and button labels in the new language, then asks the client
            // tree to redraw.
            this.handleQuickLookupAllData();
            // Re update the rule table button
            if (ruleTable != null) {
                for (int i : ruleTable) {
                    String conds = ruleTable.getString(i, "conds");
                    String footerCond = ruleTable.getString(i, "footerCond");
                    if (StLookupLib.isEmptyFilter(conds) && StLookupLib.isEmptyFilter(footerCond)) {
                        // if the conditions and the footer condition is empty, then show the 'All' in the button.
                        // Otherwise, it will tell the user the condition is an advanced condition.
                        ruleTable.setString(i, "condsButton", CawGlobal.getMess("condition.includedAll"));
                    } else {
                        ruleTable.setString(i, "condsButton", CawGlobal.getMess("condition.filtered"));
                    }
                }
            }
            // Re update the JqTree
            FacesUtil.getAssistant().execute("if(treeRecord) {treeRecord.handleTreeTriggerEvent();}");
        } else if ("batchUpdate".equals(actionCommand)) {
            CawDialog dialog = CawDialog.createDialog("/view/dialog/accessSettingBatchUpdate.faces");
            // Passes the current module code so the batch dialog knows which module it acts on.
            dialog.addParam("moduleName", this.getMainData().getString(1, "code"));

            WebUtil.showDialog(dialog);
        }
    }

    /**
     * Escape a value so it can be placed inside a single-quoted JavaScript string.
     */
    private static String escapeJsString(String value) {
        // A null value stays null rather than becoming an empty string.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first, or the backslashes added by the later replacements
        // would be doubled too; e.g. a'b becomes a\'b, and < and > become \x3C and \x3E so the
        // value cannot close a script tag.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3C").replace(">", "\\x3E");
    }

    /**
     * Copies the four list toggles from the main data and the chosen row's rule into a new DTO for
     * the rights dialog, parsing the JSON columns back into objects.
     */
    private AccessRuleDto convertRightDto(int rowIndex) {
        AccessRuleDto rightDto = new AccessRuleDto();
        // set the info to the dto
        rightDto.setRowIndex(rowIndex);
        rightDto.setModuleName(this.getMainData().getString(1, "code"));
        rightDto.setUseRoleWhiteList(this.getMainData().getBoolean(1, "useWhiteListRole"));
        rightDto.setUseUserWhiteList(this.getMainData().getBoolean(1, "useWhiteListUser"));
        rightDto.setUseRoleBlackList(this.getMainData().getBoolean(1, "useBlackListRole"));
        rightDto.setUseUserBlackList(this.getMainData().getBoolean(1, "useBlackListUser"));

        String smartAccess = ruleTable.getString(rowIndex, "smartAccess");
        String userWhiteList = ruleTable.getString(rowIndex, "userWhiteList");
        String roleWhiteList = ruleTable.getString(rowIndex, "roleWhiteList");
        String userBlackList = ruleTable.getString(rowIndex, "userBlackList");
        String roleBlackList = ruleTable.getString(rowIndex, "roleBlackList");
        boolean useAccess = ruleTable.getBoolean(rowIndex, "useAccess");
        rightDto.setUseAccess(useAccess);
        // With no saved smart access, the DTO's own table gets the three expected columns, so the
        // dialog starts with an empty table of the right shape.
        if (StringLib.isEmpty(smartAccess)) {
            rightDto.getSmartAccess().addField(new SqlTableField("relationSrc", String.class));
            rightDto.getSmartAccess().addField(new SqlTableField("relationShip", String.class));
            rightDto.getSmartAccess().addField(new SqlTableField("relationFilter", Long.class));
        } else {
            rightDto.setSmartAccess(JSON.parseObject(smartAccess, SqlTable.class));
        }
        // The sets merge ids from both white and black lists without duplicates; e.g. users [1,2]
        // and [2,3] give {1,2,3}.
        Set<Long> userIdSet = new HashSet<>();
        Set<Long> roleIdSet = new HashSet<>();

        List<Long> userWhite = null;
        List<Long> roleWhite = null;
        List<Long> userBlack = null;
        List<Long> roleBlack = null;

        if (StringLib.isNotEmpty(userWhiteList)) {
            userWhite = JSON.parseArray(userWhiteList, Long.class);
            userIdSet.addAll(userWhite);
        }
        if (StringLib.isNotEmpty(roleWhiteList)) {
            roleWhite = JSON.parseArray(roleWhiteList, Long.class);
            roleIdSet.addAll(roleWhite);
        }
        if (StringLib.isNotEmpty(userBlackList)) {
            userBlack = JSON.parseArray(userBlackList, Long.class);
            userIdSet.addAll(userBlack);
        }
        if (StringLib.isNotEmpty(roleBlackList)) {
            roleBlack = JSON.parseArray(roleBlackList, Long.class);
            roleIdSet.addAll(roleBlack);
        }

        // One cache fill per lookup type, so the dialog can show the names of every listed user
        // and role without a lookup per id.
        StLookupLib.fillCacheDto("user", userIdSet);
        StLookupLib.fillCacheDto("role", roleIdSet);

        // A null list means the column was empty, and the DTO's list is left as it came.
        if (userWhite != null) {
            rightDto.getUserWhiteList().addAll(userWhite);
        }
        if (roleWhite != null) {
            rightDto.getRoleWhiteList().addAll(roleWhite);
        }
        if (userBlack != null) {
            rightDto.getUserBlackList().addAll(userBlack);
        }
        if (roleBlack != null) {
            rightDto.getRoleBlackList().addAll(roleBlack);
        }
        return rightDto;
    }

    /**
     * initDataGuardSkipFieldTable runs before initModuleUseAccess, which reads the rows of that
     * skip-field table.
     */
    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        // Init the table fields when we create the module setting
        ModuleGuardLib.initDataGuardSkipFieldTable(this.getEntity());

        this.initModuleUseAccess(this.getEntity());
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);

        // Recomputes the derived moduleUseAccess column for the refreshed entity.
        this.initModuleUseAccess(this.getEntity());
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        // Same recomputation for an entity just read.
        this.initModuleUseAccess(this.getEntity());
    }

    @Override
    public void afterSaved(ModuleAction action) {
        super.afterSaved(action);

        this.initQuickLookupAllData();
    }

    /**
     * Only an OK close with a non-null result changes anything; each branch writes into the row
     * named by the returned rowIndex, stamps it and marks the page modified.
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);

        CawDialog dialog = (CawDialog)vae.getSource();
        if ("accessCondsSetting".equals(dialog.getDialogName())) {
            // get the dialog return result
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Object result = dialog.getReturn().getResult();
                if (result != null) {
                    // This dialog returns a JSON object with rowIndex, condRule, footerCond and
                    // desc, matching the parameters sent in actionPerformed.
                    JSONObject conditionData = (JSONObject) result;

                    int rowIndex = conditionData.getInteger("rowIndex");
                    String condRule = conditionData.getString("condRule");
                    String footerCond = conditionData.getString("footerCond");
                    ruleTable.setString(rowIndex, "desc", conditionData.getString("desc"));
                    ruleTable.setString(rowIndex, "conds", condRule);
                    ruleTable.setString(rowIndex, "footerCond", footerCond);
                    if (StLookupLib.isEmptyFilter(condRule) && StLookupLib.isEmptyFilter(footerCond)) {
                        // if the conditions and the footer condition is empty, then show the 'All' in the button.
                        // Otherwise, it will tell the user the condition is an advanced condition.
                        ruleTable.setString(rowIndex, "condsButton", CawGlobal.getMess("condition.includedAll"));
                    } else {
                        ruleTable.setString(rowIndex, "condsButton", CawGlobal.getMess("condition.filtered"));
                    }
                    this.updateModifyInfo("accesscontrolrule", rowIndex, ruleTable);
                    // Set the page be modified
                    this.setModified();
                }
            }
        } else if ("accessSettingRight".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                Object result = dialog.getReturn().getResult();
                if (result != null) {

                    AccessRuleDto rightDto = (AccessRuleDto) result;

                    int rowIndex = rightDto.getRowIndex();
                    ruleTable.setBoolean(rowIndex, "useAccess", rightDto.isUseAccess());
                    // The lists are stored as JSON arrays, the format convertRightDto parses; an
                    // empty list becomes "[]", which parses back to an empty list.
                    ruleTable.setString(rowIndex, "smartAccess", JSON.toJSONString(rightDto.getSmartAccess()));
                    ruleTable.setString(rowIndex, "userWhiteList", JSON.toJSONString(rightDto.getUserWhiteList()));
                    ruleTable.setString(rowIndex, "roleWhiteList", JSON.toJSONString(rightDto.getRoleWhiteList()));
                    ruleTable.setString(rowIndex, "userBlackList", JSON.toJSONString(rightDto.getUserBlackList()));
                    ruleTable.setString(rowIndex, "roleBlackList", JSON.toJSONString(rightDto.getRoleBlackList()));

                    this.updateModifyInfo("accesscontrolrule", rowIndex, ruleTable);
                    // Set the page be modified
                    this.setModified();
                }
            }
        }
    }

    /**
     * Flags the client frame as having unsaved changes.
     */
    private void setModified() {
        FacesUtil.getAssistant().execute("myFrame.setModified(true);");
    }

    /**
     * Dispatches on component id: the three toggles re-render their regions, and an edit in the
     * rule table stamps the edited row.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        if("accesscontrol_useRightRule".equals(id)) {
            WebUtil.update("mainView");
        } else if("accesscontrol_udfAccessRange".equals(id)) {
            WebUtil.update("rangPanel");
        } else if ("accesscontrol_useAccess".equals(id)) {
            WebUtil.update("mainView", "toolbar");
        } else if ("accesscontrolrule".equals(id)) {
            EditTable editTable = (EditTable)vce.getComponent();
            // The changed cell's row is the ruleTable row to stamp.
            int index = editTable.getCellRow();
            this.updateModifyInfo(id, index, ruleTable);
        }
    }

    /**
     * Stamps the row with the current user's uid and the current time, then re-renders only that
     * edit-table row.
     */
    private void updateModifyInfo(String editTableId, int index, SqlTable data) {
        data.setLong(index, "lastModifyUid", CawContext.getUser().getUid());
        data.setObject(index, "lastModifyDate", DateLib.getCurTime());
        ModuleUtil.updateEditTableRow(editTableId, index);
    }

    /**
     * Runs after super: rebuilds superUser from the edited list, e.g. [12, 34] becomes "12;34;"
     * and a null or empty list becomes "", then renumbers priorities.
     */
    @Override
    public void beforeSave(ModuleAction action) {
        super.beforeSave(action);

        List<Long> userList = (List<Long>)this.controller.getVariable("userList");
        StringBuffer userSb = new StringBuffer();
        if (userList != null) {
            for (Long userId: userList) {
                userSb.append(userId).append(";");
            }
        }
        this.getMainData().setString(1, "superUser", userSb.toString());

        this.resetPriority();
    }

    /**
     * Init when the skip field table use access is true or not.
     * @param entity the entity used to calculation
     */
    private void initModuleUseAccess(SqlEntity entity) {
        SqlTable accesscontrolskipfield = entity.getData("accesscontrolskipfield");
        // The derived column is added on every call; the loop below fills only the rows that
        // resolve.
        accesscontrolskipfield.addField(new SqlTableField("moduleUseAccess", Boolean.class));

        for (int i : accesscontrolskipfield) {
            String tableName = accesscontrolskipfield.getString(i, "tableName");
            String columnName = accesscontrolskipfield.getString(i, "columnName");

            // Judge the table is existed or not, and the skip access judge
            DdTable ddTable = CawGlobal.getDDTable(tableName);
            if (ddTable == null) {
                continue;
            }
            DdColumn col = ddTable.getColumn().get(columnName);
            if (col == null || col.isSkipAccess()) {
                continue;
            }
            // Find the access module for the pattern
            CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
            // Only lookup patterns carry a code that names a cached search definition.
            if (pattern == null || !(pattern instanceof LookupPattern) ) {
                continue;
            }
            String subLookupType = ((LookupPattern) pattern).getCode();
            // The search definition is read from the cache under StSearchInfo.CACHE_KEY; no cached
            // entry or no access module skips the row.
            StSearchInfo subSearch = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, subLookupType);
            if (subSearch == null || StringLib.isEmpty(subSearch.getAccessModule())) {
                continue;
            }

            // Fill the field 'moduleUseAccess'
            Module subModule = CawGlobal.getModule(subSearch.getAccessModule());
            if (subModule == null || !subModule.isUseAccess() ) {
                continue;
            }
            AccessControl ac = AccessLib.getAccessControl(subSearch.getAccessModule());
            if (ac != null) {
                accesscontrolskipfield.setBoolean(i, "moduleUseAccess", ac.isUseAccess());
            }
        }
    }

    /**
     * Reset the priority column to the row order of the rule table.
     */
    private void resetPriority() {
        // Priority follows the displayed row order, e.g. three rows get 1, 2 and 3, so reordering
        // rows reorders priorities.
        for (int i=1; i<=ruleTable.size(); i++) {
            ruleTable.setInteger(i, "priority", i);
        }
    }

    /**
     *
     * this class is for ruleTable listener
     *
     */
    class ActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * New or inserted rows have no conditions yet, so they get the "All" label; deleting the
         * last row adds one back; a duplicated row is stamped as modified.
         */
        @Override
        public void afterAction(TableAction action) {
            if (TableAction.ActionType.addBeforeRow.equals(action.getActionType()) || TableAction.ActionType.addRow.equals(action.getActionType())) {
                // Set the condition button text
                AccessControlBean.this.ruleTable.setString(action.getEditTable().getNewIndex(), "condsButton", CawGlobal.getMess("condition.includedAll"));
            } else if (TableAction.ActionType.delRow.equals(action.getActionType())) {
                // As long as delete all row, we should add a row again
                if (AccessControlBean.this.ruleTable.size() == 0) {
                    // Triggers a real addRow through the table model; the label is set on row 1
                    // only when that succeeds.
                    boolean success = AccessControlBean.this.getTableModel("accesscontrolrule").triggerTableEvent(action.getEditTable(), TableAction.ActionType.addRow);
                    if (success) {
                        // Set the condition button text
                        AccessControlBean.this.ruleTable.setString(1, "condsButton", CawGlobal.getMess("condition.includedAll"));
                    }
                }
            } else if (TableAction.ActionType.dupRow.equals(action.getActionType())) {
                AccessControlBean.this.updateModifyInfo(action.getEditTable().getId(), action.getEditTable().getNewIndex(), AccessControlBean.this.ruleTable);
            }
        }
    }

    /**
     *
     * @return the ruleTable
     */
    public SqlTable getRuleTable() {
        return ruleTable;
    }

    /**
     *
     * @param ruleTable the table to be set
     */
    public void setRuleTable(SqlTable ruleTable) {
        this.ruleTable = ruleTable;
    }

    /**
     * The bean itself acts as the jqGrid model, answering through getTableData.
     */
    public JqGridModel getQuickViewTableModel() {
        return this;
    }

    /**
     * Returns {"rows":[...]} with one object per quickLookAllData row whose moduleType is a
     * checked, visible, non-folder tree node; e.g. with only "a" checked, only rows for "a" are
     * sent.
     */
    @Override
    public String getTableData(JqGrid jqGrid) {
        List<String> checkModule = new ArrayList<>();
        for (DefaultTreeNode node: this.getQuickLookTree().getAllChild()) {
            if (!node.isFolder() && node.isChecked() && !node.isHidden()) {
                checkModule.add(node.getTreeNodeKey());
            }
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray values = new JSONArray();
        for (int i=1; i<=quickLookAllData.size(); i++) {
            String moduleType = quickLookAllData.getString(i, "moduleType");
            if (checkModule.contains(moduleType)) {
                JSONObject value = new JSONObject();
                value.put("moduleType", moduleType);
                value.put("moduleName", quickLookAllData.getString(i, "moduleName"));
                value.put("useAccess", quickLookAllData.getBoolean(i, "useAccess"));
                value.put("superUser", quickLookAllData.getString(i, "superUser"));
                value.put("useWhiteListRole", quickLookAllData.getBoolean(i, "useWhiteListRole"));
                value.put("useWhiteListUser", quickLookAllData.getBoolean(i, "useWhiteListUser"));
                value.put("useBlackListRole", quickLookAllData.getBoolean(i, "useBlackListRole"));
                value.put("useBlackListUser", quickLookAllData.getBoolean(i, "useBlackListUser"));
                value.put("useRightRule", quickLookAllData.getBoolean(i, "useRightRule"));
                value.put("allowInput", quickLookAllData.getBoolean(i, "allowInput"));
                value.put("ruleDesc", quickLookAllData.getString(i, "ruleDesc"));
                value.put("ruleInactive", quickLookAllData.getBoolean(i, "ruleInactive"));

                value.put("lastModifyUser", quickLookAllData.getString(i, "lastModifyUser"));
                // A uid above zero adds lookup data for the "simpleUser" lookup so the client can
                // resolve the user; zero or less sends only the stored name.
                long lastModifyUid = quickLookAllData.getLong(i, "lastModifyUid");
                if (lastModifyUid > 0) {
                    JSONObject expData = new JSONObject();
                    expData.put("id", lastModifyUid);
                    expData.put("lookup", "simpleUser");
                    value.put("_lastModifyUser_data", expData);
                }
                // The date is sent as a formatted string.
                Date lastModifyDate = (Date) quickLookAllData.getObject(i, "lastModifyDate");
                value.put("lastModifyDate", DateLib.dateTimeToString(lastModifyDate));
                values.add(value);
            }
        }
        jsonObject.put("rows", values);

        return jsonObject.toJSONString();
    }

    @Override
    public void handlerDraftTemplate(SqlEntity entity, List<CheckMsg> msgList) {
        // Drafts from a template get the same skip-field table setup as newly created records.
        ModuleGuardLib.initDataGuardSkipFieldTable(entity);
    }

    @Override
    public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
        // Parses both entities' superUser strings the same way prepareData does, e.g. "1;2;"
        // against "1;", and compares them as a multi-user lookup.
        List<FieldLocator> result = ListLib.newList();
        String superUserStr = entity.getMainData().getString(1, "superUser");
        List<Long> superUsers = ListLib.newList();
        if (StringLib.isNotEmpty(superUserStr)) {
            for (String idStr: superUserStr.split(";")) {
                superUsers.add(ConvertLib.toLong(idStr));
            }
        }

        superUserStr = comparedEntity.getMainData().getString(1, "superUser");
        List<Long> oldSuperUsers = ListLib.newList();
        if (StringLib.isNotEmpty(superUserStr)) {
            for (String idStr: superUserStr.split(";")) {
                oldSuperUsers.add(ConvertLib.toLong(idStr));
            }
        }

        FieldLocator locator = VersionCompareUtil.compareMultiLookup(superUsers, oldSuperUsers, "user", "accesscontrol.superUserList");
        // A null locator means no difference, so the result stays empty.
        if (locator != null) {
            result.add(locator);
        }
        return result;
    }

}
