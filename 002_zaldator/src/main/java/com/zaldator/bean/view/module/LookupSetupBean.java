/*
 * Backs a page for setting up lookup (search-type) options for one record keyed by an stKey. On
 * start it reads cached search infos that allow user-defined lookups and groups them by access
 * module or by source table. It then builds a navigation tree from the user's nav menu, with
 * leftovers under an "other" folder. Choosing a node sets stSearch and runs a create or read
 * action for that stKey's record, and the after-hooks call prepareData to fill the condition field
 * tree, related lookups in stInfoTable and the button labels. On save, updateData drops blank
 * lookupdefsetup rows, and saveLookupData writes changed stInfoTable rows back to udfLookup
 * entities over REST.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.UdfLookupUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.dialog.formatconfig.FormatPickNode;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StDisplayDto;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebConstants;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.WsFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import net.sf.ehcache.Ehcache;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

/**
 * View-scoped managed bean: its fields (selected lookup, trees, related-lookup table) survive the
 * postbacks of one view, and ModuleBean hooks drive its reloads.
 */
@ManagedBean(name = "lookupSetup")
@ViewScoped
public class LookupSetupBean extends ModuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Root of the lookup navigation tree; leaf keys are search names, folder keys are menu codes
     * or "otherStSearch"; lookups by key use root.getChildByKey.
     */
    private DefaultTreeNode root;

    /**
     * Lookup infos grouped by their access module name, filled once by initStSearchMap and read by
     * initTree and applyMenuInfo.
     */
    private Map<String, Set<StSearchInfo>> moduleStSearch = new HashMap<>();
    /**
     * Lookup infos with no access module, grouped by the table of their source st; a module's
     * tables pull from this map in applyMenuInfo.
     */
    private Map<String, Set<StSearchInfo>> tableStSearch = new HashMap<>();

    private TreeComboData treeItem; //tree item for curent searchtype

    /**
     * Name of the currently selected lookup type; empty means none is chosen, which makes
     * prepareData return at once and leaves save disabled after create.
     */
    private String stSearch = "";

    /**
     * In-memory table of every lookup sharing stKey, shown as "relatedLookup"; built by
     * iniInfoTable, refilled by getSameStLookup and written out by saveLookupData.
     */
    private SqlTable stInfoTable;

    /**
     * stKey of the selected lookup, set in prepareData; filters related lookups and the
     * lookupformat/namecard conditions and is written into the main row on save.
     */
    private String stKey;

    /**
     * Flat combo data of visible menus, rebuilt by iniMenuTreeCombo on start and on language
     * change.
     */
    private TreeComboData menuTreeCombo;

    /**
     * Options of lookups sharing stKey, led by an empty "--" option; rebuilt in getSameStLookup.
     */
    private List<ComboOption> lookupTypeCombo;

    /**
     * False once any related lookup found by getSameStLookup lacks name-card support; reset to
     * true on each rebuild.
     */
    private boolean supportNamecard = true;

    /**
     * Holds a message code, not text; getTabTitle resolves it.
     */
    private String tabTitle = "";

    /**
     * The order matters: the search maps must exist before initTree reads them, and stInfoTable
     * must exist before any prepareData path clears it.
     */
    @Override
    protected void initialized() {
        super.initialized();

        initActionUpdate();
        initStSearchMap();

        // Builds the empty related-lookup table schema so getSameStLookup can clear and fill it.
        iniInfoTable();

        controller.setVariable("com.zaldator.draft.codeEqual", true);

        // The root is opened and filled before the request's lookupType is matched against its
        // children below.
        root = new DefaultTreeNode("root", "");
        root.setOpen(true);
        initTree();

        // A lookupType request parameter preselects a lookup when the page is opened for a given
        // search type.
        String lookupType = FacesUtil.getRequestParamMap().get("lookupType");

        iniMenuTreeCombo();

        if (StringLib.isNotEmpty(lookupType)) {
            // The parameter is taken as stSearch only when a global search info exists for it; an
            // unknown name still gets a tab-title attempt below.
            StSearchInfo search = CawGlobal.getSearchInfo(lookupType);
            if (search != null) {
                stSearch = lookupType;
                // With no record id yet, the server is asked for the setup record of this stKey; a
                // positive id is set on the controller so the module opens that record instead of
                // a new one.
                if (getModuleController().getId() == 0) {
                    long id = this.getRecId(search.getStKey());
                    if (id > 0) {
                        getModuleController().setId(id);
                    }
                }
            }

            // The tab title is the matched tree node's message code; a name not in the tree is
            // only logged and the title stays as it was.
            DefaultTreeNode node = root.getChildByKey(lookupType);
            if (node == null) {
                CawLog.info("node is null for lookupType = " + lookupType);
            } else {
                setTabTitle(node.getTreeNodeMessCode());
            }
        } else {
            setTabTitle("core.lookupSetup");
        }

        // Both edit tables share one listener type that controls editability, required cells and
        // defaults for new rows.
        getTableModel("lookupdefsetup").addListener(new SetupTableActionListener());
        getTableModel("relatedLookup").addListener(new SetupTableActionListener());
    }

    /**
     * Create, read, refresh and save each re-render the "viewContent" area so the reloaded data
     * shows.
     */
    private void initActionUpdate() {
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.create, "viewContent");
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.read, "viewContent");
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.refresh, "viewContent");
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.save, "viewContent");
    }

    /**
     * After a new blank record is made, prepareData rebuilds the lookup-specific data for the
     * current stSearch.
     */
    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        this.prepareData();
    }

    /**
     * Refresh reloads the entity, so the derived columns and labels must be rebuilt too.
     */
    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        this.prepareData();
    }

    /**
     * Runs only when the read reported a true status; a failed read leaves the page untouched.
     */
    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            // When the record was opened by id with no lookup chosen, stSearch is recovered from
            // the main row's stKey.
            if (StringLib.isEmpty(stSearch) && root != null) {
                String stKey = this.getEntity().getMainData().getString(1, "stKey");
                if (root.getAllChild() != null) {
                    // Folder nodes are skipped; the first leaf whose search info has the same
                    // stKey wins, so if two lookup types share an stKey, iteration order picks
                    // which one is shown.
                    for (DefaultTreeNode treeNode : root.getAllChild()) {
                        if (treeNode.isFolder()) {
                            continue;
                        }
                        StSearchInfo info = CawGlobal.getSearchInfo(treeNode.getTreeNodeKey());
                        if (info == null || !info.getStKey().equals(stKey)) {
                            continue;
                        }
                        stSearch = info.getName();
                        break;
                    }
                }
            }

            prepareData();
        }
    }

    /**
     * Clearing the lookupType cell of a lookupdefsetup row also clears its forceCondition, since a
     * condition without a lookup type has no fields to refer to.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);

        if ("lookupdefsetup".equals(vce.getComponent().getId())) {

            EditTable eTable = (EditTable) vce.getComponent();
            int row = eTable.getCellRow();
            String colName = eTable.getCellColumnName();
            SqlTable lookupdefsetup = this.getEntity().getData("lookupdefsetup");
            if (lookupdefsetup != null && colName.equals("lookupType")) {
                if (StringLib.isEmpty(ConvertLib.toString(vce.getNewValue()))) {
                    lookupdefsetup.setString(row, "forceCondition", "");
                    // isEmptyFilter true and isUseDef false yield the "included all" label;
                    // useDefForceCond itself is not reset here.
                    this.setCondButtonLabel(row, true, false, lookupdefsetup);
                }
            }
        }
    }

    /**
     * Tunes the shared toolbar after each module action; with no ToolbarStatus variable there is
     * nothing to adjust.
     */
    @Override
    public void processModuleAction(ModuleAction action) {
        super.processModuleAction(action);

        ToolbarStatus ts = (ToolbarStatus) this.controller.getVariable("ToolbarStatus");
        if (ts == null) {
            return;
        }

        // Draft and save-as-draft are hidden for every action on this page.
        ToolbarStatus.ActionStatus saveAsDraft = ts.getSaveAsDraft();
        saveAsDraft.setVisible(false);
        ToolbarStatus.ActionStatus draft = ts.getDraft();
        draft.setVisible(false);

        // After a create with no lookup chosen, save is disabled so a record without a search type
        // can't be stored.
        if (ModuleAction.EventType.after.equals(action.getEventType())
                && ModuleAction.ActionType.create.equals(action.getActionType())
                && StringLib.isEmpty(stSearch)) {
            ToolbarStatus.ActionStatus save = ts.getSave();
            save.setDisable(true);
        }

    }

    /**
     * Reads every cached StSearchInfo once and sorts those allowing user-defined lookups into
     * moduleStSearch or tableStSearch; entries missing from the cache or whose source st is
     * unknown are skipped.
     */
    private void initStSearchMap() {
        Ehcache cache = CawCache.getCache(StSearchInfo.CACHE_KEY);
        if (cache == null) {
            return;
        }

        for (Object key : cache.getKeys()) {
            String lookupType = ConvertLib.toString(key);

            StSearchInfo stSearchInfo = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);

            if (stSearchInfo == null) {
                continue;
            }

            if (!StLookupLib.isSuportUdfLookup(stSearchInfo)) {
                continue;
            }

            StInfo stInfo = CawGlobal.getStNotInit(stSearchInfo.getSrcSt());
            if (stInfo == null) {
                continue;
            }

            // A lookup naming an access module goes only to that module's set; if the module
            // itself can't be found, the lookup is dropped rather than grouped by table.
            String accessModule = stSearchInfo.getAccessModule();
            if (StringLib.isNotEmpty(accessModule)) {
                Module module = CawGlobal.getModule(accessModule);
                if (module != null) {
                    // Sets are created on first use; being HashSets, adding the same info twice
                    // keeps one entry.
                    Set<StSearchInfo> stSearchSet = moduleStSearch.get(accessModule);
                    if (stSearchSet == null) {
                        stSearchSet = new HashSet<>();
                        moduleStSearch.put(accessModule, stSearchSet);
                    }
                    stSearchSet.add(stSearchInfo);
                }
            } else {
                if (stInfo != null) {
                    Set<StSearchInfo> stSearchSet = tableStSearch.get(stInfo.getTable());
                    if (stSearchSet == null) {
                        stSearchSet = new HashSet<>();
                        tableStSearch.put(stInfo.getTable(), stSearchSet);
                    }
                    stSearchSet.add(stSearchInfo);
                }
            }
        }
    }

    /**
     * Walks the user's nav menu first so applied modules and tables are marked; whatever the menu
     * did not claim goes under one "other" folder at the root.
     */
    protected void initTree() {
        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        Set<String> applyedModules = new HashSet<>();
        Set<String> applyedTables = new HashSet<>();

        applyMenuInfo(navMenu.getRoot(), root, applyedModules, applyedTables);

        // The folder is created lazily, so it appears only when at least one group is left over.
        DefaultTreeNode otherFolder = null;

        //add module to root, which haven't create menu item or not applied
        for (Map.Entry<String, Set<StSearchInfo>> entry : moduleStSearch.entrySet()) {
            if (applyedModules.contains(entry.getKey())) {
                continue;
            }
            if (otherFolder == null) {
                otherFolder = createOtherFolder();
            }
            // createNode's return is not needed here because the folder is already attached.
            createNode(entry.getValue(), otherFolder, true);
        }

        //add table to root, which haven't create menu item or not applied
        for (Map.Entry<String, Set<StSearchInfo>> entry : tableStSearch.entrySet()) {
            if (applyedTables.contains(entry.getKey())) {
                continue;
            }
            if (otherFolder == null) {
                otherFolder = createOtherFolder();
            }
            createNode(entry.getValue(), otherFolder, true);
        }

    }

    /**
     * Builds the "otherStSearch" folder and attaches it to root straight away.
     */
    private DefaultTreeNode createOtherFolder() {
        DefaultTreeNode result = new DefaultTreeNode("otherStSearch", CawGlobal.getMess("core.otherStSearch"));
        result.setTreeNodeMessCode("core.otherStSearch");
        result.setParent((TreeNode) root);
        return result;
    }

    /**
     * Recursively mirrors one nav-menu level into pNode and returns true when this level or any
     * descendant produced a lookup node. Leaf items are handled before folders, so a level's
     * lookups come before its subfolders. applyedModules and applyedTables are shared across the
     * whole walk, so a module or table shown under one menu item is not repeated under a later
     * one.
     */
    protected boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> applyedModules, Set<String> applyedTables) {
        boolean withNode = false;

        DefaultTreeNode node = null;
        if (root.getChildren() == null) {
            return false;
        }

        for (NavMenuItem navMenuItem : root.getChildren()) {
            if (navMenuItem.isFolder()) {
                continue;
            }
            MenuItemConfig menuCfg = CawGlobal.getNavMenu(navMenuItem.getCode());
            if (menuCfg == null) {
                continue;
            }
            String moduleName = menuCfg.getModule();
            // Items with no module, or whose module was already applied higher up or earlier, are
            // skipped.
            if (StringLib.isEmpty(moduleName) || applyedModules.contains(moduleName)) {
                continue;
            }
            Module module = CawGlobal.getModule(moduleName);
            if (module == null) {
                continue;
            }
            // The module is marked applied before its lookup set is checked, so a module with no
            // lookups still never goes to the "other" folder.
            applyedModules.add(moduleName);
            Set<StSearchInfo> stSearchSet = moduleStSearch.get(moduleName);
            // A module with no lookups of its own also skips its tables here; those tables stay
            // unapplied and may end up under "other".
            if (stSearchSet == null) {
                continue;
            }
            withNode = createNode(stSearchSet, pNode, withNode);

            Map<String, MdTable> tableMap = module.getTable();
            if (tableMap == null || tableMap.isEmpty()) {
                continue;
            }
            // Each table of the module contributes its table-grouped lookups to the same parent
            // node, once per table across the walk.
            for (String tableName : tableMap.keySet()) {
                if (applyedTables.contains(tableName)) {
                    continue;
                }
                applyedTables.add(tableName);
                stSearchSet = tableStSearch.get(tableName);
                if (stSearchSet == null) {
                    continue;
                }
                withNode = createNode(stSearchSet, pNode, withNode);
            }
        }

        // The folder node is built before recursing so its children can be attached to it, and it
        // is hooked to pNode only if the recursion returned true, which prunes empty folders.
        for (NavMenuItem navMenuItem : root.getChildren()) {
            if (!navMenuItem.isFolder()) {
                continue;
            }
            node = new DefaultTreeNode(navMenuItem.getCode(), CawGlobal.getMess(navMenuItem.getMessCode()));
            node.setTreeNodeMessCode(navMenuItem.getMessCode());
            if (applyMenuInfo(navMenuItem, node, applyedModules, applyedTables)) {
                withNode = true;
                node.setParent((TreeNode) pNode);
            }
        }

        return withNode;
    }

    /**
     * Adds one tree node per lookup under pNode and returns true when the set had entries,
     * otherwise the incoming withNode.
     */
    private boolean createNode(Set<StSearchInfo> stSearchSet, DefaultTreeNode pNode, boolean withNode) {
        for (StSearchInfo search : stSearchSet) {
            // The label code wraps the message key and the name, e.g. mess "m.k" and name "abc"
            // give "#m.k#(abc)", which getMess resolves and which later serves as the tab title.
            String nodeMess = "#" + search.getMess() + "#(" + search.getName() + ")";
            DefaultTreeNode node = new DefaultTreeNode(search.getName(), CawGlobal.getMess(nodeMess), pNode);
            node.setTreeNodeMessCode(nodeMess);
            withNode = true;
        }
        return withNode;
    }

    /**
     * The clicked node's key is treated as a lookup type; a folder key with no search info makes
     * openSearchSetting do nothing.
     */
    public void handlerTreeClick(TreeBehaviorEvent event) {
        String key = event.getTreeNode().getTreeNodeKey();
        this.openSearchSetting(key);
    }

    /**
     * Switches the page to another lookup type by loading or creating its setup record.
     */
    protected void openSearchSetting(String lookuptype) {

        StSearchInfo search = CawGlobal.getSearchInfo(lookuptype);

        if (search == null) {
            return;
        }

        // Clicking the lookup that is already shown is ignored; with nothing selected, any valid
        // lookup counts as a change.
        boolean selectDiffStSearch = false;
        String stSearchName = search.getName();
        if (StringLib.isNotEmpty(stSearch)) {
            if (!stSearchName.equals(stSearch)) {
                selectDiffStSearch = true;
            }
        } else {
            selectDiffStSearch = true;
        }

        if (!selectDiffStSearch) {
            return;
        }

        // stSearch is set before the action runs because afterCreated and afterRead call
        // prepareData, which reads it.
        this.stSearch = search.getName();
        long curId = this.getRecId(search.getStKey());
        ModuleAction action = null;

        // getRecId returns 0 when no setup record exists for the stKey (or the call fails), so a
        // new record is created; otherwise that id is read.
        if (curId == 0) {
            action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
        } else {
            action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
            action.setData(ModuleAction.ActionParam.id, curId);
        }

        this.getModuleController().runModuleAction(action);
        CawBeanUtil.resetStatus();
    }

    /**
     * Rebuilds everything derived from stSearch: the condition field tree, stKey, related lookups,
     * the frame info, the extra lookupdefsetup columns, button labels and the tab title. It
     * returns early when no lookup is selected or its search info is unknown.
     */
    public void prepareData() {
        if (StringLib.isEmpty(stSearch)) {
            return;
        }

        StSearchInfo search = CawGlobal.getSearchInfo(stSearch);

        if (search == null) {
            return;
        }

        this.initFields(stSearch);

        // stKey must be set before getSameStLookup, which keeps only lookups with this stKey.
        stKey = search.getStKey();

        this.getSameStLookup();

        SqlTable mData = this.getEntity().getMainData();
        // Passes the record id and lookup name to the client frame script and refreshes its title;
        // skipped when there is no main row.
        if (mData != null && mData.size() > 0) {
            long id = mData.getLong(1, "id");
            FacesAssistant.getCurrentInstance().execute("myFrame.setInfo(" + id + ", '" + stSearch + "');myFrame.updateFrameTitle();");
        }

        SqlTable lookupdefsetup = this.getEntity().getData("lookupdefsetup");

        if (lookupdefsetup != null) { //prepare lookupdefsetup data

            // forceCondButton is a display-only column holding the condition button's label; it is
            // added if the loaded table lacks it.
            if (!lookupdefsetup.isFieldExist("forceCondButton")) {
                lookupdefsetup.addField(new SqlTableField("forceCondButton", String.class));
            }

            if (lookupdefsetup.size() > 0) {
                for (Iterator iterator = lookupdefsetup.iterator(); iterator.hasNext();) {
                    int i = (Integer) iterator.next();

                    boolean isEmptyFilter = StLookupLib.isEmptyFilter(lookupdefsetup.getString(i, "forceCondition"));
                    boolean isUseDef = lookupdefsetup.getBoolean(i, "useDefForceCond");
                    this.setCondButtonLabel(i, isEmptyFilter, isUseDef, lookupdefsetup);
                }
            }

            // The audit columns are added to the detail table so each row can show the main
            // record's last modifier and date.
            if (!lookupdefsetup.isFieldExist("lastModifyUid")) {
                lookupdefsetup.addField(new SqlTableField("lastModifyUid", Long.class));
            }

            if (!lookupdefsetup.isFieldExist("lastModifyDate")) {
                lookupdefsetup.addField(new SqlTableField("lastModifyDate", Date.class));
            }

            // Only a stored record (id > 0) has audit values to copy; every row gets the same
            // header values.
            if (mData.getLong(1, "id") > 0) {
                for (Iterator iterator = lookupdefsetup.iterator(); iterator.hasNext();) {
                    int i = (Integer) iterator.next();
                    lookupdefsetup.setLong(i, "lastModifyUid", mData.getLong(1, "lastModifyUid"));
                    lookupdefsetup.setObject(i, "lastModifyDate", mData.getObject(1, "lastModifyDate"));
                }
            }
        }

        // Related lookups never use a default condition, so their labels depend only on whether
        // the filter is empty.
        if (stInfoTable != null && stInfoTable.size() > 0) {
            for (Iterator iterator = stInfoTable.iterator(); iterator.hasNext();) {
                int i = (Integer) iterator.next();
                boolean isEmptyFilter = StLookupLib.isEmptyFilter(stInfoTable.getString(i, "forceCondition"));
                this.setCondButtonLabel(i, isEmptyFilter, false, stInfoTable);
            }
        }

        this.setTabName(stSearch);

        WebUtil.update("mainView", "toolbar");
    }

    /**
     * Rebuilds treeItem from the lookup's condition fields. treeItem is replaced before the early
     * returns, so a lookup without fields gives an empty tree rather than the previous one.
     */
    private void initFields(String stSearch) {

        treeItem = new TreeComboData();
        SearchFormatSrc formatData = StLookupLib.getFormatSrc(stSearch);

        if (formatData == null) {
            return;
        }
        List<SearchField> fields = formatData.getCondFields();

        if (fields == null || fields.isEmpty()) {
            return;
        }

        for (SearchField field : fields) {
            MessTreeComboNode treeNode;
            // Folders get a null value and leaves use their field key as value; both carry the
            // parent key for nesting plus the pattern and folder flag as options.
            if (field.isFolder()) {
                treeNode = new MessTreeComboNode(field.getKey(), field.getParentKey(), field.getMess(), null);
                treeNode.setOption("pattern", field.getPattern());
                treeNode.setOption("folder", true);
                treeItem.addNode(treeNode);
            } else {
                treeNode = new MessTreeComboNode(field.getKey(), field.getParentKey(), field.getMess(), field.getKey());
                treeNode.setOption("pattern", field.getPattern());
                treeNode.setOption("folder", false);
                treeItem.addNode(treeNode);
            }
        }
    }

    /**
     * Fetches stored settings for a comma-separated list of lookup names through the
     * udfLookup/getLookupInfo GET service; a non-OK response gives an empty SqlTable.
     */
    public SqlTable getLookupInfo(String searchList) {
        SqlTable result = new SqlTable();
        WsParameter wsParam = WsLib.createWsParam("udfLookup/getLookupInfo", WsType.get);
        wsParam.addQueryParam("stSearchList", searchList);
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            result = WsFactory.resolveResponseAsSqlTable(response);
        }
        return result;
    }

    /**
     * Drops blank detail rows and stamps stKey, then saves related-lookup changes through separate
     * calls; those failures are only logged, and true always lets the main save go on.
     */
    @Override
    protected boolean beforeSaveAction(ModuleAction action) {
        this.updateData();
        this.saveLookupData();
        return true;
    }

    /**
     * Drafts get the same row clean-up and stKey stamp, but related lookups are not written.
     */
    @Override
    protected boolean beforeSaveAsDraftAction(ModuleAction action) {
        this.updateData();
        return true;
    }

    /**
     * Dispatches the edit-table buttons; the dialog names given here are matched again in
     * dialogCallback to route results back.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);

        String actionCommand = vae.getActionCommand();

        // Opens the condition dialog for a lookupdefsetup row with its row index, lookup type,
        // default-condition flag and current rule, with the option shown.
        if ("forceCond".equals(actionCommand)) {

            EditTable eTable = (EditTable) vae.getComponent();
            int row = eTable.getCellRow();
            SqlTable lookupdefsetup = this.getEntity().getData("lookupdefsetup");
            CawDialog dialog = new CawDialog("/view/dialog/forceCondDialog", "forceCondDialog");
            dialog.addParam("rowIndex", row);
            dialog.addParam("lookuptype", lookupdefsetup.getString(row, "lookupType"));
            dialog.addParam("isUseDef", lookupdefsetup.getBoolean(row, "useDefForceCond"));
            dialog.addParam("showOption", true);
            dialog.addParam("condRule", lookupdefsetup.getString(row, "forceCondition"));

            WebUtil.showDialog(dialog);
        } else if ("lookupForceCond".equals(actionCommand)) {
            EditTable eTable = (EditTable) vae.getComponent();
            int row = eTable.getCellRow();
            CawDialog dialog = new CawDialog("/view/dialog/forceCondDialog", "lookupForceCondDialog");
            dialog.addParam("rowIndex", row);
            dialog.addParam("lookuptype", stInfoTable.getString(row, "code"));
            dialog.addParam("showOption", false);
            dialog.addParam("condRule", stInfoTable.getString(row, "forceCondition"));

            WebUtil.showDialog(dialog);
        } else if ("langChanged".equals(actionCommand)) {
            this.iniMenuTreeCombo();
            if (StringLib.isNotEmpty(stKey)) {
                this.getSameStLookup();
            }

            SqlTable lookupdefsetup = this.getEntity().getData("lookupdefsetup");
            if (lookupdefsetup != null) { //init lookupdefsetup data

                if (!lookupdefsetup.isFieldExist("forceCondButton")) {
                    lookupdefsetup.addField(new SqlTableField("forceCondButton", String.class));
                }

                if (lookupdefsetup.size() > 0) {
                    for (Iterator iterator = lookupdefsetup.iterator(); iterator.hasNext();) {
                        int i = (Integer) iterator.next();
                        boolean isEmptyFilter = StLookupLib.isEmptyFilter(lookupdefsetup.getString(i, "forceCondition"));
                        boolean isUseDef = lookupdefsetup.getBoolean(i, "useDefForceCond");
                        this.setCondButtonLabel(i, isEmptyFilter, isUseDef, lookupdefsetup);
                    }
                }
            }
        } else if ("openLookupMenu".equals(actionCommand)) {
            EditTable eTable = (EditTable) vae.getComponent();
            Map<String, Object> params = new HashMap<>();
            params.put("lookupType", stInfoTable.getString(eTable.getCellRow(), "code"));
            WebUtil.openFrame("udfLookup", params);
        }
    }

    /**
     * When the lookupformat or namecard lookups are opened, appends stKey = current stKey so only
     * entries for this key are offered; with no stKey nothing is added.
     */
    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        String lookupType = event.getStSearch();
        if ((lookupType.equals("lookupformat") || lookupType.equals("namecard")) && StringLib.isNotEmpty(stKey)) {
            FormatCond cond = new FormatCond();
            cond.setLeftField("stKey");
            cond.setOperator(Operators.EQUAL.getValue());
            cond.setRightField(stKey);
            StParameter param = (StParameter) event.getSource();
            param.getAppendConds().add(cond);
        }
    }

    /**
     * Applies an OK result from a condition dialog to the row it was opened for; a cancel or a
     * null result changes nothing.
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        if ("forceCondDialog".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                JSONObject result = (JSONObject) dialog.getReturn().getResult();

                if (result != null) {
                    int rowIndex = ConvertLib.toInteger(result.get("rowIndex"));

                    SqlTable lookupdefsetup = this.getEntity().getData("lookupdefsetup");

                    // Rows are addressed from 1 here, so rowIndex must lie in 1..size; e.g. with 3
                    // rows, 0 or 4 is ignored.
                    if (rowIndex > 0 && lookupdefsetup.size() >= rowIndex) {
                        String forceCond = ConvertLib.toString(result.get("condRule"));
                        lookupdefsetup.setString(rowIndex, "forceCondition", forceCond);

                        // The default-condition flag takes precedence when the label is computed,
                        // so the button reads "default" even if a rule is present.
                        boolean isUseDef = ConvertLib.toBoolean(result.get("isUseDefault"));
                        lookupdefsetup.setBoolean(rowIndex, "useDefForceCond", isUseDef);

                        boolean isEmptyFilter = StLookupLib.isEmptyFilter(forceCond);
                        this.setCondButtonLabel(rowIndex, isEmptyFilter, isUseDef, lookupdefsetup);

                        WebUtil.update("lookupdefsetup");
                        // Tells the client frame that the record has unsaved changes, since the
                        // edit bypassed normal cell input.
                        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
                    }
                }
            }
        } else if ("lookupForceCondDialog".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                JSONObject result = (JSONObject) dialog.getReturn().getResult();

                if (result != null) {
                    int rowIndex = ConvertLib.toInteger(result.get("rowIndex"));

                    // Same bounds check against stInfoTable; related lookups never use the default
                    // flag, so isUseDef is always false here.
                    if (rowIndex > 0 && stInfoTable.size() >= rowIndex) {
                        String forceCond = ConvertLib.toString(result.get("condRule"));
                        stInfoTable.setString(rowIndex, "forceCondition", forceCond);

                        boolean isEmptyFilter = StLookupLib.isEmptyFilter(forceCond);
                        this.setCondButtonLabel(rowIndex, isEmptyFilter, false, stInfoTable);

                        WebUtil.update("relatedLookup");
                        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
                    }
                }
            }
        }
    }

    /**
     * Removes lookupdefsetup rows with nothing filled in, then writes the selected stKey into the
     * main row so the record stays tied to this lookup's key.
     */
    public void updateData() {

        SqlTable lookupdefsetup = this.getEntity().getData("lookupdefsetup");

        ITableDelete delete = new TableDeleteAdapter(lookupdefsetup) {
            @Override
            public boolean condition() {
                // A row is deleted only when all five settings are blank; e.g. a row with only
                // defFormat 12 stays, a row with empty strings and both formats 0 goes.
                return StringLib.isEmpty(lookupdefsetup.getString(srcRow, "lookupType"))
                        && StringLib.isEmpty(lookupdefsetup.getString(srcRow, "menu"))
                        && StringLib.isEmpty(lookupdefsetup.getString(srcRow, "forceCondition"))
                        && lookupdefsetup.getLong(srcRow, "defFormat") == 0
                        && lookupdefsetup.getLong(srcRow, "defNamecard") == 0;
            }
        };

        delete.action();

        this.getEntity().getMainData().setString(1, "stKey", stKey);
    }

    /**
     * For each related lookup, loads its stored udfLookup entity (or a new one from the create
     * service), compares it with the row and saves it with a PUT only if forceCondition, defFormat
     * or defNamecard differ. A failed load leaves isUdfLookupModified false, so that row is
     * skipped.
     */
    private void saveLookupData() {
        if (stInfoTable != null && stInfoTable.size() > 0) {
            boolean isUdfLookupModified;
            for (Iterator iterator = stInfoTable.iterator(); iterator.hasNext();) {
                int i = (Integer) iterator.next();
                isUdfLookupModified = false;
                SqlEntity entity = null;
                WsParameter param = null;

                if (stInfoTable.getLong(i, "id") > 0) {
                    param = WsLib.createWsParam("entity/read/udfLookup", "get");
                    param.addQueryParam("menuCode", "udfLookup");
                    param.addQueryParam("id", ConvertLib.toString(stInfoTable.getLong(i, "id")));
                } else {
                    param = WsLib.createWsParam("entity/create/udfLookup", "post");
                    param.addQueryParam("menuCode", "udfLookup");
                }

                HttpResponse response = WsLib.callWs(param);

                if (WsLib.isResponseOK(response)) {
                    String entryJson = WsLib.resolveResponse(response);
                    if (StringLib.isNotEmpty(entryJson)) {
                        entity = JSON.parseObject(entryJson, SqlEntity.class);
                        SqlTable udflookup = entity.getMainData();
                        if (udflookup != null && udflookup.size() > 0) {
                            isUdfLookupModified = checkUdfLookupModfied(udflookup, i);
                        }
                    }
                }
                if (isUdfLookupModified) {
                    SqlTable mainTable = entity.getMainData();
                    // An entity whose id is 0 is new: code and desc both take the lookup name, and
                    // default columns, sort and display are generated.
                    if (mainTable.getLong(1, "id") == 0) {
                        mainTable.setString(1, "code", stInfoTable.getString(i, "code"));
                        mainTable.setString(1, "desc", stInfoTable.getString(i, "code"));
                        this.iniNewUdfLookup(stInfoTable.getString(i, "code"), mainTable);
                    }
                    String forceCondition = stInfoTable.getString(i, "forceCondition");
                    // An empty condition in the row does not overwrite the entity's value, while
                    // both default formats are always copied.
                    if (StringLib.isNotEmpty(forceCondition)) {
                        mainTable.setString(1, "forceCondition", forceCondition);
                    }
                    mainTable.setLong(1, "defFormat", stInfoTable.getLong(i, "defFormat"));
                    mainTable.setLong(1, "defNamecard", stInfoTable.getLong(i, "defNamecard"));
                    param = WsLib.createWsParam("entity/save/udfLookup", "put");
                    param.addQueryParam("menuCode", "udfLookup");
                    // The whole entity is sent as UTF-8 JSON; a failed save is logged with the
                    // code and the loop goes on to the next row.
                    StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
                    param.setEntity(strEntity);
                    response = WsLib.callWs(param);
                    if (!WsLib.isResponseOK(response)) {
                        CawLog.info("save udflookup failed, code = " + stInfoTable.getString(i, "code"));
                    }
                }
            }
        }
    }

    /**
     * Returns false only when row 1 of the stored entity matches stInfoTable row index on all
     * three settings; e.g. equal conditions but defFormat 5 against 0 gives true.
     */
    public boolean checkUdfLookupModfied(SqlTable udflookup, int index) {
        if (udflookup.getString(1, "forceCondition").equals(stInfoTable.getString(index, "forceCondition"))
                && udflookup.getLong(1, "defFormat") == stInfoTable.getLong(index, "defFormat")
                && udflookup.getLong(1, "defNamecard") == stInfoTable.getLong(index, "defNamecard")) {
            return false;
        }

        return true;
    }

    /**
     * Fills a new udfLookup main row with defaults taken from the lookup's format source:
     * key-search columns, shown columns and sort from picklist models, empty filter groups for the
     * three conditions, and the lookup's display list. Empty names or a null table are ignored.
     */
    public void iniNewUdfLookup(String search, SqlTable udfLookup) {

        if (StringLib.isEmpty(search) || udfLookup == null) {
            return;
        }

        PicklistModel<FormatPickNode> keyColsPickModel = new PicklistModel<>(null, null);
        PicklistModel<FormatPickNode> colsPickModel = new PicklistModel<>(null, null);
        PicklistModel<FormatPickNode> sortPickModel = new PicklistModel<>(null, null);

        SearchFormatSrc formatData = StLookupLib.getFormatSrc(search);

        // The same show fields feed both the key-column model (flag true) and the column model
        // (flag false); sort fields feed the sort model.
        UdfLookupUtil.initPickModel(formatData.getShowFields(), keyColsPickModel, true);
        UdfLookupUtil.initPickModel(formatData.getShowFields(), colsPickModel, false);
        UdfLookupUtil.initPickModel(formatData.getSortFields(), sortPickModel, false);

        // UdfLookupUtil fills each model's target side for this lookup before the settings are
        // serialized below.
        UdfLookupUtil.initKeyColsPickModelTarget(udfLookup, search, keyColsPickModel);
        UdfLookupUtil.initColsPickModelTarget(udfLookup, search, colsPickModel);
        UdfLookupUtil.initSortPickModelTarget(udfLookup, search, sortPickModel);

        // Each of the three conditions starts as a serialized empty FilterGroupDto rather than an
        // empty string.
        udfLookup.setString(1, "forceCondition", JSON.toJSONString(new FilterGroupDto()));
        udfLookup.setString(1, "condition", JSON.toJSONString(new FilterGroupDto()));
        udfLookup.setString(1, "footerCondition", JSON.toJSONString(new FilterGroupDto()));
        udfLookup.setString(1, "keySearchCols", JSON.toJSONString(UdfLookupUtil.getKeyColsSetting(keyColsPickModel)));
        udfLookup.setString(1, "cols", JSON.toJSONString(UdfLookupUtil.getShowSetting(colsPickModel)));
        udfLookup.setString(1, "sort", JSON.toJSONString(UdfLookupUtil.getSortSetting(sortPickModel)));

        List<StDisplayDto> displays = new ArrayList<>();
        StSearchInfo searchInfo = CawGlobal.getSearchInfo(search);
        // Each display entry goes through ClassLib.copyObject before being added and serialized
        // into the display column.
        for (StDisplayDto displayDto : searchInfo.getDisplays()) {
            displays.add(ClassLib.copyObject(displayDto));
        }
        udfLookup.setString(1, "display", JSON.toJSONString(displays));
    }

    /**
     * Chooses the tab title: the source st's message overrides the tree node's message code, and
     * core.lookupSetup is the fallback when both are empty or stSearch is empty.
     */
    public void setTabName(String stSearch) {
        String tabName = "";

        if (StringLib.isNotEmpty(stSearch)) {
            DefaultTreeNode node = root.getChildByKey(stSearch);
            if (node == null) {
                CawLog.info("node is null for lookupType = " + stSearch);
            } else {
                tabName = node.getTreeNodeMessCode();
            }

            StSearchInfo info = CawGlobal.getSearchInfo(stSearch);
            if (info != null && StringLib.isNotEmpty(info.getSrcSt())) {
                StInfo stInfo = CawGlobal.getStInfo(info.getSrcSt());
                if (stInfo != null) {
                    tabName = stInfo.getMess();
                }
            }
        }

        if (StringLib.isEmpty(tabName)) {
            setTabTitle("core.lookupSetup");
        } else {
            setTabTitle(tabName);
        }
    }

    public DefaultTreeNode getRoot() {
        return root;
    }

    public void setRoot(DefaultTreeNode root) {
        this.root = root;
    }

    public TreeComboData getTreeItem() {
        return treeItem;
    }

    public void setTreeItem(TreeComboData treeItem) {
        this.treeItem = treeItem;
    }

    /**
     * Rebuilds stInfoTable and lookupTypeCombo with every cached lookup that allows user-defined
     * lookups and shares stKey, then merges stored settings from the server by code.
     */
    public void getSameStLookup() {
        this.supportNamecard = true;

        this.stInfoTable.clear();
        this.lookupTypeCombo = new ArrayList<>();

        // The empty "--" option comes first so a lookupdefsetup row can be left without a type.
        ComboOption option = new ComboOption();
        option.setType("option");
        option.setLabel("--");
        option.setValue("");
        this.lookupTypeCombo.add(option);

        Ehcache cache = CawCache.getCache(StSearchInfo.CACHE_KEY);
        if (cache == null) {
            return;
        }

        List<String> keys = cache.getKeys();
        String searchList = "";
        for (String key : keys) {
            if (!StLookupLib.isSuportUdfLookup(key)) {
                continue;
            }
            StSearchInfo search = CawGlobal.getSearchInfo(key);
            if (search == null || !stKey.equals(search.getStKey())) {
                continue;
            }

            option = new ComboOption();
            option.setType("option");
            option.setLabel(CawGlobal.getMess(search.getMess()) + "(" + search.getName() + ")");
            option.setValue(search.getName());
            lookupTypeCombo.add(option);

            int row = stInfoTable.addRow();

            // lookupStr uses the same "#mess#(name)" form as the tree labels.
            String lookupStr = "#" + search.getMess() + "#(" + search.getName() + ")";

            stInfoTable.setString(row, "code", search.getName());
            stInfoTable.setString(row, "desc", search.getMess());
            stInfoTable.setString(row, "lookupStr", lookupStr);

            // Names are joined with commas, e.g. "a" then "b" give "a,b", for a single
            // getLookupInfo call.
            if (StringLib.isNotEmpty(searchList)) {
                searchList += ",";
            }

            searchList += search.getName();

            if (!search.isNameCardSupport()) {
                this.supportNamecard = false;
            }
        }

        if (StringLib.isNotEmpty(searchList)) {
            SqlTable result = this.getLookupInfo(searchList);

            // Stored settings are matched to rows by code; rows with no stored match keep only
            // code, desc and lookupStr.
            if (result != null && result.size() > 0) {
                for (Iterator iterator = result.iterator(); iterator.hasNext();) {
                    int i = (Integer) iterator.next();
                    for (Iterator iterator1 = stInfoTable.iterator(); iterator1.hasNext();) {
                        int j = (Integer) iterator1.next();
                        if (stInfoTable.getString(j, "code").equals(result.getString(i, "code"))) {
                            stInfoTable.setLong(j, "id", result.getLong(i, "id"));
                            stInfoTable.setString(j, "forceCondition", result.getString(i, "forceCondition"));
                            stInfoTable.setLong(j, "defFormat", result.getLong(i, "defFormat"));
                            stInfoTable.setLong(j, "defNamecard", result.getLong(i, "defNamecard"));
                            stInfoTable.setLong(j, "lastModifyUid", result.getLong(i, "lastModifyUid"));
                            stInfoTable.setObject(j, "lastModifyDate", result.getObject(i, "lastModifyDate"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the udfLookup/getStSetupId service for the setup record id of an stKey; any non-OK
     * response yields 0, which callers take as "no record".
     */
    public long getRecId(String stKey) {
        WsParameter wsParam = WsLib.createWsParam("udfLookup/getStSetupId", WsType.get);
        wsParam.addQueryParam("stKey", stKey);
        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            String IdStr = WsFactory.resolveResponse(response);
            return ConvertLib.toLong(IdStr);
        }

        return 0L;
    }

    /**
     * Rebuilds the menu combo from the user-defined menu root; existMenu keeps each menu code to
     * one node.
     */
    public void iniMenuTreeCombo() {
        this.setMenuTreeCombo(new TreeComboData());

        ImenuInfo umNode = CawGlobal.getUdfMenu().getMenuRoot();

        Set<String> existMenu = new HashSet<>();

        this.setMenuTreeInfo(umNode, menuTreeCombo, existMenu);
    }

    /**
     * Adds visible menu items of one level to the flat pNode, linking each to umNode's key as
     * parent, then recurses into folders. Returns true when this level or a descendant added a
     * node.
     */
    protected boolean setMenuTreeInfo(ImenuInfo umNode, TreeComboData pNode, Set<String> existMenu) {
        if (umNode == null) {
            return false;
        }

        boolean withNode = false;

        TreeComboNode node = null;

        if (umNode.getChilds() != null) {
            for (ImenuInfo subNode : umNode.getChilds()) {
                if (subNode.isFolder()) {
                    continue;
                }

                MenuItemConfig menu = CawGlobal.getNavMenu(subNode.getMenuKey());
                if (menu == null || existMenu.contains(menu.getCode())) {
                    continue;
                }

                String moduleName = menu.getModule();

                // An item tied to a module is kept only if the module exists and its main table
                // has field-right setting on; an item with no module skips this check.
                if (moduleName != null) {
                    Module module = CawGlobal.getModule(moduleName);
                    if (module == null) {
                        continue;
                    }

                    MdTable table = module.getTable().get(module.getMainTable());

                    if (!table.isFieldRightSetting()) {
                        continue;
                    }
                }

                // Items the user may not visit are left out.
                FrameRight right = WebUtil.getFrameRight(subNode.getMenuKey(), 0L);

                if (!right.isVisit()) {
                    continue;
                }

                existMenu.add(menu.getCode());

                node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(), CawGlobal.getMess(subNode.getMess()), menu.getCode());

                pNode.addNode(node);
                withNode = true;
            }

            for (ImenuInfo subNode : umNode.getChilds()) {
                if (!subNode.isFolder()) {
                    continue;
                }

                // A folder node is added after its children and only when the recursion found at
                // least one, so empty folders never appear.
                node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(), CawGlobal.getMess(subNode.getMess()), null);

                if (setMenuTreeInfo(subNode, pNode, existMenu)) {
                    withNode = true;
                    pNode.addNode(node);
                }
            }
        }

        return withNode;
    }

    /**
     * Defines the columns of stInfoTable used by getSameStLookup, the condition dialog and
     * saveLookupData.
     */
    public void iniInfoTable() {
        stInfoTable = new SqlTable();
        stInfoTable.addField(new SqlTableField("id", Long.class));
        stInfoTable.addField(new SqlTableField("code", String.class));
        stInfoTable.addField(new SqlTableField("desc", String.class));
        stInfoTable.addField(new SqlTableField("lookupStr", String.class));
        stInfoTable.addField(new SqlTableField("forceCondButton", String.class));
        stInfoTable.addField(new SqlTableField("forceCondition", String.class));
        stInfoTable.addField(new SqlTableField("defFormat", Long.class));
        stInfoTable.addField(new SqlTableField("defNamecard", Long.class));
        stInfoTable.addField(new SqlTableField("lastModifyDate", Date.class));
        stInfoTable.addField(new SqlTableField("lastModifyUid", Long.class));
    }

    /**
     * Writes the button label for a row: default condition beats filtered, which beats "included
     * all"; e.g. isUseDef true with a non-empty filter still shows the default label.
     */
    public void setCondButtonLabel(int index, boolean isEmptyFilter, boolean isUseDef, SqlTable table) {
        if (isUseDef) {
            table.setString(index, "forceCondButton", CawGlobal.getMess("condition.defCond"));
        } else if (!isEmptyFilter) {
            table.setString(index, "forceCondButton", CawGlobal.getMess("condition.filtered"));
        } else {
            table.setString(index, "forceCondButton", CawGlobal.getMess("condition.includedAll"));
        }
    }

    public SqlTable getStInfoTable() {
        return stInfoTable;
    }

    public List<ComboOption> getLookupTypeCombo() {
        return lookupTypeCombo;
    }

    public void setLookupTypeCombo(List<ComboOption> lookupTypeCombo) {
        this.lookupTypeCombo = lookupTypeCombo;
    }

    public String getStSearch() {
        return stSearch;
    }

    public void setStSearch(String stSearch) {
        this.stSearch = stSearch;
    }

    public boolean isSupportNamecard() {
        return supportNamecard;
    }

    public void setSupportNamecard(boolean supportNamecard) {
        this.supportNamecard = supportNamecard;
    }

    public TreeComboData getMenuTreeCombo() {
        return menuTreeCombo;
    }

    public void setMenuTreeCombo(TreeComboData menuTreeCombo) {
        this.menuTreeCombo = menuTreeCombo;
    }

    /**
     * Resolved through CawGlobal.getMess on every call, so tabTitle itself only ever stores a
     * message code.
     */
    public String getTabTitle() {
        return CawGlobal.getMess(tabTitle);
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    /**
     * Inner listener for both edit tables; it reaches the outer bean's entity, stInfoTable and
     * stSearch.
     */
    class SetupTableActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 7147972636838112560L;

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            // The condition button of a lookupdefsetup row is editable only once a lookup type is
            // chosen, since the dialog needs that type.
            if (tableName.equals("lookupdefsetup") && "forceCondButton".equals(columnName)) {
                SqlTable lookupdefsetup = LookupSetupBean.this.getEntity().getData("lookupdefsetup");
                return StringLib.isNotEmpty(lookupdefsetup.getString(rowIndex, "lookupType"));
            } else if ("relatedLookup".equals(tableName) && "openLookupMenu".equals(columnName)) {
                if (!StLookupLib.isSuportUdfLookup(stInfoTable.getString(rowIndex, "code"))) {
                    return false;
                }
                return WebUtil.getFrameRight("udfLookup", 0L).isVisit();
            } else {
                return true;
            }
        }

        @Override
        public void afterAction(TableAction action) {

            String tableName = action.getEditTable().getTableName();

            // New lookupdefsetup rows, added after or before a row, start with the "included all"
            // label and the main record's audit values, as prepareData gives existing rows.
            if (tableName.equals("lookupdefsetup")) {
                SqlTable lookupdefsetup = LookupSetupBean.this.getEntity().getData("lookupdefsetup");
                if (action.getActionType().equals(TableAction.ActionType.addRow)
                        || action.getActionType().equals(TableAction.ActionType.addBeforeRow)) {
                    int row = action.getEditTable().getNewIndex();
                    lookupdefsetup.setString(row, "forceCondButton", CawGlobal.getMess("condition.includedAll"));
                    lookupdefsetup.setLong(row, "lastModifyUid",
                            LookupSetupBean.this.getEntity().getMainData().getLong(1, "lastModifyUid"));
                    lookupdefsetup.setObject(row, "lastModifyDate",
                            LookupSetupBean.this.getEntity().getMainData().getObject(1, "lastModifyDate"));
                }
            }
        }

        @Override
        public boolean isCellRequired(String tableName, String columnName) {
            // Lookup type and menu must be filled in every lookupdefsetup row.
            if (tableName.equals("lookupdefsetup") && (columnName.equals("lookupType") || columnName.equals("menu"))) {
                return true;
            }
            return false;
        }

        @Override
        public void appendNewRecordParam(JSONObject paramObj, String tableName, int rowIndex, String columnName) {
            // When a new format or name-card record is created from these cells, the current
            // lookup name is passed as lookupType.
            if ("defFormat".equals(columnName) || "defNamecard".equals(columnName)) {
                paramObj.put("lookupType", stSearch);
            }
        }
    }
}
