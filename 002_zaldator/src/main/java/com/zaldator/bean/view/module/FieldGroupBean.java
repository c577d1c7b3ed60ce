/*
 * Backs a view-scoped editor for field groups. Each group lists columns from two footer tables:
 * module table columns in "fieldgroupmdcolumn" and ebi columns in "fieldgroupebicolumn". At
 * start-up the bean loads the enabled columns from the EJB into two nested maps, then builds two
 * tree combos: one from the user menu and one from the ebi web service, each filtered by those
 * maps and by visit rights. The same maps decide cell editability, validation, lookup ranges and
 * each row's expired flag. After a read or create, rows whose names are missing from the maps are
 * shown under an "expiredMenu" node. Before a save, empty and duplicate rows are removed.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.FieldGroupLocal;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.fde.Ec;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.rfws.WsFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;
import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;

/**
 * Registered as "fieldGroup" and view scoped, so the column maps, trees and caches last across the
 * ajax requests of one view. It implements ToolbarStatusDecorator so that updateToolbar can hide
 * the save action.
 */
@ManagedBean(name = "fieldGroup")
@ViewScoped
public class FieldGroupBean extends ModuleBean implements Serializable, ToolbarStatusDecorator {

	private static final long serialVersionUID = 1L;

	/**
	 * Module picker tree, rebuilt on start-up and on a language change. handlerModuleExpiredData
	 * appends and removes its expired nodes.
	 */
	private TreeComboData treeModule = null;
	/**
	 * Ebi picker tree, built from the ebi/getEbiNames response. Expired ebi nodes are added to it
	 * and removed again by handlerEbiExpiredData.
	 */
	private TreeComboData ebiTree = null;
	/**
	 * Cache of getEbiAuthFields responses keyed by ebi code. Each value is a JSON object keyed by
	 * column type, then by field name. Only successful calls are stored, and entries are never
	 * removed during the bean's life.
	 */
	private Map<String, JSONObject> ebiFieldMap = new HashMap<>();
	/**
	 * Last parsed ebi/getEbiNames array; each element carries "code" and "desc". If a later call
	 * fails, the previous array is kept.
	 */
	private JSONArray ebiNames = new JSONArray();
	/**
	 * Module name to table name to the set of enabled column names, loaded once from the EJB. A
	 * name missing here makes rows that use it expired and uneditable.
	 */
	private Map<String, Map<String, Set<String>>> moduleColumnMap = new HashMap<>();
	/**
	 * Ebi name to column type to the set of enabled column names, with the same role as
	 * moduleColumnMap for the ebi table.
	 */
	private Map<String, Map<String, Set<String>>> ebiColumnMap = new HashMap<>();
	/**
	 * These sets, and expiredTable below, are recomputed from the current footer rows each time
	 * the handler methods run. They hold names the rows use but the maps no longer contain.
	 */
	private Set<String> expiredEbi = new HashSet<>();
	private Set<String> expiredModule = new HashSet<>();
	private Map<String, Set<String>> expiredTable = new HashMap<>();
	/**
	 * Per-module table combo lists built lazily by getTableCombo. handlerModuleExpiredData clears
	 * them so that expired tables can be appended to fresh lists.
	 */
	private Map<String, List<OptionItem>> tableComboMap = new HashMap<>();
	/**
	 * The expired parent nodes and child lists are kept so the next rebuild can remove them from
	 * the tree first; without that, repeated reads would stack duplicate nodes.
	 */
	private TreeComboNode expiredModuleNode = null;
	private TreeComboNode expiredEbiNode = null;
	private List<TreeComboNode> expiredModuleNodeList = new ArrayList<>();
	private List<TreeComboNode> expiredEbiComboList = new ArrayList<>();
	@EJB
	private FieldGroupLocal fgEJB;

	@Override
	protected void initialized() {
		super.initialized();
		// The two column maps must be filled before the trees are built, because initTreeModule
		// and initEbiName only keep entries that have a key in those maps.
		initModuleColumnMap();
		initEbiColumnMap();
		initTreeModule();
		initEbiName();
		// The listeners decide which cells can be edited, supply the table combo and keep the
		// client-side search filter in step for each footer table.
		getTableModel("fieldgroupmdcolumn").addListener(new MdColumnActionListener());
		getTableModel("fieldgroupebicolumn").addListener(new EbiColumnActionListener());
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		// On a language change both trees are rebuilt with new captions. expiredModuleNode is set
		// to null so the handler creates a new one with the translated caption instead of trying
		// to remove it from the discarded tree.
		if ("langChanged".equals(actionCommand)) {
			this.initTreeModule();
			this.initEbiName();
			this.expiredModuleNode = null;
			this.resetColumnDesc();
			this.handlerModuleExpiredData();
			this.handlerEbiExpiredData();
		}
	}

	/**
	 * Marks each module row "show" or "hide" in searchCol. A row is shown when the pattern matches
	 * either its module's menu caption or its table's data-dictionary caption; the raw names are
	 * used when no caption is found. Empty search text shows every row. The client filter set up
	 * in beforeAction hides the rows marked "hide".
	 */
	public void searchModule(AjaxBehaviorEvent event) {
		String searchText = ConvertLib.toString(controller.getVariable("searchModule"));
		Pattern p = null;
		if (StringLib.isNotEmpty(searchText)) {
			p = StringLib.getSearchPattern(searchText, true);
		}
		SqlTable table = getEntity().getData("fieldgroupmdcolumn");
		// SqlTable rows are addressed from 1 up to size().
		for (int i = 1; i <= table.size(); i++) {
			if (p != null) {
				String moduleName = table.getString(i, "moduleName");
				String menuName = moduleName;
				if (StringLib.isNotEmpty(moduleName)) {
					// The module name is first turned into a menu code through the user menu; the
					// nav menu entry for that code gives the caption message.
					String menuCode = CawGlobal.getUdfMenu().getMenu(moduleName);
					MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
					if (menu != null) {
						menuName = CawGlobal.getMess(menu.getMessCode());
					}
				}
				String tableName = table.getString(i, "tableName");
				if (StringLib.isNotEmpty(tableName)) {
					DdTable ddTable = CawGlobal.getDDTable(tableName);
					if (ddTable != null) {
						tableName = CawGlobal.getMess(ddTable.getMess());
					}

				}
				if (StringLib.isContainValue(p, menuName) || StringLib.isContainValue(p, tableName)) {
					table.setString(i, "searchCol", "show");
				} else {
					table.setString(i, "searchCol", "hide");
				}
			} else {
				table.setString(i, "searchCol", "show");
			}
		}
		// Re-renders the table so the new searchCol values take effect on the client.
		WebUtil.update("fieldgroupmdcolumn");
	}

	/**
	 * Same show/hide marking as searchModule, but only the ebi caption is matched.
	 */
	public void searchEbi(AjaxBehaviorEvent event) {
		String searchText = ConvertLib.toString(controller.getVariable("searchEbi"));
		Pattern p = null;
		if (StringLib.isNotEmpty(searchText)) {
			p = StringLib.getSearchPattern(searchText, true);
		}
		SqlTable table = getEntity().getData("fieldgroupebicolumn");
		for (int i = 1; i <= table.size(); i++) {
			if (p != null) {
				String menuName = "";
				String menuCode = table.getString(i, "ebiName");
				MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
				// Caption sources are tried in order: the nav menu message, then the "desc" from
				// the ebi name list, then the name of an expired tree node. If none is found, the
				// caption stays empty.
				if (menu == null) {
					for (int j = 0; j < ebiNames.size(); j++) {
						if (StringLib.isEqual(menuCode, ebiNames.getJSONObject(j).getString("code"))) {
							menuName = ebiNames.getJSONObject(j).getString("desc");
							break;
						}
					}
					if (StringLib.isEmpty(menuName)) {
						for (TreeComboNode op : expiredEbiComboList) {
							if (StringLib.isEqual(menuCode, op.getKey())) {
								menuName = op.getName();
								break;
							}
						}
					}
				} else {
					menuName = CawGlobal.getMess(menu.getMessCode());
				}

				if (StringLib.isContainValue(p, menuName)) {
					table.setString(i, "searchCol", "show");
				} else {
					table.setString(i, "searchCol", "hide");
				}
			} else {
				table.setString(i, "searchCol", "show");
			}
		}
		WebUtil.update("fieldgroupebicolumn");
	}

	/**
	 * Groups the EJB rows into module, then table, then column. For example, rows (M1,T1,c1),
	 * (M1,T1,c2) and (M1,T2,c3) give {M1:{T1:{c1,c2}, T2:{c3}}}. A null result leaves the map
	 * empty, so no module appears in the tree.
	 */
	private void initModuleColumnMap() {
		SqlTable moduleColumTable = fgEJB.getEnabledModuleColumnSqlTable();
		if (moduleColumTable == null) {
			return;
		}
		for (Integer row : moduleColumTable) {
			String moduleName = moduleColumTable.getString(row, "moduleName");
			String tableName = moduleColumTable.getString(row, "tableName");
			String columnName = moduleColumTable.getString(row, "columnName");
			Map<String, Set<String>> tableMap = moduleColumnMap.get(moduleName);
			if (tableMap == null) {
				tableMap = new HashMap<>();
				moduleColumnMap.put(moduleName, tableMap);
			}
			Set<String> columnSet = tableMap.get(tableName);
			if (columnSet == null) {
				columnSet = new HashSet<>();
				tableMap.put(tableName, columnSet);
			}
			columnSet.add(columnName);
		}
	}

	/**
	 * Same grouping as initModuleColumnMap, but keyed by ebi name, then by column type ("output"
	 * is the default type set in valueChange).
	 */
	private void initEbiColumnMap() {
		SqlTable ebiColumTable = fgEJB.getEnabledEbiColumnSqlTable();
		if (ebiColumTable == null) {
			return;
		}
		for (Integer row : ebiColumTable) {
			String ebiName = ebiColumTable.getString(row, "ebiName");
			String columnType = ebiColumTable.getString(row, "columnType");
			String columnName = ebiColumTable.getString(row, "columnName");
			Map<String, Set<String>> typeMap = ebiColumnMap.get(ebiName);
			if (typeMap == null) {
				typeMap = new HashMap<>();
				ebiColumnMap.put(ebiName, typeMap);
			}
			Set<String> columnSet = typeMap.get(columnType);
			if (columnSet == null) {
				columnSet = new HashSet<>();
				typeMap.put(columnType, columnSet);
			}
			columnSet.add(columnName);
		}
	}

	private void initTreeModule() {
		this.treeModule = new TreeComboData();
		// existModule is shared by the whole recursion, so a module reached from several menu
		// items gets only one node.
		ImenuInfo umNode = CawGlobal.getUdfMenu().getMenuRoot();
		Set<String> existModule = new HashSet<>();
		applyMenuInfo(umNode, treeModule, existModule);
	}

	/**
	 * A failed call or an empty body leaves ebiTree empty. An ebi gets a node only when the user
	 * has visit rights to it and it has enabled columns.
	 */
	private void initEbiName() {
		this.ebiTree = new TreeComboData();
		WsParameter param = WsLib.createWsParam("ebi/getEbiNames", WsType.get);
		HttpResponse response = WsLib.callWs(param);
		if (!WsLib.isResponseOK(response)) {
			return;
		}
		String jsonStr = WsFactory.resolveResponse(response);
		if (StringLib.isEmpty(jsonStr)) {
			return;
		}
		ebiNames = JSON.parseArray(jsonStr);

		for (int i = 0; i < ebiNames.size(); i++) {
			JSONObject json = ebiNames.getJSONObject(i);
			String ebiName = json.getString("code");
			// Visit rights are checked with the ebi code as the menu key and 0 as the record id.
			FrameRight right = WebUtil.getFrameRight(ebiName, 0L);
			if (right.isVisit() && ebiColumnMap.containsKey(ebiName)) {
				MenuItemConfig menu = CawGlobal.getNavMenu(ebiName);
				String desc = json.getString("desc");
				// A non-empty nav menu message takes precedence over the "desc" returned by the
				// service.
				if (menu != null) {
					String messCode = menu.getMessCode();
					String mess = CawGlobal.getMess(messCode);
					if (!StringLib.isEmpty(mess)) {
						desc = mess;
					}
				}
				TreeComboNode node = new TreeComboNode(ebiName, "", desc, ebiName);
				ebiTree.addNode(node);
			}
		}
	}

	/**
	 * Adds menu leaves that qualify as module nodes to pNode, then recurses into folders. It
	 * returns true when this level or any level below added a node. All nodes go into the same
	 * flat pNode and are linked by parent key. A leaf is kept only if it passes every check: a nav
	 * menu entry exists, its module has enabled columns and is loaded, filterMenu does not reject
	 * it, the main table has field-right setting, and the user has visit rights.
	 */
	protected boolean applyMenuInfo(ImenuInfo umNode, TreeComboData pNode, Set<String> existModule) {
		if (umNode == null) {
			return false;
		}
		boolean withNode = false;

		if (umNode.getChilds() != null) {

			for (ImenuInfo subNode : umNode.getChilds()) {
				if (subNode.isFolder()) {
					continue;
				}

				MenuItemConfig menu = CawGlobal.getNavMenu(subNode.getMenuKey());
				if (menu == null) {
					continue;
				}
				String moduleName = menu.getModule();
				if (moduleName == null || !moduleColumnMap.containsKey(moduleName)) {
					continue;
				}
				if (existModule.contains(moduleName)) {
					continue;
				}
				Module module = CawGlobal.getModule(moduleName);
				if (module == null) {
					continue;
				}
				if (filterMenu(module, menu)) {
					continue;
				}

				// Only the module's main table decides whether the module is offered. The other
				// tables are filtered later in getTableCombo.
				MdTable table = module.getTable().get(module.getMainTable());
				if (!table.isFieldRightSetting()) {
					continue;
				}

				FrameRight right = WebUtil.getFrameRight(subNode.getMenuKey(), 0L);
				if (!right.isVisit()) {
					continue;
				}

				// The module is marked as seen only after every check has passed, so a later menu
				// item for the same module can still be tried if an earlier one was rejected.
				existModule.add(moduleName);

				TreeComboNode node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(),
						CawGlobal.getMess(subNode.getMess()), moduleName);
				pNode.addNode(node);
				withNode = true;
			}

			// folders are only added when they contain at least one module node
			for (ImenuInfo subNode : umNode.getChilds()) {
				if (!subNode.isFolder()) {
					continue;
				}
				// The folder node gets a null value and is built before the recursion, but it is
				// added only afterwards. Its descendant nodes therefore come before it in pNode.
				TreeComboNode node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(),
						CawGlobal.getMess(subNode.getMess()), null);
				if (applyMenuInfo(subNode, pNode, existModule)) {
					withNode = true;
					pNode.addNode(node);
				}

			}

		}
		return withNode;
	}

	/**
	 * Returns true to hide the menu item. A field data guard of -1 always hides it and 1 always
	 * shows it. Any other value shows it only when the menu has the SAVE_NEW function; for
	 * example, guard 0 without SAVE_NEW returns true.
	 */
	private boolean filterMenu(Module module, MenuItemConfig menuCfg) {
		switch (module.getFieldDataGuard()) {
		case -1:
			return true;
		case 1:
			return false;
		default:
			if (!menuCfg.withFunc(ModuleFuncRight.SAVE_NEW)) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean validateValue(ValidateEvent ve) {
		if (!super.validateValue(ve)) {
			return false;
		}
		if (ve.getComponent() instanceof EditTable) {
			EditTable eTable = (EditTable) ve.getComponent();
			if ("fieldgroupmdcolumn".equals(ve.getComponent().getId())) {
				int rowIndex = eTable.getCellRow();
				SqlTable mdColumn = getEntity().getData("fieldgroupmdcolumn");
				if ("columnName".equals(eTable.getCellColumnName())) {
					if (StringLib.isEmpty((String) ve.getNewValue())) {
						return true;
					}

					String moduleName = mdColumn.getString(rowIndex, "moduleName");
					String tableName = mdColumn.getString(rowIndex, "tableName");
					Map<String, Set<String>> tableMap = moduleColumnMap.get(moduleName);
					if (tableMap == null) {
						return false;
					}
					Set<String> fieldSet = tableMap.get(tableName);
					if (fieldSet == null) {
						return false;
					}
					if (!fieldSet.contains(ve.getNewValue())) {
						return false;
					}
					DdTable ddTable = CawGlobal.getDDTable(tableName);
					if (ddTable == null) {
						return false;
					}
					// The data-dictionary column is looked up by the new column name to get its
					// caption message.
					DdColumn ddColumn = ddTable.getColumn().get(ve.getNewValue());
					if (ddColumn == null) {
						return false;
					}
					mdColumn.setString(rowIndex, "columnDesc", CawGlobal.getMess(ddColumn.getMess()));
				}
			} else if ("fieldgroupebicolumn".equals(ve.getComponent().getId())) {
				int rowIndex = eTable.getCellRow();
				SqlTable ebiColumn = getEntity().getData("fieldgroupebicolumn");
				if ("columnName".equals(eTable.getCellColumnName())) {
					if (StringLib.isEmpty((String) ve.getNewValue())) {
						return true;
					}

					String ebiName = ebiColumn.getString(rowIndex, "ebiName");
					String columnType = ebiColumn.getString(rowIndex, "columnType");
					Map<String, Set<String>> typeMap = ebiColumnMap.get(ebiName);
					if (typeMap == null) {
						return false;
					}
					Set<String> fieldSet = typeMap.get(columnType);
					if (fieldSet == null) {
						return false;
					}
					if (!fieldSet.contains(ve.getNewValue())) {
						return false;
					}
					// The description comes only from the auth-field cache. If getEbiAuthFields
					// was never called for this ebi, an enabled column is still rejected.
					JSONObject ebiOb = ebiFieldMap.get(ebiName);
					if (ebiOb == null) {
						return false;
					}
					JSONObject typeOb = ebiOb.getJSONObject(columnType);
					if (typeOb == null) {
						return false;
					}
					JSONObject fieldOb = typeOb.getJSONObject((String) ve.getNewValue());
					if (fieldOb == null) {
						return false;
					}
					ebiColumn.setString(rowIndex, "columnDesc",
							CawGlobal.getMess(fieldOb.getString("messCode")));
				}
			}
		}
		return true;
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		if (vce.getComponent() instanceof EditTable) {
			EditTable eTable = (EditTable) vce.getComponent();
			if ("fieldgroupmdcolumn".equals(vce.getComponent().getId())) {
				int rowIndex = eTable.getCellRow();
				SqlTable mdColumn = getEntity().getData("fieldgroupmdcolumn");
				if ("moduleName".equals(eTable.getCellColumnName())) {
					mdColumn.setString(rowIndex, "tableName", "");
					mdColumn.setString(rowIndex, "columnName", "");
					mdColumn.setString(rowIndex, "columnDesc", "");
				} else if ("tableName".equals(eTable.getCellColumnName())) {
					mdColumn.setString(rowIndex, "columnName", "");
					mdColumn.setString(rowIndex, "columnDesc", "");
				} else if ("columnName".equals(eTable.getCellColumnName())) {
					// The lookup result holds one row per selected entry, each with "code" and
					// "desc".
					SqlTable dcurList = eTable.getLookupResult();
					String moduleName = mdColumn.getString(rowIndex, "moduleName");
					String tableName = mdColumn.getString(rowIndex, "tableName");
					if (StringLib.isEmpty((String) vce.getNewValue())) {
						mdColumn.setString(rowIndex, "columnDesc", "");
					}
					// the first lookup result fills the current row, the rest are added as new rows
					for (int i = 1; i <= dcurList.size(); i++) {
						String desc = dcurList.getString(i, "desc");
						// Nothing is written for the first entry here. The current row's
						// columnName comes from the edit itself and its columnDesc from
						// validateValue.
						if (i != 1) {
							String code = dcurList.getString(i, "code");
							// Each extra entry asks the table model for a new row. If the add is
							// refused, that entry is dropped. Added rows copy the current row's
							// module and table and skip validateValue; duplicates are only removed
							// later, in handlerFootTable.
							boolean flag = getTableModel("fieldgroupmdcolumn")
									.triggerTableEvent(eTable, TableAction.ActionType.addRow);
							if (flag) {
								int index = eTable.getNewIndex();
								mdColumn.setString(index, "moduleName", moduleName);
								mdColumn.setString(index, "tableName", tableName);
								mdColumn.setString(index, "columnName", code);
								mdColumn.setString(index, "columnDesc", desc);
							}
						}
					}
				}
			} else if ("fieldgroupebicolumn".equals(vce.getComponent().getId())) {
				int rowIndex = eTable.getCellRow();
				SqlTable ebiColumn = getEntity().getData("fieldgroupebicolumn");
				if ("ebiName".equals(eTable.getCellColumnName())) {
					// A newly chosen ebi starts with the "output" column type.
					ebiColumn.setString(rowIndex, "columnType", "output");
					ebiColumn.setString(rowIndex, "columnName", "");
					ebiColumn.setString(rowIndex, "columnDesc", "");
				} else if ("columnType".equals(eTable.getCellColumnName())) {
					ebiColumn.setString(rowIndex, "columnName", "");
					ebiColumn.setString(rowIndex, "columnDesc", "");
				} else if ("columnName".equals(eTable.getCellColumnName())) {
					SqlTable dcurList = eTable.getLookupResult();
					String ebiName = ebiColumn.getString(rowIndex, "ebiName");
					String columnType = ebiColumn.getString(rowIndex, "columnType");
					if (StringLib.isEmpty((String) vce.getNewValue())) {
						ebiColumn.setString(rowIndex, "columnDesc", "");
					}
					for (int i = 1; i <= dcurList.size(); i++) {
						String desc = dcurList.getString(i, "desc");
						if (i != 1) {
							String code = dcurList.getString(i, "code");
							boolean flag = getTableModel("fieldgroupebicolumn")
									.triggerTableEvent(eTable, TableAction.ActionType.addRow);
							if (flag) {
								int index = eTable.getNewIndex();
								ebiColumn.setString(index, "ebiName", ebiName);
								ebiColumn.setString(index, "columnType", columnType);
								ebiColumn.setString(index, "columnName", code);
								ebiColumn.setString(index, "columnDesc", desc);
							}
						}
					}
				}
			}
		} else if ("fieldgroup_expired".equals(vce.getComponent().getId())) {
			// Turning the expired flag on for a saved group (id greater than 0) asks the EJB
			// whether the group is in use and shows a warning if so. The change itself is not
			// blocked, and unsaved groups are not checked.
			if ((Boolean) vce.getNewValue() && getModuleController().getId() > 0L) {
				Response resp = fgEJB.checkUsed(getModuleController().getId());
				if (RestFulLib.isResponseOK(resp)) {
					boolean used = ConvertLib.toBoolean(RestFulLib.resolveResponse(resp));
					if (used) {
						WebUtil.showMessage(CawGlobal.getMess("core.fieldGroupInvalidInfo"),
								CawGlobal.getMess("core.message"));
					}
				}
			}
		}

	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		super.lookupParameter(event);
		if (event.getStSearch().equals("tableColumn")) {
			if (event.getLookupAction().getSource().endsWith("fieldgroupmdcolumn")) {
				SqlTable mdColumn = getEntity().getData("fieldgroupmdcolumn");
				String tableName = mdColumn.getString(event.getLookupAction().getRowIndex(), "tableName");
				// existCol is built from rows with this table name in any module, plus the EJB's
				// in-group data.
				Set<String> colSet = getColSet(tableName, false, mdColumn);
				event.getLookupAction().getParam().addParam("tableName", tableName);
				event.getLookupAction().getParam().addParam("existCol", colSet);
				Map<String, Set<String>> tableMap = moduleColumnMap
						.get(mdColumn.getString(event.getLookupAction().getRowIndex(), "moduleName"));
				if (tableMap == null) {
					return;
				}
				Set<String> columSet = tableMap.get(tableName);
				if (columSet == null) {
					return;
				}
				event.getLookupAction().getParam().addParam("colRange", columSet);
			} else if (event.getLookupAction().getSource().endsWith("fieldgroupebicolumn")) {
				SqlTable ebiColumn = getEntity().getData("fieldgroupebicolumn");
				String ebiName = ebiColumn.getString(event.getLookupAction().getRowIndex(), "ebiName");
				String columnType = ebiColumn.getString(event.getLookupAction().getRowIndex(),
						"columnType");
				event.getLookupAction().getParam().addParam("ebiName", ebiName);
				Map<String, Set<String>> typeMap = ebiColumnMap.get(ebiName);
				if (typeMap == null) {
					return;
				}
				Set<String> columSet = typeMap.get(columnType);
				if (columSet == null) {
					return;
				}
				JSONObject fieldMap = getEbiAuthFields(ebiName, columnType);
				JSONArray array = new JSONArray();
				Set<String> colSet = getColSet(ebiName, true, ebiColumn);
				// Keeps auth fields that are enabled and not yet used. For example, enabled
				// {a,b,c}, used {b} and auth keys {a,b,d} leave only "a". Each element pairs the
				// field key with its value from the auth-field JSON.
				for (Map.Entry<String, Object> entry : fieldMap.entrySet()) {
					if (columSet.contains(entry.getKey()) && !colSet.contains(entry.getKey())) {
						JSONObject jo = new JSONObject();
						jo.put("ebiFiledName", entry.getKey());
						jo.put("ebiFiledDesc", entry.getValue());
						array.add(jo);
					}
				}

				event.getLookupAction().getParam().addParam("ebiFields", array);
			}
		}
	}

	/**
	 * Collects the columnName of every footer row whose tableName (or ebiName when ebi is true)
	 * equals thisName. It then adds the columns the EJB reports for the current record id. An
	 * empty name returns an empty set without calling the EJB.
	 */
	private Set<String> getColSet(String thisName, boolean ebi, SqlTable table) {
		Set<String> colSet = new HashSet<>();
		if (StringLib.isEmpty(thisName)) {
			return colSet;
		}
		String fieldName = "tableName";
		if (ebi) {
			fieldName = "ebiName";
		}
		for (Integer i : table) {
			String value = table.getString(i, fieldName);
			if (StringLib.isEmpty(value)) {
				continue;
			}
			if (value.equals(thisName)) {
				String columnValue = table.getString(i, "columnName");
				colSet.add(columnValue);
			}
		}

		// columns already used by other field groups
		long id = getModuleController().getId();
		SqlTable igData = fgEJB.getInGroupField(id, thisName, ebi);
		if (igData != null) {
			for (Integer i : igData) {
				String columnValue = igData.getString(i, "columnName");
				colSet.add(columnValue);
			}
		}

		return colSet;
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		super.afterRefresh(action);
		this.resetColumnDesc();
		this.clearSearch();
		this.addExtraCol();
		this.checkColExpired();
	}

	@Override
	public void afterRead(ModuleAction action) {
		super.afterRead(action);
		// These steps run only when the read reports a true status; a missing status counts as
		// false.
		if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
			this.resetColumnDesc();
			this.handlerModuleExpiredData();
			this.handlerEbiExpiredData();
			this.clearSearch();
			this.addExtraCol();
			this.checkColExpired();
		}
	}

	private void handlerEbiExpiredData() {
		// Removes the previous expired children and parent before recomputing, so the tree holds
		// at most one set of expired nodes.
		this.expiredEbi.clear();

		this.ebiTree.getNode().removeAll(expiredEbiComboList);
		this.expiredEbiComboList.clear();

		SqlTable table = getEntity().getData("fieldgroupebicolumn");
		// An ebi row is expired when its name is not a key of ebiColumnMap.
		for (int i = 1; i <= table.size(); i++) {
			String ebiName = table.getString(i, "ebiName");
			if (!ebiColumnMap.containsKey(ebiName)) {
				expiredEbi.add(ebiName);
			}
		}

		// The parent node is removed even when no ebi is expired now, so a stale "expiredMenu"
		// entry disappears.
		if (expiredEbiNode != null) {
			this.ebiTree.getNode().remove(expiredEbiNode);
		}

		if (expiredEbi.size() == 0) {
			return;
		}

		if (expiredEbiNode == null) {
			expiredEbiNode = new TreeComboNode("expiredMenu", "", CawGlobal.getMess("core.expiredMenu"),
					null);
		}
		this.ebiTree.addNode(expiredEbiNode);

		// Child nodes are created only for expired names that still appear in ebiNames, under the
		// parent key "expiredMenu".
		for (int i = 0; i < ebiNames.size(); i++) {
			JSONObject json = ebiNames.getJSONObject(i);
			String ebiName = json.getString("code");
			if (expiredEbi.contains(ebiName)) {
				MenuItemConfig menu = CawGlobal.getNavMenu(ebiName);
				String desc = json.getString("desc");
				if (menu != null) {
					String messCode = menu.getMessCode();
					String mess = CawGlobal.getMess(messCode);
					if (!StringLib.isEmpty(mess)) {
						desc = mess;
					}
				}
				TreeComboNode node = new TreeComboNode(ebiName, "expiredMenu", desc, ebiName);
				ebiTree.addNode(node);
				expiredEbiComboList.add(node);
			}
		}
	}

	private void handlerModuleExpiredData() {
		// A module counts as expired when it has no entry in moduleColumnMap at all. A table
		// counts as expired when its module is missing or the table has no enabled columns. For
		// example, row (M1,T9) with M1 enabled only for T1 gives expiredTable {M1:{T9}} while M1
		// itself is not expired. Each affected module's table combo is rebuilt with the expired
		// tables appended, so existing values can still be displayed.
		this.expiredModule.clear();
		this.expiredTable.clear();
		this.tableComboMap.clear();
		this.treeModule.getNode().removeAll(expiredModuleNodeList);
		expiredModuleNodeList.clear();

		SqlTable table = getEntity().getData("fieldgroupmdcolumn");
		for (int i = 1; i <= table.size(); i++) {
			String moduleName = table.getString(i, "moduleName");
			String tableName = table.getString(i, "tableName");
			// Rows without a module or table are skipped, because there is nothing to show for
			// them.
			if (StringLib.isEmpty(moduleName) || StringLib.isEmpty(tableName)) {
				continue;
			}
			Map<String, Set<String>> tableMap = moduleColumnMap.get(moduleName);
			if (tableMap != null && tableMap.containsKey(tableName)) {
				continue;
			}
			if (tableMap == null) {
				expiredModule.add(moduleName);
			}
			Set<String> tableSet = expiredTable.get(moduleName);
			if (tableSet == null) {
				tableSet = new HashSet<>();
				expiredTable.put(moduleName, tableSet);
			}
			tableSet.add(tableName);
		}
		for (Map.Entry<String, Set<String>> entry : expiredTable.entrySet()) {
			String moduleName = entry.getKey();
			List<OptionItem> module = getTableCombo(moduleName);
			for (String tableName : entry.getValue()) {
				DdTable ddTable = CawGlobal.getDDTable(tableName);
				String label = null;
				// The table caption falls back to the raw table name when the data dictionary has
				// no entry.
				if (ddTable != null) {
					label = CawGlobal.getMess(ddTable.getMess());
				} else {
					label = tableName;
				}
				ComboOption combo = new ComboOption();
				combo.setLabel(label);
				combo.setValue(tableName);
				module.add(combo);
			}
		}

		if (expiredModuleNode != null) {
			this.treeModule.getNode().remove(expiredModuleNode);
		}

		if (expiredModule.size() == 0) {
			return;
		}

		ImenuInfo umNode = CawGlobal.getUdfMenu().getMenuRoot();

		if (expiredModuleNode == null) {
			// The parent node hangs under the menu root's key, unlike the ebi tree's expired node,
			// which uses an empty parent.
			expiredModuleNode = new TreeComboNode("expiredMenu", umNode.getMenuKey(),
					CawGlobal.getMess("core.expiredMenu"), null);
		}
		this.treeModule.addNode(expiredModuleNode);
		UdfMenu udfMenu = CawGlobal.getUdfMenu();
		for (String moduleName : expiredModule) {
			MenuItemConfig menu = CawGlobal.getNavMenu(udfMenu.getMenu(moduleName));
			TreeComboNode node = null;
			// The caption comes from the module's nav menu entry when there is one, otherwise from
			// the module name.
			if (menu != null) {
				node = new TreeComboNode(moduleName, "expiredMenu", CawGlobal.getMess(menu.getMessCode()),
						moduleName);
			} else {
				node = new TreeComboNode(moduleName, "expiredMenu", moduleName, moduleName);
			}
			treeModule.addNode(node);
			expiredModuleNodeList.add(node);
		}
	}

	@Override
	public void afterCreated(ModuleAction action) {
		super.afterCreated(action);
		this.resetColumnDesc();
		this.handlerModuleExpiredData();
		this.handlerEbiExpiredData();
		this.clearSearch();
		this.addExtraCol();
	}

	private void resetColumnDesc() {
		// Adds the transient columnDesc field and fills it per row. Module rows use the
		// data-dictionary column caption. Ebi rows use the auth-field messCode, which can trigger
		// one web service call for each ebi not yet cached. Rows with no matching entry keep
		// whatever value columnDesc already had.
		SqlTable table = getEntity().getData("fieldgroupmdcolumn");
		table.addField(new SqlTableField("columnDesc", String.class));
		for (int i = 1; i <= table.size(); i++) {
			String tableName = table.getString(i, "tableName");
			DdTable ddTable = CawGlobal.getDDTable(tableName);
			if (ddTable != null) {
				String columnName = table.getString(i, "columnName");
				DdColumn ddColumn = ddTable.getColumn().get(columnName);
				if (ddColumn != null) {
					table.setString(i, "columnDesc", CawGlobal.getMess(ddColumn.getMess()));
				}
			}
		}
		SqlTable ebiTable = getEntity().getData("fieldgroupebicolumn");
		ebiTable.addField(new SqlTableField("columnDesc", String.class));
		for (int i = 1; i <= ebiTable.size(); i++) {
			String ebiName = ebiTable.getString(i, "ebiName");
			String columnType = ebiTable.getString(i, "columnType");
			String columnName = ebiTable.getString(i, "columnName");
			JSONObject fieldMap = getEbiAuthFields(ebiName, columnType);
			JSONObject ebiFieldObject = fieldMap.getJSONObject(columnName);
			if (ebiFieldObject != null) {
				ebiTable.setString(i, "columnDesc",
						CawGlobal.getMess(ebiFieldObject.getString("messCode")));
			}
		}
	}

	/**
	 * Builds the cached table list for a module's tableName combo. It starts with "--" and an
	 * empty value, then adds the module's tables that have enabled columns, are not system tables,
	 * have field-right setting and have a data-dictionary entry. An unknown module caches an empty
	 * list without the "--" entry. Callers may append to the returned list.
	 */
	private List<OptionItem> getTableCombo(String moduleName) {
		List<OptionItem> tableCombo = tableComboMap.get(moduleName);
		if (tableCombo != null) {
			return tableCombo;
		}
		tableCombo = new ArrayList<>();
		tableComboMap.put(moduleName, tableCombo);

		Module module = CawGlobal.getModule(moduleName);
		if (module == null) {
			return tableCombo;
		}
		ComboOption combo = new ComboOption();
		combo.setLabel("--");
		combo.setValue("");
		tableCombo.add(combo);
		Map<String, Set<String>> tableMap = moduleColumnMap.get(module.getName());
		if (tableMap == null) {
			return tableCombo;
		}
		for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
			if (!tableMap.containsKey(entry.getKey())) {
				continue;
			}
			MdTable mdTable = entry.getValue();
			if (EntityLib.isSysTable(entry.getKey())) {
				continue;
			}
			if (!mdTable.isFieldRightSetting()) {
				continue;
			}
			DdTable ddTable = CawGlobal.getDDTable(entry.getKey());
			if (ddTable == null) {
				continue;
			}
			combo = new ComboOption();
			combo.setLabel(CawGlobal.getMess(ddTable.getMess()));
			combo.setValue(entry.getKey());
			tableCombo.add(combo);
		}
		return tableCombo;
	}

	@Override
	public void beforeSave(ModuleAction action) {
		super.beforeSave(action);
		this.handlerFootTable();
	}

	// removes empty and duplicated rows from both footer tables
	private void handlerFootTable() {
		// Module rows are keyed by table and column only, so the same column picked under two
		// modules is treated as a duplicate and the first row wins. For example, (M1,T1,c1),
		// (M2,T1,c1) and a row with an empty module leave only the first row. Indices are
		// collected and deleted in one call so the loop indices stay valid.
		SqlTable table = getEntity().getData("fieldgroupmdcolumn");
		Set<String> fKeys = new HashSet<>();
		Set<Integer> removeIndex = new HashSet<>();
		for (int i = 1; i <= table.size(); i++) {
			String moduleName = table.getString(i, "moduleName");
			if (StringLib.isEmpty(moduleName)) {
				removeIndex.add(i);
				continue;
			}
			String tableName = table.getString(i, "tableName");
			String columnName = table.getString(i, "columnName");
			String key = tableName + "_" + columnName;
			if (fKeys.contains(key)) {
				removeIndex.add(i);
				continue;
			} else {
				fKeys.add(key);
			}
		}

		table.deleteRows(removeIndex);

		table = getEntity().getData("fieldgroupebicolumn");
		fKeys = new HashSet<>();
		removeIndex = new HashSet<>();
		for (int i = 1; i <= table.size(); i++) {
			String ebiName = table.getString(i, "ebiName");
			if (StringLib.isEmpty(ebiName)) {
				removeIndex.add(i);
				continue;
			}
			String columnName = table.getString(i, "columnName");
			// Ebi rows are keyed by ebi and column name without the column type, so the same
			// column name under two types counts as a duplicate.
			String key = ebiName + "_" + columnName;
			if (fKeys.contains(key)) {
				removeIndex.add(i);
				continue;
			} else {
				fKeys.add(key);
			}

		}

		table.deleteRows(removeIndex);
	}

	/**
	 * Empties both search boxes. This matches addExtraCol, which marks every row "show" after a
	 * load.
	 */
	private void clearSearch() {
		controller.setVariable("searchModule", "");
		controller.setVariable("searchEbi", "");
	}

	/**
	 * Marks every row "show" so nothing stays hidden by an earlier search. Adds the expired
	 * Boolean field empty; checkColExpired fills it afterwards.
	 */
	private void addExtraCol() {
		SqlTable table = getEntity().getData("fieldgroupmdcolumn");
		SqlTable ebiTable = getEntity().getData("fieldgroupebicolumn");
		table.addField(new SqlTableField("searchCol", String.class));
		ebiTable.addField(new SqlTableField("searchCol", String.class));
		for (int i : table) {
			table.setString(i, "searchCol", "show");
		}
		for (int i : ebiTable) {
			ebiTable.setString(i, "searchCol", "show");
		}

		table.addField(new SqlTableField("expired", Boolean.class));
		ebiTable.addField(new SqlTableField("expired", Boolean.class));

	}

	/**
	 * A row is marked not expired only when its module (or ebi), table (or type) and column are
	 * all present in the enabled map. For example, (M1,T1,c9) with M1→T1→{c1} is marked expired.
	 */
	private void checkColExpired() {
		SqlTable table = getEntity().getData("fieldgroupmdcolumn");
		for (int i = 1; i <= table.size(); i++) {
			boolean expired = true;
			String moduleName = table.getString(i, "moduleName");
			if (moduleColumnMap != null && moduleColumnMap.containsKey(moduleName)) {
				Map<String, Set<String>> tableMap = moduleColumnMap.get(moduleName);
				String tableName = table.getString(i, "tableName");
				if (tableMap != null && tableMap.containsKey(tableName)) {
					Set<String> colSet = tableMap.get(tableName);
					if (colSet != null && colSet.contains(table.getString(i, "columnName"))) {
						expired = false;
					}
				}
			}
			table.setBoolean(i, "expired", expired);
		}

		SqlTable ebiTable = getEntity().getData("fieldgroupebicolumn");
		for (int i = 1; i <= ebiTable.size(); i++) {
			boolean expired = true;
			String ebiName = ebiTable.getString(i, "ebiName");
			if (ebiColumnMap != null && ebiColumnMap.containsKey(ebiName)) {
				Map<String, Set<String>> typeMap = ebiColumnMap.get(ebiName);
				String columnType = ebiTable.getString(i, "columnType");
				if (typeMap != null && typeMap.containsKey(columnType)) {
					Set<String> colSet = typeMap.get(columnType);
					if (colSet != null && colSet.contains(ebiTable.getString(i, "columnName"))) {
						expired = false;
					}
				}
			}
			ebiTable.setBoolean(i, "expired", expired);
		}
	}

	/**
	 * Inner, non-static listener for the module table. It reads the outer bean's entity data and
	 * maps and is Serializable so it can be stored with the view-scoped bean.
	 */
	class MdColumnActionListener implements TableActionListener, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
			if (columnName.equals("moduleName")) {
				return true;
			}

			SqlTable mdColumn = getEntity().getData("fieldgroupmdcolumn");
			String moduleName = mdColumn.getString(rowIndex, "moduleName");
			if (StringLib.isEmpty(mdColumn.getString(rowIndex, "moduleName"))) {
				return false;
			}
			Map<String, Set<String>> tableMap = moduleColumnMap.get(moduleName);
			if (tableMap == null) {
				return false;
			}
			if (columnName.equals("columnName")) {
				String tableVale = mdColumn.getString(rowIndex, "tableName");
				if (StringLib.isEmpty(tableVale)) {
					return false;
				}
				if (!tableMap.containsKey(tableVale)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
			if (tableName.equals("fieldgroupmdcolumn")
					&& columnName.equals("tableName")) {
				SqlTable table = getEntity().getData("fieldgroupmdcolumn");
				return getTableCombo(
						table.getString(rowIndex, "moduleName"));
			}
			return null;
		}

		@Override
		public boolean beforeAction(TableAction action) {
			if (action.getActionType().equals(TableAction.ActionType.loadData)) {
				FacesAssistant.getCurrentInstance().execute(
						"EditTable.doFilterDataByColName('" + WebUtil.getFacesId("fieldgroupmdcolumn")
								+ "','searchCol', [{value: 'show'}]);");
			}
			return true;
		}

		@Override
		public void afterAction(TableAction action) {
			if (action.getActionType().equals(TableAction.ActionType.addBeforeRow)
					|| action.getActionType().equals(TableAction.ActionType.addRow)) {
				int i = action.getEditTable().getNewIndex();
				SqlTable table = getEntity().getData("fieldgroupmdcolumn");
				table.setString(i, "searchCol", "show");
			}
		}
	}

	/**
	 * Inner listener for the ebi table, following the same pattern as MdColumnActionListener.
	 */
	class EbiColumnActionListener implements TableActionListener, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
			if (columnName.equals("ebiName")) {
				return true;
			}
			SqlTable ebiColumn = getEntity().getData("fieldgroupebicolumn");
			String ebiName = ebiColumn.getString(rowIndex, "ebiName");
			if (StringLib.isEmpty(ebiName)) {
				return false;
			}
			Map<String, Set<String>> typeMap = ebiColumnMap.get(ebiName);
			if (typeMap == null) {
				return false;
			}
			if (columnName.equals("columnName")) {
				String typeVale = ebiColumn.getString(rowIndex, "columnType");
				if (!typeMap.containsKey(typeVale)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean beforeAction(TableAction action) {
			if (action.getActionType().equals(TableAction.ActionType.loadData)) {
				FacesAssistant.getCurrentInstance().execute(
						"EditTable.doFilterDataByColName('" + WebUtil.getFacesId("fieldgroupebicolumn")
								+ "', 'searchCol', [{value: 'show'}]);");
			}
			return true;
		}

		@Override
		public void afterAction(TableAction action) {
			if (action.getActionType().equals(TableAction.ActionType.addBeforeRow)
					|| action.getActionType().equals(TableAction.ActionType.addRow)) {
				int i = action.getEditTable().getNewIndex();
				SqlTable table = getEntity().getData("fieldgroupebicolumn");
				table.setString(i, "searchCol", "show");
			}
		}
	}

	/**
	 * Fetches an ebi's auth fields once and caches them; a failed call is not cached, so it is
	 * retried next time. Returns the section for columnType, or a new empty JSONObject, so callers
	 * never get null.
	 */
	public JSONObject getEbiAuthFields(String ebiCode, String columnType) {
		JSONObject ebiAuthFields = ebiFieldMap.get(ebiCode);
		if (ebiAuthFields == null) {
			WsParameter param = WsLib.createWsParam("ebi/getEbiAuthFields", WsType.get);
			param.addQueryParam("ebiCode", ebiCode);
			HttpResponse response = WsLib.callWs(param);
			if (WsLib.isResponseOK(response)) {
				String jsonStr = WsFactory.resolveResponse(response);
				ebiAuthFields = JSON.parseObject(jsonStr);
				ebiFieldMap.put(ebiCode, ebiAuthFields);
			}
		}
		JSONObject fieldJson = null;
		if (ebiAuthFields != null) {
			fieldJson = ebiAuthFields.getJSONObject(columnType);
		}
		if (fieldJson == null) {
			fieldJson = new JSONObject();
		}
		return fieldJson;
	}

	public TreeComboData getTreeModule() {
		return treeModule;
	}

	public void setTreeModule(TreeComboData treeModule) {
		this.treeModule = treeModule;
	}

	/**
	 * Returns an empty string when the "m18.flr" flag check passes for the current id, otherwise
	 * the "m18_flr_nbi" message.
	 */
	public String getFlrInfo() {
		boolean withFlr = Ec.checkFlag("m18.flr", CawLib.getCawId());
		if (withFlr) {
			return "";
		}
		return CawGlobal.getMess("m18_flr_nbi");
	}

	@Override
	public void updateToolbar(ToolbarStatus.ActionStatus as) {
		if (ModuleAction.ActionType.save.name().equals(as.getName()) && !as.isDisable()) {
			boolean withFlr = Ec.checkFlag("m18.flr", CawLib.getCawId());
			if (!withFlr && !Ec.isSuperUser(CawContext.getUser())) {
				as.applyTile(CawGlobal.getMess("core.notAllow"));
				as.setDisable(true);
				as.setVisible(false);
				return;
			}
		}
	}

	public TreeComboData getEbiTree() {
		return ebiTree;
	}

}
