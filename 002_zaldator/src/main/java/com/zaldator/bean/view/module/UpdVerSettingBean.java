/*
 * Backs a view-scoped JSF page for editing per-module update settings (autoUpdate, notUpdate,
 * manualUpdate, sequenceType) for one selected be id, plus a read-only quick-look grid across
 * several be ids. Two menu trees list only modules whose main table has a "rev" column, and their
 * checked leaves filter which rows are shown. Settings from the version/getAllSetting service are
 * merged with defaults for modules that have no saved row into settingAllData. settingTable is the
 * filtered, editable slice of that data, linked back through relationMap. Cell edits go through
 * modifyRow, which leaves exactly one flag true and marks rows changed against the loaded
 * baseline; save sends only changed rows to version/save and then reloads.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "updVerSetting")
@ViewScoped
public class UpdVerSettingBean extends ViewBean implements JqGridModel, Serializable {
    private static final long serialVersionUID = 4038067022218566616L;

    //quickLook
    private List<Long> quickBeList = new ArrayList<>();
    /**
     * Tree whose checked leaves pick the modules shown in settingTable; every node starts checked.
     */
    private DefaultTreeNode settingRoot;
    /**
     * Tree whose checked, non-hidden leaves pick the modules shown in the quick-look grid; its
     * nodes start unchecked.
     */
    private DefaultTreeNode quickRoot;
    /**
     * One row per qualifying module and per be id in quickBeList, replaced whole on each
     * initTableAllData(true).
     */
    private SqlTable quickLookAllData;
    /**
     * Editable slice of settingAllData holding only rows of checked modules; row n maps back to
     * settingAllData through relationMap.
     */
    private SqlTable settingTable;
    /**
     * Rows of lastSettingAllData in the same order as settingTable, used by isRowChange as each
     * row's baseline.
     */
    private SqlTable lastSettingTable;
    /**
     * Working copy of every module's setting for settingBe, including edits made while a module
     * was filtered out of settingTable; save reads changed rows from here.
     */
    private SqlTable settingAllData;
    /**
     * Filled in the same load as settingAllData and never edited, so it keeps the values last read
     * from the service.
     */
    private SqlTable lastSettingAllData;

    /**
     * Selected be id; stays 0 when the user has no options.
     */
    private long settingBe = 0;
    private List<BtnSelectOption> beOptions = null;

    /**
     * Maps a 1-based settingTable row to its settingAllData row; it fits only the settingAllData
     * it was built against, so callers clear it when they drop settingAllData.
     */
    private Map<Integer, Integer> relationMap = new HashMap<>();

    @Override
    protected void initialized() {
        // Trees come before any table because initSettingTable reads the checked leaves of
        // settingRoot; beOptions must exist before initSettingBe picks from them.
        initTree();
        initBeOptions();
        initSettingBe();
        // With an empty quickBeList, appendMenu adds no rows and the quick look starts empty.
        initTableAllData(true);
        initTableAllData(false);
        initSettingTable(false);
        // The listener supplies cell highlighting and the select-all behaviour of settingTable.
        getTableModel("settingTable").addListener(new ActionListener());

        FrameData viewData = (FrameData) WebUtil.getViewData();
        // Disables saving on the client when the frame's rights deny save.
        controller.setVariable("saveDisable", !viewData.getRight().isSave());
    }

    private void initTree() {
        quickRoot = new DefaultTreeNode("root", "");
        quickRoot.setOpen(true);
        quickRoot.setFolder(true);
        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        // Each tree gets its own set of placed modules, so a module can appear once in each tree.
        applyMenuInfo(navMenu.getRoot(), quickRoot, new HashSet<>(), false);

        settingRoot = new DefaultTreeNode("root", "");
        settingRoot.setOpen(true);
        // Only the setting tree starts checked, so settingTable shows every listed module on first
        // load.
        settingRoot.setChecked(true);
        settingRoot.setFolder(true);
        applyMenuInfo(navMenu.getRoot(), settingRoot, new HashSet<>(), true);
    }

    //only module which has version field
    private boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> applyedModules, boolean isSetting) {
        // Adds a leaf under pNode for each qualifying module among root's direct items, then
        // recurses into folders; returns true when anything was added at this level or below. A
        // leaf qualifies when its menu config is cached and names a module not yet placed, the
        // module and its main table exist, the table has a "rev" column and the menu grants
        // SAVE_NEW. Leaves attach at once through the constructor, but folder nodes start detached
        // and are attached by setParent only when their subtree gained a node, so empty folders
        // never appear.
        boolean withNode = false;
        if (root.getChildren() == null) {
            return withNode;
        }
        for (NavMenuItem navMenuItem : root.getChildren()) {
            if (navMenuItem.isFolder()) {
                continue;
            }
            MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
            if (menuCfg == null) {
                continue;
            }
            String moduleName = menuCfg.getModule();
            if (moduleName == null || applyedModules.contains(moduleName)) {
                continue;
            }

            Module module = CawGlobal.getModule(moduleName);
            if (module == null) {
                continue;
            }

            DdTable ddTable = CawGlobal.getDDTable(module.getMainTable());
            if (ddTable == null || ddTable.getColumn().get("rev") == null || !menuCfg.withFunc(ModuleFuncRight.SAVE_NEW)) {
                continue;
            }
            // Recorded only after every check passes, so a later menu entry for the same module
            // that does grant SAVE_NEW can still be placed.
            applyedModules.add(moduleName);

            DefaultTreeNode node = new DefaultTreeNode(moduleName, CawGlobal.getMess(menuCfg.getMessCode()), pNode);
            node.setTreeNodeMessCode(menuCfg.getMessCode());
            node.setChecked(isSetting);
            withNode = true;
        }

        for (NavMenuItem navMenuItem : root.getChildren()) {
            if (!navMenuItem.isFolder()) {
                continue;
            }
            DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(), CawGlobal.getMess(navMenuItem.getMessCode()));
            node.setTreeNodeMessCode(navMenuItem.getMessCode());
            // Recursion runs on the still-detached folder and shares applyedModules across the
            // whole tree.
            if (applyMenuInfo(navMenuItem, node, applyedModules, isSetting)) {
                withNode = true;
                node.setChecked(isSetting);
                node.setFolder(true);
                node.setOpen(true);
                node.setParent((TreeNode) pNode);
            }
        }
        return withNode;
    }

    private void initBeOptions() {
        beOptions = BeUtil.loadUserBeBtnSelectOption(false, true);
    }

    //use latestBe if it is in beOptions, otherwise the first option
    private void initSettingBe() {
        // With no options settingBe stays 0.
        if (beOptions.size() > 0) {
            BtnSelectOption foption = beOptions.get(0);
            long latestBe = BeUtil.getLatestBe();
            if (latestBe > 0) {
                for (BtnSelectOption option : beOptions) {
                    if (option.getValue().equals(latestBe)) {
                        settingBe = latestBe;
                        break;
                    }
                }
            }
            if (settingBe == 0) {
                settingBe = ConvertLib.toLong(foption.getValue());
            }
        }
    }

    /**
     * Loads saved settings for the quick-look be ids (quick) or for settingBe and expands them to
     * one row per qualifying menu module and be id. In quick mode quickLookAllData is replaced.
     * Otherwise rows are appended to settingAllData and lastSettingAllData, which are created only
     * when settingAllData is null, so a reload starts empty only after settingAllData has been set
     * to null.
     */
    public void initTableAllData(boolean quick) {
        // A set, so a be id repeated in quickBeList is loaded once.
        Set<Long> loadSet = new HashSet<>();
        if (quick) {
            for (int i = 0; i < quickBeList.size(); i++) {
                loadSet.add(quickBeList.get(i));
            }
        } else {
            loadSet.add(settingBe);
        }
        RestfulWs ws = WsFactory.createWS("version/getAllSetting", WsType.put);
        // The ids go as a JSON array in a query parameter of a PUT request.
        ws.addQueryParam("beIds", JSON.toJSONString(loadSet));
        HttpResponse response = ws.sendRequest();
        // On a failed response nothing changes and the cached tables keep their previous contents.
        if (!WsFactory.isResponseOK(response)) {
            return;
        }

        SqlTable savedData = WsFactory.resolveResponseAsSqlTable(response);
        // Display columns are filled later by appendMenu; only the setting data gets the changed
        // flag that save filters on.
        savedData.addField(new SqlTableField("moduleName", String.class));
        savedData.addField(new SqlTableField("beDesc", String.class));
        if (!quick) {
            savedData.addField(new SqlTableField("changed", Boolean.class));
        }

        Map<String, Integer> initdType = new HashMap<>();
        Set<Long> userIds = new HashSet<>();
        if (savedData.size() > 0) {
            for (int i : savedData) {
                String moduleType = savedData.getString(i, "moduleType");
                long beId = savedData.getLong(i, "beId");
                // Key joins module type and be id with an underscore, so module A for be 7 gives
                // "A_7", mapped to its row in savedData.
                initdType.put(moduleType + "_" + beId, i);
                userIds.add(savedData.getLong(i, "lastModifyUid"));
            }
        }

        // The lastModifyUid values of all saved rows go to the user lookup cache in one call
        // before rows are built.
        StLookupLib.fillCacheDto("user", userIds);

        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        // Starts empty with savedData's columns, so saved rows copy straight across and the result
        // follows menu order rather than service order.
        SqlTable table = savedData.genEmptyTable();
        appendMenu(loadSet, navMenu.getRoot(), savedData, table, initdType, new HashSet<>());

        if (quick) {
            quickLookAllData = table.genEmptyTable();
            // SqlTable rows are 1-based, as in every loop over them here.
            for (int i = 1; i <= table.size(); i++) {
                SqlTableLib.copyRow(i, table, quickLookAllData);
            }
        } else {
            if (settingAllData == null) {
                settingAllData = table.genEmptyTable();
                lastSettingAllData = table.genEmptyTable();
            }
            for (int i = 1; i <= table.size(); i++) {
                SqlTableLib.copyRow(i, table, settingAllData);
                SqlTableLib.copyRow(i, table, lastSettingAllData);
            }
        }
    }

    /**
     * Walks the menu like applyMenuInfo, leaves before folders, adding a row for each qualifying
     * module and each be id in beSet. Unlike the tree, it does not check SAVE_NEW, and it marks a
     * module placed before the module and "rev" checks, so the module's first menu entry alone
     * decides whether it gets rows.
     */
    private void appendMenu(Set<Long> beSet, NavMenuItem root, SqlTable savedData, SqlTable allData, Map<String, Integer> initdType, Set<String> applyedModules) {
        if (root.getChildren() == null) {
            return;
        }
        for (NavMenuItem navMenuItem : root.getChildren()) {
            if (navMenuItem.isFolder()) {
                continue;
            }
            MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
            if (menuCfg == null) {
                continue;
            }
            String moduleName = menuCfg.getModule();
            if (moduleName == null || applyedModules.contains(moduleName)) {
                continue;
            }
            applyedModules.add(moduleName);

            Module module = CawGlobal.getModule(moduleName);
            if (module == null) {
                continue;
            }

            DdTable ddTable = CawGlobal.getDDTable(module.getMainTable());
            if (ddTable == null || ddTable.getColumn().get("rev") == null) {
                continue;
            }

            for (Long beId : beSet) {
                // Example: two be ids and three qualifying modules give six rows, grouped by
                // module.
                int curIndex = allData.addRow();
                Integer row = initdType.get(moduleName + "_" + beId);
                // A saved row is copied as is; otherwise a default row is made with NumSequence
                // and autoUpdate on.
                if (row != null) {
                    SqlTableLib.copyRow(row, savedData, curIndex, allData);
                } else {
                    allData.setString(curIndex, "moduleType", moduleName);
                    allData.setString(curIndex, "sequenceType", "NumSequence");
                    allData.setBoolean(curIndex, "autoUpdate", true);
                    allData.setLong(curIndex, "beId", beId);
                }
                // The display name comes from the menu message for saved and default rows alike.
                allData.setString(curIndex, "moduleName", CawGlobal.getMess(menuCfg.getMessCode()));

                StLookupDto thisbeDto = StLookupLib.getDto("beId", beId.longValue());
                // The be description is set only when the lookup finds a record with a positive
                // id.
                if (thisbeDto != null && thisbeDto.getId() > 0) {
                    allData.setString(curIndex, "beDesc", thisbeDto.getDesc());
                }
            }
        }

        for (NavMenuItem navMenuItem : root.getChildren()) {
            if (!navMenuItem.isFolder()) {
                continue;
            }
            appendMenu(beSet, navMenuItem, savedData, allData, initdType, applyedModules);
        }
    }

    /**
     * Copies edits in settingTable back to their settingAllData rows through relationMap, so they
     * survive the rebuild of settingTable. It does nothing when settingTable is null or
     * relationMap is empty, which is how callers skip it after settingAllData has been replaced
     * and the old mapping no longer fits.
     */
    private void updateSettingAllData() {
        if (settingTable != null && !relationMap.isEmpty()) {
            for (int i = 1; i <= settingTable.size(); i++) {
                int allDataRow = relationMap.get(i);
                settingAllData.setBoolean(allDataRow, "autoUpdate", settingTable.getBoolean(i, "autoUpdate"));
                settingAllData.setBoolean(allDataRow, "notUpdate", settingTable.getBoolean(i, "notUpdate"));
                settingAllData.setBoolean(allDataRow, "manualUpdate", settingTable.getBoolean(i, "manualUpdate"));
                settingAllData.setLong(allDataRow, "lastModifyUid", settingTable.getLong(i, "lastModifyUid"));
                settingAllData.setValue(allDataRow, "lastModifyDate", settingTable.getValue(i, "lastModifyDate"));
                settingAllData.setString(allDataRow, "sequenceType", settingTable.getString(i, "sequenceType"));
                settingAllData.setBoolean(allDataRow, "changed", settingTable.getBoolean(i, "changed"));
            }
        }
    }

    /**
     * Rebuilds settingTable from settingAllData for the modules checked in settingRoot, optionally
     * reloading settingAllData from the service first. Pending edits are flushed by
     * updateSettingAllData before the old settingTable is discarded.
     */
    public void initSettingTable(boolean reloadAll) {
        if (reloadAll) {
            // The reload runs before the flush, so callers that reload clear relationMap or
            // settingTable first; otherwise the old mapping would write old edits into the new
            // rows.
            initTableAllData(false);
        }
        updateSettingAllData();
        List<String> checkMenu = new ArrayList<>();
        for (DefaultTreeNode node : settingRoot.getAllChild()) {
            if (!node.isFolder() && node.isChecked()) {
                checkMenu.add(node.getTreeNodeKey());
            }
        }

        // Both slices are rebuilt in one loop, so row n of settingTable and row n of
        // lastSettingTable come from the same source row.
        this.settingTable = settingAllData.genEmptyTable();
        this.lastSettingTable = lastSettingAllData.genEmptyTable();
        relationMap.clear();
        for (int i = 1; i <= settingAllData.size(); i++) {
            String moduleType = settingAllData.getString(i, "moduleType");
            if (checkMenu.contains(moduleType)) {
                SqlTableLib.copyRow(i, settingAllData, settingTable);
                SqlTableLib.copyRow(i, lastSettingAllData, lastSettingTable);
                // After copyRow the new row's index equals settingTable.size(); for example,
                // checked modules at settingAllData rows 2 and 4 give relationMap {1=2, 2=4}.
                relationMap.put(settingTable.size(), i);
            }
        }
    }

    /**
     * A check change re-filters settingTable from the loaded data, keeping edits.
     */
    public void handlerSTreeChecked(TreeBehaviorEvent event) {
        initSettingTable(false);
    }

    /**
     * Dropping all four tables makes updateSettingAllData skip and forces a fresh load, so both
     * the rows and the baseline reflect what the service now holds.
     */
    private void afterDeleteOrSave() {
        settingAllData = null;
        lastSettingAllData = null;
        this.settingTable = null;
        this.lastSettingTable = null;
        initSettingTable(true);
    }

    /**
     * Collects changed rows from the whole of settingAllData, not only the visible slice, so edits
     * to modules unchecked since then are also sent.
     */
    public void save() {
        updateSettingAllData();
        SqlTable modifiedData = settingAllData.genEmptyTable();
        for (int i = 1; i <= settingAllData.size(); i++) {
            if (settingAllData.getBoolean(i, "changed")) {
                SqlTableLib.copyRow(i, settingAllData, modifiedData);
            }
        }
        // With nothing to send, an error is shown and the client is still told to clear its
        // modified state.
        if (modifiedData.size() <= 0) {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("noModifiedData"), false, true);
            FacesUtil.getAssistant().addCallbackParam("removeModify", true);
            return;
        }

        RestfulWs ws = WsFactory.createWS("version/save", WsType.put);
        ws.addQueryParam("data", JSON.toJSONString(modifiedData));
        HttpResponse response = ws.sendRequest();
        // On failure the edits stay in memory and the user can retry.
        if (!WsLib.isResponseOK(response)) {
            WebUtil.showMessageInfo(response, null, "saveFail");
            return;
        }
        FacesUtil.getAssistant().addCallbackParam("removeModify", true);
        WebUtil.showMessageInfo(true, null, CawGlobal.getMess("saveSuccess"), null);
        // The reload happens only after success, so the new baseline matches the saved values.
        afterDeleteOrSave();
        WebUtil.update("settingTable");
    }

    public void showUnsavedMessage() {
        MessageUtil.postMessage(WebMessage.MessageType.WARNING, CawGlobal.getMess("unsaveInfo"), false, true);
    }

    public void refresh() {
        // When the request carries a "modified" parameter, a confirmation dialog named refresh is
        // opened and dialogCallback reloads on YES.
        boolean modified = FacesUtil.getRequestParamMap().containsKey("modified");
        if (modified) {
            WebUtil.askif("refresh", null, CawGlobal.getMess("refreshInfo"), CawGlobal.getMess("core.refresh"));
        } else {
            refreshTreeAndTable();
        }
    }

    /**
     * Reloads all setting data for settingBe; the tree and its check state are kept.
     */
    private void refreshTreeAndTable() {
        settingAllData = null;
        lastSettingAllData = null;
        this.settingTable = null;
        this.lastSettingTable = null;
        initSettingTable(true);
        WebUtil.update("settingTable");
        FacesAssistant.getCurrentInstance().execute("if(updVerSetting){updVerSetting.resizeSettingTable();}");
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        // A change of the quick-look be ids reloads quickLookAllData and asks the client to redraw
        // that grid.
        if ("bes".equals(id)) {
            initTableAllData(true);
            FacesAssistant.getCurrentInstance().execute("updVerSetting.refreshQuickLook();");
        } else if ("be".equals(id)) {
            // A new settingBe makes the old rows and mapping meaningless, so both are cleared
            // before the reload and unsaved edits are dropped; validateValue asks first when edits
            // exist.
            settingAllData = null;
            relationMap.clear();
            initSettingTable(true);
            WebUtil.update("settingTable");
            FacesAssistant.getCurrentInstance().execute("if(updVerSetting){updVerSetting.resizeSettingTable();}");
        } else if ("settingTable".equals(id)) {
            // For a cell edit, the value at the edited row and column of settingTable is passed to
            // modifyRow, which sets the companion flags and the stamps.
            EditTable eTable = (EditTable) vce.getComponent();
            String colName = eTable.getCellColumnName();
            EditTableModel tableModel = (EditTableModel) eTable.getModel();
            int index = tableModel.getRowIndex(eTable.getCellRowid());
            Object value = settingTable.getValue(index, colName);
            modifyRow(colName, value, index);
            FacesUtil.getAssistant().execute("myFrame.setModified(true);");
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actoinCommand = vae.getActionCommand();
        // After a language change, display names are re-read from menu messages, mapping each
        // module type to its menu code through the user-defined menu; rows whose menu is not found
        // keep their old name.
        if ("langChanged".equals(actoinCommand)) {
            initBeOptions();
            UdfMenu udfMenu = CawGlobal.getUdfMenu();
            for (int i = 1; i <= quickLookAllData.size(); i++) {
                String menuCode = udfMenu.getMenu(quickLookAllData.getString(i, "moduleType"));
                MenuItemConfig menuConfig = CawGlobal.getNavMenu(menuCode);
                if (menuConfig != null) {
                    quickLookAllData.setString(i, "moduleName", CawGlobal.getMess(menuConfig.getMessCode()));
                }
            }
            for (int i = 1; i <= settingAllData.size(); i++) {
                String menuCode = udfMenu.getMenu(settingAllData.getString(i, "moduleType"));
                MenuItemConfig menuConfig = CawGlobal.getNavMenu(menuCode);
                if (menuConfig != null) {
                    settingAllData.setString(i, "moduleName", CawGlobal.getMess(menuConfig.getMessCode()));
                }
            }
            // Rebuilds settingTable so it shows the new names; beDesc values are not re-read here.
            initSettingTable(false);
        } else if ("quickLookOpen".equals(actoinCommand)) {
            // The client passes the module and be id as request parameters.
            Map<String, String> reqMap = FacesUtil.getContext().getExternalContext().getRequestParameterMap();
            String moduleName = reqMap.get("module");
            long beId = ConvertLib.toLong(reqMap.get("beId"));
            openModuleSetting(moduleName, beId);
        }
    }

    /**
     * Switches the setting view to one module of one be id: records the be id through
     * setSettingBe, leaves only the module's leaf and its ancestors checked, reloads, and tells
     * the client to open that module with its modified flag cleared.
     */
    private void openModuleSetting(String moduleName, long beId) {
        setSettingBe(beId);
        for (DefaultTreeNode node : settingRoot.getAllChild()) {
            node.setChecked(false);
        }
        DefaultTreeNode node = settingRoot.getChildByKey(moduleName);
        node.setChecked(true);
        // Walking up to the root keeps every folder on the path checked.
        while (node.getParent() != null) {
            node.getParent().setChecked(true);
            node = node.getParent();
        }
        settingAllData = null;
        relationMap.clear();
        initSettingTable(true);
        WebUtil.update("settingTable", "module_setting_tree", "be");
        // JSON.toJSONString quotes and escapes the module name so it can sit in the script as a
        // JavaScript string literal.
        FacesUtil.getAssistant().execute("updVerSetting.openModuleSetting(" + JSON.toJSONString(moduleName) + ");if(myFrame) {myFrame.setModified(false);}");
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        if ("refresh".equals(dialog.getDialogName())) {
            DialogObject.DialogStatus status = dialog.getCloseStatus();
            // Compares the enum constant's name, so only a YES close acts; any other status leaves
            // the view unchanged.
            if ("YES".equals(status.name())) {
                refreshTreeAndTable();
                FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false);}");
            }
        } else if ("changeBe".equals(dialog.getDialogName())) {
            DialogObject.DialogStatus status = dialog.getCloseStatus();
            if ("YES".equals(status.name())) {
                // The be id was parked by validateValue when it vetoed the selector change; it is
                // assigned directly, so BeUtil.setLatestBe is not called on this path.
                settingBe = ConvertLib.toLong(controller.getVariable("changeBe"));
                settingAllData = null;
                relationMap.clear();
                initSettingTable(true);
                FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false);}");
                WebUtil.update("settingTable", "be");
                FacesAssistant.getCurrentInstance().execute("if(updVerSetting){updVerSetting.resizeSettingTable();}");
            }
        }
    }

    /**
     * Listener for settingTable that reads and writes the outer bean's settingTable, so it always
     * works on the current slice.
     */
    class ActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public String getCellStyleClass(String tableName, int rowIndex, String colName) {
            // Modification columns are highlighted on rows whose changed flag is set, showing
            // which stamps are new.
            if (("lastModifyUid".equals(colName) || "lastModifyDate".equals(colName)) && settingTable.getBoolean(rowIndex, "changed")) {
                return "table-bgtext-info";
            }
            return "";
        }

        @Override
        public void afterAction(TableAction action) {
            // For a select-all toggle, the parameter "true" sets the column on every row and
            // anything else unsets it, each row going through modifyRow; for notUpdate the value
            // is ignored and every row becomes notUpdate.
            if (action.getActionType().equals(TableAction.ActionType.selectAllChange)) {
                String selectAllParam = FacesUtil.getRequestParamMap().get("selectAllChange");
                boolean value = "true".equals(selectAllParam);
                EditTable eTable = action.getEditTable();
                String colName = eTable.getCellColumnName();
                for (int i = 1; i <= settingTable.size(); i++) {
                    modifyRow(colName, value, i);
                }
                // The grid is reloaded on the client because rows changed on the server without
                // individual cell edits.
                FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid('" + eTable.getClientId() + "', false);if(myFrame) {myFrame.setModified(true);}");
            }
        }
    }

    /**
     * Compares the three flags and sequenceType of a settingTable row with the same row of
     * lastSettingTable, which initSettingTable keeps aligned; indexes outside 1..size count as
     * unchanged. Modification stamps are not compared.
     */
    private boolean isRowChange(int i) {
        if (i <= 0 || i > settingTable.size()) {
            return false;
        }
        if (settingTable.getBoolean(i, "autoUpdate") != lastSettingTable.getBoolean(i, "autoUpdate")) return true;
        if (settingTable.getBoolean(i, "notUpdate") != lastSettingTable.getBoolean(i, "notUpdate")) return true;
        if (settingTable.getBoolean(i, "manualUpdate") != lastSettingTable.getBoolean(i, "manualUpdate")) return true;
        if (!settingTable.getString(i, "sequenceType").equals(lastSettingTable.getString(i, "sequenceType")))
            return true;
        return false;
    }

    /**
     * Applies one column edit so that exactly one of autoUpdate, notUpdate and manualUpdate is
     * true, then recomputes changed. Example: turning autoUpdate off sets notUpdate true and
     * manualUpdate false, while turning manualUpdate on clears the other two. Choosing notUpdate
     * always selects it, whatever value is passed. Other columns, such as sequenceType, change no
     * flags but still get the changed check.
     */
    private void modifyRow(String colName, Object value, int index) {
        if ("autoUpdate".equals(colName)) {
            settingTable.setValue(index, "autoUpdate", value);
            settingTable.setValue(index, "notUpdate", !((Boolean) value));
            settingTable.setValue(index, "manualUpdate", false);
        } else if ("manualUpdate".equals(colName)) {
            settingTable.setValue(index, "manualUpdate", value);
            settingTable.setValue(index, "notUpdate", !((Boolean) value));
            settingTable.setValue(index, "autoUpdate", false);
        } else if ("notUpdate".equals(colName)) {
            settingTable.setValue(index, "notUpdate", true);
            settingTable.setValue(index, "autoUpdate", false);
            settingTable.setValue(index, "manualUpdate", false);
        }
        // When a row matches its baseline again, for example auto to manual and back to auto,
        // changed is cleared and the stamps revert to the loaded user and date, so save skips it.
        boolean rowChange = isRowChange(index);
        settingTable.setValue(index, "changed", rowChange);
        if (rowChange) {
            UserDto user = WebUtil.getCurrentUserInfo();
            settingTable.setLong(index, "lastModifyUid", user.getUid());
            settingTable.setValue(index, "lastModifyDate", new Date());
        } else {
            settingTable.setLong(index, "lastModifyUid", lastSettingTable.getLong(index, "lastModifyUid"));
            settingTable.setValue(index, "lastModifyDate", lastSettingTable.getValue(index, "lastModifyDate"));
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        // When the be selector changes while the request reports unsaved edits, the new id is
        // parked in the controller variable changeBe, a confirmation opens, and false rejects the
        // change for now; dialogCallback applies it on YES. Without edits the change passes and
        // valueChange reloads.
        String id = ve.getComponent().getId();
        if ("be".equals(id)) {
            boolean modified = FacesUtil.getRequestParamMap().containsKey("modified");
            if (modified) {
                long beId = ConvertLib.toLong(ve.getNewValue());
                controller.setVariable("changeBe", beId);
                WebUtil.askif("changeBe", CawGlobal.getMess("refreshInfo"), "");
                return false;
            }
        }
        return true;
    }

    public long getSettingBe() {
        return settingBe;
    }

    /**
     * Also passes the id to BeUtil.setLatestBe; initSettingBe prefers BeUtil.getLatestBe when it
     * is among the options.
     */
    public void setSettingBe(long settingBe) {
        this.settingBe = settingBe;
        BeUtil.setLatestBe(settingBe);
    }

    public List<BtnSelectOption> getBeOptions() {
        return beOptions;
    }

    /**
     * Be ids for the quick look, loaded into quickLookAllData by initTableAllData(true).
     */
    public List<Long> getQuickBeList() {
        return quickBeList;
    }

    public void setQuickBeList(List<Long> quickBeList) {
        this.quickBeList = quickBeList;
    }

    public DefaultTreeNode getSettingRoot() {
        return settingRoot;
    }

    public void setSettingRoot(DefaultTreeNode settingRoot) {
        this.settingRoot = settingRoot;
    }

    public DefaultTreeNode getQuickRoot() {
        return quickRoot;
    }

    public void setQuickRoot(DefaultTreeNode quickRoot) {
        this.quickRoot = quickRoot;
    }

    public SqlTable getSettingTable() {
        return settingTable;
    }

    public void setSettingTable(SqlTable settingTable) {
        this.settingTable = settingTable;
    }

    public SqlTable getSettingAllData() {
        return settingAllData;
    }

    public void setSettingAllData(SqlTable settingAllData) {
        this.settingAllData = settingAllData;
    }

    /*************************************************************************************************
     * quickList
     *************************************************************************************************/
    public JqGridModel getQuickViewTableModel() {
        // The bean itself serves the quick-look grid through getTableData.
        return this;
    }

    /**
     * Builds the quick-look grid JSON from quickLookAllData for the checked, non-hidden leaves of
     * quickRoot, or returns "{}" when none is checked. Lookup hints (_beDesc_data,
     * _lastModifyUser_data) are added only for positive ids. sequenceType is replaced by its
     * translated message for NumSequence and CharSequence, and any other value leaves the key out.
     */
    @Override
    public String getTableData(JqGrid jqGrid) {
        List<String> checkMenu = new ArrayList<>();
        for (DefaultTreeNode node : quickRoot.getAllChild()) {
            if (!node.isFolder() && node.isChecked() && !node.isHidden()) {
                checkMenu.add(node.getTreeNodeKey());
            }
        }
        if (checkMenu.isEmpty()) {
            return "{}";
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray values = new JSONArray();
        for (int i = 1; i <= quickLookAllData.size(); i++) {
            String moduleType = quickLookAllData.getString(i, "moduleType");
            if (checkMenu.contains(moduleType)) {
                JSONObject value = new JSONObject();
                value.put("moduleType", moduleType);
                value.put("moduleName", quickLookAllData.getString(i, "moduleName"));

                long beId = quickLookAllData.getLong(i, "beId");
                value.put("beId", beId);
                if (beId > 0) {
                    JSONObject beData = new JSONObject();
                    beData.put("id", beId);
                    beData.put("lookup", "beId");
                    value.put("_beDesc_data", beData);
                }
                value.put("beDesc", quickLookAllData.getString(i, "beDesc"));

                value.put("notUpdate", quickLookAllData.getBoolean(i, "notUpdate"));
                value.put("autoUpdate", quickLookAllData.getBoolean(i, "autoUpdate"));
                value.put("manualUpdate", quickLookAllData.getBoolean(i, "manualUpdate"));
                String sequenceType = quickLookAllData.getString(i, "sequenceType");
                if ("NumSequence".equals(sequenceType)) {
                    value.put("sequenceType", CawGlobal.getMess("numSequence"));
                } else if ("CharSequence".equals(sequenceType)) {
                    value.put("sequenceType", CawGlobal.getMess("charSequence"));
                }

                long uId = quickLookAllData.getLong(i, "lastModifyUid");
                if (uId > 0) {
                    // The displayed user code comes from the simpleUser lookup.
                    StLookupDto userDto = StLookupLib.getDto("simpleUser", uId);
                    value.put("lastModifyUser", userDto.getCode());
                    JSONObject userData = new JSONObject();
                    userData.put("id", uId);
                    userData.put("lookup", "user");
                    value.put("_lastModifyUser_data", userData);
                }
                Date lastModifyDate = (Date) quickLookAllData.getObject(i, "lastModifyDate");
                value.put("lastModifyDate", DateLib.dateTimeToString(lastModifyDate));
                values.add(value);
            }
        }
        jsonObject.put("rows", values);
        return jsonObject.toJSONString();
    }
}
