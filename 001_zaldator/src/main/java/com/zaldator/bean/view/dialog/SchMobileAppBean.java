/*
 * Configures which columns of a module's header and item tables appear in a mobile app, storing
 * one row per chosen field in the "schmobileappt" sub table. On initialization it builds a tree of
 * eligible dictionary columns keyed "table.column" and records each key's message key and, for
 * lookup-pattern columns, its pattern code. After create or read, prepareData merges the stored
 * rows with the tree, flags required fields, drops rows whose field is no longer in the tree and
 * shows lookup format descriptions. Before save, handlerData removes blank rows and renumbers
 * priority. The inner listener decides grid editability from the same maps and the header's
 * allowMod flag.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.CawContext;
import com.zaldator.bean.util.SchBeanUtil;
import com.zaldator.bean.util.SchWebUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogModuleAction;
import com.zaldator.bean.view.module.DialogModuleBaseBean;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.SchSqlTableLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.core.share.util.SchSearchUtil;
import com.zaldator.core.share.util.SchUtil;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.naming.NamingException;

@ViewScoped
@ManagedBean(name="schMobileApp")
public class SchMobileAppBean extends DialogModuleBaseBean {

  /**
   * Mobile App Controller
   */
  private static final long serialVersionUID = 1L;

  /**
   * Grid wrapper around schmobileappt; it is rebuilt by prepareData, so it stays null until a
   * create or read action has run.
   */
  private TableData schmobileapptData;

  /**
   * Tree of selectable fields, each node keyed "table.column" under its table name; prepareData
   * appends one row for every node not yet stored.
   */
  private TreeComboData fieldTree = new TreeComboData();
  /**
   * Field key to lookup pattern code, present only for fields whose default pattern is a
   * LookupPattern; this decides both whether lookupFormat is editable and which lookupType the
   * format lookup filters on.
   */
  private Map<String, String> patternMap = new HashMap<>();
  /**
   * Field key to message key for every tree node; it also serves as the set of valid field names
   * when pruning rows, and is used to relabel nodes when the language changes.
   */
  private Map<String, String> nodeMessMap = new HashMap<>();

  @Override
  public void initialized() {
    // A menuCode passed by the dialog caller replaces the bean's menu code before the module is
    // resolved.
    if(getController().getParam("menuCode") != null) {
      setMenuCode(getController().getParam("menuCode").toString());
    }

    Module module = CawGlobal.getModule(getMenuCode());
    if (module != null) {
      //Header
      updateTreeField(module.getMainTable());
      // The item table name comes from the module's "remTable" parameter; its fields are added
      // after the header fields, so they come later in tree order.
      if (module.getParam().containsKey("remTable")) {
        //Item
        updateTreeField(module.getParam().get("remTable"));
      }
    }

    super.initialized();

    // These three components start hidden.
    WebUtil.setRendered(false, new String[] { "schmobileapp_showPro", "schmobileapp_showDisc",
      "schmobileapp_showIntOnly" });
  }

  private void updateTreeField(String pKey) {
    DdTable ddTable = CawGlobal.getDDTable(pKey);
    // A column is skipped if it is a skipLookup, system or built-in column, has a true
    // skipMobileApp parameter, or is in the fixed list below, so for example "vatPer" never
    // becomes a tree node.
    for(DdColumn col : ddTable.getColumn().values()) {
      if(!col.isSkipLookup() && !col.isSys() && !col.isBuildin()) {
        if ( ConvertLib.toBoolean(col.getParam("skipMobileApp"))) {
          continue;
        }
        if (SchUtil.isIn(col.getName(), new String[] { "expired", "locked", "rev", "iRev","hId",
        "vatPer", "position", "locId", "id" })) {
          continue;
        }

        addTreeField(pKey, col);
      }
    }
  }

  private void addTreeField(String pKey, DdColumn col) {
    addTreeField(pKey, col, col.getDefPattern());
  }

  private void addTreeField(String pKey, DdColumn col, String defPattern) {
    // For table "hdr" and column "cusId" the key is "hdr.cusId", used as node id and value, with
    // "hdr" as parent.
    String fKey = pKey + "." + col.getName();
    fieldTree.addNode(new TreeComboNode(fKey, pKey, CawGlobal.getMess(col.getMess()), fKey));

    nodeMessMap.put(fKey, col.getMess());

    CawPattern pattern = CawGlobal.getPattern(defPattern);
    if(pattern != null && pattern instanceof LookupPattern) {
      patternMap.put(fKey, pattern.getCode());
    }
  }

  @Override
  public void beforeAction(DialogModuleAction.DialogActionType action) {
    super.beforeAction(action);

    switch(action) {
      case save:
        handlerData();
        break;
      default: break;
    }
  }

  private void handlerData() {
    //Delete Row
    SqlTable schmobileappt = getEntity().getData("schmobileappt");
    // The adapter evaluates condition for each srcRow and deletes the rows where it holds, here
    // rows with an empty fieldName.
    ITableDelete delete = new TableDeleteAdapter(schmobileappt) {
      @Override
      public boolean condition() {
        return StringLib.isEmpty(schmobileappt.getString(srcRow, "fieldName"));
      }
    };
    delete.action();

    //Re-number priority
    for(int i =1; i <= schmobileappt.size(); i++) {
      schmobileappt.setValue(i, "priority", i);
    }
  }

  @Override
  public void afterAction(DialogModuleAction.DialogActionType action) {
    super.afterAction(action);
    switch(action) {
      case create:
        prepareData();
        break;
      case read:
        prepareData();
        break;
      default: break;
    }
  }

  private void prepareData() {

    SqlTable schmobileapp = getEntity().getMainData();
    // The main data has a single row; code and menuCode both take the menu code, which ties one
    // configuration to one menu.
    schmobileapp.setValue(1, "code", getMenuCode());
    schmobileapp.setValue(1, "menuCode", getMenuCode());

    Module module = CawGlobal.getModule(getMenuCode());
    schmobileapp.setValue(1, "desc", CawGlobal.getMess(module.getMess()));
    controller.setVariable("schMobileAppInfo", 
        CawGlobal.getMess("mac_sch.schMobileAppInfo").replace("%tranType%", CawGlobal.getMess(module.getMess())));

    //Append fieldTree
    SqlTable schmobileappt = getEntity().getSubDatas().get("schmobileappt");
    // sysRequired exists only in memory; it marks rows whose required flag comes from the
    // dictionary and locks the required checkbox in ActionListener.
    schmobileappt.addField(new SqlTableField("sysRequired", Boolean.class));

    // Field names already stored, so that each tree field is appended at most once.
    Set<String> fieldSet = new HashSet<>();

    for(int i=1; i <= schmobileappt.size(); i++) {
      String nodeKey = schmobileappt.getValueStr(i, "fieldName");
      fieldSet.add(nodeKey);
      if(isRequired(nodeKey)) {
        schmobileappt.setValue(i, "required", true);
        schmobileappt.setValue(i, "sysRequired", true);
        if (isFieldRequired(nodeKey)) {
          schmobileappt.setValue(i, "fieldRequired", true);
        }
      }
    }

    // Appended rows are numbered 1..k within appendData, independent of the stored priorities; the
    // sort by priority afterwards places them by that number among the existing rows.
    SqlTable appendData = schmobileappt.genEmptyTable();
    List<ZTreeSimpleNode> treeNode = fieldTree.getNode();
    for(int i=0; i< treeNode.size(); i++) {
      String nodeKey = treeNode.get(i).getKey();
      if(!fieldSet.contains(nodeKey)) {
        int rec = appendData.addRow();
        appendData.setValue(rec, "fieldName", nodeKey);
        if(patternMap.containsKey(nodeKey)) {
          // lookupFormat holds a lookupformat record id; a new lookup field starts with none (0).
          appendData.setValue(rec, "lookupFormat", 0L);
        }

        if (isRequired(nodeKey)) {
          appendData.setValue(rec, "required", true);
          appendData.setValue(rec, "sysRequired", true);
          if(isFieldRequired(nodeKey)) {
            appendData.setValue(rec, "fieldRequired", true);
          }
        }
        appendData.setValue(rec, "priority", rec);
      }
    }

    SqlTableLib.append(schmobileappt, appendData);
    SchSqlTableLib.changeOrder(schmobileappt, "priority");

    // Removes stored rows whose field is not a current tree node, such as a column that is now
    // marked skipMobileApp.
    ITableDelete delete = new TableDeleteAdapter(schmobileappt) {

      @Override
      public boolean condition() {
        return !nodeMessMap.containsKey(schmobileappt.getString(srcRow, "fieldName"));
      }
    };
    delete.action();

    // A new TableData with a fresh listener is created on every create or read, replacing the
    // previous one.
    schmobileapptData = new TableData(schmobileappt);
    schmobileapptData.addListener(new ActionListener());

    SearchLocal search = null;
    // The search EJB is resolved through JNDI; a naming failure is only printed.
    try {
      search = JNDILocator.getInstance().lookupEJB("SearchEJB",
                                                      SearchLocal.class);
    } catch(NamingException e) {
      e.printStackTrace();
    }

    // Load Lookup Format Table
    SqlTable lookupformat = new SqlTable();
    StParameter stParam = new StParameter();
    stParam.setStSearch("lookupformat");
    SearchResult stResult = search.searchData(stParam);
    if(stResult != null) {
      lookupformat = stResult.getResultTable();
    }
    if(lookupformat != null && lookupformat.size() > 0) {
      //Bind desc to code
      lookupformat.addDupCol("desc", "code");

      for(int i = 1; i <= schmobileappt.size(); i++) {
        // Only rows with a nonzero lookupFormat id are resolved; seek matches lookupformat.id
        // against the row's lookupFormat and returns a 1-based index, so a value above zero means
        // a match.
        if(schmobileappt.getLong(i, "lookupFormat") != 0L) {
        int index = SchSqlTableLib.seek(lookupformat, new String[] { "id" }, 
        schmobileappt, new String[] {"lookupFormat"}, i);

       if(index > 0) {
        SchBeanUtil.setLookupShow(true, "lookupformat", lookupformat, index);
         }        
        }
      }
    }

  }

  @Override
  public boolean validateValue(ValidateEvent ve) {

    // The result comes entirely from the base validation.
    UIComponent component = ve.getComponent();
    if(component instanceof EditTable)  {
      EditTable eTable = (EditTable)ve.getComponent();
      String column = eTable.getCellColumnName();
    }

    return super.validateValue(ve);
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);

    String id = vce.getComponent().getId();

    // Toggling allowMod refreshes header and grid, because the editability of most cells depends
    // on it.
    if ("schmobileapp_allowMod".equals(id)) {
      WebUtil.update(new String[] { "mainHeader", "schmobileappt" });
    }else

    //Clear field required when required is unchecked
    if(vce.getComponent() instanceof EditTable) {
      EditTable eTable = (EditTable) vce.getComponent();
      String tableName = eTable.getTableName();
      String columnName = eTable.getCellColumnName();
      int rowIndex = SchWebUtil.getEditTableRowIndex(eTable);
      SqlTable schmobileappt = getEntity().getSubDatas().get("schmobileappt");

      if("schmobileappt".equals(tableName) && 
              "required".equals(columnName)) {
        // Unchecking required clears fieldRequired in the same row, so fieldRequired is true only
        // while required is.
        if(!ConvertLib.toBoolean(vce.getNewValue())) {
          schmobileappt.setValue(rowIndex, "fieldRequired", false);
        }
      }
    }

  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    super.actionPerformed(vae);

    final String actionCommand = vae.getActionCommand();
    // CANCEL closes without saving; OK closes only if saveRecordAction returns true, so a failed
    // save leaves the dialog open.
    if ("CANCEL".equals(actionCommand)) {
      ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
    } else if ("OK".equals(actionCommand)) {
      boolean pass = saveRecordAction();

      if(pass) {
        ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
      }
    }else 
    if ("langChanged".equals(actionCommand)) {
        SqlTable schmobileapp = getEntity().getMainData();
        Module module = CawGlobal.getModule(getMenuCode());
        schmobileapp.setValue(1, "desc", CawGlobal.getMess(module.getMess()));
        controller.setVariable("schMobileAppInfo", 
        CawGlobal.getMess("mac_sch.schMobileAppInfo").replace("%tranType%", CawGlobal.getMess(module.getMess())));
        List<ZTreeSimpleNode> treeNode = fieldTree.getNode();
        for(int i=0; i< treeNode.size(); i++) {
          String nodeKey = treeNode.get(i).getKey();
          treeNode.get(i).setName(CawGlobal.getMess(nodeMessMap.get(nodeKey)));
        }
        WebUtil.update(new String[] { "schmobileappt" });
        return;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    super.lookupParameter(event);

    final StParameter param = (StParameter) event.getSource();
    final List<FormatCond> appendConds = param.getAppendConds();
    String compId = event.getComponentId();
    String stSearch = event.getStSearch();
    // A format lookup is restricted to formats whose lookupType equals the row field's pattern
    // code; for a grid row whose field has no pattern, the method returns without adding any
    // condition.
    if("lookupformat".equals(stSearch)) {
      FormatCond cond = new FormatCond();
      cond.setLeftField("lookupType");
      if("schmobileappt".equals(compId)) {
        int rowIndex = event.getLookupAction().getRowIndex();
        SqlTable schmobileappt = getEntity().getSubDatas().get("schmobileappt");
        String fieldName = schmobileappt.getString(rowIndex, "fieldName");

        if(!patternMap.containsKey(fieldName)) {
          return;
        }
        cond.setRightField(patternMap.get(fieldName));
      }

      event.getLookupAction().getParam().getAppendConds().add(cond);
    } else
    if ("schmobileapp_templateId".equals(compId)) {
      appendConds.add(SchSearchUtil.simpleCond("menuCode", "=", getMenuCode()));
      appendConds.add(SchSearchUtil.simpleCond("inactive", "=", "0"));

      long uId = CawContext.getUser().getUid();
      String roleCond = new StringBuilder("userRole = 0 or exists(select 1 from templateur t where t.hId = #schTemplate#.id and")
        .append(" (t.userId = ").append(uId)
        .append(" or t.roleId in(select U.roleId from userrole U where U.hId = ").append(uId)
        .append(") ))").toString();
      appendConds.add(SchSearchUtil.simpleCond(roleCond));
    }
  }

  public void lookupData(LookupDecorateEvent event) {
    // Lookup results for formats get the same desc and code pairing as the table loaded in
    // prepareData.
    if(event.getStSearch().equals("lookupformat")) {
      SqlTable myTable = (SqlTable) event.getSource();
      myTable.addDupCol("desc", "code");
    }
  }

  /**
   * Getter and Setter
   */

  public TreeComboData getFieldTree() {
    return fieldTree;
  }

  public void setFieldTree(TreeComboData fieldTree) {
    this.fieldTree = fieldTree;
  }

  public TableData getSchmobileapptData() {
    return schmobileapptData;
  }

  public void setSchmobileapptData(TableData schmobileapptData) {
    this.schmobileapptData = schmobileapptData;
  }

  /*
   * Decides which cells of the grid are editable
   *
   * NOTE: System Required can not change
   */
  class ActionListener implements TableActionListener, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * fieldName is never editable, required is editable unless sysRequired, fieldRequired only
     * when required is set and the row is not locked, and lookupFormat only for lookup-pattern
     * fields; the first three return without consulting allowMod, every other case falls through
     * to it.
     */
    @Override
    public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
      if(tableName.equals("schmobileappt")) {
        SqlTable mobileappt = getEntity().getSubDatas().get("schmobileappt");
        String fieldName = mobileappt.getValueStr(rowIndex, "fieldName");
        if(columnName.equals("fieldName")) {
          return false;
        } else
        if(columnName.equals("required")) {
          return !mobileappt.getBoolean(rowIndex, "sysRequired");
        } else
        if(columnName.equals("fieldRequired")) {
          // Because isFieldRequired returns true for every key, any sysRequired row has
          // fieldRequired locked.
          if(mobileappt.getBoolean(rowIndex, "sysRequired") && isFieldRequired(fieldName)) {
            return false;
          }
          if(!mobileappt.getBoolean(rowIndex, "required")) {
            return false;
          }
          return true;
        } else
        if(columnName.equals("lookupFormat")) {
          if(!patternMap.containsKey(fieldName)) {
            return false;
          }
        }
      }

      return getEntity().getMainData().getBoolean(1, "allowMod");
    }

    @Override
    public void afterAction(TableAction action) {
      // After a select-all change, fieldRequired is cleared on every row without required, keeping
      // the same rule as in valueChange; the grid is reloaded whatever table raised the event.
      if(action.getActionType().equals(TableAction.ActionType.selectAllChange)) {
        String tableName = action.getEditTable().getTableName();
        SqlTable schmobileappt = getEntity().getSubDatas().get("schmobileappt");
        if(tableName.equals("schmobileappt")) {
          for(int rec=1; rec <= schmobileappt.size(); rec++) {
            if(!schmobileappt.getBoolean(rec, "required")) {
              schmobileappt.setValue(rec, "fieldRequired", false);
            }
          }
        }

        SchWebUtil.reloadEditTable("schmobileappt");
      }
    }
  }

  private boolean isRequired(String nodeKey) {
    // Required set same as table info.
    boolean required = false;
    // The key is split into table and column, for example "hdr.cusId" into "hdr" and "cusId";
    // cusId, venId and manId are required regardless of the dictionary flag.
    String[] arrays = nodeKey.split("\\.");
    if(arrays != null && arrays.length == 2) {
      required = SchUtil.isFieldRequired(arrays[0], arrays[1]);
    }
    if(SchUtil.isIn(arrays[1], new String[] { "cusId", "venId", "manId" })) {
      return true;
    }
    return required;
  }

  private boolean isFieldRequired(String nodeKey) {
    // Returns true for every key, so each required field is also marked fieldRequired in
    // prepareData.
    return true;
  }
}
