/*
 * Backs a dialog that lists data-share settings grouped by the top-level folder of the
 * user-defined menu they fall under, with settings of the requested modules preselected. init
 * reads the modules JSON array and maps every menu key under each top-level folder to that folder.
 * It then sorts DataShareLib.settings into one MenuSelectDto per folder, placing unmatched
 * settings under "other". Confirm returns the grouped list with its current select flags, and
 * cancel returns null.
 */
package com.zaldator.bean.view.module.dataswap;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.datashare.DataShareLib;
import com.zaldator.core.share.datashare.DsSetting;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dsMenuSelect")
@ViewScoped
public class DsMenuSelectBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	private List<MenuSelectDto> menuSelectList = new ArrayList<MenuSelectDto>();

	@Override
	protected void initialized() {
		super.initialized();
	}

	@PostConstruct
	public void init() {
		initMenuSelectList();
	}

	private void initMenuSelectList() {
		String moduleStr = FacesUtil.getRequestParamMap().get("modules");
		// modules is a JSON string array such as ["a","b"]; a setting whose module appears in it
		// starts selected.
		List<String> modules = JSON.parseArray(moduleStr, String.class);
		menuSelectList.clear();
		Map<String, String> menuMap = new HashMap<String, String>();
		List<String> menuOrder = new ArrayList<String>();
		ImenuInfo umTreeNode = CawGlobal.getUdfMenu().getMenuRoot();
		if (umTreeNode.getChilds() != null) {
			for (ImenuInfo subNode : umTreeNode.getChilds()) {
                if (subNode.isFolder()) {
                    // Only top-level folders with a nav menu config become groups. Leaf menus
                    // directly under the root get no folder and end up under "other".
                    MenuItemConfig itemConfig = CawGlobal.getNavMenu(subNode.getMenuKey());
                    
                    if (itemConfig == null) {
                    	continue;
                    }

                    // The folder's own key is added too, so a setting whose menu code is the
                    // folder itself lands there. A key found under two folders keeps the later
                    // folder in menuMap.
                    Set<String> menuSet = this.handlerMenuInfo(subNode);
                    if (menuSet == null) {
                    	menuSet = new HashSet<>();
                    }
                    menuSet.add(subNode.getMenuKey());

                    for (String menu : menuSet) {
                    	menuMap.put(menu, subNode.getMenuKey());
                    }
                    menuOrder.add(subNode.getMenuKey());
                }
            }
		}
		// "other" goes last, so unmatched settings are listed after every real folder.
		menuOrder.add("other");

		Map<String, MenuSelectDto> menuSelectMap = new HashMap<String, MenuSelectDto>();
		for (DsSetting setting : DataShareLib.settings) {
			String menuCode = setting.getMenuCode();
			// A setting with no menu code is matched by its module name instead.
			if (StringLib.isEmpty(menuCode)) {
				menuCode = setting.getModule();
			}
			String floderCode = menuMap.get(menuCode);
			String folderMess = null;
			if (StringLib.isEmpty(floderCode)) {
				floderCode = "other";
				folderMess = "others";
			}
			else {
				MenuItemConfig itemConfig = CawGlobal.getNavMenu(floderCode);
				folderMess = itemConfig.getMessCode();
			}

			// One dto per folder; its settings are appended in DataShareLib.settings order.
			MenuSelectDto dto = menuSelectMap.get(floderCode);
			if (dto == null) {
				dto = new MenuSelectDto();
				menuSelectMap.put(floderCode, dto);
			}
			dto.setFolderCode(floderCode);
			dto.setFolderMess(folderMess);

			DsSettingDto dsSettingDto = new DsSettingDto();
			dsSettingDto.setDsSetting(setting);
			if (modules.contains(setting.getModule())) {
				dsSettingDto.setSelect(true);
			}
			dto.getDsSettingList().add(dsSettingDto);
		}

		// Groups follow menu order, and folders without any setting are dropped.
		for (String floder : menuOrder) {
			MenuSelectDto dto = menuSelectMap.get(floder);
			if (dto != null) {
				menuSelectList.add(dto);
			}
		}
	}

	/**
	 * Collects leaf keys from every nested level. It returns null only for a null node and an
	 * empty set for a node without children.
	 */
	private Set<String> handlerMenuInfo(ImenuInfo umNode) {
		if (umNode == null) {
			return null;
		}
		Set<String> menuSet = new HashSet<String>();
		if (umNode.getChilds() != null) {
			for (ImenuInfo subNode : umNode.getChilds()) {
				if (subNode.isFolder()) {
					menuSet.addAll(handlerMenuInfo(subNode));
				}
				else {
					menuSet.add(subNode.getMenuKey());
				}
			}
		}
		return menuSet;
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);

		String actionCommand = vae.getActionCommand();
		if ("confirm".equals(actionCommand)) {
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, menuSelectList);
		}
		else if ("cancel".equals(actionCommand)) {
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	public List<MenuSelectDto> getMenuSelectList() {
		return menuSelectList;
	}

	public void setMenuSelectList(List<MenuSelectDto> menuSelectList) {
		this.menuSelectList = menuSelectList;
	}
}
