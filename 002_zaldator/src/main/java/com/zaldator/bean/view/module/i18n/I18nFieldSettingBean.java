/*
 * Lets a user choose which translatable columns of their menu modules are enabled, and stores that
 * choice in the module's main data. At initialisation a tree is built from the user's navigation
 * menu, and the eligible fields of each module are cached in i18nFieldMap. Checking tree nodes
 * fills selectedModules, and showI18nFieldTable turns those modules into rows of showTable.
 * enabledColumns is loaded from the "enabledColumns" string after create, refresh or read, and
 * written back before save. Unticking a column that the checkI18nExist service flags is deferred
 * to a dialog, with the affected row indexes kept in tempIndexList until dialogCallback.
 */
package com.zaldator.bean.view.module.i18n;

import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebConstants;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "i18nFieldSetting")
@ViewScoped
public class I18nFieldSettingBean extends ModuleBean {

  private static final long serialVersionUID = 1L;

  /**
   * Tree of menu modules; a folder node appears only when some module below it has eligible
   * fields.
   */
  private DefaultTreeNode root;
  /**
   * Eligible fields per module name, filled once in applyMenuInfo; an empty list is cached too, so
   * a module met again through another menu item gets no node.
   */
  private Map<String, List<I18nFieldInfo>> i18nFieldMap = new HashMap<>();
  /**
   * Linked set, so table rows follow the depth-first order in which checked nodes are found.
   */
  private Set<String> selectedModules = new LinkedHashSet<>();
  /**
   * Keys of the form "table.column" that are currently enabled.
   */
  private Set<String> enabledColumns = new HashSet<>();
  private SqlTable showTable = null;
  /**
   * Row indexes of showTable waiting for the i18nExistField dialog answer; cleared before each
   * dialog is built.
   */
  private List<Integer> tempIndexList = ListLib.newList();

  @Override
  protected void initialized() {
    super.initialized();
    initActionUpdate();
    // initTree runs applyMenuInfo, which fills i18nFieldMap; showI18nFieldTable reads that map
    // later.
    initTree();
    initShowTable();
    MessInfo info = MessLib.getMessInfo();
    ((ModuleController)controller).setId(info.getI18nColId());
    getTableModel("mymesslang").addListener(new ActionListener());
    // The table stays hidden until checkNode finds at least one selected module.
    controller.setVariable("renderTable", false);
  }

  private void initActionUpdate() {
    // Refresh and save both re-render the whole viewContent area.
    getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.refresh, "viewContent");
    getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.save, "viewContent");
  }

  @Override
  public void afterCreated(ModuleAction action) {
    super.afterCreated(action);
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
    // Data is reloaded only when the action carries a true status; a missing status counts as
    // false.
    if ((boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
      prepareData();
    }
  }

  @Override
  public void beforeSave(ModuleAction action) {
    super.beforeSave(action);
    SqlTable mTable = getEntity().getMainData();
    // Keys are joined with a trailing separator, e.g. {"a.x", "b.y"} becomes "a.x;b.y;", in
    // HashSet iteration order, and stored in row 1 of the main data.
    StringBuffer sb = new StringBuffer();
    for (String moduleKey : enabledColumns) {
      sb.append(moduleKey).append(";");
    }
    mTable.setString(1, "enabledColumns", sb.toString());
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String action = vae.getActionCommand();
    if ("langChanged".equals(action)) {
      // Rows are rebuilt so that module, table and column captions are resolved again, and every
      // tree node is made visible again.
      showI18nFieldTable();
      for (DefaultTreeNode node : root.getAllChild()) {
        node.setHidden(false);
      }
    }
  }

  public void prepareData() {
    // Cleared first so that keys from a previously loaded record do not survive a reload.
    enabledColumns.clear();
    SqlTable mTable = getEntity().getMainData();
    String emStr = mTable.getString(1, "enabledColumns");
    if (!StringLib.isEmpty(emStr)) {
      // split drops trailing empty strings, so "a.x;b.y;" yields exactly two keys.
      enabledColumns.addAll(Arrays.asList(emStr.split(";")));
    }
    showI18nFieldTable();
  }

  @Override
  protected boolean beforeDeleteAction(ModuleAction action) {
    return false;
  }

  private void initTree() {
    root = new DefaultTreeNode("root", "");
    root.setOpen(true);
    root.setChecked(false);

    NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
    // Only the current user's navigation menu is used, so the tree offers only modules reachable
    // from that menu.
    applyMenuInfo(navMenu.getRoot(), root);
  }

  @Override
  public void processModuleAction(ModuleAction action) {
    super.processModuleAction(action);
    // After every module action the draft buttons are hidden again, and save/refresh follow the
    // selection.
    resetToolbarStatus();
  }

  /**
   * Works in two passes over the children: first non-folder items become module nodes under pNode,
   * then each folder is processed recursively. Returns true when at least one node was attached
   * under pNode; with null children it returns false.
   */
  private boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode) {
    boolean withNode = false;
    if (root.getChildren() != null) {
      for (NavMenuItem navMenuItem : root.getChildren()) {
        if (navMenuItem.isFolder()) {
          continue;
        }
        // An item is skipped when it has no cached menu config, no module name, an unknown module,
        // or no SAVE right.
        MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
        if (menuCfg == null) {
          continue;
        }
        String moduleName = menuCfg.getModule();
        if (StringLib.isEmpty(moduleName)) {
          continue;
        }
        Module module = CawGlobal.getModule(moduleName);
        if (module == null) {
          continue;
        }
        // check right
        if (!menuCfg.withFunc(ModuleFuncRight.SAVE)) {
          continue;
        }
        // The field list is built only on the first visit to a module; later visits just add a
        // node if the cached list is non-empty.
        List<I18nFieldInfo> fields = i18nFieldMap.get(moduleName);
        if (fields == null) {
          fields = new ArrayList<>();
          i18nFieldMap.put(moduleName, fields);

          for (MdTable mdTable : module.getTable().values()) {
            DdTable dd = CawGlobal.getDDTable(mdTable.getName());
            if (dd == null) {
              continue;
            }
            // only tables carrying the i18n field column
            if (!dd.getColumn().containsKey(MessLib.i18nField)) {
              continue;
            }
            String tableMess = dd.getMess();
            for (DdColumn col : dd.getColumn().values()) {
              if (!col.isI18nField()) {
                continue;
              }
              // Columns that have an i18n source set are left out of the list.
              if (!StringLib.isEmpty(col.getI18nSrc())) {
                continue;
              }
              I18nFieldInfo field = new I18nFieldInfo();
              field.setTable(dd.getName());
              field.setColumn(col.getName());
              // For example, table "orders" and column "remark" give the key "orders.remark",
              // which matches the keys stored in enabledColumns.
              field.setKey(field.getTable() + "." + field.getColumn());
              field.setTableMess(tableMess);
              field.setMess(col.getMess());
              fields.add(field);
            }
          }
          // No node is added, but the empty list stays cached in i18nFieldMap.
          if (fields.isEmpty()) {
            continue;
          }
          DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(),
                                                     CawGlobal.getMess(menuCfg.getMessCode()),
                                                     pNode);
          node.setTreeNodeMessCode(navMenuItem.getMessCode());
          // The title carries the module name that addSelectedModule reads back.
          node.setTreeNodeTitle(moduleName);
          withNode = true;
        } else {
          if (!fields.isEmpty()) {
            DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(),
                                                       CawGlobal.getMess(menuCfg.getMessCode()),
                                                       pNode);
            node.setTreeNodeMessCode(navMenuItem.getMessCode());
            node.setTreeNodeTitle(moduleName);
            withNode = true;
          }
        }
      }
    } else {
      return withNode;
    }
    // process folder
    for (NavMenuItem navMenuItem : root.getChildren()) {
      if (!navMenuItem.isFolder()) {
        continue;
      }

      // The folder node is created without a parent and attached only if the recursion added
      // something, so empty folders never show.
      DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(),
                                                 CawGlobal.getMess(navMenuItem.getMessCode()));
      node.setTreeNodeMessCode(navMenuItem.getMessCode());
      if (applyMenuInfo(navMenuItem, node)) {
        withNode = true;
        node.setParent((TreeNode) pNode);
      }
    }
    return withNode;
  }

  /**
   * Depth-first walk collecting the titles of checked nodes; nodes with an empty title add
   * nothing.
   */
  private void addSelectedModule(DefaultTreeNode pn) {
    if (pn == null) {
      return;
    }
    if (pn.isChecked()) {
      String module = pn.getTreeNodeTitle();
      if (!StringLib.isEmpty(module)) {
        selectedModules.add(module);
      }
    }
    if (pn.getChildren() != null) {
      for (DefaultTreeNode node : pn.getChildren()) {
        addSelectedModule(node);
      }
    }
  }

  public void checkNode(TreeBehaviorEvent event) {
    // Remembers whether the selection was empty before the rebuild.
    boolean emptySetting = selectedModules.isEmpty();

    selectedModules.clear();
    addSelectedModule(root);
    showI18nFieldTable();

    // The panel and toolbar are re-rendered only when the selection becomes non-empty from empty,
    // or becomes empty: 0 to 2 modules or 3 to 0 re-render, while 2 to 3 only refreshes the table.
    if (emptySetting || selectedModules.isEmpty()) {
      controller.setVariable("renderTable", !selectedModules.isEmpty());
      resetToolbarStatus();
      WebUtil.update("settingPanel", "toolbar");
    }
  }

  private void resetToolbarStatus() {
    ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
    // The toolbar status variable may be absent, in which case nothing changes.
    if (ts != null) {
      ts.getDraft().setVisible(false);
      ts.getDraft().setDisable(true);
      ts.getSaveAsDraft().setVisible(false);
      ts.getSaveAsDraft().setDisable(true);
      // Save and refresh stay disabled while no module is selected.
      ts.getSave().setDisable(selectedModules.isEmpty());
      ts.getRefresh().setDisable(selectedModules.isEmpty());
    }
  }

  private void initShowTable() {
    // A column layout for display only; rows are never saved, and only enabledColumns reaches the
    // main data.
    showTable = new SqlTable();
    showTable.addField(new SqlTableField("moduleName", String.class));
    showTable.addField(new SqlTableField("moduleMessCode", String.class));

    showTable.addField(new SqlTableField("tableName", String.class));
    showTable.addField(new SqlTableField("tableMess", String.class));
    showTable.addField(new SqlTableField("tableMessCode", String.class));

    showTable.addField(new SqlTableField("colKey", String.class));
    showTable.addField(new SqlTableField("colName", String.class));
    showTable.addField(new SqlTableField("colMess", String.class));
    showTable.addField(new SqlTableField("colMessCode", String.class));

    showTable.addField(new SqlTableField("enabled", boolean.class));
  }

  private void showI18nFieldTable() {
    // Rows are rebuilt from scratch each time, with captions resolved in the current language.
    showTable.clear();
    if (!selectedModules.isEmpty()) {
      for (String moduleName : selectedModules) {
        Module module = CawGlobal.getModule(moduleName);
        List<I18nFieldInfo> fields = i18nFieldMap.get(moduleName);
        if (module == null || ListLib.isEmpty(fields)) {
          continue;
        }
        String moduleMess = CawGlobal.getMess(module.getMess());
        for (I18nFieldInfo ifInfo : fields) {
          int i = showTable.addRow();
          showTable.setString(i, "moduleName", moduleMess);
          showTable.setString(i, "moduleMessCode", module.getMess());
          showTable.setString(i, "tableName", ifInfo.getTable());
          showTable.setString(i, "tableMess", CawGlobal.getMess(ifInfo.getTableMess()));
          showTable.setString(i, "tableMessCode", ifInfo.getTableMess());
          showTable.setString(i, "colKey", ifInfo.getKey());
          showTable.setString(i, "colName", ifInfo.getColumn());
          showTable.setString(i, "colMess", CawGlobal.getMess(ifInfo.getMess()));
          showTable.setString(i, "colMessCode", ifInfo.getMess());
          // The tick state comes from enabledColumns, so rebuilding keeps the user's unsaved
          // choices.
          if (enabledColumns.contains(ifInfo.getKey())) {
            showTable.setBoolean(i, "enabled", true);
          } else {
            showTable.setBoolean(i, "enabled", false);
          }
        }
      }
    }
    // The component is re-rendered even when no rows were added.
    WebUtil.update("showTable");
  }

  public SqlTable getShowTable() {
    return showTable;
  }

  public void setShowTable(SqlTable showTable) {
    this.showTable = showTable;
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String ac = vce.getActionCommand();
    // Only events from an edit table that carry an action command are handled.
    if (ac != null && vce.getComponent() instanceof EditTable) {
      EditTable eTable = (EditTable) vce.getComponent();
      String colName = eTable.getCellColumnName();

      EditTableModel tableModel = (EditTableModel) eTable.getModel();
      // The edited cell's row id is mapped to the matching index in showTable.
      int ind = tableModel.getRowIndex(eTable.getCellRowid());

      if ("enabled".equals(colName)) {
        boolean enabled = showTable.getBoolean(ind, "enabled");
        String colKey = showTable.getString(ind, "colKey");
        // Ticking adds the key at once. Unticking asks the service first; if it returns true, the
        // key stays enabled until the dialog answer arrives in dialogCallback.
        if (enabled) {
          enabledColumns.add(colKey);
        } else {
          if (checkI18nExist(showTable.getString(ind, "tableName"),
                             showTable.getString(ind, "colName"))) {
            SqlTable existTable = showTable.genEmptyTable();
            existTable.addRow();
            // Copies the edited row into row 1 of an empty table with the same columns, so the
            // dialog shows just that row.
            SqlTableLib.copyRow(ind, showTable, 1, existTable);
            tempIndexList.clear();
            tempIndexList.add(ind);
            CawDialog dialog = CawDialog.createDialog("/view/dialog/i18nExistField.faces", "i18nExistField");
            dialog.addParam("data", existTable);
            WebUtil.showDialog(dialog);
          } else {
            enabledColumns.remove(colKey);
          }
        }
      }
    }
  }

  public DefaultTreeNode getRoot() {
    return root;
  }

  public void setRoot(DefaultTreeNode root) {
    this.root = root;
  }

  /**
   * Calls the i18nFieldSetting/checkI18nExist GET service. A successful response is converted to a
   * boolean; otherwise every returned error is posted as a message and false is returned, so a
   * failed call lets an untick go through.
   */
  private boolean checkI18nExist(String tableName, String colName) {
    WsParameter wsParam = WsLib.createWsParam("i18nFieldSetting/checkI18nExist", "get");
    wsParam.addQueryParam("tableName", tableName);
    wsParam.addQueryParam("colName", colName);

    HttpResponse response = WsLib.callWs(wsParam);
    if (WsLib.isResponseOK(response)) {
      return ConvertLib.toBoolean(WsLib.resolveResponse(response));
    }

    for (CheckMsg msg : WsLib.getError(response)) {
      MessageUtil.postMessage(MessageUtil.createMessage(msg));
    }
    return false;
  }

  @Override
  public void dialogCallback(ViewActionEvent vae) {
    CawDialog dialog = (CawDialog) vae.getSource();
    if ("i18nExistField".equals(dialog.getDialogName())) {
      // YES removes every pending key; any other close status ticks those rows again and
      // re-renders each one.
      for (Integer integer : tempIndexList) {
        int index = integer;
        if (DialogObject.DialogStatus.YES.equals(dialog.getCloseStatus())) {
          enabledColumns.remove(showTable.getString(index, "colKey"));
        } else {
          showTable.setBoolean(index, "enabled", true);
          ModuleUtil.updateEditTableRow("showTable", index);
        }
      }
    }
  }

  public Set<String> getEnabledColumns() {
    return enabledColumns;
  }

  public void setEnabledColumns(Set<String> enabledColumns) {
    this.enabledColumns = enabledColumns;
  }

  /**
   * Handles the select-all toggle with the same rules as a single untick, but gathers all flagged
   * rows into a single dialog.
   */
  class ActionListener implements TableActionListener, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public void afterAction(TableAction action) {
      if (TableAction.ActionType.selectAllChange.equals(action.getActionType())) {
        // Row 1's new value is taken as the state that select-all applied to every row.
        boolean enabled = showTable.getBoolean(1, "enabled");
        SqlTable existTable = showTable.genEmptyTable();
        tempIndexList.clear();
        // Iterating a SqlTable yields row indexes; each unticked row triggers its own service
        // call, so N rows mean N calls.
        for (int i : showTable) {
          String colKey = showTable.getString(i, "colKey");
          if (enabled) {
            enabledColumns.add(colKey);
          } else {
            if (checkI18nExist(showTable.getString(i, "tableName"),
                               showTable.getString(i, "colName"))) {
              // Flagged rows are appended to existTable, and their showTable indexes go into
              // tempIndexList for dialogCallback.
              int index = existTable.addRow();
              SqlTableLib.copyRow(i, showTable, index, existTable);
              tempIndexList.add(i);
            } else {
              enabledColumns.remove(colKey);
            }
          }
        }

        // The dialog opens only if at least one row was flagged; otherwise every key has already
        // been handled.
        if (existTable.size() > 0) {
          CawDialog dialog = CawDialog.createDialog("/view/dialog/i18nExistField.faces", "i18nExistField");
          dialog.addParam("data", existTable);
          WebUtil.showDialog(dialog);
        }
      }
    }

  }
}
