/*
 * Backs a view that edits mobile app configuration through web-service calls: a table of
 * mobile-enabled menu entries, a list of app codes, per-module settings and the NLP configuration.
 * On initialisation each table is loaded from its own service, and a listener is attached that
 * limits which module-setting rows and cells can be changed. actionPerformed, valueChange and
 * dialogCallback route grid button clicks, cell edits and dialog results. The save commands drop
 * blank rows, post the whole table, then reload it from the service. A successful save clears the
 * page's modified flag through a client script; edits and dialog results set it again.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.dto.MobileAppDto;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.MobileAppLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.telescope.MobileNLPDto;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "mobileAppSetting")
@ViewScoped
public class MobileAppSettingBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    /**
     * One row per non-folder menu item that has a mobile app definition. Filled by initMenuTable
     * and read by row index in the detail action.
     */
    private SqlTable menuTable = new SqlTable();
    /**
     * Starts as an empty DTO and is replaced only when the service returns a non-empty nlpconfig,
     * so the view always has an object to bind.
     */
    private MobileNLPDto mobileNLP;
    /**
     * Holds app codes. Each successful iniAppSetting replaces this field with a new table instead
     * of refilling the old one.
     */
    private SqlTable appSetting = new SqlTable();
    /**
     * Rows carry module, order, setting, buildIn, openInOther, moduleMessCode and the derived
     * moduleName; the field is replaced on each successful reload.
     */
    private SqlTable moduleSetting = new SqlTable();

    @Override
    protected void initialized() {
        super.initialized();
        // The fields must exist before initMenuTable writes rows by column name.
        initMenuTableField();
        initMenuTable();

        iniAppSetting();
        iniModuleSetting();

        mobileNLP = new MobileNLPDto();
        WsParameter ws = WsLib.createWsParam("globalconfig/getNLP", "get");
        HttpResponse response = WsLib.callWs(ws);
        if (WsFactory.isResponseOK(response)) {
            String result = WsFactory.resolveResponse(response);
            JSONObject obj = JSON.parseObject(result);
            // A null parse result or a missing or empty nlpconfig key keeps the default DTO.
            if (obj != null && !StringLib.isEmpty(obj.getString("nlpconfig")))
                mobileNLP = JSON.parseObject(obj.getString("nlpconfig"), MobileNLPDto.class);
        }

        // The listener reads the moduleSetting field on every check, so it keeps working after
        // reloads replace the table.
        getTableModel("moduleSetting").addListener(new ModuleSettingListener());
    }

    /**
     * Rows flagged buildIn cannot be deleted and their module cannot be edited. No row can be
     * duplicated, and the setting button is live only for rows with openInOther set.
     */
    class ModuleSettingListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isActionEnable(String tableName, int rowIndex, String columnName, String action) {
            if ("dupRow".equals(action)) return false;
            // A delRow request on a buildIn row is refused; every other row may be deleted.
            if (moduleSetting.getBoolean(rowIndex, "buildIn") && "delRow".equals(action)) return false;
            return true;
        }

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            if (moduleSetting.getBoolean(rowIndex, "buildIn") && columnName.equals("module")) return false;
            // The settingButton cell is enabled only when openInOther is true for that row.
            if ( !moduleSetting.getBoolean(rowIndex, "openInOther") && columnName.equals("settingButton")) return false;
            return true;
        }
    }

    /**
     * Posts the whole NLP DTO as JSON. On success the frame's modified flag is cleared; on failure
     * it stays set so the page still reports unsaved changes.
     */
    public void saveNLP() {
        WsParameter ws = WsLib.createWsParam("globalconfig/updateNLP", "post");
        ws.setSendEntity(JSON.toJSONString(mobileNLP));
        HttpResponse response = WsLib.callWs(ws);
        if (WsFactory.isResponseOK(response)) {
            WebUtil.showMessage(CawGlobal.getMess("updateSuccess"));
            FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false)}");
        } else {
            WebUtil.showMessage(CawGlobal.getMess("updateFailed"));
        }
    }

    private void initMenuTableField() {
        menuTable.addField(new SqlTableField("id", Long.class));
        menuTable.addField(new SqlTableField("lastModifyDate", Date.class));
        menuTable.addField(new SqlTableField("lastModifyUid", Long.class));
        menuTable.addField(new SqlTableField("settingModule", String.class));
        menuTable.addField(new SqlTableField("menuCode", String.class));
        menuTable.addField(new SqlTableField("menuName", String.class));
        menuTable.addField(new SqlTableField("src", String.class));
    }

    /**
     * Fetches saved rows and indexes them by menuCode, then walks the user's navigation menu and
     * copies the saved id and last-modify fields onto matching rows. If the call fails, dataTable
     * stays null and the map stays empty, so rows are built from the menu alone with no id.
     */
    private void initMenuTable() {
        Map<String, Integer> settingModuleMap = new HashMap<>();
        WsParameter wsParam = WsLib.createWsParam("mobileAppSetting/getAllSettingInfo", WsType.get);

        HttpResponse response = WsLib.callWs(wsParam);
        SqlTable dataTable = null;
        if (WsLib.isResponseOK(response)) {
            dataTable = WsLib.resolveResponseAsSqlTable(response);
            // When two saved rows share a menuCode, the later row index overwrites the earlier one
            // in the map.
            for (int i : dataTable) {
                String menuCode = dataTable.getString(i, "menuCode");
                settingModuleMap.put(menuCode, i);
            }
        }
        // Cleared on every call so that rebuilding from dialogCallback does not append a second
        // copy of the rows.
        menuTable.clear();
        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        applyMenuInfo(navMenu.getRoot(), menuTable, dataTable, settingModuleMap);
    }

    /**
     * Depth-first walk. The leaf items of one level are added first, then each folder is
     * descended, so rows follow level order rather than menu display order. Example: root children
     * [A, folder(B), C] yield rows A, C, B.
     */
    private boolean applyMenuInfo(NavMenuItem root, SqlTable sqlTable, SqlTable dataTable, Map<String, Integer> settingModuleMap) {
        boolean withNode = false;
        if (root.getChildren() != null) {
            for (NavMenuItem navMenuItem : root.getChildren()) {
                if (navMenuItem.isFolder()) {
                    continue;
                }
                // An item is skipped when it has no cached menu config or no mobile app
                // definition. Debug-only apps are also skipped unless the application itself runs
                // in debug mode.
                MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
                if (menuCfg == null) {
                    continue;
                }
                MobileAppDto dto = MobileAppLib.getMobileAppDto(menuCfg.getCode());
                if (dto == null || (!CawLib.isApDebug() && dto.isApDebug())) {
                    continue;
                }

                int row = sqlTable.addRow();
                sqlTable.setString(row, "menuCode", navMenuItem.getCode());
                sqlTable.setString(row, "menuName", navMenuItem.getMessCode());
                sqlTable.setString(row, "settingModule", dto.getSettingModule());
                sqlTable.setString(row, "src", dto.getSrc());
                Integer dataRow = settingModuleMap.get(navMenuItem.getCode());
                // Table rows are numbered from 1, as the loops elsewhere show, so only positive
                // indexes count. A null lookup means the item has no saved record, and its id and
                // modify fields stay unset.
                if (dataRow != null && dataRow > 0) {
                    sqlTable.setLong(row, "id", dataTable.getLong(dataRow, "id"));
                    sqlTable.setLong(row, "lastModifyUid",dataTable.getLong(dataRow, "lastModifyUid"));
                    sqlTable.setObject(row, "lastModifyDate", dataTable.getObject(dataRow, "lastModifyDate"));
                }
            }

            for (NavMenuItem navMenuItem : root.getChildren()) {
                if (!navMenuItem.isFolder()) {
                    continue;
                }
                applyMenuInfo(navMenuItem, sqlTable, dataTable, settingModuleMap);
            }
        }
        return withNode;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand =  vae.getActionCommand();
        if(vae.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vae.getComponent();
            // The clicked row index comes from the grid that fired the event. detail uses it on
            // menuTable, while setting uses it on moduleSetting.
            int rowIndex = eTable.getCellRow();
            if ("detail".equals(actionCommand)) {
                String src = menuTable.getString(rowIndex, "src");
                // Opens the module's own page, named by src, as a dialog. It passes the saved id,
                // the setting module and the menu code so that page can load that record.
                CawDialog dialog = new CawDialog(src, "detailDialog");
                dialog.addParam("dialogModuleId", menuTable.getLong(rowIndex, "id"));
                dialog.addParam("dialogModule", menuTable.getString(rowIndex, "settingModule"));
                dialog.addParam("menuCode", menuTable.getString(rowIndex, "menuCode"));
                WebUtil.showDialog(dialog);
            }

            else if ("setting".equals(actionCommand)) {
                List<String> appCodeList = new ArrayList<>();
                String appCode = "";
                // Rows with a blank code are skipped, so the dialog receives only real app codes.
                if(appSetting != null && appSetting.size() > 0) {
                    for (int i : appSetting) {
                        appCode = appSetting.getString(i, "code");
                        if(StringLib.isEmpty(appCode)){
                            continue;
                        }
                        appCodeList.add(appCode);
                    }
                }
                CawDialog dialog = new CawDialog("/view/dialog/MobileModuleSettingDialog.xhtml", "MobileModuleSettingDialog");
                dialog.addParam("appCodeList", appCodeList);
                dialog.addParam("setting", moduleSetting.getString(rowIndex, "setting"));
                // The row index goes out with the dialog and comes back in its result, so
                // dialogCallback can write the returned setting to the same row.
                dialog.addParam("row", rowIndex);
                WebUtil.showDialog(dialog);
            }
        } else if ("langChanged".equals(actionCommand)) {
            setModuleName();
        } else if ("saveAppSetting".equals(actionCommand)) {
            // Deletes every row whose code is empty before saving; condition is checked once per
            // row through srcRow.
            ITableDelete delete = new TableDeleteAdapter(appSetting) {
                @Override
                public boolean condition() {
                    return StringLib.isEmpty(appSetting.getString(srcRow, "code"));
                }
            };
            delete.action();
            saveMobileSetting(appSetting, "mobileappsetting");
            // Reloads whether or not the save succeeded, so the grid always ends up showing what
            // the service holds.
            iniAppSetting();
            WebUtil.update("appSetting");
        } else if ("saveModuleSetting".equals(actionCommand)) {
            ITableDelete delete = new TableDeleteAdapter(moduleSetting) {
                @Override
                public boolean condition() {
                    return StringLib.isEmpty(moduleSetting.getString(srcRow, "module"));
                }
            };
            delete.action();
            // Each pair of rows is compared once. On the first duplicate module, a message is
            // posted and the method returns before saving, so the edits stay in place. Example:
            // modules [a, b, a] stop at i=1, j=3.
            if (moduleSetting != null && moduleSetting.size() > 0) {
                for (int i = 1; i < moduleSetting.size(); i++) {
                    String curModule = moduleSetting.getString(i, "module");
                    for (int j = i + 1; j <= moduleSetting.size(); j++) {
                        String checkModule = moduleSetting.getString(j, "module");
                        if (curModule.equals(checkModule)) {
                            MessageUtil.postHtmlMessage(CawGlobal.getMess("core.duplicateModule") + checkModule, false, true);
                            return;
                        }
                    }
                }
                // reset ordering
                for (int i = 1; i <= moduleSetting.size(); i++) {
                    // Example: after the second of three rows is deleted, the two remaining rows
                    // get order 1 and 2 in their current grid order.
                    moduleSetting.setInteger(i, "order", i);
                }
            }
            saveMobileSetting(moduleSetting, "mobilemodulesetting");

            // The reload rebuilds moduleName through setModuleName, since the new table comes from
            // the service without it.
            iniModuleSetting();
            WebUtil.update("moduleSetting");
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        String id = vce.getComponent().getId();
        // Any component whose id starts with nlptag marks the page modified; a later successful
        // saveNLP clears the flag.
        if(id.startsWith("nlptag")) {
            FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
        } else if(id.equals("moduleSetting")) {
            EditTable eTable = (EditTable) vce.getComponent();
            int row = eTable.getCellRow();
            String columnName = eTable.getCellColumnName();
            // Only a change to moduleMessCode refreshes the derived moduleName, but the grid is
            // redrawn after every edit in the table.
            if(columnName.equals("moduleMessCode")) {
                moduleSetting.setString(row, "moduleName", CawGlobal.getMess(moduleSetting.getString(row, "moduleMessCode")));
            }
            WebUtil.update("moduleSetting");
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);
        // Dispatches on the dialog name set when the dialog was opened. Each branch acts only when
        // the dialog closed with OK.
        CawDialog dialog = (CawDialog) vae.getSource();
        if ("detailDialog".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                // Rebuilds the menu rows from the service so they pick up any saved ids and modify
                // fields, then tells the grid its data changed.
                initMenuTable();
                ((EditTable)WebUtil.findComponent("mobileAppSetting")).fireTableDataChanged();
            }
        } else if ("MobileModuleSettingDialog".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                String result = ConvertLib.toString(dialog.getReturn().getResult());
                JSONObject obj = JSON.parseObject(result);
                // The result is read as JSON with row and result keys. The returned setting string
                // is stored on that row and the page is marked modified, but nothing is saved
                // until saveModuleSetting.
                if(result != null && obj.containsKey("row") && obj.containsKey("result")) {
                    moduleSetting.setString(ConvertLib.toInteger(obj.get("row")), "setting", ConvertLib.toString(obj.get("result")));
                }
                FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
            }
        } else if ("EditTableComp".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
            }
        }
    }

    /**
     * The table is cleared first, so a failed call leaves it empty. On success the field becomes a
     * new table with the result's structure, filled with the result's rows.
     */
    public void iniAppSetting() {
        appSetting.clear();
        WsParameter ws = WsLib.createWsParam("mobileAppSetting/getMobileAppSetting", "get");
        HttpResponse response = WsLib.callWs(ws);
        if(WsFactory.isResponseOK(response)) {
            SqlTable result = WsFactory.resolveResponseAsSqlTable(response);
            if(result != null) {
                appSetting = result.genEmptyTable();
                SqlTableLib.append(appSetting, result);
            }
        }
    }

    /**
     * Same load pattern as iniAppSetting. It then adds the display names, because the grid shows
     * moduleName, which the service result does not carry.
     */
    public void iniModuleSetting() {
        moduleSetting.clear();
        WsParameter ws = WsLib.createWsParam("mobileAppSetting/getMobileModuleSetting", "get");
        HttpResponse response = WsLib.callWs(ws);
        if(WsFactory.isResponseOK(response)) {
            SqlTable result = WsFactory.resolveResponseAsSqlTable(response);
            if(result != null) {
                moduleSetting = result.genEmptyTable();
                SqlTableLib.append(moduleSetting, result);
                setModuleName();
            }
        }
    }

    /**
     * Adds the moduleName column if it is missing, then fills it with the localized text of each
     * row's moduleMessCode. Rows with an empty code keep their current name, and an empty table is
     * left untouched. The langChanged action also calls this to re-translate the names.
     */
    public void setModuleName(){
        if(moduleSetting != null && moduleSetting.size() > 0) {
            if(!moduleSetting.isFieldExist("moduleName")) {
                moduleSetting.addField(new SqlTableField("moduleName", String.class));
            }
            for(int i : moduleSetting) {
                if(StringLib.isNotEmpty(moduleSetting.getString(i, "moduleMessCode"))) {
                    moduleSetting.setString(i, "moduleName", CawGlobal.getMess(moduleSetting.getString(i, "moduleMessCode")));
                }
            }
        }
    }

    /**
     * Sends the entire table as JSON in a query parameter, together with the target table name.
     * Success or failure is reported only as a message, and both callers reload afterwards
     * regardless.
     */
    public void saveMobileSetting(SqlTable saveTable, String tableName) {
        WsParameter ws = WsLib.createWsParam("mobileAppSetting/saveMobileSetting", "post");
        ws.addQueryParam("tableJson", JSON.toJSONString(saveTable));
        ws.addQueryParam("tableName", tableName);
        HttpResponse response = WsLib.callWs(ws);
        if(WsFactory.isResponseOK(response)) {
            MessageUtil.postHtmlMessage(CawGlobal.getMess("saveSuccess"), false, true);
            FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false)}");
        } else {
            MessageUtil.postHtmlMessage(CawGlobal.getMess("saveFail"), false, true);
        }
    }

    public SqlTable getMenuTable() {
        return menuTable;
    }

    public void setMenuTable(SqlTable menuTable) {
        this.menuTable = menuTable;
    }

    public MobileNLPDto getMobileNLP() {
        return mobileNLP;
    }

    public void setMobileNLP(MobileNLPDto mobileNLP) {
        this.mobileNLP = mobileNLP;
    }

    public SqlTable getAppSetting() {
        return appSetting;
    }

    public void setAppSetting(SqlTable appSetting) {
        this.appSetting = appSetting;
    }

    public SqlTable getModuleSetting() {
        return moduleSetting;
    }

    public void setModuleSetting(SqlTable moduleSetting) {
        this.moduleSetting = moduleSetting;
    }
}
