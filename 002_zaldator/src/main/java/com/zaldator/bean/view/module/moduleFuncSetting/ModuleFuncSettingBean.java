/*
 * A view-scoped JSF bean for editing which menu functions a role is granted, shown as a jqGrid
 * tree table that client-side script builds from JSON pushed by execute calls to
 * moduleFuncSetting.refreshView or addRows. On start it gathers the current user's own function
 * rights, loads function groups from the rightSetting web service, builds a menu tree from the
 * user's navigation menu and loads the chosen role's rights into moduleFuncObj, a JSON object
 * mapping menu code to an array of function codes. Grid rows come from getJqGridData_core:
 * initNode fills leaf cells and initFloderNode with isAllTrue rolls leaf values up into folder
 * rows. Edits come back from the page as a saveData JSON array and are merged by
 * refreshModuleFuncObj before saving, filtering, regrouping or a language change. Saving, Excel
 * export on a background thread and Excel import all send per-role rows of roleId, menuCode and
 * funcCode to the web service.
 */
package com.zaldator.bean.view.module.moduleFuncSetting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.ModuleGroupSetting;
import com.zaldator.core.share.dto.UserRightInfo;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.ExcelToSqlTableLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.modules.ModuleFuncSettingLocal;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuFuncUtil;
import com.zaldator.core.share.meta.navmenu.MenuFunction;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.MenuTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.status.VersionStatus;
import com.zaldator.web.util.MessageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.http.HttpResponse;
import org.apache.poi.hssf.usermodel.SheetUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Registered under the EL name moduleFuncSetting and kept for the life of the view, so the built
 * tree, the loaded rights and the import and export state in the fields below persist across the
 * AJAX action requests dispatched by actionPerformed.
 */
@ManagedBean(name = "moduleFuncSetting")
@ViewScoped
public class ModuleFuncSettingBean extends ViewBean {

	private static final long serialVersionUID = -5519424754692532545L;
	/**
	 * Local EJB used to read a role's stored rows at a given revision, its revision info and its
	 * old versions; writes go through the rightSetting web service instead.
	 */
	@EJB
	ModuleFuncSettingLocal msf;

	/**
	 * Flat list of every MenuTreeNode made by applyMenuInfo, in creation order, so a folder always
	 * comes before its children; folders that end up with no shown leaf are removed again. Lookups
	 * by key scan this list from the start.
	 */
	private List<MenuTreeNode> treeNodes = new ArrayList<>();
	private StLookupDto lookupDto;
	/**
	 * Zero means no role is selected: loading clears the grid values and saving is refused with a
	 * required-field message.
	 */
	private  long roleId = 0L;
	/**
	 * Last-modified time of the role's settings read with the data; saveModuleFuncData compares it
	 * with the server's current value to stop a save over someone else's newer one.
	 */
	private Date lastModifyDate = null;
	/**
	 * Id of the role's settings record from getModuleFuncInfo; it stays 0 when there is none,
	 * which makes viewOld and versionCompare show a no-record message.
	 */
	private long entityId = 0L;
	/**
	 * Depth counter shared across the recursion in applyMenuInfo: raised before descending into a
	 * folder and lowered once a children loop finishes.
	 */
	private int level = 0;
	/**
	 * Next row id handed out by applyMenuInfo; it starts at 1 and only grows, so each MenuTreeNode
	 * gets a distinct id, and the node with id 1 (the first one created) is opened.
	 */
	private int nodeId = 1;
	// 選中的角色权限
	private JSONObject moduleFuncObj = null;
	/**
	 * Same shape as moduleFuncObj but holding the function codes that differ from a compared
	 * revision; initNode marks those cells with a "_hl" flag. Cleared on every data load and set
	 * again only by a version compare.
	 */
	private JSONObject moduleFuncDiffObj = null;
	// 功能名称
	private List<String> allMenuFuncs = new ArrayList<>();
	// 显示的功能分组
	private Set<String> moduleGroupSet = new LinkedHashSet<>();
	// 选中的节点
	private Set<String> checkNodes = new HashSet<>();
	// 所有的树节点
	private DefaultTreeNode root;
	// 所有标准功能中的分组名
	private SqlTable funcGroupTable = new SqlTable();
	// 当前用户所有的标准功能
	private Set<String> currentUserFuncs = new HashSet<>();
	// 当前用户每个菜单的功能
	private Map<String, Set<String>> currentUserMenuFuncMap = new HashMap<>();
	//角色权限表
	private SqlTable roleRightData = new SqlTable();
	/**
	 * Set false by validateValue once it has already read the new role's rows into roleRightData,
	 * so the following role change reuses them instead of reading them again; true means reload.
	 */
	private boolean loadRole = true;
	// 功能分组的副本
	public static Map<String, LinkedHashSet<String>> showFuncs = new HashMap<>();


	// 权限分组设置
	private ModuleGroupSetting groupSetting = new ModuleGroupSetting();
	// 过滤分组
	private List<StLookupDto> filterGroups = new ArrayList<>();
	// 过滤分组名称
	private Set<String> filterGroupName = new HashSet<>();

	/**
	 * Revision being viewed; 0 means the latest, and any other value makes changeRole add a
	 * version status to the status bar.
	 */
	private int entityRev = 0;
	/**
	 * Background thread that writes the export workbook; transient so it is not kept with the
	 * serialized view state.
	 */
	private transient Thread waitThread = null;
	/**
	 * File path of the last generated export workbook, written by the export thread and read by
	 * afterExport and downloadFile.
	 */
	private String exportPath = "";
	/**
	 * Uploaded workbook returned by the import dialog; later steps of the import stop with a file
	 * error while it is null.
	 */
	private FileInfo importFile = null;
	/**
	 * Roles picked in the export dialog; the export writes one sheet per role in this order.
	 */
	private List<StLookupDto> exportRoles = null;
	/**
	 * Table returned by the import mapping dialog, one row per sheet with its sheetName and the
	 * roleId it should be written to.
	 */
	private SqlTable importSetting = null;
	/**
	 * Cell tables of the uploaded workbook keyed by sheet name, filled by showImportDialog and
	 * read again by importExcel in a later request.
	 */
	Map<String, SqlTable> importResultMap = new HashMap<>();


	/**
	 * Order matters here: the user's rights and the function groups must be loaded before
	 * initMainTab, because building the columns in initModuleFuncs reads currentUserFuncs,
	 * funcGroupTable and groupSetting.
	 */
	@Override
	protected void initialized() {
		super.initialized();
		//current user menu function
		UserDto userDto = CawContext.getUser();
		UserRightInfo userRight = UserLib.getRight(userDto.getUid());
		// An admin is treated as holding every function MenuFuncUtil knows; any other user gets
		// the union of the other rights across all of their frame rights.
		if(userDto.isAdmin()){
			currentUserFuncs.addAll(MenuFuncUtil.getNavMenuMap().keySet());
		}
		else{
			Map<String, FrameRight> frameRights = userRight.getFrameRights();
			for(FrameRight frameRight:frameRights.values()){
				currentUserFuncs.addAll(frameRight.getOtherRight());
			}
		}

		initFuncGroup();
		controller.setVariable("init", false);
		// A role id passed in the request preselects that role and opens the main tab; when the
		// value converts to 0 the lookup starts empty and the quick look tab is shown.
		roleId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("roleId"));
		if(roleId==0L){
			lookupDto = new StLookupDto();
			controller.setVariable("activeTab","quickLookTab");
		}else{
			lookupDto = StLookupLib.getDto("role",roleId);
			controller.setVariable("activeTab","mTab");
		}
		initMainTab();
		// showFuncs
		showFuncs = ClassLib.copyObject(getGroupSetting().getFuncGroupMap());
	}

	/**
	 * Builds a fresh open, checked root folder, then lets applyMenuInfo fill both the visible
	 * DefaultTreeNode tree and the flat treeNodes list from the user's navigation menu; non-admins
	 * also get their per-menu rights recorded on the way.
	 */
	private void initTree(){
		root = new DefaultTreeNode("root","");
		root.setOpen(true);
		root.setChecked(true);
		root.setFolder(true);
		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
		UserDto userDto = CawContext.getUser();
		UserRightInfo userRight = UserLib.getRight(userDto.getUid());
		applyMenuInfo(navMenu.getRoot(), root, null, userRight,userDto.isAdmin());
	}

	/**
	 * Handles one checkbox toggle in the menu tree by adding or removing rows in the grid on the
	 * page instead of rebuilding it. A checked node is sent together with its descendants and its
	 * ancestors so the grid has the full path to it; an unchecked node removes the highest
	 * ancestor row that no longer has a checked leaf under it.
	 */
	public void handlerTreeChecked(TreeBehaviorEvent event) {
		// checkNodes is rebuilt from the tree's own check state on every event, so it always
		// matches what the user sees; filterMenuTreeNode and the batch copy dialog read it.
		checkNodes.clear();
		for(DefaultTreeNode child: root.getAllChild()){
			if(child.isChecked()){
				checkNodes.add(child.getTreeNodeKey());
			}
		}
		DefaultTreeNode node = (DefaultTreeNode) event.getTreeNode();
		// An event without a node only refreshes checkNodes and changes no grid rows.
		if(node==null){
			return;
		}
		MenuTreeNode menuTreeNode = getMenuTreeNodeByKey(node.getTreeNodeKey());
		if (menuTreeNode != null) {
			if(node.isChecked()){
				List<MenuTreeNode> menuTreeNodes = new ArrayList<>();
				menuTreeNodes.add(0, menuTreeNode);
				// For a folder every node returned by getAllChild that has a MenuTreeNode is
				// appended after the folder itself.
				if(node.isFolder()){
					for(DefaultTreeNode child: node.getAllChild()){
						MenuTreeNode chileMenuTreeNode = getMenuTreeNodeByKey(child.getTreeNodeKey());
						if(chileMenuTreeNode!=null){
							menuTreeNodes.add(chileMenuTreeNode);
						}
					}
				}
				// Climbs toward the root, inserting each ancestor at the front so the list runs
				// from the topmost ancestor down to the toggled node; the climb stops at the first
				// ancestor with no MenuTreeNode, such as the synthetic root.
				while((!StringLib.isEmpty(node.getParentNodeKey()))){
					DefaultTreeNode parent = node.getParent();
					MenuTreeNode parentMenuTreeNode = getMenuTreeNodeByKey(parent.getTreeNodeKey());
					if(parentMenuTreeNode == null){
						break;
					}
					node = parent;
					menuTreeNodes.add(0, parentMenuTreeNode);
				}
				JSONArray addData = getJqGridData(menuTreeNodes);
				FacesUtil.getAssistant().execute("moduleFuncSetting.addRows("+addData.toString()+");");
			}else{
				// Starts by targeting the unchecked node's own row; the loop below may move the
				// target upward.
				int delRowId = menuTreeNode.getId();
				while((!StringLib.isEmpty(node.getParentNodeKey()))){
					DefaultTreeNode parent = node.getParent();
					boolean breakLoop = false;
					// If any non-folder child of the parent is still checked, the parent row must
					// stay, so the current target is final.
					for(DefaultTreeNode child: parent.getAllChild()){
						if(!child.isFolder()&&child.isChecked()){
							breakLoop = true;
							break;
						}
					}
					if(breakLoop){
						break;
					}
					// Otherwise the parent is empty too and becomes the target. Example: for a
					// folder A whose only checked leaf x is unchecked, the row of A is deleted
					// rather than just the row of x.
					menuTreeNode = getMenuTreeNodeByKey(node.getParent().getTreeNodeKey());
					if(menuTreeNode == null){
						break;
					}
					node = node.getParent();
					delRowId = menuTreeNode.getId();
				}
				FacesUtil.getAssistant().execute("moduleFuncSetting.jqGridObj.jqGrid('delTreeNode',"+delRowId+");");
			}
		}

	}

	/**
	 * After a check-all or uncheck-all the whole grid is redrawn from the filtered node list;
	 * menuFuncs is sent empty, unlike a full refresh that also sends column definitions.
	 */
	public void handleCheckAll(TreeBehaviorEvent event){
		checkNodes.clear();
		List<MenuTreeNode> filterNodes = null;
		for(DefaultTreeNode child: root.getAllChild()){
			if(child.isChecked()){
				checkNodes.add(child.getTreeNodeKey());
			}
		}
		filterNodes = filterMenuTreeNode();
		String treeNodeJsonData = convertMenuTreeNode2JsonData(filterNodes);
		JSONObject data = new JSONObject();
		data.put("menuFuncs", "");
		data.put("treeNodeJsonData", treeNodeJsonData);
		FacesUtil.getAssistant().execute("moduleFuncSetting.refreshView("+data.toJSONString()+");");
	}

	/**
	 * Linear scan of treeNodes by menu code; returns null when no node has the key.
	 */
	private MenuTreeNode getMenuTreeNodeByKey(final String key) {
		for (MenuTreeNode node : this.treeNodes) {
			if (StringLib.isEqual(key, node.getKey())) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Reads the function group names and the group-to-functions setting from row 1 of the web
	 * service result. On a failed call, an empty body or an empty table the fields keep their
	 * defaults (an empty table and an empty setting), which yields no group columns.
	 */
	private void initFuncGroup(){
		WsParameter param = WsLib.createWsParam("rightSetting/getModuleFuncGroup", WsType.get);
		HttpResponse response = WsLib.callWs(param);
		if(WsLib.isResponseOK(response)){
			String entryJson = WsLib.resolveResponse(response);
			if(StringLib.isEmpty(entryJson)){
				return;
			}
			SqlTable dataTable = JSON.parseObject(entryJson, SqlTable.class);
			if(dataTable.size()<=0){
				return;
			}
			String groupNameJson = dataTable.getString(1,"groupNameJson");
			funcGroupTable = JSON.parseObject(groupNameJson, SqlTable.class);
			String funcSettingJson = dataTable.getString(1,"funcSettingJson");
			groupSetting = JSON.parseObject(funcSettingJson, ModuleGroupSetting.class);
		}
	}

	/**
	 * Recursively creates one MenuTreeNode per child of umNode and mirrors it in the
	 * DefaultTreeNode tree under pNode. Returns true when at least one leaf below umNode has a
	 * menuCache entry; a folder is attached to pNode only then, and otherwise its MenuTreeNode is
	 * removed from treeNodes. Leaves without a cache entry get no tree node.
	 */
	private boolean applyMenuInfo(NavMenuItem umNode, DefaultTreeNode pNode, MenuTreeNode parent, UserRightInfo userRight, boolean admin) {
		if (umNode == null) {
			return false;
		}
		boolean withNode = false;
		if (umNode.getChildren() != null) {
			for (NavMenuItem subNode : umNode.getChildren()) {
				MenuTreeNode treeNode = new MenuTreeNode();
				treeNode.setKey(subNode.getCode());
				treeNode.setName(CawGlobal.getMess(subNode.getMessCode()));
				treeNode.setNameMess(subNode.getMessCode());
				treeNode.setLeaf(!subNode.isFolder());
				treeNode.setLevel(level);
				// Ids follow creation order, depth first: the first child of the menu root gets 1,
				// its first child 2, and so on.
				treeNode.setId(nodeId);
				treeNode.setIcon("nav-icon cicon-box");
				// Top-level rows carry the text "null" as parent id rather than a missing value.
				if (parent == null) {
					treeNode.setParentId("null");
				} else {
					treeNode.setParentId(String.valueOf(parent.getId()));
					treeNode.setParent(parent);
				}
				this.treeNodes.add(treeNode);
				nodeId++;
				if (subNode.isFolder()) {
					DefaultTreeNode node = new DefaultTreeNode(subNode.getCode(),CawGlobal.getMess(subNode.getMessCode()));
					node.setTreeNodeMessCode(subNode.getMessCode());
					node.setChecked(true);
					node.setFolder(true);
					if(treeNode.getId()==1){
						node.setOpen(true);
					}
					// Raised before the recursive call; the called level lowers it again after its
					// children loop, so sibling nodes share the same level.
					level++;
					if(applyMenuInfo(subNode, node, treeNode, userRight, admin)){
						withNode = true;
						node.setParent((TreeNode) pNode);
					}else{
						treeNodes.remove(treeNode);
					}
				} else {
					MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", subNode.getCode());
					if (menuCfg == null) {
						continue;
					}
					DefaultTreeNode node = new DefaultTreeNode(subNode.getCode(),CawGlobal.getMess(subNode.getMessCode()),pNode);
					node.setTreeNodeMessCode(subNode.getMessCode());
					node.setChecked(true);
					// Every shown leaf starts checked and is added to checkNodes, so at first all
					// leaves pass filterMenuTreeNode.
					checkNodes.add(node.getTreeNodeKey());
					withNode = true;
					// For non-admins, records which functions the user holds on this menu; the set
					// drives disabled cells in initNode, the check in validateValue and the import
					// filter.
					if(!admin){
						String menuCode = node.getTreeNodeKey();
						boolean beModule = false;
						Module module = CawGlobal.getModule(menuCfg.getModule());
						// For modules that show a business entity option, the user's rights are
						// unioned across every entity id they hold; other menus use the rights
						// stored under entity 0.
						if (module != null && module.showBeOption()) {
							beModule = true;
						}
						Set<String> rightSet = new HashSet<>();
						currentUserMenuFuncMap.put(menuCode, rightSet);
						if(beModule){
							Set<Long> beIDs = userRight.getBeIds(); // 獲取當前用戶的業務實體權限
							for(long beId: beIDs){
								FrameRight frameRight = userRight.getFrameRight(menuCode, beId);
								rightSet.addAll(frameRight.getOtherRight());
							}
						}else{
							FrameRight frameRight = userRight.getFrameRight(menuCode, 0L);
							rightSet.addAll(frameRight.getOtherRight());
						}
					}
				}
			}
			// Balances the level++ done by the caller before recursing into this folder.
			level --;
		}
		return withNode;
	}

	/**
	 * Builds the column list for the grid as a JSON array: a fixed open column and full-right
	 * column first, then for each group in funcGroupTable order its usable functions as hidden
	 * columns followed by one group column. A function is usable when MenuFuncUtil knows it, its
	 * message is not empty and the current user holds it. It also rebuilds allMenuFuncs and
	 * moduleGroupSet, and stores the result in the moduleFuncs variable that the export reads.
	 */
	public String initModuleFuncs() {
		JSONArray dataArray = new JSONArray();
		allMenuFuncs.clear();
		JSONObject extraObj1 = new JSONObject();
		extraObj1.put("funcName", MenuFuncUtil.COL_VISIT);
		extraObj1.put("mess", CawGlobal.getMess("Open"));
		dataArray.add(extraObj1);
		JSONObject extraObj2 = new JSONObject();
		extraObj2.put("funcName", MenuFuncUtil.COL_FULLRIGHT);
		extraObj2.put("mess", CawGlobal.getMess("fullRight"));
		extraObj2.put("htitle", CawGlobal.getMess("fullRightInfo"));
		extraObj2.put("cellattr","fullRight");
		dataArray.add(extraObj2);
		// allMenuFuncs was just cleared, so the open column is always listed; refreshModuleFuncObj
		// copies only the functions named here, so the full-right column is never saved as a
		// function code.
		if(!allMenuFuncs.contains(MenuFuncUtil.COL_VISIT)){
			allMenuFuncs.add(MenuFuncUtil.COL_VISIT);
		}
		moduleGroupSet.clear();
		for(int i=1;i<=funcGroupTable.size();i++){
			String groupDesc = funcGroupTable.getString(i, "desc");
			// Groups are matched by their description text; the same text plus "_group" becomes
			// the group column key.
			Set<String> funcGroup = groupSetting.getFuncGroupMap().get(groupDesc);
			if(funcGroup!=null&&!funcGroup.isEmpty()){
				StringBuilder sb = new StringBuilder();
				boolean first = true;
				for(String func: funcGroup){
					MenuFunction mf = MenuFuncUtil.getNavMenuMap().get(func);
					if(mf==null) continue;
					String funcName = mf.getName();
					String funcMess = CawGlobal.getMess(mf.getMess());
					if(funcMess.isEmpty()||(!currentUserFuncs.contains(funcName))){
						continue;
					}
					if(!allMenuFuncs.contains(funcName)){
						allMenuFuncs.add(funcName);
					}
					// Builds a comma list of the shown function names; a group showing functions
					// f1 and f2 gets subFuncName "f1,f2".
					if(first){
						first = false;
					}else{
						sb.append(",");
					}
					sb.append(funcName);
					JSONObject ob = new JSONObject();
					ob.put("funcName", funcName);
					ob.put("mess", funcMess);
					ob.put("hidden", true);
					ob.put("hasBranch", false);
					ob.put("group", getGroupKey(groupDesc));
					if(!StringLib.isEmpty(mf.getTooltip())){
						ob.put("htitle", CawGlobal.getMess(mf.getTooltip()));
					}
					dataArray.add(ob);
				}
				// first is still true when nothing in the group was usable, and then no group
				// column is added and the group is not recorded in moduleGroupSet.
				if(!first){
					JSONObject groupObject = new JSONObject();
					groupObject.put("funcName", getGroupKey(groupDesc));
					groupObject.put("mess", groupDesc);
					groupObject.put("isGroup", true);
					// With a filter active, groups outside it are hidden; an empty filter shows
					// every group.
					if(!filterGroupName.isEmpty()&&!filterGroupName.contains(groupDesc)){
						groupObject.put("hidden", true);
					}
					dataArray.add(groupObject);
					moduleGroupSet.add(groupDesc);
					if(sb.length()>0){
						groupObject.put("hasBranch", true);
						groupObject.put("subFuncName", sb.toString());
					}else{
						groupObject.put("hasBranch", false);
					}
				}

			}
		}
		controller.setVariable("moduleFuncs", dataArray.toJSONString());
		return dataArray.toJSONString();
	}

	/**
	 * Loads the rights of roleId into moduleFuncObj. With loadData it reads the rows at entityRev
	 * from the EJB together with the last-modified info and caches them in roleRightData; without
	 * it the cached roleRightData is reused. Rows are grouped by menu: rows (M1,f1), (M1,f2),
	 * (M2,f1) become {M1:[f1,f2], M2:[f1]}. A zero role or an empty table leaves moduleFuncObj
	 * null, which initNode shows as nothing granted.
	 */
	public void initModuleFuncSettingData(long roleId, boolean loadData) {
		CawBeanUtil.resetStatus();
		// The diff is cleared on every load; changeRole sets it again afterwards only for a
		// version compare.
		moduleFuncDiffObj = null;
		if (roleId == 0) {
			moduleFuncObj = null;
			entityRev = 0;
			return;
		}
		//角色权限表
		SqlTable sqlTable = null;
		//加载角色权限表
		if (loadData) {
			// The shown modifier and date are cleared first so a role with no info record shows
			// blanks, and entityId stays 0.
			controller.setVariable("lastModifyDateStr", "");
			controller.setVariable("lastModifyUid", 0L);
			entityId = 0L;
			sqlTable = msf.getModuleFuncSetting(roleId, entityRev);
			SqlTable info = msf.getModuleFuncInfo(roleId, entityRev);
			if(info!=null&&info.size()>0){
				lastModifyDate = (Date)info.getObject(1, "lastModifyDate");
				controller.setVariable("lastModifyDateStr", DateLib.dateTimeToString(lastModifyDate));
				controller.setVariable("lastModifyUid", info.getLong(1, "lastModifyUid"));
				entityId = info.getLong(1, "id");
			}
			roleRightData = sqlTable;
		}
		else{
			sqlTable = roleRightData;
		}

		if (sqlTable.size() == 0) {
			moduleFuncObj = null;
			return;
		}
		moduleFuncObj = new JSONObject();
		for (int i : sqlTable) {
			String moduleName = sqlTable.getValueStr(i, "menuCode");
			JSONArray array = moduleFuncObj.getJSONArray(moduleName);
			if (array == null) {
				array = new JSONArray();
				moduleFuncObj.put(moduleName, array);
			}
			array.add(sqlTable.getValueStr(i, "funcCode"));
		}
	}

	/**
	 * Reads the latest rights of one role through the web service, grouped by menu in the same
	 * shape as moduleFuncObj. Called per role from the export thread; a role id of 0 or less, a
	 * failed call or no rows gives an empty object.
	 */
	private JSONObject getRoleRight(long roleId) {
		JSONObject result = new JSONObject();
		if (roleId <= 0) {
			return result;
		}
		WsParameter param = WsLib.createWsParam("rightSetting/getModuleFuncSettingData", WsType.get);

		param.addQueryParam("roleId", String.valueOf(roleId));
		HttpResponse response = WsLib.callWs(param);
		if (!WsLib.isResponseOK(response)) {
			return result;
		}
		SqlTable sqlTable = JSON.parseObject(WsLib.resolveResponse(response), SqlTable.class);
		if (sqlTable == null || sqlTable.size() == 0) {
			return result;
		}
		for (int i = 1; i <= sqlTable.size(); i++) {
			String menuCode = sqlTable.getValueStr(i, "menuCode");
		    JSONArray array = result.getJSONArray(menuCode);
		    if (array == null) {
		        array = new JSONArray();
		        result.put(menuCode, array);
		    }
		    array.add(sqlTable.getValueStr(i, "funcCode"));
		}
		return result;
	}

	/**
	 * Uses the bean's current role rights and diff, unlike the export and import, which pass their
	 * own.
	 */
	private JSONArray getJqGridData(List<MenuTreeNode> treeNodes) {

		return getJqGridData_core(treeNodes, moduleFuncObj,moduleFuncDiffObj);
	}

	/**
	 * Turns nodes into jqGrid tree rows. Each row gets its id, parent id, key, name, leaf flag and
	 * level; leaf rows whose menu config exists get their function cells from initNode. Folder
	 * rows are filled at the end by initFloderNode from the leaf rows collected in nodeMap, so a
	 * folder only gets values from leaves present in the same list.
	 */
	private JSONArray getJqGridData_core(List<MenuTreeNode> treeNodes, JSONObject funcObj, JSONObject diffObj) {
		JSONArray array = new JSONArray();
		Map<String,JSONObject> nodeMap = new HashMap<>();
		for (int i = 0; i < treeNodes.size(); ++i) {
			MenuTreeNode detail = treeNodes.get(i);
			JSONObject obj = new JSONObject();
			obj.put("id", String.valueOf(detail.getId()));
			obj.put("icon",detail.getIcon());
			obj.put("parentId",detail.getParentId());
			obj.put("key",detail.getKey());
			obj.put("menu", detail.getName());
			obj.put("isLeaf", detail.isLeaf());
			obj.put("level", detail.getLevel());
			obj.put("expanded", true);
			obj.put("loaded", true);
			array.add(obj);
			nodeMap.put(detail.getKey(), obj);
			//leaf node
			if(detail.isLeaf()){
				Set<String> funcList = new HashSet<>();
				MenuItemConfig menu = CawGlobal.getNavMenu(detail.getKey());
				if(menu!=null){
					// Cells start from the functions the menu declares; a function it does not
					// declare becomes "none" in initNode.
					funcList.addAll(menu.getFuncs());
					//roleRight constrains
					Set<String> settedFunc = null;
					// settedFunc stays null when there is no rights object or it has no entry for
					// this menu, meaning the role has not been granted this menu.
					if(funcObj != null){
						JSONArray funcCodeArray = (JSONArray) funcObj.get(detail.getKey());
						if(funcCodeArray!=null){
							settedFunc = new HashSet<>();
							for(int j = 0; j<funcCodeArray.size(); ++j){
								settedFunc.add(funcCodeArray.getString(j));
							}
						}
					}
					//Highlight constrains
					Set<String> diffFunc = null;
					if(diffObj != null){
						JSONArray funcCodeArray = (JSONArray) diffObj.get(detail.getKey());
						if(funcCodeArray!=null){
							diffFunc = new HashSet<>();
							for(int j = 0; j<funcCodeArray.size(); ++j){
								diffFunc.add(funcCodeArray.getString(j));
							}
						}
					}

					// Adding the open function here makes funcList hold exactly one entry for a
					// set menu that declares no functions, which is the "only open" case initNode
					// tests for the full-right column.
					if((settedFunc!=null)||(diffFunc!=null)){
						funcList.add(MenuFuncUtil.COL_VISIT);
					}
					initNode(detail,funcList,obj,menu,settedFunc,diffFunc);
				}
			}
		}
		//folder node
		initFloderNode(nodeMap);
		return array;
	}

	/**
	 * Wraps the rows in a jqGrid-style page with total equal to the node count and page 1; every
	 * ampersand in the serialized JSON, including those inside menu names, is written as &amp;.
	 */
	public String convertMenuTreeNode2JsonData(List<MenuTreeNode> treeNodes) {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("total", treeNodes.size());
		jsonObj.put("page", 1);
		jsonObj.put("rows", getJqGridData(treeNodes));
		return jsonObj.toJSONString().replace("&", "&amp;");
	}

	/**
	 * Fills one leaf row. Each function cell becomes true or false, "disabled" when a non-admin
	 * lacks the function on this menu, or "none" when the menu does not offer it. A group cell is
	 * "none" when none of its functions is offered, "disabled" when all offered ones are disabled,
	 * otherwise true unless a function counted against it is false. The full-right cell follows
	 * the same pattern across groups.
	 */
	private void initNode(MenuTreeNode detail, Set<String> funcList,JSONObject obj,MenuItemConfig menu,Set<String> settedFunc, Set<String> diffFunc) {
		boolean full = true;
		boolean disableFull = true;
		// Only groups that have a column in the grid are considered.
		for(String group: moduleGroupSet){
			Set<String> funcGroup = groupSetting.getFuncGroupMap().get(group);
			if(funcGroup==null||funcGroup.isEmpty()){
				continue;
			}
			Boolean groupValue = null;
			boolean disableGroup = true;
			for(String func: funcGroup){
				if(funcList.contains(func)){
					// With no entry for the menu every offered function shows unchecked, and both
					// the group and the full-right cell become false.
					if(settedFunc==null){
						obj.put(func, false);
						full = false;
						groupValue = false;
					}else{
						// The group value becomes true on its first offered function and only
						// turns false afterwards.
						if(groupValue==null){
							groupValue = true;
						}
						boolean value = settedFunc.contains(func);
						obj.put(func, value);
						// An unchecked function the current user does not hold does not clear the
						// group or full-right value, since the user could not grant it. Example:
						// group {f1,f2}, role has f1, user lacks f2, so the group shows true.
						if(!value && currentUserFuncs.contains(func)){
							full = false;
							groupValue = false;
						}
					}
					if(diffFunc != null&&diffFunc.contains(func)){
						obj.put(func+"_hl", true);
					}
					//根据用户权限禁用单元格
				    UserDto userDto = CawContext.getUser();
				    if(userDto.isAdmin()){
						disableGroup = false;
					}
					else{
						// A non-admin with no rights recorded for this menu gets every offered
						// cell set to "disabled", which replaces the boolean written above.
						Set<String> rightSet = currentUserMenuFuncMap.get(menu.getCode());
						if(rightSet==null||rightSet.isEmpty()){
							obj.put(func,"disabled");
						}
						else{
							if(!rightSet.contains(func)){
								obj.put(func,"disabled");
							}
							else{
								disableGroup = false;
							}
						}
					}
				}else{
					obj.put(func, "none");
				}
			}
			if(groupValue==null){
				obj.put(getGroupKey(group), "none");
			}else if(disableGroup){
				obj.put(getGroupKey(group), "disabled");
			}else{
				obj.put(getGroupKey(group), groupValue);
				disableFull = false;
			}
		}
		// The open cell is written only when the role has an entry for this menu.
		if(settedFunc!=null){
			obj.put(MenuFuncUtil.COL_VISIT, settedFunc.contains(MenuFuncUtil.COL_VISIT));
		}
		if(diffFunc!=null&&diffFunc.contains(MenuFuncUtil.COL_VISIT)){
			obj.put(MenuFuncUtil.COL_VISIT+"_hl", true);
		}
		// The full-right cell shows "none" when there is nothing besides opening the menu: no
		// entry and no declared functions, or an entry whose funcList holds only the added open
		// function.
		if((settedFunc==null&&funcList.isEmpty())||(settedFunc!=null&&funcList.size()==1)){
			//only have visit function
			obj.put(MenuFuncUtil.COL_FULLRIGHT, "none");
		}else{
			// disableFull stays true unless at least one group ended with a boolean value.
			if(disableFull){
				obj.put(MenuFuncUtil.COL_FULLRIGHT, "disabled");
			}else{
				obj.put(MenuFuncUtil.COL_FULLRIGHT, full);
			}
		}
	}

	/**
	 * Fills each folder row from the leaf rows already built: every function cell gets the
	 * combined value of its descendants from isAllTrue, or "none" when none of them has a value.
	 * The group cell is true only when each of its valued functions is true. The open cell falls
	 * back to false and the full-right cell to "none" when no descendant carries a boolean for
	 * them.
	 */
	private void initFloderNode(Map<String, JSONObject> nodeMap) {
		for(Map.Entry<String, JSONObject> nodeEntry: nodeMap.entrySet()){
			String menuCode = nodeEntry.getKey();
			JSONObject obj = nodeEntry.getValue();
			// Leaf rows were already filled by initNode.
			if(obj.getBoolean("isLeaf")) continue;
			// A folder whose menu config is missing makes isAllTrue return null throughout, so its
			// cells become "none" and its open cell false.
			MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
			for(String group: moduleGroupSet){
				Set<String> funcGroup = groupSetting.getFuncGroupMap().get(group);
				if(funcGroup==null||funcGroup.isEmpty()){
					continue;
				}
				Boolean groupValue = null;
				for(String func: funcGroup){
					Boolean value = isAllTrue(menu,nodeMap,func);
					if(value==null){
						obj.put(func, "none");
					}else{
						if(groupValue==null){ // 第一次赋值groupValue
							groupValue = true;
						}
						if(!value){
							groupValue = false;
						}
						obj.put(func, value);
					}
				}
				if(groupValue==null){
					obj.put(getGroupKey(group), "none");
				}
				else{
					obj.put(getGroupKey(group), groupValue);
				}
			}
			Boolean visitValue = isAllTrue(menu,nodeMap,MenuFuncUtil.COL_VISIT);
			if(visitValue==null){
				obj.put(MenuFuncUtil.COL_VISIT, false);
			}
			else{
				obj.put(MenuFuncUtil.COL_VISIT, visitValue);
			}
			Boolean fullValue = isAllTrue(menu,nodeMap,MenuFuncUtil.COL_FULLRIGHT);
			if(fullValue==null){
				obj.put(MenuFuncUtil.COL_FULLRIGHT, "none");
			}
			else{
				obj.put(MenuFuncUtil.COL_FULLRIGHT, fullValue);
			}
		}
	}

    /*
     * 檢查所有子孫的funcName屬性，All true return true
     * All none return null, have one false return false
     * */
	private Boolean isAllTrue(MenuItemConfig menu,Map<String, JSONObject> nodeMap,final String funcName) {
        // The result stays null until a descendant yields a value; each true overwrites it and the
        // first false returns at once. Example: children giving true, nothing and false return
        // false; true and nothing return true.
        Boolean result = null;
		if(menu == null||menu.getChildren()==null){
			return result;
		}
		for(MenuItemConfig childMenu: menu.getChildren()){
			// Subfolders are searched recursively with the same rules; only a non-null result from
			// them counts.
			if(childMenu.isFolder()){
				Boolean subResult = isAllTrue(childMenu,nodeMap,funcName);
				if(subResult != null){
					if(!subResult){
						return subResult;
					}
					result = subResult;
				}
			}
			else{
				String subName = childMenu.getCode();
				JSONObject subNode = nodeMap.get(subName);
				// Leaves without a grid row in nodeMap, such as ones filtered out of the current
				// list, are skipped.
				if(subNode == null){
					continue;
				}
				// For the open and full-right columns only boolean cell values count; "none" and
				// "disabled" texts are ignored.
				if(MenuFuncUtil.COL_FULLRIGHT.equals(funcName)){
					Object fullObj = subNode.get(MenuFuncUtil.COL_FULLRIGHT);
					if(fullObj instanceof Boolean){
						result = (Boolean)fullObj;
						if(!result){
							return result;
						}
					}
				}
				else if(MenuFuncUtil.COL_VISIT.equals(funcName)){
					Object visitObj = subNode.get(MenuFuncUtil.COL_VISIT);
					if(visitObj instanceof Boolean){
						result = (Boolean)visitObj;
						if(!result){
							return result;
						}
					}
				}
				else if(childMenu.withFunc(funcName)){
					try{
						// A function the current user does not hold makes the whole call return
						// true at the first child menu offering it.
						if(!currentUserFuncs.contains(funcName)){
							return true;
						}
						String funcVal = subNode.getString(funcName);
						// A "disabled" cell makes the folder false at once; any exception while
						// reading a cell, such as a missing value, is logged and that child is
						// skipped.
						if(funcVal.equals("disabled")){
							return false;
						}
						result = ConvertLib.toBoolean(funcVal);
						if(!result){
							return result;
						}
					}
					catch(Exception e){
						CawLog.logException(e);

					}
				}
			}
		}
		return result;
	}

	/**
	 * Dispatches action commands sent from the page. Several commands first merge the saveData
	 * rows the page sends, so unsaved grid edits survive when the grid is rebuilt from
	 * moduleFuncObj.
	 */
	@Override
	public void actionPerformed(final ViewActionEvent vae) {
		super.actionPerformed(vae);
		final String acmd = vae.getActionCommand();
		if ("save".equals(acmd)) {
			saveModuleFuncData();
		}
		else if ("showBatchCopyDialog".equals(acmd)) {
			showBatchCopyDialog();
		}
		else if ("showFilterDialog".equals(acmd)) {
			showFilterDialog();
		}
		else if ("searchMenu".equals(acmd)) {
			searchMenu();
		}
		else if ("moduleFuncGroup".equals(acmd)) {
			showModuleFuncGroupDialog();
		}
		else if ("updateSaveData".equals(acmd)) {
			// saveData is the page's current grid rows as a JSON array; nothing is merged when it
			// is absent.
			String saveData = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("saveData");
			if(!StringLib.isEmpty(saveData)){
				refreshModuleFuncObj(saveData);
			}
		}else if ("roleChange".equals(acmd)) {
			// Sent once the user confirms leaving the previous role: shows the latest revision,
			// reusing rows that validateValue already read when loadRole is false.
			entityRev = 0;
			changeRole(loadRole,null);
		}else if ("notChangeRole".equals(acmd)) {
			// Sent when the user declines the switch: puts back the previous role id and lookup
			// value and re-renders the lookup component.
			long id = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("oldId"));
			roleId = id;
			lookupDto = StLookupLib.getDto("role",id);
			WebUtil.update("roleLookup");
		}else if ("langChanged".equals(acmd)) {
			// After a language change every tree node is unhidden, names are read again from their
			// message codes and both columns and rows are rebuilt with the pending edits merged
			// in.
			for(DefaultTreeNode node: root.getAllChild()){
				node.setHidden(false);
			}
			changeTreeNodesName();
			String saveData = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("saveData");
			if(!StringLib.isEmpty(saveData)){
				refreshModuleFuncObj(saveData);
			}
			String menuFuncs = initModuleFuncs();
			List<MenuTreeNode> filterNodes = filterMenuTreeNode();
			String treeNodeJsonData = convertMenuTreeNode2JsonData(filterNodes);
			JSONObject data = new JSONObject();
			data.put("menuFuncs", menuFuncs);
			data.put("treeNodeJsonData", treeNodeJsonData);
			FacesUtil.getAssistant().execute("moduleFuncSetting.refreshView("+data.toJSONString()+");");
		}
		else if ("refresh".equals(acmd)) {
			// Drops any old revision view and reloads the role from the server.
			entityRev = 0;
			changeRole(true,null);
		}
		else if("afterSave".equals(acmd)){
			// The page polls the long request started by saveModuleFuncData and then sends this.
			// On success the data is reloaded so lastModifyDate matches the stored one and the
			// next save's check passes.
			final String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
			final LongRequestCache lrc = LongRequestLib.get(longReqKey);
			if (lrc != null) {
				final HttpResponse response = (HttpResponse) lrc.getResult();
				WebUtil.showMessageInfo(response, "saveSuccess", "saveFail");
				if (WsLib.isResponseOK(response)) {
					entityRev = 0;
					initModuleFuncSettingData(roleId, true);
					WebUtil.update("lastModifyUid","lastModifyDate","statusbar");
					FacesUtil.getAssistant().addCallbackParam("saveSuccess", true);
					CawBeanUtil.resetStatus();
				}
			}
		}else if ("export".equals(acmd)) {
			// Opens the role picker for the export; dialogCallback stores the picked roles and
			// asks the page to start the export.
			CawDialog dlg = new CawDialog("/view/dialog/exportModuleFuncSetting.xhtml", "exportModuleFuncSetting");
			dlg.addParam("currentUserMenuFuncMap", currentUserMenuFuncMap);
			WebUtil.showDialog(dlg);
		}
		else if("exportSetting".equals(acmd)){
			export();
		}
		else if("afterExport".equals(acmd)){
			// Tells the page to download only once the export thread has produced a file path.
			if(StringLib.isNotEmpty(exportPath)){
				FacesUtil.getAssistant().addCallbackParam("download", true);
			}
		}
		else if("downloadFile".equals(acmd)){
			// Streams the workbook at exportPath under a fixed file name and sets the
			// downloadModuleFuncSetting cookie to the page's downloadKey; any error is only
			// logged.
			String fileName = "roleRightSetup.xlsx";
			File f = FileLib.createJavaFile(exportPath);
			try(FileInputStream input = new FileInputStream(f);){
				FacesContext facesContext = FacesContext.getCurrentInstance();
				ExternalContext externalContext = facesContext.getExternalContext();
				externalContext.setResponseHeader("Content-Disposition",
						"attachment;filename=\"" + URLEncoder.encode(fileName, "UTF-8") + "\"");
				externalContext.addResponseCookie("downloadModuleFuncSetting",
						FacesUtil.getRequestParamMap().get("downloadKey"), null);
				externalContext.setResponseContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				FileUtil.streamToRespStream(externalContext, input);
			}catch (Exception e) {
				CawLog.logException(e);
			}
		}
		else if("import".equals(acmd)){
			// Import runs in steps: this dialog returns the file, the page then sends
			// importSetting to parse it and open the sheet-to-role dialog, and that dialog's
			// result leads the page to send importExcel.
			CawDialog dlg = new CawDialog("/view/dialog/importModuleFuncSetting.xhtml", "importModuleFuncSetting");
			WebUtil.showDialog(dlg);
		}
		else if("importSetting".equals(acmd)){
			showImportDialog();
		}
		else if("importExcel".equals(acmd)){
			importExcel();
		}else if ("viewOld".equals(acmd) ) { //OLD VERSION
			viewOld();
		}else if ("versionCompare".equals(acmd) ) { //VERSION COMPARE
			versionCompare();
		}
	}

	/**
	 * Requires a stored settings record, then opens the compare dialog with the current revision
	 * and the record's old versions; the chosen revision comes back through dialogCallback.
	 */
	private void versionCompare() {
		if(entityId == 0){
			WebUtil.showMessage(CawGlobal.getMess("core.noRecord"));
			return;
		}
		SqlTable ov = this.msf.getOldVersion(this.entityId);
		CawDialog dialog = new CawDialog("/view/dialog/versionCompare");
		dialog.setDialogName("versionCompare");
		dialog.addParam("moduleName", "");
		dialog.addParam("id",entityId);
		dialog.addParam("iRev",entityRev);
		dialog.addParam("oldVersions",ov);
		WebUtil.showDialog(dialog);
	}

	/**
	 * Requires a stored settings record; the revision chosen in the dialog is loaded by
	 * dialogCallback.
	 */
	private void viewOld() {
		if(entityId == 0){
			WebUtil.showMessage(CawGlobal.getMess("core.noRecord"));
			return;
		}
		SqlTable ov = this.msf.getOldVersion(this.entityId);
		CawDialog dialog = new CawDialog("/view/dialog/viewOld");
		dialog.addParam("moduleName", "");
		dialog.addParam("id",entityId);
		dialog.addParam("oldVersions",ov);
		WebUtil.showDialog(dialog);
	}

	/**
	 * Handles dialogs closing: results are applied only when a dialog closed with OK, and each
	 * branch then refreshes the grid or asks the page to run the next step.
	 */
	@Override
	public void dialogCallback(ViewActionEvent vae){
		super.dialogCallback(vae);
		CawDialog dialog = (CawDialog) vae.getSource();
		if ("moduleFuncGroup".equals(dialog.getDialogName())) {
			if(DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())){
				Object result = dialog.getReturn().getResult();
				if(result == null){
					return;
				}
				if(result instanceof SqlTable){
					SqlTable dataTable = (SqlTable)result;
					// Uses row 1 as initFuncGroup does; each setting is replaced only when its
					// JSON text is present, and then columns and rows are rebuilt.
					if(dataTable.size()>0){
						String groupNameJson = dataTable.getString(1,"groupNameJson");
						if(!StringLib.isEmpty(groupNameJson)){
							setFuncGroupTable(JSON.parseObject(groupNameJson, SqlTable.class));
						}
						String funcSettingJson = dataTable.getString(1,"funcSettingJson");
						if(!StringLib.isEmpty(funcSettingJson)){
							setGroupSetting(JSON.parseObject(funcSettingJson, ModuleGroupSetting.class));
						}
						String menuFuncs = initModuleFuncs();
						List<MenuTreeNode> filterNodes = filterMenuTreeNode();
						String treeNodeJsonData = convertMenuTreeNode2JsonData(filterNodes);
						JSONObject data = new JSONObject();
						data.put("menuFuncs", menuFuncs);
						data.put("treeNodeJsonData", treeNodeJsonData);
						FacesUtil.getAssistant().execute("moduleFuncSetting.refreshView("+data.toJSONString()+");");
					}
				}
			}
		}else if ("filterSetting".equals(dialog.getDialogName())) {
			if(DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())){
				Object result = dialog.getReturn().getResult();
				if(result == null){
					return;
				}
				// Filter groups are matched by code against group descriptions in initModuleFuncs,
				// which hides the group columns not chosen.
				setFilterGroups((List<StLookupDto>) dialog.getReturn().getResult());
				getFilterGroupName().clear();
				for(StLookupDto dto: getFilterGroups()){
					getFilterGroupName().add(dto.getCode());
				}
				String menuFuncs = initModuleFuncs();
				List<MenuTreeNode> filterNodes = filterMenuTreeNode();
				String treeNodeJsonData = convertMenuTreeNode2JsonData(filterNodes);
				JSONObject data = new JSONObject();
				data.put("menuFuncs", menuFuncs);
				data.put("treeNodeJsonData", treeNodeJsonData);
				FacesUtil.getAssistant().execute("moduleFuncSetting.refreshView("+data.toJSONString()+");");
			}
		}else if ("importModuleFuncSetting".equals(dialog.getDialogName())) {
			if(DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())){
				importFile = (FileInfo) dialog.getReturn().getResult();
				if(importFile!=null){
					FacesUtil.getAssistant().execute("moduleFuncSetting.importSetting();");
				}
			}
		}else if("exportModuleFuncSetting".equals(dialog.getDialogName())){
			if(DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())){
				exportRoles = (List<StLookupDto>)dialog.getReturn().getResult();
				if(ListLib.isNotEmpty(exportRoles)){
					FacesUtil.getAssistant().execute("moduleFuncSetting.exportExcel();");
				}
			}
		}
		else if("handleModuleFuncImport".equals(dialog.getDialogName())){
			if(DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())){
				// The mapping table is kept for importExcel, which the page triggers next.
				importSetting = (SqlTable)dialog.getReturn().getResult();
				FacesUtil.getAssistant().execute("moduleFuncSetting.importExcel();");
			}
		}
		else if("viewOld".equals(dialog.getDialogName())){ //OLD VERSION
			if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
				JSONObject json = (JSONObject)dialog.getReturn().getResult();
				// Shows the revision picked in the old-version dialog by reloading from the server
				// at that revision.
				entityRev = json.getInteger("iRev");
				changeRole(true,null);
			}
		}else if ("versionCompare".equals(dialog.getDialogName())) {//VERSION COMPARE
			if(DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())){
				JSONObject jo = (JSONObject)dialog.getReturn().getResult();
				String comparedIRev  = jo.getString("iRev");
				String latestIRev  = jo.getString("latestIRev");

				// A revision equal to the latest is read as 0, the value that selects the latest
				// revision elsewhere.
				int myIrev = 0;
				if(!comparedIRev.equals(latestIRev))
					myIrev = ConvertLib.toInteger(comparedIRev);
				SqlTable sqlTable = msf.getModuleFuncSetting(roleId, myIrev);
				if (sqlTable != null) {
					// Builds per menu the functions present on only one side. Example: current
					// M:[a,b], compared M:[b,c]; the copy keeps [b], the array grows to [b,c,a,b]
					// and removing b leaves [c,a]. A menu only in the current data is taken whole,
					// and one only in the compared revision stays as read.
					JSONObject diffObj = new JSONObject();
					for (int i : sqlTable) {
						String moduleName = sqlTable.getValueStr(i, "menuCode");
						JSONArray array = diffObj.getJSONArray(moduleName);
						if (array == null) {
							array = new JSONArray();
							diffObj.put(moduleName, array);
						}
						array.add(sqlTable.getValueStr(i, "funcCode"));
					}
					if(moduleFuncObj != null){
						for(String moduleName: moduleFuncObj.keySet()){
							JSONArray array_old = moduleFuncObj.getJSONArray(moduleName);
							JSONArray array_old_copy = ClassLib.copyObject(array_old);
							JSONArray array = diffObj.getJSONArray(moduleName);
							if(array==null){
								diffObj.put(moduleName, array_old_copy);
							}else{
								array_old_copy.retainAll(array);// same value
								array.addAll(array_old);
								array.removeAll(array_old_copy);// obtain different value
							}
						}
					}
					// Passes false so the cached roleRightData is reused rather than read again,
					// then installs the diff for highlighting.
					changeRole(false,diffObj);
				}
			}
		}

	}

	/**
	 * Re-reads each row name from its message code after the language changed; only the
	 * MenuTreeNode names are updated here.
	 */
	private void changeTreeNodesName(){
		for(MenuTreeNode node: this.treeNodes){
			node.setName(CawGlobal.getMess(node.getNameMess()));
		}
	}
	/**
	 * For a non-admin picking a role, refuses the role when it grants any declared function on a
	 * leaf menu that the user does not hold there, or uses a leaf menu where the user has no
	 * rights at all, posting a message with the role code that stays open. When the role passes,
	 * its rows are cached for valueChange and its revision info is loaded.
	 */
	@Override
	public boolean validateValue(final ValidateEvent ve){
		boolean result = super.validateValue(ve);
		if(!result){
			return result;
		}
		if(ve.getComponent().getId().equals("roleLookup")){
			UserDto userDto = CawContext.getUser();
			if(userDto.isAdmin()){
				return true;
			}
			// Reset before the checks so that a refused role does not leave the cache flag false.
			loadRole = true;
			long new_roleId = ConvertLib.toLong(ve.getNewValue());
			if(new_roleId==0){
				return true;
			}
			StLookupDto stDto = StLookupLib.getDto("role", new_roleId);
			CheckMsg msg = CheckMsgLib.createMsg(CawError.NOT_HAVE_ROLE_RIGHT);
			msg.setInfo_desc(msg.getInfo_desc().replace("%1", stDto.getCode()));
			WebMessage message = MessageUtil.createMessage(msg);
			message.setAutoClose(false);

			// Checks the role's latest revision (0).
			SqlTable sqlTable = msf.getModuleFuncSetting(new_roleId, 0);
			for(int i: sqlTable){
				String menuCode = sqlTable.getString(i, "menuCode");
				MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", menuCode);
				if(menuCfg==null){
					continue;
				}
				if(!menuCfg.isFolder()){
					Set<String> rightSet = currentUserMenuFuncMap.get(menuCode);
					if(rightSet==null||rightSet.isEmpty()){
						CawLog.info("[Role Right Setup] cannot find menu : "+menuCode);
						MessageUtil.postMessage(message);
						return false;
					}
					String funcCode = sqlTable.getString(i,"funcCode");
					// Function codes not declared by the menu are not checked here.
					if(menuCfg.getFuncs().contains(funcCode)&&!rightSet.contains(funcCode)){
						CawLog.info("[Role Right Setup] cannot find menu : "+menuCode+" func : "+ funcCode);
						MessageUtil.postMessage(message);
						return false;
					}
				}
			}
			roleRightData = sqlTable;
			loadRole = false;
			entityRev = 0;

			controller.setVariable("lastModifyDateStr", "");
			controller.setVariable("lastModifyUid", 0L);
			entityId = 0L;
			// roleId still holds the old value here (valueChange has not yet run), so the new role's
			// id is used.
			SqlTable info = msf.getModuleFuncInfo(new_roleId, entityRev);
			if(info!=null&&info.size()>0){
				lastModifyDate = (Date)info.getObject(1, "lastModifyDate");
				controller.setVariable("lastModifyDateStr", DateLib.dateTimeToString(lastModifyDate));
				controller.setVariable("lastModifyUid", info.getLong(1, "lastModifyUid"));
				entityId = info.getLong(1, "id");
			}
		}
		return true;
	}

	/**
	 * Clearing the lookup zeroes roleId and entityId. When a role was already selected, the page
	 * is asked to warn first and replies with roleChange or notChangeRole; otherwise the new role
	 * is loaded at once.
	 */
	@Override
	public void valueChange(final ValueChangeEvent vce) {
		super.valueChange(vce);
		if(vce.getComponent().getId().equals("roleLookup")) {
			long new_roleId = ConvertLib.toLong(vce.getNewValue());
			if(new_roleId==0){
				entityId = 0L;
				roleId = 0L;
			}
			long old_roleId = ConvertLib.toLong(vce.getOldValue());
			if(old_roleId>0){
				FacesUtil.getAssistant().execute("moduleFuncSetting.showWarning("+old_roleId+");");
			}
			else{
				entityRev = 0;
				changeRole(loadRole,null);
			}
		}
	}

	/**
	 * Reloads the grid for roleId. The data load comes first because it clears the diff, and the
	 * columns are built before the rows because initNode reads moduleGroupSet. The frame is marked
	 * unmodified and the modifier, date and status bar are re-rendered.
	 */
	private void changeRole(boolean loadData,JSONObject diffObj){
		initModuleFuncSettingData(roleId, loadData);
		if(diffObj != null){
			moduleFuncDiffObj = diffObj;
		}
		String menuFuncs = initModuleFuncs();
		List<MenuTreeNode> filterNodes = filterMenuTreeNode();
		String treeNodeJsonData = convertMenuTreeNode2JsonData(filterNodes);
		JSONObject data = new JSONObject();
		data.put("menuFuncs", menuFuncs);
		data.put("treeNodeJsonData", treeNodeJsonData);
		if(entityRev !=0){
			VersionStatus statusObj = new VersionStatus(0, entityRev, "", null);
			CawBeanUtil.addStatus(controller, statusObj);
		}
		FacesUtil.getAssistant().execute("moduleFuncSetting.refreshView("+data.toJSONString()+");");
		FacesUtil.getAssistant().execute("if(myFrame){myFrame.setModified(false);}");
		WebUtil.update("lastModifyUid","lastModifyDate","statusbar");
	}

	/**
	 * Keeps the checked leaves whose name matches the search text, plus every ancestor of them,
	 * and returns them in treeNodes order so parents still precede children. Without search text
	 * all checked leaves pass.
	 */
	public List<MenuTreeNode> filterMenuTreeNode() {
		List<String> filterTreeNodeKeys = new ArrayList<>();
		List<MenuTreeNode> filterTreeNodes = new ArrayList<>();
		String search = (String) controller.getVariable("searchText");
		boolean hasSearchText = !StringLib.isEmpty(search);
		Pattern p = null;
		if (hasSearchText) {
			p = StringLib.getSearchPattern(search, true);
		}
		for (MenuTreeNode node : this.treeNodes) {
			if(!node.isLeaf()){
				continue;
			}
			if(!checkNodes.contains(node.getKey())){
				continue;
			}
			if (hasSearchText && p != null) {
				boolean found = StringLib.isContainValue(p, new String[]{node.getName()});
				if (!found) {
					continue;
				}
			}
			getNodeKey(node, filterTreeNodeKeys);
		}
		for (MenuTreeNode node : this.treeNodes) {
			if (filterTreeNodeKeys.contains(node.getKey())) {
				filterTreeNodes.add(node);
			}
		}
		return filterTreeNodes;
	}

	/**
	 * Adds the node's key and then each ancestor's key, each only once, by following the parent
	 * chain.
	 */
	public void getNodeKey(MenuTreeNode node, List<String> parentNodeKeys) {
		if (!parentNodeKeys.contains(node.getKey())) {
			parentNodeKeys.add(node.getKey());
		}
		if (node.getParent() != null) {
			getNodeKey(node.getParent(), parentNodeKeys);
		}
	}

	public void showFilterDialog() {
		String saveData = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("saveData");
		if(!StringLib.isEmpty(saveData)){
			refreshModuleFuncObj(saveData);
		}
		CawDialog dialog = new CawDialog("/view/dialog/moduleFuncFilterSetting", "filterSetting");
		dialog.addParam("groups", filterGroups);
		WebUtil.showDialog(dialog);
	}

	/**
	 * Passes the checked tree keys joined with ";" in set order, or an empty text when none is
	 * checked, along with the column groups and the user's rights.
	 */
	public void showBatchCopyDialog(){
		CawDialog dialog = new CawDialog("/view/dialog/moduleFuncBatchCopy", "batchCopy");
		if(!checkNodes.isEmpty()){
			StringBuilder builder = new StringBuilder();
			boolean first = true;
			for(String menu: checkNodes){
				if(first){
					first = false;
				}else{
					builder.append(";");
				}
				builder.append(menu);
			}
			dialog.addParam("menus", builder.toString());
		}
		else{
			dialog.addParam("menus","");
		}
		dialog.addRequestParam("moduleGroupSet", JSON.toJSONString(moduleGroupSet));
		dialog.addRequestParam("groupSetting",JSON.toJSONString(groupSetting));
		dialog.addRequestParam("currentUserFuncs",JSON.toJSONString(currentUserFuncs));
		dialog.addParam("currentUserMenuFuncMap",currentUserMenuFuncMap);
		WebUtil.showDialog(dialog);
	}

	public void showModuleFuncGroupDialog(){
		String saveData = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("saveData");
		if(!StringLib.isEmpty(saveData)){
			refreshModuleFuncObj(saveData);
		}
		CawDialog dialog = new CawDialog("/view/dialog/moduleFuncGroup");
		WebUtil.showDialog(dialog);
	}

	/**
	 * The search text is kept in a controller variable, which filterMenuTreeNode reads on every
	 * later redraw.
	 */
	public void searchMenu(){
		String search = FacesUtil.getRequestParamMap().get("searchText");
		controller.setVariable("searchText", search);
		String saveData = FacesUtil.getRequestParamMap().get("saveData");
		if(!StringLib.isEmpty(saveData)){
			refreshModuleFuncObj(saveData);
		}
		List<MenuTreeNode> filterNodes = filterMenuTreeNode();
		String treeNodeJsonData = convertMenuTreeNode2JsonData(filterNodes);
		JSONObject data = new JSONObject();
		data.put("menuFuncs", "");
		data.put("treeNodeJsonData", treeNodeJsonData);
		FacesUtil.getAssistant().execute("moduleFuncSetting.refreshView("+data.toJSONString()+");");
	}

	/**
	 * Merges grid rows from the page into moduleFuncObj. A row whose open cell is false drops its
	 * menu; otherwise the menu's array is created with the open function when missing. Then each
	 * function in allMenuFuncs is added when its cell is boolean true and removed for any other
	 * present value such as false, "none" or "disabled"; absent cells leave the array as it was.
	 * Example: {key:M, open:true, f1:true, f2:"disabled"} on an empty object gives M:[open,f1].
	 */
	private void refreshModuleFuncObj(String saveData){
		JSONArray datas = JSON.parseArray(saveData);
		if(moduleFuncObj==null){
			moduleFuncObj = new JSONObject();
		}
		for(int i=0;i<datas.size();i++){
			JSONObject row = datas.getJSONObject(i);
			String menu = row.getString("key");
			if(!row.getBoolean(MenuFuncUtil.COL_VISIT)) {
				moduleFuncObj.remove(menu);
			}else{
				JSONArray funcArray = moduleFuncObj.getJSONArray(menu);
				if (funcArray == null) {
					funcArray = new JSONArray();
					moduleFuncObj.put(menu, funcArray);
					if(!funcArray.contains(MenuFuncUtil.COL_VISIT)){
						funcArray.add(MenuFuncUtil.COL_VISIT);
					}
				}
				for(String func: allMenuFuncs){
					if(row.get(func)==null){
						continue;
					}
					if(row.get(func) instanceof Boolean&&row.getBoolean(func)){
						if(!funcArray.contains(func)){
							funcArray.add(func);
						}
					}else{
						funcArray.remove(func);
					}
				}

			}
		}
	}

	/**
	 * Saves the role's rights through a long-running web service request whose key goes back to
	 * the page, which later sends afterSave. The role is required and a newer server timestamp
	 * stops the save; the pending edits are merged, then flattened into one row per menu and
	 * function.
	 */
	private void saveModuleFuncData() {
		MessageUtil.clearMessage();
		if(roleId==0){
			CheckMsg msg = CheckMsgLib.createMsg(CawError.REQUIRED_FIELD, "roleId == 0");
			MsgLocator ltor = new MsgLocator("modulefuncsetting", "roleId");
			msg.addLocators(ltor);
			List<CheckMsg> msgs = new ArrayList<>();
			msgs.add(msg);
			WebUtil.showMessageInfo(false, msgs, "saveSuccess", "saveFail");
			return;
		}
		WsParameter param = null;
		//check lastModifyDate
		if(lastModifyDate!=null){
			param = WsLib.createWsParam("rightSetting/getLastModifyDate", WsType.get);
			param.addQueryParam("roleId", String.valueOf(roleId));
			HttpResponse response = WsLib.callWs(param);
			if(WsLib.isResponseOK(response)){
				Date newLastModify = JSON.parseObject(WsLib.resolveResponse(response), Date.class);
				if(DateLib.dateDiff(newLastModify, lastModifyDate, DatePart.Second)<0){ // 不一致，其他人先存了, 或者被刪除
					CheckMsg modifyMsg = CheckMsgLib.createMsg(CawError.VERSION_ERROR, "mess was modified by others");
					MsgLocator ltor = new MsgLocator("roleMF", "roleId");
					modifyMsg.addLocators(ltor);
					WebMessage message = MessageUtil.createMessage(modifyMsg);
					message.setAutoClose(false);
					List<CheckMsg> msgs = new ArrayList<>();
					msgs.add(modifyMsg);
					WebUtil.showMessageInfo(false, msgs, "saveSuccess", "saveFail");
					return;
				}
			}
		}


		String saveData = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("saveData");
		refreshModuleFuncObj(saveData);
		JSONArray array = new JSONArray();
		for(String menu: moduleFuncObj.keySet()){
			JSONArray funcArray = moduleFuncObj.getJSONArray(menu);
			for(int i=0;i<funcArray.size();i++){
				JSONObject json = new JSONObject();
				json.put("roleId", roleId);
				json.put("menuCode", menu);
				json.put("funcCode", funcArray.get(i));
				array.add(json);
			}
		}
		// With no rows left the role's settings are deleted instead of saved empty.
		if(array.size()==0){
			param = WsLib.createWsParam("rightSetting/deleteModuleFuncSettingData", WsType.delete);
			param.addQueryParam("roleId", String.valueOf(roleId));
		}else{
			param = WsLib.createWsParam("rightSetting/saveModuleFuncSettingData", WsType.put);
			param.addQueryParam("saveData", array.toJSONString());
			param.addQueryParam("roleId", String.valueOf(roleId));
		}

		String longReqKey = WsLib.callLongRequestWs(param);
		FacesUtil.getAssistant().addCallbackParam("longReqKey", longReqKey);
	}

	/**
	 * Builds the tree first, since it fills treeNodes and the user's per-menu rights, then the
	 * columns, then loads the role at the latest revision and renders every node; saving is
	 * disabled when the frame right lacks save.
	 */
	private void initMainTab(){
		initTree();
		initModuleFuncs();

		// initData
		entityRev = 0;
		initModuleFuncSettingData(roleId,true);
		String jsonData = convertMenuTreeNode2JsonData(this.treeNodes);
		controller.setVariable("jsonData", jsonData);
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");

		controller.setVariable("saveDis", !viewData.getRight().isSave());
		controller.setVariable("init",true);

		FacesAssistant.getCurrentInstance().execute("if (window.moduleFuncSetting) {window.moduleFuncSetting.init();}");
	}

	//ModuleFuncSetting export
	private void export() {
		// Checks that columns exist and roles were picked before starting the thread; these early
		// returns start no export.
		final String moduleFuncs = ConvertLib.toString(controller.getVariable("moduleFuncs"));
		if(StringLib.isEmpty(moduleFuncs)){
			return;
		}
		JSONArray funcArray = JSON.parseArray(moduleFuncs);
		if(funcArray == null) return;
		if(exportRoles == null) return;

		ProgressUtil.updateProcess(10);
		newThreadExport();
	}

	/**
	 * Runs the export on a new thread so the request returns while the page waits on the
	 * registered wait action. The progress key is copied so the thread reports to the same bar,
	 * and a running earlier export thread is interrupted first. Progress goes 20 + i*70/n per
	 * role: with 4 roles that is 20, 37, 55 and 72.
	 */
	private void newThreadExport() {
		String mainProgressKey = ProgressUtil.getProgressKey();
		checkWaitAction();
		WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("export");
		waitThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ProgressUtil.setProgressKey(mainProgressKey);// 沿用主线程的进度key
				ProgressUtil.updateProcess(20);
				final String moduleFuncs = ConvertLib.toString(controller.getVariable("moduleFuncs"));
				if(StringLib.isEmpty(moduleFuncs)){
					CawLog.error("moduleFuncs is null.");
					return;
				}
				JSONArray funcArray = JSON.parseArray(moduleFuncs);
				if(funcArray == null){
					CawLog.error("funcArray is null.");
					return;
				}
				Map<String, Integer> menuLevelMap = getMenuLevelMap();
				if(menuLevelMap==null||menuLevelMap.isEmpty()){
					CawLog.error("menuLevelMap is empty.");
					return;
				}
				try(Workbook wb = ExcelLib.newWorkbook()){
					ArrayList<String> sheetNameList = new ArrayList<String>();
					for(int i = 0; i < exportRoles.size(); i++){
						StLookupDto role = exportRoles.get(i);
						ProgressUtil.updateProcess(20 + i*70/exportRoles.size());
						//获取需要导出的角色权限
						JSONObject roleRight = getRoleRight(role.getId());
						//创建Sheet和Cell
						createRoleRightExcel(wb, role, funcArray, roleRight, sheetNameList, menuLevelMap);
					}
					//excel转换文件
					File file = ExcelLib.workbookToFile(wb);
					//文件赋值
					exportPath = file.getPath();
				}
				catch (Exception e) {
					CawLog.logException(e);
				}
				ProgressUtil.updateProcess(99);
				// Reached after the workbook loop finishes, including when it ended with a logged
				// exception, so the waiting page is released.
				LongRequestLib.markFinished(waitAction.getId());// need call finished
			}
		});
		waitThread.start();
	}

	private void checkWaitAction() {
		if (waitThread != null && waitThread.isAlive()) {
			waitThread.interrupt();
		}
	}

	//获取菜单层级（缩进关系）
	private Map<String, Integer> getMenuLevelMap(){
		// Maps each menu key to its depth below the user-defined menu root, which itself gets 0
		// and its children 1.
		Map<String, Integer>  menuLevelMap= new HashMap<String, Integer>();
		ImenuInfo umTreeNode = CawGlobal.getUdfMenu().getUdfMenuRoot();
		calcMenuLevel(0, umTreeNode, menuLevelMap);
		return menuLevelMap;
	}

	//根据递归获取菜单层级
	private void calcMenuLevel(int menuLevel, ImenuInfo menuInfo, Map<String, Integer> menuLevelMap){
		if(!menuInfo.isFolder()){
			menuLevelMap.put(menuInfo.getMenuKey(), menuLevel);
		}
		else{
			menuLevelMap.put(menuInfo.getMenuKey(), menuLevel);
			for(ImenuInfo childInfo: menuInfo.getChilds()){
				calcMenuLevel(menuLevel+1, childInfo, menuLevelMap);
			}
		}
	}

	//创建Sheet和Cell
	private void createRoleRightExcel(Workbook wb,StLookupDto role,JSONArray funcArray,JSONObject roleRight,
			ArrayList<String> sheetNameList,Map<String, Integer> menuLevelMap){
		// Writes one sheet for a role: row 0 holds function codes and row 1 their labels, columns
		// 0 and 1 hold menu code and name, and function columns start at 2 in the order of the
		// moduleFuncs column list, group columns included.
		if(role==null) return;
		//sheetName重复时加上角色ID前缀
		String sheetName = WorkbookUtil.createSafeSheetName(role.getCode());
		// A repeated sheet name is prefixed with the role id and an underscore.
		if(sheetNameList.contains(sheetName)){
			sheetName = ConvertLib.toString(role.getId())+"_"+role.getCode();
		}
		sheetNameList.add(sheetName);

		Sheet sheet = ExcelLib.createSheet(wb, sheetName);
		CellStyle headerStyle = wb.createCellStyle();
		headerStyle.setAlignment(HorizontalAlignment.CENTER);
		//功能代码Row
		Row funcRow = sheet.createRow(0);
		//功能名字Row
		Row messRow = sheet.createRow(1);

		//菜单代码和菜单名称列
		Cell menuCodeCell = funcRow.createCell(0);
		menuCodeCell.setCellValue("menuCode");
		menuCodeCell.setCellStyle(headerStyle);
		Cell menuCodeMessCell = messRow.createCell(0);
		menuCodeMessCell.setCellValue(CawGlobal.getMess("menuCode"));
		menuCodeMessCell.setCellStyle(headerStyle);
		ExcelLib.setColumnWidth(sheet, 0, 25);

		Cell menuNameCell = funcRow.createCell(1);
		menuNameCell.setCellValue("menu");
		menuNameCell.setCellStyle(headerStyle);
		Cell menuNameMessCell = messRow.createCell(1);
		menuNameMessCell.setCellValue(CawGlobal.getMess("menu"));
		menuNameMessCell.setCellStyle(headerStyle);
		ExcelLib.setColumnWidth(sheet, 1, 25);

		for(int i = 0; i < funcArray.size(); i++){
			JSONObject funcObj = funcArray.getJSONObject(i);
			if(funcObj != null && funcObj.containsKey("funcName") && funcObj.containsKey("mess")){
				Cell funcCell = funcRow.createCell(i+2);
				funcCell.setCellValue(ConvertLib.toString(funcObj.get("funcName")));
				funcCell.setCellStyle(headerStyle);
				Cell messCell = messRow.createCell(i+2);
				messCell.setCellValue(CawGlobal.getMess(ConvertLib.toString(funcObj.get("mess"))));
				messCell.setCellStyle(headerStyle);
			}
		}
		if(ListLib.isNotEmpty(treeNodes)){
			// Computes the role's rows with the same cell rules as the screen but without
			// highlighting; rowNum starts at 1, so data starts on sheet row 2 under the two header
			// rows.
			JSONArray rightArray = getJqGridData_core(treeNodes,roleRight, null);
			int rowNum = 1;
			for(int i = 0; i < rightArray.size(); i++){
				JSONObject rightObj = rightArray.getJSONObject(i);
				if(rightObj != null){
					String menuCode = ConvertLib.toString(rightObj.get("key"));
					rowNum += 1;
					Row dataRow = sheet.createRow(rowNum);

					//增加Menu缩进关系
					StringBuilder spaceStr = new StringBuilder();
					// Indents the menu name by four spaces per level, so a menu at level 2 gets
					// eight.
					if(menuLevelMap.containsKey(menuCode)){
						int menuLevel = menuLevelMap.get(menuCode);
						for(int s = 0; s < menuLevel; s++){
							spaceStr.append("    ");
						}
					}
					for(int j = 0; j < funcRow.getLastCellNum(); j++){
						if(j == 0){
							Cell menuCell = dataRow.createCell(j);
							menuCell.setCellValue(menuCode);
						}
						else if(j == 1){
							Cell menuCell = dataRow.createCell(j);
							menuCell.setCellValue(spaceStr + ConvertLib.toString(rightObj.get("menu")));
						}
						else{
							String funcName = funcRow.getCell(j).getStringCellValue();
							Cell dataCell = dataRow.createCell(j);
							if(rightObj.containsKey(funcName)){
								String right = ConvertLib.toString(rightObj.get(funcName));
								// Cells that are "none" or "disabled" stay empty, "true" becomes
								// the yes text and any other value, or a missing cell, becomes the
								// no text.
								if(right.equals("none") || right.equals("disabled")){
									//无权限的功能保持空值
									dataCell.setCellValue("");
								}
								else{
									//使用是和否代替有效和无效
									if(right.equals("true")){
										dataCell.setCellValue(CawGlobal.getMess("yes"));
									}
									else{
										dataCell.setCellValue(CawGlobal.getMess("no"));
									}
								}
							}
							else{
								dataCell.setCellValue(CawGlobal.getMess("no"));
							}
						}
					}
				}
			}
		}
		// Freezes the two header rows and the code and name columns.
		sheet.createFreezePane(2, 2);
	}

	//导入Excel-读取文件并显示导入设置对话框
	private void showImportDialog(){
		// Parses the uploaded workbook into importResultMap and offers only the sheets that have
		// cells to the mapping dialog, along with the user's per-menu rights.
		if(importFile == null){
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("messcode.fileError"));
			return;
		}
		ProgressUtil.updateProcess(10);
		importResultMap.clear();
		ExcelToSqlTableLib.ExcelToSqlTable(importResultMap, importFile.getPath());
		if(importResultMap.isEmpty()){
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("messcode.fileError"));
			return;
		}
		ProgressUtil.updateProcess(20);

		ArrayList<String> sheetNameList = new ArrayList<>();
		for(String sheetName: importResultMap.keySet()){
			SqlTable sheetTable = importResultMap.get(sheetName);
			if(sheetTable != null && sheetTable.size() > 0){
				sheetNameList.add(sheetName);
			}
		}
		CawDialog dlg = new CawDialog("/view/dialog/handleModuleFuncImport.xhtml", "handleModuleFuncImport");
		dlg.addParam("sheetNameList", sheetNameList);
		dlg.addParam("currentUserMenuFuncMap", currentUserMenuFuncMap);
		WebUtil.showDialog(dlg);
	}

	//导入Excel
	private void importExcel(){
		// Imports each mapped sheet into its role and shows a result table with one row per
		// mapping. Progress is 40 + i*50/n with the table's row index i, so two mappings report 65
		// and 90. The page's refresh button is clicked afterwards to reload the grid.
		ProgressUtil.updateProcess(25);
		MessageUtil.clearMessage();
		if(importSetting == null || importSetting.size() <= 0){
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("import.importSettingEmpty"));
			return;
		}
		if(importFile == null){
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("messcode.fileError"));
			return;
		}
		ProgressUtil.updateProcess(40);

		if(importResultMap == null || importResultMap.size() <= 0){
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("messcode.fileError"));
			return;
		}

		//获取导入结果记录表
		SqlTable importResult = new SqlTable();
		importResult.addField(new SqlTableField("sheetName", String.class));
		importResult.addField(new SqlTableField("role", Long.class));
		importResult.addField(new SqlTableField("status", String.class));
		importResult.addField(new SqlTableField("reason", String.class));

		//无角色权限的树
		JSONArray noRightArray = getJqGridData_core(treeNodes, null, null);
		Map<String, JSONObject> rightMap = new HashMap<>();
		if(noRightArray != null && noRightArray.size() > 0){
			for(int i = 0; i < noRightArray.size(); i++){
				JSONObject obj = noRightArray.getJSONObject(i);
				if(obj != null){
					String menuCode = ConvertLib.toString(obj.get("key"));
					MenuItemConfig menu = CawGlobal.getNavMenu(ConvertLib.toString(menuCode));
					if(menu == null || menu.isFolder()){
						continue;
					}
					rightMap.put(menuCode, obj);
				}
			}
		}

		//根据每个角色的导入方式导入角色权限
		for(int i : importSetting){
			ProgressUtil.updateProcess(40 + i*50/importSetting.size());
			int row = importResult.addRow();
			importResult.setString(row, "sheetName", importSetting.getString(i, "sheetName"));
			importResult.setLong(row, "role", importSetting.getLong(i, "roleId"));

			SqlTable sheetTable = importResultMap.get(importSetting.getString(i, "sheetName"));
			if(sheetTable == null || sheetTable.size() <= 0){
				importResult.setString(row, "status", CawGlobal.getMess("failed"));
				importResult.setString(row, "reason", CawGlobal.getMess("import.emptySheet"));
				continue;
			}
			// A mapping without a role fails with an empty-roles reason and writes nothing.
			if(importSetting.getLong(i, "roleId") == 0){
				importResult.setString(row, "status", CawGlobal.getMess("failed"));
				importResult.setString(row, "reason", CawGlobal.getMess("core.emptyRoles"));
				continue;
			}
			importSettingToRole(importSetting.getLong(i, "roleId"), sheetTable, importResult, row, rightMap);
		}
		ProgressUtil.updateProcess(95);
		CawDialog dlg = new CawDialog("/view/dialog/moduleFuncImportResult.xhtml", "moduleFuncImportResult");
		dlg.addParam("importResult", importResult);
		WebUtil.showDialog(dlg);
		//刷新按钮
		FacesAssistant.getCurrentInstance().execute("if( $(\".main-tool [data-action='refresh']\").length>0 ){ $(\".main-tool [data-action='refresh']\")[0].click(); }");
	}

	//导入角色权限
	private void importSettingToRole(long roleId, SqlTable sheetTable, SqlTable importResult, int row, Map<String, JSONObject> rightMap){
		// Turns one sheet's cells into rights rows and replaces the role's whole setting with
		// them; a sheet granting nothing deletes the role's setting. Each cell carries its menu
		// code as rowName, the header function code as colName, its text as value and its row
		// number.
		if(roleId == 0 || sheetTable == null || sheetTable.size() <= 0){
			return;
		}
		JSONArray array = new JSONArray();
		for(int i : sheetTable){
			String menuCode = sheetTable.getString(i, "rowName");
			String funcName = sheetTable.getString(i, "colName");
			String cellVal = sheetTable.getString(i, "value");
			if(StringLib.isEmpty(menuCode) || StringLib.isEmpty(funcName)){
				continue;
			}
			//菜单代码和菜单名称列不导入
			if(funcName.equals("menuCode") || funcName.equals("menu")){
				continue;
			}
			//前两行是表头，不导入
			if(sheetTable.getInteger(i, "row") < 3){
				continue;
			}
			// Admins skip the per-user rights checks; a missing user counts as non-admin.
			UserDto userDto = CawContext.getUser();
			boolean skipCheckRight = false;
			if(userDto != null){
				skipCheckRight = userDto.isAdmin();
			}
			//从获取到的树里获取角色权限然后导入
			if((skipCheckRight || (!currentUserMenuFuncMap.isEmpty() && currentUserMenuFuncMap.containsKey(menuCode))) && !StringLib.isEmpty(cellVal)){
				MenuItemConfig menu = CawGlobal.getNavMenu(ConvertLib.toString(menuCode));
				//empty value 表示no
				if(menu != null && !menu.isFolder() && ((!getExcelValue(cellVal).equals("yes")?false:true) || ConvertLib.toBoolean(cellVal))){
					//选项里的无权限是无法导入角色的
					if(rightMap != null && !rightMap.isEmpty()){
						JSONObject rightObj = rightMap.get(menuCode);
						if(rightObj != null){
							if(rightObj.containsKey(funcName)){
								String right = ConvertLib.toString(rightObj.get(funcName));
								if(right.equals("none") || right.equals("disabled")){
									continue;
								}
							}
						}
					}
					//当前用户无相应权限不导入
					if(!skipCheckRight){
						Set<String> rightSet = currentUserMenuFuncMap.get(menuCode);
						if(rightSet == null || !rightSet.contains(funcName)){
							continue;
						}
					}

					JSONObject json = new JSONObject();
					json.put("roleId", roleId);
					json.put("menuCode", menuCode);
					json.put("funcCode", funcName);
					array.add(json);
				}
			}
		}
		WsParameter param = null;
		if(array.size() == 0){
			param = WsLib.createWsParam("rightSetting/deleteModuleFuncSettingData", WsType.delete);
			param.addQueryParam("roleId", String.valueOf(roleId));
		}
		else{
			param = WsLib.createWsParam("rightSetting/saveModuleFuncSettingData", WsType.put);
			param.addQueryParam("saveData", array.toJSONString());
			param.addQueryParam("roleId", String.valueOf(roleId));
		}
		// The row is marked successful when the web service call succeeds; otherwise it is marked
		// failed with the first error message as reason, when one is returned.
		HttpResponse resp = WsLib.callWs(param);
		if(WsLib.isResponseOK(resp)){
			importResult.setString(row, "status", CawGlobal.getMess("core.success"));
		}
		else{
			importResult.setString(row, "status", CawGlobal.getMess("failed"));
			List<CheckMsg> msgList = WsLib.getError(resp);
			if(msgList != null && msgList.size() > 0){
				importResult.setString(row, "reason", msgList.get(0).getInfo_desc());
			}
		}
	}

	//获取Pattern中选中的值
	@SuppressWarnings("unchecked")
	private String getExcelValue(String value){
		// Maps cell text to a value of the roleRight options pattern by testing it against the
		// message texts returned for each option label; with no pattern or no match it returns
		// "false".
		OptionsPattern pattern = (OptionsPattern) (Object) CawGlobal.getPattern("roleRight");
		if(pattern == null){
			//Default pattern
			return "false";
		}
		for(OptionItem option: pattern.getItems()){
			Set<String> allMess = SheetUtil.getAllMess(option.getLabel());
			if(allMess.contains(value)){
				return option.getValue();
			}
		}
		//Default pattern
		return "false";
	}

	/**
	 * Column key of a group: "Edit" becomes "Edit_group", which never clashes with a plain
	 * function name unless one ends in "_group".
	 */
	private String getGroupKey(String groupDesc){
		return groupDesc+"_group";
	}

	public long  getRoleId() {
		return roleId;
	}

	public void setRoleId(long  roleId) {
		this.roleId = roleId;
	}

	public StLookupDto getLookupDto() {
		return lookupDto;
	}

	public void setLookupDto(StLookupDto lookupDto) {
		this.lookupDto = lookupDto;
	}

	public DefaultTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultTreeNode root) {
		this.root = root;
	}

	/**
	 * Returns the live set, which dialogCallback clears and refills.
	 */
	public Set<String> getFilterGroupName() {
		return filterGroupName;
	}

	/**
	 * Replacing the groups has no effect on screen until initModuleFuncs rebuilds the columns, as
	 * dialogCallback does.
	 */
	public void setFuncGroupTable(SqlTable funcGroupTable) {
		this.funcGroupTable = funcGroupTable;
	}

	/**
	 * initNode and initFloderNode read this setting on every row build, so it must be set before
	 * the columns and rows are rebuilt.
	 */
	public void setGroupSetting(ModuleGroupSetting groupSetting) {
		this.groupSetting = groupSetting;
	}

	public List<StLookupDto> getFilterGroups() {
		return filterGroups;
	}

	public void setFilterGroups(List<StLookupDto> filterGroups) {
		this.filterGroups = filterGroups;
	}

	public void setFilterGroupName(Set<String> filterGroupName) {
		this.filterGroupName = filterGroupName;
	}

	public ModuleGroupSetting getGroupSetting() {
		return groupSetting;
	}

	public SqlTable getFuncGroupTable() {
		return funcGroupTable;
	}

}
