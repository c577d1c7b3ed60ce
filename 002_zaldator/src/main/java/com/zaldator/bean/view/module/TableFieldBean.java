/*
 * Lets a user browse the navigation menu as a tree, pick a module, and view the data-dictionary
 * columns of that module's tables. initialized defines the columns of the in-memory fieldList and
 * builds the tree, keeping only modules that have tables. A tree click stores the app, module,
 * menu and main table in controller variables, fills the table combo and loads fieldList; choosing
 * another table in the combo reloads fieldList. Only the defPattern cell can change:
 * ActionListener gates editing, validateValue checks the new pattern, and valueChange records the
 * original pattern and saves the new one through tableFieldEJB.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.TableFieldLocal;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "tableField")
@ViewScoped
public class TableFieldBean extends ViewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds a message code, not display text; getTabTitle resolves it with CawGlobal.getMess, and
	 * a tree click replaces it with the menu's message code.
	 */
	private String tabTitle = "core.tableField";

	private DefaultTreeNode root;

	/**
	 * Backs the "fieldList" table, one row per column of the selected table.
	 */
	private SqlTable fieldList = new SqlTable();

	@EJB(beanName = "TableFieldEJB")
	TableFieldLocal tableFieldEJB;

	private List<ComboOption> tableNameCombo = new ArrayList<>();

	@Override
	protected void initialized() {
		super.initialized();
		// Empty names mean nothing is selected yet. handlerTreeClick compares menuName with the
		// clicked key so it can skip reloading the same menu.
		controller.setVariable("moduleName", "");
		controller.setVariable("menuName", "");
		fieldList.addField(new SqlTableField("name", String.class));
		fieldList.addField(new SqlTableField("mess", String.class));
		fieldList.addField(new SqlTableField("type", String.class));
		fieldList.addField(new SqlTableField("sys", boolean.class));
		fieldList.addField(new SqlTableField("recordInfo", boolean.class));
		fieldList.addField(new SqlTableField("required", boolean.class));
		fieldList.addField(new SqlTableField("length", String.class));
		fieldList.addField(new SqlTableField("decimal", String.class));
		fieldList.addField(new SqlTableField("lookupType", String.class));
		fieldList.addField(new SqlTableField("wsMess", String.class));
		fieldList.addField(new SqlTableField("import", boolean.class));
		fieldList.addField(new SqlTableField("export", boolean.class));
		fieldList.addField(new SqlTableField("defPattern", String.class));
		// originalPattern keeps the pattern a column had before its first edit in this view, so
		// later edits are measured against it.
		fieldList.addField(new SqlTableField("originalPattern", String.class));
		fieldList.addField(new SqlTableField("comboInfo", String.class));
		root = new DefaultTreeNode("root", "");
		root.setOpen(true);

		initTree(root);

		// With this listener registered, isCellEditable decides for each cell whether it can be
		// edited.
		getTableModel("fieldList").addListener(new ActionListener());
	}

	protected void initTree(DefaultTreeNode treeRoot) {

		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
		applyMenuInfo(navMenu.getRoot(), treeRoot);

	}

	/**
	 * Returns true if this level or any nested folder received a module node. Module nodes are
	 * attached to pNode through the constructor. Folder nodes are created detached and attached
	 * only when their recursive call returns true.
	 */
	protected boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode) {
		boolean withNode = false;
		if (root.getChildren() != null) {

			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (navMenuItem.isFolder())
					continue;

				MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
				if (menuCfg == null)
					continue;

				String moduleName = menuCfg.getModule();
				if (moduleName == null)
					continue;

				Module module = CawGlobal.getModule(moduleName);
				// Items are skipped when they have no menu cache entry, no module name or no known
				// module, or when the module has no tables.
				if (module == null || module.getTable().isEmpty()) {
					continue;
				}

				DefaultTreeNode moduleNode = new DefaultTreeNode(navMenuItem.getCode(),
						CawGlobal.getMess(menuCfg.getMessCode()), pNode);

				moduleNode.setTreeNodeMessCode(menuCfg.getMessCode());

				withNode = true;
			}

			// The second pass handles only folders, since module items were already placed by the
			// first pass.
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (!navMenuItem.isFolder())
					continue;

				DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(),
						CawGlobal.getMess(navMenuItem.getMessCode()));

				node.setTreeNodeMessCode(navMenuItem.getMessCode());
				// attach the folder only when it contains at least one module node
				if (applyMenuInfo(navMenuItem, node)) {
					withNode = true;
					node.setParent((TreeNode) pNode);
				}
			}

		}

		return withNode;
	}

	public void handlerTreeClick(TreeBehaviorEvent event) {
		DefaultTreeNode node = (DefaultTreeNode) event.getTreeNode();

		if (node.isFolder()) {
			return;
		}

		String key = node.getTreeNodeKey();
		String oldKey = ConvertLib.toString(controller.getVariable("menuName"));
		// Clicking the menu that is already selected changes nothing.
		if (StringLib.isEqual(key, oldKey))
			return;

		MenuItemConfig menuCfg = ((MenuItemConfig) CawCache.getObject("menuCache", key));
		if (menuCfg == null) {
			return;
		}

		Module module = CawGlobal.getModule(menuCfg.getModule());
		if (module == null) {
			return;
		}

		tabTitle = menuCfg.getMessCode();
		App app = AppManager.getApp(module.getApp());
		String appDesc = null;
		// If the app is not registered, its raw name is shown instead of a translated description.
		if (app != null) {
			appDesc = CawGlobal.getMess(app.getMess());
		} else {
			appDesc = module.getApp();
		}
		controller.setVariable("app", appDesc);
		controller.setVariable("moduleName", module.getName());
		controller.setVariable("menuName", key);
		controller.setVariable("tableName", module.getMainTable());
		initTableNameCombo(module);
		initFieldList(module.getMainTable());
		WebUtil.update("viewContent");

		// After the content is re-rendered, the client-side resizeDataDict script is run.
		FacesUtil.getAssistant().execute("resizeDataDict();");
	}

	private void initTableNameCombo(Module module) {
		tableNameCombo.clear();
		for (String tableName : module.getTable().keySet()) {
			DdTable ddTable = CawGlobal.getDDTable(tableName);
			// System and virtual tables are left out. A table named "order" with mess "m" gets the
			// label "#m#(order)" and the value "order".
			if (ddTable == null || ddTable.isSys() || ddTable.isVirtual())
				continue;

			MessComboOption combo = new MessComboOption();
			combo.setMessCode("#" + ddTable.getMess() + "#(" + ddTable.getName() + ")");
			combo.setValue(ddTable.getName());

			tableNameCombo.add(combo);
		}
	}

	/**
	 * An unknown table returns before clear(), so the rows already shown stay as they are.
	 */
	private void initFieldList(String key) {
		DdTable ddTable = CawGlobal.getDDTable(key);
		if (ddTable == null)
			return;

		fieldList.clear();
		for (DdColumn ddColumn : ddTable.getColumn().values()) {
			int row = fieldList.addRow();
			fieldList.setString(row, "name", ddColumn.getName());
			fieldList.setString(row, "mess", ddColumn.getMess());
			String myType = ddColumn.getType();
			fieldList.setString(row, "type", myType);
			// A "decimal" column with length 18 and decimal 2 gets "18" and "2". A varchar or
			// nvarchar column fills length only when it is above 0. Other types leave both cells
			// empty.
			if ("numeric".equals(myType) || "decimal".equals(myType)) {
				fieldList.setString(row, "length", ConvertLib.toString(ddColumn.getLength()));
				fieldList.setString(row, "decimal", ConvertLib.toString(ddColumn.getDecimal()));
			} else if (("varchar".equals(myType) || "nvarchar".equals(myType)) && ddColumn.getLength() > 0) {
				fieldList.setString(row, "length", ConvertLib.toString(ddColumn.getLength()));
			}
			CawPattern pattern = CawGlobal.getPattern(ddColumn.getDefPattern());
			if (pattern != null) {
				// A lookup pattern stores its name in lookupType, and an options pattern is
				// summarised into comboInfo. Any other pattern, or a null one, leaves both cells
				// empty.
				if (pattern instanceof LookupPattern) {
					fieldList.setString(row, "lookupType", ddColumn.getDefPattern());
				} else if (pattern instanceof OptionsPattern) {
					List<OptionItem> optionList = ((OptionsPattern) pattern).getItems();
					fieldList.setString(row, "comboInfo", genComboInfo(optionList));
				}
			}

			// The sys cell is true if the column is either sys or buildin.
			fieldList.setBoolean(row, "sys", ddColumn.isSys() || ddColumn.isBuildin());
			fieldList.setBoolean(row, "recordInfo", ddColumn.isRecordInfo());
			fieldList.setBoolean(row, "required", ddColumn.isRequired());
			fieldList.setString(row, "wsMess", ddColumn.getWsMess());
			fieldList.setBoolean(row, "import", ddColumn.isDataImport());
			fieldList.setBoolean(row, "export", ddColumn.isDataExport());
			fieldList.setString(row, "defPattern", ddColumn.getDefPattern());
			fieldList.setString(row, "originalPattern", ddColumn.getOriginalPattern());
		}
	}

	class ActionListener implements TableActionListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
			// Only defPattern on varchar or nvarchar can be edited, and only if the effective
			// pattern (the original, otherwise the current one) is a TextPattern of length 10 or
			// more that is shorter than the column. With a column length of 100: a pattern length
			// of 50 allows editing, while 8 or 100 do not. An empty length also does not.
			if (!"defPattern".equals(columnName)) {
				return false;
			}
			String myType = fieldList.getString(rowIndex, "type");
			if (("varchar".equals(myType) || "nvarchar".equals(myType))) {
				String pattern = fieldList.getString(rowIndex, "originalPattern");
				if (StringLib.isEmpty(pattern)) {
					pattern = fieldList.getString(rowIndex, "defPattern");
				}
				CawPattern cawPattern = CawGlobal.getPattern(pattern);
				if (cawPattern != null && cawPattern instanceof TextPattern) {
					TextPattern textPattern = (TextPattern) cawPattern;
					Integer length = ConvertLib.toInteger(fieldList.getString(rowIndex, "length"));
					if (length != null && textPattern.getLength() >= 10 && textPattern.getLength() < length) {
						return true;
					}
				}
			}
			return false;
		}

	}

	@Override
	public boolean validateValue(ValidateEvent ve) {
		String componentId = ve.getComponent().getId();
		if ("fieldList".equals(componentId)) {
			EditTable editable = (EditTable) ve.getSource();
			// Unknown and non-text patterns are rejected. A text pattern must be at least as long
			// as the original text pattern, must not be -1, and must fit the column. With an
			// original of 50 and a column of 100: 40 is rejected, 80 is accepted, 120 is rejected.
			if ("defPattern".equals(editable.getCellColumnName())) {
				CawPattern pattern = CawGlobal.getPattern(ConvertLib.toString(ve.getNewValue()));
				if (pattern == null) {
					return false;
				} else if (pattern instanceof TextPattern) {
					TextPattern textPattern = (TextPattern) pattern;
					String oriPatternStr = fieldList.getString(editable.getCellRow(), "originalPattern");
					if (StringLib.isEmpty(oriPatternStr)) {
						oriPatternStr = fieldList.getString(editable.getCellRow(), "defPattern");
					}
					if (StringLib.isNotEmpty(oriPatternStr)) {
						CawPattern oriPattern = CawGlobal.getPattern(oriPatternStr);
						if (oriPattern != null && oriPattern instanceof TextPattern) {
							TextPattern oriTextPattern = (TextPattern) oriPattern;
							if (textPattern.getLength() < oriTextPattern.getLength()) {
								return false;
							}
						}
					}
					// The cell can only be edited when length parsed to a number in
					// isCellEditable, so it is set whenever this line is reached.
					int fieldLength = ConvertLib.toInteger(fieldList.getString(editable.getCellRow(), "length"));

					return textPattern.getLength() != -1 && textPattern.getLength() <= fieldLength;
				}
				return false;
			}
		}
		// Other components and other columns fall through to the base validation.
		return super.validateValue(ve);
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		String componentId = vce.getComponent().getId();
		if ("tableName".equals(componentId)) {
			initFieldList(ConvertLib.toString(vce.getNewValue()));
			WebUtil.update("field_panel");
		} else if ("fieldList".equals(componentId)) {
			EditTable editable = (EditTable) vce.getSource();
			if ("defPattern".equals(editable.getCellColumnName())) {
				// Only the first edit saves the old value as originalPattern, so repeated edits
				// keep the pattern the column started with.
				if (StringLib.isEmpty(fieldList.getString(editable.getCellRow(), "originalPattern"))) {
					fieldList.setString(editable.getCellRow(), "originalPattern", (String) vce.getOldValue());
				}
				fieldList.setString(editable.getCellRow(), "defPattern", (String) vce.getNewValue());

				// Each accepted change is saved at once through the EJB, keyed by the controller's
				// tableName variable and the row's column name.
				tableFieldEJB.updateFieldPattern((String) controller.getVariable("tableName"),
						fieldList.getString(editable.getCellRow(), "name"), (String) vce.getNewValue(), true);
			}

		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action = vae.getActionCommand();
		// On a language change the rows are rebuilt so that translated texts such as comboInfo
		// labels are resolved again.
		if ("langChanged".equals(action)) {
			initFieldList(ConvertLib.toString(controller.getVariable("tableName")));
		}
	}

	public String getTabTitle() {
		return CawGlobal.getMess(tabTitle);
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

	public SqlTable getFieldList() {
		return fieldList;
	}

	public void setFieldList(SqlTable fieldList) {
		this.fieldList = fieldList;
	}

	public List<ComboOption> getTableNameCombo() {
		return tableNameCombo;
	}

	public void setTableNameCombo(List<ComboOption> tableNameCombo) {
		this.tableNameCombo = tableNameCombo;
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		super.lookupParameter(event);
		LookupAction action = event.getLookupAction();
		// Only udfPattern lookups whose source is a StParameter get extra parameters: the
		// effective pattern (the original, otherwise the current one) and the row's length, which
		// may be null.
		if ("udfPattern".equals(action.getLookupType()) && event.getSource() instanceof StParameter) {

			StParameter param = (StParameter) event.getSource();
			String pattern = fieldList.getString(action.getRowIndex(), "originalPattern");
			Integer length = ConvertLib.toInteger(fieldList.getString(action.getRowIndex(), "length"));
			if (StringLib.isEmpty(pattern)) {
				pattern = fieldList.getString(action.getRowIndex(), "defPattern");
			}

			param.addParam("pattern", pattern);
			param.addParam("length", length);
		}
	}

	/**
	 * Each option becomes "label:value<br>" with a translated label. Ten options give eight lines
	 * followed by "...<br>"; a null or empty list gives an empty string.
	 */
	public String genComboInfo(List<OptionItem> optionList) {
		String comboInfo = "";
		if (ListLib.isEmpty(optionList)) {
			return comboInfo;
		}
		// show at most 8 options, then an ellipsis
		for (int i = 0; i < (optionList.size() > 8 ? 8 : optionList.size()); i++) {
			OptionItem item = optionList.get(i);
			comboInfo += CawGlobal.getMess(item.getLabel()) + ":" + item.getValue() + "<br>";
		}
		if (optionList.size() > 8) {
			comboInfo += "...<br>";
		}

		return comboInfo;
	}

}
