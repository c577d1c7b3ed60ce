/*
 * Backs a view-scoped JSF screen for editing guard settings for each EBI. On start it fetches the
 * EBI codes from a web service and builds a tree from them. EBIs reachable through the user's
 * navigation menu sit under their menu folders, and the rest go into an extra folder. Clicking a
 * node reads that EBI's saved setting record, or creates a new one tagged with the code. `ebiMap`,
 * filled while the tree is built, decides which clicks count and supplies the tab title. The
 * lifecycle hooks stamp modifier data on guard-field rows, keep the "withdata" node icons in sync
 * after saves, and restrict saving for non-super users without the `m18.flr` flag.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.DraftTemplateDecorator;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.guard.ModuleGuardLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.fde.Ec;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebConstants;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.util.TreeUtil;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "ebiGuard")
@ViewScoped
public class EbiGuardBean extends ModuleBean implements Serializable, DraftTemplateDecorator, ToolbarStatusDecorator {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as a message key and is replaced by the selected EBI's display text in `prepareData`,
     * but only when that code is in `ebiMap`.
     */
    private String tabTitle = "";

    /**
     * Tree shown in the module panel; it is rebuilt from scratch when the language changes.
     */
    private DefaultTreeNode root;

    /**
     * Maps an EBI code to the text shown for it. Only codes in this map react to tree clicks, so
     * folder nodes and the root are ignored.
     */
    private Map<String, String> ebiMap = new HashMap<>();
    
    @Override
    protected void initialized() {
        super.initialized();
        initActionUpdate();
        setTabTitle("core.ebiGuard");
        this.controller.setVariable("com.zaldator.draft.codeEqual", true);
        root = new DefaultTreeNode("root", "");
        root.setOpen(true);
        initTree(root);
        // Single-cell edits are stamped in `valueChange`. This listener covers the select-all
        // toggle on the `enabled` column, which changes every row at once, so every row gets the
        // current user and time.
        getTableModel("ebiguardfield").addListener(new TableActionListener() {
            @Override
            public void afterAction(TableAction action) {
                if (TableAction.ActionType.selectAllChange.equals(action.getActionType())) {
                    EditTable eTable = action.getEditTable();
                    final String colName = eTable.getCellColumnName();
                    if ("enabled".equals(colName)) {
                        SqlTable data = getEntity().getData("ebiguardfield");
                        // One timestamp is taken before the loop, so all rows changed by the
                        // toggle get the same modify date.
                        Date curTime = DateLib.getCurTime();
                        long uid = CawContext.getUser().getUid();
                        for (int i : data) {
                            data.setLong(i, "lastModifyUid", uid);
                            data.setObject(i, "lastModifyDate", curTime);
                        }
                        // Reloads the grid on the client so the stamped values appear without a
                        // full page update.
                        FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid('" + eTable.getClientId() + "', false);");
                    }
                }
            }
        });
    }

    private void initActionUpdate() {
        // Create, read, refresh, save and read-draft each re-render both the content area and the
        // status bar.
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.create, "viewContent", "statusbar");
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.read, "viewContent", "statusbar");
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.refresh, "viewContent", "statusbar");
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.save, "viewContent", "statusbar");
        getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.readDraft, "viewContent", "statusbar");
    }

    /**
     * If the name service fails or returns an empty body, the method returns early and the tree
     * keeps only its root. The LinkedHashSet keeps the service's order of codes.
     */
    private void initTree(DefaultTreeNode treeRoot) {
        final NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        Set<String> settleds = getSettledMenu();
        // Collects the codes already placed from the menu, so `applyOtherInfo` skips them and a
        // code shown twice in the menu is counted once.
        Set<String> applyedEbis = new LinkedHashSet<String>(); // 去重用

        // 读取EBI 名称集
        Set<String> allEbis = new LinkedHashSet<String>();
        final WsParameter param = WsLib.createWsParam("ebi/getEbiNames", WsType.get);
        final HttpResponse response = WsLib.callWs(param);
        if (!WsLib.isResponseOK(response)) {
            return;
        }
        final String jsonStr = WsFactory.resolveResponse(response);
        if (StringLib.isEmpty(jsonStr)) {
            return;
        }
        final JSONArray names = JSON.parseArray(jsonStr);
        for (int i = 0; i < names.size(); i++) {
            final JSONObject json = names.getJSONObject(i);
            allEbis.add(json.getString("code"));
        }
        applyMenuInfo(navMenu.getRoot(), treeRoot, settleds, applyedEbis, allEbis);
        // `applyedEbis` only ever receives codes taken from `allEbis`, so a larger `allEbis` means
        // some EBIs are not in the menu. For example, with 5 codes and 3 placed, the extra folder
        // gets the other 2.
        if (allEbis.size() > applyedEbis.size()) {
            applyOtherInfo(treeRoot, settleds, applyedEbis, names);
        }
    }

    // 按导航菜单构建树
    protected boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> settleds, Set<String> applyedEbis, Set<String> allEbis) {
        // Returns true when this menu level or any folder below it produced at least one EBI node.
        boolean withNode = false;
        if (root.getChildren() != null) {
            // Leaves are handled before folders, so under each parent the EBI nodes come before
            // the subfolders.
            for (NavMenuItem navMenuItem : root.getChildren()) {
                if (navMenuItem.isFolder()) {
                    continue;
                }
                final MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
                // Menu items not found in `menuCache`, or whose code the EBI service did not
                // return, get no node.
                if (menuCfg == null || !allEbis.contains(menuCfg.getCode())) {
                    continue;
                }
                applyedEbis.add(menuCfg.getCode());
                DefaultTreeNode node = new DefaultTreeNode(menuCfg.getCode(), CawGlobal.getMess(menuCfg.getMessCode()), pNode);
                node.setTreeNodeMessCode(menuCfg.getMessCode()); // 支持语言变换重新构建 tree node 的名字
                if (settleds.contains(menuCfg.getCode())) {
                    node.setTreeNodeIcon("withdata");
                }
                withNode = true;
                ebiMap.put(menuCfg.getCode(), CawGlobal.getMess(menuCfg.getMessCode()));
            }
            for (NavMenuItem navMenuItem : root.getChildren()) {
                if (!navMenuItem.isFolder()) {
                    continue;
                }
                // The folder node is built without a parent and attached only if the recursion
                // placed something inside it. A folder holding no known EBI therefore never
                // appears.
                DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(), CawGlobal.getMess(navMenuItem.getMessCode()));
                node.setTreeNodeMessCode(navMenuItem.getMessCode()); // 支持语言变换重新构建 tree node 的名字
                if (applyMenuInfo(navMenuItem, node, settleds, applyedEbis, allEbis)) {
                    withNode = true;
                    node.setParent((TreeNode) pNode);
                }
            }
        }
        return withNode;
    }

    private void applyOtherInfo(DefaultTreeNode pNode, Set<String> settleds, Set<String> applyedEbis, final JSONArray names) {
        // Attached every time this method is called; `initTree` calls it only when unplaced codes
        // exist.
        DefaultTreeNode otherFolder = new DefaultTreeNode("otherEBI", CawGlobal.getMess("core.otherEbi"));
        otherFolder.setTreeNodeMessCode("core.otherEbi"); // 支持语言变换重新构建 tree node 的名字
        otherFolder.setParent((TreeNode) pNode);
        for (int i = 0; i < names.size(); i++) {
            final JSONObject json = names.getJSONObject(i);
            String desc = json.getString("desc");
            String code = json.getString("code");
            if (applyedEbis.contains(code)) {
                // 已放在菜单树里了
                continue;
            }
            // These nodes use the service's `desc` text directly, not a message key, and the same
            // text goes into `ebiMap`.
            DefaultTreeNode node = new DefaultTreeNode(code, desc, otherFolder);
            if (settleds.contains(json.getString("code"))) {
                node.setTreeNodeIcon("withdata");
            }
            this.ebiMap.put(code, desc);
        }
    }

    /**
     * Returns the codes that already have a saved setting. The set stays empty when the service
     * call fails.
     */
    protected Set<String> getSettledMenu() {
        // 获取已设置的menu
        WsParameter wsParam = WsLib.createWsParam("ebiGuard/getSettledSet", WsType.get);
        HttpResponse response = WsLib.callWs(wsParam);
        Set<String> moduleSet = new HashSet<String>();
        if (WsFactory.isResponseOK(response)) {
            String respStr = WsFactory.resolveResponse(response);
            moduleSet = JSON.parseObject(respStr, Set.class);
        }
        return moduleSet;
    }

    /**
     * Returns the id of the saved setting record for the EBI, or 0 when the call fails.
     * `openEbiSetting` treats 0 as "no record yet" and creates one.
     */
    protected long getSettingId(String ebiName) {
        WsParameter wsParam = WsLib.createWsParam("ebiGuard/getInfoId/" + ebiName, WsType.get);

        HttpResponse response = WsLib.callWs(wsParam);
        if (WsFactory.isResponseOK(response)) {
            String menuString = WsFactory.resolveResponse(response);
            return ConvertLib.toLong(menuString);
        }
        return 0;
    }

    protected void prepareData() {
        // Row 1 of the main data holds the record's EBI code; other methods here also read the
        // code from row 1.
        final String key = getMainData().getString(1, "code");
        final String desc = this.ebiMap.get(key);
        if (StringLib.isEmpty(desc)) {
            return;
        }
        setTabTitle(desc);
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        final SqlTable mData = getMainData();
        // When the create came from a tree click, the clicked code is written into row 1 before
        // `prepareData`, so the tab title and field setup see it.
        if (mData != null && mData.size() > 0) {
            final Object mobj = action.getData("Tree_Module");
            if (mobj != null) {
                mData.setString(1, "code", String.valueOf(mobj));
            }
        }
        prepareData();
        // Runs after the code is set so the guard fields are prepared for this entity; draft
        // templates go through the same call in `handlerDraftTemplate`.
        ModuleGuardLib.initEbiGuardField(getEntity());
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        prepareData();
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        prepareData();
    }

    @Override
    public void afterSaved(ModuleAction action) {
        super.afterSaved(action);
        // `lastEbi` is set by `handlerTreeClick`, so only the node last opened from the tree is
        // rechecked after a save.
        String lastEbi = (String) controller.getVariable("lastEbi");
        if (!StringLib.isEmpty(lastEbi)) {
            DefaultTreeNode node = this.root.getChildByKey(lastEbi);
            if (node != null) {
                Set<String> settleds = getSettledMenu();
                boolean settled = settleds.contains(node.getTreeNodeKey());
                // The XOR is true only when the icon disagrees with the saved state. For example,
                // after the first save of a setting, `settled` is true and the icon is empty:
                // false ^ true is true, so the node gets "withdata" and is re-rendered.
                if (!settled ^ StringLib.isEmpty(node.getTreeNodeIcon())) {
                    node.setTreeNodeIcon(settleds.contains(node.getTreeNodeKey()) ? "withdata" : "");
                    TreeUtil.updateNode("module_tree", node);
                }
            }
        }
    }

    // 主面板树的点击事件响应
    public void handlerTreeClick(TreeBehaviorEvent event) {
        final String key = event.getTreeNode().getTreeNodeKey();
        if (!this.ebiMap.containsKey(key)) {
            return;
        }
        // Remembered so `afterSaved` can find which tree node to refresh.
        controller.setVariable("lastEbi", key);
        openEbiSetting(key);
    }

    protected void openEbiSetting(String ebiName) {
        // 点击当前已打开的树节点时不重新加载
        boolean selectDiffModule = false;
        final SqlTable mData = getMainData();
        if (mData != null && mData.size() > 0) {
            // Clicking the EBI already loaded in row 1 does nothing, which keeps unsaved edits. An
            // empty main table always loads.
            if (!ebiName.equals(mData.getString(1, "code"))) {
                selectDiffModule = true;
            }
        } else {
            selectDiffModule = true;
        }
        if (!selectDiffModule) {
            return;
        }
        long id = getSettingId(ebiName);
        ModuleAction action = null;
        // With no saved record, the action is a create carrying the code as `Tree_Module`, which
        // `afterCreated` and `processModuleAction` read back; otherwise the record is read by id.
        if (id == 0) {
            action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
            action.setData("Tree_Module", ebiName);
        } else {
            action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
            action.setData(ModuleAction.ActionParam.id, id);
        }
        getModuleController().runModuleAction(action);
        CawBeanUtil.resetStatus();
    }

    @Override
    public void processModuleAction(ModuleAction action) {
        super.processModuleAction(action);
        ToolbarStatus ts = (ToolbarStatus) this.controller.getVariable("ToolbarStatus");
        // Applies only after a create, and only when a ToolbarStatus is stored in the controller.
        if (ts != null && ModuleAction.EventType.after.equals(action.getEventType()) && ModuleAction.ActionType.create.equals(action.getActionType())) {
            Object mobj = action.getData("Tree_Module");
            // A create not started from the tree that leaves the code empty cannot be tied to an
            // EBI. Draft, save and save-as-draft are therefore disabled and show the
            // `dataTran.info` message.
            if (mobj == null) {
                SqlTable mData = getMainData();
                if (StringLib.isEmpty(mData.getString(1, "code"))) {
                    ToolbarStatus.ActionStatus draftAS = ts.getDraft();
                    draftAS.setDisable(true);
                    draftAS.applyTile(CawGlobal.getMess("dataTran.info"));
                    ToolbarStatus.ActionStatus saveAS = ts.getSave();
                    saveAS.setDisable(true);
                    saveAS.applyTile(CawGlobal.getMess("dataTran.info"));
                    ToolbarStatus.ActionStatus saveAsDraft = ts.getSaveAsDraft();
                    saveAsDraft.setDisable(true);
                    saveAsDraft.applyTile(CawGlobal.getMess("dataTran.info"));
                }
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        // Toggling the guard's enabled field re-renders the whole main view.
        if ("ebiguard_enabledGuard".equals(vce.getComponent().getId())) {
            WebUtil.update("mainView");
        } else if ("ebiguardfield".equals(vce.getComponent().getId())) {
            EditTable editTable = (EditTable) vce.getComponent();
            // For a single cell edit, only the edited row is stamped and redrawn, not the whole
            // table.
            int index = editTable.getCellRow();
            SqlTable data = getEntity().getData("ebiguardfield");
            data.setLong(index, "lastModifyUid", CawContext.getUser().getUid());
            data.setObject(index, "lastModifyDate", DateLib.getCurTime());
            ModuleUtil.updateEditTableRow("ebiguardfield", index);
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // On a language change, the tree and `ebiMap` are rebuilt so the labels use the new
        // language. `prepareData` then re-derives the tab title, and the script asks the client
        // tree handler, if present, to fire again.
        if ("langChanged".equals(vae.getActionCommand())) {
            this.root = new DefaultTreeNode("root", "");
            this.root.setOpen(true);
            this.ebiMap.clear();
            initTree(root);

            prepareData();
            FacesUtil.getAssistant().execute("if(treeRecord) {treeRecord.handleTreeTriggerEvent();}");
        }
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public DefaultTreeNode getRoot() {
        return root;
    }

    public void setRoot(DefaultTreeNode root) {
        this.root = root;
    }

    @Override
    public void handlerDraftTemplate(SqlEntity entity, List<CheckMsg> msgList) {
        ModuleGuardLib.initEbiGuardField(entity);
    }

    /**
     * Returns an empty string when the `m18.flr` flag is set for the current caw id; otherwise it
     * returns the `m18_flr_nbi` message for display.
     */
    public String getFlrInfo()
    {
        final boolean withFlr = Ec.checkFlag("m18.flr", CawLib.getCawId());
        if (withFlr) {
            return "";
        }
        return CawGlobal.getMess("m18_flr_nbi");
    }

    @Override
    public void updateToolbar(ToolbarStatus.ActionStatus as) {
        // Only a save action that is still enabled is checked. Without the flag, a non-super
        // user's save is disabled and hidden with the `core.notAllow` message; all other actions
        // pass through unchanged.
        if (ModuleAction.ActionType.save.name().equals(as.getName()) && !as.isDisable()) {// 无FLR许可证时，非超级用户禁止保存
            final boolean withFlr = Ec.checkFlag("m18.flr", CawLib.getCawId());
            if (!withFlr) {
                if (!Ec.isSuperUser(CawContext.getUser())) {
                    as.applyTile(CawGlobal.getMess("core.notAllow"));
                    as.setDisable(true);
                    as.setVisible(false);
                    return;
                }
            }
        }
    }
}
