/*
 * Backs a help page. It builds a tree from the user's navigation menu, loads the usage text for
 * the selected menu through "UseInfo/getUseInfo", and lets admins edit the text and save it
 * through "UseInfo/saveUseInfo". currentMenu holds the selected menu code, useInfo holds the text
 * shown or being edited, and dbUseInfo holds the last loaded or saved text, which cancelEdit
 * restores. init reads the menuCode request parameter before building the tree, because building
 * the tree is what sets currentMenu when a matching item exists.
 */
package com.zaldator.bean.view;

import com.zaldator.CawContext;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.WsFactory;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class HelpBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private DefaultTreeNode root;
	
	private boolean edit = false;
	private String useInfo = "";
	private String dbUseInfo = "";
	private String currentMenu = "";
	private String menuCode = "";
	
	@PostConstruct
	protected void init() {
		menuCode = FacesUtil.getRequestParamMap().get("menuCode");
		// Missing becomes "" so the equals check in applyMenuInfo never runs on null.
		if (menuCode == null) {
			menuCode = "";
		}

		initTree();

		// currentMenu is non-empty here only when initTree found a menu item whose code matches
		// the requested one.
		if (!StringLib.isEmpty(currentMenu)) {
			refresh();
		}
	}

	private void initTree() {
		root = new DefaultTreeNode("root", "");
		root.setOpen(true);

		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
		applyMenuInfo(navMenu.getRoot(), root);
	}
	
	public void handlerTreeClick(TreeBehaviorEvent event) {
		String treeNodeKey = event.getTreeNode().getTreeNodeKey();

		// Clicking the node that is already selected keeps any unsaved edit; picking another node
		// leaves edit mode, and refresh replaces useInfo.
		if (currentMenu.equals(treeNodeKey)) {
			return;
		}

		edit = false;
		currentMenu = treeNodeKey;
		refresh();
		WebUtil.update("viewContent");
	}

	public void refresh() {
		if (StringLib.isEmpty(currentMenu)) {
			return;
		}

		WsParameter param = WsLib.createWsParam("UseInfo/getUseInfo", WsType.get);
		param.addQueryParam("menuCode", currentMenu);
		String data = "";
		HttpResponse response = WsLib.callWs(param);

		if (WsFactory.isResponseOK(response)) {
			data = WsFactory.resolveResponse(response);
		}

		// If the call fails, both texts become "" rather than keeping the previous menu's text.
		dbUseInfo = data;
		useInfo = data;
	}
	
	public void save() {
		if (StringLib.isEmpty(currentMenu)) {
			return;
		}

		WsParameter param = WsLib.createWsParam("UseInfo/saveUseInfo", WsType.put);
		param.addQueryParam("menuCode", currentMenu);
		param.addQueryParam("useInfo", useInfo);
		HttpResponse response = WsLib.callWs(param);

		WebUtil.showMessageInfo(response, "saveSuccess", "saveFailed");
		edit = false;
		// The text just sent becomes the restore point for a later cancelEdit.
		dbUseInfo = useInfo;
	}
	
	/**
	 * Works in two passes: first it attaches leaf items to pNode, then it recurses into folders.
	 * It returns true when pNode received any item, either directly or through a folder. Opening
	 * spreads upward: for root, G, F, A1 with A1 requested, F is opened, the check below then
	 * opens G, and G opens root.
	 */
	private boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode) {
		boolean withNode = false;
		if (root.getChildren() != null) {
			DefaultTreeNode node;
			
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (navMenuItem.isFolder()) {
					continue;
				}
								
				new DefaultTreeNode(navMenuItem.getCode(), CawGlobal.getMess(navMenuItem.getMessCode()), pNode);
				withNode = true;
				if(menuCode.equals(navMenuItem.getCode())) {
					currentMenu = menuCode;
					pNode.setOpen(true);
				}

			}
			
			// folders are attached only when they contain at least one menu item
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (!navMenuItem.isFolder()) {
					continue;
				}
								
				// The node is built with no parent and is linked to pNode only after the recursion
				// reports content.
				node = new DefaultTreeNode(navMenuItem.getCode(), CawGlobal.getMess(navMenuItem.getMessCode()));				
				if(applyMenuInfo(navMenuItem, node)) {
					withNode = true;
					node.setParent((TreeNode) pNode);
					if(node.isOpen()) {
						pNode.setOpen(true);
					}
				}
			}
		}

		return withNode;
	}
	
	public boolean isSelectMenu() {
		return !currentMenu.isEmpty();
	}
	
	public boolean isShowEdit() {
		// Admins see the edit control while not editing and the save control while editing.
		return !isEdit() && CawContext.getUser().isAdmin();
	}
	
	public boolean isShowSave() {
		return isEdit() && CawContext.getUser().isAdmin();
	}

	public void editInfo() {
		edit = true;
	}

	public void cancelEdit() {
		edit = false;
		useInfo = dbUseInfo;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public String getUseInfo() {
		return useInfo;
	}

	public void setUseInfo(String useInfo) {
		this.useInfo = useInfo;
	}

	public String getCurrentMenu() {
		return currentMenu;
	}

	public void setCurrentMenu(String currentMenu) {
		this.currentMenu = currentMenu;
	}

	public String getDbUseInfo() {
		return dbUseInfo;
	}

	public void setDbUseInfo(String dbUseInfo) {
		this.dbUseInfo = dbUseInfo;
	}
	
	public DefaultTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultTreeNode root) {
		this.root = root;
	}
}
