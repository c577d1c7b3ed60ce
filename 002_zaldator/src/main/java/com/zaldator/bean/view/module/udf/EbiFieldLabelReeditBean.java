/*
 * Lets the user re-label the output fields of an EBI builder in every configured language. On init
 * it builds a tree of the builder codes the web service reports, arranged by the user's navigation
 * menu, and sets up the per-language tables. Clicking a leaf runs refresh, which merges the
 * builder's output fields with stored label records into settingTable. Edits are mirrored into
 * modifiedData, one row per fieldKey. save then assigns missing message codes, writes the message
 * texts, renews the message cache and stores the field-to-code mapping, in that order.
 */
package com.zaldator.bean.view.module.udf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "ebiFieldLabelReedit")
@ViewScoped
public class EbiFieldLabelReeditBean extends ViewBean implements Serializable {

  private static final long serialVersionUID = 8450357799982325305L;

  /**
   * Tree root for the menu view; its children are only folders and builders that lead to at least
   * one EBI builder.
   */
  private DefaultTreeNode root = null;

  /**
   * Builder currently shown; empty until a tree leaf is clicked, and used as the query key by
   * every load and save.
   */
  private String ebiBuilderCode = "";

  /**
   * Rows shown in the edit table, one per output field, with an org and a new column for each
   * language; modifiedData has the same columns and holds only rows that need saving.
   */
  private SqlTable settingTable = null;
  private SqlTable modifiedData = null;
  /**
   * Rows written to the ebifieldlabel table, mapping a builder field to its message code.
   */
  private SqlTable saveData = null;

  /**
   * Maps each builder code to its menu message code, so getTabTitle can show the builder's name.
   */
  private Map<String, String> ebiMessMap = new HashMap<>();

  @Override
  protected void initialized() {
    // The tree must be built before the tables, because it fills ebiMessMap.
    initTree();
    initTables();
  }

  private void initTables() {
    settingTable = new SqlTable();
    settingTable.addField(new SqlTableField("id", Long.class));
    settingTable.addField(new SqlTableField("fieldKey", String.class));
    settingTable.addField(new SqlTableField("messCode", String.class));
    // The language columns depend on the current language list, so this schema is rebuilt whenever
    // the bean initialises.
    for (MyMessLang lang : getLangList()) {
      settingTable.addField(new SqlTableField("org" + lang.getKey(), String.class));
      settingTable.addField(new SqlTableField("new" + lang.getKey(), String.class));
    }
    settingTable.addField(new SqlTableField("lastModifyUid", Long.class));
    settingTable.addField(new SqlTableField("lastModifyDate", Date.class));

    modifiedData = settingTable.genEmptyTable();

    saveData = new SqlTable();
    saveData.addField(new SqlTableField("id", Long.class));
    saveData.addField(new SqlTableField("ebiBuilderCode", String.class));
    saveData.addField(new SqlTableField("fieldKey", String.class));
    saveData.addField(new SqlTableField("messCode", String.class));
  }

  private void initTree() {
    root = new DefaultTreeNode("root", "");
    root.setOpen(true);
    Set<String> allEbiBuilder = getAllEbiBuilder();
    // allEbiBuilder is consumed while the menu is walked, so each builder is placed only at its
    // first menu position.
    applyMenuInfo(WebUtil.getUserConfig().getNavMenu().getRoot(), root, allEbiBuilder);
  }

  /**
   * Adds menuFolder's non-folder items that resolve to a still-unplaced builder, then recurses
   * into subfolders. A subfolder node is created detached and is attached to folderNode only when
   * its subtree produced a builder. The return value tells the caller whether anything was added
   * under this folder. Plain items are handled before subfolders, so a builder listed both here
   * and deeper is placed at this level.
   */
  private boolean applyMenuInfo(NavMenuItem menuFolder, DefaultTreeNode folderNode,
      Set<String> allEbiBuilder) {
    boolean withNode = false;
    if (menuFolder.getChildren() != null) {
      for (NavMenuItem navMenuItem : menuFolder.getChildren()) {
        if (navMenuItem.isFolder()) {
          continue;
        }
        // 检查使用者是否有权限使用此功能
        MenuItemConfig menuConfig = CawGlobal.getNavMenu(navMenuItem.getCode());
        if (menuConfig == null) {
          continue;
        }
        // 取得ebi builder view是否source menu，如不是则使用原under menu code
        String ebiBuilderCode = menuConfig.getSrcMenuCode();
        if (StringLib.isEmpty(ebiBuilderCode)) {
          ebiBuilderCode = navMenuItem.getCode();
        }
        // 只提取ebi builder
        if (!allEbiBuilder.contains(ebiBuilderCode)) {
          continue;
        }
        // Removing the code keeps a builder reachable from several menu items from showing up
        // twice.
        allEbiBuilder.remove(ebiBuilderCode);
        DefaultTreeNode node = new DefaultTreeNode(ebiBuilderCode, CawGlobal.getMess(menuConfig
            .getMessCode()), folderNode);
        node.setTreeNodeMessCode(menuConfig.getMessCode());
        ebiMessMap.put(ebiBuilderCode, menuConfig.getMessCode());

        withNode = true;
      }

      // 添加有EBI子项的folder
      for (NavMenuItem navMenuItem : menuFolder.getChildren()) {
        if (!navMenuItem.isFolder()) {
          continue;
        }
        DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(), CawGlobal
            .getMess(navMenuItem.getMessCode()));
        node.setTreeNodeMessCode(navMenuItem.getMessCode());
        if (applyMenuInfo(navMenuItem, node, allEbiBuilder)) {
          withNode = true;
          // Attach only now, so that folders with no EBI descendants are left out of the tree.
          node.setParent((TreeNode) folderNode);
        }
      }
    }
    return withNode;
  }

  /**
   * Returns the code of each EBI builder from the web service. On a failed response it returns an
   * empty set, and the tree then stays empty.
   */
  private Set<String> getAllEbiBuilder() {
    Set<String> result = new HashSet<>();
    WsParameter param = WsLib.createWsParam("ebi/getEbiNames", "get");
    HttpResponse response = WsLib.callWs(param);
    if (WsLib.isResponseOK(response)) {
      JSONArray ebiArray = JSON.parseArray(WsFactory.resolveResponse(response));
      for (int i = 0; i < ebiArray.size(); i++) {
        result.add(ebiArray.getJSONObject(i).getString("code"));
      }
    }
    return result;
  }

  public void handleTreeClick(TreeBehaviorEvent event) {
    // Folders only group builders; only a leaf selects one.
    if (event.getTreeNode().isFolder()) {
      return;
    }
    ebiBuilderCode = event.getTreeNode().getTreeNodeKey();
    refresh();
  }

  /**
   * Returns the stored label records of the current builder, with fieldKey, messCode, per-language
   * texts and messCodeIsValid, or null when the call fails.
   */
  private SqlTable loadNewMessCode() {
    WsParameter wsParam = WsLib.createWsParam("ebi/getUdfFieldLabel", "get");
    wsParam.addQueryParam("ebiBuilderCode", ebiBuilderCode);
    HttpResponse response = WsLib.callWs(wsParam);
    if (WsLib.isResponseOK(response)) {
      return WsLib.resolveResponseAsSqlTable(response);
    }
    return null;
  }

  /**
   * Returns the builder's output fields keyed by field, each with code and a messCode-<lang> entry
   * per language, or null when the call fails.
   */
  private JSONObject loadOutputFields() {
    WsParameter wsParam = WsLib.createWsParam("ebi/getEbiAuthFields", "get");
    wsParam.addQueryParam("ebiCode", ebiBuilderCode);
    wsParam.addQueryParam("loadOrg", "true");
    wsParam.addQueryParam("getAllLangMessCode", "true");
    wsParam.addQueryParam("loadOutputOnly", "true");
    HttpResponse response = WsLib.callWs(wsParam);
    if (WsLib.isResponseOK(response)) {
      JSONObject ebiAuthFields = JSON.parseObject(WsFactory.resolveResponse(response));
      return ebiAuthFields.getJSONObject("output");
    }
    return null;
  }

  private void postSqlError() {
    MessageUtil.postMessage(MessageUtil.createMessage(WebMessage.MessageType.ERROR, CawGlobal
        .getMess("msg.sql_excep"), false, true));
  }

  /**
   * Rebuilds both tables for ebiBuilderCode and discards unsaved edits. The view is cleared and
   * refreshed first, so a load error leaves an empty table with the error message.
   */
  public void refresh() {
    settingTable.clear();
    modifiedData.clear();
    MessageUtil.clearMessage();
    WebUtil.update("viewContent");
    FacesUtil.getAssistant().execute("resizeSettingTable();");

    JSONObject outputFields = loadOutputFields();
    if (outputFields == null) {
      postSqlError();
      return;
    }
    SqlTable newMessCodeData = loadNewMessCode();
    if (newMessCodeData == null) {
      postSqlError();
      return;
    }
    // Maps fieldKey to its row in newMessCodeData, so each output field can look up its stored
    // label directly.
    Map<String, Integer> indexMap = SqlTableLib.genSeekPK(newMessCodeData, "fieldKey");
    // 组合field data
    for (String fieldKey : outputFields.keySet()) {
      JSONObject outputField = outputFields.getJSONObject(fieldKey);
      int newIndex = settingTable.addRow();
      // The row is keyed by the field's code property, not by the JSON key.
      settingTable.setString(newIndex, "fieldKey", outputField.getString("code"));
      if (indexMap.containsKey(outputField.getString("code"))) {
        int index = indexMap.get(outputField.getString("code"));
        settingTable.setLong(newIndex, "id", newMessCodeData.getLong(index, "id"));
        settingTable.setString(newIndex, "messCode", newMessCodeData.getString(index, "messCode"));

        settingTable.setLong(newIndex, "lastModifyUid", newMessCodeData.getLong(index,
            "lastModifyUid"));
        settingTable.setObject(newIndex, "lastModifyDate", newMessCodeData.getObject(index,
            "lastModifyDate"));

        // The new texts are loaded only when the stored code is still valid; otherwise they stay
        // empty and the row is not pre-queued below.
        if (newMessCodeData.getBoolean(index, "messCodeIsValid")) {
          for (MyMessLang lang : getLangList()) {
            settingTable.setString(newIndex, "new" + lang.getKey(), newMessCodeData.getString(
                index, lang.getKey()));
          }
        }
      }
      // The original text is the builder's own message for that language, and it is shown whether
      // or not a custom label exists.
      for (MyMessLang lang : getLangList()) {
        settingTable.setString(newIndex, "org" + lang.getKey(), CawGlobal.getMess(lang.getKey(),
            outputField.getString("messCode-" + lang.getKey())));
      }
    }

    // 有messCode但未设置全部语言的行加入modification
    for (int i : settingTable) {
      if (StringLib.isNotEmpty(settingTable.getString(i, "messCode"))) {
        for (MyMessLang lang : getLangList()) {
          if (StringLib.isEmpty(settingTable.getString(i, "new" + lang.getKey()))) {
            // 到此有一个语言未设置, 先加入modification再结束内循环
            SqlTableLib.copyRow(i, settingTable, modifiedData);
            break;
          }
        }
      }
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    if ("ebifieldlabel".equals(vce.getComponent().getId())) {
      EditTable eTable = (EditTable) vce.getComponent();
      EditTableModel tableModel = (EditTableModel) eTable.getModel();
      // The edit table reports a row id, which is converted to the settingTable row index before
      // the row is stamped and copied.
      int index = tableModel.getRowIndex(eTable.getCellRowid());
      settingTable.setLong(index, "lastModifyUid", CawContext.getUser().getUid());
      settingTable.setObject(index, "lastModifyDate", DateLib.getCurTime());
      // Look up by fieldKey so that repeated edits overwrite the queued row instead of adding a
      // duplicate.
      Map<String, Integer> indexMap = SqlTableLib.genSeekPK(modifiedData, "fieldKey");
      if (indexMap.containsKey(settingTable.getString(index, "fieldKey"))) {
        SqlTableLib.copyRow(index, settingTable, indexMap
            .get(settingTable.getString(index, "fieldKey")), modifiedData);
      } else {
        SqlTableLib.copyRow(index, settingTable, modifiedData);
      }
      ModuleUtil.updateEditTableRow(eTable.getId(), index);
    }
  }

  /**
   * Save steps run in a fixed order: assign codes, fetch the message records, write the texts,
   * then write the field mappings. Any failure stops the chain with an SQL error message and keeps
   * modifiedData for another try. A successful save reloads everything.
   */
  public void save() {
    MessageUtil.clearMessage();
    if (modifiedData.size() == 0) {
      postSaveSuccess();
      return;
    }
    String messCodes = beforeSave();
    // Empty when beforeSave has dropped every queued row because none of them had any text, so
    // there is nothing to write.
    if (StringLib.isEmpty(messCodes)) {
      postSaveSuccess();
      return;
    }
    SqlTable messInfo = getMessInfo(messCodes);
    if (messInfo == null) {
      postSqlError();
      return;
    }
    if (!saveMess(messInfo)) {
      postSqlError();
      return;
    }
    if (!saveFieldLabel()) {
      postSqlError();
      return;
    }
    refresh();
    postSaveSuccess();
  }

  private void postSaveSuccess() {
    MessageUtil.postMessage(CawGlobal.getMess("saveSuccess"), false, true);
  }

  /**
   * Rebuilds saveData from modifiedData after beforeSave has set every messCode. It counts as
   * success when SqlTableDataUtil.save returns null.
   */
  private boolean saveFieldLabel() {
    saveData.clear();
    for (int i : modifiedData) {
      saveData.addRow();
      saveData.setLong(i, "id", modifiedData.getLong(i, "id"));
      saveData.setString(i, "ebiBuilderCode", ebiBuilderCode);
      saveData.setString(i, "fieldKey", modifiedData.getString(i, "fieldKey"));
      saveData.setString(i, "messCode", modifiedData.getString(i, "messCode"));
    }
    return SqlTableDataUtil.save("ebifieldlabel", saveData) == null;
  }

  /**
   * Fills each returned message record with the new text per language and the modifier stamp,
   * looking up the queued row by message code. Records with id 0 also get their create fields set
   * from the same stamp. After the mymess table is saved, the server is asked to renew its
   * messages, and both steps must succeed.
   */
  private boolean saveMess(SqlTable messInfo) {
    Map<String, Integer> indexMap = SqlTableLib.genSeekPK(modifiedData, "messCode");
    for (int i : messInfo) {
      int index = indexMap.get(messInfo.getString(i, "code"));

      for (MyMessLang lang : getLangList()) {
        messInfo.setString(i, lang.getKey(), modifiedData.getString(index, "new" + lang.getKey()));
      }
      messInfo.setLong(i, "lastModifyUid", modifiedData.getLong(index, "lastModifyUid"));
      messInfo.setObject(i, "lastModifyDate", modifiedData.getObject(index, "lastModifyDate"));
      if (messInfo.getLong(i, "id") == 0) {
        messInfo.setLong(i, "createUid", modifiedData.getLong(index, "lastModifyUid"));
        messInfo.setObject(i, "createDate", modifiedData.getObject(index, "lastModifyDate"));
      }
    }
    if (SqlTableDataUtil.save("mymess", messInfo) != null) {
      return false;
    }
    if (WsLib.isResponseOK(WsLib.callWs(WsLib.createWsParam("mess/renewalMess", "post")))) {
      return true;
    }
    return false;
  }

  /**
   * messCodes is the ';'-joined list from beforeSave, and the service returns one record per code.
   */
  private SqlTable getMessInfo(String messCodes) {
    WsParameter wsParam = WsLib.createWsParam("mess/getMessInfo", "get");
    wsParam.addQueryParam("messCode", messCodes);
    HttpResponse response = WsLib.callWs(wsParam);
    if (WsLib.isResponseOK(response)) {
      return WsLib.resolveResponseAsSqlTable(response);
    }
    return null;
  }

  /**
   * Walks modifiedData from the last row down to row 1, so that deleting a row does not shift the
   * rows still to be visited. It drops rows with no code and no new text, gives each remaining row
   * without a code a free ebiUdfLabel code, and fills blank languages from the original text. It
   * returns the codes joined by ';'.
   */
  private String beforeSave() {
    StringBuilder result = new StringBuilder();
    long suffix = 1;
    for (int i = modifiedData.size(); i > 0; i--) {
      String messCode = modifiedData.getString(i, "messCode");
      if (StringLib.isEmpty(messCode)) {
        // 检查new field是否全部为空
        boolean remove = true;
        for (MyMessLang lang : getLangList()) {
          if (StringLib.isNotEmpty(modifiedData.getString(i, "new" + lang.getKey()))) {
            remove = false;
            break;
          }
        }
        if (remove) {
          modifiedData.deleteRow(i);
          continue;
        }
        // suffix is shared across rows, so codes handed out in this pass stay distinct. For
        // example, if ebiUdfLabel1 already exists, the first new row gets ebiUdfLabel2 and the
        // next row starts checking at ebiUdfLabel3.
        while (suffix < Long.MAX_VALUE) {
          messCode = "ebiUdfLabel" + suffix++;
          if (!MessLib.messCodeIsExist(messCode)) {
            break;
          }
        }
        modifiedData.setString(i, "messCode", messCode);
      }
      for (MyMessLang lang : getLangList()) {
        if (StringLib.isEmpty(modifiedData.getString(i, "new" + lang.getKey()))) {
          modifiedData.setString(i, "new" + lang.getKey(), modifiedData.getString(i, "org"
              + lang.getKey()));
        }
      }

      if (result.length() > 0) {
        result.append(";");
      }
      result.append(messCode);
    }
    return result.toString();
  }

  /**
   * Before any builder is chosen, the generic page title is shown; after that, the chosen
   * builder's menu name.
   */
  public String getTabTitle() {
    if (StringLib.isEmpty(ebiBuilderCode)) {
      return CawGlobal.getMess("ebiFieldLabelReedit");
    }
    return CawGlobal.getMess(ebiMessMap.get(ebiBuilderCode));
  }

  /**
   * Returns a fresh list on each call, with the languages in the message registry's map order;
   * that order sets the language columns.
   */
  public List<MyMessLang> getLangList() {
    List<MyMessLang> result = ListLib.newList();
    result.addAll(MessLib.getMessInfo().getLangs().values());
    return result;
  }

  public String getEbiMenuCode() {
    return ebiBuilderCode;
  }

  public SqlTable getSettingTable() {
    return settingTable;
  }

  public DefaultTreeNode getRoot() {
    return root;
  }

  /**
   * Builds a column header: the original prefix when org is true, a space only if the user's
   * language separates words with spaces, then the field-name label and the language description
   * in parentheses.
   */
  public String getLangColName(String langDesc, boolean org) {
    StringBuilder result = new StringBuilder();
    if (org) {
      result.append(CawGlobal.getMess("core.original"));
      if (MessLib.getMessInfo().getLang(CawContext.getUser().getLang()).isSpaceBetweenWords()) {
        result.append(" ");
      }
    }
    result.append(CawGlobal.getMess("core.fieldName")).append(" (").append(langDesc).append(")");
    return result.toString();
  }
}
