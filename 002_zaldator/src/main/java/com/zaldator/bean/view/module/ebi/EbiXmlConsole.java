/*
 * A view-scoped JSF bean that reconciles EBI module definitions between XML folders on disk and
 * records held on a server reached through REST calls. It covers five module types: query, query
 * set, comb set, builder and format. For each type it keeps local maps filled by loadXml and
 * server maps filled by refreshDBEntityByPjIds, each indexed both by team project id and by entity
 * code. retriveEntityLists merges both sides into one panel table per type, and validEntityStatus
 * chooses a default data source for each row. From there the user can compare rows, save local
 * entities to the server, or export the chosen entities back to XML, one folder per selected team
 * project.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.ebi.xml.EbiXmlBuilder;
import com.zaldator.core.share.ebi.xml.EbiXmlReaderLib;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.SelectItem;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * The bean is registered under the name the pages bind to. Because it is view scoped, the maps and
 * tables below persist across requests within one view, and every user action works on that shared
 * state.
 */
@ManagedBean(name = "ebiXmlConsoleBean")
@ViewScoped
public class EbiXmlConsole extends ModuleBean implements Serializable {

  private static final long serialVersionUID = 941668698199494825L;
  private static final String DupCodeErrorToken = "_#DUP_#CODE";
  /**
   * Each SqlTable is the row model for one panel, and the matching TableData wraps it for the edit
   * table component. All five module panels get the same columns from initTableCommonFields.
   */
  private SqlTable ebiQuery;
  private TableData ebiQueryTableData;
  private SqlTable ebiQuerySet;
  private TableData ebiQuerySetTableData;
  private SqlTable ebiCombSet;
  private TableData ebiCombSetTableData;
  private SqlTable ebiBuilder;
  private TableData ebiBuilderTableData;
  private SqlTable ebiFormat;
  private TableData ebiFormatTableData;
  /**
   * Holds one row per team project, with isSelected, code and id. The selection decides which
   * projects retriveEntityLists shows and which folders exportAsXml writes.
   */
  private SqlTable teamProject;
  private TableData teamProjectTableData;
  /**
   * These are local entities read from XML, stored as lists indexed by ebiTeamProjectId. They are
   * filled only through pushXmlEntity during loadXml.
   */
  private HashMap<Long, List<SqlEntity>> queryEntityMap = new HashMap<>();
  private HashMap<Long, List<SqlEntity>> querySetEntityMap = new HashMap<>();
  private HashMap<Long, List<SqlEntity>> combSetEntityMap = new HashMap<>();
  private HashMap<Long, List<SqlEntity>> ebiBuilderEntityMap = new HashMap<>();
  private HashMap<Long, List<SqlEntity>> ebiFormatEntityMap = new HashMap<>();
  /**
   * These are server entities, stored as lists indexed by ebiTeamProjectId. refreshDBEntityByPjIds
   * clears each project's list before it fetches again.
   */
  private HashMap<Long, List<SqlEntity>> db_queryEntityMap = new HashMap<>();
  private HashMap<Long, List<SqlEntity>> db_querySetEntityMap = new HashMap<>();
  private HashMap<Long, List<SqlEntity>> db_combSetEntityMap = new HashMap<>();
  private HashMap<Long, List<SqlEntity>> db_ebiBuilderEntityMap = new HashMap<>();
  private HashMap<Long, List<SqlEntity>> db_ebiFormatEntityMap = new HashMap<>();
  /**
   * Local entities indexed by code across all projects. Panel rows, comparison, save and export
   * all find entities by the row's code through these maps.
   */
  private HashMap<String, SqlEntity> queryCodeMap = new HashMap<>();
  private HashMap<String, SqlEntity> querySetCodeMap = new HashMap<>();
  private HashMap<String, SqlEntity> combSetCodeMap = new HashMap<>();
  private HashMap<String, SqlEntity> ebiBuilderCodeMap = new HashMap<>();
  private HashMap<String, SqlEntity> ebiFormatCodeMap = new HashMap<>();
  /**
   * Server entities indexed by code. Each put replaces any earlier entity with the same code, and
   * these maps are never cleared, so entries from earlier fetches stay until they are overwritten.
   */
  private HashMap<String, SqlEntity> db_queryCodeMap = new HashMap<>();
  private HashMap<String, SqlEntity> db_querySetCodeMap = new HashMap<>();
  private HashMap<String, SqlEntity> db_combSetCodeMap = new HashMap<>();
  private HashMap<String, SqlEntity> db_ebiBuilderCodeMap = new HashMap<>();
  private HashMap<String, SqlEntity> db_ebiFormatCodeMap = new HashMap<>();

  private String fileDir = "";
  /**
   * Metadata rows fetched in refreshDBTeamProjects. validEntityStatus reads their code, tpCode,
   * type and importFrom values. When this is null, the importFrom lookup is skipped.
   */
  private SqlTable ebiMeta;


  @Override
  protected void initialized() {
    super.initialized();
    initTable();
    refreshDBTeamProjects();
    retriveEntityLists();
    initVar();
  }

  /**
   * Resets the root folder path that loadXml and exportAsXml both read from the controller.
   */
  private void initVar() {
    controller.setVariable("ebiFilePath", "");
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    if (vce.getComponent() instanceof EditTable) {
      EditTable editTable = (EditTable) vce.getComponent();
      String col = editTable.getCellColumnName();
      String tableId = editTable.getId();
      if (tableId.equals("teamProjectList")) {
        if (col.equals("isSelected")) {
          Object o_val = vce.getOldValue();
          Object n_val = vce.getNewValue();
          if (!o_val.equals(n_val)) {
            retriveEntityLists();
            WebUtil.update("controlPanel");
          }
        }
      }
    }
  }

  /**
   * Reads XML from rootDir/ebiInstallDd and treats each subfolder as one team project. For each of
   * the five module types it reads that folder's entities, registers the project, and files the
   * entities into the local maps. It then rebuilds the panels.
   */
  public void loadXml() {
    try {
      String rootDir = (String) controller.getVariable("ebiFilePath");
      // A blank path returns before anything is cleared, so the loaded local entities and panels
      // stay as they were. Otherwise code maps and per-project entity maps are cleared together.
      if (StringLib.isEmpty(rootDir)) {
        return;
      }
      queryCodeMap.clear();
      querySetCodeMap.clear();
      combSetCodeMap.clear();
      ebiBuilderCodeMap.clear();
      ebiFormatCodeMap.clear();
      queryEntityMap.clear();
      querySetEntityMap.clear();
      combSetEntityMap.clear();
      ebiBuilderEntityMap.clear();
      ebiFormatEntityMap.clear();
      // For example, an ebiFilePath of "/data/x" is read from "/data/x/ebiInstallDd". Plain files
      // directly in that folder are skipped by the isDirectory check below.
      File directory = FileLib.createJavaFile(rootDir + "/ebiInstallDd");
      if (directory.exists() && directory.isDirectory()) {
        try (DirectoryStream<Path> stream =
            Files.newDirectoryStream(FileSystems.getDefault().getPath(directory.getAbsolutePath()))) {
          if (stream != null) {
            for (Path path : stream) {
              File currentFile = path.toFile();
              if (currentFile.isDirectory()) {
                String pjDir = currentFile.getAbsolutePath();
                // The project name is the last path segment. For example, ".../ebiInstallDd/pjA"
                // gives "pjA", which is later passed on to the reader library and to
                // pushTeamProject.
                String pjName = pjDir.substring(pjDir.lastIndexOf(File.separator) + 1);
                List<SqlEntity> entities = null;
                // A type with no XML, or with an empty result, is skipped, and the project is not
                // registered for that type.
                entities = EbiXmlReaderLib.readXmlByStruct("qQuery", pjDir, pjName);
                if (entities != null && entities.size() > 0) {
                  // The project id comes from the first entity's main row only. Every entity of
                  // this type in the folder is then filed under that id.
                  long pjId = entities.get(0).getMainData().getLong(1, "ebiTeamProjectId");
                  // A project is added only when no row with the same code exists. A server
                  // project with that code keeps its server id and its current selection state.
                  pushTeamProject(pjName, pjId);
                  pushXmlEntity(pjId, queryCodeMap, queryEntityMap, entities, pjName, "qQuery", "qQuery");
                }
                entities = EbiXmlReaderLib.readXmlByStruct("qQuerySet", pjDir, pjName);
                if (entities != null && entities.size() > 0) {
                  long pjId = entities.get(0).getMainData().getLong(1, "ebiTeamProjectId");
                  pushTeamProject(pjName, pjId);
                  pushXmlEntity(pjId, querySetCodeMap, querySetEntityMap, entities, pjName, "qQuerySet", "qQuerySet");
                }
                entities = EbiXmlReaderLib.readXmlByStruct("qCombSet", pjDir, pjName);
                if (entities != null && entities.size() > 0) {
                  long pjId = entities.get(0).getMainData().getLong(1, "ebiTeamProjectId");
                  pushTeamProject(pjName, pjId);
                  pushXmlEntity(pjId, combSetCodeMap, combSetEntityMap, entities, pjName, "qCombSet", "qCombSet");
                }
                entities = EbiXmlReaderLib.readXmlByStruct("ebiBuilder", pjDir, pjName);
                if (entities != null && entities.size() > 0) {
                  long pjId = entities.get(0).getMainData().getLong(1, "ebiTeamProjectId");
                  pushTeamProject(pjName, pjId);
                  pushXmlEntity(pjId, ebiBuilderCodeMap, ebiBuilderEntityMap, entities, pjName, "ebiBuilder",
                      "ebiBuilder");
                }
                entities = EbiXmlReaderLib.readXmlByStruct("ebiFormat", pjDir, pjName);
                if (entities != null && entities.size() > 0) {
                  long pjId = entities.get(0).getMainData().getLong(1, "ebiTeamProjectId");
                  pushTeamProject(pjName, pjId);
                  pushXmlEntity(pjId, ebiFormatCodeMap, ebiFormatEntityMap, entities, pjName, "ebiFormat", "ebiFormat");
                }
              }
            }
          }
        } catch (IOException e) {
          // A failed folder listing is logged and loading continues, so the panels still rebuild
          // from whatever was read before the failure.
          CawLog.logException(e);
        }
      }
      // Panel tables are rebuilt even when the folder is missing, so they match the cleared maps.
      retriveEntityLists();
      WebUtil.update("controlPanel", "teamProjectPanel");
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes XML for each selected team project into its own folder under rootPath/ebiInstallDd. It
   * clears the folder first, then writes the five module types in turn. A summary of the exported
   * project names is written last.
   */
  public void exportAsXml(boolean onlyUpdate) {
    String rootPath = (String) controller.getVariable("ebiFilePath");
    String ebiInstallPath = new StringBuilder().append(rootPath).append("/").append("ebiInstallDd").toString();
    Set<String> teamProjects = new HashSet<>();
    for (int i = 1; i <= teamProject.size(); i++) {
      String pjName = teamProject.getString(i, "code");
      boolean isSelected = teamProject.getBoolean(i, "isSelected");
      if (isSelected) {
        teamProjects.add(pjName);
        EbiXmlBuilder myBuilder = new EbiXmlBuilder(ebiInstallPath, pjName);
        File folder = FileLib.createJavaFile(myBuilder.getOutputDir());
        // cleanDirectory removes the folder's contents but keeps the folder itself. If it fails,
        // the error is printed and the export still writes into the folder.
        if (folder.exists()) {
          try {
            FileUtils.cleanDirectory(folder);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        exportSqlTable(myBuilder, pjName, "qQuery", ebiQuery, queryCodeMap, db_queryCodeMap, onlyUpdate);
        exportSqlTable(myBuilder, pjName, "qQuerySet", ebiQuerySet, querySetCodeMap, db_querySetCodeMap, onlyUpdate);
        exportSqlTable(myBuilder, pjName, "qCombSet", ebiCombSet, combSetCodeMap, db_combSetCodeMap, onlyUpdate);
        exportSqlTable(myBuilder, pjName, "ebiBuilder", ebiBuilder, ebiBuilderCodeMap, db_ebiBuilderCodeMap,
            onlyUpdate);
        exportSqlTable(myBuilder, pjName, "ebiFormat", ebiFormat, ebiFormatCodeMap, db_ebiFormatCodeMap, onlyUpdate);
      }
    }
    // The summary is written even when no project is selected; in that case it gets an empty set.
    EbiXmlBuilder.outputPjSummary(rootPath, teamProjects);
  }

  /**
   * Compares only four types; ebiFormat rows keep whatever status they already had. In each array,
   * the first name stands for the entity's main table and the rest are sub-table keys.
   */
  public void compareEntity() {
    String[] ts = {"query", "query_input", "query_output", "query_handler", "query_table", "query_table_join"};
    compareListedEntity("qQuery", ebiQuery, queryCodeMap, db_queryCodeMap, ts);
    ts = new String[] {"queryset", "queryset_extquery", "queryset_extquery_join"};
    compareListedEntity("qQuerySet", ebiQuerySet, querySetCodeMap, db_querySetCodeMap, ts);
    ts = new String[] {"combset", "combset_queryset", "combset_queryset_arg", "combset_input"};
    compareListedEntity("qCombSet", ebiCombSet, combSetCodeMap, db_combSetCodeMap, ts);
    ts = new String[] {"ebibuilder", "ebibuilderparam", "ebibuilderoutput"};
    compareListedEntity("ebiBuilder", ebiBuilder, ebiBuilderCodeMap, db_ebiBuilderCodeMap, ts);
    WebUtil.update("controlPanel", "teamProjectPanel");
  }

  /**
   * Writes a status text into each panel row. It finds the local and server entities by the row's
   * code and compares them only when both exist. A row with only one side, or with no differences,
   * ends with an empty status, which becomes the identical message.
   */
  private void compareListedEntity(String moduleType, SqlTable targetTbl, HashMap<String, SqlEntity> localCodeMap,
      HashMap<String, SqlEntity> dbCodeMap, String[] ts) {
    SqlEntity sEntity = null;
    SqlEntity lEntity = null;
    for (int i = 1; i <= targetTbl.size(); i++) {
      String code = targetTbl.getString(i, "code");
      lEntity = localCodeMap.get(code);
      sEntity = dbCodeMap.get(code);
      String status = "";

      if (sEntity != null && lEntity != null) {
        // The first name in ts is always paired with the main data, whatever it is called. Its
        // name is still used for the DD table lookup and in the status text.
        boolean mainTbl = true;
        for (String t : ts) {
          SqlTable stbl;
          SqlTable ltbl = null;
          if (mainTbl) {
            stbl = sEntity.getMainData();
            ltbl = lEntity.getMainData();
            mainTbl = false;
          } else {
            stbl = sEntity.getSubDatas().get(t);
            ltbl = lEntity.getSubDatas().get(t);
          }
          if (stbl != null && ltbl != null) {
            // When the row counts differ, the count difference is recorded and the row-by-row
            // comparison of this table is skipped.
            if (stbl.size() != ltbl.size()) {
              status += t + " diff. number of entry ;";
              continue;
            }
            DdTable subTable = CawGlobal.getDDTable(t);
            for (int j = 1; j <= stbl.size(); j++) {
              // This is the default when no local row matches the keys: server row j is compared
              // with local row j by position.
              int ltblindex = j;
              // Comb set sub-tables are matched by a pair of key columns. For example, a
              // combset_queryset server row with lot 2 and alias "a" is paired with the local row
              // that has the same lot and alias, wherever that row sits.
              if (moduleType.equals("qCombSet")) {
                String footerKey1, footerKey2;
                footerKey1 = footerKey2 = "";
                if (t.equals("combset_queryset_arg")) {
                  footerKey1 = "hLot";
                  footerKey2 = "code";
                } else if (t.equals("combset_input")) {
                  footerKey1 = "code";
                  footerKey2 = "code";
                } else if (t.equals("combset_queryset")) {
                  footerKey1 = "lot";
                  footerKey2 = "alias";
                }
                for (int z = 1; z <= ltbl.size(); z++) {
                  String sKey1 = stbl.getString(j, footerKey1);
                  String sKey2 = stbl.getString(j, footerKey2);
                  String lKey1 = ltbl.getString(z, footerKey1);
                  String lKey2 = ltbl.getString(z, footerKey2);
                  if (sKey1.equals(lKey1) && sKey2.equals(lKey2)) {
                    ltblindex = z;
                    break;
                  }
                }
              } else {
                String footerKey1, footerKey2;
                // Other types match rows by code alone; both keys are the same column.
                footerKey1 = footerKey2 = "code";
                for (int z = 1; z <= ltbl.size(); z++) {
                  String sKey1 = stbl.getString(j, footerKey1);
                  String sKey2 = stbl.getString(j, footerKey2);
                  String lKey1 = ltbl.getString(z, footerKey1);
                  String lKey2 = ltbl.getString(z, footerKey2);
                  if (sKey1.equals(lKey1) && sKey2.equals(lKey2)) {
                    ltblindex = z;
                    break;
                  }
                }
              }
              // The server table is passed as the old data and the local table as the new. For
              // example, two differing fields produce "query_input is different (name,type,);",
              // with a trailing comma inside the parentheses.
              Map<String, Object> diff = genDiff(stbl, ltbl, subTable, j, ltblindex);
              if (diff.size() > 0) {
                String fs = "";
                for (String f : diff.keySet()) {
                  fs += f + ",";
                }
                status += t + " is different (" + fs + ");";
              }
            }
          } else {
            status += t + " is empty ;";
          }
        }
      }
      if (StringLib.isEmpty(status)) {
        status = CawGlobal.getMess("ebi.xml.identical");
      }
      targetTbl.setString(i, "status", status);
      // Cleared so that the next row starts without a match carried over.
      sEntity = null;
      lEntity = null;
    }
  }

  /**
   * Returns field name to new value for each DD column whose value differs between the two rows.
   * Identity, built-in, audit, revision and item-number columns are skipped. A null new value is
   * also skipped, so a field that is empty on the update side never counts as a difference.
   */
  private Map<String, Object> genDiff(SqlTable oldData, SqlTable updateData, DdTable table, int oldRow, int newRow) {
    Map<String, Object> diffMap = new HashMap<>();

    for (DdColumn col : table.getColumn().values()) {
      if (!col.isIdentity() && !col.isBuildin()) {
        Object newValue = updateData.getValue(newRow, col.getName());
        if (newValue == null) {
          continue;
        }
        if (col.getName().equals("createDate")) {
          continue;
        }
        if (col.getName().equals("createUid")) {
          continue;
        }
        if (col.getName().equals("lastModifyDate")) {
          continue;
        }
        if (col.getName().equals("lastModifyUid")) {
          continue;
        }
        if (col.getName().equals("expiredDate")) {
          continue;
        }
        if (col.getName().equals("statusModifyDate")) {
          continue;
        }
        if (col.getName().equals("hId")) {
          continue;
        }
        if (col.getName().equals("iRev")) {
          continue;
        }
        if (col.getName().equals("itemNo")) {
          continue;
        }
        Object oldValue = oldData.getValue(oldRow, col.getName());
        // Comparison uses equals on the new value, so the types must match as well. For example,
        // an Integer 1 against a Long 1 counts as different.
        if (newValue.equals(oldValue) == false) {
          diffMap.put(col.getName(), newValue);
        }
      }
    }
    return diffMap;
  }

  public void refresh() {
    // refreshDBTeamProjects rebuilds teamProject from the server with every row unselected. This
    // drops project rows that loadXml added, although the local maps keep their entities. The
    // panels stay empty until a project is selected again.
    refreshDBTeamProjects();
    retriveEntityLists();
    WebUtil.update("controlPanel", "teamProjectPanel");
  }

  /**
   * Collects one entity per panel row belonging to pjName and writes them as moduleType XML. A
   * dataSourceOption that starts with "useLocal" (covering useLocal and useLocalOw) takes the
   * local entity, matched on localTeamProject. Any other option takes the server entity, matched
   * on serverTeamProject.
   */
  private void exportSqlTable(EbiXmlBuilder builder, String pjName, String moduleType, SqlTable targetTbl,
      HashMap<String, SqlEntity> localCodeMap, HashMap<String, SqlEntity> dbCodeMap, boolean onlyUpdate) {
    if (targetTbl == null) {
      return;
    }
    List<SqlEntity> outputEntityList = new ArrayList<>();
    for (int i = 1; i <= targetTbl.size(); i++) {
      if (targetTbl.getString(i, "dataSourceOption").startsWith("useLocal")) {
        String teamProject = targetTbl.getString(i, "localTeamProject");
        if (pjName.equals(teamProject)) {
          String code = targetTbl.getString(i, "code");
          SqlEntity ett = localCodeMap.get(code);
          outputEntityList.add(ett);
        }
      } else {
        String teamProject = targetTbl.getString(i, "serverTeamProject");
        if (pjName.equals(teamProject)) {
          String code = targetTbl.getString(i, "code");
          SqlEntity ett = dbCodeMap.get(code);
          // This adds an exportDate column to the cached server entity itself, so the value set
          // below also stays in db code map entries between exports.
          ett.getMainData().addField(new SqlTableField("exportDate", Date.class));
          Date exportDate = new Date();
          // validEntityStatus chooses useLocal when the exportDate is not earlier than importFrom,
          // so this later date moves that comparison toward the local side.
          if (onlyUpdate) {
            exportDate = DateLib.dateAdd(exportDate, 100, DatePart.Year); // Push export date far into the future
          }
          ett.getMainData().setObject(1, "exportDate", exportDate);
          outputEntityList.add(ett);
        }
      }
    }
    try {
      builder.genXmlByStruct(outputEntityList, moduleType);
    } catch (DOMException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Saves the local entities chosen in all five panels and reports each result in the row's
   * status. The server maps are not reloaded here; refresh does that.
   */
  public void saveTeamProject() {
    saveTeamProjectEntity("qQuery", ebiQuery);
    saveTeamProjectEntity("qQuerySet", ebiQuerySet);
    saveTeamProjectEntity("qCombSet", ebiCombSet);
    saveTeamProjectEntity("ebiBuilder", ebiBuilder);
    saveTeamProjectEntity("ebiFormat", ebiFormat);
    WebUtil.update("controlPanel");
  }

  /**
   * Each save result is written into the panel row with the same code. Failure messages are joined
   * by newline; a success is marked "OK".
   */
  private void saveTeamProjectEntity(String moduleType, SqlTable ebiEntityList) {
    List<SqlEntity> ettList = obtainEntityFromEntityList(ebiEntityList, moduleType);
    for (SqlEntity ett : ettList) {
      String tpCode = ett.getMainData().getString(1, "teamProject");
      long tpId = ett.getMainData().getLong(1, "ebiTeamProjectId");
      CheckResult result = EbiXmlReaderLib.saveEbiModuleEntity(moduleType, ett);
      int tblRowIndex = getRowIndexByCodeField("code", ett.getMainData().getString(1, "code"), ebiEntityList);
      if (!result.isPass()) {
        List<CheckMsg> msgs = result.getMsgs();
        String status = "";
        for (CheckMsg msg : msgs) {
          status += msg.getInfo_desc() + "\n";
        }
        ebiEntityList.setString(tblRowIndex, "status", status);
      } else {
        ebiEntityList.setString(tblRowIndex, "status", "OK");
      }
    }
  }

  /**
   * Returns the first 1-based row whose field equals code. Zero means not found or blank input,
   * which works as a sentinel because rows start at 1.
   */
  private int getRowIndexByCodeField(String codeField, String code, SqlTable tbl) {
    if (StringLib.isEmpty(codeField) || StringLib.isEmpty(code)) {
      return 0;
    }
    if (tbl == null) {
      return 0;
    }
    for (int i = 1; i <= tbl.size(); i++) {
      if (tbl.getString(i, codeField).equals(code)) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Picks out the local entities for rows whose option starts with "useLocal". Rows with codes
   * missing from the local map are left out.
   */
  private List<SqlEntity> obtainEntityFromEntityList(SqlTable ebiEntityList, String moduleType) {
    List<SqlEntity> ls = new ArrayList<>();
    for (int i = 1; i <= ebiEntityList.size(); i++) {
      String dataSourceOption = ebiEntityList.getString(i, "dataSourceOption");
      if (dataSourceOption != null && dataSourceOption.startsWith("useLocal")) {
        String code = ebiEntityList.getString(i, "code");
        SqlEntity entity = getEntityCodeMap(moduleType).get(code);
        // For useLocalOw, the server iRev is copied onto the cached local entity before saving, so
        // the save carries the server's current revision.
        if (dataSourceOption.equals("useLocalOw")) {
          SqlEntity dbEtt = getDBEntityCodeMap(moduleType).get(code);
          if (dbEtt != null) {
            int sIrev = dbEtt.getMainData().getInteger(1, "iRev");
            entity.getMainData().setInteger(1, "iRev", sIrev);
          }
        }
        if (entity != null) {
          ls.add(entity);
        }
      }
    }
    return ls;
  }

  /**
   * Makes sure pjId has a list before the library fills it. The library call is what puts entities
   * into both the per-project list and the code map.
   */
  private void pushXmlEntity(long pjId, HashMap<String, SqlEntity> codeMap,
      HashMap<Long, List<SqlEntity>> entityListMap, List<SqlEntity> entities, String pjName, String ebiModuleType,
      String menuCode) {
    List<SqlEntity> lt = entityListMap.get(pjId);
    if (lt == null) {
      lt = new ArrayList<>();
      entityListMap.put(pjId, lt);
    }
    EbiXmlReaderLib.pushXmlEntity(codeMap, lt, entities, pjName, ebiModuleType, menuCode);
  }

  /**
   * Rebuilds all five panels from scratch. pjIds and pjCode line up with teamProject rows, and 0
   * marks an unselected row. For example, rows [A selected with id 7, B unselected] give pjIds
   * [7,0] and pjCode ["A",null], so only project 7 is fetched and merged, under code "A".
   */
  private void retriveEntityLists() {
    ebiQuery.clear();
    ebiQuerySet.clear();
    ebiCombSet.clear();
    ebiBuilder.clear();
    ebiFormat.clear();
    long[] pjIds = new long[teamProject.size()];
    String[] pjCode = new String[teamProject.size()];
    for (int i = 1; i <= teamProject.size(); i++) {
      if (teamProject.getBoolean(i, "isSelected")) {
        pjIds[i - 1] = teamProject.getLong(i, "id");
        pjCode[i - 1] = teamProject.getString(i, "code");
      } else {
        pjIds[i - 1] = 0;
      }
    }
    // i tracks the position in pjIds, so pjCode[i - 1] is the code of the current project.
    int i = 0;
    for (long pjId : pjIds) {
      i++;
      if (pjId == 0) {
        continue;
      }
      // The server is fetched again for every selected project on each rebuild. ebiFormat is not
      // fetched on its own, because the ebiBuilder call also fills the format maps.
      refreshDBEntityByPjIds(new long[] {pjId}, "qQuery");
      refreshDBEntityByPjIds(new long[] {pjId}, "qQuerySet");
      refreshDBEntityByPjIds(new long[] {pjId}, "qCombSet");
      refreshDBEntityByPjIds(new long[] {pjId}, "ebiBuilder");
      retriveEntity("qQuery", ebiQuery, pjId, pjCode[i - 1]);
      retriveEntity("qQuerySet", ebiQuerySet, pjId, pjCode[i - 1]);
      retriveEntity("qCombSet", ebiCombSet, pjId, pjCode[i - 1]);
      retriveEntity("ebiBuilder", ebiBuilder, pjId, pjCode[i - 1]);
      retriveEntity("ebiFormat", ebiFormat, pjId, pjCode[i - 1]);
    }
  }

  /**
   * Chooses which sides to merge for one project and type. A null list argument tells
   * mergeEntityList to skip that side. Nothing is added when both sides are empty.
   */
  private void retriveEntity(String moduleType, SqlTable panelTbl, long pjId, String pjCode) {
    List<SqlEntity> localEntities = getEntityMap(moduleType).get(pjId);
    List<SqlEntity> dbEntities = getDBEntityMap(moduleType).get(pjId);
    boolean localEmpty = localEntities == null || localEntities.isEmpty();
    boolean dbEmpty = dbEntities == null || dbEntities.isEmpty();
    if (localEmpty && dbEmpty) {
      return;
    }
    if (!localEmpty && dbEmpty) {
      mergeEntityList(pjCode, panelTbl, null, localEntities, moduleType);
    } else if (!dbEmpty && localEmpty) {
      mergeEntityList(pjCode, panelTbl, dbEntities, null, moduleType);
    } else {
      mergeEntityList(pjCode, panelTbl, dbEntities, localEntities, moduleType);
    }
  }

  /**
   * Adds server entities first, then local ones, skipping any code already in the panel. A code
   * present on both sides therefore appears once: server columns come from the server entity, and
   * localTeamProject and exportDate come from the local code map. A code already shown for an
   * earlier project is not added again.
   */
  private void mergeEntityList(String pjCode, SqlTable tbl, List<SqlEntity> dbEtyList, List<SqlEntity> localEtyList,
      String moduleType) {
    if (dbEtyList != null) {
      for (SqlEntity entity : dbEtyList) {
        SqlTable mainTable = entity.getMainData();
        String code = mainTable.getString(1, "code");
        int tblRowIndex = getRowIndexByCodeField("code", code, tbl);
        if (tblRowIndex > 0) {
          continue;
        }
        tbl.addRow();
        int size = tbl.size();
        long id = mainTable.getLong(1, "id");
        tbl.setLong(size, "id", id);
        tbl.setString(size, "code", code);
        tbl.setString(size, "desc", mainTable.getString(1, "desc"));
        tbl.setValue(size, "serverTeamProject", pjCode);
        tbl.setValue(size, "lastModifyDate", mainTable.getObject(1, "lastModifyDate"));
        tbl.setValue(size, "serverIrev", mainTable.getInteger(1, "iRev"));
        // The local match is found by code alone, so it can come from any loaded project.
        SqlEntity o_entity = getEntityCodeMap(moduleType).get(code);
        if (o_entity != null) {
          tbl.setValue(size, "localTeamProject", o_entity.getMainData().getString(1, "teamProject"));
          tbl.setValue(size, "exportDate", o_entity.getMainData().getObject(1, "exportDate"));
        }
        validEntityStatus(tbl, size, moduleType);
      }
    }
    if (localEtyList != null) {
      for (SqlEntity entity : localEtyList) {
        SqlTable mainTable = entity.getMainData();
        String code = mainTable.getString(1, "code");
        int tblRowIndex = getRowIndexByCodeField("code", code, tbl);
        if (tblRowIndex > 0) {
          continue;
        }
        tbl.addRow();
        int size = tbl.size();
        long id = mainTable.getLong(1, "id");
        tbl.setLong(size, "id", id);
        tbl.setString(size, "code", code);
        tbl.setString(size, "desc", mainTable.getString(1, "desc"));
        tbl.setValue(size, "localTeamProject", pjCode);
        tbl.setValue(size, "exportDate", mainTable.getObject(1, "exportDate"));
        // For a local row, the server details come from the server entity with the same code. Its
        // project code is looked up by id in teamProject.
        SqlEntity o_entity = getDBEntityCodeMap(moduleType).get(code);
        if (o_entity != null) {
          long tpId = o_entity.getMainData().getLong(1, "ebiTeamProjectId");
          String stpName = "";
          // There is no break, so the last matching row wins. If no project id matches, stpName
          // stays empty.
          for (int k = 1; k <= teamProject.size(); k++) {
            if (teamProject.getLong(k, "id") == tpId) {
              stpName = teamProject.getString(k, "code");
            }
          }
          tbl.setValue(size, "serverTeamProject", stpName);
          tbl.setValue(size, "lastModifyDate", o_entity.getMainData().getObject(1, "lastModifyDate"));
          tbl.setValue(size, "serverIrev", o_entity.getMainData().getInteger(1, "iRev"));
        }
        validEntityStatus(tbl, size, moduleType);
      }
    }
  }

  /**
   * Sets the row's default dataSourceOption and status. A server iRev of 0 marks the row as new.
   * importFrom is then taken from ebiMeta. The local exportDate is compared with importFrom: with
   * an exportDate on day 10, an importFrom on day 5 gives useLocal, while day 12 gives useDB with
   * the newer-version status.
   */
  private void validEntityStatus(SqlTable tbl, int index, String moduleType) {
    Date lExportDate = (Date) tbl.getObject(index, "exportDate");
    int sIrev = tbl.getInteger(index, "serverIrev");
    // The option set here is always overwritten below. The new-entity status survives only when
    // the useLocal branch is taken; a local row without an exportDate ends with the newer-version
    // status.
    if (sIrev == 0) {
      tbl.setString(index, "status", CawGlobal.getMess("ebi.xml.newEntity"));
      tbl.setString(index, "dataSourceOption", "useLocal");
    }
    if (ebiMeta != null) {
      String code = tbl.getString(index, "code");
      String stpj = tbl.getString(index, "serverTeamProject");
      String type = "query";
      // ebiFormat rows are matched against metadata of type "ebiBuilder". Any unknown module type
      // keeps the default "query".
      switch (moduleType) {
        case "qQuery":
          type = "query";
          break;
        case "qQuerySet":
          type = "querySet";
          break;
        case "qCombSet":
          type = "combSet";
          break;
        case "ebiBuilder":
          type = "ebiBuilder";
          break;
        case "ebiFormat":
          type = "ebiBuilder";
          break;
      }
      // Matches on code, server team project and type. The last matching metadata row wins.
      for (int i = 1; i <= ebiMeta.size(); i++) {
        String metaCode = ebiMeta.getString(i, "code");
        String metaPj = ebiMeta.getString(i, "tpCode");
        String metaType = ebiMeta.getString(i, "type");
        Date metaImportFrom = (Date) ebiMeta.getObject(i, "importFrom");
        if (metaCode.equals(code) && metaPj.equals(stpj) && metaType.equals(type)) {
          tbl.setValue(index, "importFrom", metaImportFrom);
        }
      }
    }
    Date importFrom = (Date) tbl.getObject(index, "importFrom");
    tbl.setString(index, "dataSourceOption", "useDB");
    // A row with no local exportDate, such as a server-only row, always ends as useDB with the
    // newer-version status.
    if (lExportDate != null && (importFrom == null || importFrom.compareTo(lExportDate) <= 0)) {
      tbl.setString(index, "dataSourceOption", "useLocal");
    } else {
      tbl.setString(index, "status", CawGlobal.getMess("ebi.xml.newerVersion"));
    }
  }

  /**
   * Each module panel gets the common columns and its own ActionListener, which supplies the
   * dataSourceOption choices.
   */
  private void initTable() {
    ebiQuery = new SqlTable();
    initTableCommonFields(ebiQuery);
    ebiQueryTableData = new TableData(ebiQuery);
    ebiQueryTableData.addListener(new ActionListener());
    ebiQuerySet = new SqlTable();
    initTableCommonFields(ebiQuerySet);
    ebiQuerySetTableData = new TableData(ebiQuerySet);
    ebiQuerySetTableData.addListener(new ActionListener());
    ebiCombSet = new SqlTable();
    initTableCommonFields(ebiCombSet);
    ebiCombSetTableData = new TableData(ebiCombSet);
    ebiCombSetTableData.addListener(new ActionListener());
    ebiBuilder = new SqlTable();
    initTableCommonFields(ebiBuilder);
    ebiBuilderTableData = new TableData(ebiBuilder);
    ebiBuilderTableData.addListener(new ActionListener());
    ebiFormat = new SqlTable();
    initTableCommonFields(ebiFormat);
    ebiFormatTableData = new TableData(ebiFormat);
    ebiFormatTableData.addListener(new ActionListener());
    teamProject = new SqlTable();
    teamProject.addField(new SqlTableField("isSelected", Boolean.class));
    teamProject.addField(new SqlTableField("code", String.class));
    teamProject.addField(new SqlTableField("id", Long.class));
    teamProjectTableData = new TableData(teamProject);
  }

  /**
   * These columns are the row layout that mergeEntityList, validEntityStatus, compareListedEntity,
   * exportSqlTable and the combo listener all read and write by name.
   */
  private void initTableCommonFields(SqlTable tbl) {
    if (tbl == null) {
      return;
    }
    tbl.addField(new SqlTableField("id", Long.class));
    tbl.addField(new SqlTableField("localTeamProject", String.class));
    tbl.addField(new SqlTableField("serverTeamProject", String.class));
    tbl.addField(new SqlTableField("code", String.class));
    tbl.addField(new SqlTableField("desc", String.class));
    tbl.addField(new SqlTableField("exportDate", Date.class));
    tbl.addField(new SqlTableField("lastModifyDate", Date.class));
    tbl.addField(new SqlTableField("importFrom", Date.class));
    tbl.addField(new SqlTableField("isProblematic", Boolean.class));
    tbl.addField(new SqlTableField("serverIrev", Integer.class));
    tbl.addField(new SqlTableField("useDB", Boolean.class));
    tbl.addField(new SqlTableField("useLocal", Boolean.class));
    tbl.addField(new SqlTableField("status", String.class));
    tbl.addField(new SqlTableField("dataSourceOption", String.class));

  }

  /**
   * Reloads ebiMeta, clears the team project list and all panels, then fetches every
   * ebiTeamProject with id not equal to 0 through a PUT search. Each project becomes an unselected
   * row. If the response fails, the list stays empty.
   */
  private void refreshDBTeamProjects() {
    ebiMeta = EbiXmlReaderLib.getEbiMeta();
    teamProject.clear();
    ebiQuery.clear();
    ebiQuerySet.clear();
    ebiCombSet.clear();
    ebiBuilder.clear();
    ebiFormat.clear();
    StParameter param = new StParameter();
    param.setStSearch("ebiTeamProject");
    param.setBeId(0);
    FormatCond cond = new FormatCond();
    cond.setLeftField("id");
    cond.setOperator(Operators.UNEQUAL.getValue());
    cond.setRightField("0");
    param.getAppendConds().add(cond);
    RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);
    ws.setObject(param);
    HttpResponse response = ws.sendRequest();
    if (!WsFactory.isResponseOK(response)) {
      return;
    }
    SqlTable teamProjectData = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
    if (teamProjectData != null && teamProjectData.size() > 0) {
      for (int i = 1; i <= teamProjectData.size(); i++) {
        long entityId = teamProjectData.getLong(i, "id");
        teamProject.addRow();
        teamProject.setLong(teamProject.size(), "id", entityId);
        teamProject.setString(teamProject.size(), "code", teamProjectData.getString(i, "code"));
        teamProject.setString(teamProject.size(), "desc", teamProjectData.getString(i, "desc"));
        teamProject.setBoolean(teamProject.size(), "isSelected", false);
      }
    }
  }

  /**
   * Adds a selected row for a project found on disk, unless a row with the same code exists. The
   * new row's desc repeats its name.
   */
  private void pushTeamProject(String pjName, long id) {
    for (int i = 1; i <= teamProject.size(); i++) {
      String pjCode = teamProject.getString(i, "code");
      if (pjCode.equals(pjName)) {
        return;
      }
    }
    int rowIdx = teamProject.addRow();
    teamProject.setLong(rowIdx, "id", id);
    teamProject.setString(rowIdx, "code", pjName);
    teamProject.setString(rowIdx, "desc", pjName);
    teamProject.setBoolean(rowIdx, "isSelected", true);
  }

  /**
   * Reloads server entities of one module for the given project ids. Their lists are cleared or
   * created first. A search returns matching ids, then each entity is read on its own and filed by
   * its own ebiTeamProjectId and code. For ebiBuilder, built-in ebiFormat records are also fetched
   * and filed under their builder's project.
   */
  private void refreshDBEntityByPjIds(long[] ids, String module) {
    for (long id : ids) {
      List<SqlEntity> ls = getDBEntityMap(module).get(id);
      if (ls == null) {
        ls = new ArrayList<>();
        getDBEntityMap(module).put(id, ls);
      } else {
        ls.clear();
      }
    }

    StParameter param = new StParameter();
    param.setStSearch(module);
    param.setBeId(0);
    FormatCond cond = new FormatCond();
    cond.setLeftField("ebiTeamProjectId");
    cond.setOperator(Operators.IN.getValue());
    // For example, ids {7, 9} become "7,9" for the IN condition.
    String joinedIds = "";
    int idCount = 0;
    for (long id : ids) {
      if (idCount > 0) {
        joinedIds = joinedIds + ",";
      }
      joinedIds = joinedIds + id;
      idCount++;
    }
    cond.setRightField(joinedIds);
    param.getAppendConds().add(cond);
    RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);
    ws.setObject(param);
    HttpResponse response = ws.sendRequest();
    // After a failed search, the lists for these ids stay cleared, so the panels show no server
    // entities for them.
    if (!WsFactory.isResponseOK(response)) {
      return;
    }
    SqlTable entityData = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
    List<Long> entityIds = new ArrayList<>();
    HashMap<String, Long> ebiBuilderMenuCodes = new HashMap<>();
    if (entityData != null) {
      for (int i = 1; i <= entityData.size(); i++) {
        long entityId = entityData.getLong(i, "id");
        entityIds.add(entityId);
      }
      for (long id : entityIds) {
        RestfulWs entityWS = WsFactory.createWS("entity/read/" + module, WsType.get);
        entityWS.addQueryParam("menuCode", module);
        entityWS.addQueryParam("id", String.valueOf(id));

        HttpResponse entityResponse = entityWS.sendRequest();
        // Entities that fail to read, or that read empty, are skipped without a message.
        if (!WsFactory.isResponseOK(entityResponse)) {
          continue;
        }

        String entryJson = WsFactory.resolveResponse(entityResponse);
        if (FacesUtil.isEmpty(entryJson)) {
          continue;
        }
        SqlEntity myEntity = JSON.parseObject(entryJson, SqlEntity.class);
        long pjId = myEntity.getMainData().getLong(1, "ebiTeamProjectId");
        getDBEntityMap(module).get(pjId).add(myEntity);
        getDBEntityCodeMap(module).put(myEntity.getMainData().getString(1, "code"), myEntity);
        if (module.equals("ebiBuilder")) {
          ebiBuilderMenuCodes.put(myEntity.getMainData().getString(1, "code"), pjId);
        }
      }
    }

    // The format lists are reset even when no builders were found, so formats from an earlier
    // fetch do not stay in the panel.
    if (module.equals("ebiBuilder")) {
      for (long id : ids) {
        List<SqlEntity> fmls = getDBEntityMap("ebiFormat").get(id);
        if (fmls == null) {
          fmls = new ArrayList<>();
          getDBEntityMap("ebiFormat").put(id, fmls);
        } else {
          fmls.clear();
        }
      }

      if (ebiBuilderMenuCodes.isEmpty()) {
        return;
      }
      // Menu codes are strings, so each one is quoted. For example, builders b1 and b2 give
      // "'b1','b2'", in HashMap iteration order.
      String menuCodes = "";
      for (String menuCode : ebiBuilderMenuCodes.keySet()) {
        if (!menuCodes.equals("")) {
          menuCodes = menuCodes + ",";
        }
        menuCodes = menuCodes + "'" + menuCode + "'";
      }
      StParameter fmparam = new StParameter();
      fmparam.setStSearch("ebiFormat");
      fmparam.setBeId(0);
      FormatCond fmcond = new FormatCond();
      fmcond.setLeftField("menuCode");
      fmcond.setOperator(Operators.IN.getValue());
      fmcond.setRightField(menuCodes);
      fmparam.getAppendConds().add(fmcond);
      FormatCond fmcond2 = new FormatCond();
      fmcond2.setLeftField("buildIn");
      fmcond2.setOperator(Operators.EQUAL.getValue());
      fmcond2.setRightField("true");
      fmparam.getAppendConds().add(fmcond2);
      RestfulWs formatWs = WsFactory.createWS("search/searchData", WsType.put);
      formatWs.setObject(fmparam);
      HttpResponse fmresponse = formatWs.sendRequest();
      if (!WsFactory.isResponseOK(fmresponse)) {
        return;
      }
      SqlTable fmData = JSON.parseObject(WsFactory.resolveResponse(fmresponse), SqlTable.class);

      for (int f = 1; f <= fmData.size(); f++) {
        long fmId = fmData.getLong(f, "id");
        RestfulWs entityWS = WsFactory.createWS("entity/read/ebiFormat", WsType.get);
        entityWS.addQueryParam("menuCode", "ebiFormat");
        entityWS.addQueryParam("id", String.valueOf(fmId));

        HttpResponse entityResponse = entityWS.sendRequest();
        if (!WsFactory.isResponseOK(entityResponse)) {
          continue;
        }

        String entryJson = WsFactory.resolveResponse(entityResponse);
        if (FacesUtil.isEmpty(entryJson)) {
          continue;
        }
        SqlEntity myEntity = JSON.parseObject(entryJson, SqlEntity.class);
        // A format is filed under the project of the builder whose code equals the format's
        // menuCode.
        long pjId = ebiBuilderMenuCodes.get(myEntity.getMainData().getString(1, "menuCode"));
        getDBEntityMap("ebiFormat").get(pjId).add(myEntity);
        getDBEntityCodeMap("ebiFormat").put(myEntity.getMainData().getString(1, "code"), myEntity);
      }
    }
  }

  /**
   * Maps a module type name to its panel table, or null for anything else. The combo listener
   * passes the edit table's name here, so only tables named after a module type get options.
   */
  private SqlTable getSqlTable(String moduleType) {
    switch (moduleType) {
      case "qQuery":
        return ebiQuery;
      case "qQuerySet":
        return ebiQuerySet;
      case "qCombSet":
        return ebiCombSet;
      case "ebiBuilder":
        return ebiBuilder;
      case "ebiFormat":
        return ebiFormat;
    }
    return null;

  }

  /**
   * Any name other than the first four cases, including "ebiFormat", returns the format map.
   */
  private HashMap<Long, List<SqlEntity>> getEntityMap(String moduleType) {
    switch (moduleType) {
      case "qQuery":
        return queryEntityMap;
      case "qQuerySet":
        return querySetEntityMap;
      case "qCombSet":
        return combSetEntityMap;
      case "ebiBuilder":
        return ebiBuilderEntityMap;
    }
    return ebiFormatEntityMap;

  }

  /**
   * Uses the same fallback as getEntityMap, but for the server-side lists.
   */
  private HashMap<Long, List<SqlEntity>> getDBEntityMap(String moduleType) {
    switch (moduleType) {
      case "qQuery":
        return db_queryEntityMap;
      case "qQuerySet":
        return db_querySetEntityMap;
      case "qCombSet":
        return db_combSetEntityMap;
      case "ebiBuilder":
        return db_ebiBuilderEntityMap;
    }
    return db_ebiFormatEntityMap;

  }

  /**
   * Any unmatched name falls back to the local format code map.
   */
  private HashMap<String, SqlEntity> getEntityCodeMap(String moduleType) {
    switch (moduleType) {
      case "qQuery":
        return queryCodeMap;
      case "qQuerySet":
        return querySetCodeMap;
      case "qCombSet":
        return combSetCodeMap;
      case "ebiBuilder":
        return ebiBuilderCodeMap;
    }
    return ebiFormatCodeMap;
  }

  /**
   * Any unmatched name falls back to the server format code map.
   */
  private HashMap<String, SqlEntity> getDBEntityCodeMap(String moduleType) {
    switch (moduleType) {
      case "qQuery":
        return db_queryCodeMap;
      case "qQuerySet":
        return db_querySetCodeMap;
      case "qCombSet":
        return db_combSetCodeMap;
      case "ebiBuilder":
        return db_ebiBuilderCodeMap;
    }
    return db_ebiFormatCodeMap;
  }

  public SqlTable getEbiQuery() {
    return ebiQuery;
  }

  public void setEbiQuery(SqlTable ebiQuery) {
    this.ebiQuery = ebiQuery;
  }

  public TableData getEbiQueryTableData() {
    return ebiQueryTableData;
  }

  public void setEbiQueryTableData(TableData ebiQueryTableData) {
    this.ebiQueryTableData = ebiQueryTableData;
  }

  public SqlTable getEbiQuerySet() {
    return ebiQuerySet;
  }

  public void setEbiQuerySet(SqlTable ebiQuerySet) {
    this.ebiQuerySet = ebiQuerySet;
  }

  public TableData getEbiQuerySetTableData() {
    return ebiQuerySetTableData;
  }

  public void setEbiQuerySetTableData(TableData ebiQuerySetTableData) {
    this.ebiQuerySetTableData = ebiQuerySetTableData;
  }

  public SqlTable getEbiCombSet() {
    return ebiCombSet;
  }

  public void setEbiCombSet(SqlTable ebiCombSet) {
    this.ebiCombSet = ebiCombSet;
  }

  public TableData getEbiCombSetTableData() {
    return ebiCombSetTableData;
  }

  public void setEbiCombSetTableData(TableData ebiCombSetTableData) {
    this.ebiCombSetTableData = ebiCombSetTableData;
  }

  public SqlTable getEbiBuilder() {
    return ebiBuilder;
  }

  public void setEbiBuilder(SqlTable ebiBuilder) {
    this.ebiBuilder = ebiBuilder;
  }

  public TableData getEbiBuilderTableData() {
    return ebiBuilderTableData;
  }

  public void setEbiBuilderTableData(TableData ebiBuilderTableData) {
    this.ebiBuilderTableData = ebiBuilderTableData;
  }

  public SqlTable getTeamProject() {
    return teamProject;
  }

  public void setTeamProject(SqlTable teamProject) {
    this.teamProject = teamProject;
  }

  public TableData getTeamProjectTableData() {
    return teamProjectTableData;
  }

  public void setTeamProjectTableData(TableData teamProjectTableData) {
    this.teamProjectTableData = teamProjectTableData;
  }

  public String getFileDir() {
    return fileDir;
  }

  public void setFileDir(String fileDir) {
    this.fileDir = fileDir;
  }

  /**
   * Returns the live map, not a copy, so a caller's changes affect later merges and exports.
   */
  public HashMap<Long, List<SqlEntity>> getQueryEntityMap() {
    return queryEntityMap;
  }

  public void setQueryEntityMap(HashMap<Long, List<SqlEntity>> queryEntityMap) {
    this.queryEntityMap = queryEntityMap;
  }

  public HashMap<Long, List<SqlEntity>> getQuerySetEntityMap() {
    return querySetEntityMap;
  }

  public void setQuerySetEntityMap(HashMap<Long, List<SqlEntity>> querySetEntityMap) {
    this.querySetEntityMap = querySetEntityMap;
  }

  public HashMap<Long, List<SqlEntity>> getCombSetEntityMap() {
    return combSetEntityMap;
  }

  public void setCombSetEntityMap(HashMap<Long, List<SqlEntity>> combSetEntityMap) {
    this.combSetEntityMap = combSetEntityMap;
  }

  public HashMap<Long, List<SqlEntity>> getEbiBuilderEntityMap() {
    return ebiBuilderEntityMap;
  }

  public void setEbiBuilderEntityMap(HashMap<Long, List<SqlEntity>> ebiBuilderEntityMap) {
    this.ebiBuilderEntityMap = ebiBuilderEntityMap;
  }

  public HashMap<Long, List<SqlEntity>> getDb_queryEntityMap() {
    return db_queryEntityMap;
  }

  public void setDb_queryEntityMap(HashMap<Long, List<SqlEntity>> db_queryEntityMap) {
    this.db_queryEntityMap = db_queryEntityMap;
  }

  public HashMap<Long, List<SqlEntity>> getDb_querySetEntityMap() {
    return db_querySetEntityMap;
  }

  public void setDb_querySetEntityMap(HashMap<Long, List<SqlEntity>> db_querySetEntityMap) {
    this.db_querySetEntityMap = db_querySetEntityMap;
  }

  public HashMap<Long, List<SqlEntity>> getDb_combSetEntityMap() {
    return db_combSetEntityMap;
  }

  public void setDb_combSetEntityMap(HashMap<Long, List<SqlEntity>> db_combSetEntityMap) {
    this.db_combSetEntityMap = db_combSetEntityMap;
  }

  public HashMap<Long, List<SqlEntity>> getDb_ebiBuilderEntityMap() {
    return db_ebiBuilderEntityMap;
  }

  public void setDb_ebiBuilderEntityMap(HashMap<Long, List<SqlEntity>> db_ebiBuilderEntityMap) {
    this.db_ebiBuilderEntityMap = db_ebiBuilderEntityMap;
  }

  public HashMap<String, SqlEntity> getDb_queryCodeMap() {
    return db_queryCodeMap;
  }

  public void setDb_queryCodeMap(HashMap<String, SqlEntity> db_queryCodeMap) {
    this.db_queryCodeMap = db_queryCodeMap;
  }

  public HashMap<String, SqlEntity> getDb_querySetCodeMap() {
    return db_querySetCodeMap;
  }

  public void setDb_querySetCodeMap(HashMap<String, SqlEntity> db_querySetCodeMap) {
    this.db_querySetCodeMap = db_querySetCodeMap;
  }

  public HashMap<String, SqlEntity> getDb_combSetCodeMap() {
    return db_combSetCodeMap;
  }

  public void setDb_combSetCodeMap(HashMap<String, SqlEntity> db_combSetCodeMap) {
    this.db_combSetCodeMap = db_combSetCodeMap;
  }

  public HashMap<String, SqlEntity> getDb_ebiBuilderCodeMap() {
    return db_ebiBuilderCodeMap;
  }

  public void setDb_ebiBuilderCodeMap(HashMap<String, SqlEntity> db_ebiBuilderCodeMap) {
    this.db_ebiBuilderCodeMap = db_ebiBuilderCodeMap;
  }

  public HashMap<String, SqlEntity> getQueryCodeMap() {
    return queryCodeMap;
  }

  public void setQueryCodeMap(HashMap<String, SqlEntity> queryCodeMap) {
    this.queryCodeMap = queryCodeMap;
  }

  public HashMap<String, SqlEntity> getQuerySetCodeMap() {
    return querySetCodeMap;
  }

  public void setQuerySetCodeMap(HashMap<String, SqlEntity> querySetCodeMap) {
    this.querySetCodeMap = querySetCodeMap;
  }

  public HashMap<String, SqlEntity> getCombSetCodeMap() {
    return combSetCodeMap;
  }

  public void setCombSetCodeMap(HashMap<String, SqlEntity> combSetCodeMap) {
    this.combSetCodeMap = combSetCodeMap;
  }

  public HashMap<String, SqlEntity> getEbiBuilderCodeMap() {
    return ebiBuilderCodeMap;
  }

  public void setEbiBuilderCodeMap(HashMap<String, SqlEntity> ebiBuilderCodeMap) {
    this.ebiBuilderCodeMap = ebiBuilderCodeMap;
  }

  public HashMap<Long, List<SqlEntity>> getEbiFormatEntityMap() {
    return ebiFormatEntityMap;
  }

  public void setEbiFormatEntityMap(HashMap<Long, List<SqlEntity>> ebiFormatEntityMap) {
    this.ebiFormatEntityMap = ebiFormatEntityMap;
  }

  public HashMap<Long, List<SqlEntity>> getDb_ebiFormatEntityMap() {
    return db_ebiFormatEntityMap;
  }

  public void setDb_ebiFormatEntityMap(HashMap<Long, List<SqlEntity>> db_ebiFormatEntityMap) {
    this.db_ebiFormatEntityMap = db_ebiFormatEntityMap;
  }

  public HashMap<String, SqlEntity> getEbiFormatCodeMap() {
    return ebiFormatCodeMap;
  }

  public void setEbiFormatCodeMap(HashMap<String, SqlEntity> ebiFormatCodeMap) {
    this.ebiFormatCodeMap = ebiFormatCodeMap;
  }

  public HashMap<String, SqlEntity> getDb_ebiFormatCodeMap() {
    return db_ebiFormatCodeMap;
  }

  public void setDb_ebiFormatCodeMap(HashMap<String, SqlEntity> db_ebiFormatCodeMap) {
    this.db_ebiFormatCodeMap = db_ebiFormatCodeMap;
  }



  public SqlTable getEbiFormat() {
    return ebiFormat;
  }

  public void setEbiFormat(SqlTable ebiFormat) {
    this.ebiFormat = ebiFormat;
  }

  public TableData getEbiFormatTableData() {
    return ebiFormatTableData;
  }

  public void setEbiFormatTableData(TableData ebiFormatTableData) {
    this.ebiFormatTableData = ebiFormatTableData;
  }

  /**
   * Supplies the dataSourceOption choices for the panel tables. One instance is attached to each
   * of the five panels.
   */
  class ActionListener implements TableActionListener, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public ArrayList<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
      SqlTable data = getSqlTable(tableName);
      if (data != null) {
        if (columnName.equals("dataSourceOption")) {
          int serIrev = data.getInteger(rowIndex, "serverIrev");
          Date sModiDate = (Date) data.getObject(rowIndex, "lastModifyDate");
          Date lModiDate = (Date) data.getObject(rowIndex, "exportDate");
          ArrayList<OptionItem> list = new ArrayList<OptionItem>();
          SelectItem item = new SelectItem();
          if (serIrev != 0) {
            item.setValue("useDB");
            item.setLabel(CawGlobal.getMess("ebi.xml.useDB"));
            list.add(item);
            if (lModiDate == null) {
              return list;
            }
            int dateDiff = sModiDate.compareTo(lModiDate);
            if (dateDiff <= 0) {
              item = new SelectItem();
              item.setValue("useLocal");
              item.setLabel(CawGlobal.getMess("ebi.xml.useLocal"));
              list.add(item);
            } else if (dateDiff > 0) {
              item = new SelectItem();
              item.setValue("useLocalOw");
              item.setLabel(CawGlobal.getMess("ebi.xml.useLocalOw"));
              list.add(item);
              // Force overwrite will overwrite local Irev by server one
            }
            return list;
          } else {
            item.setValue("useLocal");
            item.setLabel(CawGlobal.getMess("ebi.xml.useLocal"));
            list.add(item);
          }
          return list;
        }
      }
      return null;
    }
  }
}
