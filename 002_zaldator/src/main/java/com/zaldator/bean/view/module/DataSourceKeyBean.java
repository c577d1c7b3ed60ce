/*
 * Builds, for the current record's code, a tree of menu entries that is limited to the modules
 * named in rows returned by a web service. It lets the user pick one of those modules to fill a
 * second table with only that module's rows. After a successful read or save, initTreeModule
 * fetches the rows, indexes their row numbers by module name, and walks the user-defined menu to
 * build the tree. When the module picker changes, the stored indexes copy the matching rows into
 * the import table and that page region is refreshed. The selected module name also serves as the
 * lookup type for the import table's entityId column.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name="dataSourceKey")
@ViewScoped
public class DataSourceKeyBean extends ModuleBean implements Serializable{

  private static final long serialVersionUID = 1L;
  
  private TreeComboData treeModule = null;
  private String moduleName = "";
  private SqlTable reGenCodeSqlTable = null;
  private SqlTable importReGenCode = null;
  /**
   * Maps each module name to the row indexes in reGenCodeSqlTable that carry it. It is rebuilt on
   * every successful fetch, so the indexes only match the table fetched last.
   */
  private Map<String, List<Integer>> moduleIndexMap = new HashMap<String, List<Integer>>();
  
  @Override
  protected void initialized() {
    // The listener reads moduleName, so entityId lookups in this table follow the module currently
    // picked.
    getTableModel("importregencode").addListener(new ActionListener());
  }
  
  
  @Override
  protected void afterReadAction(ModuleAction action) {
    super.afterReadAction(action);
    initTreeModule();
  }
  
  @Override
  public void afterSaveAction(ModuleAction action) {
    // A missing or non-Boolean status counts as failure, so the tree is rebuilt only after a
    // successful save.
    boolean status = Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status));
    if(status) {
      initTreeModule();
    }
  }
  
  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);
    if("reGenCodeModule".equals(vce.getComponent().getId())) {
      // Clear the table first so rows from the previous pick do not remain. The field stays null
      // until a fetch has succeeded.
      if(importReGenCode != null) {
        importReGenCode.clear();
      }
      // An empty pick leaves the import table empty. Example: with "sales" mapped to [1, 3],
      // picking sales copies rows 1 and 3.
      if(!StringLib.isEmpty(moduleName)) {
        List<Integer> indexList = moduleIndexMap.get(moduleName);
        if(indexList != null) {
          for(int i: indexList) {
            SqlTableLib.copyRow(i, reGenCodeSqlTable, importReGenCode);
          }
        }
      }
      WebUtil.update("importregencode");
    }
  }
  
  
  private void initTreeModule() {
    treeModule = new TreeComboData();
    ImenuInfo umNode = CawGlobal.getUdfMenu().getMenuRoot();
    // Shared across the whole recursive walk, so a module reached through several menu entries is
    // added to the tree only once.
    Set<String> existModule = new HashSet<String>();
    String code = getMainData().getString(1, "code");
    Set<String> allModule = getAllReGenCodeModule(code);
    applyMenuInfo(umNode, treeModule, existModule, allModule);
  }
  
  /**
   * If the call fails, the previous table, map and selection are kept and an empty set is
   * returned, so the tree ends up with no module entries.
   */
  private Set<String> getAllReGenCodeModule(String reGenCodeKey) {
    Set<String> allModule = new HashSet<String>();
    WsParameter param = WsLib.createWsParam("dataTran/getReGenCodeList", WsType.get);
    param.addQueryParam("reGenCodeKey", reGenCodeKey);
    HttpResponse response = WsLib.callWs(param);
    if(WsLib.isResponseOK(response)) {
      reGenCodeSqlTable = WsLib.resolveResponseAsSqlTable(response);
      importReGenCode = reGenCodeSqlTable.genEmptyTable();
      moduleIndexMap.clear();
      // Reset the pick because the old row indexes no longer point into the new table.
      moduleName = "";
      for(int i: reGenCodeSqlTable) {
        String mName = reGenCodeSqlTable.getString(i, "module");
        Module module = CawGlobal.getModule(mName);
        // Rows whose module is unknown are never indexed, so they cannot be picked or copied.
        if(module == null) {
          continue;
        }
        allModule.add(mName);
        List<Integer> indexList = moduleIndexMap.get(mName);
        if(indexList == null) {
          indexList = new ArrayList<Integer>();
          moduleIndexMap.put(mName, indexList);
        }
        indexList.add(i);
      }
    }
    return allModule;
  }
  
  /**
   * Adds all nodes to the one flat TreeComboData, linking each to its parent by menu key. It
   * returns true when this menu node or any folder below it contributed a module entry. Leaf items
   * are handled first, then folders recursively, and a folder node is added only after its subtree
   * returned true. As a result, folders with no eligible module never appear, and a folder's
   * children are added before the folder itself.
   */
  protected boolean applyMenuInfo(ImenuInfo umNode, TreeComboData pNode, Set<String> existModule, Set<String> allModule) {
    if(umNode == null) {
      return false;
    }
    boolean withNode = false;
    if(umNode.getChilds() != null) {
      for(ImenuInfo subNode: umNode.getChilds()) {
        if(subNode.isFolder()) {
          continue;
        }
        MenuItemConfig menu = CawGlobal.getNavMenu(subNode.getMenuKey());
        if(menu == null) {
          continue;
        }
        String moduleName = menu.getModule();
        if(moduleName == null || !allModule.contains(moduleName) || existModule.contains(moduleName)) {
          continue;
        }
        Module module = CawGlobal.getModule(moduleName);
        if(module == null) {
          continue;
        }
        existModule.add(moduleName);
        // Key is the item's menu key, parent key is the enclosing menu node, and the module name
        // is the value carried by the entry.
        TreeComboNode node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(), CawGlobal.getMess(subNode.getMess()), moduleName);
        pNode.addNode(node);
        withNode = true;
      }
      for(ImenuInfo subNode: umNode.getChilds()) {
        if(!subNode.isFolder()) {
          continue;
        }
        TreeComboNode node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(), CawGlobal.getMess(subNode.getMess()), null);
        // The folder is recursed into with the same flat container, not with its own node.
        if(applyMenuInfo(subNode, pNode, existModule, allModule)) {
          withNode = true;
          pNode.addNode(node);
        }
      }
    }
    return withNode;
  }
  
  /**
   * Inner class, so it always sees the bean's current moduleName.
   */
  class ActionListener implements TableActionListener, Serializable {

    @Override
    public String getLookupType(String tableName, int rowIndex, String columnName) {
      if("entityId".equals(columnName)) {
        return moduleName;
      }
      // Every other column gets an empty lookup type.
      return "";
    }
    
  }


  public TreeComboData getTreeModule() {
    return treeModule;
  }


  public void setTreeModule(TreeComboData treeModule) {
    this.treeModule = treeModule;
  }


  public String getModuleName() {
    return moduleName;
  }


  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }


  public SqlTable getReGenCodeSqlTable() {
    return reGenCodeSqlTable;
  }


  public void setReGenCodeSqlTable(SqlTable reGenCodeSqlTable) {
    this.reGenCodeSqlTable = reGenCodeSqlTable;
  }


  public SqlTable getImportReGenCode() {
    return importReGenCode;
  }


  public void setImportReGenCode(SqlTable importReGenCode) {
    this.importReGenCode = importReGenCode;
  }
  
  
  
}
