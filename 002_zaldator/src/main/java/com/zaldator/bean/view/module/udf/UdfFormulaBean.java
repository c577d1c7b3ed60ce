/*
 * JSF view-scoped bean behind the editor for user-defined formulas, which are either functions
 * (formulaType 1) or variables (any other type). It keeps the main row's paraList in step with the
 * non-empty rows of the "udfformulaparam" table and refreshes the "fnStart" header, which
 * getFnStart builds from code and paraList. The "exportSys" action searches the system formulas of
 * one app, reads each one by id and logs them as JSON. The "testFormula" action opens the formula
 * editor dialog with a call expression built from test values. Save, toolbar and lookup hooks
 * limit system-use and hidden formulas when not in debug mode.
 */
package com.zaldator.bean.view.module.udf;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.entities.UdfFn;
import com.zaldator.core.share.entities.UdfFormula;
import com.zaldator.core.share.entities.UdfVar;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@SuppressWarnings("Duplicates")
@ManagedBean(name = "udfFormula")
@ViewScoped
public class UdfFormulaBean extends ModuleBean implements
    ToolbarStatusDecorator {

  private static final long serialVersionUID = -5557665629333343245L;

  @Override
  protected void initialized() {
    // Row deletes and duplicates come through this listener, while edits to the param column
    // arrive through valueChange; both paths end in updateParamList.
    getTableModel("udfformulaparam").addListener(new ActionListener());
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String id = vce.getComponent().getId();
    if ("udfformula_formulaType".equals(id)) {
      WebUtil.update("paraType", "paramTable");
      updateParamList();
    } else if ("udfformula_paraType".equals(id)) {
      int oldType = (Integer) vce.getOldValue();
      int newType = (Integer) vce.getNewValue();
      // Only a switch into or out of paraType 2 changes whether the parameter table applies. For
      // example, 0 to 1 does nothing, while 1 to 2 refreshes the table and clears paraList.
      if ((oldType == 2 && newType != 2) || (oldType != 2 && newType == 2)) {// change between
        // infinity & others
        WebUtil.update("paraType", "paramTable");
        updateParamList();
      }
    } else if ("udfFormulaParam".equals(id)) {
      EditTable editTable = (EditTable) vce.getComponent();
      String colName = editTable.getCellColumnName();
      if ("param".equals(colName)) {
        updateParamList();
      }
    } else if ("udfformula_code".equals(id)) {
      WebUtil.update("fnStart");
    }
  }

  /**
   * Joins the non-empty params with ", ", so rows "a", "", "b" give "a, b". For a variable, or for
   * paraType 2, the list stays an empty string.
   */
  private void updateParamList() {
    String paramList = "";
    if (getMainData().getInteger(1, "formulaType") == 1
        && getMainData().getInteger(1, "paraType") != 2) {
      SqlTable params = getEntity().getData("udfformulaparam");

      for (int row : params) {
        String param = params.getString(row, "param");
        if (StringLib.isEmpty(param)) {
          continue;
        }

        if (StringLib.isNotEmpty(paramList)) {
          paramList += ", ";
        }

        paramList += param;
      }
    }
    // Written every time, so switching to a variable or to paraType 2 clears a stale list.
    getMainData().setString(1, "paraList", paramList);

    // The header text from getFnStart reads paraList, so it must be redrawn after each change.
    WebUtil.update("fnStart");
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String command = vae.getActionCommand();
    if ("exportSys".equals(command)) {
      String appName = getMainData().getString(1, "appName");
      // Stops before any web service call and posts a message that does not close by itself,
      // pointing at the appName field.
      if (StringLib.isEmptyStr(appName)) {
        CheckMsg msg = CheckMsgLib.createMsg(CawError.UDF_APPEMPTY);
        MsgLocator msgLoc = new MsgLocator();
        msgLoc.setTableName("udfformula");
        msgLoc.setColName("appName");
        msg.getLocators().add(msgLoc);
        WebMessage message = MessageUtil.createMessage(msg);

        message.setAutoClose(false);
        MessageUtil.postMessage(message);
        return;
      }
      List<UdfFormula> sysFormulas = new ArrayList<>();

      WsParameter ws = WsLib.createWsParam("search/searchData", WsType.put);
      StParameter param = new StParameter();
      param.setStSearch("udfFormula");
      FormatCond sysUse = new FormatCond();
      sysUse.setCondString(
          "a.sysUse = 1 and a.appName = '" + appName.replace("'", "''") + "'");
      param.getAppendConds().add(sysUse);
      ws.setSendEntity(param);
      HttpResponse resp = WsLib.callWs(ws);
      if (WsLib.isResponseOK(resp)) {
        SqlTable data = JSON
            .parseObject(WsFactory.resolveResponse(resp), SqlTable.class);
        if (data != null && data.size() > 0) {
          // The search only yields ids, so each formula is read in full by a second call; a read
          // whose response is not OK is skipped without a message.
          for (int row : data) {
            long id = data.getLong(row, "id");
            WsParameter rp = WsLib.createWsParam("entity/read/udfFormula", WsType.get);
            rp.addQueryParam("id", String.valueOf(id));

            HttpResponse response = WsLib.callWs(rp);
            if (WsLib.isResponseOK(response)) {
              SqlEntity formulaEntity = JSON
                  .parseObject(WsLib.resolveResponse(response),
                      SqlEntity.class);
              // The same split as the test branch: formulaType 1 becomes a UdfFn, and any other
              // value becomes a UdfVar.
              if (formulaEntity.getMainData().getInteger(1, "formulaType") == 1) {
                UdfFn udfFn = EntityLib
                    .toObject(formulaEntity, UdfFn.class);
                sysFormulas.add(udfFn);
              } else {
                UdfVar udfVar = EntityLib
                    .toObject(formulaEntity, UdfVar.class);
                sysFormulas.add(udfVar);
              }
            }
          }
        }
      }
      // The result only goes to the log, with each formula as one JSON object preceded by a
      // newline.
      StringBuffer sb = new StringBuffer();
      for (UdfFormula formula : sysFormulas) {
        sb.append("\n");
        sb.append(JSON.toJSONString(formula));

      }
      CawLog.info(sb.toString());
    } else if ("testFormula".equals(command)) {
      SqlTable mainData = getMainData();
      CawDialog dialog = CawDialog.createDialog("/view/dialog/formulaEditor.xhtml");

      dialog.setDialogName("formulaEditor_test");

      // For a function the expression has the form code(arg1, arg2, ...). If code is empty, the
      // formula passed to the dialog is an empty string.
      if (mainData.getInteger(1, "formulaType") == 1) {
        StringBuffer formulaSb = new StringBuffer();
        String code = mainData.getString(1, "code");
        if (!StringLib.isEmpty(code))  // if code is not empty, generate function fullname
        {
          formulaSb.append(code).append("(");

          // With paraType 2 no arguments are added, so the expression is just "code()".
          if (mainData.getInteger(1, "paraType") != 2) {
            SqlTable udfFormulaParam = getEntity().getData("udfformulaparam");
            boolean first = true;
            for (int row : udfFormulaParam) {
              if (StringLib.isEmpty(udfFormulaParam.getString(row, "param"))) {
                continue;
              }

              if (first) {
                first = false;
              } else {
                formulaSb.append(", ");
              }

              String testValue = udfFormulaParam.getString(row, "testValue");
              switch (FormulaReturnType.getFormulaReturnType(udfFormulaParam.getString(row, 
                  "paraType"))) {
                case DATE:
                case DATETIME:
                  formulaSb.append("new Date('").append(testValue).append("')");
                  break;
                case NUMBER:
                  formulaSb.append(ConvertLib.toDouble(testValue));
                  break;
                case BOOLEAN:
                  formulaSb.append(ConvertLib.toBoolean(testValue));
                  break;
                default:
                  formulaSb.append("'").append(testValue).append("'");
                  break;
              }
            }
          }

          formulaSb.append(")");
        }

        dialog.addParam("formula", formulaSb.toString());
        // The entity as currently edited is converted, so the dialog receives the values on screen
        // rather than a stored copy.
        UdfFn udfFn = EntityLib.toObject(getEntity(), UdfFn.class);
        dialog.addParam("testMode", udfFn);
        dialog.addParam("returnType", mainData.getString(1, "returnType"));

        dialog.addParam("isVar", false);
      } else { // Variable
        String formula = "";
        String code = mainData.getString(1, "code");
        if (!StringLib.isEmpty(code))  // if code is not empty, generate variable name
        {
          // A variable is referenced by its code with an "@" prefix, for example "@rate".
          formula = "@" + code;
        }

        dialog.addParam("formula", formula);
        UdfVar udfVar = EntityLib.toObject(getEntity(), UdfVar.class);
        dialog.addParam("testMode", udfVar);
        dialog.addParam("returnType", mainData.getString(1, "variableType"));

        dialog.addParam("isVar", true);
      }

      // These four parameters get the same fixed values for functions and variables.
      dialog.addParam("dataVarDefs", null);
      dialog.addParam("dataVarIsTree", false);
      dialog.addParam("testData", null);
      dialog.addParam("returnTypeDis", false);

      WebUtil.showDialog(dialog);
    }
  }

  @Override
  public void beforeSave(ModuleAction action) {
    // TableDeleteAdapter calls condition() for each srcRow, and action() removes the rows that
    // match. Rows without a param are dropped, the same rows updateParamList already ignores.
    SqlTable udfFormulaParam = getEntity().getData("udfformulaparam");

    // delete rows with an empty param
    ITableDelete delete = new TableDeleteAdapter(udfFormulaParam) {
      public boolean condition() {
        return StringLib.isEmpty(udfFormulaParam.getString(srcRow, "param"));
      }
    };
    delete.action();

    // 非调试模式下新建公式不允许勾选“系统使用”
    if (!CawLib.isApDebug() && getMainData().getLong(1, "id") == 0) {
      getMainData().setBoolean(1, "sysUse", false);
    }
  }


  @Override
  public void updateToolbar(ToolbarStatus.ActionStatus status) {

    // 系统公式不允许删除、重命名
    if (!CawLib.isApDebug() && getMainData().getBoolean(1, "sysUse")) {
      if (ModuleAction.ActionType.rename.name().equals(status.getName()) ||
          ModuleAction.ActionType.delete.name().equals(status.getName())) {
        status.setVisible(false);
      }
    }

  }

  /**
   * With code "sum" and paraList "a, b" this returns the localized label followed by ": function
   * sum(a, b) {".
   */
  public String getFnStart() {
    SqlTable mainData = getMainData();
    return CawGlobal.getMess("core.formulaEditType.function") + ": function " +
        mainData.getString(1, "code") + "(" + mainData.getString(1, "paraList") + ") {";
  }

  // inner class definition
  class ActionListener implements TableActionListener, Serializable {

    private static final long serialVersionUID = -6078286988354160970L;

    @Override
    public void afterAction(TableAction action) {
      // Deleting or duplicating a row changes the set of params without a cell edit in the param
      // column, so the list has to be rebuilt here.
      if (TableAction.ActionType.delRow.equals(action.getActionType()) ||
          TableAction.ActionType.dupRow.equals(action.getActionType())) {
        updateParamList();
      }
    }
  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    // Applies only outside debug mode, only to lookups started from "SearchView" and only to the
    // "udfFormula" search; the added "hidden=false" condition keeps hidden formulas out of the
    // results.
    if (!CawLib.isApDebug() && "SearchView".equals(event.getLookupAction().getFrom())) {
      StParameter param = (StParameter) event.getSource();
      if ("udfFormula".equals(param.getStSearch())) {
        FormatCond cond = new FormatCond();
        cond.setCondString("hidden=false");
        param.getAppendConds().add(cond);
      }
    }
  }
}
