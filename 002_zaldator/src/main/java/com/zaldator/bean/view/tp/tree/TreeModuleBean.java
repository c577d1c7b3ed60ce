/*
 * Drives a module screen that shows a tree of modules taken from the user's navigation menu and
 * edits one settings record per module. Setup builds the tree and asks a web service under the
 * trName path which modules already have settings, so those nodes get a "withdata" icon. Clicking
 * a module node runs a create or read action on the controller. The after-action hooks then copy
 * the module name into the mtField column, call the subclass's prepareData, refresh the icon of
 * the last clicked node after a save, and lock the save buttons on a create that did not start
 * from the tree. trName and mtField are read each time they are used, so initName has to run
 * before initialized builds the tree.
 */
package com.zaldator.bean.view.tp.tree;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleViewListener;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebConstants;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.util.TreeUtil;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.WsFactory;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;

public abstract class TreeModuleBean extends ModuleBean implements ModuleViewListener {

	private static final long serialVersionUID = 1L;

	private String tabTitle = "";
	private DefaultTreeNode root;
	private String trName = "";
	private String mtField = "";

	protected abstract void prepareData();

	@Override
	protected void initialized() {
		super.initialized();
		// Registers which view regions each action refreshes, then builds the main tree with data
		// icons.
		initActionUpdate();
		// Sets the "com.zaldator.draft.codeEqual" flag on the controller before the tree is
		// built.
		controller.setVariable("com.zaldator.draft.codeEqual", true);

		root = new DefaultTreeNode("root", "");
		root.setOpen(true);
		initTree(root, true);
	}

	protected void initActionUpdate() {
		// Create, read, refresh, save and draft reads each refresh the viewContent and statusbar
		// regions.
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.create, "viewContent", "statusbar");
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.read, "viewContent", "statusbar");
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.refresh, "viewContent", "statusbar");
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.save, "viewContent", "statusbar");
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.readDraft, "viewContent", "statusbar");
	}

	protected void initName(String trName, String mtField) {
		this.trName = trName;
		this.mtField = mtField;
	}

	/**
	 * Used by the main tree and by subclass trees. Each call makes one settled-set request and
	 * starts a fresh applyedModules set, so a module appears at most once per tree.
	 */
	protected void initTree(DefaultTreeNode treeRoot, boolean setIcon) {
		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
		Set<String> applyedModules = new HashSet<>();
		Set<String> settleds = getSettledMenu();
		applyMenuInfo(navMenu.getRoot(), treeRoot, settleds, applyedModules, setIcon);
		applyOtherInfo(treeRoot, settleds, applyedModules);
	}

	public DefaultTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultTreeNode root) {
		this.root = root;
	}

	public String getTrName() {
		return trName;
	}

	public void setTrName(String trName) {
		this.trName = trName;
	}

	public DefaultTreeNode getNodeByModule(String module) {
		return root.getChildByKey(module);
	}

	/**
	 * Returns the names of modules that already have a settings record, parsed from the JSON
	 * reply. On a failed response it returns an empty set, so no node gets the data icon.
	 */
	protected Set<String> getSettledMenu() {
		WsParameter wsParam = WsLib.createWsParam(this.trName + "/getSettledSet", WsType.get);
		HttpResponse response = WsLib.callWs(wsParam);
		Set<String> moduleSet = new HashSet<>();
		if (WsFactory.isResponseOK(response)) {
			String respStr = WsFactory.resolveResponse(response);
			moduleSet = JSON.parseObject(respStr, Set.class);
		}
		return moduleSet;
	}

	/**
	 * Returns the settings record id for a module, or 0 when the response fails. openModuleSetting
	 * treats 0 as no record and creates one.
	 */
	protected long getSettingId(String module) {
		WsParameter wsParam = WsLib.createWsParam(this.trName + "/getInfoId/" + module, WsType.get);
		HttpResponse response = WsLib.callWs(wsParam);
		if (WsFactory.isResponseOK(response)) {
			String menuString = WsFactory.resolveResponse(response);
			return ConvertLib.toLong(menuString);
		}
		return 0;
	}

	public void applyOtherInfo(DefaultTreeNode pNode, Set<String> settleds, Set<String> applyedModules) {
	}

	protected boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> settleds,
			Set<String> applyedModules, boolean setIcon) {
		// Becomes true once any module node is added at this level or below, which tells the
		// caller whether to keep a folder.
		boolean withNode = false;
		if (root.getChildren() != null) {
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (navMenuItem.isFolder())
					continue;
				MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
				if (menuCfg == null)
					continue;

				String moduleName = menuCfg.getModule();
				// This first pass handles only leaf items. applyedModules keeps a module that
				// appears under several menu entries at its first place, and leaves at a level are
				// placed before anything inside that level's folders.
				if (moduleName != null && !applyedModules.contains(moduleName)) {
					Module module = CawGlobal.getModule(moduleName);
					if (module == null)
						continue;
					if (filterMenu(module, menuCfg))
						continue;
					if (filterModule(module, menuCfg))
						continue;
					applyedModules.add(moduleName);
					// The three-argument constructor attaches the module node to pNode right away.
					DefaultTreeNode node = new DefaultTreeNode(moduleName, CawGlobal.getMess(menuCfg.getMessCode()),
							pNode);
					node.setTreeNodeMessCode(menuCfg.getMessCode());
					if (setIcon && settleds.contains(moduleName)) {
						node.setTreeNodeIcon("withdata");
					}
					withNode = true;
				}
			}

			for (NavMenuItem navMenuItem : root.getChildren()) {
				// process folder
				if (!navMenuItem.isFolder())
					continue;
				// Folder nodes start detached and are attached to pNode only if the recursive call
				// added something, so folders with no visible module are dropped.
				DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(),
						CawGlobal.getMess(navMenuItem.getMessCode()));
				node.setTreeNodeMessCode(navMenuItem.getMessCode());
				if (applyMenuInfo(navMenuItem, node, settleds, applyedModules, setIcon)) {
					withNode = true;
					node.setParent(pNode);
				}
			}
		}

		return withNode;
	}

	public boolean filterMenu(Module module, MenuItemConfig menuCfg) {
		// Hides menu items that lack the SAVE_NEW right. Subclasses can override this method or
		// filterModule, which hides nothing here.
		if (!menuCfg.withFunc(ModuleFuncRight.SAVE_NEW))
			return true;
		return false;
	}

	public boolean filterModule(Module module, MenuItemConfig menuCfg) {
		return false;
	}

	public void handlerTreeClick(TreeBehaviorEvent event) {
		String key = event.getTreeNode().getTreeNodeKey();

		// Only keys that name a module are remembered as lastModule, which afterSaved uses to
		// refresh that node's icon.
		Module module = CawGlobal.getModule(key);
		if (module != null) {
			controller.setVariable("lastModule", key);
		}

		openModuleSetting(key);
	}

	protected void openModuleSetting(String moduleName) {
		Module module = CawGlobal.getModule(moduleName);
		if (module != null) {
			boolean selectDiffModule = false;
			SqlTable mData = getMainData();
			// Compares the clicked module with column mtField of row 1. For example, clicking the
			// module already loaded in row 1 returns without running any action, while a null or
			// empty main table always leads to a load.
			if (mData != null && mData.size() > 0) {
				if (!module.getName().equals(mData.getString(1, mtField))) {
					selectDiffModule = true;
				}
			} else {
				selectDiffModule = true;
			}
			if (!selectDiffModule)
				return;

			long id = getSettingId(moduleName);

			ModuleAction action = null;
			// With no record yet, a create action carries the module name under Tree_Module, which
			// afterCreated writes into the new row. Otherwise the record is read by its id.
			if (id == 0) {
				action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
				action.setData("Tree_Module", moduleName);
			} else {
				action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
				action.setData(ModuleAction.ActionParam.id, id);
			}
			getModuleController().runModuleAction(action);
			CawBeanUtil.resetStatus();
		}
	}

	@Override
	public void afterCreated(ModuleAction action) {
		super.afterCreated(action);
		SqlTable mData = getMainData();
		// Only a create started from a tree click carries Tree_Module; other creates leave mtField
		// unchanged.
		if (mData != null && mData.size() > 0) {
			Object mobj = action.getData("Tree_Module");
			if (mobj != null)
				mData.setString(1, mtField, String.valueOf(mobj));
		}
		prepareData();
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
		String lastModule = (String) controller.getVariable("lastModule");
		if (!StringLib.isEmpty(lastModule)) {
			DefaultTreeNode node = root.getChildByKey(lastModule);
			if (node != null) {
				Set<String> settleds = getSettledMenu();
				// Updates only when the settled state and the icon disagree. A newly settled
				// module with an empty icon gets "withdata", a module no longer settled that still
				// has an icon loses it, and the other two cases are left alone.
				if (!settleds.contains(node.getTreeNodeKey()) ^ StringLib.isEmpty(node.getTreeNodeIcon())) {
					// xor, if both are with or not with, not update
					node.setTreeNodeIcon((settleds.contains(node.getTreeNodeKey())) ? "withdata" : "");
					// Pushes the changed node to the client tree component with id module_tree.
					TreeUtil.updateNode("module_tree", node);
				}
			}
		}
	}

	@Override
	protected void afterSaveAction(ModuleAction action) {
		super.afterSaveAction(action);
		// Sends the page an empty code and, as moduleName, the saved record's code column from row
		// 1.
		FacesUtil.getAssistant().addCallbackParam("code", "");
		FacesUtil.getAssistant().addCallbackParam("moduleName", getMainData().getString(1, "code"));
	}

	@Override
	public void processModuleAction(ModuleAction action) {
		super.processModuleAction(action);
		ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
		// Acts only after a create and only when a toolbar status is present. A create not started
		// from the tree that leaves mtField empty in row 1 disables draft, save and save-as-draft,
		// and sets the dataTran.info message as their title.
		if (ts != null && ModuleAction.EventType.after.equals(action.getEventType())) {
			if (ModuleAction.ActionType.create.equals(action.getActionType())) {
				Object mobj = action.getData("Tree_Module");
				if (mobj == null) { // normal module view created
					SqlTable mData = getMainData();
					if (StringLib.isEmpty(mData.getString(1, mtField))) {
						ToolbarStatus.ActionStatus draftAs = ts.getDraft();
						draftAs.setDisable(true);
						draftAs.applyTile(CawGlobal.getMess("dataTran.info"));
						ToolbarStatus.ActionStatus save = ts.getSave();
						save.setDisable(true);
						save.applyTile(CawGlobal.getMess("dataTran.info"));
						ToolbarStatus.ActionStatus saveAsDraft = ts.getSaveAsDraft();
						saveAsDraft.setDisable(true);
						saveAsDraft.applyTile(CawGlobal.getMess("dataTran.info"));
					}
				}

			}
		}
	}

	public String getTabTitle() {
		return tabTitle;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

}
