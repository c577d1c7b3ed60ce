/*
 * Holds a WebLink for editing as either a menu link, with a menu code and parameters, or an href
 * link. Setting a menu code loads that menu's parameters into a combo list, a tree and a name map.
 * Each WebLinkParam is wrapped in a UILinkParam that is bound by name to its MenuParam.
 * setLinkType switches mode by clearing the other mode's data, and setters write straight into the
 * wrapped link.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.navmenu.MenuParam;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.meta.search.WebLinkParam;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.web.WebUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UILink implements Serializable {
	private static final long serialVersionUID = -2941960620811753092L;
	private WebLink link;

	/**
	 * Maps parameter names to the MenuParam entries of the current menu; setMenuCode clears and
	 * refills it.
	 */
	private Map<String, MenuParam> paramMap = new HashMap<>();

	private List<ComboOption> paramOption;
	private TreeComboData paramTree;

	/**
	 * Set to true when any parameter of the current menu has a folder.
	 */
	private boolean treeStyle = false;
	private List<UILinkParam> linkParams = new ArrayList<>();

	public UILink(WebLink link){
		this.link = link;
		initLinkParam();
	}

	public UILink(){
		this.link = new WebLink();
		initLinkParam();
	}

	private void initLinkParam() {
		if(this.link!=null){
			// The menu code is set before the parameters are wrapped, so paramMap is filled and
			// each UILinkParam can find its MenuParam.
			setMenuCode(link.getMenuCode());
			List<WebLinkParam> params = link.getParams();
			if(params!=null) {
				for(WebLinkParam param : params){
					linkParams.add(createLinkParam(param));
				}
			}
		}
	}

	private UILinkParam createLinkParam(WebLinkParam param) {
		UILinkParam linkParam = new UILinkParam(param);
		refreshLinkParam(linkParam);
		return linkParam;
	}

	public UILinkParam refreshLinkParam(UILinkParam linkParam){
		// A name not found in the current menu binds null; after the menu changes, existing
		// parameters keep their old binding until they pass through here again.
		if(paramMap != null){
			linkParam.setMenuParam(paramMap.get(linkParam.getName()));
		}
		return linkParam;
	}

	public WebLink getLink() {
		return link;
	}

	public String getLinkType() {
		String linkType = "menu";
		// A non-empty href means an href link; anything else, including a null link, counts as a
		// menu link.
		if(this.link!=null && !StringLib.isEmpty(link.getHref())){
			linkType = "href";
		}
		return linkType;
	}

	public void setLinkType(String type) {
		if(this.link!=null){
			if(type.equals("menu")){
				link.setHref(null);
			} else {
				link.setMenuCode(null);
				if(link.getParams()!=null){
					link.getParams().clear();
				}
				if(paramOption!=null) {
					paramOption.clear();
				}
				if(paramTree!=null) {
					paramTree.getNode().clear();
				}
				if(StringLib.isEmpty(link.getHref())){
					link.setHref("http://");
				}
			}
		}
	}

	public boolean isSupportParam() {
		// Parameters are offered only for menu links whose menu has at least one parameter.
		if(!StringLib.isEmpty(link.getHref())){
			return false;
		}
		return paramOption != null && !paramOption.isEmpty();
	}

	public String getMenuCode() {
		return link.getMenuCode();
	}

	public void setMenuCode(String menuCode) {
		link.setMenuCode(menuCode);
		paramMap.clear();
		// A null code drops the option list and the tree entirely, while an empty code keeps them
		// empty; neither case rebinds existing UILinkParam objects.
		if(menuCode == null){
			paramOption = null;
			paramTree = null;
			treeStyle = false;
		} else {
			if(paramOption == null){
				paramOption = new ArrayList<>();
			} else {
				paramOption.clear();
			}
			if(paramTree == null){
				paramTree = new TreeComboData();
			} else {
				paramTree.getNode().clear();
			}
			treeStyle = false;
			if(!StringLib.isEmpty(menuCode)) {
				List<MenuParam> params = WebUtil.getMenuParam(menuCode);
				if(!ListLib.isEmpty(params)) {
					for (MenuParam menuParam : params) {
						// Each menu parameter goes into the combo list, the tree and paramMap
						// under the same name.
						paramOption.add(new MessComboOption(menuParam.getName(), menuParam.getDescription()));
						paramTree.addNode(new MessTreeComboNode(menuParam.getName(), menuParam.getFolder(),
								menuParam.getDescription(), menuParam.getName()));
						if(!StringLib.isEmpty(menuParam.getFolder())){
							treeStyle = true;
						}
						paramMap.put(menuParam.getName(), menuParam);
					}
				}
			}
		}
	}

	public String getHref() {
		return link.getHref();
	}

	public void setHref(String href) {
		link.setHref(href);
	}

	public String getText() {
		return link.getText();
	}

	public void setText(String text) {
		link.setText(text);
	}

	public void addParam(WebLinkParam param){
		// The wrapped link and the UI list are kept in step.
		link.addParam(param);
		linkParams.add(createLinkParam(param));
	}

	public void removeParam(UILinkParam linkParam){
		linkParams.remove(linkParam);
		// The parameter is removed from both the UI list and the wrapped link, whose parameter
		// list must be non-null.
		link.getParams().remove(linkParam.getParam());
	}


	public List<ComboOption> getParamOption() {
		return paramOption;
	}

	public TreeComboData getParamTree() {
		return paramTree;
	}

	public List<UILinkParam> getParams() {
		return linkParams;
	}

	@Deprecated
	public void setParamTree(TreeComboData paramTree) {
		this.paramTree = paramTree;
	}

	public boolean isTreeStyle() {
		return treeStyle;
	}

	@Deprecated
	public void setTreeStyle(boolean isParamTree) {
		this.treeStyle = isParamTree;
	}


	public boolean isEBIMenu() {
		// True only when a navigation menu config exists for the current code and its mType is
		// exactly "EBI".
		MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(getMenuCode());
		return menuItemConfig != null && "EBI".equals(menuItemConfig.getmType());
	}
}
