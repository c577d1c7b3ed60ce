/*
 * A view-scoped JSF bean backs a screen for editing per-lookup-type settings. It shows a tree of
 * lookup types that support user-defined lookups, grouped by the user's navigation menu. Clicking
 * a node reads or creates the saved settings record for that type. The create, read and refresh
 * hooks call prepareData, which parses the JSON columns of row 1 of the main data into filter
 * groups and a display list and picks per-type field trees and pick models from caches. Before a
 * save or draft save, updateData writes that state back as JSON. initialized must fill the two
 * lookup maps before initTree reads them.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.util.UdfLookupUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.dialog.formatconfig.FormatPickNode;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Format;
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
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebConstants;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.WsFactory;

import java.io.Serializable;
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
 * Registered as "udfLookup" and view-scoped, so the per-lookup-type caches below last as long as
 * the view.
 */
@ManagedBean(name = "udfLookup")
@ViewScoped
public class UdfLookupBean extends ModuleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Tree root; initTree hangs menu-derived folders, lookup nodes and the optional "other" folder
	 * under it, and setTabName looks lookup types up under it by key.
	 */
	private DefaultTreeNode root;
	/**
	 * Holds a message code rather than display text; getTabTitle resolves it on every read.
	 */
	private String tabTitle = "";

	/**
	 * Lookup infos that name an access module, grouped by that module name; filled by
	 * initStSearchMap and read by initTree and applyMenuInfo.
	 */
	private Map<String, Set<StSearchInfo>> moduleStSearch = new HashMap<>();
	/**
	 * Lookup infos without an access module, grouped by the table of their source; these are
	 * matched against the tables of menu modules.
	 */
	private Map<String, Set<StSearchInfo>> tableStSearch = new HashMap<>();

    /**
     * Parsed from and written back to the "forceCondition" column; the next two map to "condition"
     * and "footerCondition".
     */
    private FilterGroupDto filterData;
    private FilterGroupDto formatFilterData;
    private FilterGroupDto footerFormatFilterData;

    /**
     * These caches are keyed by lookup type code, so returning to a type already visited in this
     * view reuses its field trees and pick models instead of rebuilding them.
     */
    private Map<String, TreeComboData> treeItemCache = new HashMap<>();
    private Map<String, FilterFieldData> filterFieldCache = new HashMap<>();
    private Map<String, FilterFieldData> footerFilterFieldCache = new HashMap<>();
    private Map<String, PicklistModel<FormatPickNode>> keyColsModelCache = new HashMap<>();
    private Map<String, PicklistModel<FormatPickNode>> colsModelCache = new HashMap<>();
    private Map<String, PicklistModel<FormatPickNode>> sortModelCache = new HashMap<>();

    /**
     * Current entries for the lookup type in row 1, taken from the caches above by prepareData or
     * newly built by initFields.
     */
    private TreeComboData treeItem;
    private FilterFieldData filterField;
    private FilterFieldData footerFilterField;

    private PicklistModel<FormatPickNode> keyColsPickModel = null;
    private PicklistModel<FormatPickNode> colsPickModel = null;
    private PicklistModel<FormatPickNode> sortPickModel = null;

    /**
     * Display rules edited in the rules table, stored as the JSON array in the "display" column;
     * actionPerformed keeps at least one row.
     */
    private List<StDisplayDto> displays = new ArrayList<>();

    /**
     * Lookup type code remembered by the "reset" command, so afterCreated can restore it when the
     * create action carries no Tree_SearchName.
     */
    private String code = "";

    /**
     * Access module of the current lookup type; prepareData resets it to "" before each load.
     */
    private String searchModule = "";

    /**
     * Same nodes as treeItem except leaf fields whose pattern code is "html".
     */
    private TreeComboData descFields;
    private Map<String, TreeComboData> descFieldCache = new HashMap<>();

    /**
     * The order matters: the lookup maps must exist before initTree reads them, and root must be
     * built before setTabName searches it. With no record loaded (id 0) and a lookupType request
     * parameter, the saved record id is fetched from the server and set on the controller.
     */
    @Override
	protected void initialized() {
		super.initialized();
		initActionUpdate();
		initStSearchMap();

		controller.setVariable("com.zaldator.draft.codeEqual", true);

		root = new DefaultTreeNode("root", "");
		root.setOpen(true);

		initTree();

        String lookupType = FacesUtil.getRequestParamMap().get("lookupType");
        setTabName(lookupType);

        if (getModuleController().getId() == 0 && !StringLib.isEmpty(lookupType)) {
            long id = getSettingId(lookupType);
            if (id > 0) {
                getModuleController().setId(id);
            }
        }
	}

	/**
	 * Each of these five actions re-renders the "viewContent" region.
	 */
	private void initActionUpdate() {
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.create, "viewContent");
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.read, "viewContent");
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.refresh, "viewContent");
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.save, "viewContent");
		getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.readDraft, "viewContent");
	}

    /**
     * Only on the first, non-postback request: the lookupType request parameter is passed as
     * Tree_SearchName so afterCreated writes it into the "code" column of the new record.
     */
    @Override
    public void beforeCreate(ModuleAction action) {
        if (!FacesUtil.getContext().isPostback()) {
            String lookupType = FacesUtil.getRequestParamMap().get("lookupType");
            if (!StringLib.isEmpty(lookupType)) {
                action.setData("Tree_SearchName", lookupType);
            }
        }
    }

    /**
     * The component's iterator variable is the display row being edited; changing its type clears
     * the display string, which belonged to the old type.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if ("displayType".equals(vce.getComponent().getId())) {
            StDisplayDto display = (StDisplayDto) FacesUtil.getInteratorVar(vce.getComponent());
            display.setDisplayStr("");
        }
    }

    /**
     * Walks every key of the lookup info cache and skips entries that are missing, do not support
     * user-defined lookups, or whose source cannot be resolved. Infos with an access module whose
     * module exists go into moduleStSearch; the rest go into tableStSearch under the source's
     * table. The sets drop duplicates, and without the cache both maps stay empty.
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

			String accessModule = stSearchInfo.getAccessModule();
			if (StringLib.isNotEmpty(accessModule)) {
				Module module = CawGlobal.getModule(accessModule);
				if (module == null) {
					continue;
				}

				Set<StSearchInfo> stSearchSet = moduleStSearch.get(accessModule);
				if (stSearchSet == null) {
					stSearchSet = new HashSet<>();
					moduleStSearch.put(accessModule, stSearchSet);
				}

				stSearchSet.add(stSearchInfo);
			} else {
				if (stInfo == null) {
					continue;
				}

				Set<StSearchInfo> stSearchSet = tableStSearch.get(stInfo.getTable());
				if (stSearchSet == null) {
					stSearchSet = new HashSet<>();
					tableStSearch.put(stInfo.getTable(), stSearchSet);
				}

				stSearchSet.add(stSearchInfo);
			}
		}
	}

	/**
	 * Menu-reachable lookups are placed first; any module or table group that the menu walk did
	 * not mark as applied ends up under one "other" folder, created lazily so it is absent when
	 * nothing is left over.
	 */
	protected void initTree() {
		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
		Set<String> applyedModules = new HashSet<>();
		Set<String> applyedTables = new HashSet<>();

		applyMenuInfo(navMenu.getRoot(), root, applyedModules, applyedTables);

		DefaultTreeNode otherFolder = null;

		for (Map.Entry<String, Set<StSearchInfo>> entry : moduleStSearch.entrySet()) {
			if (applyedModules.contains(entry.getKey())) {
				continue;
			}

			if (otherFolder == null) {
				otherFolder = createOtherFolder();
			}

			createNode(entry.getValue(), otherFolder, true);
		}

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
	 * Attached straight to root, unlike the menu folders, which are attached only when they turn
	 * out to have children.
	 */
	private DefaultTreeNode createOtherFolder() {
		DefaultTreeNode result = new DefaultTreeNode("otherStSearch", CawGlobal.getMess("core.otherStSearch"));
		result.setTreeNodeMessCode("core.otherStSearch");
		result.setParent(root);
		return result;
	}

	/**
	 * Returns true when at least one lookup node was added under pNode at this level or deeper.
	 * Leaves come first: each leaf's menu config gives a module, a module is handled only once
	 * across the whole walk through the shared applyedModules set, and its lookups are added,
	 * followed by the lookups of each of its tables not yet applied. Folders come second: a child
	 * node is built for each and attached only if the recursive call added something, so empty
	 * folders never appear.
	 */
	protected boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> applyedModules,
			Set<String> applyedTables) {
		boolean withNode = false;

		if (root.getChildren() != null) {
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

				applyedModules.add(moduleName);

				// A module without module-level lookups skips its table loop, so its tables stay
				// unapplied and their lookups can still land in the "other" folder.
				Set<StSearchInfo> stSearchSet = moduleStSearch.get(moduleName);
				if (stSearchSet == null) {
					continue;
				}

				withNode = createNode(stSearchSet, pNode, withNode);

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

			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (!navMenuItem.isFolder()) {
					continue;
				}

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

	/**
	 * Adds one child per lookup, keyed by lookup name and labelled by the message code
	 * "#mess#(name)". withNode is passed through, so the result is true if it was already true or
	 * the set is non-empty. Sibling order follows HashSet iteration and is not defined.
	 */
	private boolean createNode(Set<StSearchInfo> stSearchSet, DefaultTreeNode pNode, boolean withNode) {
		for (StSearchInfo search : stSearchSet) {
			String nodeMess = "#" + search.getMess() + "#(" + search.getName() + ")";
			DefaultTreeNode node = new DefaultTreeNode(search.getName(), CawGlobal.getMess(nodeMess), pNode);
			node.setTreeNodeMessCode(nodeMess);
			withNode = true;
		}
		return withNode;
	}

	/**
	 * The tab title takes the clicked node's message code even when the key has no cached lookup
	 * info; such keys, folder keys for example, return early.
	 */
	public void handlerTreeClick(TreeBehaviorEvent event) {
		String key = event.getTreeNode().getTreeNodeKey();
        tabTitle = event.getTreeNode().getTreeNodeMessCode();
		StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, key);
		if (search == null) {
			return;
		}

		openSearchSetting(search);
	}

	/**
	 * Does nothing when row 1 already holds this lookup type, so clicking the open type again does
	 * not reload. Otherwise the server is asked for a saved id: 0 runs a create carrying the type
	 * as Tree_SearchName, and any other id runs a read of that record.
	 */
	protected void openSearchSetting(StSearchInfo search) {
	    boolean selectDiffStSearch = false;
        String stSearchName = search.getName();

		SqlTable mData = getMainData();
		if (mData != null && mData.size() > 0) {
            if (!stSearchName.equals(mData.getString(1, "code"))) {
                selectDiffStSearch = true;
            }
        } else {
            selectDiffStSearch = true;
        }

		if (!selectDiffStSearch) {
		    return;
        }

		long id = getSettingId(stSearchName);
		ModuleAction action = null;
		if (id == 0) {
			action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
			action.setData("Tree_SearchName", stSearchName);
		} else {
			action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
			action.setData(ModuleAction.ActionParam.id, id);
		}

		getModuleController().runModuleAction(action);
		CawBeanUtil.resetStatus();
	}

	/**
	 * The type from the create action wins; otherwise the code saved by reset is used, and then
	 * prepareData builds the editing state for that type.
	 */
	@Override
	public void afterCreated(ModuleAction action) {
		super.afterCreated(action);

		SqlTable mData = getMainData();
		if (mData != null && mData.size() > 0) {
			Object mobj = action.getData("Tree_SearchName");
			if (mobj != null) {
				mData.setString(1, "code", String.valueOf(mobj));
			} else {
			    if (!StringLib.isEmpty(code)) {
                    mData.setString(1, "code", code);
                }
            }
		}

		prepareData();
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		super.afterRefresh(action);

		prepareData();
	}

	/**
	 * Prepares data only when the read action reports a true status, with false as the default
	 * when none is set.
	 */
	@Override
	public void afterRead(ModuleAction action) {
		super.afterRead(action);

		if ((boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
			prepareData();
		}
	}

	/**
	 * Loads the editing state from row 1 of the main data. A saved record (id > 0) is parsed from
	 * its JSON columns. A new record takes defaults from the lookup info: the conditions of its
	 * system format -1, its display rules and its user-defined bind conditions as the forced
	 * filter. Then the per-type caches are consulted, pick-model targets are filled from the row,
	 * and the client frame is told the id and the type.
	 */
	private void prepareData() {
		SqlTable mData = getMainData();
        displays.clear();
        searchModule = "";

		if (mData != null && mData.size() > 0) {
			long id = mData.getLong(1, "id");
			String stSearch = mData.getString(1, "code");

			setTabName(stSearch);

			StSearchInfo search = CawGlobal.getSearchInfo(stSearch);
            if (search != null) {
                searchModule = search.getAccessModule();
            }

			if (id > 0) {
				filterData = JSON.parseObject(mData.getString(1, "forceCondition"), FilterGroupDto.class);
				formatFilterData = JSON.parseObject(mData.getString(1, "condition"), FilterGroupDto.class);
				String footerCondition = mData.getString(1, "footerCondition");
				// An empty footer condition gets a new empty group, which the UI can bind to.
				if (StringLib.isEmpty(footerCondition)) {
				    footerFormatFilterData = new FilterGroupDto();
                } else {
				    footerFormatFilterData = JSON.parseObject(mData.getString(1, "footerCondition"), FilterGroupDto.class);
                }
				displays.addAll(JSON.parseArray(mData.getString(1, "display"), StDisplayDto.class));
			} else {

				filterData = new FilterGroupDto();
				formatFilterData = new FilterGroupDto();
                footerFormatFilterData = new FilterGroupDto();

				if (search != null) {
					Format format = search.getI18nSysFormats(-1L);
					if (format != null) {
						formatFilterData = StLookupLib.cond2Filter(format.getDyConds());
					}

					for (StDisplayDto displayDto : search.getDisplays()) {
						displays.add(ClassLib.copyObject(displayDto));
					}

					if (search.getUdfBindConds() != null && !search.getUdfBindConds().isEmpty()) {
						filterData = StLookupLib.cond2Filter(search.getUdfBindConds());
					}
				}
			}

			if (StringLib.isNotEmpty(stSearch)) {
				filterField = filterFieldCache.get(stSearch);
                footerFilterField = footerFilterFieldCache.get(stSearch);
				treeItem = treeItemCache.get(stSearch);
				descFields = descFieldCache.get(stSearch);

				keyColsPickModel = keyColsModelCache.get(stSearch);
				colsPickModel = colsModelCache.get(stSearch);
				sortPickModel = sortModelCache.get(stSearch);

				// If any of the seven cached objects is missing, initFields rebuilds all seven for
				// this type and replaces the cache entries, so they always come from one build.
				if (filterField == null || treeItem == null || colsPickModel == null || sortPickModel == null
						|| keyColsPickModel == null || footerFilterField == null || descFields == null) {
					initFields(stSearch);
				}

				// The targets are set again on every load, even from a cached model, so they match
				// the record just loaded.
				if (keyColsPickModel != null) {
					UdfLookupUtil.initKeyColsPickModelTarget(mData, stSearch, keyColsPickModel);
				}

				if (colsPickModel != null) {
					UdfLookupUtil.initColsPickModelTarget(mData, stSearch, colsPickModel);
				}

				if (sortPickModel != null) {
					UdfLookupUtil.initSortPickModelTarget(mData, stSearch, sortPickModel);
				}
			}

			addNewRecParam();

			// The lookup type code is written into the generated script as a quoted string
			// literal.
			FacesAssistant.getCurrentInstance().execute("myFrame.setInfo(" + id + ", " + JSON.toJSONString(stSearch) + ");");
		}
	}

	/**
	 * Each new container is registered in its cache before it is filled. Folder fields go into
	 * both trees with a null value; leaf fields use their key as value, and only those not using
	 * the "html" pattern go into descFields. A "--" entry keyed "null.key" is appended to treeItem
	 * only when show fields exist. Without a format source the three pick models stay empty.
	 */
	private void initFields(String stSearch) {
		filterField = FilterFieldUtil.getFilterFieldsByStSearch(stSearch);
		filterFieldCache.put(stSearch, filterField);
        footerFilterField = new FilterFieldData();
        footerFilterFieldCache.put(stSearch, footerFilterField);

		treeItem = new TreeComboData();
		treeItemCache.put(stSearch, treeItem);
        descFields = new TreeComboData();
        descFieldCache.put(stSearch, descFields);

		keyColsPickModel = new PicklistModel<>(null, null);
		keyColsModelCache.put(stSearch, keyColsPickModel);
		colsPickModel = new PicklistModel<>(null, null);
		colsModelCache.put(stSearch, colsPickModel);
		sortPickModel = new PicklistModel<>(null, null);
		sortModelCache.put(stSearch, sortPickModel);

        SearchFormatSrc formatData = StLookupLib.getFormatSrc(stSearch);
        if (formatData != null) {
            List<SearchField> fields = formatData.getShowFields();
            if (fields != null && !fields.isEmpty()) {
                for (SearchField field : fields) {
                    if (field.isFolder()) {
                        MessTreeComboNode treeNode = new MessTreeComboNode(field.getKey(), field.getParentKey(), field.getMess(), null);
                        treeNode.setOption("pattern", field.getPattern());
                        treeNode.setOption("folder", true);
                        treeItem.addNode(treeNode);
                        descFields.addNode(treeNode);
                    } else {
                        MessTreeComboNode treeNode = new MessTreeComboNode(field.getKey(), field.getParentKey(), field.getMess(), field.getKey());
                        treeNode.setOption("pattern", field.getPattern());
                        treeNode.setOption("folder", false);
                        treeItem.addNode(treeNode);

                        CawPattern pattern = CawGlobal.getPattern(field.getPattern());
                        if (pattern != null && "html".equals(pattern.getCode())) {
                            continue;
                        }

                        descFields.addNode(treeNode);
                    }
                }
                treeItem.addNode(new MessTreeComboNode("null.key", "", "--", "null.key"));
            }

            // Key-search columns come from condition fields and are the only model built with the
            // flag true; display and sort columns use show and sort fields.
            UdfLookupUtil.initPickModel(formatData.getCondFields(), keyColsPickModel, true);
            UdfLookupUtil.initPickModel(formatData.getShowFields(), colsPickModel, false);
            UdfLookupUtil.initPickModel(formatData.getSortFields(), sortPickModel, false);
        }

        // Footer fields become groups when they are folders and typed filter fields otherwise;
        // isShowFooterFilter hides the footer filter when none are added.
        List<SearchField> footerFields = StLookupLib.getFooterCondFields(stSearch);
        if (footerFields != null && !footerFields.isEmpty()) {
            for (SearchField field : footerFields) {
                if (field.isFolder()) {
                    footerFilterField.addField(FilterField.createGroup(field.getKey(), field.getParentKey(), field.getMess()));
                } else {
                    footerFilterField.addField(FilterField.createField(field.getKey(), field.getParentKey(), field.getMess(), field.getPattern()));
                }
            }
        }
	}

	/**
	 * Issues a GET to "udfLookup/getInfoId/<name>" and converts the response body to a long; any
	 * non-OK response gives 0, which callers treat as having no saved record.
	 */
	protected long getSettingId(String stSearchName) {
		WsParameter wsParam = WsLib.createWsParam("udfLookup/getInfoId/" + stSearchName, WsType.get);
		HttpResponse response = WsLib.callWs(wsParam);
		if (WsFactory.isResponseOK(response)) {
			String menuString = WsFactory.resolveResponse(response);
			return ConvertLib.toLong(menuString);
		}
		return 0;
	}

	/**
	 * After a create that came without a lookup type and left "code" empty, the draft, save and
	 * save-as-draft buttons are disabled with a tooltip asking the user to pick a lookup type
	 * first.
	 */
	@Override
	public void processModuleAction(ModuleAction action) {
		super.processModuleAction(action);

		ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");

		if (ts != null && ModuleAction.EventType.after.equals(action.getEventType())
				&& ModuleAction.ActionType.create.equals(action.getActionType())) {

			Object mobj = action.getData("Tree_SearchName");
			if (mobj == null) {
			    SqlTable mData = getMainData();
                if (StringLib.isEmpty(mData.getString(1, "code"))) {
                    ToolbarStatus.ActionStatus as = ts.getDraft();
                    as.setDisable(true);
                    as.applyTile(CawGlobal.getMess("udflookup.selectLookupType"));
                    as = ts.getSave();
                    as.setDisable(true);
                    as.applyTile(CawGlobal.getMess("udflookup.selectLookupType"));
                    as = ts.getSaveAsDraft();
                    as.setDisable(true);
                    as.applyTile(CawGlobal.getMess("udflookup.selectLookupType"));
                }
			}
		}
	}

	/**
	 * Both save paths first copy the edited filters, displays and pick-model settings into row 1
	 * so they are stored with the record.
	 */
	@Override
	public void beforeSaveDraft(ModuleAction action) {
		updateData();
	}

	@Override
	public void beforeSave(ModuleAction action) {
		super.beforeSave(action);

		updateData();
	}

	/**
	 * The three pick-model settings are built by UdfLookupUtil from the current pick models and
	 * stored as JSON in "keySearchCols", "cols" and "sort".
	 */
	private void updateData() {
		getMainData().setString(1, "forceCondition", JSON.toJSONString(filterData));
		getMainData().setString(1, "condition", JSON.toJSONString(formatFilterData));
		getMainData().setString(1, "footerCondition", JSON.toJSONString(footerFormatFilterData));
		getMainData().setString(1, "display", JSON.toJSONString(displays));
		getMainData().setString(1, "keySearchCols", JSON.toJSONString(UdfLookupUtil.getKeyColsSetting(keyColsPickModel)));
		getMainData().setString(1, "cols", JSON.toJSONString(UdfLookupUtil.getShowSetting(colsPickModel)));
		getMainData().setString(1, "sort", JSON.toJSONString(UdfLookupUtil.getSortSetting(sortPickModel)));
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);

		String actionCommand = vae.getActionCommand();
		// "deleteDispaly" removes the clicked row unless it is the only one, and in that case
		// nothing re-renders. "addDispaly" inserts a copy right after the clicked row's index.
		if ("deleteDispaly".equals(actionCommand) || "addDispaly".equals(actionCommand)) {
			StDisplayDto display = (StDisplayDto) FacesUtil.getInteratorVar(vae.getComponent());
			if (display != null) {
				boolean update = true;
				if ("deleteDispaly".equals(actionCommand)) {
					if (displays.size() > 1) {
						displays.remove(display);
					} else {
						update = false;
					}
				} else {
					int index = FacesUtil.getInteratorIndex(vae.getComponent());
					displays.add(index + 1, ClassLib.copyObject(display));
				}

				if (update) {
					WebUtil.update("mainPanel");
				}
			}
		} else if ("orderRulesTable".equals(actionCommand)) {
			// Reorders display rows after a client drag. Both indexes must fall inside the current
			// size; the row is removed and then inserted into the shortened list. Example: [a, b,
			// c] with orgIndex 0 and newIndex 2 becomes [b, c] and then [b, c, a].
			String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
			String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");

			if (!StringLib.isEmpty(reqOrgIndex) && !StringLib.isEmpty(reqNewIndex)) {
				int orgIndex = ConvertLib.toInteger(reqOrgIndex);
				int newIndex = ConvertLib.toInteger(reqNewIndex);

				if (orgIndex >= 0 && orgIndex < displays.size() && newIndex >= 0 && newIndex < displays.size()) {
					StDisplayDto data = displays.remove(orgIndex);
					if (data != null) {
						displays.add(newIndex, data);
					}

					WebUtil.update("rulesTable");
				}
			}
		} else if ("reset".equals(actionCommand)) {
			// The type is kept in the code field before the record is deleted, so the record
			// created afterwards keeps the same lookup type.
			long id = getModuleController().getId();
			if (id > 0) {
				code = getMainData().getString(1, "code");
				reset(id);
			}
		} else if ("langChanged".equals(actionCommand)) {
		    // Source-side pick nodes are renamed from their message codes in the current language,
		    // and the client tree is told to redraw.
		    if (keyColsPickModel != null) {
                for (FormatPickNode node : keyColsPickModel.getSource()) {
                    node.setOrgName(CawGlobal.getMess(node.getOrgMessCode()));
                }
            }

            if (colsPickModel != null) {
                for (FormatPickNode node : colsPickModel.getSource()) {
                    node.setOrgName(CawGlobal.getMess(node.getOrgMessCode()));
                }
            }

            if (sortPickModel != null) {
                for (FormatPickNode node : sortPickModel.getSource()) {
                    node.setOrgName(CawGlobal.getMess(node.getOrgMessCode()));
                }
            }

            FacesUtil.getAssistant().execute("if(treeRecord) {treeRecord.handleTreeTriggerEvent();}");
        } else if ("openLookupSetup".equals(actionCommand)) {
            // The setup frame opens focused on the current lookup type when one is set, and
            // unfiltered otherwise.
            String lookupType = getEntity().getMainData().getString(1, "code");
		    if (StringLib.isNotEmpty(lookupType)) {
                Map<String, Object> paras = new HashMap<>();
                paras.put("lookupType", lookupType);
                WebUtil.openFrame("lookupSetup", paras);
            } else {
                WebUtil.openFrame("lookupSetup");
            }
        }
	}

	/**
	 * Deletes the saved record through a DELETE call on "entity/delete/<module>" with menuCode, id
	 * and iRev 0. On success the controller's id and revision are reset to 0, and a create is run
	 * for the same type; the page regions are refreshed and the frame is marked unmodified. A
	 * success or failure message is shown in both cases.
	 */
	private void reset(long id) {
		WsParameter param = WsLib.createWsParam("entity/delete/" + getModuleController().getModule(), WsType.delete);
		param.addQueryParam("menuCode", getModuleController().getMenuCode());
		param.addQueryParam("id", ConvertLib.toString(id));
		param.addQueryParam("iRev", "0");

		HttpResponse response = WsLib.callWs(param);

		boolean success = WsLib.isResponseOK(response);
		if (success) {
			getModuleController().setId(0);
			getModuleController().setiRev(0);

			ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
			action.setData("Tree_SearchName", getMainData().getString(1, "code"));
			getModuleController().runModuleAction(action);

			CawBeanUtil.resetStatus();
			WebUtil.update("viewContent", "statusbar");
            FacesUtil.getAssistant().execute("myFrame.setModified(false);");
		}

		WebUtil.showMessageInfo(response, "udfLookup.resetSuccess", "udfLookup.resetFailed");
	}

    /**
     * Adds two independent conditions to a lookup query. When the lookup's access module shows the
     * be option, rows of its main table are limited to beId values in userrole for the current
     * user's uid. For the default-format and default-namecard pickers, results are limited to the
     * stKey of the lookup type now being edited.
     */
    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        // 设置模块权限
        String lookupType = event.getStSearch();
        StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
        if (info != null) {
            String moduleName = info.getAccessModule();
            Module module = CawGlobal.getModule(moduleName);
            if (module != null && module.showBeOption()) {
                // 添加权限
                StParameter param = (StParameter) event.getSource();
                FormatCond beCond = new FormatCond();
                beCond.setCondString("#" + module.getMainTable() + "#.beId in (select u.beId from userrole as u where u.hid="
                        + CawContext.getUser().getUid() + ")");

                param.getAppendConds().add(beCond);
            }

        }

		String compId = event.getComponentId();
		
		String curCode = getEntity().getMainData().getString(1, "code");
		
		 if (StringLib.isNotEmpty(curCode)){
		     StSearchInfo searchInfo = CawGlobal.getSearchInfo(curCode);
		     String stKey =searchInfo.getStKey();
		     // 设置该界面，当前单据类型的显示格式查询
		     if (( compId.equals("udflookup_defFormat") || compId.equals("udflookup_defNamecard")) && StringLib.isNotEmpty(stKey)) {
		         
		            FormatCond cond = new FormatCond();
		            cond.setLeftField("stKey");
		            cond.setOperator(Operators.EQUAL.getValue());
		            cond.setRightField(stKey);
		            StParameter param = (StParameter) event.getSource();
		            param.getAppendConds().add(cond);
		     }
		 
		 }

    }

    /**
     * False until initFields has built footer fields, and also when the lookup type has no footer
     * condition fields.
     */
    public boolean isShowFooterFilter() {
        if (footerFilterField == null) {
            return false;
        }

        return !footerFilterField.getNode().isEmpty();
    }

	/**
	 * Returns the access module of the lookup type in row 1, or "" when the code is empty or has
	 * no lookup info.
	 */
	public String getSrcModule() {
		String code = getMainData().getString(1, "code");
		if (StringLib.isEmpty(code)) {
			return "";
		}

		StSearchInfo searchInfo = CawGlobal.getSearchInfo(code);
		if (searchInfo != null) {
			return searchInfo.getAccessModule();
		}

		return "";
	}

	public DefaultTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultTreeNode root) {
		this.root = root;
	}

	/**
	 * The message is resolved on each call, so a language change shows up without setting the
	 * title again.
	 */
	public String getTabTitle() {
		return CawGlobal.getMess(tabTitle);
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public FilterFieldData getFilterField() {
		return filterField;
	}

	public void setFilterField(FilterFieldData filterField) {
		this.filterField = filterField;
	}

	public FilterGroupDto getFilterData() {
		return filterData;
	}

	public void setFilterData(FilterGroupDto filterData) {
		this.filterData = filterData;
	}

	public TreeComboData getTreeItem() {
		return treeItem;
	}

	public void setTreeItem(TreeComboData treeItem) {
		this.treeItem = treeItem;
	}

	public FilterGroupDto getFormatFilterData() {
		return formatFilterData;
	}

	public void setFormatFilterData(FilterGroupDto formatFilterData) {
		this.formatFilterData = formatFilterData;
	}

	public PicklistModel<FormatPickNode> getColsPickModel() {
		return colsPickModel;
	}

	public void setColsPickModel(PicklistModel<FormatPickNode> colsPickModel) {
		this.colsPickModel = colsPickModel;
	}

	public PicklistModel<FormatPickNode> getSortPickModel() {
		return sortPickModel;
	}

	public void setSortPickModel(PicklistModel<FormatPickNode> sortPickModel) {
		this.sortPickModel = sortPickModel;
	}

	public PicklistModel<FormatPickNode> getKeyColsPickModel() {
		return keyColsPickModel;
	}

	public void setKeyColsPickModel(PicklistModel<FormatPickNode> keyColsPickModel) {
		this.keyColsPickModel = keyColsPickModel;
	}

	public List<StDisplayDto> getDisplays() {
		return displays;
	}

	public void setDisplays(List<StDisplayDto> displays) {
		this.displays = displays;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * True only when row 1 has a lookup type whose cached info supports name cards.
	 */
	public boolean useNameCard() {
		if (getEntity() == null) {
			return false;
		}

		String ltype = getEntity().getMainData().getString(1, "code");
		if (StringLib.isEmpty(ltype)) {
			return false;
		}
		StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, ltype);
		if (search == null) {
			return false;
		}
		// 判断是否支持名片
		if (!search.isNameCardSupport()) {
			return false;
		}

		return true;
	}

	/**
	 * Needs both telescope and name-card support on the cached lookup info.
	 */
	public boolean useTelescope() {
		if (getEntity() == null) {
			return false;
		}

		String ltype = getEntity().getMainData().getString(1, "code");
		if (StringLib.isEmpty(ltype)) {
			return false;
		}
		StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, ltype);
		if (search == null) {
			return false;
		}
		// 判断是否同时支持望远镜及名片
		if (search.isTelescopeSupport() && search.isNameCardSupport()) {
			return true;
		}

		return false;
	}

	/**
	 * Besides kanban and name-card support, the user's navigation menu must hold an entry whose
	 * code equals the lookup name or whose lookupType equals it.
	 */
	public boolean useKanban() {
		if (getEntity() == null) {
			return false;
		}

		String ltype = getEntity().getMainData().getString(1, "code");
		if (StringLib.isEmpty(ltype)) {
			return false;
		}
		StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, ltype);
		if (search == null) {
			return false;
		}
		// 判断是否同时支持看板及名片
		if (search.isKanbanSupport() && search.isNameCardSupport()) {
			for (String menu : getAllMenuSet()) {
				MenuItemConfig mConfig = CawGlobal.getNavMenu(menu);
				if (mConfig != null && (mConfig.getCode().equals(search.getName())
						|| search.getName().equals(mConfig.getLookupType()))) {
					return true;
				}
			}
			return false;
		}

		return false;
	}

	/**
	 * Codes of every leaf in the user's navigation menu, used by useKanban.
	 */
	private Set<String> getAllMenuSet() {
		Set<String> allMenu = new HashSet<>();
		NavMenuItem root = WebUtil.getUserConfig().getNavMenu().getRoot();
		collectMenu(root, allMenu);
		return allMenu;
	}

	/**
	 * Folders add only their children's codes; leaves add their own code.
	 */
	private void collectMenu(NavMenuItem item, Set<String> allMenu) {
		if (item.isFolder()) {
			for (NavMenuItem child : item.getChildren()) {
				collectMenu(child, allMenu);
			}
		} else {
			allMenu.add(item.getCode());
		}
	}

	/**
	 * An empty type sets the title code to "udfLookup"; a type with no node under root is logged
	 * and leaves the title unchanged.
	 */
	public void setTabName(String stSearch) {
	    if (StringLib.isNotEmpty(stSearch)) {
            DefaultTreeNode node = root.getChildByKey(stSearch);
            if (node == null) {
                CawLog.info("node is null for lookupType = " + stSearch);
            } else {
                setTabTitle(node.getTreeNodeMessCode());
            }
        } else {
            setTabTitle("udfLookup");
        }
    }

    /**
     * Stores the current lookup type under the controller variable "newRecordParam" as JSON with
     * the key "lookupType".
     */
    public void addNewRecParam() {
        JSONObject newRecParam = new JSONObject();
        newRecParam.put("lookupType", getMainData().getString(1, "code"));

        controller.setVariable("newRecordParam", newRecParam);
    }

    public FilterGroupDto getFooterFormatFilterData() {
        return footerFormatFilterData;
    }

    public void setFooterFormatFilterData(FilterGroupDto footerFormatFilterData) {
        this.footerFormatFilterData = footerFormatFilterData;
    }

    public FilterFieldData getFooterFilterField() {
        return footerFilterField;
    }

    public void setFooterFilterField(FilterFieldData footerFilterField) {
        this.footerFilterField = footerFilterField;
    }

    public TreeComboData getDescFields() {
        return descFields;
    }

    public String getSearchModule() {
        return searchModule;
    }

    public void setSearchModule(String searchModule) {
        this.searchModule = searchModule;
    }

    /**
     * A positive defFormat opens that saved query by id; otherwise the editor opens with just the
     * lookup type, for a new query.
     */
    public void editDefLookupQuery() {
        Map<String, Object> params = new HashMap<>();
        if (getMainData().getLong(1, "defFormat") > 0) {
            params.put("id", getMainData().getLong(1, "defFormat"));
        } else {
            params.put("lookupType", getMainData().getString(1, "code"));
        }
        WebUtil.openFrame("lookupQuery", params);
    }

    /**
     * Works like editDefLookupQuery, using defNamecard and the "namecard" frame.
     */
    public void editDefNamecard() {
        Map<String, Object> params = new HashMap<>();
        if (getMainData().getLong(1, "defNamecard") > 0) {
            params.put("id", getMainData().getLong(1, "defNamecard"));
        } else {
            params.put("lookupType", getMainData().getString(1, "code"));
        }
        WebUtil.openFrame("namecard", params);
    }

}
