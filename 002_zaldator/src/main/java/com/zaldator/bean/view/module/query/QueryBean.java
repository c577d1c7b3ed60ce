/*
 * Backs a view-scoped JSF page that edits one query definition: a main record plus three row
 * tables for the query's tables (query_table), input parameters (query_input) and output columns
 * (query_output). Buttons on the page and inside table cells arrive in actionPerformed, which
 * opens editor dialogs; their callbacks write the result into the clicked row and call
 * setModified. Value changes are routed by component id and column to handlers that clear the
 * fields the new choice no longer uses, and the inner ActionListener decides per row which of
 * those fields can be edited. The three InputSelectInfo lists used for validation are filled by
 * prepareData after create, read or refresh, and are refilled when the data source id changes.
 * Before saving, the first query table loses its join, and the toolbar hides save and delete for
 * built-in records.
 */
package com.zaldator.bean.view.module.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.dialog.query.CriteriaEditorBean;
import com.zaldator.bean.view.dialog.query.JoinEditorBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.query.DefCriteriaInputDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.query.QueryLocal;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.flag.FlagLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.query.CriteriaOperator;
import com.zaldator.core.share.query.CriteriaType;
import com.zaldator.core.share.query.H2DataType;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.QueryTestResult;
import com.zaldator.core.share.query.entities.QueryEntity;
import com.zaldator.core.share.query.entities.QueryInputParam;
import com.zaldator.core.share.query.entities.QueryOutputColumn;
import com.zaldator.core.share.query.entities.QueryTable;
import com.zaldator.core.share.query.sql.JoinOperation;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * 查询添加/编辑
 */
@ManagedBean(name = "qQuery")
@ViewScoped
public class QueryBean extends ModuleBean implements Serializable, ToolbarStatusDecorator {

  private static final long serialVersionUID = 4850283090734417748L;

  /**
   * Container-injected session bean, looked up by bean name; used here only for the SQL test run
   * and for generating output columns.
   */
  @EJB(beanName = "qQueryEJB")
  private QueryLocal queryEJB;

  /**
   * 校验用：数据模式
   */
  private final InputSelectInfo patternInfos = new InputSelectInfo();

  /**
   * 校验用：表名列表
   */
  private final InputSelectInfo tableInfos = new InputSelectInfo();

  /**
   * 校验用：查询类型
   */
  private final InputSelectInfo lookupInfos = new InputSelectInfo();

  /**
   * Registers a separate listener on each of the three row tables, so cell editability, dropdown
   * lists and defaults for new rows are all decided by the inner ActionListener.
   */
  @Override
  protected void initialized() {
    getTableModel("query_input").addListener(new ActionListener());
    getTableModel("query_output").addListener(new ActionListener());
    getTableModel("query_table").addListener(new ActionListener());
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    // Branches are tested in order and most match the action command, but one matches the
    // component id "tableList". Any command from that table that the earlier branches do not match
    // ends there, even when it is not editTableColBtn.
    String action = vae.getActionCommand();
    if ("editDefExpButton".equals(action)) {
      EditTable eTable = (EditTable) vae.getSource();
      // The cell row is used directly as the SqlTable row index, which starts at 1, as the rec - 1
      // conversion in the join branch shows.
      int rec = eTable.getCellRow();
      SqlTable inputTable = getEntity().getData(eTable.getTableName());
      String formula = inputTable.getString(rec, "defExp");
      // The callback runs when the formula dialog closes and acts only on OK. An empty formula
      // puts the "condition.empty" text on the button cell and any other formula blanks it, which
      // keeps the row consistent with setButtonMess.
      FormulaUtil.openEditor(formula, d -> {
        if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
          String newFormula = (String) d.getReturn().getResult();
          inputTable.setString(rec, "defExp", newFormula);
          if (StringLib.isEmpty(newFormula)) {
            inputTable.setString(rec, "editDefExpButton", CawGlobal.getMess("condition.empty"));
          } else {
            inputTable.setString(rec, "editDefExpButton", "");
          }
          // Re-renders only this row on the client instead of the whole table.
          ModuleUtil.updateEditTableRow(eTable, rec);
          setModified();
        }
      });
    } else if ("editDefCriteriaButton".equals(action)) {
      EditTable eTable = (EditTable) vae.getSource();
      int rec = eTable.getCellRow();
      SqlTable inputTable = getEntity().getData(eTable.getTableName());
      final String dtoJson = inputTable.getString(rec, "defJson"); // DefCriteriaInputDto
      DefCriteriaInputDto dto;
      // defJson holds a DefCriteriaInputDto serialized with fastjson; when it is empty the editor
      // starts from a new dto.
      if (!StringLib.isEmpty(dtoJson)) {
        dto = JSON.parseObject(dtoJson, DefCriteriaInputDto.class);
      } else {
        dto = new DefCriteriaInputDto();
      }
      // 获取CriteriaType
      final String criteriaTypeStr = inputTable.getString(rec, "criteriaType");
      // A row with no criteria type, or with the Unsupported type, posts an error and opens no
      // editor, so the editor always receives a real type.
      if (StringLib.isEmpty(criteriaTypeStr)) {
        MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.criteriaTypeEmpty"));
        return;
      }
      final CriteriaType criteriaType = CriteriaType.valueOf(criteriaTypeStr);
      if (criteriaType == CriteriaType.Unsupported) {
        MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.criteriaTypeEmpty"));
        return;
      }
      CriteriaEditorBean.openEditor(dto, criteriaType, d -> {
        if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
          DefCriteriaInputDto newDto = (DefCriteriaInputDto) d.getReturn().getResult();
          // An Unsupported operator means the row has no criterion, so defJson is cleared instead
          // of storing that operator. setButtonMess and this callback then both show the empty
          // text for the row.
          if (newDto.getOperator() != CriteriaOperator.Unsupported) {
            inputTable.setString(rec, "defJson", JSON.toJSONString(newDto));
          } else {
            inputTable.setString(rec, "defJson", "");
          }
          if (CriteriaOperator.Unsupported.equals(newDto.getOperator())) {
            inputTable.setString(rec, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
          } else {
            inputTable.setString(rec, "editDefCriteriaButton", "");
          }
          ModuleUtil.updateEditTableRow(eTable, rec);
          setModified();
        }
      });
    } else if ("editJoinButton".equals(action)) {
      EditTable eTable = (EditTable) vae.getSource();
      int rec = eTable.getCellRow();
      SqlEntity entity = getEntity();
      QueryEntity query = EntityLib.toObject(entity, QueryEntity.class);
      // The QueryEntity table list starts at index 0 and the cell row starts at 1, so row 1 maps
      // to index 0. isCellEditable only enables this button for rows above 1.
      QueryTable queryTable = query.getTables().get(rec - 1); // 索引从1开始
      JoinEditorBean.JoinDataDto dto = new JoinEditorBean.JoinDataDto();
      dto.setJoinType(queryTable.getJoinType());
      dto.getJoins().addAll(queryTable.getJoins());
      // Only earlier rows that have a table chosen are offered as join partners. For example, rec
      // = 3 takes indexes 0 and 1 and drops either one if its table name is empty.
      List<QueryTable> aheadTables = query.getTables().subList(0, rec - 1).stream()
          .filter(t -> !StringLib.isEmpty(t.getTableName())) // 过滤掉没有选中表的
          .collect(Collectors.toList()); // 只取当前行之前的表
      JoinEditorBean.openEditor(
          dto,
          query.getDsId(),
          queryTable.getTableName(),
          queryTable.getAlias(),
          aheadTables,
          d -> {
            if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
              JoinEditorBean.JoinDataDto newDto = (JoinEditorBean.JoinDataDto) d.getReturn().getResult();
              queryTable.setJoinType(newDto.getJoinType());
              queryTable.getJoins().clear();
              queryTable.getJoins().addAll(newDto.getJoins());
              // The join edits are made on the converted QueryEntity, so they must be merged back
              // into the page entity before they show or get saved.
              EntityLib.mergeToEntity(query, entity);
              setModified();
            }
          }
      );
    } else if ("RunSqlTest".equals(action)) {
      // Rows with no code, and tables lacking a name or an alias, are dropped only from this
      // converted query before it is tested. The page data is not merged back, so its blank rows
      // stay.
      QueryEntity query = EntityLib.toObject(getEntity(), QueryEntity.class);
      // 过滤掉空行
      query.setInputParams(query.getInputParams().stream()
          .filter(p -> !StringLib.isEmpty(p.getCode()))
          .collect(Collectors.toList()));
      query.setOutputColumns(query.getOutputColumns().stream()
          .filter(c -> !StringLib.isEmpty(c.getCode()))
          .collect(Collectors.toList()));
      query.setTables(query.getTables().stream()
          .filter(t -> !StringLib.isEmpty(t.getTableName()) && !StringLib.isEmpty(t.getAlias()))
          .collect(Collectors.toList()));
      // 提交到后台线程执行
      WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("runtest");
      // The test runs outside the request thread, so this request returns at once and the result
      // is collected later through LongRequestLib.
      Thread waitThread = new Thread(new Runnable() {
        @Override
        public void run() {
          QueryTestResult result = queryEJB.executeTest(query);
          LongRequestLib.putResult(waitAction.getId(), result);
        }
      });
      waitThread.start();
    } else if ("showTestResultDialog".equals(action)) {
      // The cache is found through the longReqKey request parameter. When no entry exists nothing
      // is shown and the wait layer is left as it is.
      LongRequestCache cache = LongRequestLib.get(FacesUtil.getRequestParamMap().get("longReqKey"));
      if (cache != null) {
        // Hides the client's wait layer before the result dialog opens.
        FacesUtil.getAssistant().execute("myFrame.toggleFrameLayer('wait', false)");
        CawDialog dialog = CawDialog.createDialog("/view/dialog/query/SqlTestDialog.xhtml", "SqlTestDialog");
        dialog.addParam("testResult", cache.getResult());
        WebUtil.showDialog(dialog);
      }
    } else if ("genOutputs".equals(action)) {
      genOutputs();
    } else if ("tableList".equals(vae.getComponent().getId())) {
      // 查询表：字段选择目前只有界面按钮指定了action
      EditTable eTable = (EditTable) vae.getComponent();
      int rowIndex = eTable.getCellRow();
      SqlTable queryTable = getEntity().getData("query_table");
      if (vae.getActionCommand().equals("editTableColBtn")) {
        // 按钮点事件
        String tableName = ConvertLib.toString(queryTable.getValue(rowIndex, "tableName"));
        String colListStr = queryTable.getString(rowIndex, "selectCols");
        CawDialog dialog = new CawDialog("/view/dialog/query/EditTableColumnDialog", "editTableColumnDialog");
        dialog.addParam("tableName", tableName);
        dialog.addParam("selectedCols", colListStr);
        dialog.addParam("rowIndex", rowIndex);
        dialog.setCallback(new DialogCallback() {
          private static final long serialVersionUID = 1L;

          @Override
          public void processAction(CawDialog dialog) {
            ColSelectResult result = (ColSelectResult) dialog.getReturn().getResult();
            // A null result leaves the row unchanged.
            if (result == null) {
              return;
            }
            // 获取字段
            int rowIndex = result.getRowIndex();
            Set<String> cols = result.getCols();
            // Joins the chosen column names with commas in the set's iteration order. For example
            // {a, b} gives "a,b", and an empty or null set gives "", which also puts the empty
            // text on the button.
            StringBuffer buffer = new StringBuffer();
            if (cols != null) {
              boolean first = true;
              for (String col : cols) {
                if (first) {
                  first = false;
                } else {
                  buffer.append(",");
                }
                buffer.append(col);
              }
            }

            SqlTable query_table = getEntity().getData("query_table");
            if (StringLib.isEmpty(buffer.toString())) {
              query_table.setString(rowIndex, "editTableColBtn", CawGlobal.getMess("condition.empty"));
            } else {
              query_table.setString(rowIndex, "editTableColBtn", "");
            }

            getEntity().getData("query_table").setValue(rowIndex, "selectCols", buffer.toString());
            // Refreshes the row through the component id, because the event's table reference is
            // out of scope in this callback.
            ModuleUtil.updateEditTableRow("tableList", rowIndex);
            setModified();
          }
        });
        WebUtil.showDialog(dialog);
      }
    } else if ("kpiSetup".equals(vae.getActionCommand())) {
      EditTable eTable = (EditTable) vae.getComponent();
      int rowIndex = eTable.getCellRow();

      // Opens the KPI dialog for one output row. It passes the row's stored setting, its own code
      // as the source field, and a JSON list of the output fields that count as numeric.
      SqlTable data = getEntity().getData("query_output");

      CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiFieldKpiSetting", "kpiSetting");
      dialog.addParam("kpiSettingParam", data.getString(rowIndex, "kpiSetting"));
      dialog.addParam("enableCalcField", true);
      dialog.addParam("sourceField", data.getString(rowIndex, "code"));

      JSONArray numCols = new JSONArray();
      // Rows without a code are skipped. A row bound to a table and column counts as numeric when
      // that column's data pattern type is "number"; a free row counts when its dataType is INT,
      // BIGINT, DECIMAL or REAL. The result looks like [{"fieldName":"amt"}].
      for (int i : data) {
        String code = data.getString(i, "code");
        if (StringLib.isEmpty(code))
          continue;
        String tableName = data.getString(i, "tableName");
        String colName = data.getString(i, "colName");
        if (StringLib.isNotEmpty(tableName) && StringLib.isNotEmpty(colName)) {
          CawPattern pattern = DataMaskLib.getPattern(getMainData().getLong(1, "dsId"), tableName, colName);
          if (pattern != null) {
            if ("number".equals(pattern.getType())) {
              JSONObject numCol = new JSONObject();
              numCol.put("fieldName", code);
              numCols.add(numCol);
            }
          }
        } else {
          String dataType = data.getString(i, "dataType");
          if (dataType != null && (dataType.equals("INT") || dataType.equals("BIGINT") || dataType.equals("DECIMAL") || dataType.equals("REAL"))) {
            JSONObject numCol = new JSONObject();
            numCol.put("fieldName", code);
            numCols.add(numCol);
          }
        }
      }
      dialog.addParam("numCols", JSON.toJSONString(numCols));
      dialog.setCallback(new DialogCallback() {
        private static final long serialVersionUID = 1L;

        @Override
        public void processAction(CawDialog dialog) {
          // Only OK stores a setting, and a null or empty JSON object clears kpiSetting instead of
          // saving "{}".
          if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())){
            JSONObject kpiSetting = (JSONObject)dialog.getReturn().getResult();
            if (kpiSetting == null || kpiSetting.isEmpty()){
              data.setString(rowIndex,"kpiSetting","");
            } else{
              data.setString(rowIndex,"kpiSetting",JSON.toJSONString(kpiSetting));
            }
            setModified();
          }
        }
      });
      WebUtil.showDialog(dialog);
    } else if ("langChanged".equals(action)) {
      // Re-applies the localized empty-condition text after a language switch; setButtonMess only
      // writes cells that are empty.
      setButtonMess();
    }
  }

  @Override
  public boolean validateValue(ValidateEvent ve) {
    // Returns false to reject a cell value that is not in the known lists. Checks on the table and
    // input lists run only when the main record's dsId is 0, and so do the tableName and colName
    // checks on the output list, while ncField is always checked. Empty values pass every check.
    if ("tableList".equals(ve.getComponent().getId()) && getMainData().getLong(1, "dsId") == 0) {
      EditTable editTable = (EditTable) ve.getComponent();
      if ("tableName".equals(editTable.getCellColumnName())) {
        String tableName = (String) ve.getNewValue();
        if (StringLib.isNotEmpty(tableName)) {
          if (!tableInfos.getInfos().contains(tableName)) {
            return false;
          }
        }
      } else if ("lookupField".equals(editTable.getCellColumnName())) {
        String lookupField = (String) ve.getNewValue();
        if (StringLib.isNotEmpty(lookupField)) {
          // The allowed columns come from the data dictionary entry for the row's table. When no
          // entry is found selectInfo is null and any value is accepted.
          InputSelectInfo selectInfo = getTableColSelectInfo(getEntity().getData("query_table").getString(editTable.getCellRow(), "tableName"));
          if (selectInfo != null && !selectInfo.getInfos().contains(lookupField)) {
            return false;
          }
        }
      } else if ("lookupType".equals(editTable.getCellColumnName())) {
        String lookupType = (String) ve.getNewValue();
        if (StringLib.isNotEmpty(lookupType)) {
          if (!lookupInfos.getInfos().contains(lookupType)) {
            return false;
          }
        }
      }
    } else if ("inputList".equals(ve.getComponent().getId()) && getMainData().getLong(1, "dsId") == 0) {
      EditTable editTable = (EditTable) ve.getComponent();
      if ("lookupType".equals(editTable.getCellColumnName())) {
        String lookupType = (String) ve.getNewValue();
        if (StringLib.isNotEmpty(lookupType)) {
          if (!lookupInfos.getInfos().contains(lookupType)) {
            return false;
          }
        }
      } else if ("pattern".equals(editTable.getCellColumnName())) {
        String pattern = (String) ve.getNewValue();
        if (StringLib.isNotEmpty(pattern)) {
          if (!patternInfos.getInfos().contains(pattern)) {
            return false;
          }
        }
      }
    } else if ("outputList".equals(ve.getComponent().getId())) {
      EditTable editTable = (EditTable) ve.getComponent();
      if ("tableName".equals(editTable.getCellColumnName()) && getMainData().getLong(1, "dsId") == 0) {
        String tableName = (String) ve.getNewValue();
        if (StringLib.isNotEmpty(tableName)) {
          if (!tableInfos.getInfos().contains(tableName)) {
            return false;
          }
        }
      } else if ("colName".equals(editTable.getCellColumnName()) && getMainData().getLong(1, "dsId") == 0) {
        String colName = (String) ve.getNewValue();
        if (StringLib.isNotEmpty(colName)) {
          InputSelectInfo selectInfo = getTableColSelectInfo(getEntity().getData("query_output").getString(editTable.getCellRow(), "tableName"));
          if (selectInfo != null && !selectInfo.getInfos().contains(colName)) {
            return false;
          }
        }
      } else if ("ncField".equals(editTable.getCellColumnName())) {
        String ncField = (String) ve.getNewValue();
        if (StringLib.isNotEmpty(ncField)) {
          SqlTable outputTable = getEntity().getData("query_output");
          // An NC field must equal the code of some output row, which may be its own row. A match
          // returns true directly, without calling super.validateValue.
          for (int i : outputTable) {
            if (StringLib.isEqual(ncField, outputTable.getString(i, "code"))) {
              return true;
            }
          }
          //找不到对应NC字段，输入错误
          return false;
        }
      }
    }
    // Any value not rejected above is left to the base class.
    return super.validateValue(ve);
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String id = vce.getComponent().getId();
    // Toggling the structure flag changes the layout, so the whole mainView is re-rendered.
    if ("query_struct".equals(id)) {
      WebUtil.update("mainView");
    } else if ("query_dsId".equals(id)) {
      // Only the validation lists follow the new data source; existing row values are kept.
      onDsIdChange((long) vce.getNewValue());
    } else if ("tableList".equals(id)) {
      EditTable editTable = (EditTable) vce.getComponent();
      String colName = editTable.getCellColumnName();
      if ("tableName".equals(colName)) {
        onTableNameChange(editTable);
      } else if ("withLookup".equals(colName)) {
        onTableWithLookupChange(editTable);
      } else if ("selectCols".equals(colName)) {
        onTableSelectColsLookupChange(editTable);
      }
    } else if ("inputList".equals(id)) {
      EditTable editTable = (EditTable) vce.getComponent();
      if ("dataType".equals(editTable.getCellColumnName())) {
        onInputDataTypeChange(editTable);
      }
    } else if ("outputList".equals(id)) {
      EditTable editTable = (EditTable) vce.getComponent();
      if ("dataType".equals(editTable.getCellColumnName())) {
        onOutputDataTypeChange(editTable);
      }
    }
  }

  @Override
  protected boolean beforeSaveAction(ModuleAction action) {
    // In structured mode, a queryMainTable flag on any row other than row 1 blocks the save with
    // an error, so the main table must be first.
    if (getMainData().getBoolean(1, "struct")) {
      SqlTable queryTable = getEntity().getData("query_table");
      for (int i : queryTable) {
        if (queryTable.getBoolean(i, "queryMainTable") && i != 1) {
          MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("query.mainTabeFirst"), false, true);
          return false;
        }
      }
    }
    return super.beforeSaveAction(action);
  }

  @Override
  public void beforeSave(ModuleAction action) {
    // A new record (id 0) saved outside debug mode is always stored with buildIn false.
    if (!CawLib.isApDebug() && getMainData().getLong(1, "id") == 0) { //ID是0并且非调试模式，则不能添加内置的
      getMainData().setBoolean(1, "buildIn", false);
    }

    QueryEntity query = EntityLib.toObject(getEntity(), QueryEntity.class);
    List<QueryTable> queryTables = query.getTables();
    // The first table is the base of the query, so its join type is set to Unsupported and its
    // joins are cleared. This also drops any join left on a row that was moved into first place.
    if (!queryTables.isEmpty()) {
      queryTables.get(0).setJoinType(JoinOperation.Unsupported);
      queryTables.get(0).getJoins().clear();
    }

    EntityLib.mergeToEntity(query, getEntity());
  }

  @Override
  public void afterCreated(ModuleAction action) {
    prepareData();
  }

  @Override
  public void afterRead(ModuleAction action) {
    // A read prepares the helper fields only when the action carries a true status; without the
    // parameter the default is false.
    if ((boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
      prepareData();
    }
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    prepareData();
  }

  /**
   * 设置按钮的显示文字
   */
  private void setButtonMess() {
    SqlEntity entity = getEntity();

    // 查询表
    SqlTable query_table = entity.getData("query_table");
    // Writes the empty text only to rows whose selectCols is empty and never blanks filled rows.
    // Code that fills a value blanks the button text itself, as the dialog callbacks do.
    for (int i = 1; i <= query_table.size(); i++) {
      if (StringLib.isEmpty(query_table.getString(i, "selectCols"))) { //字段为空
        query_table.setString(i, "editTableColBtn", CawGlobal.getMess("condition.empty"));
      }
    }

    // 查询参数
    SqlTable query_input = entity.getData("query_input");
    // A row counts as having no criterion when defJson is empty or holds the Unsupported operator.
    for (int i : query_input) {
      String dtoJson = query_input.getString(i, "defJson");
      if (!StringLib.isEmpty(dtoJson)) {
        DefCriteriaInputDto dto = JSON.parseObject(dtoJson, DefCriteriaInputDto.class);
        if (CriteriaOperator.Unsupported.equals(dto.getOperator())) {
          query_input.setString(i, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
        }
      } else {
        query_input.setString(i, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
      }
      if (StringLib.isEmpty(query_input.getString(i, "defExp"))) {
        query_input.setString(i, "editDefExpButton", CawGlobal.getMess("condition.empty"));
      }
    }
  }

  /**
   * 为Table数据加入辅助字段
   */
  private void prepareData() {
    SqlEntity entity = getEntity();
    QueryEntity query = EntityLib.toObject(entity, QueryEntity.class);
    // 使用append模式
    this.getTableModel("query_table").setAppendData(true);
    this.getTableModel("query_input").setAppendData(true);
    this.getTableModel("query_output").setAppendData(true);
    // 初始化校验用数据
    tableInfos.getInfos().clear();
    tableInfos.getInfos().addAll(DataMaskLib.getTableList(query.getDsId()));
    lookupInfos.getInfos().clear();
    lookupInfos.getInfos().addAll(DataMaskLib.getSearchList(query.getDsId()));
    patternInfos.getInfos().clear();
    patternInfos.getInfos().addAll(DataMaskLib.getPatternList(query.getDsId()));
    // 查询表SqlTable中增加字段
    SqlTable query_table = entity.getData("query_table");
    // The button fields exist only for display and must be added before setButtonMess writes to
    // them.
    query_table.addField(new SqlTableField("editTableColBtn", String.class));
    // 查询条件中增加表达式字段
    SqlTable query_input = entity.getData("query_input");
    query_input.addField(new SqlTableField("editDefCriteriaButton", String.class));
    query_input.addField(new SqlTableField("editDefExpButton", String.class));
    // 设置按钮显示文字
    setButtonMess();
  }

  /**
   * Asks the session bean to derive output columns from the SQL, the default output table and the
   * input parameters that have a code. Values the user entered on existing columns with the same
   * code are then carried over, so regenerating keeps id, messCode and ncField.
   */
  private void genOutputs() {
    QueryEntity query = EntityLib.toObject(getEntity(), QueryEntity.class);
    List<QueryInputParam> params = query.getInputParams().stream()
        .filter(p -> !StringLib.isEmpty(p.getCode()))
        .collect(Collectors.toList());
    try {
      List<QueryOutputColumn> outputs = queryEJB.genOutputColumns(query.getDsId(), query.getSql(), query.getDefOutputTable(), params);
      // 加入原结果字段的Mess
      Map<String, QueryOutputColumn> oldCols = new HashMap<>();
      for (QueryOutputColumn column : query.getOutputColumns()) {
        // With duplicate codes, the later column wins in the map.
        oldCols.put(column.getCode(), column);
      }
      // 尝试寻找id字段
      boolean findId = false;
      for (QueryOutputColumn column : outputs) {
        if ("id".equals(column.getCode())) {
          findId = true;
          break;
        }
      }
      for (QueryOutputColumn column : outputs) {
        QueryOutputColumn found = oldCols.get(column.getCode());
        if (found != null) {
          column.setId(found.getId());
          if (!StringLib.isEmpty(found.getMessCode())) {
            column.setMessCode(found.getMessCode());
          }
          if (!StringLib.isEmpty(found.getNcField())) {
            column.setNcField(found.getNcField());
          }
        }
        // 如果存在id字段，补充code=>id
        if (findId && "code".equals(column.getCode()) && StringLib.isEmpty(column.getNcField())) {
          column.setNcField("id");
        }
      }
      query.setOutputColumns(outputs);
      EntityLib.mergeToEntity(query, getEntity());
      EditTable eTable = (EditTable) WebUtil.findComponent("outputList");
      eTable.fireTableDataChanged();
      MessageUtil.postMessage(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("q.query.genOutputs.success"));
    } catch (Exception e) {
      MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.query.genOutputs.failed"));
      CawLog.logException(e);
    }
  }

  private void onInputDataTypeChange(EditTable editTable) {
    EditTableModel tableModel = (EditTableModel) editTable.getModel();
    // Maps the event cell's row id through the model to the data row index.
    int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
    SqlTable table = getEntity().getData(editTable.getTableName());
    String dataTypeStr = table.getString(rowIndex, "dataType");
    // Lookup clears defExp and pattern. Criteria clears defExp and lookupType. Any other type
    // clears lookupType and the criteria fields but keeps defExp. These fields match what
    // isCellEditable opens for each type.
    if (dataTypeStr != null && !dataTypeStr.isEmpty() && !"Unsupported".equals(dataTypeStr)) {
      InputDataType dataType = InputDataType.valueOf(dataTypeStr);
      if (dataType == InputDataType.Lookup) {
        table.setString(rowIndex, "defExp", "");
        table.setString(rowIndex, "pattern", ""); //校验
        table.setString(rowIndex, "editDefExpButton", CawGlobal.getMess("condition.empty"));
      } else {
        table.setString(rowIndex, "lookupType", "");
      }
      if (dataType == InputDataType.Criteria) {
        // 自定义条件字段子类型
        table.setString(rowIndex, "defExp", "");
        table.setString(rowIndex, "editDefExpButton", CawGlobal.getMess("condition.empty"));
      } else {
        table.setString(rowIndex, "criteriaType", "");
        table.setString(rowIndex, "defJson", "");
        table.setString(rowIndex, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
      }
    } else {    // 为空或不支持时
      table.setString(rowIndex, "lookupType", "");      // 查询类型
      table.setString(rowIndex, "criteriaType", "");    // 条件类型
      table.setString(rowIndex, "defJson", "");         // 条件定义:Json
      table.setString(rowIndex, "defExp", "");          // 默认表达式
      table.setString(rowIndex, "pattern", "");         // 校验
      table.setString(rowIndex, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
      table.setString(rowIndex, "editDefExpButton", CawGlobal.getMess("condition.empty"));
    }
  }

  private void onOutputDataTypeChange(EditTable editTable) {
    EditTableModel tableModel = (EditTableModel) editTable.getModel();
    int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
    SqlTable table = getEntity().getData(editTable.getTableName());
    String dataTypeStr = table.getString(rowIndex, "dataType");
    // Precision and scale are read, zeroed, and then restored only where the new type uses them.
    // For example, switching DECIMAL(10,2) to NVARCHAR keeps precision 10 and sets scale to 0, and
    // switching to INT gives 0 and 0.
    int precision = table.getInteger(rowIndex, "precision");
    int scale = table.getInteger(rowIndex, "scale");
    table.setInteger(rowIndex, "precision", 0);
    table.setInteger(rowIndex, "scale", 0);

    if (dataTypeStr != null && !dataTypeStr.isEmpty()) {
      H2DataType dataType = H2DataType.valueOf(dataTypeStr);
      // Types not listed have no case, so they keep the zeros, which matches the locked precision
      // and scale cells in isCellEditable.
      switch (dataType) {
        case NCHAR:
        case NVARCHAR:
        case BINARY:
          table.setInteger(rowIndex, "precision", precision);
          break;
        case DECIMAL:
          table.setInteger(rowIndex, "precision", precision);
          table.setInteger(rowIndex, "scale", scale);
          break;
      }
    }
  }

  /**
   * 修改是否有查询列
   */
  private void onTableWithLookupChange(EditTable editTable) {
    EditTableModel tableModel = (EditTableModel) editTable.getModel();
    int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
    SqlTable table = getEntity().getData(editTable.getTableName());
    boolean withLookup = table.getBoolean(rowIndex, "withLookup");
    // Unchecking withLookup clears the three lookup columns, which isCellEditable also makes
    // read-only for the row.
    if (!withLookup) {
      table.setString(rowIndex, "inputMess", "");
      table.setString(rowIndex, "lookupField", "");
      table.setString(rowIndex, "lookupType", "");
    }
  }

  /**
   * 选择表
   */
  private void onTableNameChange(EditTable editTable) {
    EditTableModel tableModel = (EditTableModel) editTable.getModel();
    SqlTable table = getEntity().getData(editTable.getTableName());
    int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
    String tableName = table.getString(rowIndex, "tableName");
    // Clearing the table name also clears its alias and description.
    if (StringLib.isEmpty(tableName)) {
      // 清空数据
      table.setString(rowIndex, "alias", "");
      table.setString(rowIndex, "tableMess", "");
    } else {
      String alias = table.getString(rowIndex, "alias");
      if (StringLib.isEmpty(alias)) {
        // 生成Alias名
        Map<String, List<Integer>> seekIndex = SqlTableLib.genSeekIndex(table, "alias");
        for (int i = 0; i < 26; i++) {
          alias = String.valueOf((char) ('A' + i));
          List<Integer> index = seekIndex.get(alias);
          if (index == null || index.isEmpty()) {
            table.setString(rowIndex, "alias", alias);
            break;
          }
        }
      }
      long dsId = getEntity().getMainData().getLong(1, "dsId");
      // The description comes from the data dictionary; when no entry is found the previous
      // tableMess is kept.
      DdTable ddTable = DataMaskLib.getDDTable(dsId, tableName);
      // 填写表名Mess
      if (ddTable != null) {
        table.setString(rowIndex, "tableMess", ddTable.getMess());
      }
    }
  }

  /**
   * Joins the "desc" values of the lookup result with commas into selectCols. For example, three
   * rows give "x,y,z" with no trailing comma.
   */
  private void onTableSelectColsLookupChange(EditTable editTable) {
    SqlTable queryTable = getEntity().getData(editTable.getTableName());
    SqlTable lookupList = editTable.getLookupResult();
    StringBuffer lookupStr = new StringBuffer();
    for (int i = 1; i <= lookupList.size(); i++) {
      lookupStr.append(lookupList.getString(i, "desc"));
      lookupStr.append(i == lookupList.size() ? "" : ",");
    }
    queryTable.setValue(editTable.getCellRow(), "selectCols", lookupStr.toString());
  }

  /**
   * 更改账套后重新加载校验用数据
   */
  private void onDsIdChange(long dsId) {
    // Called when the data source changes, so later validation and dropdowns use the new source's
    // tables, search types and patterns.
    tableInfos.getInfos().clear();
    tableInfos.getInfos().addAll(DataMaskLib.getTableList(dsId));
    lookupInfos.getInfos().clear();
    lookupInfos.getInfos().addAll(DataMaskLib.getSearchList(dsId));
    patternInfos.getInfos().clear();
    patternInfos.getInfos().addAll(DataMaskLib.getPatternList(dsId));
  }

  @Override
  public void updateToolbar(ToolbarStatus.ActionStatus status) {
    // Debug mode skips every toolbar restriction below.
    if (CawLib.isApDebug())
      return;

    // Save, delete and saveAs, when enabled, also need the "m18.query" flag to pass. Otherwise the
    // button is disabled, hidden and given a not-allowed tooltip.
    if ((ModuleAction.ActionType.save.name().equals(status.getName()) ||
        ModuleAction.ActionType.delete.name().equals(status.getName()) ||
        ModuleAction.ActionType.saveAs.name().equals(status.getName())) &&
        !status.isDisable()) {
      boolean flagPass = FlagLib.check("m18.query");
      if (!flagPass) {
        status.applyTile(CawGlobal.getMess("core.notAllow"));
        status.setDisable(true);
        status.setVisible(false);
        return;
      }
    }

    SqlTable mainData = getMainData();
    // For built-in records, save and delete are hidden with a no-right tooltip. saveAs is
    // untouched, so it still passes through the flag check above.
    if (mainData != null && mainData.getBoolean(1, "buildIn")) {
      if (ModuleAction.ActionType.delete.name().equals(status.getName())) {
        status.applyTile(CawGlobal.getMess("msg.noRight"));
        status.setDisable(true);
        status.setVisible(false);
      } else if (ModuleAction.ActionType.save.name().equals(status.getName())) {
        status.applyTile(CawGlobal.getMess("msg.noRight"));
        status.setDisable(true);
        status.setVisible(false);
      }
    }
  }

  /**
   * The final field is returned, so the page always binds to the same list, which prepareData and
   * onDsIdChange refill in place.
   */
  public InputSelectInfo getPatternInfos() {
    return patternInfos;
  }

  public InputSelectInfo getTableInfos() {
    return tableInfos;
  }

  public InputSelectInfo getLookupInfos() {
    return lookupInfos;
  }

  /**
   * 设置单据已经修改，可以保存
   */
  private void setModified() {
    // Marks the client frame as modified. Dialog callbacks change data outside normal cell edits,
    // so they call this themselves.
    FacesUtil.getAssistant().execute("myFrame.setModified(true);");
  }

  /**
   * 获取数据表字段作为 InputSelectInfo
   *
   * @param tableName 表名
   * @return InputSelectInfo
   */
  private InputSelectInfo getTableColSelectInfo(String tableName) {
    // Returns null when the table is not in the data dictionary, and callers treat null as no
    // restriction on the value.
    InputSelectInfo result = null;
    DdTable ddTable = DataMaskLib.getDDTable(getMainData().getLong(1, "dsId"), tableName);
    if (ddTable != null) {
      result = new InputSelectInfo();
      result.getInfos().addAll(ddTable.getColumn().keySet());
    }
    return result;
  }

  /**
   * Table事件
   */
  class ActionListener implements TableActionListener, Serializable {
    private static final long serialVersionUID = -5712511283201206584L;

    @Override
    public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
      // The input row's data type decides the editable columns. Lookup opens lookupType; Criteria
      // opens criteriaType, its button and pattern; every other type opens defExp, its button and
      // pattern. Rows with no data type lock all six.
      if ("query_input".equals(tableName)) {
        if ("lookupType".equals(columnName) ||
            "criteriaType".equals(columnName) ||
            "editDefCriteriaButton".equals(columnName) ||
            "defExp".equals(columnName) ||
            "editDefExpButton".equals(columnName) ||
            "pattern".equals(columnName)
            ) {
          SqlTable data = getEntity().getData(tableName);
          String dataTypeStr = data.getString(rowIndex, "dataType"); //查询类型
          if (StringLib.isEmpty(dataTypeStr)) {
            return false;
          }
          InputDataType dataType = InputDataType.valueOf(dataTypeStr);
          if (dataType == InputDataType.Lookup) {
            if ("lookupType".equals(columnName))
              return true;
          }
          if (dataType == InputDataType.Criteria) {
            if ("criteriaType".equals(columnName) || "editDefCriteriaButton".equals(columnName) || "pattern".equals(columnName))
              return true;
          }
          if (dataType != InputDataType.Lookup && dataType != InputDataType.Criteria) {
            if ("defExp".equals(columnName) || "editDefExpButton".equals(columnName) || "pattern".equals(columnName)) {
              return true;
            }
          }
          return false;
        }
      } else if ("query_output".equals(tableName)) {
        // NCHAR, NVARCHAR and BINARY open precision only, DECIMAL opens precision and scale, and
        // every other type, or an empty type, locks both.
        if ("precision".equals(columnName) || "scale".equals(columnName)) {
          SqlTable data = getEntity().getData(tableName);
          String dataTypeStr = data.getString(rowIndex, "dataType");
          if (StringLib.isEmpty(dataTypeStr)) {
            return false;
          }
          H2DataType dataType = H2DataType.valueOf(dataTypeStr);
          switch (dataType) {
            case NCHAR:
            case NVARCHAR:
            case BINARY:
              return "precision".equals(columnName);
            case DECIMAL:
              return "precision".equals(columnName) || "scale".equals(columnName);
            default:
              return false;
          }
        } else if ("kpiSetup".equals(columnName)) {
          SqlTable data = getEntity().getData(tableName);

          CawPattern pattern = DataMaskLib.getPattern(getMainData().getLong(1, "dsId"),
              data.getString(rowIndex, "tableName"), data.getString(rowIndex, "colName"));

          if (pattern != null) {
            if ("imgCode".equals(pattern.getCode()) ||
                "html".equals(pattern.getCode()) ||
                "lookup".equals(pattern.getType()))
              return false;
          }
        }
      } else if ("query_table".equals(tableName)) {
        // The lookup columns follow the row's withLookup flag.
        if ("inputMess".equals(columnName) || "lookupField".equals(columnName) || "lookupType".equals(columnName)) {
          return getEntity().getData(tableName).getBoolean(rowIndex, "withLookup");
        } else if ("editJoinButton".equals(columnName)) {
          // Row 1 is the base table, which beforeSave strips of joins, so only later rows can edit
          // a join.
          return rowIndex > 1; //第一张表不加Join
        }
      }
      return true;
    }

    @Override
    public void afterAction(TableAction action) {
      // New rows do not pass through setButtonMess, so their button cells get the empty text here,
      // after rows are added or inserted.
      String tableName = action.getEditTable().getTableName();
      if ("query_input".equals(tableName)) {
        if (TableAction.ActionType.addBeforeRow.equals(action.getActionType()) || TableAction.ActionType.addRow.equals(action.getActionType())) {
          SqlTable data = getEntity().getData(tableName);
          data.setString(action.getEditTable().getNewIndex(), "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
          data.setString(action.getEditTable().getNewIndex(), "editDefExpButton", CawGlobal.getMess("condition.empty"));
        }
      } else if ("query_table".equals(tableName)) {
        if (TableAction.ActionType.addBeforeRow.equals(action.getActionType()) || TableAction.ActionType.addRow.equals(action.getActionType())) {
          SqlTable data = getEntity().getData(tableName);
          data.setString(action.getEditTable().getNewIndex(), "editTableColBtn", CawGlobal.getMess("condition.empty"));
        }
      }
    }

    @Override
    public InputSelectInfo getInputSelectInfo(String tableName, int rowIndex, String columnName) {
      if ("query_table".equals(tableName)) {
        if ("lookupField".equals(columnName)) {
          return getTableColSelectInfo(getEntity().getData(tableName).getString(rowIndex, "tableName"));
        }
      } else if ("query_output".equals(tableName)) {
        SqlTable data = getEntity().getData(tableName);
        if ("colName".equals(columnName)) {
          return getTableColSelectInfo(data.getString(rowIndex, "tableName"));
        } else if ("ncField".equals(columnName) || "ncLookupTypeField".equals(columnName) || "hideZeroField".equals(columnName)) {
          InputSelectInfo result = new InputSelectInfo();
          for (int i : data) {
            if (StringLib.isNotEmpty(data.getString(i, "code"))) {
              result.getInfos().add(data.getString(i, "code"));
            }
          }
          return result;
        }
      }
      return null;
    }
  }
}
