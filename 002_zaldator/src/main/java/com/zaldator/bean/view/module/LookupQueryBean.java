/*
 * A view-scoped JSF bean that lets a user build, save, reopen and preview a lookup format (filter
 * conditions, footer conditions, shown columns and sort order) for one search type. On start it
 * groups the cached search definitions by access module or source table and builds a tree that
 * follows the user's navigation menu; groups the menu never reaches go under an "other" folder.
 * Clicking a leaf sets lookupType and runs a create action. The create, read and refresh hooks all
 * call refresh, which either resets the editing state or reloads it from the main data row. The
 * column and sort pick lists are rebuilt by their getters from saved JSON or from the current
 * selection, and beforeSave writes everything back into the row.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.dialog.formatconfig.FormatPickNode;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.modules.FormatLocal;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.component.pickList.event.PickListTransferEvent;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import net.sf.ehcache.Ehcache;

import org.apache.http.HttpResponse;

/**
 * @Description lookup format query view manage bean
 */
@ManagedBean(name = "lookupQuery")
@ViewScoped
public class LookupQueryBean extends ModuleBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Tree of search types shown to the user; initTree attaches children to it, and setTabName
	 * looks nodes up in it by search name.
	 */
	private DefaultTreeNode root;

	/**
	 * Search definitions grouped by access module name; filled by initStSearchMap and read by
	 * applyMenuInfo and initTree.
	 */
	private Map<String, Set<StSearchInfo>> moduleStSearch = new HashMap<>();

	/**
	 * Search definitions that have no access module, grouped by the table of their source st.
	 */
	private Map<String, Set<StSearchInfo>> tableStSearch = new HashMap<>();

	/**
	 * Condition groups bound to the filter editors; beforeSave stores them as the "condition" and
	 * "footerCondition" JSON, and preview turns them into conditions.
	 */
	private FilterGroupDto filterData = null;
	private FilterGroupDto footerFilterData = null;

	/**
	 * A null model means the getter rebuilds it from the "initShowSetting" controller variable on
	 * its next call.
	 */
	private PicklistModel<FormatPickNode> colsPickModel = null;

	private PicklistModel<FormatPickNode> sortPickModel = null;

	private SearchFormatSrc formatSrc = null;

	private String srcModule = "";

	private String lookupType = "";

	/**
	 * Id of the loaded saved format; 0 means a new format, and refresh uses this to choose between
	 * initUserFormat and initNewFormat.
	 */
	private long formatId;

	/**
	 * Starts true; set to false when a saved format has columns or when the first column is added
	 * to the pick list.
	 */
	private boolean previewDisabled = true;

	/**
	 * Holds a message code, not text; getTabTitle translates it when it is read.
	 */
	private String tabTitle = "";

	@Override
	public void initialized() {
		// The search maps must be filled before initTree reads them, and root must exist before
		// nodes are attached to it.
		initStSearchMap();
		root = new DefaultTreeNode("root", "");
		root.setOpen(true);
		initTree();
		// Clearing the pick-list seeds makes the first getter calls build empty target lists.
		controller.setVariable("initShowSetting", null);
		controller.setVariable("initSortSetting", null);
		setTabTitle("core.lookupQuery");

		// get passing param
		String lookupParam = FacesUtil.getRequestParamMap().get("lookupType");
		// A request parameter can preselect the search type, but it is only accepted when a search
		// definition exists for it. showFooterFilter still runs with a null search and then yields
		// false.
		if (StringLib.isNotEmpty(lookupParam)) {
			StSearchInfo search = CawGlobal.getSearchInfo(lookupParam);
			if (search != null) {
				lookupType = lookupParam;
				srcModule = search.getAccessModule();
			}

			controller.setVariable("showFooterFilter", showFooterFilter(search));
		}

	}

	@Override
	public void afterCreated(ModuleAction action) {
		// Zeroing the id makes refresh take the new-format branch.
		formatId = 0;
		refresh();
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		refresh();
	}

	@Override
	public void afterRead(ModuleAction action) {
		// The id comes from row 1 of the main data. The record's own lookupType is only used when
		// none was chosen from the tree or the request, so that choice wins.
		formatId = getEntity().getMainData().getLong(1, "id");
		if (StringLib.isEmpty(lookupType)) {
			lookupType = getEntity().getMainData().getString(1, "lookupType");
		}
		refresh(); // 刷新form
	}

	/* view action */

	@Override
	public void actionPerformed(final ViewActionEvent vae) {
		super.actionPerformed(vae);
		final String actionCommand = vae.getActionCommand();
		// Both "openAfterAskIf" and "openLookupFormat" open the same format-picking dialog.
		if ("openAfterAskIf".equals(actionCommand)) {
			showOpenFormatDialog();
		} else if ("preview".equals(actionCommand)) {
			preview();
		} else if ("openLookupFormat".equals(actionCommand)) {
			showOpenFormatDialog();
		}
	}

	@Override
	public void dialogCallback(final ViewActionEvent vae) {
		final CawDialog dialog = (CawDialog) vae.getSource();

		// Only the "readformat" dialog opened by showOpenFormatDialog is handled, and only when it
		// closes with OK. The result is a JSONObject carrying the chosen record's "id".
		if (dialog.getDialogName().equals("readformat") && DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
			final DialogObject returnObj = dialog.getReturn();
			final JSONObject object = (JSONObject) returnObj.getResult();

			formatId = object.getLongValue("id");

			// A missing id reads as 0, so nothing is loaded in that case. Otherwise the read
			// action loads the record, which triggers afterRead, and the frame's modified flag is
			// cleared afterwards.
			if (formatId > 0) {
				final ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
				action.setData(ModuleAction.ActionParam.id, formatId);
				this.getModuleController().runModuleAction(action);
				FacesUtil.getAssistant().execute("myFrame.setModified(false);");
			}
		}
	}

	@Override
	public void beforeSave(ModuleAction action) {

		SqlTable data = getEntity().getMainData();
		// The code column always mirrors the description.
		data.setString(1, "code", data.getString(1, "desc"));
		// The lookup type is only written for new rows (id 0), so saving an existing format never
		// changes its type.
		if (data.getLong(1, "id") == 0) {
			data.setString(1, "lookupType", lookupType);
		}
		data.setString(1, "condition", JSON.toJSONString(filterData));
		data.setString(1, "footerCondition", JSON.toJSONString(footerFilterData));
		List<FormatCol> showSetting = getShowSetting();
		// No selected columns is stored as an empty string, which initUserFormat and
		// getColsPickModel read as "nothing selected".
		if (showSetting == null) {
			data.setString(1, "cols", "");
		} else {
			data.setString(1, "cols", JSON.toJSONString(showSetting));
		}

		List<FormatSort> sortSetting = getSortSetting();
		if (sortSetting == null) {
			data.setString(1, "sort", "");
		} else {
			data.setString(1, "sort", JSON.toJSONString(sortSetting));
		}
		// stKey
		StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);
		if (search != null) {
			data.setString(1, "stKey", search.getStKey());
		}

	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		// When the saved-format lookup ("lookupformat") is queried from this view, the list is
		// narrowed to formats with the current type's stKey, and a "def" column 150 wide is
		// appended to the dialog's format.
		if (StringLib.isEqual(event.getStSearch(), "lookupformat")) {
			StParameter param = (StParameter) event.getSource();
			StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);
			if (search != null) {
				FormatCond typeCond = new FormatCond();
				typeCond.setLeftField("stKey");
				typeCond.setRightField(search.getStKey());
				param.getAppendConds().add(typeCond);
			}
			Format format = param.getFormat();
			if (format != null) {
				FormatCol col = new FormatCol();
				col.setColName("def");
				col.setColMess("lookupFormat.def");
				col.setWidth(150);

				if (format.getCols() == null) {
					format.setCols(new ArrayList<>());
				}
				format.getCols().add(col);
			}
		}
	}

	@Override
	public void processModuleAction(ModuleAction action) {
		super.processModuleAction(action);
		// Without a toolbar status object there is nothing to adjust. Template, save-as-draft and
		// draft are hidden on every action.
		ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");

		if (ts == null) {
			return;
		}

		ToolbarStatus.ActionStatus actionStatus = ts.getTemplate();
		actionStatus.setVisible(false);

		actionStatus = ts.getSaveAsDraft();
		actionStatus.setVisible(false);

		actionStatus = ts.getDraft();
		actionStatus.setVisible(false);

		if (ModuleAction.EventType.after.equals(action.getEventType())) {
			// After an action with no search type chosen, save, refresh, create and delete are
			// hidden. Otherwise, a record created by another user hides save and delete unless the
			// current user is an admin. For example, createUid 12 with a non-admin user of uid 7
			// hides them, while createUid 0 (an unsaved record) never does.
			if (StringLib.isEmpty(lookupType)) {
				actionStatus = ts.getSave();
				actionStatus.setVisible(false);

				actionStatus = ts.getRefresh();
				actionStatus.setVisible(false);

				actionStatus = ts.getCreate();
				actionStatus.setVisible(false);

				actionStatus = ts.getDelete();
				actionStatus.setVisible(false);
				
			} else {
				long ownerId = this.getEntity().getMainData().getLong(1, "createUid");
				if (ownerId > 0 && !CawContext.getUser().isAdmin() && ownerId != CawContext.getUser().getUid()) {
					actionStatus = ts.getSave();
					actionStatus.setVisible(false);

					actionStatus = ts.getDelete();
					actionStatus.setVisible(false);
				}
			}
		}
	}

	public void onTransfer(PickListTransferEvent event) {
		String id = event.getComponent().getId();
		// Only the "fields" pick list matters. After an add, exactly one column means the first
		// column was just added, so preview is enabled once. After a remove, a null list means
		// none are left, so preview is disabled. Other transfers leave the toolbar untouched.
		if (StringLib.isEqual("fields", id)) {
			String transferType = event.getTransferType();
			List<FormatCol> cols = getShowSetting();
			if (StringLib.isEqual("add", transferType) && cols != null && cols.size() == 1) {
				previewDisabled = false;
				WebUtil.update("toolbar");
			} else if (StringLib.isEqual("remove", transferType) && cols == null) {
				previewDisabled = true;
				WebUtil.update("toolbar");
			}
		}
	}

	/* action method */
	private void showOpenFormatDialog() {
		// Opens the generic lookup dialog on the "lookupformat" search with single selection. The
		// dialog name "readformat" is what dialogCallback matches on, and the current lookupType
		// is passed as JSON under "newRecordParam".
		final CawDialog dialog = CawDialog.createDialog("/view/dialog/lookup.faces");
		// set dialog options and params
		dialog.setOption("title", CawGlobal.getMess("core.lookupQuery"));

		// lookup properties
		dialog.addRequestParam("lookupType", "lookupformat");
		dialog.addRequestParam("multiSelect", false);
		dialog.setDialogName("readformat");
		dialog.addRequestParam("from", "lookupdata");
		dialog.addRequestParam("pvs", FacesUtil.getViewState());
		// server api param
		JSONObject newRecordParam = new JSONObject();
		newRecordParam.put("lookupType", lookupType);
		dialog.addRequestParam("newRecordParam", newRecordParam.toJSONString());
		WebUtil.showDialog(dialog);
	}

	private void preview() {
		// Preview does nothing until at least one column is selected.
		List<FormatCol> cols = getShowSetting();
		if (cols == null) {
			return;
		}
		StParameter param = new StParameter();
		param.setStSearch(lookupType);
		StSearchInfo info = CawGlobal.getSearchInfo(lookupType);

		Format tempFormat = new Format();
		tempFormat.setCols(cols);
		// Field rights are fetched through the FormatEJB only for the tables that the chosen
		// columns touch. If the call fails, the exception is logged and frMap stays null; it is
		// still passed to isfieldHidden for every column.
		Set<String> tableSet = StLookupLib.getFormatTableSet(tempFormat, info);

		if (!tableSet.isEmpty()) {
			Map<String, Map<String, FieldRight>> frMap = null;
			try {
				FormatLocal fejb = JNDILocator.getInstance().lookupEJB("FormatEJB",
						FormatLocal.class);
				frMap = fejb.getFieldRightMap(param.getBeId(), tableSet);

			} catch (Exception e) {
				CawLog.logException(e);
			}

			// setup hidden field
			for (FormatCol col : tempFormat.getCols()) {
				boolean hidden = StLookupLib.isfieldHidden(col.getColName(), info, frMap);
				col.setHidden(hidden);
			}

		}

		// Sorts and both condition groups are converted into the temporary format, which reaches
		// the dialog inside the StParameter passed as "stParam".
		tempFormat.setSorts(getSortSetting());
		tempFormat.setDyConds(StLookupLib.filter2Cond(filterData));
		tempFormat.setFooterConds(StLookupLib.filter2Cond(footerFilterData));
		// open preview format dialog
		param.setFormat(tempFormat);
		CawDialog dialog = new CawDialog("/view/dialog/previewFormat");
		dialog.addParam("stParam", param);
		dialog.setTarget(CawDialog.DialogTarget.frame);
		dialog.setDialogName("previewFormat");
		WebUtil.showDialog(dialog);
	}

	// inner method
	private void refresh() {
		// The format source is only replaced when a search type is set; otherwise the previous one
		// is kept.
		initFormatSrc(lookupType);
		if (formatId > 0) {
			initUserFormat();
		} else {
			initNewFormat();
		}
		SqlTable mData = getMainData();
		// The id, type and description are pushed to the client script. The description is encoded
		// because it is embedded inside a single-quoted JavaScript string.
		if (mData != null && mData.size() > 0) {
			long id = mData.getLong(1, "id");
			FacesAssistant.getCurrentInstance().execute("myFrame.setInfo(" + id + ", '" + lookupType + "');"
					+ "myFrame.updateFrameTitle();" + "lookupQuery.formatDesc='" + WebUtil.encodeJsText(mData.getString(1, "desc")) + "';");
		}
		
		// The tab title and the view are updated after the form state has been rebuilt.
		setTabName(lookupType);
		WebUtil.update("mainView", "toolbar");
	}

	public void handlerTreeClick(TreeBehaviorEvent event) {
		String key = event.getTreeNode().getTreeNodeKey();
		// Folder keys have no search definition, so clicking one leaves lookupType unchanged and
		// hides the footer filter. Either way, the create action below runs afterCreated, which
		// resets the form.
		StSearchInfo search = CawGlobal.getSearchInfo(key);

		if (search != null) {
			lookupType = key;
			srcModule = search.getAccessModule();
		}

		controller.setVariable("showFooterFilter", showFooterFilter(search));

		// refresh form
		ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
		getModuleController().runModuleAction(action);
	}

	public void initStSearchMap() {
		// Every cached search definition is visited. Definitions that hide their format, or whose
		// source st is unknown, are skipped.
		Ehcache cache = CawCache.getCache(StSearchInfo.CACHE_KEY);
		if (cache == null) {
			return;
		}

		for (Object key : cache.getKeys()) {
			String lookupType = ConvertLib.toString(key);
			StSearchInfo stSearchInfo = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);
			if (stSearchInfo == null || stSearchInfo.isHideFormat()) {
				continue;
			}

			StInfo stInfo = CawGlobal.getStNotInit(stSearchInfo.getSrcSt());
			if (stInfo == null) {
				continue;
			}
			// module
			String accessModule = stSearchInfo.getAccessModule();
			// A definition with an access module is grouped under that module only if the module
			// exists, and it is never grouped by table, even when the module is missing.
			if (StringLib.isNotEmpty(accessModule)) {
				Module module = CawGlobal.getModule(accessModule);
				if (module != null) {
					Set<StSearchInfo> stSearchSet = moduleStSearch.get(accessModule);
					if (stSearchSet == null) {
						stSearchSet = new HashSet<>();
						moduleStSearch.put(accessModule, stSearchSet);
					}
					stSearchSet.add(stSearchInfo);
				}
				continue;
			}

			// md table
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

	public void initTree() {
		// applyMenuInfo records the modules and tables it has placed, and only groups it did not
		// place go into the "other" folder. That folder is created lazily, so it appears only when
		// such leftovers exist.
		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
		Set<String> applyedModules = new HashSet<>();
		Set<String> applyedTables = new HashSet<>();
		applyMenuInfo(navMenu.getRoot(), root, applyedModules, applyedTables);

		DefaultTreeNode otherFolder = null;
		// remaining module
		for (Map.Entry<String, Set<StSearchInfo>> entry : moduleStSearch.entrySet()) {
			if (applyedModules.contains(entry.getKey())) {
				continue;
			}
			if (otherFolder == null) {
				otherFolder = createOtherFolder();
			}
			createNode(entry.getValue(), otherFolder, true);
		}
		// remaining table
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

	private DefaultTreeNode createOtherFolder() {
		// The folder is attached directly under root.
		DefaultTreeNode result = new DefaultTreeNode("otherStSearch", CawGlobal.getMess("core.otherStSearch"));
		result.setTreeNodeMessCode("core.otherStSearch");
		result.setParent(root);
		return result;
	}

	/**
	 * Returns whether any node was created under pNode, directly or through a subfolder. Leaf
	 * items are handled first, so their search nodes come before subfolders. A module is claimed
	 * by the first menu item that names it, and each table is claimed by the first module that
	 * lists it.
	 */
	public boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> applyedModules, Set<String> applyedTables) {
		boolean withNode = false;
		if (root.getChildren() != null) {
			// type item first
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (navMenuItem.isFolder()) {
					continue;
				}
				MenuItemConfig menuCfg = CawGlobal.getNavMenu(navMenuItem.getCode());
				if (menuCfg == null) {
					continue;
				}
				String moduleName = menuCfg.getModule();
				if (StringLib.isEmpty(moduleName) || applyedModules.contains(moduleName)) {
					continue;
				}
				Module module = CawGlobal.getModule(moduleName);
				if (module == null) {
					continue;
				}
				// module
				applyedModules.add(moduleName);

				Set<StSearchInfo> stSearchSet = moduleStSearch.get(moduleName);
				if (stSearchSet == null) {
					continue;
				}

				withNode = createNode(stSearchSet, pNode, withNode);

				// all mdTable
				Map<String, MdTable> tableMap = module.getTable();
				if (tableMap == null || tableMap.isEmpty()) {
					continue;
				}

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

			// folder
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (!navMenuItem.isFolder()) {
					continue;
				}
				// A folder node is built unattached and only linked to pNode when its recursion
				// created something, so empty menu folders are dropped.
				DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(),
						CawGlobal.getMess(navMenuItem.getMessCode()));
				node.setTreeNodeMessCode(navMenuItem.getMessCode());
				if (applyMenuInfo(navMenuItem, node, applyedModules, applyedTables)) {
					withNode = true;
					node.setParent(pNode);
				}

			}
		}
		return withNode;
	}

	private boolean createNode(Set<StSearchInfo> stSearchSet, DefaultTreeNode pNode, boolean withNode) {
		for (StSearchInfo search : stSearchSet) {
			// The node key is the search name, which setTabName later searches for. The label
			// comes from a message code of the form "#mess#(name)".
			String nodeMess = "#" + search.getMess() + "#(" + search.getName() + ")";
			DefaultTreeNode node = new DefaultTreeNode(search.getName(), CawGlobal.getMess(nodeMess), pNode); // parent
			node.setTreeNodeMessCode(nodeMess);
			// A non-empty set always returns true; an empty set returns the incoming flag
			// unchanged.
			withNode = true;
		}
		return withNode;
	}
	

	public String getModifyInfo() {
		// "owner" is set by initUserFormat. The user's name is taken from the column "desc_" plus
		// the current language key, falls back to "desc", and replaces "%1" in the message. When
		// there is no owner, the result is an empty string.
		SqlTable owner = (SqlTable) controller.getVariable("owner");
		if (owner != null && owner.size() > 0) {
			Map<String, MyMessLang> langs = WebUtil.getMessLang();
			MyMessLang lang = langs.get(RenderUtil.getLanguage());
			String langKey = lang.getI18nLangKey();
			String userName = owner.getString(1, "desc_" + langKey);
			if (StringLib.isEmpty(userName)) {
				userName = owner.getString(1, "desc");
			}
			return CawGlobal.getMess("lookupFormat.modifyInfo").replace("%1", userName);
		}
		return "";
	}

	private void initFormatSrc(String lookupType) {
		if (StringLib.isNotEmpty(lookupType)) {
			formatSrc = StLookupLib.getFormatSrc(lookupType);
		}
	}

	private void initNewFormat() {
		// Fresh empty groups, null models and null seeds make the pick-list getters rebuild with
		// nothing selected.
		filterData = new FilterGroupDto();
		footerFilterData = new FilterGroupDto();
		colsPickModel = null;
		sortPickModel = null;
		controller.setVariable("initShowSetting", null);
		controller.setVariable("initSortSetting", null);
		previewDisabled = true;
	}

	private void initUserFormat() {
		// Each condition group falls back to an empty group when its column is empty or parses to
		// null.
		filterData = null;
		footerFilterData = null;
		colsPickModel = null;
		sortPickModel = null;

		SqlTable mainData = this.getEntity().getMainData();
		// init filterData;
		String condJson = mainData.getString(1, "condition");
		if (!StringLib.isEmpty(condJson)) {
			filterData = JSON.parseObject(condJson, FilterGroupDto.class);
		}
		if (filterData == null) {
			filterData = new FilterGroupDto();
		}
		
		String footerCondJson = mainData.getString(1, "footerCondition");
		if (!StringLib.isEmpty(footerCondJson)) {
			footerFilterData = JSON.parseObject(footerCondJson, FilterGroupDto.class);
		}
		if (footerFilterData == null) {
			footerFilterData = new FilterGroupDto();
		}

		// show setting
		String fieldsJson = mainData.getString(1, "cols");
		if (StringLib.isNotEmpty(fieldsJson)) {
			previewDisabled = false;
		}

		controller.setVariable("initShowSetting", fieldsJson);
		// sort setting
		String sortJson = mainData.getString(1, "sort");
		controller.setVariable("initSortSetting", sortJson);
		// owner
		RestfulWs ws = WsFactory.createWS("entity/read/user", WsType.get);
		ws.addQueryParam("id", mainData.getValueStr(1, "createUid"));

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			String entryJson = WsFactory.resolveResponse(response);
			if (StringLib.isEmpty(entryJson)) {
				return;
			}
			SqlEntity userEntity = JSON.parseObject(entryJson, SqlEntity.class);
			controller.setVariable("owner", userEntity.getMainData());
		}

	}

	public FilterFieldData getFooterFields() {
		return FilterFieldUtil.getFooterFilterFieldsByStSearch(lookupType);
	}

	private List<FormatCol> getShowSetting() {
		// Returns null rather than an empty list when nothing is selected, and callers test for
		// null. For example, a target of [a, null, b] gives two columns.
		List<FormatCol> showSetting = null;
		if (colsPickModel != null) {
			List<FormatPickNode> selectedFields = colsPickModel.getTarget();
			if (selectedFields != null && !selectedFields.isEmpty()) {
				for (FormatPickNode node : selectedFields) {
					if (node == null) {
						continue;
					}
					if (showSetting == null) {
						showSetting = new ArrayList<>();
					}
					FormatCol col = new FormatCol();
					col.setColMess(node.getMessCode());
					col.setColName(node.getKey());
					col.setWidth(node.getWidth());
					col.setUseNamecard(node.isUseNamecard());
					showSetting.add(col);
				}
			}
		}
		return showSetting;
	}

	private List<FormatSort> getSortSetting() {
		List<FormatSort> sortSetting = null;
		if (sortPickModel != null) {
			List<FormatPickNode> selectedFields = sortPickModel.getTarget();
			if (selectedFields != null && !selectedFields.isEmpty()) {
				for (FormatPickNode node : selectedFields) {
					if (node == null) {
						continue;
					}
					if (sortSetting == null) {
						sortSetting = new ArrayList<>();
					}
					FormatSort sort = new FormatSort();
					sort.setColName(node.getKey());
					// Only the exact value "asc" makes a sort ascending; any other value,
					// including null, sorts descending.
					sort.setAscending(StringLib.isEqual("asc", node.getSort()));
					sortSetting.add(sort);
				}
			}
		}
		return sortSetting;
	}

	/* getter && setter */
	public FilterFieldData getCondFields() {
		// Returns null until refresh has loaded a format source.
		if (formatSrc == null) {
			return null;
		}

		List<SearchField> fields = formatSrc.getCondFields();
		return FilterFieldUtil.searchFieldsToFilterFields(fields);
	}

	public boolean isNameCardSupport() {
		StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
		if (info != null) {
			return info.isNameCardSupport();
		}
		return false;
	}

	public FilterGroupDto getFilterData() {
		return filterData;
	}

	public void setFilterData(FilterGroupDto filterData) {
		this.filterData = filterData;
	}

	public FilterGroupDto getFooterFilterData() {
		return footerFilterData;
	}

	public void setFooterFilterData(FilterGroupDto footerFilterData) {
		this.footerFilterData = footerFilterData;
	}

	public PicklistModel<FormatPickNode> getColsPickModel() {
		// Relies on formatSrc having been loaded by refresh. When the source has no show fields,
		// the current model is returned as it is, possibly null.
		List<SearchField> fields = formatSrc.getShowFields();

		if (fields != null && !fields.isEmpty()) {
			if (colsPickModel == null) {			
				colsPickModel = new PicklistModel<>(null, null);
			}
		} else {
			return colsPickModel;
		}
		

		List<FormatPickNode> source = colsPickModel.getSource();
		List<FormatPickNode> target = colsPickModel.getSource();
		List<FormatCol> showSetting = new ArrayList<>();

		// A null source means this is the first build since a reset, so the selection comes from
		// the saved JSON seed. Otherwise it is rebuilt from the current target, so the user's
		// choices survive the rebuild.
		if (source == null) {
			String showSettingJson = (String) controller.getVariable("initShowSetting");
			if (!StringLib.isEmpty(showSettingJson)) {
				@SuppressWarnings("unchecked")
				List<JSONObject> showCols = (List<JSONObject>) JSON.parseObject(showSettingJson, List.class);
				if (showCols != null && !showCols.isEmpty()) {
					for (JSONObject object : showCols) {
						FormatCol col = JSON.parseObject(object.toString(), FormatCol.class);
						showSetting.add(col);
					}
				}
			}
		} else {
			showSetting = getShowSetting();
		}

		source = new ArrayList<>();
		target = new ArrayList<>();

		// The source always lists every show field, including the selected ones.
		for (SearchField field : fields) {
			String pKey = field.getParentKey();
			FormatPickNode showNode = new FormatPickNode(field.getKey(), pKey,
					CawGlobal.getMess(field.getMess()));
			showNode.setMessCode(field.getMess());
			source.add(showNode);
		}

		// The target follows the saved column order. Each column is matched to the first source
		// node with the same key and copied, so the source nodes stay unchanged. A saved width of
		// 0 becomes 150, and saved columns with no matching field are dropped.
		if (showSetting != null && !showSetting.isEmpty()) {
			for (FormatCol col : showSetting) {
				for (FormatPickNode node : source) {
					if (node == null) {
						continue;
					}
					if (StringLib.isEqual(col.getColName(), node.getKey())) {
						FormatPickNode copyNode = ClassLib.copyObject(node);
						copyNode.setWidth(col.getWidth() > 0 ? col.getWidth() : 150);
						copyNode.setUseNamecard(col.isUseNamecard());
						copyNode.setMessCode(col.getColMess());
						target.add(copyNode);
						break;
					}
				}
			}
		}

		colsPickModel.setSource(source);
		colsPickModel.setTarget(target);
		return colsPickModel;
	}

	public void setColsPickModel(PicklistModel<FormatPickNode> colsPickModel) {
		this.colsPickModel = colsPickModel;
	}


	public PicklistModel<FormatPickNode> getSortPickModel() {
		// Works the same way as getColsPickModel, but with sort fields and the "initSortSetting"
		// seed. It returns the model unchanged, possibly null, when there are no sort fields.
		List<SearchField> fields = formatSrc.getSortFields();
		if (fields == null || fields.isEmpty()) {
			return sortPickModel;
		}

		if (sortPickModel == null) {
			sortPickModel = new PicklistModel<>(null, null);
		}

		List<FormatPickNode> source = sortPickModel.getSource();
		List<FormatPickNode> target = sortPickModel.getSource();
		List<FormatSort> sortSetting = new ArrayList<>();

		if (source == null) {
			String sortSettingJson = (String) controller.getVariable("initSortSetting");
			if (!StringLib.isEmpty(sortSettingJson)) {
				@SuppressWarnings("unchecked")
				List<JSONObject> sortCols = (List<JSONObject>) JSON.parseObject(sortSettingJson, List.class);
				if (sortCols != null && !sortCols.isEmpty()) {
					for (JSONObject object : sortCols) {
						FormatSort col = JSON.parseObject(object.toString(), FormatSort.class);
						sortSetting.add(col);
					}
				}
			}
		} else {
			sortSetting = getSortSetting();
		}

		source = new ArrayList<>();
		target = new ArrayList<>();

		for (SearchField field : fields) {
			FormatPickNode sortNode = new FormatPickNode(field.getKey(), field.getParentKey(), CawGlobal.getMess(field.getMess()));
			sortNode.setMessCode(field.getMess());
			source.add(sortNode);
		}

		if (sortSetting != null && !sortSetting.isEmpty()) {
			for (FormatSort sort : sortSetting) {
				for (FormatPickNode node : source) {
					if (node == null) {
						continue;
					}
					if (StringLib.isEqual(sort.getColName(), node.getKey())) {
						FormatPickNode copyNode = ClassLib.copyObject(node);
						// The boolean from the saved sort is turned back into the "asc" or "desc"
						// text that getSortSetting reads.
						copyNode.setSort(sort.isAscending() ? "asc" : "desc");
						target.add(copyNode);
						break;
					}
				}
			}
		}

		sortPickModel.setSource(source);
		sortPickModel.setTarget(target);
		return sortPickModel;
	}

	public void setTabName(String stSearch) {
		String tabName = "";
		if (StringLib.isNotEmpty(stSearch)) {
			// The tree node's message code is used first, but the source st's message replaces it
			// when one is found. An empty result falls back to "core.lookupQuery".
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
			setTabTitle("core.lookupQuery");
		} else {
			setTabTitle(tabName);
		}

	}

	/**
	 * Returns true only when the module named by srcModule has a non-main table with a component
	 * type whose dictionary table is not a system table and has at least one column that is not
	 * skip-lookup, built-in, system, the table's hpk or "id". It reads the srcModule field, so
	 * callers must set it first.
	 */
	public boolean showFooterFilter(StSearchInfo search) {
		boolean showFilter = false;
		if (search == null || search.isHideFooterFilter()) {
			return showFilter;
		}
		Module module = CawGlobal.getModule(srcModule);
		if (module != null) {
			for (MdTable mdTable : module.getTable().values()) {
				if (mdTable.getName().equals(module.getMainTable()) || StringLib.isEmpty(mdTable.getCpnType())) {
					continue;
				}
				DdTable ddTable = CawGlobal.getDDTable(mdTable.getName());
				if (ddTable == null || ddTable.isSys()) {
					continue;
				}
				if (ddTable != null) {
					for (DdColumn ddColumn : ddTable.getColumn().values()) {
						if (ddColumn.isSkipLookup() || ddColumn.isBuildin() || ddColumn.isSys()
								|| ddColumn.getName().equals(mdTable.getHpk())
								|| ddColumn.getName().equals("id")) {
							continue;
						} else {
							showFilter = true;
							break;
						}
					}
				}
				if (showFilter) {
					return showFilter;
				}
			}
		}
		return showFilter;
	}

	public void setSortPickModel(PicklistModel<FormatPickNode> sortPickModel) {
		this.sortPickModel = sortPickModel;
	}

	public SearchFormatSrc getFormatSrc() {
		return formatSrc;
	}

	public void setFormatSrc(SearchFormatSrc formatSrc) {
		this.formatSrc = formatSrc;
	}

	public String getSrcModule() {
		return srcModule;
	}

	public void setSrcModule(String srcModule) {
		this.srcModule = srcModule;
	}

	public String getLookupType() {
		return lookupType;
	}

	public void setLookupType(String lookupType) {
		this.lookupType = lookupType;
	}

	public DefaultTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultTreeNode root) {
		this.root = root;
	}

	public boolean isPreviewDisabled() {
		return previewDisabled;
	}

	public void setPreviewDisabled(boolean previewDisabled) {
		this.previewDisabled = previewDisabled;
	}

	public String getTabTitle() {
		// Translated at read time, so the stored value must be a message code.
		return CawGlobal.getMess(tabTitle);
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}
	
	public boolean isSuportUdfLookup() {
		// Both conditions are needed: the lookup type must support user-defined lookups, and the
		// user must have visit rights on the "udfLookup" frame.
		if (! StLookupLib.isSuportUdfLookup(lookupType)) {
			return false;
		}
		
		return WebUtil.getFrameRight("udfLookup", 0L).isVisit();
	}
	
	public void openLookupMenu() {
		// Opens the "udfLookup" frame for the current search type.
		Map<String, Object> params = new HashMap<>();
		params.put("lookupType", lookupType);
		WebUtil.openFrame("udfLookup", params);
	}

}
