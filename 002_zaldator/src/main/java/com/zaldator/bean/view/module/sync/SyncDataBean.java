/*
 * Backs a view that edits a data synchronisation job, made of a main record that holds the data
 * source, dsKey and a JSON-encoded schedule, a "synchronoussetting" grid whose rows each pick a
 * delete or update sync type plus a module and its conditions, and a grid of recent run logs. On
 * initialisation two module pickers are built from the user menu tree, one for delete rows and one
 * for update rows, and they share moduleMenuMap so that a menu can be recovered for a chosen
 * module. After create, read or refresh, prepareData fills the display-only label columns and
 * reloads the log grid; read and refresh also decode schDto from schJson, and beforeSave renumbers
 * priorities and writes schDto back. Per-row conditions are edited in dialogs whose results are
 * written back into the grid row named by the returned DTO. The run, reload-tables, refresh-log
 * and language-change commands arrive through actionPerformed.
 */
package com.zaldator.bean.view.module.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.AccessLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.SyncDataLocal;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sync.SyncBaseDto;
import com.zaldator.core.share.sync.SyncDeleteDto;
import com.zaldator.core.share.sync.SyncDtoLib;
import com.zaldator.core.share.sync.SyncUpdateDto;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import net.sf.ehcache.Ehcache;

/**
 * Registered as the JSF bean "syncData" in view scope, so the trees, log grid and schedule live as
 * long as the page view. View-scoped state can be serialized with the view, which is why the bean,
 * both listeners and the skip-code callback implement Serializable.
 */
@ManagedBean(name = "syncData")
@ViewScoped
public class SyncDataBean extends ModuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Container-injected service that runs the sync, returns run logs and lists the tables of a
     * data source.
     */
    @EJB
    SyncDataLocal syncEJB;

    /**
     * Table names of the selected data source, filled by the "fDataStru" command. The same
     * instance is cleared and refilled each time and handed to both setting dialogs.
     */
    private InputSelectInfo tableInfos = new InputSelectInfo();

    /**
     * Passed to the log query on every refreshLog, so a change through setLogSize takes effect on
     * the next refresh.
     */
    private int logSize = 10;

    private SqlTable syncDataLog = new SqlTable();

    /**
     * Schedule bound to the view; it is stored only as JSON in the main record's "schJson" column.
     */
    private TimeScheduleDto schDto = new TimeScheduleDto();

    /**
     * Module picker for rows of sync type "delete", limited to menus that also grant the delete
     * right.
     */
    private TreeComboData deleteTreeModule = new TreeComboData();

    /**
     * Module picker for every other sync type; it only requires the save-new right.
     */
    private TreeComboData updateTreeModule = new TreeComboData();

    private Map<String, TreeComboNode> moduleMenuMap = new HashMap<>();//修改时不需要遍历菜单找到模块

    /**
     * Listeners are attached before the trees are built. The delete tree is built first, so for a
     * module reachable from both trees moduleMenuMap keeps the node found while building the
     * delete tree.
     */
    @Override
    protected void initialized() {
        super.initialized();
        getTableModel("synchronoussetting").addListener(new SettingActionListener());
        getTableModel("syncdatalog").addListener(new LogActionListener());

        initTreeModule(deleteTreeModule, true);
        initTreeModule(updateTreeModule, false);
    }

    /**
     * Walks the user-defined menu from its root. existModule collects every module reached through
     * a qualifying menu, so addOtherModule lists only the remaining modules under "others".
     */
    private void initTreeModule(TreeComboData treeModule, boolean checkDelete) {
        ImenuInfo umNode = CawGlobal.getUdfMenu().getMenuRoot();

        Set<String> existModule = new HashSet<>();
        applyMenuInfo(umNode, treeModule, existModule, checkDelete);
        addOtherModule(treeModule, existModule);
    }

    /**
     * Makes two passes over the children of umNode: leaf menus first, then folders recursively.
     * Every node is added flat to pNode and linked to its parent through the parent menu key.
     * Returns true only if at least one leaf was added somewhere below umNode, which lets the
     * caller drop empty folders.
     */
    protected boolean applyMenuInfo(ImenuInfo umNode, TreeComboData pNode,
                                    Set<String> existModule, boolean checkDelete) {
        if (umNode == null) {
            return false;
        }

        boolean withNode = false;
        if (umNode.getChilds() != null) {
            for (ImenuInfo subNode : umNode.getChilds()) {
                if (!subNode.isFolder()) {
                    MenuItemConfig menu = CawGlobal.getNavMenu(subNode.getMenuKey());
                    if (menu != null) {
                        // A leaf qualifies only with the save-new right and, when checkDelete is
                        // set, also the delete right.
                        if (menu.withFunc(ModuleFuncRight.SAVE_NEW)) {
                            if (!checkDelete || menu.withFunc(ModuleFuncRight.DELETE)) {
                                String moduleName = menu.getModule();
                                if (moduleName == null) {
                                    continue;
                                }
                                // The module is recorded before its dataSynch check, so a
                                // menu-reachable module that is not enabled for sync still stays
                                // out of "others".
                                existModule.add(moduleName);
                                Module module = CawGlobal.getModule(moduleName);
                                if (module == null) {
                                    continue;
                                } else if (!StringLib.isEmpty(module.getDataSynch())) {
                                    if (!"enable".equals(module.getDataSynch())) {
                                        continue;
                                    }
                                } else { // 未配置情况下按原来计算
                                    Set<String> neceRight = getNeceModuleRight(pNode);
                                    if (neceRight != null) {
                                        for (String nece : neceRight) {
                                            if (!menu.withFunc(nece)) {
                                                continue;
                                            }
                                        }
                                    }
                                }
                                // Node key is the menu key and parent is the enclosing folder's
                                // key, while the stored value is the module name that the grid
                                // cell receives.
                                TreeComboNode node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(),
                                        CawGlobal.getMess(subNode.getMess()), moduleName);
                                pNode.addNode(node);
                                if (!moduleMenuMap.containsKey(moduleName)) { // the first menu found for a module is kept
                                    moduleMenuMap.put(moduleName, node);
                                }

                                withNode = true;
                            }
                        }
                    }
                }
            }

            // The folder node is created before recursing but added only if the recursion added
            // something, so a folder's children enter pNode ahead of the folder itself.
            for (ImenuInfo subNode : umNode.getChilds()) {
                if (subNode.isFolder()) {
                    TreeComboNode node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(),
                            CawGlobal.getMess(subNode.getMess()), null);
                    if (applyMenuInfo(subNode, pNode, existModule, checkDelete)) {
                        withNode = true;
                        pNode.addNode(node);
                    }
                }
            }
        }
        return withNode;
    }

    /**
     * Always returns "New", plus "Delete" when the tree is the current deleteTreeModule. Because
     * it compares against the field, a replacement delete tree must be assigned before it is
     * built, as the "langChanged" branch does.
     */
    protected Set<String> getNeceModuleRight(TreeComboData treeModule) {
        Set<String> necessaryRight = new HashSet<>();
        necessaryRight.add("New");
        if (treeModule.equals(deleteTreeModule)) {
            necessaryRight.add("Delete");
        }
        return necessaryRight;
    }

    /**
     * Lists modules from the "moduleCache" cache that no qualifying menu reached and that have
     * dataSynch "enable", each as a child of the synthetic "others" node. The "others" node itself
     * is appended after the loop. Without the cache no "others" group appears.
     */
    protected void addOtherModule(TreeComboData pNode, Set<String> existModule) {
        Ehcache cache = CawCache.getCache("moduleCache");
        if (cache == null) {
            return;
        }

        List<String> keys = cache.getKeys();
        TreeComboNode node = new TreeComboNode("others", "", CawGlobal.getMess("others"), null);
        boolean addOther = false;
        for (String key : keys) {
            if (!existModule.contains(key)) {
                addOther = true;
                Module module = CawGlobal.getModule(key);
                if (!"enable".equals(module.getDataSynch())) {
                    continue;
                }
                TreeComboNode treeNode = new TreeComboNode(key, "others", CawGlobal.getMess(module.getMess()), key);
                pNode.addNode(treeNode);
            }
        }
        if (addOther) {
            pNode.addNode(node);
        }
    }

    /**
     * A new record gets labels and the log, but schDto is not decoded here because there is no
     * stored schedule to read.
     */
    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        prepareData();
    }

    /**
     * Reloads only when the action reports status true; a missing status defaults to false and
     * leaves the view untouched.
     */
    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            prepareData();
            initTimeScheduleDto();
        }
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        prepareData();
        initTimeScheduleDto();
    }

    /**
     * Refreshes the log first, then adds four display columns (menu and module labels, condition
     * and skip-code markers) to the settings table. The columns are added before the empty check,
     * so they exist even when there are no rows.
     */
    private void prepareData() {
        refreshLog();

        SqlEntity entity = CawBeanUtil.getModuleEntity();
        SqlTable setting = entity.getData("synchronoussetting");
        setting.addField(new SqlTableField("menu", String.class));
        setting.addField(new SqlTableField("module", String.class));
        setting.addField(new SqlTableField("setting", String.class));
        setting.addField(new SqlTableField("skipCodeAction", String.class));
        if (setting.size() == 0) {
            return;
        }
        // Settings rows are 1-based, from 1 to size().
        for (int i = 1; i <= setting.size(); i++) {
            initMenuAndModule(setting, i);
            // && binds tighter than ||, so the marker is set for a "table" row without tableName
            // or an "sql" row without sql. For example, mode "sql" with empty sql gets
            // condition.empty, while mode "table" with tableName "T1" is left unchanged.
            if ("table".equals(setting.getString(i, "mode")) && StringLib.isEmpty(setting.getString(i, "tableName"))||
                    "sql".equals(setting.getString(i, "mode")) && StringLib.isEmpty(setting.getString(i, "sql"))) {
                setting.setString(i, "setting", CawGlobal.getMess("condition.empty"));
            }
            if (StringLib.isEmpty(setting.getString(i, "skipCode"))) {
                setting.setString(i, "skipCodeAction", CawGlobal.getMess("condition.empty"));
            }
        }

    }

    /**
     * Priorities are renumbered, then the schedule is encoded into the main record so both are
     * persisted by the save.
     */
    @Override
    public void beforeSave(ModuleAction action) {
        super.beforeSave(action);
        resetPriority();
        // WriteMapNullValue keeps null schedule fields in the JSON instead of omitting them.
        getMainData().setString(1, "schJson", JSON.toJSONString(schDto, SerializerFeature.WriteMapNullValue));
    }

    /**
     * Priority becomes the row's current position; rows displayed as B, A, C are saved with B=1,
     * A=2, C=3.
     */
    private void resetPriority() {
        SqlTable settingTable = getEntity().getData("synchronoussetting");
        for (int i = 1; i <= settingTable.size(); i++) {
            settingTable.setInteger(i, "priority", i);
        }
    }

    /**
     * An empty schJson gives a fresh default schedule; otherwise the parsed object replaces the
     * one bound to the view.
     */
    private void initTimeScheduleDto() {
        String schJson = getMainData().getString(1, "schJson");
        if (StringLib.isEmpty(schJson)) {
            schDto = new TimeScheduleDto();
        } else {
            schDto = JSON.parseObject(schJson, TimeScheduleDto.class);
        }
    }

    /**
     * Grid clicks are dispatched by component id and command, and other components by command
     * alone. Both grids use the clicked cell's row as rowIndex.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if (vae.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vae.getComponent();
            int rowIndex = eTable.getCellRow();
            if (vae.getComponent().getId().equals("synchronousSetting")) {
                final SqlTable settingTable = getEntity().getData("synchronoussetting");
                if ("setting".equals(actionCommand)) {
                    String synType = settingTable.getString(rowIndex, "synType");
                    CawDialog dialog = null;
                    SyncBaseDto synDto = null;
                    // Only synType "delete" opens the delete dialog; any other value, including
                    // empty, opens the update dialog.
                    if ("delete".equals(synType)) {
                        dialog = new CawDialog("/view/dialog/sync/syncDelete");
                        synDto = createDeleteDto(settingTable, rowIndex);
                        dialog.addParam("synDto", synDto);
                    } else {
                        dialog = new CawDialog("/view/dialog/sync/syncUpdate");
                        synDto = createUpdateDto(settingTable, rowIndex);
                        dialog.addParam("synDto", synDto);
                    }
                    // A row naming a module that this system does not define stops here with an
                    // error message and no dialog.
                    if (!StringLib.isEmpty(synDto.getModuleName())) {
                        if (CawGlobal.getModule(synDto.getModuleName()) == null) {
                            MessageUtil.postHtmlMessage(WebMessage.MessageType.ERROR,
                                    "Not Exists module in this System. module = " + synDto.getModuleName(),
                                    false, true);
                            return;
                        }
                    }
                    // When the row has no menu code, the module name and module label stand in for
                    // the menu code and its label.
                    String menuCode = synDto.getMenuCode();
                    String menuCodeMess = settingTable.getString(rowIndex, "menu");
                    if (StringLib.isEmpty(menuCode)) {
                        menuCode = synDto.getModuleName();
                        menuCodeMess = settingTable.getString(rowIndex, "module");
                    }
                    if (!StringLib.isEmpty(menuCode)) {
                        dialog.addRequestParam("menuCode", menuCode);
                    }
                    dialog.addParam("menuCodeMess", menuCodeMess);
                    dialog.addRequestParam("moduleName", synDto.getModuleName());
                    dialog.addParam("tableInfos", tableInfos);
                    WebUtil.showDialog(dialog);
                } else if ("skipCodeAction".equals(actionCommand)) {
                    final CawDialog dialog = new CawDialog("/view/dialog/sync/syncSkipCode");
                    dialog.addParam("codeValueStr", settingTable.getString(rowIndex, "skipCode"));
                    // The callback captures settingTable and rowIndex, so on OK the returned
                    // skip-code text lands in the row that was clicked, and that row is then
                    // re-rendered.
                    dialog.setCallback(new DialogCallback() {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void processAction(CawDialog dialog) {
                            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                                settingTable.setValue(rowIndex, "skipCode", dialog.getReturn().getResult());
                                if (StringLib.isEmpty(settingTable.getString(rowIndex, "skipCode"))) {
                                    settingTable.setString(rowIndex, "skipCodeAction", CawGlobal.getMess("condition.empty"));
                                } else {
                                    // A non-empty skip code clears the condition.empty marker.
                                    settingTable.setString(rowIndex, "skipCodeAction", "");
                                }
                                ModuleUtil.updateEditTableRow("synchronousSetting", rowIndex);
                            }
                        }
                    });
                    WebUtil.showDialog(dialog);
                }
            } else if (vae.getComponent().getId().equals("syncDataLog")) {
                if ("syncRunningLog".equals(actionCommand)) {
                    CawDialog dialog = new CawDialog("/view/dialog/sync/syncRunningLog");
                    // The log row's syncId and syncKey select which run's detail log the dialog
                    // shows.
                    dialog.addParam("syncId", syncDataLog.getLong(rowIndex, "syncId"));
                    dialog.addParam("syncKey", syncDataLog.getString(rowIndex, "syncKey"));
                    WebUtil.showDialog(dialog);
                }
            }
        } else {
            if (actionCommand.equals("run")) {
                // Runs the sync for this module record, and the returned CheckMsg chooses between
                // an info and an error message.
                CheckMsg msg = syncEJB.runSynData(getModuleController().getId());
                MessageUtil.postHtmlMessage(
                        msg.isPass() ? WebMessage.MessageType.INFO : WebMessage.MessageType.ERROR,
                        msg.getInfo_desc(), false, true);
            } else if (actionCommand.equals("fDataStru")) {
                resetTableInfo();
            } else if (actionCommand.equals("refreshLog")) {
                refreshLog();
            } else if ("langChanged".equals(actionCommand)) {
                // Nodes carry names in the old language, so the map is cleared and both trees are
                // rebuilt as new objects. The new delete tree is assigned before it is built so
                // that getNeceModuleRight recognises it. Markers and log status texts are then
                // re-localised in place without reloading the log.
                moduleMenuMap.clear();
                //remove old data and re-init
                deleteTreeModule = new TreeComboData();
                initTreeModule(deleteTreeModule, true);
                updateTreeModule = new TreeComboData();
                initTreeModule(updateTreeModule, false);

                SqlTable setting = getEntity().getData("synchronoussetting");
                for (int i = 1; i <= setting.size(); i++) {
                    if ("table".equals(setting.getString(i, "mode")) && StringLib.isEmpty(setting.getString(i, "tableName")) ||
                            "sql".equals(setting.getString(i, "mode")) && StringLib.isEmpty(setting.getString(i, "sql"))){
                        setting.setString(i, "setting", CawGlobal.getMess("condition.empty"));
                    }
                    if (StringLib.isEmpty(setting.getString(i, "skipCode"))) {
                        setting.setString(i, "skipCodeAction", CawGlobal.getMess("condition.empty"));
                    }
                }
                String detail = CawGlobal.getMess("core.details"),
                    successStr = CawGlobal.getMess("success"),
                    failedStr = CawGlobal.getMess("failed");
                // Iterating a SqlTable yields row indexes, which the get and set calls use.
                for (int i : syncDataLog) {
                    if (syncDataLog.getBoolean(i, "status")) {
                        syncDataLog.setString(i, "statusInfo", successStr);
                    } else {
                        syncDataLog.setString(i, "statusInfo", failedStr);
                    }
                    syncDataLog.setString(i, "syncRunningLog", detail);
                }
            }
        }
    }

    /**
     * Replaces the log grid with a fresh query result limited by logSize, adds two display
     * columns, and translates the boolean status into localised text. It then re-renders the
     * "syncDataLog" component.
     */
    private void refreshLog() {
        syncDataLog = syncEJB.getSyncDataLog(getModuleController().getId(), logSize);
        syncDataLog.addField(new SqlTableField("statusInfo", String.class));
        syncDataLog.addField(new SqlTableField("syncRunningLog", String.class));
        String detail = CawGlobal.getMess("core.details"),
                successStr = CawGlobal.getMess("success"),
                failedStr = CawGlobal.getMess("failed");
        for (int i : syncDataLog) {
            if (syncDataLog.getBoolean(i, "status")) {
                syncDataLog.setString(i, "statusInfo", successStr);
            } else {
                syncDataLog.setString(i, "statusInfo", failedStr);
            }
            syncDataLog.setString(i, "syncRunningLog", detail);
        }
        WebUtil.update("syncDataLog");
    }

    /**
     * Receives dialogs named "syncDelete" and "syncUpdate". On OK the returned DTO is written into
     * the settings table, the row to update is taken from the DTO's rowIndex, and that row's
     * condition marker is recomputed.
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);
        CawDialog dialog = (CawDialog) vae.getSource();
        if ("syncDelete".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                SqlTable settingTable = getEntity().getData("synchronoussetting");
                SyncDeleteDto synDto = (SyncDeleteDto) dialog.getReturn().getResult();
                SyncDtoLib.setDeleteDtoToTable(synDto, settingTable);

                // Uses the same rule as prepareData, but here a filled condition also clears the
                // marker to "".
                if ("table".equals(settingTable.getString(synDto.getRowIndex(), "mode")) && StringLib.isEmpty(settingTable.getString(synDto.getRowIndex(), "tableName")) ||
                        "sql".equals(settingTable.getString(synDto.getRowIndex(), "mode")) && StringLib.isEmpty(settingTable.getString(synDto.getRowIndex(), "sql"))) {
                    settingTable.setString(synDto.getRowIndex(), "setting", CawGlobal.getMess("condition.empty"));
                } else {
                    settingTable.setString(synDto.getRowIndex(), "setting", "");
                }

                ModuleUtil.updateEditTableRow("synchronousSetting", synDto.getRowIndex());
            }
        } else if ("syncUpdate".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                SqlTable settingTable = getEntity().getData("synchronoussetting");
                SyncUpdateDto synDto = (SyncUpdateDto) dialog.getReturn().getResult();
                SyncDtoLib.setUpdateDtoToTable(synDto, settingTable);

                // Update rows are judged by tableName alone, whatever their mode.
                if (StringLib.isEmpty(settingTable.getString(synDto.getRowIndex(), "tableName"))) {
                    settingTable.setString(synDto.getRowIndex(), "setting", CawGlobal.getMess("condition.empty"));
                } else {
                    settingTable.setString(synDto.getRowIndex(), "setting", "");
                }
                ModuleUtil.updateEditTableRow("synchronousSetting", synDto.getRowIndex());
            }
        }
    }

    /**
     * Row indexes outside 1..size() are ignored. Each label falls back to the raw code when no
     * menu or module configuration is found.
     */
    private void initMenuAndModule(SqlTable settingTable, int row) {
        if (row <= 0 || row > settingTable.size()) {
            return;
        }
        String menuCode = settingTable.getString(row, "menuCode");
        MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
        if (menuItem != null) {
            settingTable.setString(row, "menu", CawGlobal.getMess(menuItem.getMessCode()));
        } else {
            settingTable.setString(row, "menu", menuCode);
        }

        String moduleName = settingTable.getString(row, "moduleName");
        Module module = CawGlobal.getModule(moduleName);
        if (module != null) {
            settingTable.setString(row, "module", CawGlobal.getMess(module.getMess()));
        } else {
            settingTable.setString(row, "module", moduleName);
        }
    }

    /**
     * The data source id and dsKey come from row 1 of the main record, so both DTO builders always
     * target the job's current data source.
     */
    private SyncDeleteDto createDeleteDto(SqlTable settingTable, int rowIndex) {
        long dsId = getMainData().getLong(1, "dataSource");
        String dsKey = getMainData().getString(1, "dsKey");
        return SyncDtoLib.createDeleteDto(settingTable, rowIndex, dsId, dsKey);
    }

    private SyncUpdateDto createUpdateDto(SqlTable settingTable, int rowIndex) {
        long dsId = getMainData().getLong(1, "dataSource");
        String dsKey = getMainData().getString(1, "dsKey");
        return SyncDtoLib.createUpdateDto(settingTable, rowIndex, dsId, dsKey);
    }

    /**
     * Keeps grid rows consistent with the settings grid's edit rules: new rows start with both
     * markers, the grid never becomes empty, and the module column offers the tree that matches
     * the row's sync type.
     */
    class SettingActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public void afterAction(TableAction action) {
            if (TableAction.ActionType.addBeforeRow.equals(action.getActionType())
                    || TableAction.ActionType.addRow.equals(action.getActionType())) {
                SqlTable table = getEntity().getSubDatas().get("synchronoussetting");
                // getNewIndex is the position of the row just inserted, whether it went before or
                // after the current row.
                table.setString(action.getEditTable().getNewIndex(), "setting", CawGlobal.getMess("condition.empty"));
                table.setString(action.getEditTable().getNewIndex(), "skipCodeAction", CawGlobal.getMess("condition.empty"));
            } else if (TableAction.ActionType.delRow.equals(action.getActionType())) {
                SqlTable table = getEntity().getSubDatas().get("synchronoussetting");
                // After the last row is deleted, a blank row is added through the table model.
                // Only if that succeeds is row 1 given its markers.
                if (table.size() == 0) {
                    //at least one row
                    boolean success = getTableModel("synchronoussetting").triggerTableEvent(action.getEditTable(), TableAction.ActionType.addRow);
                    if (success) {
                        table.setString(1, "setting", CawGlobal.getMess("condition.empty"));
                        table.setString(1, "skipCodeAction", CawGlobal.getMess("condition.empty"));
                    }
                }
            }
        }

        @Override
        public TreeComboData getTreeOption(String tableName, int rowIndex, String columnName) {
            // Only the moduleName column uses a tree picker; any other column gets null.
            if (!columnName.equals("moduleName")) {
                return null;
            }
            SqlTable table = getEntity().getSubDatas().get(tableName);
            String synType = table.getString(rowIndex, "synType");
            if ("delete".equals(synType)) {
                return deleteTreeModule;
            } else {
                return updateTreeModule;
            }
        }

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            // Condition and skip-code buttons stay disabled until a module is chosen, autoSubmit
            // is editable only on "update" rows, and every other column is editable.
            if ("setting".equals(columnName) || "skipCodeAction".equals(columnName)) {
                SqlTable table = getEntity().getSubDatas().get(tableName);
                String moduleName = table.getString(rowIndex, "moduleName");
                if (StringLib.isEmpty(moduleName)) {
                    return false;
                }
            } else if ("autoSubmit".equals(columnName)) {
                SqlTable table = getEntity().getData(tableName);
                return "update".equals(table.getString(rowIndex, "synType"));
            }
            return true;
        }
    }

    class LogActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * @param tableName the editable table name
         * @param rowIndex  the row index
         * @param colName   the column name
         * @return the css class of the cell
         */
        @Override
        public String getCellStyleClass(String tableName, int rowIndex, String colName) {
            // Marks the status cell of failed runs with the error class; all other cells get an
            // empty class.
            if (colName.equals("statusInfo") && !syncDataLog.getBoolean(rowIndex, "status")) {
                return "table-bgtext-error";
            }
            return "";
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        if ("endDate".equals(ve.getComponent().getId())) {
            Date startDate = schDto.getStartDate();
            Date endDate = (Date) ve.getNewValue();
            if (startDate != null && endDate != null && endDate.before(startDate)) {
                return false;
            }
        } else if ("startDate".equals(ve.getComponent().getId())) {
            Date endDate = schDto.getEndDate();
            Date startDate = (Date) ve.getNewValue();
            if (startDate != null && endDate != null && endDate.before(startDate)) {
                return false;
            }
        }
        return super.validateValue(ve);
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if ("synchronousdata_dataSource".equals(vce.getComponent().getId())) {
            // a data source change needs no further handling here
        } else if ("synchronousdata_schRun".equals(vce.getComponent().getId())) {
            // Re-renders the schedule panel when the schedule-run flag changes.
            WebUtil.update("syncDataSch_panel");
        } else if (vce.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vce.getComponent();
            if ("synchronousSetting".equals(vce.getComponent().getId())) {
                int rowIndex = eTable.getCellRow();
                if ("synType".equals(eTable.getCellColumnName())) {
                    // Changing the sync type wipes the row's menu, module, skip code and id and
                    // resets autoSubmit to false. A module chosen from the other tree may not
                    // qualify, and autoSubmit is editable only on update rows.
                    SqlTable settingTable = getEntity().getData("synchronoussetting");
                    settingTable.setString(rowIndex, "menuCode", "");
                    settingTable.setString(rowIndex, "menu", "");
                    settingTable.setString(rowIndex, "moduleName", "");
                    settingTable.setString(rowIndex, "module", "");
                    settingTable.setString(rowIndex, "skipCode", "");
                    settingTable.setString(rowIndex, "setting", CawGlobal.getMess("condition.empty"));
                    settingTable.setString(rowIndex, "skipCodeAction", CawGlobal.getMess("condition.empty"));
                    settingTable.setLong(rowIndex, "id", 0L);
                    settingTable.setBoolean(rowIndex, "autoSubmit", false);
                } else if ("moduleName".equals(eTable.getCellColumnName())) {
                    SqlTable settingTable = getEntity().getData("synchronoussetting");
                    String moduleName = settingTable.getString(rowIndex, "moduleName");
                    // The first menu found for the module supplies the menu code and label.
                    // Without one, the menu code stays unset and the "menu" column is left as it
                    // was.
                    TreeComboNode node = moduleMenuMap.get(moduleName);
                    SyncUpdateDto dto = new SyncUpdateDto();
                    dto.setModuleName(moduleName);
                    dto.setRowIndex(rowIndex);
                    if (node != null) {
                        dto.setMenuCode(node.getKey());
                        settingTable.setString(rowIndex, "menu", node.getName());
                    }
                    Module module = CawGlobal.getModule(moduleName);
                    if (module != null) {
                        settingTable.setString(rowIndex, "module", CawGlobal.getMess(module.getMess()));
                        AccessLib.initModuleAccessDatadict(moduleName);
                    }
                    // The DTO carries only the module, its row index and possibly the menu code;
                    // it is written into that row, after which the skip code and both markers are
                    // reset.
                    SyncDtoLib.setUpdateDtoToTable(dto, settingTable);
                    settingTable.setString(rowIndex, "skipCode", "");
                    settingTable.setString(rowIndex, "setting", CawGlobal.getMess("condition.empty"));
                    settingTable.setString(rowIndex, "skipCodeAction", CawGlobal.getMess("condition.empty"));
                }
            }
        }
    }

    /**
     * The list is cleared before loading, so a failed load or a missing data source leaves no
     * stale table names. A data source id of 0 or less only posts a "chooseDataSource" warning.
     */
    private void resetTableInfo() {
        tableInfos.getInfos().clear();
        long dsId = getMainData().getLong(1, "dataSource");
        if (dsId > 0) {
            List<String> tables = syncEJB.getTables(dsId);
            if (tables != null && tables.size() > 0) {
                tableInfos.getInfos().addAll(tables);
                MessageUtil.postHtmlMessage(WebMessage.MessageType.INFO, CawGlobal.getMess("loadSuccess"),
                        false, true);
            } else {
                MessageUtil.postHtmlMessage(WebMessage.MessageType.WARNING, CawGlobal.getMess("loadFailed"),
                        false, true);
            }
        } else {
            MessageUtil.postHtmlMessage(WebMessage.MessageType.WARNING, CawGlobal.getMess("chooseDataSource"),
                    false, true);
        }
    }

    public SqlTable getSyncDataLog() {
        return syncDataLog;
    }

    public void setSyncDataLog(SqlTable syncDataLog) {
        this.syncDataLog = syncDataLog;
    }

    public int getLogSize() {
        return logSize;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }

    public TimeScheduleDto getSchDto() {
        return schDto;
    }

    public void setSchDto(TimeScheduleDto schDto) {
        this.schDto = schDto;
    }
}
